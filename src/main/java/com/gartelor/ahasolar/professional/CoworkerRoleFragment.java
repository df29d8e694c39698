/*
 * Lets a user assign a role, a status, rights, project types and branches to one coworker, then
 * sends the choices to the server. onCreateView reads the coworker id and name from the arguments,
 * binds the views and starts LoadRolesTask. That task fills the five UserWiseRole lists from the
 * response, labels the three picker views and fills both spinners. Tapping a picker view opens a
 * dialog over the matching list, and each tap in that dialog comes back through onItemAction,
 * which flips that item's assign flag in place. Save checks that a role is chosen, joins the
 * flagged ids into comma lists and sends them with SaveRoleTask, which pops the back stack on an
 * "ok" reply.
 */
package com.gartelor.ahasolar.professional;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.CategoryAdapter;
import com.gartelor.ahasolar.adapter.CategorySpinnerAdapter;
import com.gartelor.ahasolar.adapter.InstallerRoleAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.Category;
import com.gartelor.ahasolar.model.UserWiseRole;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click, item-action and spinner listener, so every callback lands here and is
 * routed by view id or by the type number.
 */
public class CoworkerRoleFragment extends SurveyFormFragment implements View.OnClickListener, ItemActionListener, AdapterView.OnItemSelectedListener {

    TextView rightsView, projectTypesView, branchesView;
    LinearLayoutManager layoutManager;
    int coworkerId;
    /**
     * Replaced each time a dialog opens; onItemAction notifies whichever adapter was created last,
     * which is the one over the list being shown.
     */
    InstallerRoleAdapter permissionAdapter;
    Button saveButton;
    Dialog permissionDialog;
    private ItemActionListener selectionListener;
    private String userName;
    /**
     * Filled by LoadRolesTask with addAll, so these lists must be cleared before each load. An
     * assign value of "1" marks an item as chosen, and the collect methods and the labels read
     * only that flag.
     */
    private ArrayList<UserWiseRole> roleList = new ArrayList<>();
    private ArrayList<UserWiseRole> rightList = new ArrayList<>();
    private ArrayList<UserWiseRole> projectTypeList = new ArrayList<>();
    private ArrayList<UserWiseRole> branchList = new ArrayList<>();
    private ArrayList<UserWiseRole> statusList = new ArrayList<>();
    /**
     * Rows for the role spinner. Index 0 is the "Select Role" placeholder added in bindViews, so
     * row i + 1 holds roleList item i.
     */
    private ArrayList<Category> roleCategories = new ArrayList<>();
    /**
     * Has no placeholder row, so row i matches statusList item i.
     */
    private ArrayList<Category> statusCategories = new ArrayList<>();
    /**
     * Stays empty until the role spinner picks a row other than the placeholder;
     * validateRoleSelected blocks saving while it is empty.
     */
    private String selectedRoleId = "";
    /**
     * Sent as it is, so it stays "" if the status spinner never reports a selection.
     */
    private String selectedStatusId = "";
    Spinner roleSpinner, statusSpinner;

    /**
     * This is the only check before saving. Rights, project types and branches may all be empty
     * and still be sent.
     */
    private boolean validateRoleSelected() {

        String error = "";
        boolean isSelected = true;

        if (selectedRoleId == null || selectedRoleId.equals("")) {
            error = getResources().getString(R.string.please_select_role);
            isSelected = false;
        }

        if (!isSelected) {
            Toast toast = Toast.makeText(context, error, Toast.LENGTH_LONG);
            toast.show();
        }

        return isSelected;
    }

