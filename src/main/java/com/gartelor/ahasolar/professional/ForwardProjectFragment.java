/*
 * Shows one project as a card, loads nearby installers into a checkable list, and forwards the
 * project to the installers the user ticks. onCreateView fills the card from either a SolarDetails
 * or a ProjectItem argument and starts FindInstallerTask, whose result fills the shared installers
 * list behind the list adapter. The host activity's search box runs SearchInstallerTask, which
 * rebuilds that list from the current selections plus the search hits. Row taps in
 * InstallerAdapter flip each Installer's selected flag and keep selectedInstallers in step, a long
 * press opens showInstallerDialog, and the submit bar joins the ticked ids for ForwardLeadTask,
 * which on success opens MyProjectsFragment. onResume sets up the host's title and search box, and
 * onDestroyView puts the host back afterwards.
 */
package com.gartelor.ahasolar.professional;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.InstallerIconsAdapter;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.DetailViewHolder;
import com.gartelor.ahasolar.config.Installer;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.ProjectItem;
import com.gartelor.ahasolar.config.SolarDetails;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.model.Permissions;
import com.evotarsolar.app.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uses the inherited apiClient, prefs, context, progressHelper and professionalHomePage; each
 * task's onPreExecute replaces progressHelper, so only the dialog of the most recently started
 * task is held there.
 */
public class ForwardProjectFragment extends SurveyFormFragment {

    LinearLayout projectsLayout;

    ListView installerList;
    TextView projectNameText, capacityText, addressText, cityText, customerTypeText, projectTimeText,
            dateText, iconText, noResultText;
    private ImageView deleteImage;
    LinearLayout submitLayout;

    /**
     * onCreateView sets exactly one of projectDetails and projectData, chosen by whether a
     * project_data argument exists; the submit handler reads projectData first and falls back to
     * projectDetails.
     */
    private ProjectItem projectDetails;
    private SolarDetails projectData;
    /**
     * Rebuilt by updateInstallerIds from selectedInstallers each time a search result arrives.
     */
    private ArrayList<String> installerIds;

    /**
     * Backing list for the installer ListView, shared by reference with each InstallerAdapter;
     * FindInstallerTask appends to it, SearchInstallerTask clears and refills it, and submit reads
     * each item's selected flag from it.
     */
    ArrayList<Installer> installers = new ArrayList<Installer>();
    /**
     * Mirrors the installers whose selected flag is on; rows append or remove here when toggled,
     * and a search puts these back at the top of the new list so earlier picks survive a new
     * query.
     */
    ArrayList<Installer> selectedInstallers = new ArrayList<>();


