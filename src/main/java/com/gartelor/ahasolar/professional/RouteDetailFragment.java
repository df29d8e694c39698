/*
 * Shows the ordered stops of one route and lets the user act on each one: start it, open it on a
 * map, dial its mobile number, file a reached remark with a reason and an optional photo, or open
 * the project or lead behind it. onCreateView reads the route id, name and coworker id from the
 * arguments and the cached route parameters from Paper, then wires the list; loadRoutes then posts
 * the route id and fills routeDetails with the start point, then the projects and leads, then the
 * end point. The adapter reports taps through onItemAction with an action code, and each server
 * call runs in an AsyncTask that shows the shared progressHelper before its request and dismisses
 * it in onPostExecute. The remark dialog, the picker callbacks and onActivityResult share
 * remarkPhotoPath, photoStatus and reasonId, and the save task reads them when it builds its
 * request.
 */
package com.gartelor.ahasolar.professional;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.CategorySpinnerAdapter;
import com.gartelor.ahasolar.adapter.RouteDetailAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.ProjectItem;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.dialogs.ImageUploadDialog;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.listeners.PickerListener;
import com.gartelor.ahasolar.image.ImageCompressor;
import com.gartelor.ahasolar.model.Category;
import com.gartelor.ahasolar.model.MyLeadsDetails;
import com.gartelor.ahasolar.model.Permissions;
import com.gartelor.ahasolar.model.RouteDetailModel;
import com.gartelor.ahasolar.model.RouteParameters;
import com.gartelor.ahasolar.model.RouteProjectListModel;
import com.gartelor.ahasolar.model.RouteStatus;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scanlibrary.ScanActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import com.iceteck.silicompressorr.FileUtils;

import io.paperdb.Paper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own adapter listener, as the click handler for the recalculate button, as the
 * spinner selection listener for the reason list and as the picker listener for the attach dialog,
 * so all of these callbacks update the same fields.
 */
public class RouteDetailFragment extends SurveyFormFragment implements ItemActionListener, View.OnClickListener, AdapterView.OnItemSelectedListener, PickerListener {

    RecyclerView recyclerView;
    RouteDetailAdapter routeAdapter;
    private RouteParameters routeParameters;
    LinearLayoutManager layoutManager;
    TextView emptyView, totalDistanceView, totalTimeView;
    Button reCalculateButton;
    /**
     * Server id of the route, sent as a string with route requests; it stays 0 when the fragment
     * has no arguments.
     */
    int routeId;
    String routeName;
    private String coworkerId = "";
    private ItemActionListener routeListener;
    /**
     * The reached dialog that is currently open; SaveRouteDetailTask dismisses it after a
     * successful save.
     */
    private Dialog dialog;
    private ImageView selectedImageView;
    private FrameLayout fileContainer;
    private EditText commentInput;
    private TextView fileNameView;
    private Spinner reasonSpinner;
    /**
     * Created anew by each loadRoutes call and shown by showPhotoPicker; its gallery and camera
     * choices come back to this fragment.
     */
    private ImageUploadDialog attachDialog;
    /**
     * Upload limit in kilobytes, read from preferences and compared against picked file sizes in
     * onActivityResult.
     */
    private String uploadSizeLimit;
    /**
     * Backing list shared with routeAdapter by reference, so it is changed in place and followed
     * by notifyDataSetChanged rather than replaced; index 0 is the start point and the last index
     * the end point when the server sends both.
     */
    private ArrayList<RouteDetailModel> routeDetails = new ArrayList<>();
    /**
     * totalPages starts at 0 and nothing in this class raises it, and isLoading is never set to
     * true, so the scroll listener's page check stays false.
     */
    private int totalPages = 0;
    private int currentPage = 1;
    private boolean isLoading = false;
    private ArrayList<RouteProjectListModel> routeProjects = new ArrayList<>();
    /**
     * Spinner data for the reached dialog, placeholder first; loadReasons clears and refills it
     * each time the dialog opens.
     */
    private ArrayList<Category> reasons = new ArrayList<>();
    /**
     * Id of the reason picked in the spinner, or empty while the placeholder at index 0 is
     * selected; validateComment rejects the empty value.
     */
    private String reasonId = "";
    /**
     * Path or URL of the remark photo shown in the dialog; a value starting with http is treated
     * as already on the server and is not uploaded again.
     */
    private String remarkPhotoPath = "";
    private ArrayList<MyLeadsDetails> leads = new ArrayList<>();
    /**
     * Sent to the server as isDelete with the save request. It becomes 1 when a new photo is
     * attached or when an http or empty stored photo is removed, 0 when a removed photo was a
     * local path, and 0 again at each reload.
     */
    private String photoStatus = "0";
    /**
     * Short timer that defers the size check of a gallery file by 500 ms while the progress dialog
     * is visible.
     */
    CountDownTimer photoTimer = null;
    /**
     * File path resolved from the picked gallery Uri, read again when the timer fires.
     */
    String selectedFilePath = null;

