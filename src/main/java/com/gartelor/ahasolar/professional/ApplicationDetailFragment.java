/*
 * Shows the details of one tracked application, parsed from a JSON response string that arrives in
 * the fragment arguments. onCreateView first reads that string and then calls initViews, which
 * binds the views, attaches adapters to the detail and stage lists and finally parses the response
 * into those lists. The parsed comment list feeds the all-comments dialog, and the stored
 * last_comment fields feed the last-comment dialog; the two buttons open these dialogs. onResume
 * and onDestroyView set titles on the host activity, cast to HomePage or ProfessionalHomePage
 * depending on the inherited isProfessional flag.
 */
package com.gartelor.ahasolar.professional;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.listener.LocationListener2;
import com.gartelor.ahasolar.adapter.ProjectInformationAdapter;
import com.gartelor.ahasolar.adapter.ApplicationStageAdapter;
import com.gartelor.ahasolar.adapter.CommentAdapter;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.model.ApplicationDetailModel;
import com.gartelor.ahasolar.model.ApplicationStage;
import com.gartelor.ahasolar.model.LastComment;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationDetailFragment extends SurveyFormFragment implements LocationListener2, View.OnClickListener, ItemActionListener {

    ProjectInformationAdapter detailAdapter;
    RecyclerView detailList;
    RecyclerView statusList;
    TextView projectNameText;
    TextView ipAddressText;
    Button viewAllButton;
    Button viewLastButton;
    TextView commentText;
    TextView commentByText;
    TextView commentOnText;
    ApplicationStageAdapter stageAdapter;
    /**
     * Raw JSON text read from the arguments; it stays null when the fragment has no arguments.
     */
    String trackResponse;
    /**
     * Set to this fragment in initViews and handed to the detail and comment adapters, so their
     * item actions arrive at onItemAction.
     */
    ItemActionListener callback;
    /**
     * Not final because initViews replaces it with a new list before building detailAdapter, so
     * the adapter and the parser share that new instance.
     */
    private ArrayList<ApplicationDetailModel> details = new ArrayList<>();
    private final ArrayList<ApplicationStage> stages = new ArrayList<>();
    private final ArrayList<LastComment> comments = new ArrayList<>();
    /**
     * These four start empty so the last-comment dialog shows blank fields when the response has
     * no last_comment object.
     */
    String lastCommentMessage = "";
    String lastCommentBy = "";
    String lastCommentCreated = "";
    String lastCommentIp = "";

    private void initViews(View view) {
        details = new ArrayList<>();
        callback = this;
        detailList = view.findViewById(R.id.recyclerViewAppDetail);
        statusList = view.findViewById(R.id.recycleAppStatus);
        projectNameText = view.findViewById(R.id.tvProjectName);
        viewAllButton = view.findViewById(R.id.btnViewAllComment);
        viewLastButton = view.findViewById(R.id.btnViewComment);
        commentText = view.findViewById(R.id.tvComment);
        commentByText = view.findViewById(R.id.tvBy);
        commentOnText = view.findViewById(R.id.tvOn);
        ipAddressText = view.findViewById(R.id.tvIPAddress);


        // The adapter is given the same list instance that loadApplicationDetails fills, so
        // notifyDataSetChanged is enough to show the parsed rows.
        detailAdapter = new ProjectInformationAdapter(context, details, callback);
        detailList.setAdapter(detailAdapter);
        detailList.setItemAnimator(new DefaultItemAnimator());


        DividerItemDecoration divider3 = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        divider3.setDrawable((ContextCompat.getDrawable(getActivity(), R.drawable.divider_line)));
        detailList.addItemDecoration(divider3);

        statusList.setItemAnimator(new DefaultItemAnimator());
        stageAdapter = new ApplicationStageAdapter(getActivity(), stages);
        statusList.setAdapter(stageAdapter);

        viewAllButton.setOnClickListener(this);
        viewLastButton.setOnClickListener(this);
        // Parsing runs last so both adapters exist when they are notified and the buttons exist
        // when they may be hidden.
        loadApplicationDetails();
    }

    /**
     * Expects {"type":"ok","result":{consumer_name, application_data, stages, all_comments,
     * optional last_comment}}. A type other than "ok" leaves every list empty with no message. A
     * missing required key throws JSONException and shows the server-issue message, but a project
     * name set before the failure stays on screen.
     */
    private void loadApplicationDetails() {
        try {
            JSONObject trackResObj = new JSONObject(trackResponse);
            if (trackResObj.getString("type").equals("ok")) {
                JSONObject resultObj = trackResObj.getJSONObject("result");
                projectNameText.setText(resultObj.getString("consumer_name"));
                JSONArray appDetailArray = resultObj.getJSONArray("application_data");
                JSONArray stageArray = resultObj.getJSONArray("stages");
                JSONArray commentArray = resultObj.getJSONArray("all_comments");
                // The lists are appended to, not replaced. stages and comments are final, so they are
                // cleared here first to drop what an earlier call added.
                stages.clear();
                comments.clear();
                // The anonymous TypeToken subclass keeps the generic list type at runtime, so Gson
                // builds ApplicationDetailModel objects rather than plain maps.
                details.addAll(new Gson().fromJson(appDetailArray.toString(), new TypeToken<ArrayList<ApplicationDetailModel>>() {
                }.getType()));
                stages.addAll(new Gson().fromJson(stageArray.toString(), new TypeToken<ArrayList<ApplicationStage>>() {}.getType()));
                comments.addAll(new Gson().fromJson(commentArray.toString(), new TypeToken<ArrayList<LastComment>>() {}.getType()));
                detailAdapter.notifyDataSetChanged();
                stageAdapter.notifyDataSetChanged();

                // Both buttons are hidden based only on all_comments, so the last-comment button
                // also disappears when that array is empty, even if last_comment is present.
                if (comments.size() == 0) {
                    viewLastButton.setVisibility(View.GONE);
                    viewAllButton.setVisibility(View.GONE);
                }
                // last_comment is optional, but when it is present each of its four keys is
                // required; a missing one throws and leaves the earlier fields already assigned.
                if (resultObj.has("last_comment")) {
                    JSONObject lastCommentObj = resultObj.getJSONObject("last_comment");
                    lastCommentMessage = lastCommentObj.getString("message");
                    lastCommentBy = lastCommentObj.getString("comment_by");
                    lastCommentCreated = lastCommentObj.getString("created");
                    lastCommentIp = lastCommentObj.getString("ip_address");

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showServerIssue(context);
        }
    }


    /**
     * Builds a full-screen dialog that lists the comments list as it stands when the button is
     * pressed.
     */
    private void showAllCommentsDialog() {
        Dialog dialog = new Dialog(context);
        // The title feature must be requested before setContentView, because window features
        // cannot change once content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);

        // A transparent window background leaves only the layout's own background visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_view_all_comment);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Sizing happens after setContentView so the dialog window fills the screen in both
        // directions.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        RecyclerView commentsView = dialog.findViewById(R.id.rvLastComment);
        commentsView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        divider.setDrawable((ContextCompat.getDrawable(getActivity(), R.drawable.divider_line)));
        commentsView.addItemDecoration(divider);
        commentsView.setAdapter(new CommentAdapter(context, comments, callback));
        ImageView cancleImg = dialog.findViewById(R.id.imgCancle);
        // Besides this close icon, the dialog can also be closed with back or by touching outside
        // it, because it is cancelable.
        cancleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Fills a full-screen dialog from the four last-comment fields that loadApplicationDetails
     * stored.
     */
    private void showLastCommentDialog() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_view_last_comment);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        TextView commentsText = dialog.findViewById(R.id.tvComment);
        TextView byText = dialog.findViewById(R.id.tvBy);
        TextView atText = dialog.findViewById(R.id.tvOn);
        TextView ipText = dialog.findViewById(R.id.tvIPAddress);
        // The message is treated as HTML. API 24 and later need the mode flag, and older versions
        // only have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            commentsText.setText(Html.fromHtml(lastCommentMessage, Html.FROM_HTML_MODE_LEGACY));

        } else {
            commentsText.setText(Html.fromHtml(lastCommentMessage));
        }

        byText.setText(lastCommentBy);
        atText.setText(lastCommentCreated);
        ipText.setText(lastCommentIp);

        ImageView cancleImg = dialog.findViewById(R.id.imgCancle);
        cancleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Item actions from the adapters are accepted and ignored.
     */
    @Override
    public void onItemAction(int newWidth, int newHeight) {

    }

    private void readArguments() {
        if (getArguments() != null) {
            // The key must match exactly what the caller put in the bundle, including its
            // spelling.
            trackResponse = getArguments().getString("tranckAppResponse");
        }
    }

    @Override
    public void onLocationClick(String message) {
        // Delegates to the inherited openMap with the text the listener supplied.
        openMap(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is logged; requestCode and data are not used.
        Log.e("code:", resultCode + "");

    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, and the view id picks the dialog to open.
        switch (v.getId()) {
            case R.id.btnViewAllComment:
                showAllCommentsDialog();
                break;
            case R.id.btnViewComment:
                showLastCommentDialog();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_track_app_detail, container, false);
        // Arguments are read before initViews because parsing inside initViews needs
        // trackResponse.
        readArguments();
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Puts the host header back when leaving. The host must be a HomePage when isProfessional
        // is false and a ProfessionalHomePage otherwise, or the cast throws ClassCastException.
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).leftTitle.setText(getString(R.string.drwr_my_projects));
                ((HomePage) getActivity()).leftTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ProfessionalHomePage activity = (ProfessionalHomePage) getActivity();
                // Restores the project name saved in prefs under "proj_name" as the header title.
                activity.homeTitle.setText(prefs.getValue(getActivity(), "proj_name"));
                activity.tabsLayout.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sets the header to the application-detail title. The non-professional host
        // also hides its header layout and tabs.
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.application_detail));
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).headerLayout.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.application_detail));

            }
        }
    }
}