    /**
     * One holder field serves every adapter row; getView reassigns it on each bind, so it refers
     * only to the row being bound at that moment.
     */
    DetailViewHolder installerHolder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forward, container, false);
        projectsLayout = (LinearLayout) view.findViewById(R.id.linear_myproj);
        iconText = (TextView) view.findViewById(R.id.txt_icon);
        projectNameText = (TextView) view.findViewById(R.id.textView_project_name);
        capacityText = (TextView) view.findViewById(R.id.txtCapacity);
        addressText = (TextView) view.findViewById(R.id.txtraw_address);
        cityText = (TextView) view.findViewById(R.id.txtraw_city);
        customerTypeText = (TextView) view.findViewById(R.id.txtcus_type);
        projectTimeText = (TextView) view.findViewById(R.id.txtProj_time);
        noResultText = (TextView) view.findViewById(R.id.txt_no_result_found);
        dateText = (TextView) view.findViewById(R.id.textView_project_date);
        deleteImage = (ImageView) view.findViewById(R.id.imageview_delete_project);
        // No listener is set on the card's delete icon in this fragment, so it is hidden.
        deleteImage.setVisibility(View.GONE);
        submitLayout = (LinearLayout) view.findViewById(R.id.linearLayout_submit);
        installerList = (ListView)view.findViewById(R.id.list_installer);
        // Without arguments neither project object is set and no installer fetch starts; the card
        // keeps its layout defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            Permissions permissions = (Permissions) bundle.getSerializable("permission");
            if (permissions==null){
                permissions = new Permissions(false,false,false);
            }
            // A SolarDetails under project_data takes priority; otherwise the ProjectItem under
            // project_details is read and must be present.
            if(bundle.getParcelable("project_data") != null)
            {
                projectData = bundle.getParcelable("project_data");
                // The getters fill the card as follows: mobile fills the icon and name, email the
                // address line, address the city line, state the customer type, occupation the
                // time, zip code the date and city the capacity. The icon shows only the first
                // character, so mobile must be non-empty.
                iconText.setText("" + projectData.getMobile().charAt(0));
                projectNameText.setText(projectData.getMobile());
                addressText.setText(projectData.getEmail());
                cityText.setText(projectData.getAddress());
                customerTypeText.setText(projectData.getState());
                projectTimeText.setText(projectData.getOccupation());
                dateText.setText(projectData.getZipCode());
                capacityText.setText(String.format(getActivity().getString(R.string.value_kw), projectData.getCity()));

                // The second and third task arguments are sent as lat and lon; in this branch they
                // come from the country and date-of-birth getters.
                if (apiClient.isNetworkAvailable()) {
                    new FindInstallerTask().execute(ApiConfig.ApiEndpoints.FIND_INSTALLER,
                            projectData.getCountry(),
                            projectData.getDateOfBirth());
                } else {
                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                projectDetails = bundle.getParcelable("project_details");
                // The icon shows the first character of projectName, which must be non-empty.
                iconText.setText("" + projectDetails.projectName.charAt(0));
                projectNameText.setText(projectDetails.projectName);
                addressText.setText(projectDetails.address);
                cityText.setText(projectDetails.city);
                customerTypeText.setText(projectDetails.customerType);
                projectTimeText.setText(projectDetails.projectTime);
                dateText.setText(projectDetails.date);
                capacityText.setText(String.format(getActivity().getString(R.string.value_kw), projectDetails.capacity));

                if (apiClient.isNetworkAvailable()) {
                    // Here the lat and lon sent are the ProjectItem's own latitude and longitude.
                    new FindInstallerTask().execute(ApiConfig.ApiEndpoints.FIND_INSTALLER,
                            projectDetails.latitude,
                            projectDetails.longitude);
                } else {
                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // The search box belongs to the host activity; while it has focus the title is hidden, and
        // on losing focus the box collapses to its icon and the title returns.
        professionalHomePage.installerSearch.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Once the fragment is detached there is no activity to update, so the listener
                // does nothing.
                if (getActivity() == null)
                    return;
                ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
                if (hasFocus == true) {
                    professionalHomePage.homeTitle.setVisibility(View.INVISIBLE);
                } else {
                    professionalHomePage.installerSearch.setIconified(true);
                    professionalHomePage.homeTitle.setVisibility(View.VISIBLE);
                }
            }
        });

        // A search runs only on submit; text changes are ignored. The submitted query is also
        // stored in prefs under searchInstaller.
        professionalHomePage.installerSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                prefs.setValue(context, "searchInstaller", query);
                new SearchInstallerTask().execute(ApiConfig.ApiEndpoints.SEARCH_INSTALLER,
                        query);
                // Returning false leaves the SearchView to run its own default submit handling as
                // well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected installer ids joined with '#'
                String i="";
                // Walks installers rather than selectedInstallers, so id order follows the list:
                // ids 7, 9 and 12 with the first and third ticked give "7#12".
                for(int j = 0;j<installers.size();j++)
                {
                    if(installers.get(j).isSelected())
                    {
                        // The first id goes in bare so the joined string has no leading separator.
                        if(i.equals("")) {
                            i = i + installers.get(j).id;
                        }
                        else
                        {
                            i = i + "#" + installers.get(j).id;
                        }
                    }
                }

                // The joined string is saved even when empty, overwriting any earlier installer_id
                // value.
                prefs.setValue(context, "installer_id",i);

                Log.e("--------",i);
                // An empty string means nothing is ticked, so no request is sent and the user is
                // prompted instead.
                if(!i.equals("")) {
                    if (apiClient.isNetworkAvailable()) {
                        // When projectData is set, the proj_id sent is its name; otherwise it is
                        // the ProjectItem's projectId. The status sent is always "4004".
                        if (projectData != null) {
                            new ForwardLeadTask().execute(ApiConfig.ApiEndpoints.FORWARD_LEAD, "4004", projectData.getName(), i);
                        } else {
                            new ForwardLeadTask().execute(ApiConfig.ApiEndpoints.FORWARD_LEAD, "4004", projectDetails.projectId, i);
                        }

                    } else {
                        Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(context, "Please select atleast one Installer", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }



    @Override
    public void onDestroyView() {
        // Puts the host back after this screen: tabs and save button hidden, the search box
        // removed and the title reset to the proj_name value saved in prefs.
        super.onDestroyView();
        if (getActivity() == null)
            return;
        ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
        professionalHomePage.tabsLayout.setVisibility(View.GONE);
        professionalHomePage.saveButton.setVisibility(View.INVISIBLE);
        professionalHomePage.homeTitle.setText(prefs.getValue(getActivity(), "proj_name"));
        professionalHomePage.installerSearch.setVisibility(View.GONE);
    }


    @Override
    public void onResume() {
        // Runs on every return to this screen, so the title, search box and hint are set again
        // even after another fragment changed them.
        super.onResume();
        if (getActivity() == null)
            return;
        ProfessionalHomePage professionalHomePage = (ProfessionalHomePage) getActivity();
        professionalHomePage.leftTitle.setVisibility(View.GONE);
        professionalHomePage.homeTitle.setVisibility(View.VISIBLE);
        professionalHomePage.homeTitle.setText(getString(R.string.forward));
        // isLocationRequested is set only while the submit bar is visible and is not cleared
        // anywhere in this fragment.
        if (submitLayout.getVisibility() == View.VISIBLE)
            professionalHomePage.isLocationRequested = true;
        professionalHomePage.installerSearch.setVisibility(View.VISIBLE);
        professionalHomePage.installerSearch.setQueryHint("Search Installer");
    }

    /**
     * Looks the installer up by name, ignoring case, in the fragment's installers list. Each match
     * overwrites the dialog fields, so with duplicate names the last match is shown, and with no
     * match the dialog keeps the layout's defaults.
     */
    public void showInstallerDialog(String name)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_installer);

        TextView dialogName,dialogAddress,dialogCity,dialogState,dialogContact,dialogEmail,dialogFax;
        Button dialogOk;
        RatingBar dialogRating;
        RecyclerView recycle_installer;
        dialogName = (TextView) dialog.findViewById(R.id.dialog_name);
        dialogAddress = (TextView) dialog.findViewById(R.id.dialog_address);
        dialogCity = (TextView) dialog.findViewById(R.id.dialog_city);
        dialogState = (TextView) dialog.findViewById(R.id.dialog_state);
        dialogContact = (TextView) dialog.findViewById(R.id.dialog_contact);
        dialogEmail = (TextView) dialog.findViewById(R.id.dialog_email);
        dialogFax = (TextView) dialog.findViewById(R.id.dialog_fax);
        dialogOk = (Button) dialog.findViewById(R.id.dialogBtn_ok);
        dialogRating = (RatingBar) dialog.findViewById(R.id.dialog_rating_for_installer);
        recycle_installer = (RecyclerView)dialog.findViewById(R.id.recycler_installer_dialog);

        if(installers!=null && installers.size()>0)
        {
            for(int i = 0;i<installers.size();i++)
            {
                if(installers.get(i).installerName.equalsIgnoreCase(name))
                {
                    dialogName.setText(installers.get(i).installerName);
                    dialogAddress.setText(installers.get(i).address);
                    dialogCity.setText(installers.get(i).city);
                    dialogState.setText(installers.get(i).state);
                    dialogContact.setText(installers.get(i).contact);
                    dialogEmail.setText(installers.get(i).email);
                    dialogFax.setText(installers.get(i).faxNo);
                    // Indicator mode plus disabled makes the rating bar display-only, so the user
                    // cannot change the stars.
                    dialogRating.setActivated(false);
                    dialogRating.setIsIndicator(true);
                    dialogRating.setEnabled(false);

                    // If the progress drawable is not a LayerDrawable the cast throws and the
                    // empty catch keeps the default star colours.
                    try {
                        LayerDrawable stars = (LayerDrawable) dialogRating.getProgressDrawable();
                        // API 23 added the getColor overload that takes a theme; older versions
                        // use the one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.yellow, null), PorterDuff.Mode.SRC_ATOP); // for filled stars
                            stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.yellow, null), PorterDuff.Mode.SRC_ATOP); // for half filled stars
                        } else {
                            stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_ATOP); // for filled stars
                            stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_ATOP); // for half filled stars
                        }
                    } catch (Exception e)
                    {}
                    // When opened by a long press, the row was bound first, and binding has
                    // already replaced a null, empty or "null" rating with "0" in the model.
                    dialogRating.setRating(Float.parseFloat(installers.get(i).rating));

                    LinearLayoutManager lm = new LinearLayoutManager(getActivity());
                    lm.setOrientation(RecyclerView.HORIZONTAL);
                    recycle_installer.setLayoutManager(lm);
                    // The horizontal logo strip is shown only when the installer has at least one
                    // empanelled logo.
                    if(installers.get(i).logos.size()!=0) {
                        recycle_installer.setVisibility(View.VISIBLE);
                        InstallerIconsAdapter detailsAdapter = new InstallerIconsAdapter(installers.get(i).logos, getActivity(), 0, null);
                        recycle_installer.setAdapter(detailsAdapter);
                    }
                    else
                    {
                        recycle_installer.setVisibility(View.GONE);
                    }
                }
            }

        }

        dialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Holds the same list object passed in, so changes the fragment makes to installers show up
     * here after notifyDataSetChanged or when a new adapter is set.
     */
    public class InstallerAdapter extends BaseAdapter {

        Context context;
        ArrayList<Installer> installers = new ArrayList<>();

        public InstallerAdapter(Context context, ArrayList<Installer> installers) {
            this.context = context;
            this.installers = installers;
        }

        @Override
        public int getCount() {
            return installers.size();
        }

        @Override
        public Object getItem(int position) {
            return installers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are list positions, not installer ids.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Listeners are attached only when a row view is first inflated; recycled rows reuse
            // them and find their item through the view tag that every bind resets.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_installer, null);
                installerHolder = new DetailViewHolder();
                installerHolder.container = (LinearLayout) convertView.findViewById(R.id.linear_installer);
                installerHolder.titleView = (TextView) convertView.findViewById(R.id.rowtxt_installer);
                installerHolder.dateView = (TextView)convertView.findViewById(R.id.row_installerAddress1);
                installerHolder.timeView = (TextView) convertView.findViewById(R.id.row_installer_city);
                installerHolder.statusView = (TextView) convertView.findViewById(R.id.row_installer_state);
                installerHolder.checkBox = (CheckBox) convertView.findViewById(R.id.row_checkGreen);
                installerHolder.ratingBar = (RatingBar)convertView.findViewById(R.id.rating_for_installer);
                installerHolder.recyclerView = (RecyclerView)convertView.findViewById(R.id.recycler_installer);

                LinearLayoutManager lm = new LinearLayoutManager(getActivity());
                lm.setOrientation(RecyclerView.HORIZONTAL);
                installerHolder.recyclerView.setLayoutManager(lm);

                try {
                    LayerDrawable stars = (LayerDrawable) installerHolder.ratingBar.getProgressDrawable();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.yellow, null), PorterDuff.Mode.SRC_ATOP); // for filled stars
                        stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.yellow, null), PorterDuff.Mode.SRC_ATOP); // for half filled stars
                    } else {
                        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_ATOP); // for filled stars
                        stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_ATOP); // for half filled stars
                    }
                } catch (Exception e)
                {}

                // Tapping the row and tapping its checkbox run the same toggle.
                installerHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the position from the latest bind, so a recycled row
                        // toggles the item it currently shows.
                        int index = (int) v.getTag();
                        installers.get(index).setSelected(!installers.get(index).isSelected());
                        // selectedInstallers follows the flag: ticking appends the installer,
                        // unticking removes its first equal entry.
                        if (installers.get(index).isSelected()) {
                            selectedInstallers.add(installers.get(index));
                        } else {
                            if (selectedInstallers.size() != 0) {
                                selectedInstallers.remove(installers.get(index));
                            }
                        }
                        // Redraws rows so the checkbox matches the new flag, because setChecked at
                        // bind time reads it from the model.
                        notifyDataSetChanged();
                    }
                });

                installerHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        installers.get(index).setSelected(!installers.get(index).isSelected());
                        if (installers.get(index).isSelected()) {
                            selectedInstallers.add(installers.get(index));
                        } else {
                            if (selectedInstallers.size() != 0) {
                                selectedInstallers.remove(installers.get(index));
                            }
                        }
                        notifyDataSetChanged();
                    }
                });

                // Returning true consumes the long press, so the row's click listener does not
                // also toggle the selection.
                installerHolder.container.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Log.i("name = ", installers.get(position).installerName);
                        int index = (int) v.getTag();
                        showInstallerDialog(installers.get(index).installerName);
                        return true;
                    }
                });

                convertView.setTag(installerHolder);
            } else {
                installerHolder = (DetailViewHolder) convertView.getTag();
            }

            // Tags are refreshed on every bind, including for recycled rows; the click and
            // long-press listeners above depend on this.
            installerHolder.checkBox.setTag(position);
            installerHolder.container.setTag(position);
            installerHolder.titleView.setText(installers.get(position).installerName);
            installerHolder.checkBox.setChecked(installers.get(position).isSelected());
            installerHolder.dateView.setText(installers.get(position).address);
            installerHolder.timeView.setText(installers.get(position).city);
            installerHolder.statusView.setText(installers.get(position).state);
            installerHolder.ratingBar.setActivated(false);
            installerHolder.ratingBar.setIsIndicator(true);
            installerHolder.ratingBar.setEnabled(false);

            try {
                // A missing rating, an empty one or the literal text "null" becomes "0" in the
                // model itself, so later readers see "0". A rating of "4.5" shows four and a half
                // stars; unparsable text is caught and printed without setting a rating.
                if((installers.get(position).rating == null || installers.get(position).rating.equalsIgnoreCase("") || installers.get(position).rating.equalsIgnoreCase("null")))
                {
                    installers.get(position).rating = "0";
                }
                installerHolder.ratingBar.setRating(Float.parseFloat(installers.get(position).rating));
            } catch (Exception e) {
                System.out.println(e.toString());
            }
            return convertView;
        }
    }

    /**
     * Replaces installerIds with a fresh list of the ids in selectedInstallers, in selection
     * order.
     */
    private void updateInstallerIds() {
        installerIds = new ArrayList<>();
        for (Installer installer : selectedInstallers) {
            installerIds.add(installer.id);
        }
    }

    /**
     * Takes the endpoint, latitude and longitude. The body is signed from its own JSON form and
     * posted with the stored token in the background; the reply is parsed on the UI thread.
     */
    class FindInstallerTask extends AsyncTask<String, String, String> {

        public FindInstallerTask() {

        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap map = new ParamMap();
            map.putValue("lat", params[1]);
            map.putValue("lon", params[2]);
            Log.e("get installer :", apiClient.toJson(map) + "");
            // The signature is computed over the JSON of the same map that is posted, so both come
            // from identical values.
            return apiClient.postForm(params[0], map, apiClient.requestHelper.sign(apiClient.toJson(map)+""), prefs.getValue(context,"token")
            );
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The loading dialog from onPreExecute is closed before parsing, whatever the outcome.
            progressHelper.dismiss();
            Log.i("FindInstaller: ", result);

            try {
                JSONObject rootJsonObject = new JSONObject(result);
                // A type other than "ok" shows the server's msg and leaves the list unchanged.
                if (rootJsonObject.getString("type").equals("ok")) {
                    // getString returns the result value as text, which is then parsed as an
                    // array; this works whether the server sends an array or a string holding one.
                    JSONArray resultArray = new JSONArray(rootJsonObject.getString("result"));
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject resultObject = resultArray.getJSONObject(i);
                        Installer installer = new Installer();
                        // getString throws if any of these keys is missing. One incomplete entry
                        // ends the whole parse in showServerIssue. Entries added before it stay in
                        // installers, but no adapter is set.
                        installer.address = resultObject.getString("address");
                        installer.installerName = resultObject.getString("installer_name");
                        installer.id = resultObject.getString("id");

                        installer.address = resultObject.getString("address");
                        installer.city = resultObject.getString("city");
                        installer.state = resultObject.getString("state");
                        installer.contact = resultObject.getString("contact");
                        installer.email = resultObject.getString("email");
                        installer.faxNo = resultObject.getString("fax_no");
                        installer.rating = resultObject.getString("rating");
                        installer.mnreImage = resultObject.getString("mnre_image");
                        installer.gedaImage = resultObject.getString("geda_image");

                        // Results are appended to any entries already present. The installer is
                        // added before its logos are read, and the logos still reach it because
                        // the list holds the same object.
                        installers.add(installer);
                        // empanelled_logo is optional; each of its entries contributes one
                        // image_url.
                        if(resultObject.has("empanelled_logo")) {
                            JSONArray logoArray = resultObject.getJSONArray("empanelled_logo");
                            if (logoArray.length() != 0) {
                                for (int k = 0; k < logoArray.length(); k++) {
                                    JSONObject object = logoArray.getJSONObject(k);
                                    installer.logos.add(object.getString("image_url"));
                                }
                            }
                        }
                    }
                    // A new adapter over the same installers list is set so the rows show every
                    // entry appended above.
                    InstallerAdapter installerAdapter = new InstallerAdapter(context, installers);
                    installerList.setAdapter(installerAdapter);
                } else {
                    Toast.makeText(context, rootJsonObject.getString("msg").toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
            }
        }

        @Override
        protected void onPreExecute() {
            // The loading dialog here is built on the host activity, while the other two tasks
            // build it on context.
            progressHelper = new LoadingDialog(professionalHomePage, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }
    }

    /**
     * Sends only installer_name; the reply replaces the list's contents while keeping the current
     * selections.
     */
    class SearchInstallerTask extends AsyncTask<String, String, String> {

        public SearchInstallerTask() {

        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap map = new ParamMap();
            map.putValue("installer_name", params[1]);
            Log.e("Search Installer :", apiClient.toJson(map) + "");
            return apiClient.postForm(params[0], map, apiClient.requestHelper.sign(apiClient.toJson(map)+""), prefs.getValue(context,"token")
            );
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressHelper.dismiss();

            Log.i("SearchInstaller: ", result);
            if (progressHelper.isShowing()) {
                progressHelper.dismiss();
            }
            try {
                JSONObject rootJsonObject = new JSONObject(result);
                if (rootJsonObject.getString("type").equals("ok")) {
                    JSONArray resultArray = new JSONArray(rootJsonObject.getString("result"));
                    // Clearing and re-adding selectedInstallers puts every ticked installer first,
                    // still ticked, so a new query never drops earlier picks. With A ticked and
                    // results B and C, the list becomes A, B, C.
                    installers.clear();
                    installers.addAll(selectedInstallers);
                    updateInstallerIds();
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject resultObject = resultArray.getJSONObject(i);
                        Installer installer = new Installer();

                        installer.installerName = resultObject.getString("installer_name");
                        installer.id = resultObject.getString("id");
                        installer.address = resultObject.getString("address");
                        installer.city = resultObject.getString("city");
                        installer.state = resultObject.getString("state");
                        installer.contact = resultObject.getString("contact");
                        installer.email = resultObject.getString("email");
                        installer.faxNo = resultObject.getString("fax_no");
                        installer.rating = resultObject.getString("rating");
                        installer.mnreImage = resultObject.getString("mnre_image");
                        installer.gedaImage = resultObject.getString("geda_image");
                        // contains uses Installer's equality, so a returned entry judged equal to
                        // a kept selection is not added a second time.
                        if (!installers.contains(installer))
                            installers.add(installer);

                        if(resultObject.has("empanelled_logo")) {
                            JSONArray logoArray = resultObject.getJSONArray("empanelled_logo");
                            if (logoArray.length() != 0) {
                                for (int k = 0; k < logoArray.length(); k++) {
                                    JSONObject object = logoArray.getJSONObject(k);
                                    installer.logos.add(object.getString("image_url"));
                                }
                            }
                        }

                    }

                    // installers is never reassigned, so it is not null here; the branches differ
                    // only in the no-result text, which shows just when nothing is ticked and the
                    // search returned nothing.
                    if (installers != null && installers.size() > 0) {

                        noResultText.setVisibility(View.GONE);

                        InstallerAdapter installerAdapter = new InstallerAdapter(context, installers);
                        installerList.setAdapter(installerAdapter);
                    } else {
                        noResultText.setVisibility(View.VISIBLE);
                        InstallerAdapter installerAdapter = new InstallerAdapter(context, installers);
                        installerList.setAdapter(installerAdapter);
                    }
                } else {
                    Toast.makeText(context, rootJsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error:", "" + e);
                showServerIssue(getActivity());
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
     * Takes the endpoint, status, project id and the '#'-joined installer ids, posted as status,
     * proj_id and installer_id.
     */
    class ForwardLeadTask extends AsyncTask<String, String, String> {

        public ForwardLeadTask() {

        }

        @Override
        protected String doInBackground(String... params) {
            ParamMap map = new ParamMap();
            map.putValue("status", params[1]);
            map.putValue("proj_id", params[2]);
            map.putValue("installer_id", params[3]);
            Log.e("Installer forward:", apiClient.toJson(map) + "");
            return apiClient.postForm(params[0], map, apiClient.requestHelper.sign(apiClient.toJson(map)+""), prefs.getValue(context,"token")
            );
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("Forward Lead: ", result);
            progressHelper.dismiss();
            try {
                JSONObject rootJSONObject = new JSONObject(result);
                // On success the host's back stack is popped and MyProjectsFragment replaces this
                // screen; on any other type only the message shows and the user stays here to
                // retry.
                if (rootJSONObject.getString("type").equals("ok")) {
                    Toast.makeText(context, rootJSONObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    professionalHomePage.popAllBackStack();
                    professionalHomePage.replaceFragment(new MyProjectsFragment(), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    Toast.makeText(context, rootJSONObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("Error", ""+e);
                showServerIssue(getActivity());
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
