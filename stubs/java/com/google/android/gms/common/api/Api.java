// Stand-in for Google Play services base (not served here / needs a device): names an API a client is built with.
package com.google.android.gms.common.api;

public final class Api<O> {
}
