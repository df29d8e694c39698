// Stand-in for Material-Calendar-View (not usable here: its POM breaks the build): a month grid of the current month with event days dotted; a tapped day goes to the listener (the event's own EventDay when it has one).
package com.applandeo.materialcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.applandeo.materialcalendarview.listeners.OnDayClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fixed to the month current at construction, with no paging to other months, whereas
     * Material-Calendar-View lets the user swipe between months.
     */
    private final Calendar month = Calendar.getInstance();
    private List<EventDay> events = new ArrayList<>();
    private Calendar minimumDate;
    private OnDayClickListener onDayClickListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        month.set(Calendar.DAY_OF_MONTH, 1);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The date is only used here to mark tapped days before it as not enabled; earlier days are
     * drawn like any other, whereas the library greys them out.
     */
    public void setMinimumDate(Calendar calendar) {
        minimumDate = calendar;
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        onDayClickListener = listener;
    }

    public void setEvents(List<EventDay> eventDays) {
        events = eventDays;
        invalidate();
    }

    private int leadingBlanks() {
        return (month.get(Calendar.DAY_OF_WEEK) - month.getFirstDayOfWeek() + 7) % 7;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    private Calendar day(int dayOfMonth) {
        Calendar day = (Calendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return day;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width * 6 / 7, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / 6f;
        paint.setTextSize(cellH / 3);
        for (int d = 1; d <= month.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            int cell = leadingBlanks() + d - 1;
            float cx = (cell % 7 + 0.5f) * cellW;
            float cy = (cell / 7 + 0.5f) * cellH;
            paint.setColor(Color.DKGRAY);
            canvas.drawText(String.valueOf(d), cx, cy, paint);
            for (EventDay event : events) {
                if (sameDay(event.getCalendar(), day(d))) {
                    paint.setColor(Color.RED);
                    canvas.drawCircle(cx, cy + cellH / 4, cellH / 12, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || getWidth() == 0 || getHeight() == 0) {
            return true;
        }
        int cell = (int) (event.getY() / (getHeight() / 6f)) * 7 + (int) (event.getX() / (getWidth() / 7f));
        int dayOfMonth = cell - leadingBlanks() + 1;
        if (dayOfMonth >= 1 && dayOfMonth <= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            performClick();
            clickDay(day(dayOfMonth));
        }
        return true;
    }

    private void clickDay(Calendar day) {
        if (onDayClickListener == null) {
            return;
        }
        for (EventDay event : events) {
            if (sameDay(event.getCalendar(), day)) {
                onDayClickListener.onDayClick(event);
                return;
            }
        }
        EventDay eventDay = new EventDay(day);
        eventDay.setEnabled(minimumDate == null || !day.before(minimumDate) || sameDay(day, minimumDate));
        onDayClickListener.onDayClick(eventDay);
    }
}
