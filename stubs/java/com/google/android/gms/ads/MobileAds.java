// Stand-in for Google Mobile Ads (not served here / needs a device): the ad service needs no set-up here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