    /**
     * Checks the reason first and the comment second, so only one toast shows per tap. A comment
     * made only of spaces counts as empty because it is trimmed. Returns true only when both
     * values are present.
     */
    private boolean validateComment() {
        boolean isValid = false;
        if (reasonId == null || reasonId.equals("")) {
            Toast.makeText(context, getResources().getString(R.string.please_select_reason), Toast.LENGTH_LONG).show();
        } else {
            if (commentInput.getText().toString().trim().length() == 0) {
                Toast.makeText(context, getResources().getString(R.string.please_enter_comment), Toast.LENGTH_LONG).show();
            } else {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * Missing arguments leave routeId at 0, routeName null and coworkerId empty; the route
     * parameters are read from Paper in either case, and loadReasons reads their reason list
     * later.
     */
    private void readArguments() {
        if (getArguments() != null) {
            routeId = getArguments().getInt("route_id", 0);
            routeName = getArguments().getString("route_name", "");
            coworkerId = getArguments().getString("coworker_id", "");
        }
        routeParameters = Paper.book().read("getRouteParameters");

    }

    /**
     * Resets the remark state and the attach dialog, then fetches the whole route again. It runs
     * at startup and after each successful save, so the list always restarts from empty instead of
     * merging rows.
     */
    private void loadRoutes() {
        photoStatus = "0";
        remarkPhotoPath = "";
        reasonId = "";
        attachDialog = new ImageUploadDialog();
        attachDialog.setListener(this);
        // An empty stored limit falls back to 5120 KB; a null value is left unchanged.
        uploadSizeLimit = prefs.getValue(context, "upload_image_limit");
        if (uploadSizeLimit != null && uploadSizeLimit.length() == 0) {
            uploadSizeLimit = "5120";
        }
        if (apiClient.isNetworkAvailable()) {
            // The list is cleared and redrawn before the request so stale rows are not shown while
            // the task runs; the task appends to this same list.
            routeDetails.clear();
            routeAdapter.notifyDataSetChanged();
            // The second parameter is the route id as a string; because true is passed, the task
            // shows and dismisses the progress dialog itself.
            new LoadRouteDetailTask(true).execute(ApiConfig.ApiEndpoints.ROUTE_DETAIL, "" + routeId);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Binds the header views and the list. routeDetails is handed to the adapter by reference, so
     * later additions only need notifyDataSetChanged.
     */
    private void initViews(View rootView) {
        Permissions mPermissionService = Paper.book().read("mPermissionService", new Permissions(false, false, false));
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewRouteDetail);
        emptyView = (TextView) rootView.findViewById(R.id.textView_no_record_found);
        totalDistanceView = (TextView) rootView.findViewById(R.id.tvTotalDistance);
        totalTimeView = (TextView) rootView.findViewById(R.id.tvTotalTime);
        reCalculateButton = (Button) rootView.findViewById(R.id.btnReCalculate);

        routeListener = this;
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        routeAdapter = new RouteDetailAdapter(context, routeDetails, routeListener);
        recyclerView.setAdapter(routeAdapter);
        reCalculateButton.setOnClickListener(this);

        // Near-end check: with 5 children on screen starting at position 15 and 20 items, 5 + 15
        // >= 20, so currentPage advances if totalPages is larger. firstVisiblePosition is -1 when
        // nothing is laid out, and the third check skips that case. No request is sent from here.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = layoutManager.getChildCount();
                int itemCount = layoutManager.getItemCount();
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                if (!isLoading) {
                    if (visibleItemCount + firstVisiblePosition >= itemCount) {
                        if (firstVisiblePosition >= 0) {
                            if (totalPages > currentPage) {
                                currentPage = currentPage + 1;
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Picks the detail request by the row's route type: exactly "Project" fetches project detail
     * by projectLeadId, and any other type is treated as a lead. The matching task then replaces
     * this fragment.
     */
    private void openRouteItem(int position) {
        if(routeDetails.get(position).getRouteType().equals("Project")) {
            new LoadProjectDetailTask().execute(ApiConfig.ApiEndpoints.PROJECT_DETAIL, "" + routeDetails.get(position).getProjectLeadId());
        }else{
            new LoadLeadDetailTask().execute(ApiConfig.ApiEndpoints.LEAD_DETAIL, "" + routeDetails.get(position).getProjectLeadId());
        }

    }

    /**
     * Builds the remark dialog for one row and prefills it with that row's saved reason, comment
     * and photo. The views it finds are stored in fields so that onActivityResult and the picker
     * callbacks can update this same dialog later.
     */
    private void showReachedDialog(final int position) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_reached);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Rebuilds the reasons list before the spinner adapter is created below, so the spinner
        // starts with the placeholder at index 0.
        loadReasons();
        Window window = dialog.getWindow();
        // Copies the current window attributes and overrides only size and gravity, so the dialog
        // wraps its content and sits centered.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        commentInput = dialog.findViewById(R.id.editTextComment);
        Button cancel = dialog.findViewById(R.id.buttonCancle);
        Button save = dialog.findViewById(R.id.buttonSave);
        LinearLayout pickPhoto = dialog.findViewById(R.id.llSelectPhoto);
        ImageView deleteSelected = dialog.findViewById(R.id.ivDeleteFile);
        fileContainer = dialog.findViewById(R.id.flDisplayFile);
        selectedImageView = dialog.findViewById(R.id.imageViewSelected);
        fileNameView = dialog.findViewById(R.id.textViewFileName);

        reasonSpinner = dialog.findViewById(R.id.spinner_select_reason);
        CategorySpinnerAdapter reasonAdapter = new CategorySpinnerAdapter(getActivity(), reasons);
        reasonSpinner.setAdapter(reasonAdapter);
        reasonSpinner.setOnItemSelectedListener(this);

        // Values come from the tapped row, so opening the dialog for another row replaces the
        // prefilled text, reason and photo.
        String reasonIdFromEvent = routeDetails.get(position).getReason_id();
        String commentFromEvent = routeDetails.get(position).getComments();
        // The row's existing photo becomes the current photo, so saving without changes keeps it;
        // the save task skips an http value.
        remarkPhotoPath = routeDetails.get(position).getRemarkPhoto();
        commentInput.setText("" + commentFromEvent);
        if (remarkPhotoPath != null && !remarkPhotoPath.equals("")) {
            Glide.with(getActivity()).load(remarkPhotoPath).placeholder(R.drawable.photoview_placeholder).into(selectedImageView);
            fileContainer.setVisibility(View.VISIBLE);
        }
        // Selects the entry whose id matches the saved reason, compared case-insensitively, and
        // the selection reaches reasonId through onItemSelected. If nothing matches, the
        // placeholder stays selected and the user must pick a reason.
        for (int j = 0; reasons.size() > j; j++) {
            if (reasons.get(j).getId().equalsIgnoreCase(reasonIdFromEvent)) {
                reasonSpinner.setSelection(j);
                break;
            }
        }

        // Offers gallery and camera sources but not documents.
        pickPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhotoPicker(true, true, false);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Clears the preview and the current path. For example, a stored http URL yields
        // photoStatus 1, so the next save carries isDelete 1, while a stored local path yields 0.
        deleteSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(routeDetails.get(position).getRemarkPhoto() != null && !routeDetails.get(position).getRemarkPhoto().equals("") && !routeDetails.get(position).getRemarkPhoto().startsWith("http")) {
                    photoStatus = "0";
                }else{
                    photoStatus = "1";
                }
                remarkPhotoPath = "";
                fileNameView.setText(getResources().getString(R.string.select_file));
                fileContainer.setVisibility(View.GONE);
            }
        });

        // Reads the row's route id and id at tap time, along with the current reasonId field; the
        // task itself reads the photo path from remarkPhotoPath later.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless both a reason and a comment are present, and this check
                // runs before the network check.
                if (validateComment()) {
                    if (apiClient.isNetworkAvailable()) {
                        // This is the row's own route id, not the fragment's routeId field.
                        int routeId = routeDetails.get(position).getRouteId();
                        int id = routeDetails.get(position).getId();
                        String remarks = commentInput.getText().toString().trim();
                        String reasonId = RouteDetailFragment.this.reasonId;
                        new SaveRouteDetailTask().execute(ApiConfig.ApiEndpoints.COMPLETE_ROUTE, "" + routeId, "" + id, remarks, reasonId, photoStatus);
                    } else {
                        Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Tapping the preview opens the current photo, whether a local path or a URL, in a larger
        // view.
        selectedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApiClient.showImageDialog(context, remarkPhotoPath);
            }
        });

        // Shown only after all listeners are attached.
        dialog.show();

    }

    /**
     * Action codes from the adapter: 0 starts the route at this stop, 1 opens the map, 2 dials the
     * mobile number, 3 opens the remark dialog and 4 opens the project or lead; any other code is
     * ignored.
     */
    @Override
    public void onItemAction(int position, int action) {
        switch (action){
            case 0:
                try {
                    // Replaces the cached routeDetail list with the current rows before leaving;
                    // the map screen receives only a position, which is an index into these rows.
                    Paper.book().delete("routeDetail");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Paper.book().write("routeDetail", routeDetails);
                try {

                // getLatitude returns a boxed value, so a missing coordinate fails while unboxing.
                // The generic catch below absorbs that failure, and the route is not started.
                double latitude = routeDetails.get(position).getLatitude();
                double longitude = routeDetails.get(position).getLongitude();
                String projectLeadId = String.valueOf(routeDetails.get(position).getProjectLeadId());
                // Sends the stop's coordinates as the start position; the task opens the map only
                // when the server answers ok.
                new StartRouteTask(position).execute(ApiConfig.ApiEndpoints.START_ROUTE, "" + routeId, projectLeadId, "" + latitude, "" + longitude);
                }catch(NumberFormatException e)
                {
                    e.printStackTrace();
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    Paper.book().delete("routeDetail");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Paper.book().write("routeDetail", routeDetails);
                try {
                    // Fails before opening the map when the location is missing
                    routeDetails.get(position).getLatitude().doubleValue();
                    routeDetails.get(position).getLongitude().doubleValue();
                    // The selected route and stop ids are also written to static ApiConfig fields,
                    // which makes them visible app-wide and not only in the argument bundle.
                    ApiConfig.selectedRouteId = ""+routeId;
                    ApiConfig.selectedProjectLeadId = ""+routeDetails.get(position).getProjectLeadId();
                    Fragment fragment = new RouteMapFragment();
                    Bundle args = new Bundle();
                    args.putInt("position",position);
                    args.putString("route_name",routeName);
                    args.putString("route_type",routeDetails.get(position).getRouteType());
                    fragment.setArguments(args);
                    // Navigates through professionalHomePage rather than this fragment's own
                    // replaceFragment, unlike the recalculate and detail flows.
                    professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }catch(NumberFormatException e)
                {
                    e.printStackTrace();
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    // ACTION_DIAL opens the dialer with the number filled in; it needs no call
                    // permission and does not place the call.
                    String mobile = routeDetails.get(position).getMobile();
                    String uri = "tel:" + mobile;
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
                    startActivity(intent);
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case 3:
                showReachedDialog(position);
                break;
            case 4:
                openRouteItem(position);
                break;
        }
    }

    /**
     * Converts every row, start and end points included, into RouteProjectListModel entries and
     * caches them under routeSelectedList. It then caches the first and last rows under
     * routeStartEndPoint and opens RearrangeRouteFragment in recalculate mode. onClick calls it
     * only with a non-empty list; with one row, the start and end entries are the same object.
     */
    private void recalculateRoute(){
        routeProjects.clear();
        for(int i=0; i<routeDetails.size(); i++) {
            RouteProjectListModel projectListModel = new RouteProjectListModel();
            projectListModel.setId("" + routeDetails.get(i).getProjectLeadId());
            // Rows with an empty name fall back to their title.
            projectListModel.setName(routeDetails.get(i).getName().isEmpty()?routeDetails.get(i).getTitle():routeDetails.get(i).getName());
            projectListModel.setAddress(routeDetails.get(i).getAddress());
            projectListModel.setLatitude("" + routeDetails.get(i).getLatitude());
            projectListModel.setLongitude("" + routeDetails.get(i).getLongitude());
            // Search type is 1 for projects and 2 for everything else, using the same "Project"
            // check as openRouteItem.
            projectListModel.setSearchType(routeDetails.get(i).getRouteType().equals("Project")?1:2);
            projectListModel.setScheduletime(routeDetails.get(i).getScheduletime());
            routeProjects.add(projectListModel);
        }
        try {
            Paper.book().delete("routeSelectedList");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The entry is deleted and rewritten rather than merged, so it holds exactly the current
        // rows.
        Paper.book().write("routeSelectedList", routeProjects);
        ArrayList<RouteDetailModel> startEndPoints = new ArrayList<RouteDetailModel>();
        // The first and last rows are used as start and end points, matching where
        // LoadRouteDetailTask places them.
        startEndPoints.add(routeDetails.get(0));
        startEndPoints.add(routeDetails.get(routeDetails.size()-1));
        Paper.book().write("routeStartEndPoint", startEndPoints);
        Fragment fragment = new RearrangeRouteFragment();
        Bundle args = new Bundle();
        args.putString("isRecalculate","yes");
        // Every value is passed as a string, including the route id that this fragment itself
        // receives as an int.
        args.putString("route_id","" + routeId);
        args.putString("routeName","" + routeName);
        args.putString("coworker_id","" + coworkerId);
        fragment.setArguments(args);
        replaceFragment(fragment,true,FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    @Override
    public void onClick(View view) {
        // Recalculation needs at least one row to take the start and end points from.
        if (view.getId() == R.id.btnReCalculate && !routeDetails.isEmpty()) {
            recalculateRoute();
        }

    }

    /**
     * Rebuilds reasons with a placeholder whose id is -1 at index 0, followed by one entry per
     * cached route reason in server order. onItemSelected maps index 0 to an empty reasonId, so
     * the placeholder id is never sent.
     */
    private void loadReasons() {
        reasons.clear();
        Category defaultReason = new Category();
        defaultReason.setId("-1");
        defaultReason.setName("Select Reason");
        reasons.add(defaultReason);

        // routeParameters must already be cached when the dialog opens; the list is read from it
        // again each time.
        for (int i = 0; i < routeParameters.getGetRouteParameters().getReasons().size(); i++) {
            RouteStatus status = routeParameters.getGetRouteParameters().getReasons().get(i);
            Category category = new Category();
            category.setId("" + status.getId());
            category.setName(status.getText());
            reasons.add(category);
        }
    }

    /**
     * Parses the project detail response into a ProjectItem, stores it in Paper as project_vo,
     * drops the cached survey models and opens InstallerProjectFragment. Any required key that is
     * absent makes getString throw JSONException, which stops the navigation and is only logged.
     * customer_mobile and is_external are optional, and is_external defaults to 0.
     */
    private void openProjectDetail(String result) {
        try {
            // The response is parsed again here even though the calling task already checked its
            // type.
            JSONObject resultObject = new JSONObject(result);
            ProjectItem projectVO = new ProjectItem();
            JSONObject project = resultObject.getJSONObject("result");
            projectVO.name = project.getString("name");
            projectVO.address = project.getString("address");
            projectVO.city = project.getString("city");
            projectVO.state = project.getString("state");
            projectVO.country = project.getString("country");
            projectVO.id = project.getString("id");
            projectVO.cusType = project.getString("cus_type");
            projectVO.projTime = project.getString("proj_time");
            projectVO.projDate = project.getString("proj_date");
            projectVO.capacity = project.getString("capacity");
            projectVO.latitude = project.getString("lat");
            projectVO.longitude = project.getString("lon");
            projectVO.projectCreator = project.getString("projectcreator");
            projectVO.stateId = project.getString("state_id");
            projectVO.stages = project.getString("stages");

            // customerMobile is left unset when the key is absent.
            if (project.has("customer_mobile")) {
                projectVO.customerMobile = project.getString("customer_mobile");
            }

            if (project.has("is_external")) {
                projectVO.isExternal = project.getString("is_external");
            } else {
                projectVO.isExternal = "0";
            }
            // Sets the stored building id to 1 and hides the host's remove icon and tabs before
            // the project screen opens.
            prefs.setValue(getActivity(), "building_id", "1");
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).removeIcon.setVisibility(View.GONE);
                ((ProfessionalHomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            }

            Fragment fragment = new InstallerProjectFragment();
            Bundle args = new Bundle();
            args.putString("id", projectVO.id);
            // The project id and name are stored in preferences as well as in the arguments.
            prefs.setValue(getActivity(), "proj_id", projectVO.id);
            args.putString("proj_name", projectVO.name);
            prefs.setValue(getActivity(), "proj_name", projectVO.name);
            args.putString("proj_address", projectVO.address);
            args.putString("proj_city", projectVO.city);
            args.putString("proj_cus_type", projectVO.cusType);
            args.putString("proj_time", projectVO.projTime);
            args.putString("proj_city_state_country", projectVO.city + ", " + projectVO.state + ", " + projectVO.country);
            args.putString("proj_date", projectVO.projDate);
            args.putString("isFromMap", "yes");
            args.putString("route_name", routeName);
            args.putString("previous_screen_header", "" + routeName);
            fragment.setArguments(args);

            // The project item is cached before the two survey model entries are removed and the
            // screen is replaced.
            Paper.book().write("project_vo", projectVO);
            Paper.book().delete("SiteSurveyTwoModel");
            Paper.book().delete("SiteSurveyFourModel");
            replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: arguments and cached parameters are read before the views are wired, and the
     * adapter must exist before loadRoutes calls notifyDataSetChanged on it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_route_detail, container, false);
        readArguments();
        initViews(rootView);
        loadRoutes();
        return rootView;
    }

    /**
     * Passes the allowed sources as arguments and shows the dialog created in loadRoutes; the same
     * instance is reused for each call until the next reload.
     */
    private void showPhotoPicker(boolean isGallery, boolean isCamera, boolean isDocument) {
        Bundle args = new Bundle();
        args.putBoolean("isGallery", isGallery);
        args.putBoolean("isCamera", isCamera);
        args.putBoolean("isDocument", isDocument);
        attachDialog.setArguments(args);
        // Shown through the activity's fragment manager under the tag "dialog".
        attachDialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    /**
     * Runs the inherited gallery picker, then closes the chooser.
     */
    @Override
    public void onGalleryClick() {
        pickImage();
        attachDialog.dismiss();
    }

    /**
     * Runs the inherited camera launcher, then closes the chooser.
     */
    @Override
    public void onCameraClick() {
        openCamera();
        attachDialog.dismiss();
    }

    /**
     * Left empty; showPhotoPicker is only ever called here with isDocument set to false.
     */
    @Override
    public void onDocumentClick() {

    }

    /**
     * Handles three ways a remark photo arrives: a camera shot that passes through ScanActivity
     * first, a gallery file checked against the size limit after a short delay, and a cropped
     * image. Each successful branch sets remarkPhotoPath, sets photoStatus to 1 and shows the
     * preview in the dialog opened by showReachedDialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any camera result other than RESULT_CANCELED is passed to ScanActivity
        // under request 10001.
        if (requestCode == 100 && resultCode != Activity.RESULT_CANCELED) {
            /** image capture */

            String absolutePath = data.getStringExtra("imagePath");
            // The camera's image path is turned into a file Uri and back into an absolute path
            // before it is handed to ScanActivity.
            selectedUri = Uri.fromFile(new File(absolutePath));
            String path = getPathFromUri(selectedUri);
            String cameraFile = new File(path).getAbsolutePath();
            Intent i = new Intent(getActivity(), ScanActivity.class);
            i.putExtra("external_image_path", cameraFile);
            // ScanActivity's answer comes back under 10001 and is handled by the next branch.
            startActivityForResult(i, 10001);

        } else if (requestCode == 10001 && resultCode == Activity.RESULT_OK && data != null) {
            // The scanned image path replaces any earlier photo, and the name shown is its last
            // path segment.
            remarkPhotoPath = data.getStringExtra("scannedResult");
            photoStatus = "1";
            fileContainer.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(remarkPhotoPath).placeholder(R.drawable.photoview_placeholder).into(selectedImageView);
            fileNameView.setText("Name: " + new File(remarkPhotoPath).getName());
        } else if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {
            /** selected file */
            Uri selectedFile = data.getData();
            if (selectedFile != null) {
                // FileUtils resolves the content Uri to a file path.
                selectedFilePath = FileUtils.getPath(context, selectedFile);
            }
            if (selectedFilePath != null) {

                progressHelper = new LoadingDialog(context, "Please Wait...");
                progressHelper.show();

                // A single 500 ms countdown, ticking every 200 ms with no work per tick, lets the
                // progress dialog appear before onFinish does the size check.
                photoTimer = new CountDownTimer(500, 200) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        // Checked again because the timer fires later than the assignment.
                        if (selectedFilePath != null) {
                            long fileSize = fileSizeKb(selectedFilePath);
                            // Both values are in kilobytes. With the default limit of 5120, a 3000
                            // KB file is used as is, while an 8000 KB file goes through
                            // compressImage, and the compressed path is shown and kept.
                            long fileLimit = Integer.valueOf(uploadSizeLimit);
                            String filePath;
                            if (fileSize <= fileLimit) {
                                filePath = selectedFilePath;
                            } else {
                                filePath = ApiClient.compressImage(context, selectedFilePath);
                            }
                            fileContainer.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(filePath).placeholder(R.drawable.photoview_placeholder).into(selectedImageView);
                            remarkPhotoPath = filePath;
                            photoStatus = "1";
                            // The text after the last slash is shown as the file name, for example
                            // /sdcard/a/b.jpg gives b.jpg.
                            String fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
                            fileNameView.setText("Name: " + fileName);
                            if (progressHelper != null) {
                                progressHelper.dismiss();
                            }
                        }
                    }
                }.start();

            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    // The cropped bitmap is saved through apiClient and measured. For example, a
                    // 4000 KB file under a 5120 limit goes through ImageCompressor, and the output
                    // path becomes remarkPhotoPath; a larger file only produces the toast below.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);
                    String path = apiClient.saveSurveyImage(bitmap);
                    long fileSize = fileSizeKb(path);
                    long fileLimit = Integer.valueOf(uploadSizeLimit);
                    if (fileSize <= fileLimit) {
                        final File f = new File(path);
                        try {
                            ImageCompressor compressor = new ImageCompressor(context);
                            File compressedImage = compressor.compress(f);
                            remarkPhotoPath = compressedImage.getAbsolutePath();
                            photoStatus = "1";
                            fileContainer.setVisibility(View.VISIBLE);
                            // The preview shows the cropped Uri, while the stored path points at
                            // the compressed copy.
                            selectedImageView.setImageURI(resultUri);
                            String fileName = remarkPhotoPath.substring(remarkPhotoPath.lastIndexOf('/') + 1);
                            fileNameView.setText("Name: " + fileName);
                        } catch (IOException e) {
                            // A failed compression clears the current photo path; a failed bitmap
                            // read below does the same.
                            remarkPhotoPath = "";
                            e.printStackTrace();
                        }

                    } else {
                        // The message includes the limit, and the previous remark photo stays in
                        // place.
                        Toast.makeText(context, "Selected File is too big,Please select file less than " + uploadSizeLimit + " kb", Toast.LENGTH_LONG).show();

                    }
                } catch (IOException e) {
                    remarkPhotoPath = "";
                    Log.e("E", e.toString());
                }
            }
        }
    }

    /**
     * Restores the My Route title on the host when the view is torn down. The host is a HomePage
     * or a ProfessionalHomePage depending on isProfessional, and different title views are changed
     * for each.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).leftTitle.setText(getString(R.string.my_route));
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.my_route));
                ((ProfessionalHomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Index 0 is the placeholder added in loadReasons, so it clears reasonId; picking index 2
     * stores the id of the second cached reason.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (i != 0) {
            reasonId = reasons.get(i).getId();
        } else {
            reasonId = "";
        }
    }

    /**
     * Shows the route name as the host title each time this screen returns to the front; it is the
     * counterpart of onDestroyView.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setText(routeName);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
            }
        } else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(routeName);
                ((ProfessionalHomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Posts the remark for one stop as a file upload request. The params are, in order, the
     * endpoint, route id, row id, remarks, reason id and photoStatus, and the last one is sent as
     * isDelete.
     */
    class SaveRouteDetailTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("route_id", params[1]);
            paramMap.putValue("id", params[2]);
            paramMap.putValue("remarks", params[3]);
            paramMap.putValue("reason_id", params[4]);
            paramMap.putValue("isDelete", params[5]);
            // Only a local file is attached; an empty path or an http URL, such as an unchanged
            // server photo, sends no file.
            if (remarkPhotoPath != null && !remarkPhotoPath.equals("") && !remarkPhotoPath.startsWith("http")) {
                paramMap.putValue("remark_photo", remarkPhotoPath);
            }
            // The signature covers the JSON form of the same parameter map, so every field must be
            // added before signing; the token comes from stored preferences.
            return apiClient.postFiles(params[0], paramMap, apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)), prefs.getValue(context, "token"));

        }

        /**
         * On ok, the dialog closes and loadRoutes fetches the route again, which also resets
         * reasonId, remarkPhotoPath and photoStatus. On any other type, the dialog stays open and
         * the server message is shown. A response that is not valid JSON is only logged.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressHelper.dismiss();
            Log.e("complete route:", result);
            try {
                JSONObject resultObject = new JSONObject(result);
                if (resultObject.getString("type").equalsIgnoreCase("ok")) {
                    Toast.makeText(context, resultObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    loadRoutes();

                } else {
                    Toast.makeText(context, resultObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }
    }

    /**
     * Fetches the route and appends its rows to routeDetails in display order: the first start/end
     * point, then the projects and leads, then the second start/end point.
     */
    class LoadRouteDetailTask extends AsyncTask<String, String, String> {
        /**
         * Decides whether this task shows and dismisses the progress dialog; loadRoutes always
         * passes true.
         */
        boolean showProgress = false;
        public LoadRouteDetailTask(boolean showProgress) {
            this.showProgress = showProgress;
        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            // Only the route id is sent; the endpoint comes from params[0].
            paramMap.putValue("route_id", params[1]);
            return apiClient.postForm(params[0], paramMap, apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)), prefs.getValue(context, "token"));

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // progressHelper is shared by all tasks, so this dismisses whichever dialog was
            // created last.
            if (showProgress) {
                progressHelper.dismiss();
            }
            Log.e("route detail:", result);
            try {

                JSONObject resultObject = new JSONObject(result);
                // The outer object carries type and msg, and the route data sits under result.
                if (resultObject.getString("type").equalsIgnoreCase("ok")) {
                    resultObject = resultObject.getJSONObject("result");

                    // The recalculate button is shown only when the server sends is_recalculate as
                    // "1".
                    if(resultObject.getString("is_recalculate").equals("1")) {
                        reCalculateButton.setVisibility(View.VISIBLE);
                    }else {
                        reCalculateButton.setVisibility(View.GONE);

                    }
                    try{
                        // total_duration is read as seconds: 9000 gives 150 minutes, which is over
                        // 59, so the text is "2 Hours 30 Min", while 1800 gives "30 Min". A
                        // failure in this block only skips the totals, not the list.
                        int totalDuration = resultObject.getInt("total_duration");
                        String duration = "";
                        if(totalDuration / 60 > 59){
                            duration = totalDuration / 60 / 60 + " Hours " + (totalDuration / 60) % 60 + " Min";
                        }else{
                            duration = totalDuration / 60 + " Min ";
                        }
                        totalDistanceView.setText(resultObject.getString("total_distance"));
                        totalTimeView.setText(duration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    JSONArray  startEndPointsJson = resultObject.getJSONArray("start_end_points");
                    ArrayList<RouteDetailModel> startEndPoints = new ArrayList<RouteDetailModel>();
                    Type startEndPointsType = new TypeToken<ArrayList<RouteDetailModel>>() {}.getType();
                    Gson gsonStartEndPoints = new Gson();
                    // Start and end points use the same row model as the stops; if a point is
                    // missing, that end of the list is simply left off.
                    startEndPoints.addAll((ArrayList<RouteDetailModel>) gsonStartEndPoints.fromJson(startEndPointsJson.toString(), startEndPointsType));
                    if(startEndPoints.size() > 0)
                    routeDetails.add(startEndPoints.get(0));

                    // Projects and leads keep the server's order and follow the start point.
                    JSONArray jsonArray = resultObject.getJSONArray("projects_lead");

                    Type projectsLeadType = new TypeToken<ArrayList<RouteDetailModel>>() {
                    }.getType();
                    Gson gson = new Gson();
                    routeDetails.addAll((ArrayList<RouteDetailModel>) gson.fromJson(jsonArray.toString(), projectsLeadType));

                    if(startEndPoints.size() > 1)
                    routeDetails.add(startEndPoints.get(1));

                    // The empty view is shown only when no rows at all were added.
                    if (routeDetails.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        routeAdapter.notifyDataSetChanged();
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }

                } else {
                    Toast.makeText(context, resultObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (showProgress) {
                progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
                progressHelper.show();
            }
        }
    }
    /**
     * Tells the server that the route has started at a stop, sending the endpoint, route id,
     * project or lead id and the stop's latitude and longitude, then opens RouteMapFragment for
     * that stop on an ok answer. The position is stored in the task because the map opens only
     * after the response arrives.
     */
    class StartRouteTask extends AsyncTask<String, String, String> {
        int position  = 0;
        public StartRouteTask(int position) {
            this.position = position;
        }
        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("route_id", params[1]);
            paramMap.putValue("project_lead_id", params[2]);
            paramMap.putValue("start_latitude", params[3]);
            paramMap.putValue("start_longitude", params[4]);
            return apiClient.postForm(params[0], paramMap, apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)), prefs.getValue(context, "token"));

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressHelper.dismiss();

            Log.e("save route:", result);
            try {
                JSONObject resultObject = new JSONObject(result);
                if (resultObject.getString("type").equalsIgnoreCase("ok")) {
                    Toast.makeText(context, resultObject.getString("msg"), Toast.LENGTH_SHORT).show();

                    Fragment fragment = new RouteMapFragment();
                    Bundle args = new Bundle();
                    args.putInt("position",position);
                    args.putString("route_name",routeName);
                    // The row is looked up again when the response arrives, so it must still be at
                    // the same position in routeDetails.
                    args.putString("route_type",routeDetails.get(position).getRouteType());
                    fragment.setArguments(args);
                    professionalHomePage.replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                } else {
                    Toast.makeText(context, resultObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
            progressHelper.show();
        }
    }

    /**
     * Fetches one lead by id and wraps the single result object in a JSON array so Gson can parse
     * it as a list of MyLeadsDetails. It then opens GenerateLeadFragment for the first entry.
     */
    class LoadLeadDetailTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("leadid", params[1]);
            return apiClient.postForm(params[0], paramMap, apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)), prefs.getValue(context, "token"));

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressHelper.dismiss();

            Log.e("lead detail:", result);
            try {
                JSONObject resultObject = new JSONObject(result);
                if (resultObject.getString("type").equalsIgnoreCase("ok")) {
                    JSONObject lead = resultObject.getJSONObject("result");
                    JSONArray leadArray = new JSONArray();
                    leadArray.put(lead);
                    Gson gson = new GsonBuilder().create();
                    leads.clear();
                    // Replaces the leads field with the newly parsed list; the clear just before
                    // it only empties the old list.
                    leads = (ArrayList<MyLeadsDetails>) gson.fromJson(leadArray.toString(), new TypeToken<List<MyLeadsDetails>>() {}.getType());
                    // An empty parse result leaves the screen unchanged without any message.
                    if (leads.size() > 0) {
                        Fragment fragment = new GenerateLeadFragment();
                        Bundle args = new Bundle();
                        args.putString("lead_id", leads.get(0).getId());
                        args.putString("IsOfflineLead", "no");
                        args.putString("isFromMap", "yes");
                        args.putString("route_name", routeName);
                        fragment.setArguments(args);
                        replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    }
                } else {
                    Toast.makeText(context, resultObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }
    }

    /**
     * Fetches one project by id and, on an ok answer, hands the raw response to openProjectDetail,
     * which parses it again and navigates; any other answer shows the server message.
     */
    class LoadProjectDetailTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("projectid", params[1]);
            return apiClient.postForm(params[0], paramMap, apiClient.requestHelper.sign("" + apiClient.toJson(paramMap)), prefs.getValue(context, "token"));

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressHelper.dismiss();

            Log.e("project detail:", result);
            try {
                JSONObject resultObject = new JSONObject(result);
                if (resultObject.getString("type").equalsIgnoreCase("ok")) {
                    openProjectDetail(result);
                } else {
                    Toast.makeText(context, resultObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }

        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }
    }

}
