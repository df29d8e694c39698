// Stand-in for MPAndroidChart (not served here): the SDK level.
package com.github.mikephil.charting.utils;

import android.os.Build;

public abstract class Utils {
    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
