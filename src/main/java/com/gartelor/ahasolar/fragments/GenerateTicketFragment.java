/*
 * Builds the screen for raising a complaint ticket. The user picks a subject from a spinner filled
 * by the server, types a message, can attach an image, a camera scan or a PDF, and, when opened
 * with isFromRecentComplain, picks a project through a search dialog. onCreateView reads the
 * arguments, binds views, wires listeners (which seeds a placeholder subject at index 0) and then
 * starts SubjectListTask, which appends the server subjects after that placeholder. The attachment
 * flows all end in selectedFilePath, the project dialog sets projectId and the spinner sets
 * selectedSubjectId. On submit, validateForm gates RaiseComplaintTask, which posts them and on
 * success moves on to TicketListFragment.
 */
package com.gartelor.ahasolar.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.gartelor.ahasolar.adapter.ProjectListAdapter2;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.ProjectItem;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.dialogs.ImageUploadDialog;
import com.gartelor.ahasolar.listener.BuildingClickListener;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.listeners.PickerListener;
import com.gartelor.ahasolar.model.Category;
import com.evotarsolar.app.R;
import com.scanlibrary.ScanActivity;

import com.iceteck.silicompressorr.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import droidninja.filepicker.FilePickerConst;

public class GenerateTicketFragment extends SurveyFormFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, PickerListener, ItemActionListener, BuildingClickListener
{
    /**
     * Row that opens the project search dialog; bindViews hides it unless the screen was opened in
     * recent-complaint mode.
     */
    LinearLayout selectProjectLayout;

    ImageView attachmentPreview;
    TextView fileNameText;
    TextView selectProjectText;
    FrameLayout filePreviewLayout;

    /**
     * Both listener fields hold this fragment and are handed to each new ProjectListAdapter2, so
     * taps on a search result come back to onItemAction.
     */
    private ItemActionListener projectSelectListener;
    private BuildingClickListener projectActionListener;

    private ProjectListAdapter2 projectListAdapter;

    RecyclerView projectRecyclerView = null;
    TextView noRecordText;
    private LinearLayoutManager layoutManager;

    Dialog projectSearchDialog;

    /**
     * Upload limits read from prefs as strings; bindViews replaces an empty value with "5120".
     */
    private String pdfLimit;
    private String imageLimit;
    EditText messageInput;
    Spinner subjectSpinner;
    LinearLayout chooseFileLayout;
    Button generateButton;

    private ImageUploadDialog chooseFileDialog;
    ImageView deleteFileButton;

    ImageView attachmentImage1;
    /**
     * Spinner data: index 0 is always the placeholder added in setupListeners, so a spinner
     * position is also an index into this list.
     */
    private ArrayList<Category> categories = new ArrayList();

    /**
     * Path of the current attachment, with "" meaning none; RaiseComplaintTask only sends a "file"
     * value when this is non-empty.
     */
    String selectedFilePath = "";

    /**
     * Starts as the "project_id" argument and is replaced when a project is picked in the search
     * dialog; it is sent with the ticket and passed on to TicketListFragment.
     */
    private String projectId;

    private boolean fromRecentComplain;

    /**
     * Stays "" until a real subject (spinner position above 0) is chosen; validateForm rejects ""
     * and "-1".
     */
    private String selectedSubjectId = "";

    /**
     * Backing list of the project adapter; ProjectSearchTask refills it in place, so row positions
     * in onItemAction index straight into it.
     */
    ArrayList<ProjectItem> projects = new ArrayList<>();

    CountDownTimer delayTimer = null;

    /**
     * Gallery result path, kept in a field because the delayed onFinish callback reads it after
     * onActivityResult has returned.
     */
    String pickedFilePath = null;

    /**
     * Must run after bindViews, because it attaches listeners to the views bound there.
     */
    private void setupListeners()
    {
        attachmentPreview.setOnClickListener(this);
        selectProjectLayout.setOnClickListener(this);
        deleteFileButton.setOnClickListener(this);
        chooseFileLayout.setOnClickListener(this);
        generateButton.setOnClickListener(this);

        subjectSpinner.setOnItemSelectedListener(this);
        // One chooser dialog is created here and reused; showFilePickerDialog only swaps its
        // arguments before each show.
        chooseFileDialog = new ImageUploadDialog();
        chooseFileDialog.setListener(this);

        // Placeholder with id "-1" added before SubjectListTask runs, so server subjects always
        // follow it and position 0 never maps to a real subject.
        Category category = new Category();
        category.setId("-1");
        category.setName("Select Subject");
        categories.add(category);
    }

