/*
 * Shows a project's installation checklist and lets the user pick a default template that decides
 * which checklist the server returns. onCreateView binds the views, reads proj_id and permission,
 * and setupViews seeds the template list with a placeholder before starting TemplateListTask and
 * CheckListLoadTask. The template task fills categories and the spinner; the checklist task sends
 * the current templateId, rebuilds checkList with a new adapter, and moves the spinner to the
 * server's chosen template. Row actions come back through onItemAction, which either opens
 * FragmentExeInstallation for a row or confirms a delete that runs DeleteCheckListTask and then
 * reloads the list.
 */
package com.gartelor.ahasolar.professional;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.CategorySpinnerAdapter;
import com.gartelor.ahasolar.adapter.ChecklistSectionAdapter2;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.model.AssignLeadModel;
import com.gartelor.ahasolar.model.Category;
import com.gartelor.ahasolar.model.CheckHeaderListModel;
import com.gartelor.ahasolar.model.Permissions;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * apiClient, prefs, context and progressHelper come from SurveyFormFragment; each network call
 * runs in an AsyncTask whose onPostExecute updates the bound views on the main thread.
 */
public class FragmentInstalationNew extends SurveyFormFragment implements ItemActionListener {

  /**
   * Index 0 is always the placeholder with id -1, and spinner positions equal indices here, so
   * position 0 means no template is chosen.
   */
  private final ArrayList<Category> categories = new ArrayList<>();
  /**
   * Empty while no template is active; CheckListLoadTask reads it on its background thread and
   * sends it as template_id.
   */
  String             templateId = "";
  Permissions permissions = null;
  @BindView(R.id.txtNoData)
  TextView txtNoData;
  @BindView(R.id.recyclerCheckList)
  RecyclerView recyclerCheckList;
  @BindView(R.id.llCheckList)
  LinearLayout llCheckList;
  @BindView(R.id.txtSubmitCheckList)
  TextView txtSubmitCheckList;

  @BindView(R.id.spTemplete)
  Spinner spTemplete;
  @BindView(R.id.rlTepmlateSpinner)
  RelativeLayout rlTepmlateSpinner;
  @BindView(R.id.tvDefaultTemplate)
  TextView       tvDefaultTemplate;
  private String projectId;
  private ChecklistSectionAdapter2 adapter;
  private ArrayList<AssignLeadModel> leads;
  /**
   * Replaced wholesale by each non-empty load, so the positions onItemAction receives for action 0
   * index the list currently shown.
   */
  private ArrayList<CheckHeaderListModel> checkList;
  /**
   * Set to this in setupViews and passed to the adapter, so row actions end up in onItemAction.
   */
  private ItemActionListener listener;

  private void readArguments() {
    if (getArguments() != null) {
      Bundle bd = getArguments();
      projectId = bd.getString("proj_id");
      permissions = (Permissions) bd.getSerializable("permission");
    }
  }

  /**
   * Uses whatever templateId holds when the task runs; when offline it only shows a toast and the
   * current list stays on screen.
   */
  private void loadCheckList() {
    if (apiClient.isNetworkAvailable()) {
      new CheckListLoadTask().execute(ApiConfig.Urls.CHECKLIST_LIST, projectId);
    } else {
      Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
    }
  }

