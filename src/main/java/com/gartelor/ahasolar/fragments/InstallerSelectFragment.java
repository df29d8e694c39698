/*
 * Shows a paged, searchable list of solar installers inside a host activity, which is HomePage or
 * ProfessionalHomePage depending on the inherited isProfessional flag, and lets the user tick
 * installers and send them a query. onCreateView picks a mode from the arguments or from
 * AppState.action, starts LoadInstallersTask for page 1, and wires the host toolbar's SearchView
 * to SearchInstallerTask; scrolling to the end of the list fetches further pages. Each Installer
 * in allInstallers carries its own selected flag, while selectedInstallers keeps the ticked ones
 * so they survive a search. The contact button joins the ticked ids into the "installer_id"
 * preference and runs FindInstallerTask, which on success replaces this screen with
 * RatingFragment.
 */
package com.gartelor.ahasolar.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.InstallerIconsAdapter;
import com.gartelor.ahasolar.config.DetailViewHolder;
import com.gartelor.ahasolar.config.Installer;
import com.gartelor.ahasolar.config.ItemActionListener;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.config.ApiConfig.AppState;
import com.gartelor.ahasolar.config.ApiConfig.ApiEndpoints;
import com.evotarsolar.app.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstallerSelectFragment extends SurveyFormFragment implements View.OnClickListener
{
    ImageView select5Image,select10Image;
    TextView noResultText;
    RelativeLayout select5Layout,select10Layout;
    /**
     * Backing list for the ListView. InstallerAdapter keeps this same list reference, so pages
     * appended here appear after notifyDataSetChanged.
     */
    ArrayList<Installer> allInstallers=new ArrayList<>();
    /**
     * Installers the user has ticked. Search results are rebuilt with these at the top, so a new
     * search keeps earlier choices.
     */
    ArrayList<Installer> selectedInstallers=new ArrayList<>();
    /**
     * Inverted flags: true means the select-five (or select-ten) option is currently off, so the
     * next tap turns it on. The toggle code sets the flag to false once the first rows are ticked.
     */
    boolean select5Selected=true;
    boolean select10Selected=true;
    /**
     * Adapter used for paging. When it is non-null, LoadInstallersTask only calls
     * notifyDataSetChanged instead of installing a new adapter.
     */
    private InstallerAdapter adapter;
    /**
     * Set by InstallerAdapter.getView for the row being bound. Each row view also stores its own
     * holder in its tag.
     */
    DetailViewHolder holder;
    ListView installerList;
    /**
     * Number of ticked installers among the first five rows, recomputed by updateSelectedCount. A
     * value of 5 lights the select-five image.
     */
    private int selectedCount=0;
    private boolean useToken = true;
    /**
     * Page last requested or, after a response, the page the server reported in CurrentPage.
     * Starts at 1.
     */
    private int currentPage=1;
    LinearLayout contactButtonLayout;
    /**
     * Total pages reported by the server as page_count. It stays 0 until the first response, which
     * keeps the scroll listener from requesting more pages.
     */
    private int pageCount=0;
    /**
     * True from a LoadInstallersTask's onPreExecute until its onPostExecute, so the scroll
     * listener does not start a second load while one is running.
     */
    private boolean loading=false;
    /**
     * In direct mode, newly inflated rows hide their checkboxes. It is set for the "direct"
     * argument and for the installer_contacted action.
     */
    private boolean directMode=false;
    private ArrayList<String> installerIds;


    /**
     * Rebuilds installerIds from selectedInstallers in list order. SearchInstallerTask calls it
     * before merging in new results.
     */
    private void collectSelectedIds() {
        installerIds=new ArrayList<>();
        for (Installer temp:selectedInstallers) {
            installerIds.add(temp.id);
        }
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_select_installer, container, false);

        select5Image=(ImageView)view.findViewById(R.id.img_select5);
        select10Image=(ImageView)view.findViewById(R.id.img_select10);
        noResultText=(TextView) view.findViewById(R.id.txt_no_result_found_installer);
        select5Layout=(RelativeLayout)view.findViewById(R.id.rel_select5);
        select10Layout=(RelativeLayout)view.findViewById(R.id.rel_select10);
        contactButtonLayout = (LinearLayout) view.findViewById(R.id.linearLayout2);
        installerList= (ListView) view.findViewById(R.id.listInstaller);

        select5Layout.setOnClickListener(this);
        select10Layout.setOnClickListener(this);
        contactButtonLayout.setOnClickListener(this);

        // The select-five row starts hidden in every mode.
        select5Layout.setVisibility(View.GONE);
        // An arguments bundle must carry a "key" string. Only "direct" starts a load, so any other
        // value leaves the list empty. Without arguments, the mode comes from the global
        // AppState.action.
        if(getArguments()!=null)
        {
            if(getArguments().getString("key").equals("direct"))
            {
                // Direct mode shows installers without the contact button, and rows get no visible
                // checkbox.
                directMode=true;
                contactButtonLayout.setVisibility(View.GONE);
                select5Layout.setVisibility(View.GONE);
                if (apiClient.isNetworkAvailable()) {

                    new LoadInstallersTask().execute(""+currentPage);
                } else {
                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
            }

        } else {
            // installer_contacted lists the installers already contacted for the project. It is
            // read-only like direct mode, and it also sets a flag on the host activity.
            if (AppState.action.equalsIgnoreCase("installer_contacted")) {
                contactButtonLayout.setVisibility(View.GONE);
                directMode = true;
                if (apiClient.isNetworkAvailable()) {

                    new LoadInstallersTask().execute(""+currentPage);
                } else {
                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }


                if (!isProfessional) {
                    homePage.installerDetailMode = true;
                } else {
                    professionalHomePage.isLocationRequested = true;
                }
            } else if (AppState.action.equalsIgnoreCase("view_more_installer")) {
                contactButtonLayout.setVisibility(View.VISIBLE);
                if (apiClient.isNetworkAvailable()) {

                    new LoadInstallersTask().execute(""+currentPage);
                } else {
                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (apiClient.isNetworkAvailable()) {

                    new LoadInstallersTask().execute(""+currentPage);
                } else {
                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
                contactButtonLayout.setVisibility(View.VISIBLE);
            }
        }


        // The search box lives in the host activity's toolbar, so the listeners are attached to
        // HomePage or ProfessionalHomePage depending on isProfessional. The casts assume the host
        // matches that flag.
        if(!isProfessional) {
            if(getActivity()!=null) {
                ((HomePage) getActivity()).installerSearch.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // While the search box has focus, the left title is hidden to make room.
                        // Losing focus collapses the search back to its icon and restores the
                        // title.
                        if (hasFocus) {
                            ((HomePage) getActivity()).leftTitle.setVisibility(View.INVISIBLE);
                        } else {
                            ((HomePage) getActivity()).installerSearch.setIconified(true);
                            ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                        }

                    }
                });
                ((HomePage) getActivity()).installerSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                    @Override
                    public boolean onQueryTextSubmit(String query) {

                       // The query is saved in preferences under "searchInstaller" before the
                       // request is sent.
                       prefs.setValue(context,"searchInstaller",query);

                        if (apiClient.isNetworkAvailable()) {
                            apiClient.hideKeyboard(getActivity());
                            new SearchInstallerTask().execute(ApiEndpoints.installerSearchUrl, query);
                        } else {
                            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
                        }

                        // Returning true marks the submit as handled, so SearchView takes no
                        // default action.
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Clearing the query restores the unfiltered list. Paging restarts at page
                        // 1, the shared list is emptied and a fresh adapter is installed, so the
                        // reload's result goes through notifyDataSetChanged on that adapter.
                        // Non-empty text changes do nothing until they are submitted.
                        if(newText.length()==0)
                        {
                            if(apiClient.isNetworkAvailable())
                            {
                                currentPage=1;
                                allInstallers.clear();
                                adapter=new InstallerAdapter(context,allInstallers);
                                installerList.setAdapter(adapter);
                                new LoadInstallersTask().execute("" + currentPage);
                            }
                            else
                            {
                                Toast.makeText(context,"No Network Connection Available",Toast.LENGTH_SHORT).show();
                            }

                        }
                        return true;
                    }

                });
            }
        } else {
            // Same focus behaviour as the HomePage branch, but the activity is re-read and
            // null-checked on each focus change, since the fragment may be detached by then.
            professionalHomePage.installerSearch.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(getActivity()!=null) {
                        ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
                        if (hasFocus) {

                            activity.leftTitle.setVisibility(View.INVISIBLE);
                        } else {
                            activity.installerSearch.setIconified(true);
                            activity.leftTitle.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            professionalHomePage.installerSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {

                    // Same steps as the HomePage submit: save the query, hide the keyboard and run
                    // the search.
                    prefs.setValue(context, "searchInstaller", query);

                    apiClient.hideKeyboard(getActivity());
                    new SearchInstallerTask().execute(ApiEndpoints.installerSearchUrl, query);

                    // Returning false leaves SearchView free to run its default submit handling
                    // after this listener.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    if(newText.length()==0)
                    {
                        if(apiClient.isNetworkAvailable())
                        {
                            currentPage=1;
                            allInstallers.clear();
                            adapter=new InstallerAdapter(context,allInstallers);
                            installerList.setAdapter(adapter);
                            new LoadInstallersTask().execute("" + currentPage);
                        }
                        else
                        {
                            Toast.makeText(context,"No Network Connection Available",Toast.LENGTH_SHORT).show();
                        }

                    }
                    return false;
                }

            });
        }

        installerList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // load the next page once the end of the list is reached
                if ((firstVisibleItem + visibleItemCount) == totalItemCount && !loading
                ) {

                    // The trigger needs the last row visible, no load running, the list scrolled
                    // past its first row, and pages left. firstVisibleItem != 0 stops a short list
                    // that fits on screen from triggering a load. Example: with pageCount 3 and
                    // currentPage 1, page 2 is requested; once currentPage reaches 3, no further
                    // request is made.
                    if (firstVisibleItem != 0 && pageCount > currentPage) {
                        currentPage=currentPage+1;
                        new LoadInstallersTask().execute("" + currentPage);
                    }

                }
            }
        });
        // Runs the toolbar setup from onResume right away. Its work is posted with a 300 ms delay
        // either way.
        onResume();

        return  view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Hides the toolbar search box and left title on the host when this fragment is destroyed.
        // This is skipped if the fragment is no longer attached.
        if (getActivity() != null) {
            if(!isProfessional){
                ((HomePage) getActivity()).installerSearch.setVisibility(View.GONE);
                ((HomePage) getActivity()).leftTitle.setVisibility(View.GONE);
            }else {
                final ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
                activity.installerSearch.setVisibility(View.GONE);
                activity.leftTitle.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Toggles ticking the first five installers. Turning it on unticks every installer and
     * replaces selectedInstallers with the first min(size, 5) rows; for example, with 3 installers
     * all 3 are ticked. Turning it off unticks and removes only those first rows, leaving other
     * ticks in place. A new adapter is set afterwards so every row rebinds its checkbox.
     */
    public void toggleSelect5()
    {
        if(select5Selected)
        {

            select5Image.setImageResource(R.drawable.yellow_squre);
            select10Image.setImageResource(R.drawable.white_squre);
            select5Image.refreshDrawableState();
            select10Image.refreshDrawableState();

            selectedInstallers=new ArrayList<>();
            if(allInstallers.size()>0)
            {
                for(int i=0;i<allInstallers.size();i++) {
                    allInstallers.get(i).setSelected(false);
                }

                int loopCount=0;
                if(allInstallers.size()<5) {
                    loopCount = allInstallers.size();
                } else {
                    loopCount = 5;
                }

                for(int i=0;i<loopCount;i++)
                {
                    allInstallers.get(i).setSelected(true);
                    selectedInstallers.add(allInstallers.get(i));
                }


            }
            // select10Selected is reset to true because turning on select-five clears any
            // select-ten ticks above.
            select5Selected=false;
            select10Selected=true;

        }
        else
        {
            select5Image.setImageResource(R.drawable.white_squre);
            select10Image.setImageResource(R.drawable.white_squre);
            select5Image.refreshDrawableState();

            if(allInstallers.size()>0) {
                int loopCount;
                if(allInstallers.size()<5) {
                    loopCount = allInstallers.size();
                } else {
                    loopCount = 5;
                }

                for(int i=0;i<loopCount;i++)
                {
                    allInstallers.get(i).setSelected(false);
                    selectedInstallers.remove(allInstallers.get(i));
                }


            }
            select5Selected=true;
        }

        InstallerAdapter installerAdapter=new InstallerAdapter(context,allInstallers);
        installerList.setAdapter(installerAdapter);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. A
     * failure to start it, such as when no dialer app exists, is only logged.
     */
    public void dialPhone(String number) {
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
        Log.d("tel:" + number,"====Phone num");
        phoneIntent.setData(Uri.parse("tel:" + number));
        try {
            getActivity().startActivity(phoneIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a detail dialog for the installer whose name matches installer_name, ignoring case.
     * If several match, the later one's fields overwrite the earlier. If none match, the views
     * keep their layout text.
     */
    public void showInstallerDialog(ArrayList<Installer> installers,String installer_name)
    {

        final Dialog dialog = new Dialog(context);
        // The title feature has to be requested before setContentView, which is why this call
        // comes first.
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_installer);

        TextView name = (TextView)dialog.findViewById(R.id.dialog_name);
        TextView address=(TextView)dialog.findViewById(R.id.dialog_address);
        TextView city=(TextView)dialog.findViewById(R.id.dialog_city);
        TextView state=(TextView)dialog.findViewById(R.id.dialog_state);
        TextView contact=(TextView)dialog.findViewById(R.id.dialog_contact);
        TextView email=(TextView)dialog.findViewById(R.id.dialog_email);
        TextView fax=(TextView)dialog.findViewById(R.id.dialog_fax);
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogBtn_ok);
        RatingBar ratingBar=(RatingBar)dialog.findViewById(R.id.dialog_rating_for_installer);
        RecyclerView rv = (RecyclerView) dialog.findViewById(R.id.recycler_installer_dialog);

        if(installers!=null) {
            if (installers.size() > 0) {
                for (int i = 0; i < installers.size(); i++) {
                    if (installers.get(i).installerName.equalsIgnoreCase(installer_name)) {
                        name.setText(installers.get(i).installerName);
                        address.setText(installers.get(i).address);
                        city.setText(installers.get(i).city);
                        state.setText(installers.get(i).state);
                        contact.setText(installers.get(i).contact);
                        email.setText(installers.get(i).email);
                        fax.setText(installers.get(i).faxNo);

                        // The rating bar is display-only.
                        ratingBar.setActivated(false);
                        ratingBar.setIsIndicator(true);
                        ratingBar.setEnabled(false);
                        try {
                            // Tints layers 1 and 2 of the star drawable yellow. getColor with a
                            // theme argument exists only from API 23, hence the version split. Any
                            // failure, such as a progress drawable that is not a LayerDrawable,
                            // leaves the default colours.
                            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.yellow, null), PorterDuff.Mode.SRC_ATOP);
                                stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.yellow, null), PorterDuff.Mode.SRC_ATOP);
                            } else {
                                stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_ATOP);
                                stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_ATOP);
                            }
                        } catch (Exception e) {


                        }

                        // The rating string is parsed to a float for setRating, so "4" becomes
                        // 4.0f.
                        ratingBar.setRating(Float.parseFloat(installers.get(i).rating));


                        // The logo strip scrolls horizontally and is hidden when the installer has
                        // no logos.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        rv.setLayoutManager(layoutManager);
                        if (installers.get(i).logos.size() != 0) {
                            rv.setVisibility(View.VISIBLE);
                            rv.setAdapter(new InstallerIconsAdapter(installers.get(i).logos, getActivity(), 0, null));
                        } else {
                            rv.setVisibility(View.GONE);
                        }

                    }
                }
            }
        }
        dialogButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Searches installers by name: params[0] is the endpoint URL and params[1] the query text. The
     * result rebuilds the list with previously ticked installers first, followed by matches not
     * already present.
     */
    class SearchInstallerTask extends AsyncTask<String, String, String>
    {
        /**
         * Shows a loading dialog before the request. onPostExecute dismisses it.
         */
        protected void onPreExecute(){
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params)
        {
            // The form holds installer_name. Its JSON form is signed by requestHelper and sent
            // with the saved "token" preference.
            if (useToken) {
                ParamMap postVal = new ParamMap();
                postVal.putValue("installer_name",params[1]);

                return apiClient.postForm(params[0], postVal, apiClient.requestHelper.sign(""+apiClient.toJson(postVal)),prefs.getValue(context,"token"));

            } else {
                return ahaSolarApi.getProjectInstaller();
            }

        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            progressHelper.dismiss();
            Log.i("SearchInstaller: ",result);


            try {

                apiClient.hideKeyboard(getActivity());
                JSONObject jObject = new JSONObject(result);
                // Only type "ok" counts as success; any other type shows the server's "msg" in a
                // toast. "result" is read as a string and re-parsed, so it works whether the
                // server sends an array or a string holding one.
                if(jObject.getString("type").equals("ok"))
                {
                    JSONArray jsonArray = new JSONArray(jObject.getString("result"));

                    // Rebuild order: clear, re-add ticked installers, then append results.
                    // Example: with A ticked and a search returning B and C, the list becomes A,
                    // B, C.
                    allInstallers.clear();
                    allInstallers.addAll(selectedInstallers);
                    collectSelectedIds();
                    for(int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject json_data = jsonArray.getJSONObject(i);
                        Installer installer=new Installer();

                        installer.installerName = json_data.getString("installer_name");

                        installer.id = json_data.getString("id");
                        installer.address=json_data.getString("address");
                        installer.city=json_data.getString("city");
                        installer.state=json_data.getString("state");
                        installer.contact=json_data.getString("contact");
                        installer.email=json_data.getString("email");
                        installer.faxNo=json_data.getString("fax_no");
                        installer.rating=json_data.getString("rating");
                        installer.mnreImage=json_data.getString("mnre_image");
                        installer.gedaImage=json_data.getString("geda_image");

                        // contains relies on Installer's equality, so a result is skipped only if
                        // it equals an installer already in the list, such as a ticked one.
                        if (!allInstallers.contains(installer)) {
                            allInstallers.add(installer);
                        }
                        // Logos are added after the installer is listed, but they go on the same
                        // object, so the row still shows them. A missing empanelled_logo key
                        // leaves logos empty.
                        if(json_data.has("empanelled_logo")) {
                            JSONArray logoArray = json_data.getJSONArray("empanelled_logo");
                            if(logoArray.length()!=0) {
                                for (int k = 0; k < logoArray.length(); k++) {
                                    JSONObject json_logo_data = logoArray.getJSONObject(k);
                                    installer.logos.add(json_logo_data.getString("image_url"));
                                }
                            }
                        }


                    }





                    // Both branches install a new adapter over the rebuilt list. The empty case
                    // also shows the no-result text.
                    if(allInstallers!=null &&allInstallers.size()>0){
                        noResultText.setVisibility(View.GONE);
                        InstallerAdapter installerAdapter=new InstallerAdapter(context,allInstallers);
                        installerList.setAdapter(installerAdapter);

                    }
                    else
                    {
                        noResultText.setVisibility(View.VISIBLE);
                        InstallerAdapter installerAdapter=new InstallerAdapter(context,allInstallers);
                        installerList.setAdapter(installerAdapter);

                    }



                }
                else
                    Toast.makeText(context, jObject.getString("msg"), Toast.LENGTH_SHORT).show();

            }catch (Exception e){
                // Any JSON error, including a missing field in one result, stops processing at
                // that point and is only logged.
                Log.e("Error:", "" + e);

            }

        }

    }


    @Override
    public void onClick(View v) {

        if(v==select5Layout)
        {
            toggleSelect5();
        }
        else if(v==select10Layout)
        {
            // Ticks the first min(size, 10) installers after unticking all; for example, 12
            // installers tick rows 0 to 9. This branch changes only the selected flags and leaves
            // selectedInstallers as it was. Resetting select5Selected lets select-five be turned
            // on next.
            if(select10Selected)
            {
                select5Image.setImageResource(R.drawable.white_squre);
                select10Image.setImageResource(R.drawable.yellow_squre);
                select5Image.refreshDrawableState();
                select10Image.refreshDrawableState();

                if(allInstallers.size()>0) {
                    for(int i=0;i<allInstallers.size();i++) {
                        allInstallers.get(i).setSelected(false);
                    }

                    int loopCount=0;
                    if(allInstallers.size()<10) {
                        loopCount = allInstallers.size();
                    } else {
                        loopCount = 10;
                    }

                    for(int i=0;i<loopCount;i++)
                    {
                        allInstallers.get(i).setSelected(true);
                    }


                }
                select10Selected=false;
                select5Selected=true;
            }
            else
            {
                // Turning select-ten off unticks only the first ten rows and clears both images.
                select10Image.setImageResource(R.drawable.white_squre);
                select5Image.setImageResource(R.drawable.white_squre);
                select10Image.refreshDrawableState();
                if(allInstallers.size()>0) {
                    int loopCount;
                    if(allInstallers.size()<10) {
                        loopCount = allInstallers.size();
                    } else {
                        loopCount = 10;
                    }

                    for(int i=0;i<loopCount;i++)
                    {
                        allInstallers.get(i).setSelected(false);
                    }


                }
                select10Selected=true;
            }

            InstallerAdapter installerAdapter=new InstallerAdapter(context,allInstallers);
            installerList.setAdapter(installerAdapter);
        }
        else if(v==contactButtonLayout)
        {
            // Joins the ids of every ticked installer with '#'; for example, ticked ids 12 and 40
            // give "12#40". The result is stored as "installer_id" even when empty, and
            // FindInstallerTask runs only when at least one installer is ticked.
            String installer_id="";
            for (int i=0;i<allInstallers.size();i++)
            {
                if (allInstallers.get(i).isSelected())
                {
                    if (installer_id.length() > 0) {
                        installer_id = installer_id + "#" + allInstallers.get(i).id;
                    }else {
                        installer_id = installer_id + allInstallers.get(i).id;
                    }
                }
            }
            prefs.setValue(context, "installer_id", installer_id);
            Log.e("--------",installer_id);

            if (!installer_id.equals(""))
            {
                if (apiClient.isNetworkAvailable())
                {
                    new FindInstallerTask().execute();

                }
                else
                {
                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(context, "Please select atleast one Installer", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Sends the contact request through ahaSolarApi.sendQuery, which gets no arguments from this
     * task. It runs right after onClick stores installer_id. On type "ok" the host replaces this
     * screen with RatingFragment; otherwise the server message is shown.
     */
    class FindInstallerTask extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute(){
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params)
        {
            return ahaSolarApi.sendQuery();
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            progressHelper.dismiss();
            Log.i("FindInstaller: ",result);

            try {
                JSONObject jObject = new JSONObject(result);
                if(jObject.getString("type").equals("ok"))
                {

                    if (!isProfessional) {
                        homePage.replaceFragment(new RatingFragment(), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    } else {
                        professionalHomePage.replaceFragment(new RatingFragment(),false,FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    }

                }
                else
                    Toast.makeText(context, jObject.getString("msg"), Toast.LENGTH_SHORT).show();


            }catch (Exception e){
                Log.e("Error:", "" + e);

            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Loads one page of installers, with the page number passed as a string in params[0], and
     * appends it to allInstallers. installer_contacted fetches the project's installers without a
     * page; view_more_installer and the default case pass the page.
     */
    class LoadInstallersTask extends AsyncTask<String, String, String>
    {

        protected void onPreExecute(){
            // loading is set before the request so the scroll listener waits for this page.
            loading = true;
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params)
        {
            if (AppState.action.equalsIgnoreCase("installer_contacted")) {
                return ahaSolarApi.getProjectInstaller();

            } else if (AppState.action.equalsIgnoreCase("view_more_installer")) {
                return ahaSolarApi.findProjectInstaller(params[0]);

            } else {
                return ahaSolarApi.getInstallers(params[0]);
            }

        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // loading is cleared before parsing, so a response that fails to parse does not block
            // later pages.
            loading = false;
            Log.i("FindInstaller: ",result);

            try {
                JSONObject jObject = new JSONObject(result);
                if(jObject.getString("type").equals("ok"))
                {
                    JSONArray jsonArray = new JSONArray(jObject.getString("result"));
                    // When present, the server's CurrentPage and page_count replace the local
                    // values that drive the scroll listener.
                    if(jObject.has("CurrentPage")) {
                        currentPage=jObject.getInt("CurrentPage");
                    }
                    if(jObject.has("page_count")) {
                        pageCount=jObject.getInt("page_count");
                    }
                    ArrayList<Installer> currentInstallers=new ArrayList<>();
                    // A non-empty page is appended. An empty one leaves the list unchanged and,
                    // only for installer_contacted, shows a dialog whose OK button pops this
                    // fragment off the back stack.
                    if (jsonArray.length() != 0) {
                        Log.v("Installer Count",""+jsonArray.length());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json_data = jsonArray.getJSONObject(i);
                            Installer installer = new Installer();
                            installer.address = json_data.getString("address");
                            installer.installerName = json_data.getString("installer_name");
                            installer.id = json_data.getString("id");
                            installer.address = json_data.getString("address");
                            installer.city = json_data.getString("city");
                            installer.state = json_data.getString("state");
                            installer.contact = json_data.getString("contact");
                            installer.email = json_data.getString("email");
                            installer.faxNo = json_data.getString("fax_no");
                            installer.rating = json_data.getString("rating");
                            installer.mnreImage = json_data.getString("mnre_image");
                            installer.gedaImage = json_data.getString("geda_image");
                            currentInstallers.add(installer);
                            if (json_data.has("empanelled_logo")) {
                                JSONArray logoArray = json_data.getJSONArray("empanelled_logo");
                                if (logoArray.length() != 0) {
                                    for (int k = 0; k < logoArray.length(); k++) {
                                        JSONObject json_logo_data = logoArray.getJSONObject(k);
                                        installer.logos.add(json_logo_data.getString("image_url"));
                                    }
                                }
                            }


                        }
                        allInstallers.addAll(currentInstallers);

                        // The first page installs the adapter. Later pages only notify it, since
                        // it already holds the allInstallers reference.
                        if (adapter == null) {
                            adapter=new InstallerAdapter(context,allInstallers);
                            installerList.setAdapter(adapter);
                        } else{
                            adapter.notifyDataSetChanged();
                        }

                    }else {
                        if (AppState.action.equalsIgnoreCase("installer_contacted")) {

                            apiClient.showTitledDialog(getActivity(), -1, "No installer contacted",
                                    -1, R.string.ok,
                                    new MaterialDialog.SingleButtonCallback() {

                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            dialog.dismiss();
                                            getFragmentManager().popBackStack();
                                        }
                                    }, null
                            );
                        }
                    }
                }
                else
                    Toast.makeText(context, jObject.getString("msg"), Toast.LENGTH_SHORT).show();

            }catch (Exception e){
                Log.e("Error:", "" + e);

            }
            // Dismissed after the try, so the loading dialog closes even when the response cannot
            // be parsed.
            progressHelper.dismiss();
        }

    }

    /**
     * Adjusts the host toolbar 300 ms after resume. It shows the left title with the
     * select-installer text and the search box, and hides the other titles, plus the tabs on
     * HomePage. The getActivity check covers the fragment being detached before the delay ends.
     */
    @Override
    public void onResume() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isProfessional) {

                    if(getActivity()!=null) {
                        ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                        ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                        ((HomePage) getActivity()).toolbarSubtitle.setVisibility(View.GONE);
                        ((HomePage) getActivity()).leftTitle.setText(getString(R.string.select_installer));
                        // A visible contact button sets installerDetailMode on the host.
                        if(contactButtonLayout.getVisibility()==View.VISIBLE)
                        {
                            ((HomePage) getActivity()).installerDetailMode=true;
                        }



                        ((HomePage) getActivity()).installerSearch.setVisibility(View.VISIBLE);
                        ((HomePage) getActivity()).installerSearch.setQueryHint("Search Installer");
                        ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                        // Keeps the title hidden if the search box already has focus, matching the
                        // focus listener.
                        if (((HomePage) getActivity()).installerSearch.hasFocus()) {
                            ((HomePage) getActivity()).leftTitle.setVisibility(View.INVISIBLE);
                        } else {
                            ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);

                        }
                    }

                } else {
                    if(getActivity()!=null) {
                        final ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();

                        activity.leftTitle.setVisibility(View.VISIBLE);
                        activity.homeTitle.setVisibility(View.GONE);

                        activity.leftTitle.setText(getString(R.string.select_installer));
                        if(contactButtonLayout.getVisibility()==View.VISIBLE)
                        {
                            activity.isLocationRequested=true;
                        }

                        activity.installerSearch.setVisibility(View.VISIBLE);
                        activity.installerSearch.setQueryHint("Search Installer");
                    }

                }
            }
        }, 300);

        super.onResume();
    }

    /**
     * Counts ticked installers among the first five rows only. With fewer than five installers it
     * does nothing, and selectedCount keeps its previous value. Example: rows 0, 2 and 7 ticked
     * give 2.
     */
    public void updateSelectedCount(ArrayList<Installer> installers)
    {
        if(installers.size()>=5) {
            selectedCount=0;
            for (int i = 0; i < 5; i++) {
                if (installers.get(i).isSelected()) {
                    selectedCount++;
                }
            }
        }
    }



    /**
     * Binds Installer objects to row_installer rows and handles each row's checkbox, call icon and
     * long press. It keeps the list reference it is given, so changes to allInstallers show after
     * notifyDataSetChanged.
     */
    public class InstallerAdapter extends BaseAdapter implements  ItemActionListener
    {
        Context context;
        ArrayList<Installer> installers;

        private InstallerAdapter(Context context, ArrayList<Installer> installers)
        {
            super();
            this.context = context;
            this.installers =new ArrayList<>();;
            this.installers = installers;

        }
        @Override
        public int getCount()
        {
            return installers.size();
        }
        @Override
        public Object getItem(int position)
        {

            return installers.get(position);
        }
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        /**
         * Rows are inflated and their listeners attached only when no recycled view is given;
         * recycled views reuse the holder from their tag. Because listeners outlive the position
         * they were created for, each one reads its position from the view tag, which is reset on
         * every bind.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent)
        {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (view == null)
            {
                view = inflater.inflate(R.layout.row_installer,null);

                holder = new DetailViewHolder();
                holder.container=(LinearLayout)view.findViewById(R.id.linear_installer);
                holder.titleView=(TextView)view.findViewById(R.id.rowtxt_installer);
                holder.dateView=(TextView)view.findViewById(R.id.row_installerAddress1);
                holder.timeView=(TextView)view.findViewById(R.id.row_installer_city);
                holder.statusView=(TextView)view.findViewById(R.id.row_installer_state);
                holder.checkBox = (CheckBox)view.findViewById(R.id.row_checkGreen);
                holder.ratingBar=(RatingBar)view.findViewById(R.id.rating_for_installer);
                holder.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_installer);
                holder.imageView = (ImageView) view.findViewById(R.id.img_call);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.recyclerView.setLayoutManager(layoutManager);
                // Checkbox visibility is fixed when the row is first inflated, using directMode at
                // that time.
                if(directMode)
                {
                    holder.checkBox.setVisibility(View.INVISIBLE);
                }
                else
                {
                    holder.checkBox.setVisibility(View.VISIBLE);
                }

                // The call icon's tag holds the row position, parsed back into an int to pick the
                // contact number.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int getPosition = Integer.parseInt(v.getTag().toString());

                        dialPhone(installers.get(getPosition).contact);

                    }
                });
                holder.checkBox.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        int getPosition = (Integer) v.getTag();  // Here we get the position that we have set for the checkbox using setTag.
                        installers.get(getPosition).setSelected(!installers.get(getPosition).isSelected()); // Set the value of checkbox to maintain its state.

                        // selectedInstallers follows the new flag. remove works by Installer
                        // equality.
                        if(installers.get(getPosition).isSelected())
                        {
                            selectedInstallers.add(installers.get(getPosition));
                        }
                        else
                        {
                            if(selectedInstallers.size()!=0)
                            {
                                selectedInstallers.remove(installers.get(getPosition));
                            }

                        }
                        // After the change, the rows refresh and the select-five image reflects
                        // whether all of the first five rows are ticked.
                        notifyDataSetChanged();
                        updateSelectedCount(installers);
                        if(selectedCount==5) {
                            select5Image.setImageResource(R.drawable.yellow_squre);
                            select5Selected = false;
                        } else {
                            select5Image.setImageResource(R.drawable.white_squre);
                            select5Selected = true;
                        }

                    }
                });

                // Long-pressing a row opens the detail dialog, which looks the installer up by
                // name.
                holder.container.setOnLongClickListener(new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View v) {
                        int getPosition = (Integer) v.getTag();
                        showInstallerDialog(installers,installers.get(getPosition).installerName);
                        return true;
                    }
                });
                view.setTag(holder);
            }
            else
            {


                holder=(DetailViewHolder) view.getTag();
            }

            // A new InstallerIconsAdapter is created on every bind so a recycled strip shows this
            // row's logos. Its deselect callback opens the detail dialog for the index it reports.
            if(installers.get(position).logos.size()!=0) {
                holder.recyclerView.setVisibility(View.VISIBLE);
                holder.recyclerView.setAdapter(new InstallerIconsAdapter(installers.get(position).logos,getActivity(),position,
                        new ItemActionListener() {
                            @Override
                            public void onItemSelected(View v, int pos) {

                            }

                            @Override
                            public void onItemDeselected(View v, int pos) {
                                showInstallerDialog(installers,installers.get(pos).installerName);
                            }
                        }));
            } else {
                holder.recyclerView.setVisibility(View.GONE);
            }

            holder.checkBox.setTag(position);  // This line is important.
            // The click listeners read their position from these tags, so the tags have to be set
            // on every bind, including for recycled rows.
            holder.container.setTag(position);
            holder.recyclerView.setTag(position);
            holder.imageView.setTag(position);
            // The call icon shows only for a non-null, non-empty contact.
            if (installers.get(position).contact != null && !installers.get(position).contact.equals("")) {
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }

            holder.titleView.setText(installers.get(position).installerName);
            holder.checkBox.setChecked(installers.get(position).isSelected());
            holder.dateView.setText(installers.get(position).address);
            holder.timeView.setText(installers.get(position).city);
            holder.statusView.setText(installers.get(position).state);
            holder.ratingBar.setActivated(false);
            holder.ratingBar.setIsIndicator(true);
            holder.ratingBar.setEnabled(false);



            try
            {
                // A missing rating (null, empty or the text "null") is stored back as "0", so the
                // bar shows no stars. Any other parse failure is printed, and the bar keeps
                // whatever it showed before.
                if(installers.get(position).rating==null || installers.get(position).rating.equalsIgnoreCase("") || installers.get(position).rating.equalsIgnoreCase("null")){
                    installers.get(position).rating="0";
                }

                holder.ratingBar.setRating(Float.parseFloat(installers.get(position).rating));
            }
            catch (Exception e)
            {
                System.out.println(e.toString());
            }


            return view;
        }

        /**
         * ItemActionListener toggle with the same effect as a checkbox click: flip the flag,
         * update selectedInstallers, refresh the rows and sync the select-five image.
         */
        @Override
        public void onItemSelected(View v, int pos) {
            installers.get(pos).setSelected(!installers.get(pos).isSelected()); // Set the value of checkbox to maintain its state.

            if(installers.get(pos).isSelected())
            {
                selectedInstallers.add(installers.get(pos));
            }
            else
            {
                if(selectedInstallers.size()!=0)
                {
                    selectedInstallers.remove(installers.get(pos));
                }

            }
            notifyDataSetChanged();
            updateSelectedCount(installers);
            if(selectedCount==5) {
                select5Image.setImageResource(R.drawable.yellow_squre);
                select5Selected = false;
            } else {
                select5Image.setImageResource(R.drawable.white_squre);
                select5Selected = true;
            }
        }

        /**
         * The deselect callback opens the detail dialog for the installer at that position.
         */
        @Override
        public void onItemDeselected(View v, int pos) {
            showInstallerDialog(installers,installers.get(pos).installerName);
        }
    }
}
