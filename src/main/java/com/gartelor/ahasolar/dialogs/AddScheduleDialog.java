/*
 * Edits a ScheduleDetail through date and time pickers, a purpose spinner filled from JSON stored
 * in preferences, and, for an existing visit, an action spinner. Save checks the fields, writes
 * them into the visit object, dismisses the dialog and then passes the object to the callback.
 * newInstance sets the callback and the visit as fields and also puts the visit and date into the
 * arguments as JSON. After re-creation, onCreate rebuilds the visit from that JSON and looks for
 * the callback in the parent fragment or the activity.
 */
package com.gartelor.ahasolar.dialogs;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.gartelor.ahasolar.adapter.VisitPurposeSpinnerAdapter;
import com.gartelor.ahasolar.config.PreferenceHelper;
import com.gartelor.ahasolar.listener.ScheduleCallback;
import com.gartelor.ahasolar.model.ScheduleDetail;
import com.gartelor.ahasolar.model.VisitPurpose;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Adds a site visit (date, "HH:mm" time, purpose) or edits one. When editing, the visit can also
 * be acknowledged or completed instead of rescheduled. The result goes to the callback.
 */
public class AddScheduleDialog extends DialogFragment {

    /**
     * ACTIONS and ACTION_STATUS are parallel by index. Spinner position 1 sets status
     * "acknowledge" and 2 sets "completion"; 0 (Reschedule) leaves the status as it was.
     */
    private static final String[] ACTIONS = {"Reschedule", "Acknowledge", "Complete"};
    private static final String[] ACTION_STATUS = {"", "acknowledge", "completion"};

    /**
     * Set by newInstance but not kept across re-creation, so onCreate looks it up again.
     */
    private ScheduleCallback callback;
    /**
     * Null means a new visit. When it is not null, Save writes the user's values into this object
     * itself.
     */
    private ScheduleDetail schedule;
    private String date;
    /**
     * Starts empty and stays empty if nothing is stored under scheduleVisitPurpose; Save then
     * stops with a toast.
     */
    private ArrayList<VisitPurpose> purposes = new ArrayList<>();
    private TextView dateText, timeText;

    public AddScheduleDialog() {
    }

    /**
     * schedule is the visit to edit, or null for a new one; date ("yyyy-MM-dd") presets a new
     * visit's day and may be null.
     */
    public static AddScheduleDialog newInstance(ScheduleCallback callback, ScheduleDetail schedule, String date) {
        AddScheduleDialog dialog = new AddScheduleDialog();
        dialog.callback = callback;
        dialog.schedule = schedule;
        dialog.date = date;
        Bundle args = new Bundle();
        // The Gson JSON of the visit lets it survive re-creation, when the fields set above are
        // lost.
        args.putString("schedule", schedule != null ? new Gson().toJson(schedule) : null);
        args.putString("date", date);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.MyFragmentDialog);
        Bundle args = getArguments();
        // The fields are read back from the arguments only on re-creation, because on first
        // creation newInstance has already set them. The decoded visit is a new object, not the
        // caller's original.
        if (savedInstanceState != null && args != null) {
            String json = args.getString("schedule");
            schedule = json != null ? new Gson().fromJson(json, ScheduleDetail.class) : null;
            date = args.getString("date");
        }
        // Looks first at the parent fragment, then at the host activity. If neither implements
        // ScheduleCallback after re-creation, the dialog closes, since no one could receive its
        // result.
        if (callback == null) {
            if (getParentFragment() instanceof ScheduleCallback) {
                callback = (ScheduleCallback) getParentFragment();
            } else if (getActivity() instanceof ScheduleCallback) {
                callback = (ScheduleCallback) getActivity();
            } else if (savedInstanceState != null) {
                dismiss();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_add_schedule, container, false);
        dateText = (TextView) rootView.findViewById(R.id.txtScheduleDate);
        timeText = (TextView) rootView.findViewById(R.id.txtScheduleTime);
        final Spinner purposeSpinner = (Spinner) rootView.findViewById(R.id.spinnerVisitPurpose);
        final Spinner actionSpinner = (Spinner) rootView.findViewById(R.id.spinnerScheduleAction);
        Button saveButton = (Button) rootView.findViewById(R.id.btnSaveSchedule);
        Button cancelButton = (Button) rootView.findViewById(R.id.btnCancelSchedule);

        // The spinner positions index this decoded list directly, which Save relies on.
        String stored = new PreferenceHelper(getActivity()).getValue(getActivity(), "scheduleVisitPurpose");
        if (stored != null && !stored.isEmpty()) {
            purposes = new Gson().fromJson(stored, new TypeToken<ArrayList<VisitPurpose>>() {
            }.getType());
        }
        purposeSpinner.setAdapter(new VisitPurposeSpinnerAdapter(getActivity(), purposes));
        actionSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, ACTIONS));

        if (schedule != null) {
            dateText.setText(schedule.getDate());
            timeText.setText(schedule.getTime());
            // Matches by comparing the purpose id as text with the visit's string id. With no
            // match the spinner stays at position 0, and if an id repeats, the last match wins.
            for (int i = 0; i < purposes.size(); i++) {
                if (String.valueOf(purposes.get(i).getSchedule_visit_purpose_id()).equals(schedule.getSchedule_purpose_id())) {
                    purposeSpinner.setSelection(i);
                }
            }
        } else {
            // A new visit has no status to change, so the action spinner is hidden and Save uses
            // action 0.
            dateText.setText(date != null ? date : "");
            actionSpinner.setVisibility(View.GONE);
        }

        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                DatePickerDialog picker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // The picker gives a 0-based month, so 0 becomes "01". All fields are
                        // zero-padded to yyyy-MM-dd.
                        dateText.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                // The minimum is one second before now, so today stays selectable while earlier
                // days are blocked.
                picker.getDatePicker().setMinDate(now.getTimeInMillis() - 1000);
                picker.show();
            }
        });
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        // Writes 24-hour "HH:mm" text. The colon is what Save checks to tell
                        // whether a time was picked.
                        timeText.setText(String.format(Locale.US, "%02d:%02d", hour, minute));
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String day = dateText.getText().toString();
                String time = timeText.getText().toString();
                // The time counts as set only if it contains ':', which picker output always does.
                // An empty date is rejected as well.
                if (day.isEmpty() || !time.contains(":")) {
                    Toast.makeText(getActivity(), "Please select date and time", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (purposes.isEmpty()) {
                    Toast.makeText(getActivity(), "Please select visit purpose", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The spinner position indexes purposes directly, because the adapter was built
                // from the same list.
                VisitPurpose purpose = purposes.get(purposeSpinner.getSelectedItemPosition());
                // An existing visit is changed in place, so the callback receives the same object
                // this dialog holds.
                ScheduleDetail detail = schedule != null ? schedule : new ScheduleDetail();
                detail.setDate(day);
                detail.setTime(time);
                detail.setSchedule_purpose_id(String.valueOf(purpose.getSchedule_visit_purpose_id()));
                detail.setSchedule_visit_purpose(purpose.getSchedule_visit_purpose());
                // A new visit always uses action 0. The acknowledge flag is true for Acknowledge
                // and Complete and false for Reschedule.
                int action = schedule != null ? actionSpinner.getSelectedItemPosition() : 0;
                detail.setAcknowledge(action != 0);
                if (action != 0) {
                    detail.setStatus(ACTION_STATUS[action]);
                }
                dismiss();
                if (callback != null) {
                    callback.onScheduleSaved(detail);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }
}
