/*
 * Binds ten views from a fragment's inflated layout into fields of FragmentScheduleVisit, and
 * later clears them. The constructor looks each view up by id and casts it to the field's type.
 * unbind nulls every field and drops the target, so the fragment no longer holds references into
 * the destroyed view tree. Construction must come before unbind, and unbind may run only once.
 */
package com.gartelor.ahasolar.professional;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.applandeo.materialcalendarview.CalendarView;
import com.evotarsolar.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FragmentScheduleVisit_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; a null value here means the bindings were already
     * cleared.
     */
    private FragmentScheduleVisit target;

    /**
     * Each lookup throws IllegalStateException, with the quoted field name in its message, when
     * the id is missing from view or the view has a different type. A layout change that drops or
     * retypes one of these ids therefore fails here, not later with a null pointer.
     */
    public FragmentScheduleVisit_ViewBinding(FragmentScheduleVisit fragmentScheduleVisit, View view) {
        this.target = fragmentScheduleVisit;
        fragmentScheduleVisit.fabAddSchedule = Utils.findRequiredViewAsType(view, R.id.fabAddSchedule, "field 'fabAddSchedule'", FloatingActionButton.class);
        fragmentScheduleVisit.llScheduleVisit = Utils.findRequiredViewAsType(view, R.id.llScheduleVisit, "field 'llScheduleVisit'", LinearLayout.class);
        fragmentScheduleVisit.txtNoRecord = Utils.findRequiredViewAsType(view, R.id.txtNoRecord, "field 'txtNoRecord'", TextView.class);
        fragmentScheduleVisit.calendarView = Utils.findRequiredViewAsType(view, R.id.calendarView, "field 'calendarView'", CalendarView.class);
        fragmentScheduleVisit.txtNextSchedule = Utils.findRequiredViewAsType(view, R.id.txtNextSchedule, "field 'txtNextSchedule'", TextView.class);
        fragmentScheduleVisit.llNextSchedule = Utils.findRequiredViewAsType(view, R.id.llNextSchedule, "field 'llNextSchedule'", LinearLayout.class);
        fragmentScheduleVisit.recyclerScheduleVisit = Utils.findRequiredViewAsType(view, R.id.recyclerScheduleVisit, "field 'recyclerScheduleVisit'", RecyclerView.class);
        fragmentScheduleVisit.llVisitList = Utils.findRequiredViewAsType(view, R.id.llVisitList, "field 'llVisitList'", LinearLayout.class);
        fragmentScheduleVisit.txtSelectedDate = Utils.findRequiredViewAsType(view, R.id.txtSelectedDate, "field 'txtSelectedDate'", TextView.class);
        fragmentScheduleVisit.txtNoVisits = Utils.findRequiredViewAsType(view, R.id.txtNoVisits, "field 'txtNoVisits'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        FragmentScheduleVisit fragmentScheduleVisit = this.target;
        // A second unbind is rejected with an exception rather than silently ignored.
        if (fragmentScheduleVisit == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        fragmentScheduleVisit.fabAddSchedule = null;
        fragmentScheduleVisit.llScheduleVisit = null;
        fragmentScheduleVisit.txtNoRecord = null;
        fragmentScheduleVisit.calendarView = null;
        fragmentScheduleVisit.txtNextSchedule = null;
        fragmentScheduleVisit.llNextSchedule = null;
        fragmentScheduleVisit.recyclerScheduleVisit = null;
        fragmentScheduleVisit.llVisitList = null;
        fragmentScheduleVisit.txtSelectedDate = null;
        fragmentScheduleVisit.txtNoVisits = null;
    }
}
