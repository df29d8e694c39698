/*
 * Loads one follow-up record from the server, shows it in an editable form, and lets the user
 * schedule, update, close or reschedule it. onCreateView reads the arguments, binds the views and
 * starts LoadFollowUpTask. Its response fills the category and time-slot lists and the form, and
 * sets which buttons show and which inputs are enabled from the record's status. Schedule and
 * Update validate the form and then post through AddFollowUpTask or UpdateFollowUpTask. Close and
 * Reschedule open dialogs that post through CloseRescheduleTask. Spinner positions are turned into
 * ids through the lists that back the adapters, so each list and the spinner that shows it must
 * stay in step.
 */
package com.gartelor.ahasolar.professional;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.FollowUpCategoryAdapter;
import com.gartelor.ahasolar.adapter.FollowUpHistoryAdapter;
import com.gartelor.ahasolar.config.ApiConfig.ApiEndpoints;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.model.FollowUpCategory;
import com.gartelor.ahasolar.model.FollowUpHistoryModel;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is the click listener for the four buttons, the call icon and the date field, and
 * the item-selected listener for both spinners. Each callback tells its sources apart by view id.
 */
public class AddFollowUpFragment extends SurveyFormFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    LinearLayout notifyCustomerLayout;
    /**
     * srnNoInput is never filled from the server response; bindViews writes the project id
     * argument into it.
     */
    EditText projectNameInput, srnNoInput, dateInput, contactNameInput, statusInput, remarkInput, mobileInput, stageInput;
    TextView createdByView;
    ImageView callIcon;
    Spinner categorySpinner, timeSlotSpinner;
    Button closeButton, scheduleButton, updateButton, rescheduleButton;
    RadioButton notifyYesRadio, notifyNoRadio;

    private Calendar calendar;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Both category lists are cleared and refilled on every load. Only categories backs the
     * category spinner, and its index 0 is a placeholder with an empty id.
     */
    private ArrayList<FollowUpCategory> categories = new ArrayList<>();
    private ArrayList<FollowUpCategory> allCategories = new ArrayList<>();
    /**
     * Both time-slot lists begin with the same placeholder object, whose id is empty. timeSlots is
     * used for any date other than today and todayTimeSlots for today; isToday chooses between
     * them.
     */
    private ArrayList<FollowUpCategory> timeSlots = new ArrayList<>();
    private ArrayList<FollowUpCategory> todayTimeSlots = new ArrayList<>();
    private ArrayList<FollowUpHistoryModel> historyItems = new ArrayList<>();
    RecyclerView historyRecyclerView;
    FollowUpHistoryAdapter historyAdapter;
    RelativeLayout historyHeaderLayout;
    /**
     * An empty string means "nothing chosen yet", and validateInputs and the reschedule submit
     * check for it. projectId and parentId have no default and stay null until arguments or a
     * response set them.
     */
    String categoryId = "", timeSlotId = "", rescheduleTimeSlotId = "", followUpFor = "", contactName = "", scheduleDate = "", remarks = "", contactNumber = "", projectId, followUpId = "", parentId, isNotify = "";
    /**
     * This must always name the list that backs timeSlotSpinner's current adapter, because
     * onItemSelected reads the id from that list by spinner position.
     */
    private boolean isToday = true;
    boolean fromFollowUpList = false;

    /**
     * Uptime in milliseconds of the last click onClick accepted; it starts at 0 so the first click
     * always passes.
     */
    private long lastClickTime = 0;

    /**
     * The position indexes the same list the spinner's adapter was built from. Choosing the
     * placeholder at position 0 stores an empty id, which validateInputs then rejects.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        switch (adapterView.getId()) {
            case R.id.spinnerCategory:
                categoryId = categories.get(position).getId();
                break;
            case R.id.spinnerTimeSlot:
                // This mirrors the list chosen in setSpinnerAdapters and in the date listener. If
                // the two differed, position 3 could read a slot from the wrong list or go out of
                // range.
                ArrayList<FollowUpCategory> list = isToday ? todayTimeSlots : timeSlots;
                timeSlotId = list.get(position).getId();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Fetches the follow-up with strings[0] as the endpoint and strings[1] as the connect id.
     * onPostExecute refills the option lists and the form, then selects the saved category and
     * slot in the spinners.
     */
    class LoadFollowUpTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // progressHelper is a shared inherited field. Each task replaces it with a new dialog
            // and dismisses it in its own onPostExecute.
            progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
            progressHelper.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            ParamMap params = new ParamMap();
            params.putValue("followup_connect_id", strings[1]);
            params.putValue("followup_for", comingFrom);
            // Sends "1" when the screen was opened from the follow-up list, and "0" otherwise.
            params.putValue("follwup_from", fromFollowUpList ? "1" : "0");
            params.putValue("followup_id", followUpArgId);
            // The request is signed over the JSON form of the same params and carries the stored
            // token. The raw response string goes to onPostExecute on the main thread.
            return apiClient.postForm(strings[0], params, apiClient.requestHelper.sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressHelper.dismiss();
            Log.e("get_follow_up:", s);
            try {
                JSONObject response = new JSONObject(s);
                if (response.getString("type").equalsIgnoreCase("ok")) {
                    JSONArray categoryArr = response.getJSONArray("category");
                    JSONArray allCategoryArr = response.getJSONArray("allCategory");
                    JSONArray timeSlotsArr = response.getJSONArray("timeSlots");
                    JSONArray todayTimeSlotsArr = response.getJSONArray("todayTimeSlot");
                    // The lists are cleared before they are refilled, so a reload after a
                    // reschedule replaces the entries instead of adding duplicates.
                    categories.clear();
                    allCategories.clear();
                    timeSlots.clear();
                    todayTimeSlots.clear();
                    // The placeholder keeps index 0 for "nothing chosen". Server item k therefore
                    // lands at index k + 1, which is the spinner position that shows it.
                    FollowUpCategory defaultCategory = new FollowUpCategory();
                    defaultCategory.setId("");
                    defaultCategory.setText("Select Category");
                    categories.add(defaultCategory);
                    FollowUpCategory defaultTimeSlot = new FollowUpCategory();
                    defaultTimeSlot.setId("");
                    defaultTimeSlot.setText("Select Time Slot");
                    // One placeholder instance is added to both slot lists, so index 0 means the
                    // same empty choice whichever list is active.
                    todayTimeSlots.add(defaultTimeSlot);
                    timeSlots.add(defaultTimeSlot);
                    // Gson turns each JSON array into FollowUpCategory objects through a generic
                    // list type and appends them after the placeholder.
                    categories.addAll(new Gson().fromJson(categoryArr.toString(), new TypeToken<ArrayList<FollowUpCategory>>() {
                    }.getType()));
                    allCategories.addAll(new Gson().fromJson(allCategoryArr.toString(), new TypeToken<ArrayList<FollowUpCategory>>() {
                    }.getType()));
                    timeSlots.addAll(new Gson().fromJson(timeSlotsArr.toString(), new TypeToken<ArrayList<FollowUpCategory>>() {
                    }.getType()));
                    todayTimeSlots.addAll(new Gson().fromJson(todayTimeSlotsArr.toString(), new TypeToken<ArrayList<FollowUpCategory>>() {
                    }.getType()));
                    // getString throws when a key is absent. The catch below then ends this method
                    // with the form only partly updated and the spinners not re-selected.
                    JSONObject result = response.getJSONObject("result");
                    projectNameInput.setText(result.getString("followup_Name"));
                    dateInput.setText(result.getString("schedule_date"));
                    contactNameInput.setText(result.getString("contact_name"));
                    mobileInput.setText(result.getString("contact_number"));
                    statusInput.setText(result.getString("status"));
                    remarkInput.setText(result.getString("remarks"));
                    stageInput.setText(result.getString("stage"));
                    createdByView.setText(result.getString("created_by"));
                    categoryId = result.getString("category");
                    timeSlotId = result.getString("schedule_time_slot");
                    followUpFor = result.getString("followup_for");
                    // followUpId is what Update, Close and Reschedule later post, so it must come
                    // from this response before those buttons are used.
                    followUpId = result.getString("id");
                    parentId = result.getString("parent_id");
                    // isNull is checked first because org.json returns a JSON null from getString
                    // as the text "null", not as an empty string.
                    createdByView.setVisibility(!result.isNull("created_by") && !result.getString("created_by").isEmpty() ? View.VISIBLE : View.GONE);
                    // Status rules, compared case-insensitively: "new" shows only Schedule, and
                    // any other status shows Update, Close and Reschedule. "open" also locks
                    // category, slot, date and remarks. For example, "Open" hides Schedule, shows
                    // the other three buttons and disables the four inputs.
                    if (result.getString("status") != null && !result.getString("status").isEmpty()) {
                        updateButton.setVisibility(result.getString("status").toLowerCase().equals("new") ? View.GONE : View.VISIBLE);
                        closeButton.setVisibility(result.getString("status").toLowerCase().equals("new") ? View.GONE : View.VISIBLE);
                        rescheduleButton.setVisibility(result.getString("status").toLowerCase().equals("new") ? View.GONE : View.VISIBLE);
                        scheduleButton.setVisibility(result.getString("status").toLowerCase().equals("new") ? View.VISIBLE : View.GONE);
                        categorySpinner.setEnabled(!result.getString("status").toLowerCase().equals("open"));
                        timeSlotSpinner.setEnabled(!result.getString("status").toLowerCase().equals("open"));
                        dateInput.setEnabled(!result.getString("status").toLowerCase().equals("open"));
                        remarkInput.setEnabled(!result.getString("status").toLowerCase().equals("open"));
                    }
                    // With no date the slot spinner stays disabled; picking a date in
                    // dateSetListener enables it again.
                    if (result.getString("schedule_date").isEmpty()) {
                        timeSlotSpinner.setEnabled(false);
                    }
                    // The notify block shows only when is_notify is "1". When the key is absent,
                    // isNotify and the layout keep their earlier state.
                    if (result.has("is_notify")) {
                        isNotify = result.getString("is_notify");
                        notifyCustomerLayout.setVisibility(!isNotify.isEmpty() && isNotify.equals("1") ? View.VISIBLE : View.GONE);
                    }
                    // A value other than "0" or "1" leaves both radio buttons unchecked.
                    if (result.has("notify")) {
                        notifyYesRadio.setChecked(result.getString("notify").equals("1"));
                        notifyNoRadio.setChecked(result.getString("notify").equals("0"));
                    }
                    // Here the list comes from the status, not from the date: any status other
                    // than "open" uses todayTimeSlots, and "open" uses timeSlots. It is set before
                    // setSpinnerAdapters and before the slot search below, which both read it.
                    isToday = !result.getString("status").toLowerCase().equals("open");
                    // The adapters must be set before setSelection, because the positions found
                    // below index the lists these adapters were built from.
                    setSpinnerAdapters();
                    // Linear search for the saved id. Because index equals spinner position, a
                    // categoryId found at index 3 becomes setSelection(3). The count check skips
                    // an index the adapter cannot show.
                    if (categoryId != null && !categoryId.isEmpty()) {
                        for (int j = 0; j < categories.size(); j++) {
                            if (categoryId.equals(categories.get(j).getId())) {
                                if (categorySpinner.getAdapter().getCount() > j) {
                                    categorySpinner.setSelection(j);
                                }
                                break;
                            }
                        }
                    }
                    if (timeSlotId != null && !timeSlotId.isEmpty()) {
                        // The same isToday choice as the adapter, so the index found is a valid
                        // position in the visible spinner.
                        ArrayList<FollowUpCategory> list = isToday ? todayTimeSlots : timeSlots;
                        for (int j = 0; j < list.size(); j++) {
                            if (timeSlotId.equals(list.get(j).getId())) {
                                if (timeSlotSpinner.getAdapter().getCount() > j) {
                                    timeSlotSpinner.setSelection(j);
                                }
                                break;
                            }
                        }
                    }
                    // History is fetched only when there is a project id and a followup_for value,
                    // and the screen came from the follow-up list; otherwise the method returns
                    // here.
                    if (!projectId.isEmpty() && !followUpFor.isEmpty()) {
                        if (!fromFollowUpList) {
                            return;
                        }
                        if (apiClient.isNetworkAvailable())
                            new FollowUpHistoryTask().execute(ApiEndpoints.FOLLOW_UP_LIST, projectId, followUpFor);
                        else {
                            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // A response that is not "ok" shows the server's msg and leaves the form and
                    // lists as they were.
                    Toast.makeText(context, response.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Any parse failure or missing key lands here and is only logged; the user sees no
                // message.
                Log.e("Error:", "" + e);
            }
        }
    }

    /**
     * Creates a follow-up through SAVE_FOLLOW_UP. It takes nine values after the endpoint and,
     * unlike UpdateFollowUpTask, sends no followup_id.
     */
    class AddFollowUpTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
            progressHelper.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            ParamMap params = new ParamMap();
            // These indexes must match the order of the arguments in the btnSchedule branch of
            // onClick; a shift there would post each value under the wrong key.
            params.putValue("followup_connect_id", strings[1]);
            params.putValue("category", strings[2]);
            params.putValue("schedule_date", strings[3]);
            params.putValue("schedule_time_slot", strings[4]);
            params.putValue("followup_for", strings[5]);
            params.putValue("remarks", strings[6]);
            params.putValue("contact_name", strings[7]);
            params.putValue("contact_number", strings[8]);
            params.putValue("is_notify", strings[9]);
            return apiClient.postForm(strings[0], params, apiClient.requestHelper.sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressHelper.dismiss();
            Log.e("Add_follow_up:", s);
            try {
                JSONObject response = new JSONObject(s);
                // The saved record is applied as in LoadFollowUpTask, but the option lists are not
                // reloaded and the spinners are not re-selected.
                if (response.getString("type").equalsIgnoreCase("ok")) {
                    JSONObject result = response.getJSONObject("result");
                    projectNameInput.setText(result.getString("followup_Name"));
                    dateInput.setText(result.getString("schedule_date"));
                    contactNameInput.setText(result.getString("contact_name"));
                    mobileInput.setText(result.getString("contact_number"));
                    statusInput.setText(result.getString("status"));
                    remarkInput.setText(result.getString("remarks"));
                    stageInput.setText(result.getString("stage"));
                    createdByView.setText(result.getString("created_by"));
                    categoryId = result.getString("category");
                    timeSlotId = result.getString("schedule_time_slot");
                    followUpFor = result.getString("followup_for");
                    parentId = result.getString("parent_id");
                    followUpId = result.getString("id");
                    createdByView.setVisibility(!result.isNull("created_by") && !result.getString("created_by").isEmpty() ? View.VISIBLE : View.GONE);
                    if (result.getString("status") != null && !result.getString("status").isEmpty()) {
                        updateButton.setVisibility(result.getString("status").toLowerCase().equals("new") ? View.GONE : View.VISIBLE);
                        closeButton.setVisibility(result.getString("status").toLowerCase().equals("new") ? View.GONE : View.VISIBLE);
                        rescheduleButton.setVisibility(result.getString("status").toLowerCase().equals("new") ? View.GONE : View.VISIBLE);
                        scheduleButton.setVisibility(result.getString("status").toLowerCase().equals("new") ? View.VISIBLE : View.GONE);
                        categorySpinner.setEnabled(!result.getString("status").toLowerCase().equals("open"));
                        timeSlotSpinner.setEnabled(!result.getString("status").toLowerCase().equals("open"));
                        dateInput.setEnabled(!result.getString("status").toLowerCase().equals("open"));
                        remarkInput.setEnabled(!result.getString("status").toLowerCase().equals("open"));
                    }
                    if (result.getString("schedule_date").isEmpty()) {
                        timeSlotSpinner.setEnabled(false);
                    }
                    if (result.has("is_notify")) {
                        isNotify = result.getString("is_notify");
                        notifyCustomerLayout.setVisibility(!isNotify.isEmpty() && isNotify.equals("1") ? View.VISIBLE : View.GONE);
                    }
                    // After a successful save the history list is refreshed under the same
                    // conditions as after a load.
                    if (!projectId.isEmpty() && !followUpFor.isEmpty()) {
                        if (!fromFollowUpList) {
                            return;
                        }
                        if (apiClient.isNetworkAvailable())
                            new FollowUpHistoryTask().execute(ApiEndpoints.FOLLOW_UP_LIST, projectId, followUpFor);
                        else {
                            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Unlike the load task, the server's msg is shown for both the "ok" and the
                // failure response.
                Toast.makeText(context, response.getString("msg"), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }
    }

    /**
     * Edits an existing follow-up through SAVE_FOLLOW_UP. strings[2] carries followup_id, so every
     * later index is one higher than in AddFollowUpTask.
     */
    class UpdateFollowUpTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
            progressHelper.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            ParamMap params = new ParamMap();
            // The order must match the buttonUpdate branch of onClick: connect id, follow-up id,
            // category, date, slot, followup_for, remarks, name, number, notify flag.
            params.putValue("followup_connect_id", strings[1]);
            params.putValue("followup_id", strings[2]);
            params.putValue("category", strings[3]);
            params.putValue("schedule_date", strings[4]);
            params.putValue("schedule_time_slot", strings[5]);
            params.putValue("followup_for", strings[6]);
            params.putValue("remarks", strings[7]);
            params.putValue("contact_name", strings[8]);
            params.putValue("contact_number", strings[9]);
            params.putValue("is_notify", strings[10]);
            return apiClient.postForm(strings[0], params, apiClient.requestHelper.sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressHelper.dismiss();
            Log.e("update_follow_up:", s);
            try {
                JSONObject response = new JSONObject(s);
                if (response.getString("type").equalsIgnoreCase("ok")) {
                    // The returned record refreshes the form and the status-based button rules;
                    // this task starts no history fetch.
                    JSONObject result = response.getJSONObject("result");
                    projectNameInput.setText(result.getString("followup_Name"));
                    dateInput.setText(result.getString("schedule_date"));
                    contactNameInput.setText(result.getString("contact_name"));
                    mobileInput.setText(result.getString("contact_number"));
                    statusInput.setText(result.getString("status"));
                    remarkInput.setText(result.getString("remarks"));
                    stageInput.setText(result.getString("stage"));
                    createdByView.setText(result.getString("created_by"));
                    categoryId = result.getString("category");
                    timeSlotId = result.getString("schedule_time_slot");
                    followUpFor = result.getString("followup_for");
                    parentId = result.getString("parent_id");
                    followUpId = result.getString("id");
                    createdByView.setVisibility(!result.isNull("created_by") && !result.getString("created_by").isEmpty() ? View.VISIBLE : View.GONE);
                    if (result.getString("status") != null && !result.getString("status").isEmpty()) {
                        updateButton.setVisibility(result.getString("status").toLowerCase().equals("new") ? View.GONE : View.VISIBLE);
                        closeButton.setVisibility(result.getString("status").toLowerCase().equals("new") ? View.GONE : View.VISIBLE);
                        rescheduleButton.setVisibility(result.getString("status").toLowerCase().equals("new") ? View.GONE : View.VISIBLE);
                        scheduleButton.setVisibility(result.getString("status").toLowerCase().equals("new") ? View.VISIBLE : View.GONE);
                        categorySpinner.setEnabled(!result.getString("status").toLowerCase().equals("open"));
                        timeSlotSpinner.setEnabled(!result.getString("status").toLowerCase().equals("open"));
                        dateInput.setEnabled(!result.getString("status").toLowerCase().equals("open"));
                        remarkInput.setEnabled(!result.getString("status").toLowerCase().equals("open"));
                    }
                    if (result.getString("schedule_date").isEmpty()) {
                        timeSlotSpinner.setEnabled(false);
                    }
                    if (result.has("is_notify")) {
                        isNotify = result.getString("is_notify");
                        notifyCustomerLayout.setVisibility(!isNotify.isEmpty() && isNotify.equals("1") ? View.VISIBLE : View.GONE);
                    }
                }
                Toast.makeText(context, response.getString("msg"), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }
    }

    /**
     * Closes or reschedules by followup_id. strings[2] is "1" from the close dialog and "2" from
     * the reschedule dialog.
     */
    class CloseRescheduleTask extends AsyncTask<String, String, String> {
        /**
         * Set in doInBackground from the action flag and read in onPostExecute to choose the
         * follow-up step.
         */
        private boolean isClose = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
            progressHelper.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Any flag other than "1" is treated as a reschedule.
            isClose = strings[2].equals("1");
            ParamMap params = new ParamMap();
            params.putValue("followup_id", strings[1]);
            params.putValue("close_or_reschedule", strings[2]);
            params.putValue("remarks", strings[3]);
            // The close dialog passes only four values, so indexes 4 and 5 exist only for a
            // reschedule and must not be read for a close.
            if (!isClose) {
                params.putValue("schedule_date", strings[4]);
                params.putValue("timeslot", strings[5]);
            }
            return apiClient.postForm(strings[0], params, apiClient.requestHelper.sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressHelper.dismiss();
            Log.e("Reschedule_Follow_Up", s);
            try {
                JSONObject response = new JSONObject(s);
                // Only an "ok" response shows the message. A close then leaves this screen; a
                // reschedule reloads the record so the form shows the new date and slot.
                if (response.getString("type").equalsIgnoreCase("ok")) {
                    Toast.makeText(context, response.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (isClose) {
                        // getFragmentManager returns null once the fragment is detached, so the
                        // pop is skipped in that case.
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        if (apiClient.isNetworkAvailable()) {
                            // The reload passes projectId as the connect id, the same value
                            // onCreateView uses for the first load.
                            new LoadFollowUpTask().execute(ApiEndpoints.GET_FOLLOW_UP, projectId);
                        } else {
                            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }
    }

    /**
     * readArguments runs before bindViews, because bindViews shows projectId and the first load
     * posts it. The views exist before the load starts, because its onPostExecute writes to them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_follow_up, container, false);
        readArguments();
        bindViews(v);
        if (apiClient.isNetworkAvailable())
            new LoadFollowUpTask().execute(ApiEndpoints.GET_FOLLOW_UP, projectId);
        else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
        return v;
    }

    // L-- Lead, P-- Project
    String comingFrom, followUpArgId = "";

    /**
     * With no arguments bundle, projectId and comingFrom stay null, and followUpArgId and
     * fromFollowUpList keep their defaults.
     */
    private void readArguments() {
        if (getArguments() != null) {
            projectId = getArguments().getString("project_id");
            comingFrom = getArguments().getString("comingFrom");
            // A missing "ID" gives an empty string rather than null, so the load and history
            // requests always have a value to send.
            followUpArgId = getArguments().getString("ID", "");
            fromFollowUpList = getArguments().getBoolean("IF_FROM_FOLLOW_UP_LIST", false);
        }
    }

    /**
     * Finds every view in the inflated layout, attaches the listeners and the remark filter, and
     * prepares the date picker listener and the history list.
     */
    private void bindViews(View v) {
        projectNameInput = v.findViewById(R.id.edProjectName);
        srnNoInput = v.findViewById(R.id.edSrnNo);
        dateInput = v.findViewById(R.id.edDate);
        contactNameInput = v.findViewById(R.id.edContactPersonName);
        statusInput = v.findViewById(R.id.edStatus);
        remarkInput = v.findViewById(R.id.edtRemark);
        stageInput = v.findViewById(R.id.edstage);
        createdByView = v.findViewById(R.id.textViewCreatedBy);
        mobileInput = v.findViewById(R.id.edCustomerMobileNumber);
        closeButton = v.findViewById(R.id.btnClose);
        scheduleButton = v.findViewById(R.id.btnSchedule);
        updateButton = v.findViewById(R.id.buttonUpdate);
        rescheduleButton = v.findViewById(R.id.btnReSchedule);
        categorySpinner = v.findViewById(R.id.spinnerCategory);
        timeSlotSpinner = v.findViewById(R.id.spinnerTimeSlot);
        notifyCustomerLayout = v.findViewById(R.id.llNotifyCustomer);
        notifyYesRadio = v.findViewById(R.id.radioButtonYesNotifyCustomer);
        notifyNoRadio = v.findViewById(R.id.radioButtonNoNotifyCustomer);
        historyHeaderLayout = v.findViewById(R.id.rlFollowUpHistoryHeader);
        // emojiFilter is inherited; the reschedule and close dialogs put the same filter on their
        // remark fields.
        remarkInput.setFilters(new InputFilter[]{emojiFilter});
        callIcon = v.findViewById(R.id.ivCall);
        callIcon.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        scheduleButton.setOnClickListener(this);
        rescheduleButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        dateInput.setOnClickListener(this);
        categorySpinner.setOnItemSelectedListener(this);
        timeSlotSpinner.setOnItemSelectedListener(this);
        // The serial number field shows the project id argument; it is never set from server data.
        srnNoInput.setText(projectId);

        // calendar holds the last picked date and seeds each date picker. The reschedule dialog
        // writes to it too, so a date picked there becomes the main picker's start.
        calendar = Calendar.getInstance();
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Calendar currentCal = Calendar.getInstance();
                isToday = currentCal.get(Calendar.YEAR) == year && currentCal.get(Calendar.MONTH) == month
                        && currentCal.get(Calendar.DATE) == day;
                // A new adapter is needed whenever the date changes, so the spinner shows the list
                // that isToday now names.
                FollowUpCategoryAdapter categoryAdapter = new FollowUpCategoryAdapter(getActivity(), isToday ? todayTimeSlots : timeSlots);
                timeSlotSpinner.setAdapter(categoryAdapter);
                // The date field is disabled for "open" status and a disabled view gets no clicks,
                // so this enabling only happens where the slot may be edited.
                timeSlotSpinner.setEnabled(true);
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                // Formats in Locale.US as day-month-year with two-digit fields. Day 5 with month
                // index 2 becomes "05-03-" followed by the four-digit year.
                String date = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(calendar.getTime());
                dateInput.setText(date);
            }
        };
        historyRecyclerView = v.findViewById(R.id.recyclerViewFollowUpHistory);
        // The adapter wraps historyItems itself. FollowUpHistoryTask changes that list in place
        // and calls notifyDataSetChanged instead of building a new adapter.
        historyAdapter = new FollowUpHistoryAdapter(context, historyItems);
        historyRecyclerView.setAdapter(historyAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the result code; no result changes this screen.
        Log.e("code:", "" + resultCode);
    }

    /**
     * Builds a full-screen, cancelable reschedule dialog. Submit requires a date and a slot, while
     * remarks may be empty, and it posts flag "2" with the date and slot.
     */
    private void showRescheduleDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_reshedule_follow_up);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        final EditText editTextRemarks = (EditText) dialog.findViewById(R.id.editTextRemarks);
        final EditText dateEt = (EditText) dialog.findViewById(R.id.edDate);
        ImageView cancel = (ImageView) dialog.findViewById(R.id.imgCancle);
        Button submit = (Button) dialog.findViewById(R.id.btnSubmit);
        final Spinner spinnerTimeSlot = (Spinner) dialog.findViewById(R.id.spinnerTimeSlot);
        // The dialog's spinner starts with today's slots, matching dialogToday's initial value of
        // true.
        FollowUpCategoryAdapter fllowUpCategoryAdapter = new FollowUpCategoryAdapter(getActivity(), todayTimeSlots);
        spinnerTimeSlot.setAdapter(fllowUpCategoryAdapter);
        // A one-element array lets the anonymous listeners below change a local that must be
        // effectively final.
        final boolean[] dialogToday = {true};
        editTextRemarks.setFilters(new InputFilter[]{emojiFilter});
        spinnerTimeSlot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The slot id is looked up by position in the list that backs this dialog's spinner.
                ArrayList<FollowUpCategory> list = dialogToday[0] ? todayTimeSlots : timeSlots;
                // A field rather than a local, so the submit listener can read it. The placeholder
                // at index 0 gives an empty id, which submit rejects.
                rescheduleTimeSlotId = list.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        dateEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // This writes the fragment's shared calendar, which the main form reads
                        // as well.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        Calendar currentCal = Calendar.getInstance();
                        // Same today test as the main form, but kept per dialog so the main form's
                        // isToday is left alone.
                        dialogToday[0] = currentCal.get(Calendar.YEAR) == year && currentCal.get(Calendar.MONTH) == month
                                && currentCal.get(Calendar.DATE) == day;
                        // The spinner gets a new adapter so its positions match the list
                        // dialogToday now names.
                        FollowUpCategoryAdapter category = new FollowUpCategoryAdapter(getActivity(), dialogToday[0] ? todayTimeSlots : timeSlots);
                        spinnerTimeSlot.setAdapter(category);
                        String date = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(calendar.getTime());
                        dateEt.setText(date);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // The minimum date is the current time, so earlier days cannot be picked and today
                // can.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date is read from the dialog's own field, not from the main form's date
                // input.
                String date = dateEt.getText().toString().trim();
                String timeSlot = rescheduleTimeSlotId;
                String remarks = editTextRemarks.getText().toString().trim();
                // Checks run in order and stop at the first failure. An empty remark is accepted
                // here, although validateInputs requires one on the main form.
                if (date.isEmpty()) {
                    Toast.makeText(getActivity(), "Please select date.", Toast.LENGTH_SHORT).show();
                } else if (timeSlot.isEmpty()) {
                    Toast.makeText(getActivity(), "Please select time slot.", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    // The argument order matches CloseRescheduleTask: endpoint, follow-up id, flag
                    // "2", remarks, date, slot.
                    if (apiClient.isNetworkAvailable())
                        new CloseRescheduleTask().execute(ApiEndpoints.CLOSE_OR_RESCHEDULE_FOLLOW_UP, followUpId, "2", remarks, date, timeSlot);
                    else {
                        Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Builds a close dialog that shows the current date and time and posts flag "1" with the
     * remarks. Submit does no validation, so an empty remark is sent as is.
     */
    private void showCloseDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_close_follow_up);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        final EditText editTextRemarks = (EditText) dialog.findViewById(R.id.editTextRemarks);
        final TextView dateTime = (TextView) dialog.findViewById(R.id.texViewCurrentDateAndTime);
        ImageView cancel = (ImageView) dialog.findViewById(R.id.imgCancle);
        Button submit = (Button) dialog.findViewById(R.id.btnSubmit);
        editTextRemarks.setFilters(new InputFilter[]{emojiFilter});
        // This local calendar hides the field of the same name, so opening the close dialog leaves
        // the shared picker date unchanged.
        Calendar calendar = Calendar.getInstance();
        // Uses a 12-hour clock with an AM/PM marker in Locale.US, for example "05 Mar" followed by
        // the year and "02:30 PM".
        String date = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US).format(calendar.getTime());
        dateTime.setText(date);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String remarks = editTextRemarks.getText().toString().trim();
                dialog.dismiss();
                // Only four values are passed, which matches the close branch of
                // CloseRescheduleTask reading indexes 1 to 3.
                if (apiClient.isNetworkAvailable())
                    new CloseRescheduleTask().execute(ApiEndpoints.CLOSE_OR_RESCHEDULE_FOLLOW_UP, followUpId, "1", remarks);
                else {
                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Ignore repeated clicks within one second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        // The time is recorded only for an accepted click, and elapsedRealtime is not affected by
        // wall-clock changes. Clicks at 0 ms, 600 ms and 1200 ms: the second is ignored and the
        // third runs.
        lastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.edDate:
                // The picker opens on the last date stored in calendar and hands the pick to
                // dateSetListener.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
                break;
            case R.id.buttonUpdate:
                // validateInputs runs first and reports its own message; nothing is posted when it
                // returns false.
                if (validateInputs()) {
                    if (apiClient.isNetworkAvailable())
                        new UpdateFollowUpTask().execute(ApiEndpoints.SAVE_FOLLOW_UP, projectId, followUpId, categoryId, dateInput.getText().toString().trim(), timeSlotId, followUpFor, remarkInput.getText().toString().trim(), contactNameInput.getText().toString().trim(), mobileInput.getText().toString().trim(), !notifyYesRadio.isChecked() ? "0" : "1");
                    else {
                        Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Schedule sends the same fields as Update except followup_id, so the order here must
            // match AddFollowUpTask's indexes.
            case R.id.btnSchedule:
                if (validateInputs()) {
                    if (apiClient.isNetworkAvailable())
                        new AddFollowUpTask().execute(ApiEndpoints.SAVE_FOLLOW_UP, projectId, categoryId, dateInput.getText().toString().trim(), timeSlotId, followUpFor, remarkInput.getText().toString().trim(), contactNameInput.getText().toString().trim(), mobileInput.getText().toString().trim(), !notifyYesRadio.isChecked() ? "0" : "1");
                    else {
                        Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btnReSchedule:
                showRescheduleDialog();
                break;
            case R.id.btnClose:
                showCloseDialog();
                break;
            case R.id.ivCall:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. With no dialer installed, the exception is only logged.
                if (!mobileInput.getText().toString().trim().isEmpty()) {
                    try {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobileInput.getText().toString().trim())));
                    } catch (ActivityNotFoundException ex) {
                        Log.e("Call Exception", "" + ex);
                    }
                }
                break;
        }
    }

    /**
     * Reads the four text fields into the matching String fields, then checks them in order and
     * reports only the first failure. The number check counts trimmed characters, so "98765" fails
     * and any ten or more pass.
     */
    private boolean validateInputs() {
        contactName = contactNameInput.getText().toString().trim();
        scheduleDate = dateInput.getText().toString().trim();
        remarks = remarkInput.getText().toString().trim();
        contactNumber = mobileInput.getText().toString().trim();
        if (categoryId.isEmpty()) {
            Toast.makeText(getActivity(), "Please select category.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (scheduleDate.isEmpty()) {
            Toast.makeText(getActivity(), "Please select date.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (timeSlotId.isEmpty()) {
            Toast.makeText(getActivity(), "Please select time slot.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (contactName.isEmpty()) {
            Toast.makeText(getActivity(), "Please enter contact person name.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (contactNumber.isEmpty()) {
            Toast.makeText(getActivity(), "Please enter contact number.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (contactNumber.length() < 10) {
            Toast.makeText(getActivity(), "Please enter valid contact number.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (remarks.isEmpty()) {
            // The remark error goes through the inherited showFieldError on the field itself; the
            // other checks use a toast.
            showFieldError(remarkInput, "Please enter your remarks.");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds new adapters from the current lists. The slot spinner's list follows isToday, so
     * callers must set isToday before calling this.
     */
    private void setSpinnerAdapters() {
        FollowUpCategoryAdapter categoryAdapter = new FollowUpCategoryAdapter(getActivity(), categories);
        categorySpinner.setAdapter(categoryAdapter);
        FollowUpCategoryAdapter timeSlotAdapter = new FollowUpCategoryAdapter(getActivity(), isToday ? todayTimeSlots : timeSlots);
        timeSlotSpinner.setAdapter(timeSlotAdapter);
    }

    /**
     * Restores the host activity's header when the form closes. A non-professional host is treated
     * as HomePage and gets the projects title back. A professional host gets a title from
     * comingFrom, or the follow-up title with search shown when the form came from the list.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).leftTitle.setText(getString(R.string.drwr_my_projects));
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ProfessionalHomePage activity = ((ProfessionalHomePage) getActivity());
                activity.tabsLayout.setVisibility(View.GONE);
                // "P" and "L" are compared case-insensitively; any other value falls back to the
                // inquiries title.
                if (comingFrom.equalsIgnoreCase("P")) {
                    activity.homeTitle.setText(getString(R.string.drwr_my_projects));
                } else if (comingFrom.equalsIgnoreCase("L")) {
                    activity.homeTitle.setText(getString(R.string.customer_leads));
                } else {
                    activity.homeTitle.setText(getString(R.string.solar_inquiries));
                }
                // Runs after the comingFrom branch so that, when the form came from the list, its
                // title wins.
                if (fromFollowUpList) {
                    activity.homeTitle.setText(getString(R.string.follow_up));
                    activity.installerSearch.setVisibility(View.VISIBLE);
                    activity.installerSearch.setQueryHint("Search");
                }
            }
        }
    }

    /**
     * On each resume the host shows the follow-up title and hides its search view. The HomePage
     * host also hides its filter and tabs.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.follow_up));
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).filterLayout.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                ((HomePage) getActivity()).installerSearch.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ProfessionalHomePage activity = ((ProfessionalHomePage) getActivity());
                activity.homeTitle.setText(getString(R.string.follow_up));
                activity.installerSearch.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the first page of up to five history entries for the given connect id and
     * followup_for, and shows the history section only when the page is not empty.
     */
    class FollowUpHistoryTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
            progressHelper.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            ParamMap params = new ParamMap();
            params.putValue("followup_connect_id", strings[1]);
            params.putValue("followup_for", strings[2]);
            params.putValue("page", "1");
            params.putValue("length", "5");
            // The follow-up id is sent only when the screen came from the list, the same condition
            // under which this task is started.
            if (fromFollowUpList) {
                params.putValue("followup_id", followUpArgId);
            }
            return apiClient.postForm(strings[0], params, apiClient.requestHelper.sign("" + apiClient.toJson(params)), prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressHelper.dismiss();
            Log.e("follow_up_list:", s);
            try {
                JSONObject response = new JSONObject(s);
                if (response.getString("type").equalsIgnoreCase("ok")) {
                    JSONArray list = response.getJSONArray("result");
                    // The list is cleared and refilled in place because the adapter holds this
                    // same list.
                    historyItems.clear();
                    historyItems.addAll(new Gson().fromJson(list.toString(), new TypeToken<ArrayList<FollowUpHistoryModel>>() {
                    }.getType()));
                    historyAdapter.notifyDataSetChanged();
                    // Header and list are hidden together when the result is empty and shown
                    // together when it has any item.
                    historyHeaderLayout.setVisibility(historyItems.size() > 0 ? View.VISIBLE : View.GONE);
                    historyRecyclerView.setVisibility(historyItems.size() > 0 ? View.VISIBLE : View.GONE);
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }
    }
}