    /**
     * Without arguments, coworkerId keeps 0 and userName stays null; a bundle missing the keys
     * gives 0 and "" instead.
     */
    private void readArguments() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            coworkerId = bundle.getInt("coworker_id", 0);
            userName = bundle.getString("name", "");
        }
    }

    /**
     * Must run before any dialog opens, because it sets the selectionListener the dialog adapter
     * calls back into. It also resets roleCategories to the placeholder alone, so the loaded roles
     * are appended after it.
     */
    private void bindViews(View view) {

        saveButton = (Button) view.findViewById(R.id.btnSave);
        rightsView = (TextView) view.findViewById(R.id.tvRights);
        roleSpinner = (Spinner) view.findViewById(R.id.spinnerRole);
        statusSpinner = (Spinner) view.findViewById(R.id.spinnerStatus);
        projectTypesView = (TextView) view.findViewById(R.id.tvProjectTypes);
        branchesView = (TextView) view.findViewById(R.id.tvBranches);

        rightsView.setOnClickListener(this);
        projectTypesView.setOnClickListener(this);
        branchesView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        selectionListener = this;
        roleSpinner.setOnItemSelectedListener(this);
        statusSpinner.setOnItemSelectedListener(this);

        roleCategories.clear();
        Category category = new Category();
        category.setId("-1");
        category.setName("Select Role");
        roleCategories.add(category);
    }

    /**
     * Joins the ids of branches whose assign is "1" with commas, then drops the trailing comma.
     * For ids 4 and 9 it builds "4,9," and returns "4,9"; with nothing chosen it returns "". A
     * single id also survives: "4," has length 2 and becomes "4".
     */
    private String collectBranchIds() {
        String branchId = "";

        for (int i = 0; i < branchList.size(); i++) {
            if (branchList.get(i).getAssign().equals("1")) {
                branchId += branchList.get(i).getId() + ",";
            }
        }
        if (branchId.length() > 1)
            branchId = branchId.substring(0, branchId.length() - 1);

        return branchId;
    }

    /**
     * Same joining as collectBranchIds, over projectTypeList; it yields "" when no project type is
     * flagged.
     */
    private String collectProjectTypeIds() {
        String projectTypeId = "";

        for (int i = 0; i < projectTypeList.size(); i++) {
            if (projectTypeList.get(i).getAssign().equals("1")) {
                projectTypeId += projectTypeList.get(i).getId() + ",";
            }
        }
        if (projectTypeId.length() > 1)
            projectTypeId = projectTypeId.substring(0, projectTypeId.length() - 1);

        return projectTypeId;
    }


    /**
     * Same joining over rightList; the result is sent under the "insright" key.
     */
    private String collectRightIds() {
        String rightsId = "";

        for (int i = 0; i < rightList.size(); i++) {
            if (rightList.get(i).getAssign().equals("1")) {
                rightsId += rightList.get(i).getId() + ",";
            }
        }
        if (rightsId.length() > 1)
            rightsId = rightsId.substring(0, rightsId.length() - 1);

        return rightsId;
    }


    /**
     * The order of the execute arguments must match the uri indexes read in
     * SaveRoleTask.doInBackground: endpoint, coworker id, role, rights, project types, branches,
     * status.
     */
    private void saveRoles() {
        String rightIds = collectRightIds();
        String projectTypeId = collectProjectTypeIds();
        String branchId = collectBranchIds();

        Log.e("right:", "" + rightIds);
        Log.e("projectTypeId:", "" + projectTypeId);
        Log.e("branchId:", "" + branchId);

        // Without a network only a toast is shown, and nothing is sent.
        if (apiClient.isNetworkAvailable())
            new SaveRoleTask().execute(ApiConfig.ApiEndpoints.assignCoworkerRole, "" + coworkerId, selectedRoleId, rightIds, projectTypeId, branchId, selectedStatusId);
        else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }


    }

    /* Show permission dialog */
    private void showPermissionDialog(ArrayList<UserWiseRole> dataList, int type) {
        // A new dialog and adapter are built on each tap, wrapping the list object itself, so
        // toggles edit the fragment's list in place.
        permissionDialog = new Dialog(context);
        permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        permissionDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        permissionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        permissionDialog.setContentView(R.layout.dialog_select_permission);
        permissionDialog.setCancelable(true);
        permissionDialog.setCanceledOnTouchOutside(true);

        Window window = permissionDialog.getWindow();
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        wlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        final RecyclerView recyylerView = permissionDialog.findViewById(R.id.recyylerView);
        layoutManager = new LinearLayoutManager(context);
        recyylerView.setLayoutManager(layoutManager);
        recyylerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        Drawable verticalDivider = ContextCompat.getDrawable(getActivity(), R.drawable.divider_line);
        dividerItemDecoration.setDrawable(verticalDivider);
        // The type passed here comes back as the second argument of onItemAction, which uses it to
        // pick the list to toggle and the label to update.
        permissionAdapter = new InstallerRoleAdapter(context, dataList, selectionListener, type);
        recyylerView.setAdapter(permissionAdapter);
        recyylerView.addItemDecoration(dividerItemDecoration);

        // This button only closes the dialog. Each toggle is already written to the list by
        // onItemAction, so closing with a tap outside keeps the changes too.
        Button dialogSaveView = permissionDialog.findViewById(R.id.btnDialogSave);
        dialogSaveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.dismiss();
            }
        });

        permissionDialog.show();
    }

    /*ItemActionListener*/
    @Override
    public void onItemAction(int position, int type) {
        // Each case toggles the item at position, refreshes the open dialog's adapter and rebuilds
        // that picker's label from every flagged item joined with ", ". For values "Solar" and
        // "Wind" it builds "Solar, Wind, " and trims two characters to "Solar, Wind". With none
        // flagged, the label falls back to its placeholder string.
        String rights = "";
        // Type 0 is rights, 1 is project types and 2 is branches, as set in onClick. Any assign
        // value other than "1" counts as unassigned and becomes "1".
        switch (type) {
            case 0: {
                UserWiseRole userWiseRole = rightList.get(position);
                if (rightList.get(position).getAssign().equals("1")) {
                    userWiseRole.setAssign("0");
                } else {
                    userWiseRole.setAssign("1");
                }
                rightList.set(position, userWiseRole);
                permissionAdapter.notifyDataSetChanged();

                for (int i = 0; i < rightList.size(); i++) {
                    if (rightList.get(i).getAssign().equals("1")) {
                        rights += rightList.get(i).getValue() + ", ";
                    }
                }

                if (rights.length() > 2) {
                    rights = rights.substring(0, rights.length() - 2);
                    rightsView.setText(rights);
                } else {
                    rightsView.setText(getResources().getString(R.string.select_rights));
                }

            }
            break;

            case 1: {
                UserWiseRole userWiseRole = projectTypeList.get(position);
                if (projectTypeList.get(position).getAssign().equals("1")) {
                    userWiseRole.setAssign("0");
                } else {
                    userWiseRole.setAssign("1");
                }
                projectTypeList.set(position, userWiseRole);
                permissionAdapter.notifyDataSetChanged();

                for (int i = 0; i < projectTypeList.size(); i++) {
                    if (projectTypeList.get(i).getAssign().equals("1")) {
                        rights += projectTypeList.get(i).getValue() + ", ";
                    }
                }

                if (rights.length() > 2) {
                    rights = rights.substring(0, rights.length() - 2);
                    projectTypesView.setText(rights);
                } else {
                    projectTypesView.setText(getResources().getString(R.string.select_project_type));
                }

            }
            break;

            case 2: {
                UserWiseRole userWiseRole = branchList.get(position);
                if (branchList.get(position).getAssign().equals("1")) {
                    userWiseRole.setAssign("0");
                } else {
                    userWiseRole.setAssign("1");
                }
                branchList.set(position, userWiseRole);
                permissionAdapter.notifyDataSetChanged();

                for (int i = 0; i < branchList.size(); i++) {
                    if (branchList.get(i).getAssign().equals("1")) {
                        rights += branchList.get(i).getValue() + ", ";
                    }
                }

                if (rights.length() > 2) {
                    rights = rights.substring(0, rights.length() - 2);
                    branchesView.setText(rights);
                } else {
                    branchesView.setText(getResources().getString(R.string.select_branches));
                }

            }
            break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        Log.e("code:", "" + resultCode);
    }

    @Override
    public void onClick(View view) {
        // Each picker view opens the dialog over its own list with the type number that
        // onItemAction switches on.
        switch (view.getId()) {
            case R.id.btnSave:
                if (validateRoleSelected()) {
                    saveRoles();
                }
                break;
            case R.id.tvRights:
                showPermissionDialog(rightList, 0);
                break;
            case R.id.tvProjectTypes:
                showPermissionDialog(projectTypeList, 1);
                break;
            case R.id.tvBranches:
                showPermissionDialog(branchList, 2);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_set_installer_user_role, container, false);
        readArguments();
        bindViews(rootView);

        // The lists are cleared before loading because LoadRolesTask appends with addAll;
        // recreating the view would otherwise duplicate every entry. roleCategories was already
        // reset in bindViews.
        if (apiClient.isNetworkAvailable()) {
            roleList.clear();
            rightList.clear();
            branchList.clear();
            projectTypeList.clear();
            statusList.clear();
            statusCategories.clear();
            new LoadRolesTask().execute(ApiConfig.ApiEndpoints.coworkerRoleDetail, "" + coworkerId);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The host must be a HomePage when isProfessional is false and a ProfessionalHomePage
        // otherwise, or the cast throws. When this view goes away, the title is set to fixed text.
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setText("Assign Role To Coworker");
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
            }
        } else {
            if (getActivity() != null) {
                ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
                activity.homeTitle.setText("Assign Role To Coworker");
                activity.tabsLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.spinnerRole:
                // Position 0 is the placeholder row, so it clears the choice instead of storing
                // its "-1" id.
                if (position != 0)
                    selectedRoleId = roleCategories.get(position).getId();
                else
                    selectedRoleId = "";
                break;
            case R.id.spinnerStatus:
                // Status rows carry no placeholder, so every position is stored directly.
                selectedStatusId = statusCategories.get(position).getId();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the coworker's name as the title; in the HomePage branch it also hides the header
        // and the tabs.
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setText(userName);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).headerLayout.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                (((ProfessionalHomePage) getActivity()).homeTitle).setText(userName);
            }
        }

    }


    /**
     * Fetches the coworker's current role data. Its execute arguments are the endpoint, then the
     * coworker id.
     */
    class LoadRolesTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
            progressHelper.show();
        }

        @Override
        protected String doInBackground(String... uri) {

            ParamMap requestMap = new ParamMap();
            requestMap.putValue("coworker_id", uri[1]);

            // The form holds only coworker_id. It is signed over its JSON form and sent with the
            // stored "token" preference.
            String response = apiClient.postForm(uri[0], requestMap, apiClient.requestHelper.sign("" + apiClient.toJson(requestMap)), prefs.getValue(context, "token"));
            return response;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.e("getuserwisedata:", result);

            try {
                JSONObject jsonObject = new JSONObject(result);
                // Only a "type" of "ok", in any case, fills the lists; otherwise the server's
                // "msg" is toasted. Any exception while parsing, such as a missing array, is only
                // logged, and the views keep whatever was set before it.
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {

                    /*get result*/
                    JSONObject resObj = jsonObject.getJSONObject("result");
                    JSONArray roleArray = resObj.getJSONArray("role");
                    JSONArray rightArray = resObj.getJSONArray("insright");
                    JSONArray projectTypeArray = resObj.getJSONArray("project_types");
                    JSONArray branchArray = resObj.getJSONArray("branches");
                    JSONArray statusArray = resObj.getJSONArray("status");


                    Type listType = new TypeToken<ArrayList<UserWiseRole>>() {
                    }.getType();
                    roleList.addAll(new Gson().fromJson(roleArray.toString(), listType));
                    rightList.addAll(new Gson().fromJson(rightArray.toString(), listType));
                    projectTypeList.addAll(new Gson().fromJson(projectTypeArray.toString(), listType));
                    branchList.addAll(new Gson().fromJson(branchArray.toString(), listType));
                    statusList.addAll(new Gson().fromJson(statusArray.toString(), listType));

                    // A missing key leaves the enabled state unchanged. "1" disables picking
                    // project types, and any other value enables it.
                    if (resObj.has("projecttype_disable")) {
                        if (resObj.getString("projecttype_disable").equals("1")) {
                            projectTypesView.setEnabled(false);
                        } else
                            projectTypesView.setEnabled(true);
                    }

                    String rights = "";
                    for (int i = 0; i < rightList.size(); i++) {
                        if (rightList.get(i).getAssign().equals("1")) {
                            rights += rightList.get(i).getValue() + ", ";
                        }
                    }

                    // Unlike onItemAction(), an empty selection here leaves the label text from
                    // the layout unchanged.
                    if (rights.length() > 2) {
                        rights = rights.substring(0, rights.length() - 2);
                        rightsView.setText(rights);
                    }


                    rights = "";
                    for (int i = 0; i < projectTypeList.size(); i++) {
                        if (projectTypeList.get(i).getAssign().equals("1")) {
                            rights += projectTypeList.get(i).getValue() + ", ";
                        }
                    }

                    if (rights.length() > 2) {
                        rights = rights.substring(0, rights.length() - 2);
                        projectTypesView.setText(rights);
                    }


                    rights = "";
                    for (int i = 0; i < branchList.size(); i++) {
                        if (branchList.get(i).getAssign().equals("1")) {
                            rights += branchList.get(i).getValue() + ", ";
                        }
                    }

                    if (rights.length() > 2) {
                        rights = rights.substring(0, rights.length() - 2);
                        branchesView.setText(rights);
                    }

                    // Role rows are appended after the placeholder, and each numeric id becomes a
                    // string.
                    for (int i = 0; i < roleList.size(); i++) {
                        Category category = new Category();
                        category.setId("" + roleList.get(i).getId());
                        category.setName(roleList.get(i).getValue());
                        roleCategories.add(category);
                    }

                    for (int i = 0; i < statusList.size(); i++) {
                        Category category = new Category();
                        category.setId("" + statusList.get(i).getId());
                        category.setName(statusList.get(i).getValue());
                        statusCategories.add(category);
                    }


                    CategorySpinnerAdapter adapter = new CategorySpinnerAdapter(getActivity(), roleCategories);
                    roleSpinner.setAdapter(adapter);


                    // Only the first role flagged "1" is selected. The i + 1 skips the
                    // placeholder, so roleList index 2 becomes spinner row 3. If no role is
                    // flagged, the spinner stays on the placeholder and selectedRoleId stays
                    // empty.
                    for (int i = 0; roleList.size() > i; i++) {
                        if (roleList.get(i).getAssign().equalsIgnoreCase("1")) {
                            roleSpinner.setSelection(i + 1);
                            break;
                        }
                    }

                    CategoryAdapter aadapter = new CategoryAdapter(getActivity(), statusCategories);
                    statusSpinner.setAdapter(aadapter);


                    // There is no offset here, because the status rows have no placeholder.
                    for (int i = 0; statusList.size() > i; i++) {
                        if (statusList.get(i).getAssign().equalsIgnoreCase("1")) {
                            statusSpinner.setSelection(i);
                            break;
                        }
                    }

                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }

            // This sits after the try/catch, so the loading dialog closes on error replies and on
            // parse failures alike.
            progressHelper.dismiss();
        }
    }


    /**
     * Sends the chosen role, status and id lists for the coworker. Its execute arguments follow
     * the order built in saveRoles.
     */
    class SaveRoleTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... uri) {

            ParamMap requestMap = new ParamMap();
            requestMap.putValue("coworker_id", uri[1]);
            requestMap.putValue("role", uri[2]);
            requestMap.putValue("insright", uri[3]);
            requestMap.putValue("project_types", uri[4]);
            requestMap.putValue("branches", uri[5]);
            // Rights, project types and branches go as the comma-joined strings from the collect
            // methods; an empty selection goes as "".
            requestMap.putValue("status", uri[6]);

            String response = apiClient.postForm(uri[0], requestMap, apiClient.requestHelper.sign("" + apiClient.toJson(requestMap)), prefs.getValue(context, "token"));
            return response;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
            progressHelper.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.e("getuserwisedata:", result);

            try {
                JSONObject jsonObject = new JSONObject(result);
                // On "ok", the server message is shown and the fragment leaves through the back
                // stack. Otherwise the message is shown and the form stays open, with its
                // selections kept, for another try.
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {

                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }

                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }

            progressHelper.dismiss();
        }
    }
}
