// Stand-in for Google Mobile Ads (not served here / needs a device): a full-screen ad that never loads and reports the failure.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
        }
    }

    /**
     * Does nothing, where the library shows a loaded ad.
     */
    public void show() {
    }
}
