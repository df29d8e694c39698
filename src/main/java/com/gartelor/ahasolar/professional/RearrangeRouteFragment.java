/*
 * This fragment lets the user order, remove and save a set of projects as one driving route.
 * loadArguments reads the bundle and the Paper-stored project list and start/end points, and
 * initViews wires the drag-and-swipe list and the header buttons. Once start and end coordinates
 * are known, loadRouteData turns selectedProjects into waypoints, and DirectionsTask fetches
 * directions, reorders displayedProjects by the returned waypoint order and sums the totals. The
 * create button either saves directly when recalculating or opens a dialog for coworker and name;
 * saveRoute then builds the JSON that SaveRouteTask posts. The progress dialog is shown by
 * loadRouteData and dismissed by DirectionsTask, or at once in requestDirections when there are no
 * waypoints.
 */
package com.gartelor.ahasolar.professional;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.CategorySpinnerAdapter;
import com.gartelor.ahasolar.adapter.RearrangeProjectAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.fragments.MapLocationFragment;
import com.gartelor.ahasolar.callback.DragStarter;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.callback.ItemMoveListener;
import com.gartelor.ahasolar.model.Category;
import com.gartelor.ahasolar.model.RouteDetailModel;
import com.gartelor.ahasolar.model.RouteParameters;
import com.gartelor.ahasolar.model.RouteProjectListModel;
import com.gartelor.ahasolar.model.RouteStatus;
import com.gartelor.ahasolar.model.route.Route;
import com.gartelor.ahasolar.util.ItemMoveCallback;
import com.evotarsolar.app.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.paperdb.Paper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, swipe, drag, move and spinner listener, so the adapter and dialogs call
 * straight back into the list-editing methods below.
 */
public class RearrangeRouteFragment extends SurveyFormFragment implements View.OnClickListener, ItemActionListener, DragStarter, ItemMoveListener, AdapterView.OnItemSelectedListener {

    Button createRouteButton;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    RearrangeProjectAdapter selectedAdapter;
    ItemTouchHelper touchHelper;
    /**
     * Project coordinates in selectedProjects order. Created in initViews, so initViews must run
     * before loadRouteData fills it.
     */
    ArrayList<LatLng> waypoints;
    String routeId, routeName;
    Dialog saveDialog;
    /**
     * Read from Paper in loadArguments; showSaveDialog takes the coworker choices from it.
     */
    RouteParameters routeParameters;
    private Spinner coworkerSpinner;
    private EditText startPointField;
    private EditText startPointAddressField;
    private EditText endPointField;
    private EditText endPointAddressField;
    private EditText routeNameField;
    private ItemActionListener moveCallback;
    private ItemMoveListener swipeCallback;
    /**
     * Index 0 holds the start point and index 1 the end point; onActivityResult pads the list so
     * both indexes exist before writing.
     */
    private ArrayList<RouteDetailModel> startEndPoints = new ArrayList<>();
    /**
     * Order sent to the directions service; every index in waypointOrder points into this list.
     */
    private ArrayList<RouteProjectListModel> selectedProjects = new ArrayList<>();
    /**
     * Backing list of the adapter and the order saveRoute sends; DirectionsTask rebuilds it from
     * selectedProjects using waypointOrder.
     */
    private ArrayList<RouteProjectListModel> displayedProjects = new ArrayList<>();
    /**
     * Returned by the directions service; entry i is the selectedProjects index shown at position
     * i.
     */
    private List<Integer> waypointOrder;
    /**
     * Parsed directions routes; only the first route is read, and its legs supply the distances
     * and durations.
     */
    private ArrayList<Route> routes = new ArrayList<>();
    /**
     * Sums over every leg of the first route, including the legs to and from the start and end
     * points; filled by DirectionsTask before saving.
     */
    private Integer totalDistance;
    private Integer totalDuration;
    /**
     * Set after a successful save so onDestroyView shows the route list title instead of the
     * selection title.
     */
    private boolean routeSaved = false;
    /**
     * Sent as the optimize flag, so the service reorders waypoints while this is true. Pressing
     * Edit sets it to false, which keeps the user's drag order on the next request.
     */
    private boolean isReadOnly = true;
    /**
     * Passed to setTargetFragment so onActivityResult only handles results from the location
     * picker opened here.
     */
    private int requestCode = 1;
    /**
     * Tells onActivityResult whether a returned location fills the start or the end fields.
     */
    private Boolean isStartPointSelection = true;
    /**
     * Coordinates picked in this session, kept as strings; an empty value means no point was
     * picked, and requestDirections and saveRoute then fall back to startEndPoints.
     */
    String startLatitude ="";
    String endLatitude = "";
    String startLongitude = "";
    String endLongitude = "";
    /**
     * "yes" when an existing route is being edited. This switches the button text, skips the save
     * dialog and sends route_id.
     */
    String isRecalculate = "no";
    /**
     * Spinner entries, where position 0 is a placeholder added in showSaveDialog.
     */
    private ArrayList<Category> coworkers = new ArrayList<>();
    /**
     * An empty value means no coworker is chosen, which blocks validateInput.
     */
    private String coworkerId = "";