    /**
     * Runs before bindViews, because bindViews reads fromRecentComplain to decide whether the
     * project row is shown.
     */
    private void readArguments()
    {
        if(getArguments() != null)
        {
            Bundle bundle = getArguments();

            projectId = bundle.getString("project_id");
            fromRecentComplain = bundle.getBoolean("isFromRecentComplain");
        }
    }

    private void bindViews(View view)
    {
        projectSelectListener = this;
        projectActionListener = this;

        imageLimit = prefs.getValue(context, "upload_image_limit");
        pdfLimit = prefs.getValue(context, "upload_pdf_limit");

        // Only an empty string gets the default; a null value from prefs is left as it is.
        if(pdfLimit != null && pdfLimit.length() == 0)
        {
            pdfLimit = "5120";
        }

        if(imageLimit != null && imageLimit.length() == 0)
        {
            imageLimit = "5120";
        }

        messageInput = view.findViewById(R.id.editText_msg_or_comment);
        subjectSpinner = view.findViewById(R.id.spinner_select_subject);
        chooseFileLayout = view.findViewById(R.id.ll_choose_file);
        generateButton = view.findViewById(R.id.btn_generate_ticket);
        selectProjectText = view.findViewById(R.id.tvSelectProject);
        selectProjectLayout = view.findViewById(R.id.llSelectProject);

        filePreviewLayout = view.findViewById(R.id.flDisplayFile);
        deleteFileButton = view.findViewById(R.id.ivDeleteFile);

        if(!fromRecentComplain)
        {
            selectProjectLayout.setVisibility(View.GONE);
        }

        attachmentImage1 = view.findViewById(R.id.imageViewTicket1);
        attachmentPreview = view.findViewById(R.id.imageViewTicket2);
        fileNameText = view.findViewById(R.id.textViewFileName);
    }

    /**
     * Builds a fresh full-screen dialog on every call and rebinds noRecordText and
     * projectRecyclerView to its views, which is where ProjectSearchTask later writes its results.
     */
    private void showProjectSearchDialog()
    {
        projectSearchDialog = new Dialog(context);
        projectSearchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        projectSearchDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        projectSearchDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        projectSearchDialog.setContentView(R.layout.dialog_project_search);
        Window window = projectSearchDialog.getWindow();
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());

        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;

        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        EditText searchInput  =  projectSearchDialog.findViewById(R.id.etSearch);
        noRecordText  =  projectSearchDialog.findViewById(R.id.textViewNoRecordFound);

        // Focuses the search box and forces the soft keyboard open so the user can type at once.
        searchInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        projectRecyclerView = projectSearchDialog.findViewById(R.id.rvProjectList);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        projectRecyclerView.setLayoutManager(layoutManager);
        projectRecyclerView.setItemAnimator(new DefaultItemAnimator());

        searchInput.addTextChangedListener(new TextWatcher()
        {
            private Timer searchTimer = new Timer();

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // A search only starts for a trimmed query longer than 2 characters; "abc"
                // triggers one, "ab" does nothing.
                if(searchInput.getText().toString().trim().length() > 2)
                {
                    final String query = searchInput.getText().toString().trim();

                    // Restart the delay so the search only runs once typing pauses
                    searchTimer.cancel();
                    searchTimer = new Timer();
                    // Waits 500 ms before searching; because each keystroke cancels the previous
                    // Timer, typing "abcd" quickly sends one request for "abcd" instead of one
                    // each for "abc" and "abcd".
                    searchTimer.schedule(new TimerTask()
                    {
                        @Override
                        public void run()
                        {
                            if(apiClient.isNetworkAvailable())
                            {
                                // Started from the timer thread; the query is passed as params[1]
                                // and read there as proj_name.
                                new ProjectSearchTask().execute(ApiConfig.Urls.PROJECT_SEARCH, query);
                            }
                            else
                            {
                                // Toasts need the main thread; this runs on the timer thread
                                new Handler(Looper.getMainLooper()).post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        }
                    }, 500);
                }
            }
        });

        ImageView backButton = projectSearchDialog.findViewById(R.id.ivBack);

