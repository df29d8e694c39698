// Stand-in for Google Play services base (not served here / needs a device): the outcome of a failed client connection.
package com.google.android.gms.common;

public class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