  private void setupViews() {
    Bundle bundle = getArguments();
    if (bundle != null) {
      permissions = (Permissions) bundle.getSerializable("permission");
    }

    // The fallback keeps permissions non-null, so the permission check in onItemAction never
    // dereferences null.
    if (permissions == null) {
      permissions = new Permissions(false, false, false);
    }

    leads = new ArrayList<>();
    checkList = new ArrayList<>();
    listener = this;
    llCheckList.setVisibility(View.VISIBLE);
    categories.clear();
    // The placeholder goes in before any template arrives, which is what keeps it at index 0.
    Category category = new Category();
    category.setId("-1");
    category.setName("Select Default Template");
    categories.add(category);
    spTemplete.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position,
                                 long id) {
        // Choosing the placeholder clears the template without asking and without reloading the
        // checklist.
        if (position == 0) {
          templateId = "";
          tvDefaultTemplate.setText(getResources().getString(R.string.select_default_templete));
        } else {
          // Picking the template that is already active returns here, so restoring the current
          // choice with setSelection opens no dialog.
          if (templateId.equals(categories.get(position).getId())) {
            return;
          } else {
            // The dialog can't be cancelled, so the user must answer Yes or No before the spinner
            // state settles.
            androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(context);
            builder.setTitle(getResources().getString(R.string.are_you_sure));
            builder.setCancelable(false);
            builder.setMessage(getResources().getString(R.string.are_you_sure_want_to_replace_template_data));
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // For example with categories [(-1, placeholder), (7, A)] and templateId empty,
                // picking position 1 and answering Yes sets templateId to 7, shows A and reloads
                // with template_id=7.
                templateId = categories.get(position).getId();
                tvDefaultTemplate.setText(categories.get(position).getName() + "");
                loadCheckList();
              }
            });
            builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    // On No the spinner is moved back to the entry whose id equals templateId;
                    // that selection then hits the early return above.
                    for (int i = 0; categories.size() > i; i++) {
                      if (categories.get(i).getId().equals(templateId)) {
                        tvDefaultTemplate.setVisibility(View.GONE);
                        spTemplete.setVisibility(View.VISIBLE);
                        spTemplete.setSelection(i);
                        break;
                      }
                    }
                    dialog.dismiss();
                  }
                });

            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.show();
          }
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parentView) {
      }
    });
    // AsyncTask.execute runs tasks one after another on the shared serial executor, so the
    // template list is fetched and its result posted before the checklist request starts, letting
    // CheckListLoadTask find the server's template_id in categories.
    if (apiClient.isNetworkAvailable()) {
      new TemplateListTask().execute(ApiConfig.Urls.TEMPLATE_LIST, projectId);
      loadCheckList();
    } else {
      Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * A new adapter is built around the current checkList each time, because the previous adapter
   * still holds the list object that the last load replaced.
   */
  private void setupRecycler() {
    LinearLayoutManager linearLayoutManager =
        new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
    recyclerCheckList.setLayoutManager(linearLayoutManager);
    recyclerCheckList.setItemAnimator(new DefaultItemAnimator());
    adapter = new ChecklistSectionAdapter2(getActivity(), checkList, false, listener);
    recyclerCheckList.setAdapter(adapter);
  }

  @Override
  public void onItemAction(final int position, int action) {
    switch (action) {
      case 0:
        // Opening a row needs the CANADD permission; otherwise only the no-permission message is
        // shown.
        if (permissions.getCANADD()) {
          Fragment frag = new FragmentExeInstallation();
          Bundle bd = new Bundle();
          bd.putString("proj_id", projectId);
          bd.putString("title", checkList.get(position).getText());
          // The row id travels as a string, and position lets the next fragment refer back to the
          // row it came from.
          bd.putString("id", "" + checkList.get(position).getId());
          bd.putInt("position", position);
          frag.setArguments(bd);
          NavigationHelper.replaceFragment(frag, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        } else {
          showNoPermission();
        }
        break;
      // Action 1001 comes from CheckListAdapter, which passes the item's id, not a row position.
      // It asks for confirmation first. Nothing is sent on "No".
      case 1001:
        androidx.appcompat.app.AlertDialog.Builder builder_1 =
            new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder_1.setMessage("Are you sure want to delete Activity?");
        builder_1.setPositiveButton("Yes",
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                if (apiClient.isNetworkAvailable()) {
                  // The parameters go in as url, checklist id, project id, matching params[0],
                  // params[1] and params[2] in DeleteCheckListTask.
                  new DeleteCheckListTask().execute(ApiConfig.Urls.DELETE_CHECKLIST,
                      String.valueOf(position), projectId);
                } else {
                  Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT)
                      .show();
                }
              }
            });
        builder_1.setNegativeButton("No",
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Do nothing
              }
            });
        androidx.appcompat.app.AlertDialog alert = builder_1.create();
        alert.show();
        break;
    }
  }


  @OnClick({
      R.id.rlTepmlateSpinner, R.id.txtSubmitCheckList
  })
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rlTepmlateSpinner:
        // Anything above one entry means at least one template loaded besides the placeholder; the
        // text view is swapped for the spinner and performClick opens its drop-down.
        if (categories.size() > 1) {
          tvDefaultTemplate.setVisibility(View.GONE);
          spTemplete.setVisibility(View.VISIBLE);
          spTemplete.performClick();
        } else {
          Toast.makeText(context, getResources().getString(R.string.no_record_found), Toast.LENGTH_SHORT).show();
        }
        break;
      case R.id.txtSubmitCheckList:
        break;
    }
  }




  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Inflate the layout for this fragment
    View root = inflater.inflate(R.layout.fragment_instalation_new, container, false);
    // Binding must come first because setupViews and the tasks it starts use the bound views.
    ButterKnife.bind(this, root);
    readArguments();
    setupViews();
    return root;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (getActivity() != null) {
      ProfessionalHomePage act = (ProfessionalHomePage) getActivity();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (getActivity() != null) {
      ProfessionalHomePage act = (ProfessionalHomePage) getActivity();
    }
  }

  class CheckListLoadTask extends AsyncTask<String, String, String> {

    @Override
    protected void onPreExecute() {
      // progressHelper is a shared field that each task overwrites, so dismiss acts on the dialog
      // most recently shown.
      progressHelper =
          new LoadingDialog(context, "Please Wait...");
      progressHelper.show();
      super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
      ParamMap par = new ParamMap();
      par.putValue("project_id", params[1]);
      // params[0] is the url and params[1] the project id; the form is posted with a signature
      // from requestHelper over its JSON and the saved token.
      par.putValue("template_id", templateId);

      return apiClient.postForm(params[0], par,
          apiClient.requestHelper.sign(apiClient.toJson(par) + ""),
          prefs.getValue(context, "token"));
    }

    @Override
    protected void onPostExecute(String typeResult) {
      super.onPostExecute(typeResult);
      progressHelper.dismiss();
      Log.i("GetUseList", typeResult);
      try {

        JSONObject mainJson = new JSONObject(typeResult);
        if (mainJson.getString("type").equalsIgnoreCase("ok")) {
         // result holds a JSON string rather than an object, so it is parsed a second time.
         JSONObject jsonObject = new JSONObject(mainJson.getString("result"));
          // The template row is shown only when template_selection is 1; any other value hides it.
          rlTepmlateSpinner.setVisibility(jsonObject.getInt("template_selection") == 1 ? View.VISIBLE : View.GONE);
          JSONArray array = jsonObject.getJSONArray("checklist");
          leads.clear();
          checkList.clear();
          Gson gson = new GsonBuilder().create();
          if (array.length() != 0) {
            recyclerCheckList.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
            // Gson builds a new list instead of filling the cleared one, which is why
            // setupRecycler must follow. An empty array leaves the old adapter on the hidden
            // recycler.
            checkList = gson.fromJson(
                array.toString(),
                new TypeToken<List<CheckHeaderListModel>>() {
                }.getType());

            setupRecycler();
          } else {
            recyclerCheckList.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
            txtNoData.setText(getString(R.string.no_record));
          }
          String selectedTemplate = jsonObject.getString("template_id");
          // A template_id of "0" means no template is set. Otherwise the first category with a
          // matching id is selected and becomes templateId, e.g. "7" selects the entry with id 7;
          // the return skips the rest of the loop.
          if (jsonObject.has("template_id") && selectedTemplate != null && !selectedTemplate.equals("0")) {
            for (int i = 0; categories.size() > i; i++) {
              if (categories.get(i).getId().equals(selectedTemplate)) {
                tvDefaultTemplate.setVisibility(View.GONE);
                spTemplete.setVisibility(View.VISIBLE);
                spTemplete.setSelection(i);
                templateId = selectedTemplate;
                return;
              }
            }
          }
        } else if (mainJson.has("status_code") && mainJson.getString("status_code").equals("403")) {
          Toast.makeText(context, mainJson.getString("msg"), Toast.LENGTH_SHORT).show();
          if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
          }
        } else {
          Toast.makeText(context, mainJson.getString("msg"), Toast.LENGTH_SHORT).show();
        }
      } catch (Exception e) {
        Log.e("Error:", e + "");
        showServerIssue(getActivity());
      }
    }
  }

  class DeleteCheckListTask extends AsyncTask<String, String, String> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
      progressHelper.show();
    }

    @Override
    protected String doInBackground(String... params) {
      ParamMap par = new ParamMap();
      // params[1] is sent as checklist_id and params[2] as project_id.
      par.putValue("project_id", params[2]);
      par.putValue("checklist_id", params[1]);
      return apiClient.postForm(params[0], par,
          apiClient.requestHelper.sign(apiClient.toJson(par) + ""),
          prefs.getValue(context, "token"));
    }

    @Override
    protected void onPostExecute(String result) {
      super.onPostExecute(result);
      if (progressHelper != null) {
        progressHelper.dismiss();
      }
      Log.e("result", result);
      try {
        JSONObject jsonObject = new JSONObject(result);
        // A successful delete reloads the checklist; the server's msg is shown as a toast whether
        // or not type is ok.
        if (jsonObject.getString("type").equals("ok")) {
          if (apiClient.isNetworkAvailable()) {
            new CheckListLoadTask().execute(ApiConfig.Urls.CHECKLIST_LIST, projectId);
          } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
          }
        }
        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
      } catch (Exception e) {
        Log.e("Error:", e + "");
        showServerIssue(getActivity());
      }
    }
  }

  class TemplateListTask extends AsyncTask<String, String, String> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
      // Each template request carries a fresh value from ApiClient.randomString(5) along with the
      // project id.
      String rand = ApiClient.randomString(5);
      ParamMap par = new ParamMap();
      par.putValue("random", rand);
      par.putValue("project_id", params[1]);
      return apiClient.postForm(params[0], par,
          apiClient.requestHelper.sign(apiClient.toJson(par) + ""),
          prefs.getValue(context, "token"));
    }

    @Override
    protected void onPostExecute(String result) {
      super.onPostExecute(result);
      Log.e("template_list:", result);
      try {
        JSONObject jsonObject = new JSONObject(result);
        if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
          JSONArray ar = jsonObject.getJSONArray("result");
          if (ar.length() > 0) {
            // Each {id, text} entry is appended after the placeholder; categories is cleared only
            // in setupViews, before this task starts.
            for (int i = 0; i < ar.length(); i++) {
              Category category = new Category();
              JSONObject ca = ar.getJSONObject(i);
              category.setId(ca.getString("id"));
              category.setName(ca.getString("text"));
              categories.add(category);
            }
          }
          // The adapter is set even when the array is empty, so the spinner still offers the
          // placeholder; a reply whose type is not ok sets no adapter.
          CategorySpinnerAdapter categorySpinnerAdapter =
              new CategorySpinnerAdapter(getActivity(), categories);
          spTemplete.setAdapter(categorySpinnerAdapter);
        }
      } catch (JSONException e) {
        e.printStackTrace();
        showServerIssue(getActivity());
      }
    }
  }
}
