// Stand-in for Google Play services base (not served here / needs a device): a status code with a message.
package com.google.android.gms.common.api;

public final class Status {
    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", message=" + statusMessage + "}";
    }
}
