// Stand-in for StateProgressBar (not served here): a row of numbered circles, those up to the current state filled.
package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class StateProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private StateNumber maxStateNumber = StateNumber.FOUR;
    private StateNumber currentStateNumber = StateNumber.ONE;

    public StateProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Reads none of the library's XML attributes; StateProgressBar takes its max state, current
     * state and colors from them.
     */
    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMaxStateNumber(StateNumber maximumState) {
        maxStateNumber = maximumState;
        invalidate();
    }

    public void setCurrentStateNumber(StateNumber currentStateNumber) {
        this.currentStateNumber = currentStateNumber;
        invalidate();
    }

    public int getCurrentStateNumber() {
        return currentStateNumber.getValue();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = maxStateNumber.getValue();
        float cell = getWidth() / (float) count;
        float radius = Math.min(cell, getHeight()) / 3f;
        paint.setTextSize(radius);
        for (int i = 1; i <= count; i++) {
            float cx = cell * (i - 0.5f);
            paint.setColor(i <= currentStateNumber.getValue() ? Color.rgb(56, 142, 60) : Color.LTGRAY);
            canvas.drawCircle(cx, getHeight() / 2f, radius, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(i), cx, getHeight() / 2f + radius / 3, paint);
        }
    }

    public enum StateNumber {
        ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5);

        private final int value;

        StateNumber(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
