// Stand-in for Material-Calendar-View (not usable here: its POM breaks the build): a marked or tapped day.
package com.applandeo.materialcalendarview;

import java.util.Calendar;

public class EventDay {
    private final Calendar day;
    private boolean enabled = true;

    public EventDay(Calendar day) {
        this(day, 0);
    }

    /**
     * The image resource is ignored here, whereas the library draws it on the day.
     */
    public EventDay(Calendar day, int imageResource) {
        this.day = day;
    }

    public Calendar getCalendar() {
        return day;
    }

    public boolean isEnabled() {
        return enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