    /**
     * Checks the coworker first and then the name, so only one toast shows at a time. Returns true
     * only when both are present.
     */
    private boolean validateInput() {

        if (coworkerId!=null && !coworkerId.equals("")) {
            if (routeNameField.getText().toString().trim().length() == 0) {
                Toast.makeText(context, getResources().getString(R.string.please_enter_route_name), Toast.LENGTH_LONG).show();
            } else
                return true;
        } else
            Toast.makeText(context, getResources().getString(R.string.please_select_coworker), Toast.LENGTH_LONG).show();

        return false;
    }


    /**
     * Reads the whole response body into one string. Any exception is logged and an empty string
     * is returned, so DirectionsTask fails at JSON parsing and its catch logs it.
     */
    private String downloadUrl(String strUrl) throws IOException {

        String data ="";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;

        try{
            URL url = new URL(strUrl);

            // Creating an http connection to communicate with url
            urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();

            // readLine drops line breaks, so the lines are joined without separators; JSON content
            // does not depend on them.
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb  = new StringBuffer();

            String line = "";
            while( ( line = br.readLine())  != null){
                sb.append(line);
            }

            data = sb.toString();
            Log.d("downloadUrl", data.toString());
            br.close();

        }catch(Exception e){
            Log.d("Exception", e.toString());
        }finally{
            // Stream and connection are released even when reading failed.
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }
    /**
     * Builds the directions request from start, end and waypoints and runs it in the background.
     * With no waypoints no task would dismiss the dialog, so it is dismissed here.
     */
    private void requestDirections() {
        if(waypoints.size()>0) {

            // An empty address field leaves that end at latitude 0, longitude 0.
            LatLng latLngStart = new LatLng(0,0);
            LatLng latLngEnd = new LatLng(0,0);

            if(!startPointAddressField.getText().toString().trim().isEmpty()) {
                // When recalculating, the coordinates come from startEndPoints read from Paper;
                // otherwise they come from the strings returned by the location picker.
                latLngStart = new LatLng(Double.parseDouble((isRecalculate.equals("yes")?startEndPoints.get(0).getLatitude().toString():startLatitude)), Double.parseDouble((isRecalculate.equals("yes"))?startEndPoints.get(0).getLongitude().toString():startLongitude));
            }
            if(!endPointAddressField.getText().toString().trim().isEmpty()) {
                latLngEnd = new LatLng(Double.parseDouble((isRecalculate.equals("yes"))?startEndPoints.get(1).getLatitude().toString():endLatitude), Double.parseDouble((isRecalculate.equals("yes"))?startEndPoints.get(1).getLongitude().toString():endLongitude));
            }
            String waypointsUrl = buildDirectionsUrl(latLngStart, latLngEnd);
            Log.d("onMapClick", waypointsUrl.toString());
            new DirectionsTask().execute(waypointsUrl);
        } else {
            progressHelper.dismiss();
        }
    }

    /**
     * %7C is the URL-encoded "|" separator. For example, waypoints (1,2) and (3,4) with isReadOnly
     * true give "waypoints=optimize:true%7C1.0,2.0%7C3.0,4.0%7C", and the optimize prefix is added
     * only before the first point.
     */
    private String buildDirectionsUrl(LatLng origin, LatLng dest) {
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
        String waypointsString = "";

        for (int i = 0; i < waypoints.size(); i++) {
            LatLng point = waypoints.get(i);
            if (i == 0)
                waypointsString = "waypoints=optimize:" + isReadOnly + "%7C";
            waypointsString += point.latitude + "," + point.longitude + "%7C";
        }

        String output = str_origin + "&" + str_dest;

        //Building the parameters to the web service
        String parameters = output + "&sensor=true&mode=driving&" + waypointsString + "&" + "key=" + getResources().getString(R.string.google_maps_key);

        // Building the url to the web service
        String url = ApiConfig.MAPS_URL + "maps/api/directions/json?" + parameters;

        return url;
    }

    /**
     * Must run before initViews, which reads isRecalculate, startEndPoints and selectedProjects.
     * Missing Paper entries default to empty lists.
     */
    private void loadArguments() {
        if (getArguments() != null) {
            Bundle args = getArguments();
            isRecalculate =args.getString("isRecalculate");
            routeId = args.getString("route_id","");
            routeName = args.getString("routeName","");
            coworkerId = args.getString("coworker_id","");
        }
        routeParameters = Paper.book().read("getRouteParameters");
        selectedProjects = Paper.book().read("routeSelectedList", new ArrayList<RouteProjectListModel>());
        startEndPoints = Paper.book().read("routeStartEndPoint", new ArrayList<RouteDetailModel>());
    }

    /**
     * loadRouteData builds the waypoints from the selected projects and requests the directions
     *
     */
    private void loadRouteData() {

        // This dialog is dismissed by DirectionsTask.onPostExecute, or at once without waypoints.
        progressHelper = new LoadingDialog(getActivity(),"Please Wait...");
        progressHelper.show();

        // Cleared first so rerunning, for example after Done or a new location pick, does not
        // duplicate waypoints.
        waypoints.clear();
        for (int i = 0; i < selectedProjects.size(); i++) {
            // Project coordinates are stored as strings and parsed here; the waypoint index equals
            // the project's index in selectedProjects.
            LatLng latLng = new LatLng(Double.parseDouble(selectedProjects.get(i).getLatitude()), Double.parseDouble(selectedProjects.get(i).getLongitude()));

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            waypoints.add(latLng);
            markerOptions.title(selectedProjects.get(i).getName());
            markerOptions.snippet(selectedProjects.get(i).getAddress());
        }

        requestDirections();
    }


    /**
     * Creates waypoints, wires the list with drag support and, on the professional home page, sets
     * the map and Edit header buttons.
     */
    private void initViews(View view) {

        waypoints = new ArrayList<LatLng>();
        moveCallback = this;
        swipeCallback = this;

        startPointField = view.findViewById(R.id.editTextStartPoint);
        startPointAddressField = view.findViewById(R.id.editTextStartPointAddress);
        endPointField = view.findViewById(R.id.editTextEndPoint);
        endPointAddressField = view.findViewById(R.id.editTextEndPointAddress);
        createRouteButton = view.findViewById(R.id.btnCreateRoute);
        if(isRecalculate.equalsIgnoreCase("yes")){
            createRouteButton.setText(getResources().getString(R.string.update_route));
        }
        recyclerView = view.findViewById(R.id.recyclerViewSelectedProject);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_line));

