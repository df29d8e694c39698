/*
 * Shows a project's visit schedule as a calendar, with a list of the visits on the selected day.
 * The full list is fetched from the server into scheduleDetails. refreshScheduleViews then marks
 * one calendar event per schedule, decides between the next-visit banner and the day list, and
 * refilters visibleSchedules, the list given to the adapter, to the entries whose date equals
 * selectedDate. Add and edit go through AddScheduleDialog, and each save is posted to the server.
 * Add and list responses replace scheduleDetails in place, while status changes patch one entry.
 * onResume turns the host activity's save button into the add trigger, and onDestroyView restores
 * the host header.
 */
package com.gartelor.ahasolar.professional;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.ScheduleAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.dialogs.AddScheduleDialog;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.listener.ScheduleCallback;
import com.gartelor.ahasolar.model.Permissions;
import com.gartelor.ahasolar.model.ScheduleDetail;
import com.evotarsolar.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentScheduleVisit extends SurveyFormFragment {
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.llNextSchedule)
    LinearLayout llNextSchedule;
    @BindView(R.id.llVisitList)
    LinearLayout llVisitList;
    @BindView(R.id.txtNoVisits)
    TextView txtNoVisits;
    @BindView(R.id.recyclerScheduleVisit)
    RecyclerView recyclerScheduleVisit;

    @BindView(R.id.txtSelectedDate)
    TextView txtSelectedDate;
    @BindView(R.id.txtNextSchedule)
    TextView txtNextSchedule;

    @BindView(R.id.llScheduleVisit)
    LinearLayout llScheduleVisit;
    @BindView(R.id.fabAddSchedule)
    FloatingActionButton fabAddSchedule;
    @BindView(R.id.txtNoRecord)
    TextView txtNoRecord;

    /**
     * Read from the "project_id" argument and sent with every list and add request. It stays null
     * when the fragment has no arguments.
     */
    private String projectId;
    /**
     * Gates adding (only for the non-professional host) and editing. It falls back to an all-false
     * Permissions, so checks never see null.
     */
    private Permissions permissions;

    /**
     * The full schedule list, as last returned by the server. List and add responses clear and
     * refill this same object, and edits and status changes overwrite single entries in it.
     */
    private ArrayList<ScheduleDetail> scheduleDetails;
    /**
     * The entries from scheduleDetails whose date string equals selectedDate. Positions passed to
     * the adapter listener index this list, not the full one.
     */
    private ArrayList<ScheduleDetail> visibleSchedules;

    /**
     * One EventDay per parsed schedule, rebuilt on each refresh. Two schedules on the same day add
     * two events.
     */
    private List<EventDay> calendarEvents;
    /**
     * The day being viewed, in yyyy-MM-dd form, so it can be compared directly with
     * ScheduleDetail.getDate. It starts as today.
     */
    private String selectedDate;
    private ScheduleAdapter visitAdapter;
    /**
     * Set true when any schedule falls in the current month of the current year. Nothing in this
     * class sets it back to false, so once true it stays true for the fragment's life.
     */
    private boolean sameMonthSchedule = false;
    /**
     * The display date (dd-MM-yyyy) of the first future schedule outside the current month. It is
     * reset to null before each refresh, because updateNextSchedule only fills it while it is
     * null.
     */
    private String nextScheduleDate;

    /**
     * The host cast depends on isProfessional and throws ClassCastException if the activity is the
     * other type. readArguments runs before setupViews because setupViews starts the list request
     * with projectId and installs permission checks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_schedule_visit, container, false);
        ButterKnife.bind(this, view);
        if (!isProfessional) {
            homePage = (HomePage) getActivity();
        } else {
            professionalHomePage = (ProfessionalHomePage) getActivity();

        }
        // setupViews reads projectId and permissions, so it needs the arguments first.
        readArguments();
        setupViews();
        return view;
    }

    /**
     * Both keys are optional. A missing bundle leaves projectId null, and a missing or null
     * "permission" value falls through to the default below.
     */
    private void readArguments() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            projectId = bundle.getString("project_id");
            permissions = (Permissions) bundle.getSerializable("permission");
        }

        if (permissions == null) {
            permissions = new Permissions(false, false, false);
        }
    }

    /**
     * Sets up the adapter, starts the list request, configures the calendar and wires the host
     * save button and the adapter item actions. The list request's onPostExecute runs on the main
     * thread only after this method returns, so calendarEvents already exists when
     * refreshScheduleViews clears it.
     */
    private void setupViews() {
        scheduleDetails = new ArrayList<>();
        visibleSchedules = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        selectedDate = sdf.format(calendar.getTime());
        // Gives a header such as the weekday name followed by a two-digit day. updateVisitList
        // reuses this header text in its empty-day message.
        SimpleDateFormat sdfToday = new SimpleDateFormat("EEEE dd");
        txtSelectedDate.setText(sdfToday.format(calendar.getTime()));



        LinearLayoutManager lManager = new LinearLayoutManager(getActivity());
        lManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerScheduleVisit.setLayoutManager(lManager);
        recyclerScheduleVisit.setItemAnimator(new DefaultItemAnimator());
        // The adapter is built over visibleSchedules. Every later update clears and refills that
        // same list object and then notifies the adapter, rather than assigning a new list.
        visitAdapter = new ScheduleAdapter(getActivity(), visibleSchedules);
        recyclerScheduleVisit.setAdapter(visitAdapter);
        // The list is still empty here, so the "no schedule" message for today shows until the
        // server responds.
        updateVisitList();
        /*Get schedule list & add it to the calendar*/
        if (apiClient.isNetworkAvailable()) {
            // The task reads params[0] as the endpoint and params[1] as the project id.
            new LoadScheduleListTask().execute(ApiConfig.ApiEndpoints.SCHEDULE_LIST,
                    projectId);
        } else {
            // Offline, nothing is loaded, and the calendar and day list stay empty until the
            // fragment is created again.
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
        calendarEvents = new ArrayList<>();
        Calendar min = Calendar.getInstance();
        // The calendar's minimum date is one day before today. max is computed but never passed to
        // the calendar.
        min.add(Calendar.DAY_OF_MONTH, -1);
        Calendar max = Calendar.getInstance();
        max.add(Calendar.MONTH, 2);
        calendarView.setMinimumDate(min);
        // The header always follows the tapped day. selectedDate changes only when the day is in
        // calendarEvents or is enabled. For a day that is neither, the list is refiltered for the
        // previous selectedDate, so the header and the list can name different days.
        calendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {
                SimpleDateFormat sdfToday = new SimpleDateFormat("EEEE dd");
                txtSelectedDate.setText(sdfToday.format(eventDay.getCalendar().getTime()));
                // contains relies on how EventDay compares instances, because the tapped EventDay
                // is a different object from the ones added in refreshScheduleViews.
                if (calendarEvents.contains(eventDay)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    selectedDate = sdf.format(eventDay.getCalendar().getTime());
                    new LoadDateScheduleTask().execute(selectedDate);
                } else {
                    if (eventDay.isEnabled()) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        selectedDate = sdf.format(eventDay.getCalendar().getTime());
                    }
                    new LoadDateScheduleTask().execute(selectedDate);

                }
            }
        });

        // The floating button is only shown. Adding is triggered by the host's save button, wired
        // below.
        fabAddSchedule.show();
        // Only the non-professional host checks CANADD, and the professional host opens the add
        // dialog without any permission check.
        if (!isProfessional) {
            homePage.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (permissions.getCANADD()) {
                        showAddScheduleDialog();
                    } else {
                        showNoPermission();
                    }
                }
            });
        } else {
            professionalHomePage.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddScheduleDialog();
                }
            });
        }

        // The action code comes from the adapter: 1 edits the row and requires CANEDIT, and 2
        // opens the row's coordinates in a map. Any other code is ignored.
        visitAdapter.setListener(new ItemActionListener() {
            @Override
            public void onItemAction(int position, int action) {
                switch (action) {
                    case 1:
                        if (permissions.getCANEDIT())
                            showEditScheduleDialog(position);
                        else
                            showNoPermission();
                        break;
                    case 2:
                        // Action 2 needs both coordinates. If either is null, the tap does
                        // nothing.
                        if (visibleSchedules.get(position).getLatitude() != null && visibleSchedules.get(position).getLongitude() != null) {
                            String uriStr = "http://maps.google.com/maps?q=loc:" + visibleSchedules.get(position).getLatitude() + "," + visibleSchedules.get(position).getLongitude();
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse(uriStr));
                            // Pinning the component targets the Google Maps activity. If
                            // resolveActivity returns null, nothing opens, because the fallback
                            // below runs only when startActivity throws ActivityNotFoundException.
                            intent.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
                            try {
                                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                    startActivity(intent);
                                }
                            } catch (ActivityNotFoundException ex) {
                                try {
                                    // Without a component, any app that handles ACTION_VIEW for
                                    // this URI can open it. If no app does, the user is asked to
                                    // install a maps application.
                                    Intent unrestrictedIntent = new Intent(android.content.Intent.ACTION_VIEW,
                                            Uri.parse(uriStr));
                                    startActivity(unrestrictedIntent);
                                } catch (ActivityNotFoundException innerEx) {
                                    Toast.makeText(getActivity(), "Please install a maps application", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Opens the dialog for a new schedule, prefilled with selectedDate and no existing entry. On
     * save, the entry is appended locally and posted with no sid. The calendar and day list only
     * change when AddScheduleTask's response replaces the whole list.
     */
    private void showAddScheduleDialog() {
        AddScheduleDialog.newInstance(new ScheduleCallback() {
            @Override
            public void onScheduleSaved(ScheduleDetail scheduleDetail) {
                scheduleDetails.add(scheduleDetail);
                JSONObject jsonObject = new JSONObject();
                try {
                    // getTime is split on ":" into hours and minutes, so "14:30" gives hours "14"
                    // and min "30". A time without a colon throws ArrayIndexOutOfBoundsException,
                    // which the JSONException handler does not catch.
                    jsonObject.put("hours", scheduleDetail.getTime().split(":")[0]);
                    jsonObject.put("min", scheduleDetail.getTime().split(":")[1]);
                    if (apiClient.isNetworkAvailable()) {
                        // The argument order matches AddScheduleTask: endpoint, project id, date,
                        // time JSON, sid (null here, so none is sent) and purpose id.
                        new AddScheduleTask().execute(ApiConfig.ApiEndpoints.ADD_SCHEDULE,
                                projectId,
                                scheduleDetail.getDate(),
                                jsonObject.toString(),
                                null,
                                scheduleDetail.getSchedule_purpose_id());
                    } else {
                        Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null, selectedDate ).show(getChildFragmentManager(), "addSchedule");
    }

    /**
     * position indexes visibleSchedules, and indexOf finds the same entry in scheduleDetails. This
     * relies on the visible list holding elements taken from the full list, as
     * LoadDateScheduleTask does. An entry missing from the full list gives -1, and get or set then
     * throws.
     */
    private void showEditScheduleDialog(final int position) {
        ScheduleCallback callback = new ScheduleCallback() {
            @Override
            public void onScheduleSaved(ScheduleDetail scheduleDetail) {
                // The full list is updated before any request is sent. updateVisitList only
                // notifies the adapter; it does not refilter visibleSchedules.
                scheduleDetails.set(scheduleDetails.indexOf(visibleSchedules.get(position)), scheduleDetail);
                updateVisitList();
                // An entry that is not acknowledged is saved again through ADD_SCHEDULE with its
                // sid. An acknowledged entry only has its status posted through
                // CHANGE_SCHEDULE_STATUS.
                if (!scheduleDetail.isAcknowledge()) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("hours", scheduleDetail.getTime().split(":")[0]);
                        jsonObject.put("min", scheduleDetail.getTime().split(":")[1]);
                        if (apiClient.isNetworkAvailable()) {
                            // Passing the sid, converted to a string, makes the request update the
                            // existing schedule instead of creating one.
                            new AddScheduleTask().execute(ApiConfig.ApiEndpoints.ADD_SCHEDULE,
                                    projectId,
                                    scheduleDetail.getDate(),
                                    jsonObject.toString(), scheduleDetail.getsId() + "",
                                    scheduleDetail.getSchedule_purpose_id());
                        } else {
                            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (apiClient.isNetworkAvailable()) {
                        // the task updates the full list, so it needs the index there, not in the visible list
                        new UpdateScheduleStatusTask(scheduleDetail, scheduleDetails.indexOf(scheduleDetail)).execute(ApiConfig.ApiEndpoints.CHANGE_SCHEDULE_STATUS,
                                scheduleDetail.getsId() + "",
                                scheduleDetail.getStatus());
                    } else {
                        Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        // For editing, the dialog gets the stored entry and a null date, the reverse of the add
        // call.
        AddScheduleDialog.newInstance(callback, scheduleDetails.get(scheduleDetails.indexOf(visibleSchedules.get(position))), null ).show(getChildFragmentManager(), "addSchedule");
    }

    /**
     * Restores the host header that onResume changed, and hides the save button. The
     * non-professional host gets the projects title and GONE. The professional host gets the
     * project name from prefs "proj_name" and INVISIBLE, so the button keeps its space.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).txtTitle.setText(getString(R.string.drwr_my_projects));
                ((HomePage) getActivity()).txtTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).extraHeaderView.setVisibility(View.GONE);
                ((HomePage) getActivity()).extraActionView.setVisibility(View.GONE);
                ((HomePage) getActivity()).saveButton.setBackgroundResource(R.drawable.icn_save);
                ((HomePage) getActivity()).saveButton.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
                professionalHomePage.txtTitle.setText(prefs.getValue(getActivity(), "proj_name"));
                professionalHomePage.extraActionView.setVisibility(View.GONE);
                professionalHomePage.saveButton.setBackgroundResource(R.drawable.icn_save);
                professionalHomePage.saveButton.setVisibility(View.INVISIBLE);
            }
        }


    }

    /**
     * Turns the host save button into a visible add button with this screen's title. The click
     * listener set in setupViews stays attached, and onDestroyView reverses these changes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).txtTitle.setText(getString(R.string.schedule_visit));
                ((HomePage) getActivity()).txtTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).extraHeaderView.setVisibility(View.GONE);
                ((HomePage) getActivity()).extraActionView.setVisibility(View.GONE);
                ((HomePage) getActivity()).saveButton.setBackgroundResource(R.drawable.ic_add);
                ((HomePage) getActivity()).saveButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (getActivity() != null) {
                ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
                professionalHomePage.txtTitle.setText(getString(R.string.schedule_visit));
                professionalHomePage.saveButton.setBackgroundResource(R.drawable.ic_add);
                professionalHomePage.saveButton.setVisibility(View.VISIBLE);


            }
        }
    }

    /**
     * Fetches the project's full schedule list. params[0] is the endpoint and params[1] the
     * project id. The loading dialog opens before the request and closes when the result arrives,
     * whatever the result.
     */
    private class LoadScheduleListTask extends
            AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap postParam = new ParamMap();
            postParam.putValue("project_id",
                    params[1]);

            // The HMAC is computed over the JSON form of the same parameters that are posted, and
            // the token comes from prefs.
            String hmac = apiClient.requestHelper.sign(apiClient.toJson(postParam) + "");
            return apiClient.postForm(params[0], postParam,
                    hmac, prefs.getValue(context, "token"));
        }

        /**
         * A response whose "type" is "ok" replaces the whole list, shows the server message in
         * txtNoRecord and refreshes the views. A "status_code" of "403" shows the message and pops
         * this fragment off the back stack. Any other response only shows the message. A non-JSON
         * result only prints a stack trace.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                JSONObject json = new JSONObject(result);
                System.out.println("AddScheduleAsync=" + json.toString());
                if (json.getString("type").equals("ok")) {
                    JSONArray jsonArray = json.getJSONArray("result");
                    Gson gson = new GsonBuilder().create();
                    // Clearing and refilling keeps the same list object, so everything holding
                    // this reference sees the new contents.
                    scheduleDetails.clear();
                    scheduleDetails.addAll(gson.fromJson(jsonArray.toString(), new TypeToken<List<ScheduleDetail>>() {
                    }.getType()));
                    txtNoRecord.setText(json.getString("msg"));
                    // Must be reset before refreshing, otherwise the date found last time would
                    // block a newer one.
                    nextScheduleDate = null;
                    refreshScheduleViews();
                } else {
                    if (json.has("status_code") && json.getString("status_code").equals("403")) {
                        Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null)
                            getFragmentManager().popBackStack();
                    } else
                        Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates or updates a schedule and receives the whole list back. The params are endpoint,
     * project id, date, time JSON, optional sid and optional purpose id. A null or empty sid or
     * purpose is left out of the request, and a missing sid means a new schedule.
     */
    private class AddScheduleTask extends
            AsyncTask<String, String, String> {
        LoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap postParam = new ParamMap();
            postParam.putValue("project_id",
                    params[1]);
            postParam.putValue("s_date",
                    params[2]);
            postParam.putValue("s_time",
                    params[3]);
            if (params[4] != null && params[4].length() != 0) {
                postParam.putValue("sid",
                        params[4]);
            }
            if (params[5] != null && params[5].length() != 0)
                postParam.putValue("schedule_purpose_id", params[5]);


            String hmac = apiClient.requestHelper.sign(apiClient.toJson(postParam) + "");
            return apiClient.postForm(params[0], postParam,
                    hmac, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                JSONObject json = new JSONObject(result);
                System.out.println("AddScheduleAsync=" + json.toString());
                // Handled like the list response, except that txtNoRecord is not updated.
                if (json.getString("type").equals("ok")) {
                    JSONArray jsonArray = json.getJSONArray("result");
                    Gson gson = new GsonBuilder().create();
                    scheduleDetails.clear();
                    scheduleDetails.addAll(gson.fromJson(jsonArray.toString(), new TypeToken<List<ScheduleDetail>>() {
                    }.getType()));

                    nextScheduleDate = null;
                    refreshScheduleViews();
                } else {
                    if (json.has("status_code") && json.getString("status_code").equals("403")) {
                        Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null)
                            getFragmentManager().popBackStack();
                    } else
                        Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts a status change for one schedule. It keeps the edited entry and its index in
     * scheduleDetails so that the local copy can be patched once the server accepts the change.
     * The params are endpoint, sid and the status string, sent as "action".
     */
    private class UpdateScheduleStatusTask extends
            AsyncTask<String, String, String> {
        LoadingDialog progressDialog;
        ScheduleDetail scheduleDetail;
        int position;

        public UpdateScheduleStatusTask(ScheduleDetail scheduleDetail, int position) {
            this.scheduleDetail = scheduleDetail;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap postParam = new ParamMap();
            postParam.putValue("sid",
                    params[1]);
            postParam.putValue("action",
                    params[2]);

            String hmac = apiClient.requestHelper.sign(apiClient.toJson(postParam) + "");
            return apiClient.postForm(params[0], postParam,
                    hmac, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                JSONObject json = new JSONObject(result);

                System.out.println("ChangeScheduleStatusAsync=" + json.toString());
                if (json.getString("type").equals("ok")) {
                    // Only the statuses "acknowledge" and "completion" set a local flag. Any other
                    // status is still posted, but the entry is stored unchanged.
                    if (scheduleDetail.getStatus().equals("acknowledge"))
                        scheduleDetail.setIs_acknowledge(1L);
                    if (scheduleDetail.getStatus().equals("completion"))
                        scheduleDetail.setIs_completion(1L);
                    // The index was captured when the task was created. The list is not reloaded,
                    // and only the adapter is notified, because a status change does not move any
                    // dates.
                    scheduleDetails.set(position, scheduleDetail);
                    updateVisitList();
                    Toast.makeText(getActivity(), json.getString("msg"), Toast.LENGTH_SHORT).show();
                } else {
                    if (json.has("status_code") && json.getString("status_code").equals("403")) {
                        Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (getFragmentManager() != null)
                            getFragmentManager().popBackStack();
                    } else
                        Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the calendar events and chooses between the next-visit banner and the day list,
     * then refilters the day list. For example, with today in March, no schedules in March and
     * schedules in May and June, the banner shows the May date. With any schedule in March, the
     * banner is not shown and the visibility set earlier is kept.
     */
    private void refreshScheduleViews() {
        if (scheduleDetails != null) {
            calendarEvents.clear();
            for (int i = 0; i < scheduleDetails.size(); i++) {//Add dates
                try {
                    // A date that cannot be parsed is skipped, so it gets no event and no
                    // next-visit check.
                    String dateStr = scheduleDetails.get(i).getDate();
                    SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
                    Date dateObj = curFormater.parse(dateStr);

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dateObj);
                    calendarEvents.add(new EventDay(calendar, R.drawable.ic_event));
                    // Called once per schedule in list order, which is why the first qualifying
                    // schedule in the list, not the earliest date, becomes nextScheduleDate.
                    updateNextSchedule(dateObj, dateStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            calendarView.setEvents(calendarEvents);
            // With no schedules, or none ahead outside this month, the day list shows instead of
            // the next-visit banner.
            if (scheduleDetails.size() == 0 || (!sameMonthSchedule && nextScheduleDate == null)) {
                llNextSchedule.setVisibility(View.GONE);
                llVisitList.setVisibility(View.VISIBLE);
            } else {
                // With sameMonthSchedule true, neither panel's visibility is changed here.
                if (!sameMonthSchedule) {
                    llNextSchedule.setVisibility(View.VISIBLE);
                    llVisitList.setVisibility(View.GONE);
                    if (nextScheduleDate != null) {
                        // nextScheduleDate is already in dd-MM-yyyy form from formatDisplayDate.
                        txtNextSchedule.setText(String.format("Next Scheduled Visit on %s", nextScheduleDate));
                    }
                }

            }
        }
        // Runs on every refresh, so the day list always reflects the new scheduleDetails for the
        // current selectedDate.
        new LoadDateScheduleTask().execute(selectedDate);
    }

    /**
     * The first schedule in list order that lies outside the current month and after now sets
     * nextScheduleDate. Later ones are ignored until the value is reset to null.
     */
    private void updateNextSchedule(Date dateObj, String dateStr) {
        Calendar scheduleTime = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        scheduleTime.setTime(dateObj);
        now.setTime(new Date());
        // The month is compared only within the same year. A future schedule in the same month of
        // another year still counts as "next".
        if (scheduleTime.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            // A schedule in the current month only sets the flag and is never taken as the next
            // date, even when it lies ahead.
            if (scheduleTime.get(Calendar.MONTH) == now.get(Calendar.MONTH))
                sameMonthSchedule = true;
            else if (nextScheduleDate == null && scheduleTime.after(now)) {
                try {
                    nextScheduleDate = formatDisplayDate(dateStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        } else {
            // For other years, after(now) removes past years, so only schedules in later years can
            // become the next date.
            if (nextScheduleDate == null && scheduleTime.after(now)) {
                try {
                    nextScheduleDate = formatDisplayDate(dateStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Converts a yyyy-MM-dd string to dd-MM-yyyy by swapping the day and year fields, keeping the
     * zero padding. SimpleDateFormat is lenient by default, so out-of-range fields roll over
     * instead of throwing ParseException.
     */
    private String formatDisplayDate(String dateStr) throws ParseException {
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
        Date dateObj = curFormater.parse(dateStr);
        SimpleDateFormat postFormater = new SimpleDateFormat("dd-MM-yyyy");
        return postFormater.format(dateObj);
    }

    /**
     * Filters visibleSchedules down to the schedules of one yyyy-MM-dd date and refreshes the
     * list. doInBackground does no work of its own.
     */
    private class LoadDateScheduleTask extends
            AsyncTask<String, Void, Void> {
        private String date;

        @Override
        protected Void doInBackground(String... params) {
            // The date is kept in a field because onPostExecute receives only the Void result.
            date = params[0];
            return null;
        }


        @Override
        protected void onPostExecute(Void voids) {
            super.onPostExecute(voids);
            // Runs on the main thread, so visibleSchedules is filtered and the adapter is told
            // about the changes here.
            try {
                if (scheduleDetails != null) {
                    visibleSchedules.clear();
                    for (int i = 0; i < scheduleDetails.size(); i++) {
                        // This is an exact string match, so both sides must use the same
                        // yyyy-MM-dd form. An entry with a null date throws, and the catch below
                        // leaves visibleSchedules holding only the matches found before it.
                        if (scheduleDetails.get(i).getDate().equals(date))
                            visibleSchedules.add(scheduleDetails.get(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even after a failure, so the views always match whatever visibleSchedules now
            // holds.
            updateVisitList();
        }
    }

    /**
     * Shows the rows when visibleSchedules has entries, and otherwise a message naming the header
     * day, such as "You have no schedule on" followed by the weekday and day. The adapter is
     * notified only when rows exist. When the list is empty the RecyclerView is hidden, so its
     * stale rows are not seen.
     */
    private void updateVisitList() {
        if (visitAdapter != null) {
            if (visibleSchedules.size() != 0) {
                visitAdapter.notifyDataSetChanged();
                recyclerScheduleVisit.setVisibility(View.VISIBLE);
                txtNoVisits.setVisibility(View.GONE);

            } else {
                recyclerScheduleVisit.setVisibility(View.GONE);
                txtNoVisits.setVisibility(View.VISIBLE);
                txtNoVisits.setText("You have no schedule on " + txtSelectedDate.getText().toString());
            }
        }
    }
}