        // Closing the dialog this way leaves projectId and the project label unchanged.
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                projectSearchDialog.dismiss();
            }
        });

        projectSearchDialog.show();
    }

    /**
     * After a ticket is created, pops two back stack entries and opens TicketListFragment for the
     * same project with isDispatchActive set.
     */
    private void showDispatchFragment()
    {
        Bundle args = new Bundle();
        Fragment fragment = new TicketListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("project_id", projectId);
        bundle.putBoolean("isDispatchActive", true);

        fragment.setArguments(bundle);

        getFragmentManager().popBackStack();
        getFragmentManager().popBackStack();

        replaceFragment(fragment,true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    /**
     * The three flags become arguments on the shared chooser dialog and tell it whether to offer
     * gallery, camera and document options.
     */
    private void showFilePickerDialog(boolean showGallery, boolean showCamera, boolean showPDF)
    {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGallery", showGallery);
        bundle.putBoolean("isCamera", showCamera);
        bundle.putBoolean("isDocument", showPDF);

        chooseFileDialog.setArguments(bundle);
        chooseFileDialog.show(getActivity().getSupportFragmentManager(),"dialog");
    }

    /**
     * Checks run in order and stop at the first failure, so the user sees one toast at a time:
     * project first, then subject, then message.
     */
    private boolean validateForm()
    {
        boolean isValid = true;

        // The project check only applies in recent-complaint mode and relies on the label still
        // holding its initial "Select Project" text; onItemAction replaces that text with the
        // chosen project's name.
        if(fromRecentComplain && selectProjectText.getText().toString().equals("Select Project"))
        {
            isValid = false;
            Toast.makeText(context, getResources().getString(R.string.please_select_project), Toast.LENGTH_SHORT).show();
        }
        else if(selectedSubjectId.equalsIgnoreCase("-1") || selectedSubjectId.equalsIgnoreCase(""))
        {

            isValid = false;
            Toast.makeText(context, getResources().getString(R.string.please_select_subject), Toast.LENGTH_SHORT).show();

        }
        else if(TextUtils.isEmpty(messageInput.getText().toString().trim()))
        {
            isValid = false;
            Toast.makeText(context, getResources().getString(R.string.please_enter_msg), Toast.LENGTH_SHORT).show();
            // Only the message check also marks the field itself, besides showing a toast.
            showFieldError(messageInput, getString(R.string.please_enter_msg));
        }

        return isValid;
    }

    /**
     * Called by ProjectListAdapter2 with the tapped row; it copies that project's name into the
     * label and its id into projectId, then closes the dialog.
     */
    @Override
    public void onItemAction(int position, int action)
    {
        try
        {
            // Guards against a tap on an empty list; any other failure, such as a position outside
            // the list, is caught and only logged.
            if(projects.size() > 0)
            {
                selectProjectText.setText(projects.get(position).name);

                projectId = projects.get(position).id;

                projectSearchDialog.dismiss();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each chooser callback starts its picker and then closes the chooser; the result comes back
     * through onActivityResult.
     */
    @Override
    public void onGalleryClick()
    {
        pickImage();
        chooseFileDialog.dismiss();
    }

    @Override
    public void onDocumentClick()
    {
        pickPdf();
        chooseFileDialog.dismiss();
    }

    @Override
    public void onCameraClick()
    {
        openCamera();
        chooseFileDialog.dismiss();
    }

    public void onPickerCancelled()
    {
    }

    /**
     * Four results are handled: 100 from the camera, which starts ScanActivity with code 10001;
     * 101 from the gallery; FilePickerConst.REQUEST_CODE_DOC from the PDF picker; and 10001
     * carrying the scanned image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == 100) && (resultCode != Activity.RESULT_CANCELED))
        {
            // get image from camera
            String imagePath = data.getStringExtra("imagePath");

            File file = new File(imagePath);
            // The camera path is turned into a file Uri, resolved back to an absolute path and
            // handed to ScanActivity, whose 10001 result later sets selectedFilePath.
            selectedUri = Uri.fromFile(file);

            File file1 = new File(getPathFromUri(selectedUri));
            String fileAbsolutePath = file1.getAbsolutePath();

            Intent intent = new Intent(getActivity(), ScanActivity.class);
            intent.putExtra("external_image_path", fileAbsolutePath);
            startActivityForResult(intent, 10001);
        }
        else if ((resultCode == Activity.RESULT_OK) && (requestCode == 101))
        {
            // Result from gallery picker
            if (data != null)
            {
                Uri uri = data.getData();
                pickedFilePath = null;

                if (uri != null)
                {
                    // When the Uri can't be turned into a path, pickedFilePath stays null and the
                    // whole gallery result is ignored.
                    pickedFilePath = FileUtils.getPath(context, uri);
                }

                if(pickedFilePath != null)
                {
                    progressHelper = new LoadingDialog(context, "Please Wait...");
                    progressHelper.show();

                    // A 500 ms CountDownTimer with an empty onTick, used only as a delay; onFinish
                    // runs on the main thread, so it can update the preview and dismiss the
                    // loading dialog.
                    delayTimer = new CountDownTimer(500, 200)
                    {
                        @Override
                        public void onTick(long l)
                        {

                        }

                        @Override
                        public void onFinish()
                        {
                            if(pickedFilePath != null)
                            {
                                long finalImageSize = fileSizeKb(pickedFilePath);

                                // A file within imageLimit KB is used in place; a larger one is
                                // replaced by the path compressImage returns. With the 5120
                                // default, a 6000 KB image goes through compressImage.
                                selectedFilePath = finalImageSize <= Integer.valueOf(imageLimit) ? pickedFilePath :
                                        ApiClient.compressImage(context, pickedFilePath);

                                filePreviewLayout.setVisibility(View.VISIBLE);

                                // The PDF icon set as the error image is what shows whenever Glide
                                // cannot decode the file as an image.
                                Glide.with(getActivity())
                                        .load(selectedFilePath)
                                        .placeholder(R.drawable.photoview_placeholder)
                                        .error(R.drawable.ic_pdf_document)
                                        .into(attachmentPreview);

                                if(progressHelper != null)
                                {
                                    progressHelper.dismiss();
                                }
                            }
                        }
                    }.start();
                }
            }
        }
        else if((resultCode == Activity.RESULT_OK) && (requestCode == FilePickerConst.REQUEST_CODE_DOC))
        {
            // Result From pdf Picker
            try
            {
                ArrayList<String> docPaths = new ArrayList<>();
                // Only the first picked document is used; a missing SELECTED_DOCS extra makes
                // addAll throw, which the catch below logs.
                docPaths.addAll(data.getStringArrayListExtra("SELECTED_DOCS"));

                String filePath =  docPaths.get(0);
                Log.e("FilePath", filePath);

                // A PDF is compared with a fixed 5120 here; a larger one leaves the previous
                // selection and preview as they were.
                int filesize = Integer.valueOf(5120);

                if (filePath != null && fileSizeKb(filePath) <= filesize)
                {
                    selectedFilePath = filePath;

                    filePreviewLayout.setVisibility(View.VISIBLE);

                    Glide.with(getActivity())
                            .load(selectedFilePath)
                            .placeholder(R.drawable.photoview_placeholder)
                            .error(R.drawable.ic_pdf_document)
                            .into(attachmentPreview);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if ((requestCode == 10001) && (resultCode == Activity.RESULT_OK) && (data != null))
        {
            // The scanned image path from ScanActivity becomes the attachment and replaces any
            // earlier one.
            selectedFilePath = data.getExtras().getString("scannedResult");

            filePreviewLayout.setVisibility(View.VISIBLE);

            Glide.with(getActivity())
                    .load(selectedFilePath)
                    .placeholder(R.drawable.photoview_placeholder)
                    .into(attachmentPreview);
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // Tapping the preview opens a path ending in ".pdf" with openFile and shows any other
            // path as an image.
            case R.id.imageViewTicket2:
            {
                if(selectedFilePath.endsWith(".pdf"))
                {
                    openFile(selectedFilePath);
                }
                else
                {
                    ApiClient.showImageDialog(context, selectedFilePath);
                }

                break;
            }
            case R.id.ivDeleteFile:
            {
                // Clearing the path is enough to drop the attachment, since RaiseComplaintTask
                // skips the file when the path is "".
                selectedFilePath = "";

                filePreviewLayout.setVisibility(View.GONE);
                break;
            }

            case R.id.llSelectProject:
            {
                showProjectSearchDialog();
                break;
            }

            case R.id.ll_choose_file:
            {
                showFilePickerDialog(true, true, true);
                break;
            }

            case R.id.btn_generate_ticket:
            {
                if (validateForm())
                {
                    if(apiClient.isNetworkAvailable())
                    {
                        // The order of arguments (URL, project, subject, message) matches
                        // params[0] to params[3] in RaiseComplaintTask; the message is sent
                        // untrimmed even though validateForm checks the trimmed text.
                        new RaiseComplaintTask().execute(ApiConfig.Urls.RAISE_COMPLAINT, projectId, selectedSubjectId, messageInput.getText().toString());
                    }
                    else
                    {
                        Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
      }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_generate_tickit, container, false);
        readArguments();

        bindViews(view);
        setupListeners();

        // Subjects load once per view creation; without a network the spinner is left with no
        // adapter.
        if (apiClient.isNetworkAvailable())
        {
            new SubjectListTask().execute(ApiConfig.Urls.GET_SUBJECT_LIST);
        }
        else
        {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    /**
     * When the view is destroyed, the host title is set back to the recent-complaints or tickets
     * title, by casting the activity to HomePage or ProfessionalHomePage according to
     * isProfessional.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(!isProfessional) {
            if (getActivity() != null) {
                if (fromRecentComplain) {
                    ((HomePage) getActivity()).homeTitle.setText(getString(R.string.recent_complain));
                } else {
                    ((HomePage) getActivity()).homeTitle.setText(getString(R.string.tickets));
                }
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).installerSearch.setVisibility(View.GONE);
            }
        }else{
            if (getActivity() != null) {
                ProfessionalHomePage home = (ProfessionalHomePage) getActivity();
                if (fromRecentComplain) {
                    home.homeTitle.setText(getString(R.string.recent_complain));
                } else {
                    home.homeTitle.setText(getString(R.string.tickets));
                }
                home.installerSearch.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Position 0 is the placeholder and clears the selection; for example position 2 takes
     * categories.get(2), the second subject from the server.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        if (pos != 0) {

            Category category = categories.get(pos);
            selectedSubjectId = category.getId();
        } else {
            selectedSubjectId = "";
        }

    }

    /**
     * Each time the screen resumes, the host title is set to the raise-complaint text; on HomePage
     * the search and toolbar actions are also hidden.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setText(getString(R.string.raise_complaint));
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).installerSearch.setVisibility(View.GONE);
                ((HomePage) getActivity()).toolbarFilter.setVisibility(View.GONE);
                ((HomePage) getActivity()).toolbarAction.setVisibility(View.GONE);
            }
        }else{
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(getString(R.string.raise_complaint));
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    /**
     * Loads the subject list. It shows a loading dialog, posts a signed request whose only field
     * is a 5-character random string, and on the main thread appends each returned id/subject pair
     * to categories.
     */
    class SubjectListTask extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            String random = ApiClient.randomString(5);
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("random", random);

            String jsonResult = apiClient.requestHelper.sign("" + apiClient.toJson(paramMap));

            return apiClient.postForm(params[0], paramMap, jsonResult, prefs.getValue(context, "token"));

        }

        @Override
        protected void onPostExecute(String returnResult)
        {
            super.onPostExecute(returnResult);

            Log.e("GET_SUBJECT_LIST:", returnResult);

            try
            {
                JSONObject jsonObject = new JSONObject(returnResult);

                if (jsonObject.getString("type").equalsIgnoreCase("ok"))
                {
                    JSONArray jsonArray = jsonObject.getJSONArray("result");

                    try
                    {
                        // A JSONException in one entry ends the loop, but subjects already added
                        // stay in the list.
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            Category category = new Category();
                            category.setId(jsonArray.getJSONObject(i).getString("id"));
                            category.setName(jsonArray.getJSONObject(i).getString("subject"));

                            categories.add(category);
                        }
                    }
                    catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        Toast.makeText(context, getResources().getString(R.string.json_could_not_be_serialised), Toast.LENGTH_SHORT).show();
                    }
                }

                // The adapter is set even when type is not "ok", so the spinner still shows at
                // least the placeholder.
                CategorySpinnerAdapter adapter = new CategorySpinnerAdapter(getActivity(), categories);
                subjectSpinner.setAdapter(adapter);
            }
            catch (Exception e)
            {
                Log.e("Error:", "" + e);
            }

            // progressHelper is a shared field, so this dismisses whichever LoadingDialog was
            // assigned last, which may belong to another task or the gallery flow.
            progressHelper.dismiss();
        }
    }
    /**
     * Searches projects by name for the search dialog. It shows no loading dialog and writes into
     * the dialog views that showProjectSearchDialog last bound.
     */
    class ProjectSearchTask extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("proj_name", params[1]);

            String jsonResult = apiClient.requestHelper.sign("" + apiClient.toJson(paramMap));

            return apiClient.postForm(params[0], paramMap, jsonResult, prefs.getValue(context, "token"));

        }

        @Override
        protected void onPostExecute(String returnResult)
        {
            super.onPostExecute(returnResult);

            Log.e("MyProjects_Async", returnResult);

            try
            {
                JSONObject jsonObject = new JSONObject(returnResult);
                if (jsonObject.getString("type").equals("ok"))
                {
                    ArrayList<ProjectItem> tempProjects = new ArrayList<>();

                    tempProjects.clear();

                    // "result" is read as a string and parsed again into an array.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                    ProjectItem item;
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject object = jsonArray.getJSONObject(i);
                        item = new ProjectItem();
                        item.name = object.getString("name");
                        item.address = object.getString("address");
                        item.city = object.getString("city");
                        item.state = object.getString("state");
                        item.country = object.getString("country");
                        item.id = object.getString("id");
                        item.customerType = object.getString("cus_type");
                        item.projectTime = object.getString("proj_time");
                        item.projectDate = object.getString("proj_date");
                        item.capacity = object.getString("capacity");
                        item.latitude = object.getString("lat");
                        item.longitude = object.getString("lon");
                        item.projectCreator = object.getString("projectcreator");
                        item.stateId = object.getString("state_id");
                        item.stages = object.getString("stages");

                        // Projects without is_external get "0".
                        if (object.has("is_external"))
                        {
                            item.isExternal = object.getString("is_external");
                        }
                        else
                        {
                            item.isExternal = "0";
                        }

                        tempProjects.add(item);
                    }

                    // The list is swapped only after every entry has parsed; a failure partway
                    // goes to the catch below and leaves the current projects untouched.
                    projects.clear();
                    projects.addAll(tempProjects);

                    // A new adapter is built on each search over the same projects list, so
                    // positions reported to onItemAction match projects.
                    projectListAdapter = new ProjectListAdapter2(getActivity(), projects, projectSelectListener, projectActionListener);
                    projectRecyclerView.setAdapter(projectListAdapter);

                    if (projects.size() > 0)
                    {
                        noRecordText.setVisibility(View.GONE);
                    }
                    else
                    {
                        noRecordText.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                Log.e("Error:", "" + e);

                showServerIssue(getActivity());
            }
        }
    }

    /**
     * Submits the ticket as a signed multipart request with project_id, subject_id, comment and,
     * when one is chosen, the attachment path as "file".
     */
    class RaiseComplaintTask extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("project_id", params[1]);
            paramMap.putValue("subject_id", params[2]);
            paramMap.putValue("comment", params[3]);

            // selectedFilePath is read on the background thread at send time, so a change made
            // after the button press can still affect this request.
            if(selectedFilePath != null && !selectedFilePath.equalsIgnoreCase(""))
            {
                paramMap.putValue("file", selectedFilePath);
            }

            String jsonResult = apiClient.requestHelper.sign("" + apiClient.toJson(paramMap));

            return apiClient.postMultipartWithFiles(params[0], paramMap, jsonResult, prefs.getValue(context, "token"));
        }

        @Override
        protected void onPostExecute(String returnResult)
        {
            super.onPostExecute(returnResult);

            Log.e("raise complaint:", returnResult);

            try
            {
                JSONObject jsonObject = new JSONObject(returnResult);

                // On "ok", shows the server message and leaves through showDispatchFragment; any
                // other type only shows the message and keeps the form for another try.
                if (jsonObject.getString("type").equalsIgnoreCase("ok"))
                {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    showDispatchFragment();
                }
                else
                {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                Log.e("Error:", "" + e);
                // A reply that is not JSON, or has no type or msg, ends here instead of changing
                // screens.
                showServerIssue(context);
            }

            progressHelper.dismiss();
        }
    }
}