        // This fragment is passed as the action, drag and move listener, so swipes and drags come
        // back to onItemAction, startDrag and moveItem.
        selectedAdapter = new RearrangeProjectAdapter(context, displayedProjects, moveCallback, RearrangeRouteFragment.this, swipeCallback);
        // ItemMoveCallback wraps the adapter and is attached through ItemTouchHelper; startDrag
        // uses the same helper.
        ItemMoveCallback callback = new ItemMoveCallback(selectedAdapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(selectedAdapter);
        recyclerView.addItemDecoration(dividerItemDecoration);

        startPointAddressField.setOnClickListener(this);
        endPointAddressField.setOnClickListener(this);
        createRouteButton.setOnClickListener(this);

        // When recalculating, the first stored entry is treated as the start point and removed, so
        // only projects stay as waypoints.
        if (startEndPoints.size() > 0 && isRecalculate.equalsIgnoreCase("yes")) {
            startPointAddressField.setText(startEndPoints.get(0).getAddress());
            startPointField.setText(startEndPoints.get(0).getTitle());
            selectedProjects.remove(0);
        }
        // Likewise, the last stored entry is treated as the end point and removed.
        if (startEndPoints.size() > 1 && isRecalculate.equalsIgnoreCase("yes")) {
            endPointAddressField.setText(startEndPoints.get(1).getAddress());
            endPointField.setText(startEndPoints.get(1).getTitle());
            selectedProjects.remove(selectedProjects.size() - 1);
        }
        if(isProfessional && getActivity()!=null) {
            final ProfessionalHomePage home = (ProfessionalHomePage) getActivity();
            // Stores the current selectedProjects under routeSelectedList, then opens
            // RouteMapFragment, passing the recalculate details when editing.
            home.mapIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Paper.book().delete("routeSelectedList");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    Paper.book().write("routeSelectedList", selectedProjects);
                    RouteMapFragment fragment = new RouteMapFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("isRecalculate", isRecalculate);
                    if (isRecalculate.equalsIgnoreCase("yes")) {
                        bundle.putString("route_id", "" + routeId);
                        bundle.putString("routeName", "" + routeName);
                        bundle.putString("coworker_id", "" + coworkerId);
                    }
                    fragment.setArguments(bundle);
                    replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }
            });
            // Toggles between edit and done. "Edit" marks every row editable and turns off
            // optimization. "Done" clears the old results and requests directions again, using the
            // selectedProjects order left by moveItem and onItemAction.
            home.headerEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (home.headerEditButton.getText().toString().equalsIgnoreCase("Edit")) {
                        int size = displayedProjects.size();
                        for (int i = 0; i < size ; i++) {
                            RouteProjectListModel model = displayedProjects.get(i);
                            model.setEditable(true);
                            displayedProjects.set(i, model);
                        }
                        home.headerEditButton.setText("Done");
                        isReadOnly = false;
                        selectedAdapter.notifyDataSetChanged();
                    } else {
                        // Clearing the list before loadRouteData empties the visible list until
                        // DirectionsTask repopulates it.
                        displayedProjects.clear();
                        routes.clear();
                        waypoints.clear();
                        if (waypointOrder != null)
                            waypointOrder.clear();
                        loadRouteData();
                    }
                }
            });
        }
    }

    /**
     * showSaveDialog is used to show Custom dialog to Save Route
     *
     */
    private void showSaveDialog() {

        // Builds a fresh dialog on each call; the centred wrap-content window is set up before its
        // views are read.
        saveDialog = new Dialog(context);
        saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        saveDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        saveDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        saveDialog.setContentView(R.layout.dialog_save_route);
        saveDialog.setCancelable(true);
        saveDialog.setCanceledOnTouchOutside(true);

        Window window = saveDialog.getWindow();
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        // Cleared so reopening the dialog does not append the coworkers a second time.
        coworkers.clear();
        routeNameField = saveDialog.findViewById(R.id.etRouteName);
        Button saveButton = saveDialog.findViewById(R.id.buttonSave);
        Button cancelButton = saveDialog.findViewById(R.id.buttonCancle);
        coworkerSpinner = saveDialog.findViewById(R.id.spCoworker);
        coworkerSpinner.setOnItemSelectedListener(this);

        if (isRecalculate.equalsIgnoreCase("yes")) {
            routeNameField.setText(routeName);
        }

        // Placeholder at position 0 with id "-1"; onItemSelected maps position 0 to an empty
        // coworkerId, so it never passes validation.
        Category category =  new Category();
        category.setId("-1");
        category.setName("Select Coworker");
        coworkers.add(category);
        // Assumes routeParameters and its coworker list were stored in Paper; each coworker's id
        // is turned into a string for Category.
        for (int i = 0; i < routeParameters.getGetRouteParameters().getCoworker().size(); i++) {
            RouteStatus dto = routeParameters.getGetRouteParameters().getCoworker().get(i);
            Category category2 =  new Category();
            category2.setId(""+dto.getId());
            category2.setName(dto.getText());
            coworkers.add(category2);
        }

        CategorySpinnerAdapter adapter = new CategorySpinnerAdapter(getActivity(), coworkers);
        coworkerSpinner.setAdapter(adapter);

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Saves only after a coworker and a non-blank name are given; the trimmed name is
                // sent.
                if (validateInput()) {
                    saveRoute(routeNameField.getText().toString().trim());
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                saveDialog.dismiss();
            }
        });
        saveDialog.show();
    }

    /**
     * saveRoute is used to create selected Projects in a Single Route
     *
     */
    private void saveRoute(String routeName) {

        // Builds two JSON arrays, one per project and one for the start and end points, and passes
        // them with the totals to SaveRouteTask.
        if (apiClient.isNetworkAvailable()) {

            JSONArray jsonArray = new JSONArray();
            // Project i is paired with leg i+1, because leg 0 runs from the start to the first
            // project. With 3 projects, legs 0 to 3 exist, and project 2 gets leg 3, its distance
            // to the end point. Any exception only skips that project's entry.
            for (int i = 0; i < displayedProjects.size(); i++) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("distance", routes.get(0).getLegs().get(i + 1).getDistance().getValue());
                    jsonObject.put("ideal_duration", routes.get(0).getLegs().get(i + 1).getDuration().getValue());
                    jsonObject.put("projectID", displayedProjects.get(i).getId());
                    jsonObject.put("type", displayedProjects.get(i).getSearchType());
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (NullPointerException e1) {
                    e1.printStackTrace();
                }catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            JSONArray jsonArray1 = new JSONArray();
            try {
                JSONObject jsonStart = new JSONObject();
                jsonStart.put("title", startPointField.getText().toString().trim().isEmpty()?"Start Point":startPointField.getText().toString().trim());
                jsonStart.put("address", startPointAddressField.getText().toString().trim());
                // An empty picked coordinate falls back to the stored start point, as in
                // recalculate mode. A missing entry throws IndexOutOfBoundsException, which aborts
                // the save with a toast.
                jsonStart.put("longitude", "" + (startLongitude.isEmpty() ?startEndPoints.get(0).getLongitude() : startLongitude));
                jsonStart.put("latitude", "" + (startLatitude.isEmpty() ?startEndPoints.get(0).getLatitude() : startLatitude));
                jsonStart.put("distance", ""+routes.get(0).getLegs().get(0).getDistance().getValue());
                jsonStart.put("ideal_duration", ""+routes.get(0).getLegs().get(0).getDuration().getValue());
                // Type "1" marks the start and "2" the end. The end carries zero distance and
                // duration, since no leg leaves it.
                jsonStart.put("type", "1");

                JSONObject jsonEnd = new JSONObject();

                jsonEnd.put("title", endPointField.getText().toString().trim().isEmpty()?"End Point":endPointField.getText().toString().trim());
                jsonEnd.put("address", endPointAddressField.getText().toString().trim());
                jsonEnd.put("longitude", "" + (endLongitude.isEmpty() ? startEndPoints.get(1).getLongitude() : endLongitude));
                jsonEnd.put("latitude", "" + (endLatitude.isEmpty() ? startEndPoints.get(1).getLatitude() : endLatitude));
                jsonEnd.put("distance", "0");
                jsonEnd.put("ideal_duration", "0");
                jsonEnd.put("type", "2");

                jsonArray1.put(jsonStart);
                jsonArray1.put(jsonEnd);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                Toast.makeText(context, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                return;
            }
            Log.e("+++++++++++jsonArray:", "" + jsonArray.toString());
            // Argument order must match the params indexes read in SaveRouteTask.doInBackground.
            new SaveRouteTask().execute(ApiConfig.Urls.TOKEN_URL,routeName,"" + totalDistance, "" + totalDuration, jsonArray.toString(), coworkerId, jsonArray1.toString());

        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * onItemMove is used to rearrange item on drag
     *
     * @param fromPosition
     * @param toPosition
     */
    @Override
    public void moveItem(int fromPosition, int toPosition) {

        // Copies the shown order into selectedProjects first, so both lists get the same swaps and
        // the next directions request uses the dragged order.
        selectedProjects.clear();
        selectedProjects.addAll(displayedProjects);
        // Adjacent swaps shift the item one step at a time. For example, moving 0 to 2 in [A,B,C]
        // gives [B,A,C] and then [B,C,A].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(displayedProjects, i, i + 1);
                Collections.swap(selectedProjects, i , i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(displayedProjects, i, i - 1);
                Collections.swap(selectedProjects, i , i -1);
            }
        }
        selectedAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * onItemDismiss is used to Delete item on swipe
     *
     * @param position
     */
    @Override
    public void onItemAction(int position, int direction) {

        // Removes from selectedProjects the entries whose id matches the swiped row, then removes
        // the row itself. The swipe direction is not used.
        for (int i = 0; i < displayedProjects.size(); i++) {
            for (int j = 0; j < selectedProjects.size(); j++) {
                if (displayedProjects.get(position).getId().equals(selectedProjects.get(j).getId())) {
                    selectedProjects.remove(j);
                }
            }
        }
        displayedProjects.remove(position);
        selectedAdapter.notifyDataSetChanged();
    }

    /**
     * startDrag is used to drag UI on Touch
     *
     * @param viewHolder
     */
    @Override
    public void startDrag(RearrangeProjectAdapter.RearrangeHolder viewHolder) {
        // Called by the adapter when a row's drag starts; it hands the holder to the same
        // ItemTouchHelper attached in initViews.
        touchHelper.startDrag(viewHolder);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Handles the location returned by MapLocationFragment as the extras address, lat and lon.
        // A null or empty address changes nothing.
        if (requestCode == this.requestCode && data != null) {

            try {
                String address = data.getStringExtra("address");
                String latitude = data.getStringExtra("lat");
                String longitude = data.getStringExtra("lon");

                if (address != null && address.length() != 0) {

                    if (isStartPointSelection) {

                        this.startLatitude = latitude;
                        this.startLongitude = longitude;
                        startPointAddressField.setText(address);

                        // Ensures index 0 exists before it is updated.
                        if (startEndPoints.size() == 0)
                            startEndPoints.add(new RouteDetailModel());

                        RouteDetailModel model = startEndPoints.get(0);
                        model.setAddress(address);
                        // Empty coordinate strings leave the model's stored value unchanged.
                        if (!latitude.isEmpty())
                            model.setLatitude(Double.valueOf(latitude));
                        if (!longitude.isEmpty())
                            model.setLongitude(Double.valueOf(longitude));
                        startEndPoints.set(0, model);

                    } else {

                        this.endLatitude = latitude;
                        this.endLongitude = longitude;

                        endPointAddressField.setText(address);


                        // Pads the list so index 1 exists. With one entry, one is added; with
                        // none, both the start and end slots are added.
                        if (startEndPoints.size() == 1)
                            startEndPoints.add(new RouteDetailModel());

                        if (startEndPoints.size() == 0) {
                            startEndPoints.add(new RouteDetailModel());
                            startEndPoints.add(new RouteDetailModel());
                        }

                        RouteDetailModel model = startEndPoints.get(1);
                        model.setAddress(address);
                        if (!latitude.isEmpty())
                            model.setLatitude(Double.valueOf(latitude));
                        if (!longitude.isEmpty())
                            model.setLongitude(Double.valueOf(longitude));
                        startEndPoints.set(1, model);
                    }
                    // Persisted under the same key loadArguments reads, so the picked points
                    // outlive this fragment.
                    Paper.book().write("routeStartEndPoint", startEndPoints);
                    // Directions are fetched only once both a start and an end latitude have been
                    // picked in this session.
                    if (!startLatitude.trim().isEmpty() && !endLatitude.trim().isEmpty()) {
                        loadRouteData();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }
            // Restores the toolbar and reapplies the header setup done in onResume after returning
            // from the picker.
            toolbar.setVisibility(View.VISIBLE);
            onResume();
        }
    }

    /**
     * onClick listener in Fragment
     *
     * @param v
     */
    @Override
    public void onClick(View v) {

        // Both address fields open the same picker, and isStartPointSelection records which one
        // asked.
        Bundle bundle = new Bundle();

        switch (v.getId()) {

            case R.id.editTextStartPointAddress:

                isStartPointSelection = true;

                MapLocationFragment fragment = new MapLocationFragment();
                bundle.putBoolean("isLocation", true);
                fragment.setArguments(bundle);
                fragment.setTargetFragment(this, this.requestCode);
                replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                break;

            case R.id.editTextEndPointAddress:

                isStartPointSelection = false;

                MapLocationFragment fragment1 = new MapLocationFragment();
                bundle.putBoolean("isLocation", true);
                fragment1.setArguments(bundle);
                fragment1.setTargetFragment(this, this.requestCode);
                replaceFragment(fragment1, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                break;

            case R.id.btnCreateRoute:

                // When editing, the route is saved under its existing name and the coworker from
                // the arguments, without the dialog.
                if (isRecalculate.equalsIgnoreCase("yes")) {

                    saveRoute(routeName);

                } else {
                    // A point counts as missing only when both its latitude and longitude strings
                    // are empty.
                    if (startLatitude.equals("") && startLongitude.equals("")) {
                        Toast.makeText(context, "Please select Start Point", Toast.LENGTH_LONG).show();
                    } else if (endLatitude.equals("") && endLongitude.equals("")) {
                        Toast.makeText(context, "Please select End Point", Toast.LENGTH_LONG).show();
                    } else {
                        showSaveDialog();
                    }
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Order matters here: arguments and stored lists first, then views, then directions. A new
        // route waits until both points are picked.
        View view = inflater.inflate(R.layout.fragment_rearrange_selected_project, container, false);

        loadArguments();

        initViews(view);
        if (apiClient.isNetworkAvailable()) {
            if (isRecalculate.equals("yes")) {
                loadRouteData();
            }
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Resets the shared header: the title depends on whether the route was saved or is being
        // edited, and the route-only buttons are hidden.
        if (isProfessional && getActivity() != null) {

            ProfessionalHomePage home = (ProfessionalHomePage) getActivity();
            if (routeSaved) {
                home.homeTitle.setText(getResources().getString(R.string.my_route));
            } else if (isRecalculate.equalsIgnoreCase("yes")) {
                home.homeTitle.setText(routeName);
            } else {
                home.homeTitle.setText(getResources().getString(R.string.select_project));
            }
            home.mapIcon.setVisibility(View.GONE);
            home.headerEditButton.setVisibility(View.GONE);
            home.tabsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        switch (adapterView.getId()) {

            case R.id.spCoworker:
                // Position 0 is the placeholder, so it clears the selection instead of using id
                // "-1".
                if (position != 0) {
                    coworkerId = coworkers.get(position).getId();
                } else {
                    coworkerId = "";
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is set according to which activity hosts the fragment; the Edit button text
        // is reset to "Edit" each time.
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.organise_route));
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).headerIcon.setVisibility(View.GONE);
                ((HomePage) getActivity()).headerMenu.setVisibility(View.GONE);
            }
        } else if (getActivity() != null) {

            final ProfessionalHomePage home = (ProfessionalHomePage) getActivity();
            home.homeTitle.setText(getString(R.string.organise_route));
            home.mapIcon.setVisibility(View.VISIBLE);
            home.headerEditButton.setVisibility(View.VISIBLE);
            home.headerEditButton.setText("Edit");
        }
    }

    /**
     * Posts the route. params holds, in order, the URL, name, total distance, total duration,
     * project JSON, coworker id and start/end JSON.
     */
    class SaveRouteTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {

            ParamMap jsonParam = new ParamMap();
            jsonParam.putValue("route_name", params[1]);
            jsonParam.putValue("total_distance", params[2]);
            jsonParam.putValue("total_duration", params[3]);
            jsonParam.putValue("selected_points", params[4]);
            jsonParam.putValue("coworker_id", params[5]);
            jsonParam.putValue("start_end_points", params[6]);
            // Only an existing route sends its id.
            if (isRecalculate.equalsIgnoreCase("yes")) {
                jsonParam.putValue("route_id", routeId);
            }

            // The JSON form of the parameters is signed, and the post is sent with the stored
            // token.
            String RouteRequest = apiClient.requestHelper.sign(""+apiClient.toJson(jsonParam));
            String authToken = prefs.getValue(context,"token");
            String result = apiClient.postForm(params[0], jsonParam,RouteRequest,authToken);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing, so a malformed response still closes the dialog; parse
            // errors are only logged.
            progressHelper.dismiss();
            Log.e("project_info:", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                String type = jsonObject.getString("type");
                if (type.equalsIgnoreCase("ok")) {

                    routeSaved = true;
                    // The save dialog is only created for new routes, so it is dismissed only
                    // then.
                    if (!isRecalculate.equalsIgnoreCase("yes")) {
                        saveDialog.dismiss();
                    }
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (getFragmentManager() != null) {
                        // Two back stack entries are popped after a save. The stored start/end
                        // points are then deleted so the next route starts empty.
                        getFragmentManager().popBackStack();
                        getFragmentManager().popBackStack();
                        try{
                            Paper.book().delete("routeStartEndPoint");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces progressHelper, so onPostExecute dismisses this dialog.
            progressHelper = new LoadingDialog(getActivity(),"Please Wait...");
            progressHelper.show();
        }
    }

    /**
     * Downloads directions off the main thread, then reorders the list and computes totals on the
     * main thread.
     */
    private class DirectionsTask extends AsyncTask<String,Void, String> {


        @Override
        protected String doInBackground(String... url) {


            String data = "";

            try{
                // downloadUrl already returns an empty string on failure, so this catch only logs.
                data = downloadUrl(url[0]);
                Log.d("Background Task data", data.toString());
            }catch(Exception e){
                Log.d("Background Task",e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                JSONObject jsonObject1 = new JSONObject(result);
                if(jsonObject1.has("status")) {
                    String success = jsonObject1.getString("status");
                    // A denied request shows the service's error message. Parsing then continues,
                    // and the missing routes array throws into the catch.
                    if(success.equals("REQUEST_DENIED")) {
                        if(jsonObject1.has("error_message")) {
                            Toast.makeText(getActivity(), ""+jsonObject1.getString("error_message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                JSONArray rout = jsonObject1.getJSONArray("routes");
                routes.clear();
                Gson gson = new Gson();
                routes.addAll(gson.fromJson(rout.toString(), new TypeToken<ArrayList<Route>>() {
                }.getType()));
                // Throws when routes is empty; the catch logs it and the dialog is still dismissed
                // below.
                waypointOrder = routes.get(0).getWaypointOrder();
                routes.get(0).getLegs().get(0).getDistance();

                displayedProjects.clear();
                // Maps each shown position to a selectedProjects index. For example, [A,B,C] with
                // order [2,0,1] shows [C,A,B], while selectedProjects keeps its old order until
                // the next drag.
                for (int i = 0; i < waypointOrder.size(); i++) {
                    RouteProjectListModel model = selectedProjects.get(waypointOrder.get(i));
                    displayedProjects.add(model);
                }

                totalDistance = 0;
                totalDuration = 0;
                // Sums every leg, start to end. For example, 3 projects give 4 legs.
                for (int i = 0; i < routes.get(0).getLegs().size(); i++) {
                    totalDistance += routes.get(0).getLegs().get(i).getDistance().getValue();
                    totalDuration += routes.get(0).getLegs().get(i).getDuration().getValue();
                }
                Log.e("distance:", "" + String.valueOf(totalDistance));
                Log.e("duration:", "" + String.valueOf(totalDuration));
                // After an edit pass, rows return to read-only and the button text resets, but
                // isReadOnly itself stays false.
                if (!isReadOnly) {

                    for (int i = 0, size = displayedProjects.size(); i < size; i++) {
                        RouteProjectListModel model = displayedProjects.get(i);
                        model.setEditable(false);
                        displayedProjects.set(i, model);
                    }

                    ((ProfessionalHomePage)getActivity()).headerEditButton.setText("Edit");
                    selectedAdapter.notifyDataSetChanged();
                }
                selectedAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
            // Runs after the try, so the dialog closes on success and on any parsing error.
            progressHelper.dismiss();
        }
    }
}
