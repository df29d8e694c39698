// Stand-in for Google Mobile Ads (not served here / needs a device): an empty banner that never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty: nothing is requested, unlike the library, which fetches a banner.
     */
    public void loadAd(AdRequest request) {
    }

    /** No ad ever loads, so the banner takes no height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }
}
