/*
 * Editable text field that applies the Rubik Regular font asset, loaded through the shared
 * TypefaceCache, from every one of its constructors.
 */
package com.gartelor.ahasolar.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.gartelor.ahasolar.config.TypefaceCache;

public class EditTextRRegular extends AppCompatEditText {


    public EditTextRRegular(Context context) {
        super(context);
        applyFont();
    }

    /**
     * Called once the superclass has applied its attributes, so the font set here overrides any
     * typeface from the layout or style.
     */
    public void applyFont() {
        Typeface typeface = TypefaceCache.getInstance().getTypeface("fonts/Rubik-Regular.ttf", this.getContext());
        setTypeface(typeface);
    }


    public EditTextRRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public EditTextRRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }
}
