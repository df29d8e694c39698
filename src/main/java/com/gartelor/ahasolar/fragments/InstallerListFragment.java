/*
 * Lists installers fetched page by page from the INSTALLER_LIST endpoint, lets the user pick one
 * and hands the pick to InstallerProjectFragment2. onCreateView reads the project id, wires the
 * list, scroll paging and, on a HomePage host, the search box, then starts the first
 * InstallerFetchTask. Each task appends its page to the shared installers list and updates
 * totalPages. Scrolling to the end raises currentPage and starts the next task. Adapter row
 * actions return through onItemAction, which dials or rewrites checked states and
 * selectedPosition. Next stores the list in Paper before opening the next screen.
 */
package com.gartelor.ahasolar.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.InstallerListAdapter2;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.EmpanelledLogo;
import com.gartelor.ahasolar.model.InstallerListModel;
import com.gartelor.ahasolar.professional.InstallerProjectFragment2;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstallerListFragment extends SurveyFormFragment implements ItemActionListener, View.OnClickListener {

    RecyclerView recyclerView;
    TextView noRecordText;
    Button nextButton;
    InstallerListAdapter2 adapter;
    LinearLayoutManager layoutManager;
    String projectId;
    private ItemActionListener selectionListener;
    /**
     * Shared by the adapter, the fetch tasks and the selection code. Fetched pages are appended,
     * and the first load or a new search clears it first.
     */
    private ArrayList<InstallerListModel> installers = new ArrayList<>();
    /**
     * Page count from the last successful response. It stays 0 until one arrives, which keeps
     * scroll paging off.
     */
    private int totalPages = 0;
    /**
     * 1-based number of the last page requested. The scroll listener raises it before each extra
     * request, and a new search resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Set when a scroll-triggered request starts and cleared in onPostExecute, so further
     * scrolling cannot request another page while one is pending.
     */
    private boolean loading = false;
    /**
     * An empty query means no filter. It is sent as installer_name on every request, including
     * follow-up pages of a search.
     */
    private String searchQuery = "";
    /**
     * Index of the checked row as text, or "" for no selection. The Next button parses it back
     * into an int.
     */
    String selectedPosition = "";

    private void readArguments() {
        if (getArguments() != null) {
            // project_id is passed on unchanged to InstallerProjectFragment2; without arguments it
            // stays null.
            projectId = getArguments().getString("project_id");
        }
    }

    private void setupViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerViewComplainList);
        noRecordText = rootView.findViewById(R.id.textView_no_record_found);
        nextButton = rootView.findViewById(R.id.btnNext);
        nextButton.setOnClickListener(this);
        // The fragment itself receives the adapter's row callbacks and is handed to every adapter
        // created in onPostExecute.
        selectionListener = this;
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int firstVisibleItemPosition = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                // Load the next page once the end of the list is reached
                if (!loading) {
                    // Fires when the number of laid-out children plus the first visible position
                    // reaches the item count. For example, 8 children, first visible 12 and 20
                    // items give 8 + 12 = 20 >= 20; with totalPages 3 above currentPage 1, page 2
                    // is requested. A first position of -1, as for an empty list, never fires.
                    if ((firstVisibleItemPosition + lastVisibleItemPosition) >= totalItemCount && lastVisibleItemPosition >= 0 && totalPages > currentPage) {
                        currentPage++;
                        loading = true;
                        boolean isSearch = false;
                        if (!searchQuery.equals("")) {
                            isSearch = true;
                        }
                        // The page is fetched without a progress dialog, and fromSearch follows
                        // whether a query is active.
                        new InstallerFetchTask(false, isSearch).execute(ApiConfig.ApiEndpoints.INSTALLER_LIST, currentPage + "", searchQuery);
                    }
                }
            }
        });
        // A professional host gets no search or title wiring here; its toolbar is set up only in
        // onResume.
        if (isProfessional) {
            return;
        }
        ((HomePage) getActivity()).installerSearch.setVisibility(View.VISIBLE);
        ((HomePage) getActivity()).installerSearch.setQueryHint("Search Installer");
        ((HomePage) getActivity()).homeTitle.setText(getString(R.string.select_installer));
        ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
        ((HomePage) getActivity()).saveButton.setVisibility(View.GONE);
        ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
        ((HomePage) getActivity()).installerSearch.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // While the search box has focus the title is blanked. Losing focus collapses the
                // box and restores the title.
                if (hasFocus) {
                    ((HomePage) getActivity()).homeTitle.setText("");
                } else {
                    ((HomePage) getActivity()).installerSearch.setIconified(true);
                    ((HomePage) getActivity()).homeTitle.setText(getString(R.string.select_installer));
                    ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                }
            }
        });

        ((HomePage) getActivity()).installerSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query restarts paging: the list and selection are cleared and page 1
                // is requested with a progress dialog. Returning false leaves the SearchView's
                // default submit handling in place.
                searchQuery = query;
                selectedPosition = "";
                installers.clear();
                currentPage = 1;

                new InstallerFetchTask(true, true).execute(ApiConfig.ApiEndpoints.INSTALLER_LIST, currentPage + "", searchQuery);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone starts no request; only a submitted query does.
                return true;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_instaler_list, container, false);
        readArguments();
        setupViews(rootView);

        // Without a connection no request is made, so the list stays empty and only the toast is
        // shown.
        if (apiClient.isNetworkAvailable()) {
            installers.clear();
            currentPage = 1;
            new InstallerFetchTask(true, false).execute(ApiConfig.ApiEndpoints.INSTALLER_LIST, currentPage + "", searchQuery);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Hides the search box and titles that setupViews and onResume put on the host, so the
        // next screen starts from a plain toolbar.
        super.onDestroyView();
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).leftTitle.setText("");
                ((HomePage) getActivity()).leftTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).installerSearch.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText("");
                ((ProfessionalHomePage) getActivity()).installerSearch.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onResume() {
        // Re-applies the toolbar on each return, since onDestroyView of this or another screen may
        // have hidden parts of it.
        super.onResume();
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.select_installer));
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).saveButton.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                ((HomePage) getActivity()).installerSearch.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).installerSearch.setQueryHint("Search Installer");
            }
        } else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.select_installer));
                ((ProfessionalHomePage) getActivity()).installerSearch.setVisibility(View.VISIBLE);
                ((ProfessionalHomePage) getActivity()).installerSearch.setQueryHint("Search Installer");
            }
        }
    }

    @Override
    public void onItemAction(int position, int actionType) {
        InstallerListModel model;
        switch (actionType) {
            // Action 0 opens the dialer with the row's contact field.
            case 0:
                dialPhone(installers.get(position).getContact());
                break;
            // Action 1 makes the tapped row the only checked one. Every entry is replaced by a
            // fresh copy with its box cleared, then the tapped entry is replaced again with its
            // box set and its index stored as text. For example, a tap on row 3 leaves
            // selectedPosition "3" and only row 3 checked.
            case 1:
                selectedPosition = "" + position;
                for (int i = 0; i < installers.size(); i++) {
                    // Copies are built field by field, including new EmpanelledLogo objects
                    // holding only the image URL, rather than changing the flag on the existing
                    // object.
                    model = new InstallerListModel();
                    model.setId(installers.get(i).getId());
                    model.setInstallerName(installers.get(i).getInstallerName());
                    model.setAddress(installers.get(i).getAddress());
                    model.setCity(installers.get(i).getCity());
                    model.setState(installers.get(i).getState());
                    model.setContact(installers.get(i).getContact());
                    model.setEmail(installers.get(i).getEmail());
                    model.setFaxNo(installers.get(i).getFaxNo());
                    model.setMobile(installers.get(i).getMobile());
                    model.setMnreImage(installers.get(i).getMnreImage());
                    model.setGedaImage(installers.get(i).getGedaImage());
                    model.setProImage(installers.get(i).getProImage());
                    model.setSuryaImage(installers.get(i).getSuryaImage());
                    List<EmpanelledLogo> empLogos = new ArrayList<>();
                    for (int j = 0; j < installers.get(i).getEmpanelledLogo().size(); j++) {
                        EmpanelledLogo logoModel = new EmpanelledLogo();
                        logoModel.setImageUrl(installers.get(i).getEmpanelledLogo().get(j).getImageUrl());
                        empLogos.add(logoModel);
                    }
                    model.setEmpanelledLogo(empLogos);
                    model.setCheckBoxSelected(false);
                    installers.set(i, model);
                    adapter.notifyDataSetChanged();
                }
                model = new InstallerListModel();
                model.setId(installers.get(position).getId());
                model.setInstallerName(installers.get(position).getInstallerName());
                model.setAddress(installers.get(position).getAddress());
                model.setCity(installers.get(position).getCity());
                model.setState(installers.get(position).getState());
                model.setContact(installers.get(position).getContact());
                model.setEmail(installers.get(position).getEmail());
                model.setFaxNo(installers.get(position).getFaxNo());
                model.setMobile(installers.get(position).getMobile());
                model.setMnreImage(installers.get(position).getMnreImage());
                model.setGedaImage(installers.get(position).getGedaImage());
                model.setProImage(installers.get(position).getProImage());
                model.setSuryaImage(installers.get(position).getSuryaImage());
                List<EmpanelledLogo> empLogos = new ArrayList<>();
                for (int j = 0; j < installers.get(position).getEmpanelledLogo().size(); j++) {
                    EmpanelledLogo logoModel = new EmpanelledLogo();
                    logoModel.setImageUrl(installers.get(position).getEmpanelledLogo().get(j).getImageUrl());
                    empLogos.add(logoModel);
                }
                model.setEmpanelledLogo(empLogos);
                model.setCheckBoxSelected(true);
                installers.set(position, model);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                // Action 2 clears the selection, so Next shows the please-select message until
                // another row is picked.
                selectedPosition = "";
                for (int i = 0; i < installers.size(); i++) {
                    model = new InstallerListModel();
                    model.setId(installers.get(position).getId());
                    model.setInstallerName(installers.get(position).getInstallerName());
                    model.setAddress(installers.get(position).getAddress());
                    model.setCity(installers.get(position).getCity());
                    model.setState(installers.get(position).getState());
                    model.setContact(installers.get(position).getContact());
                    model.setEmail(installers.get(position).getEmail());
                    model.setFaxNo(installers.get(position).getFaxNo());
                    model.setMobile(installers.get(position).getMobile());
                    model.setMnreImage(installers.get(position).getMnreImage());
                    model.setGedaImage(installers.get(position).getGedaImage());
                    model.setProImage(installers.get(position).getProImage());
                    model.setSuryaImage(installers.get(position).getSuryaImage());
                    List<EmpanelledLogo> empLogos1 = new ArrayList<>();
                    for (int j = 0; j < installers.get(position).getEmpanelledLogo().size(); j++) {
                        EmpanelledLogo logoModel = new EmpanelledLogo();
                        logoModel.setImageUrl(installers.get(position).getEmpanelledLogo().get(j).getImageUrl());
                        empLogos1.add(logoModel);
                    }
                    model.setEmpanelledLogo(empLogos1);
                    model.setCheckBoxSelected(false);
                    installers.set(position, model);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext:
                // Next proceeds only with a selection; otherwise the please-select message is
                // toasted.
                if (!selectedPosition.equals("")) {
                    try {
                        // The stored list is deleted before writing. A failure to delete is only
                        // logged, and the write still happens.
                        Paper.book().delete("installerListModels");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    // The whole list, with its checked flags, goes to Paper under
                    // "installerListModels" for the next screen; only the chosen index travels in
                    // the bundle.
                    Paper.book().write("installerListModels", installers);
                    Fragment fragment = new InstallerProjectFragment2();
                    Bundle bundle = new Bundle();
                    bundle.putString("project_id", projectId);
                    // The key is spelled "possition", and the receiving fragment must read the
                    // same key.
                    bundle.putInt("possition", Integer.parseInt(selectedPosition));
                    fragment.setArguments(bundle);
                    replaceFragment(fragment, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                } else {
                    Toast.makeText(context, getResources().getString(R.string.please_select_installer), Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * Opens the dialer with "tel:" followed by the given number. The dial action needs no
     * permission.
     */
    public void dialPhone(String phn) {
        Intent dial = new Intent(Intent.ACTION_DIAL);
        String fTel = "tel:" + phn;
        Log.d(fTel, "====Phone num");
        dial.setData(Uri.parse(fTel));
        // If starting the dialer fails, the exception is only printed and nothing is shown to the
        // user.
        try {
            getActivity().startActivity(dial);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each task runs one request. Its execute arguments are the endpoint, the page number as text
     * and the name filter, in that order.
     */
    class InstallerFetchTask extends AsyncTask<String, String, String> {
        /**
         * showProgress decides whether onPreExecute opens the loading dialog. fromSearch decides
         * whether the host title stays hidden after results arrive.
         */
        boolean showProgress = false;
        boolean fromSearch;

        public InstallerFetchTask(boolean showProgress, boolean fromSearch) {
            this.showProgress = showProgress;
            this.fromSearch = fromSearch;
        }

        @Override
        protected String doInBackground(String... strings) {

            ParamMap params = new ParamMap();
            // The request carries page, installer_name and the stored lat and lon values. The JSON
            // form of the same map is signed and sent as the body alongside the form, with the
            // stored token.
            params.putValue("page", strings[1]);
            params.putValue("installer_name", strings[2]);
            params.putValue("lat", prefs.getValue(context, "lat"));
            params.putValue("lon", prefs.getValue(context, "lon"));
            String body = apiClient.requestHelper.sign("" + apiClient.toJson(params));
            String response = apiClient.postForm(strings[0], params, body, prefs.getValue(context, "token"));
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Cleared first, so paging can resume even when the response cannot be parsed.
            loading = false;
            // The dialog is dismissed whether or not this task opened it.
            if (progressHelper != null)
                progressHelper.dismiss();

            Log.e("instaler list:", s);
            try {
                JSONObject jBody = new JSONObject(s);
                String resType = jBody.getString("type");
                // Only a "type" of "ok", in any letter case, counts as success; anything else
                // toasts the response's "msg".
                if (resType.equalsIgnoreCase("ok")) {

                    try {
                        // page_count arrives as a string. A non-numeric value is logged and leaves
                        // totalPages as it was, and zero or negative values are ignored too.
                        Integer totalPageCount = Integer.valueOf(jBody.getString("page_count"));
                        if (totalPageCount > 0) {
                            Log.e("page_count: ", jBody.getString("page_count") + "");
                            totalPages = totalPageCount;
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (getActivity() != null && !isProfessional) {
                        ((HomePage) getActivity()).homeTitle.setText(getString(R.string.select_installer));
                        // After a search the host title stays hidden, so the search box keeps the
                        // space.
                        if (fromSearch) {
                            ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
                        } else {
                            ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);

                        }

                    }

                    // Gson maps each element of "result" onto InstallerListModel. A missing
                    // "result" throws and lands in the outer catch.
                    JSONArray installersJson = jBody.getJSONArray("result");
                    ArrayList<InstallerListModel> installersList = new Gson().fromJson(installersJson.toString(), new TypeToken<ArrayList<InstallerListModel>>() {
                    }.getType());

                    // Results are appended, because callers clear the list before a page-1
                    // request.
                    installers.addAll(installersList);

                    // A single result is selected automatically
                    if (installers.size() == 1) {
                        selectAllInstallers();
                    }
                    if (installers.size() > 0) {
                        // Page 1 builds a new adapter over the same list; later pages only refresh
                        // the existing adapter.
                        if (currentPage == 1) {
                            noRecordText.setVisibility(View.GONE);
                            adapter = new InstallerListAdapter2(context, installers, selectionListener);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty result leaves nothing to select, so the selection is cleared
                        // and the no-record text shown.
                        selectedPosition = "";
                        noRecordText.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(context, jBody.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                // Any parsing failure is only logged, and the list keeps what it had.
                Log.e("Error:", ex + "");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Scroll-triggered pages pass false, so no dialog interrupts scrolling.
            if (showProgress) {
                progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
                progressHelper.show();
            }
        }
    }

    /**
     * Marks every entry checked by replacing each with a fresh copy, then sets the selection to
     * index 0. It is called only when the list holds exactly one entry, so that entry becomes the
     * selection. It does not notify the adapter, so the caller must refresh or create one
     * afterwards.
     */
    private void selectAllInstallers() {
        InstallerListModel model;
        for (int i = 0; i < installers.size(); i++) {
            model = new InstallerListModel();
            model.setId(installers.get(i).getId());
            model.setInstallerName(installers.get(i).getInstallerName());
            model.setAddress(installers.get(i).getAddress());
            model.setCity(installers.get(i).getCity());
            model.setState(installers.get(i).getState());
            model.setContact(installers.get(i).getContact());
            model.setEmail(installers.get(i).getEmail());
            model.setFaxNo(installers.get(i).getFaxNo());
            model.setMobile(installers.get(i).getMobile());
            model.setMnreImage(installers.get(i).getMnreImage());
            model.setGedaImage(installers.get(i).getGedaImage());
            model.setProImage(installers.get(i).getProImage());
            model.setSuryaImage(installers.get(i).getSuryaImage());
            List<EmpanelledLogo> empLogos = new ArrayList<>();
            for (int j = 0; j < installers.get(i).getEmpanelledLogo().size(); j++) {
                EmpanelledLogo logoModel = new EmpanelledLogo();
                logoModel.setImageUrl(installers.get(i).getEmpanelledLogo().get(j).getImageUrl());
                empLogos.add(logoModel);
            }
            model.setEmpanelledLogo(empLogos);
            model.setCheckBoxSelected(true);
            installers.set(i, model);
        }
        selectedPosition = "0";
    }
}
