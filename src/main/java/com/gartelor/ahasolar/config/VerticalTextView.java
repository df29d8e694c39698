/*
 * TextView that draws its text rotated 90 degrees counterclockwise, so it reads from bottom to
 * top. onMeasure measures with the width and height specs swapped and then swaps the result.
 * onDraw relies on the two sizes it stores to move and rotate the canvas before drawing the text
 * itself.
 */
package com.gartelor.ahasolar.config;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class VerticalTextView extends TextView {
    /**
     * Reused on every draw to hold the text's pixel bounds.
     */
    private final Rect textBounds = new Rect();
    /**
     * Unrotated text height and width from the last measure. onDraw reads them, so drawing before
     * any measure pass uses zeros.
     */
    private int measuredHeight;
    private int measuredWidth;

    public VerticalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalTextView(Context context) {
        super(context);
    }

    /**
     * Styling spans are dropped, so only the characters are drawn.
     */
    private String getPlainText() {
        return super.getText().toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.save();

        // Moves the origin to the bottom-right corner, since the view's width is measuredHeight
        // and its height is measuredWidth. After the -90 rotation, x runs upward and y runs to the
        // right.
        canvas.translate(measuredHeight, measuredWidth);
        canvas.rotate(-90);


        final TextPaint textPaint = getPaint();
        // Uses the default color only, so state-dependent colors such as pressed or disabled are
        // not applied.
        textPaint.setColor(getTextColors().getDefaultColor());

        final String text = this.getPlainText();

        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // The baseline y is negative, placing it half the unused line height left of the right
        // edge. For example, a 60px line with 40px text bounds gives (40 - 60) / 2 = -10.
        canvas.drawText(text, getCompoundPaddingLeft(), (textBounds.height() - measuredHeight) / 2, textPaint);


        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Swapping the specs lets the parent's height limit constrain the text length.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        int mWidth = getMeasuredWidth();
        measuredWidth = mWidth;
        int mHeight = getMeasuredHeight();
        measuredHeight = mHeight;
        // width and height are swapped because the text is drawn rotated
        setMeasuredDimension(measuredHeight, measuredWidth);
    }
}
