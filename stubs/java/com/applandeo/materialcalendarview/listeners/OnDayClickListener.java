// Stand-in for Material-Calendar-View (not usable here: its POM breaks the build): told which day was tapped.
package com.applandeo.materialcalendarview.listeners;

import com.applandeo.materialcalendarview.EventDay;

public interface OnDayClickListener {
    void onDayClick(EventDay eventDay);
}
