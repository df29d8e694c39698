/*
 * Button that applies the Rubik Regular font asset, loaded through the shared TypefaceCache, from
 * every one of its constructors, whether it is built from a layout or in code.
 */
package com.gartelor.ahasolar.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.gartelor.ahasolar.config.TypefaceCache;

public class ButtonRRegular extends AppCompatButton {
    public ButtonRRegular(Context context) {
        super(context);
        applyFont();
    }

    /**
     * Runs after super() in each constructor, so the cached face replaces whatever typeface the
     * inherited style set up.
     */
    public void applyFont() {
        Typeface typeface = TypefaceCache.getInstance().getTypeface("fonts/Rubik-Regular.ttf", this.getContext());
        setTypeface(typeface);
    }


    public ButtonRRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public ButtonRRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }
}
