/*
 * Lets a user add, edit or delete one project expense and attach photos or documents to it, with
 * each server call made in a background task. onCreateView sets the fragment as its own date and
 * media listener, then initViews reads the arguments to pick add or edit mode, fills the form and
 * wires the buttons. Picked media comes back through onActivityResult and is appended to
 * mediaList, the same list the horizontal adapter shows; on save, only entries whose URL does not
 * start with "http" are uploaded. A successful save or delete hands an Intent to the target
 * fragment's onActivityResult and pops the back stack.
 */
package com.gartelor.ahasolar.professional;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.adapter.ExpenseMediaAdapter;
import com.gartelor.ahasolar.config.ApiClient;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.DialogUtils;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.dialogs.DatePickerFragment;
import com.gartelor.ahasolar.dialogs.ImageUploadDialog;
import com.gartelor.ahasolar.image.ImageCompressor;
import com.gartelor.ahasolar.listener.DateSelectListener;
import com.gartelor.ahasolar.listener.DrawerItemListener;
import com.gartelor.ahasolar.listeners.PickerListener;
import com.gartelor.ahasolar.model.ExpenseDetail;
import com.gartelor.ahasolar.model.ExpenseMedia;
import com.gartelor.ahasolar.model.ImageModel;
import com.gartelor.ahasolar.util.FileUtils;
import com.evotarsolar.app.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import droidninja.filepicker.FilePickerConst;

/**
 * Implements the four listener interfaces so that view clicks, picked dates, picker dialog choices
 * and media item taps all arrive back at this fragment.
 */
public class AddExpenseFragment extends SurveyFormFragment
    implements View.OnClickListener, DateSelectListener, PickerListener, DrawerItemListener {
  private TextView updateButton;
  private LinearLayout editLayout;
  private RecyclerView mediaRecycler;
  /**
   * Set to this in onCreateView and passed to DatePickerFragment.newInstance, so a picked date
   * comes back through onDateSelected with the id of the date field.
   */
  private DateSelectListener dateCallback;
  /**
   * Holds both media already on the server, copied from expenseDetail in edit mode, and newly
   * picked local files. The adapter is built on this same instance, so a change followed by
   * refreshMediaList or notifyDataSetChanged updates the strip. Its size is also what the upload
   * button checks against mediaCountLimit.
   */
  private ArrayList<ExpenseMedia> mediaList;
  private ImageUploadDialog mediaPickerDialog;
  /**
   * Both limits are strings read from prefs and parsed with Integer.valueOf or Integer.parseInt at
   * each use, so they must hold decimal integers or those calls throw NumberFormatException.
   */
  private String mediaSizeLimit;
  private String mediaCountLimit;
  private String projectId;
  private ExpenseDetail expenseDetail;
  private ExpenseMediaAdapter mediaAdapter;
  /**
   * Set to this in onCreateView and handed to the adapter in refreshMediaList, so taps on a media
   * item reach onItemClick.
   */
  private DrawerItemListener mediaListener;
  private EditText itemInput, nameInput, dateInput, amountInput, commentInput;
  private ImageView uploadButton;
  private TextView addButton;
  private TextView deleteButton;
  private boolean isAddMode = false;
  /**
   * Index of the expense in the caller's list, read from the arguments in edit mode and sent back
   * unchanged in the result Intent.
   */
  private int position = 0;
  /**
   * imagePath is the last picked path, shared between onActivityResult and the onFinish of the
   * timer kept in waitTimer.
   */
  CountDownTimer waitTimer = null;
  String imagePath = null;

  /**
   * Reads the arguments before touching the views, because isAddMode decides both which buttons
   * show and whether the fields are filled from expenseDetail.
   */
  private void initViews(View view) {
    Bundle bundle = getArguments();
    if (bundle != null) {
      isAddMode = bundle.getBoolean("add_expense", false);
      projectId = bundle.getString("proj_id");
      // Only edit mode reads expense_detail and position; in add mode expenseDetail stays null and
      // position stays 0.
      if (!isAddMode) {
        expenseDetail = bundle.getParcelable("expense_detail");
        position = bundle.getInt("position");
      }
    }

    mediaSizeLimit = prefs.getValue(getActivity(), "expense_media_size");
    mediaCountLimit = prefs.getValue(getActivity(), "expense_media_limit");
    // A new list on each call, so the strip starts from only the current expense's media.
    mediaList = new ArrayList<>();

    itemInput = (EditText) view.findViewById(R.id.edtItem);
    nameInput = (EditText) view.findViewById(R.id.edtName);
    dateInput = (EditText) view.findViewById(R.id.edtDate);
    amountInput = (EditText) view.findViewById(R.id.edtAmount);
    commentInput = (EditText) view.findViewById(R.id.edtComment);
    addButton = (TextView) view.findViewById(R.id.txtAddExpenses);
    uploadButton = (ImageView) view.findViewById(R.id.imgUploadExpenseMedia);
    deleteButton = (TextView) view.findViewById(R.id.txtDeleteExpenses);
    updateButton = (TextView) view.findViewById(R.id.txtUpdateExpenses);
    editLayout = (LinearLayout) view.findViewById(R.id.llEditExpense);
    mediaRecycler = (RecyclerView) view.findViewById(R.id.recyclerExpenseMedia);

    // A horizontal LinearLayoutManager makes the attachments scroll sideways in one row.
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(RecyclerView.HORIZONTAL);
    mediaRecycler.setLayoutManager(layoutManager);
    mediaRecycler.setItemAnimator(new DefaultItemAnimator());
    mediaRecycler.setHasFixedSize(true);
    mediaRecycler.invalidate();

    // In edit mode the form is filled from expenseDetail and the add button is swapped for the
    // update and delete layout. The comment field is only set when a remark exists.
    if (!isAddMode) {
      itemInput.setText(expenseDetail.getItem());
      nameInput.setText(expenseDetail.getExpense_name());
      dateInput.setText(expenseDetail.getE_date());
      amountInput.setText(expenseDetail.getAmount());
      if (expenseDetail.getRemark() != null) {
        commentInput.setText(expenseDetail.getRemark());
      }
      addButton.setVisibility(View.GONE);
      editLayout.setVisibility(View.VISIBLE);

      // With no stored media the strip is hidden; it turns visible again on the first
      // refreshMediaList call, which creates the adapter.
      if (expenseDetail.getExpenseMediaArrayList() != null
          && expenseDetail.getExpenseMediaArrayList().size() != 0) {
        mediaList.addAll(expenseDetail.getExpenseMediaArrayList());
        refreshMediaList();
      } else {
        mediaRecycler.setVisibility(View.GONE);
      }

    } else {
      addButton.setVisibility(View.VISIBLE);
      editLayout.setVisibility(View.GONE);
    }

    // One dialog instance serves every open; showMediaPicker replaces its arguments before each
    // show.
    mediaPickerDialog = new ImageUploadDialog();
    mediaPickerDialog.setListener(this);
    dateInput.setOnClickListener(this);
    uploadButton.setOnClickListener(this);
    addButton.setOnClickListener(this);
    deleteButton.setOnClickListener(this);
    updateButton.setOnClickListener(this);
  }

  /**
   * The three flags are placed in the dialog's arguments as isGallery, isCamera and isDocument;
   * onClick passes true for all three.
   */
  private void showMediaPicker(boolean isGallery, boolean isCamera, boolean isDocument) {
    Bundle args = new Bundle();
    args.putBoolean("isGallery", isGallery);
    args.putBoolean("isCamera", isCamera);
    args.putBoolean("isDocument", isDocument);
    mediaPickerDialog.setArguments(args);
    mediaPickerDialog.show(getChildFragmentManager(), "dialog");
  }

  /**
   * Creates the adapter on the first call, makes the strip visible and attaches mediaListener;
   * later calls only notify, which is enough because the adapter already holds mediaList.
   */
  private void refreshMediaList() {
    if (mediaAdapter != null) {
      mediaAdapter.notifyDataSetChanged();
    } else {
      mediaAdapter = new ExpenseMediaAdapter(getActivity(), mediaList, true);
      mediaRecycler.setVisibility(View.VISIBLE);
      mediaRecycler.setAdapter(mediaAdapter);
      mediaAdapter.setMediaListener(mediaListener);
    }
  }

  /**
   * Checks item, name, date and amount in that order and shows the message for the first empty one
   * only; the comment is optional. TextUtils.isEmpty only tests for length 0, so a value of spaces
   * passes.
   */
  private boolean validateInputs() {
    if (TextUtils.isEmpty(itemInput.getText().toString())) {
      DialogUtils.showMessage(getActivity(), getString(R.string.err_enter_item_name));
      return false;
    } else if (TextUtils.isEmpty(nameInput.getText().toString())) {
      DialogUtils.showMessage(getActivity(), getString(R.string.err_enter_exp_name));
      return false;
    } else if (TextUtils.isEmpty(dateInput.getText().toString())) {
      DialogUtils.showMessage(getActivity(), getString(R.string.err_enter_exp_date));
      return false;
    } else if (TextUtils.isEmpty(amountInput.getText().toString())) {
      DialogUtils.showMessage(getActivity(), getString(R.string.err_enter_exp_amt));
      return false;
    } else {
      return true;
    }
  }

  @Override
  public void onDateSelected(int id, String date) {
    // Only the date field's id is handled; a date sent with any other id is ignored.
    switch (id) {
      case R.id.edtDate:
        dateInput.setText(date);
        break;
    }
  }

  @Override
  public void onItemClick(int position) {
    // A tap on a media item asks the server to delete it. An entry without a doc_id, such as a
    // file picked in this session and not yet uploaded, is left as is and no request is sent.
    if (mediaList == null || mediaList.size() == 0) return;
    ExpenseMedia media = mediaList.get(position);
    if (media.getDoc_id() == null || media.getDoc_id().length() == 0) return;
    // The tapped index is kept in the task so the same entry is removed from mediaList once the
    // server answers "ok".
    DeleteMediaTask task = new DeleteMediaTask(position);
    task.execute(ApiConfig.ApiEndpoints.DELETE_EXPENSE, media.getDoc_id());
  }

  @Override
  public void onCameraClick() {
    // Each picker choice starts its own flow and then closes the dialog; the result returns
    // through onActivityResult.
    openCamera();
    mediaPickerDialog.dismiss();
  }

  @Override
  public void onGalleryClick() {
    pickImage();
    mediaPickerDialog.dismiss();
  }

  @Override
  public void onDocumentClick() {
    pickPdf();
    mediaPickerDialog.dismiss();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Each branch below adds at most one ExpenseMedia to mediaList, and the refreshMediaList call
    // after the branches redraws the strip for the synchronous ones.
    super.onActivityResult(requestCode, resultCode, data);
    // Any resultCode other than RESULT_CANCELED is taken as a result for request 100.
    if (requestCode == 100 && resultCode != Activity.RESULT_CANCELED) {
      /** Result carrying an image path */
      imagePath = data.getStringExtra("imagePath");
      if (imagePath != null) {
        // A file at or under the limit is attached by its own path. A larger one is attached by
        // the path compressImage returns. With a limit of "2048", a 3000 file goes through
        // compressImage and a 1500 file is used as is.
        String mediaPath =
            fileSizeKb(imagePath) <= Integer.valueOf(mediaSizeLimit)
                ? imagePath
                : ApiClient.compressImage(context, imagePath);
        ExpenseMedia media = new ExpenseMedia();
        media.setFile_url(mediaPath);
        mediaList.add(media);
      }
    } else if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {
      /** Result carrying a content Uri */
      if (resultCode == Activity.RESULT_OK) {
        // imagePath is only replaced when the result carries a Uri; FileUtils.getPath turns that
        // Uri into a file path.
        Uri uri = data.getData();
        if (uri != null) {
          imagePath = FileUtils.getPath(context, uri);
        }
        if (imagePath != null) {
          progressHelper = new LoadingDialog(context, "Please Wait...");
          progressHelper.show();
          // The timer has empty ticks; its onFinish runs once about 500 ms later on the main
          // thread while the loading dialog is up. Because the entry is added there, the
          // refreshMediaList at the end of onActivityResult runs before it exists, so onFinish
          // calls refreshMediaList itself.
          waitTimer =
              new CountDownTimer(500, 200) {
                @Override
                public void onTick(long millis) {}

                @Override
                public void onFinish() {
                  // imagePath is read again here because it is a field and can change before the
                  // timer ends.
                  if (imagePath != null) {
                    String mediaPath =
                        fileSizeKb(imagePath) <= Integer.valueOf(mediaSizeLimit)
                            ? imagePath
                            : ApiClient.compressImage(context, imagePath);
                    ExpenseMedia media = new ExpenseMedia();
                    media.setFile_url(mediaPath);
                    mediaList.add(media);
                    refreshMediaList();
                    if (progressHelper != null) {
                      progressHelper.dismiss();
                    }
                  }
                }
              }.start();
        }
      }
    } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
      /** Cropped image result */
      CropImageView.CropResult result = CropImage.getActivityResult(data);
      if (resultCode == Activity.RESULT_OK) {
        Uri resultUri = result.getUri();
        try {
          Bitmap mBitmap =
              MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);
          String file = apiClient.saveSurveyImage(mBitmap);
          File compressedFile = new File(file);
          try {
            compressedFile = new ImageCompressor(context).compress(compressedFile);
            String encoded = compressedFile.getAbsolutePath();
            // Unlike the path branches, a compressed file still over the limit is not compressed
            // again; it is simply not added and no message is shown.
            if (fileSizeKb(encoded) <= Integer.valueOf(mediaSizeLimit)) {
              ExpenseMedia media = new ExpenseMedia();
              media.setFile_url(encoded);
              mediaList.add(media);
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    } else if (resultCode == Activity.RESULT_OK && requestCode == FilePickerConst.REQUEST_CODE_DOC) {
      /** For Selecting document */
      try {
        // Only the first selected document is used. The whole branch sits inside a catch of
        // Exception, so a missing extra or an empty list ends with a stack trace and nothing
        // added.
        ArrayList<String> documents = data.getStringArrayListExtra("SELECTED_DOCS");
        String path = documents.get(0);
        Log.e("FilePath", path);
        // A document over the size limit is skipped without any message; documents are never
        // compressed.
        if (path != null && fileSizeKb(path) <= Integer.valueOf(mediaSizeLimit)) {
          ExpenseMedia media = new ExpenseMedia();
          media.setFile_url(path);
          mediaList.add(media);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Update ExpenseMediaRecycler
    refreshMediaList();
  }

  /**
   * Serves both add and update. Its own isAddMode and mediaList hide the fragment's fields of
   * those names; this mediaList holds only the local files to upload.
   */
  private class SaveExpenseTask extends AsyncTask<String, String, String> {
    private boolean isAddMode;
    private ArrayList<ImageModel> mediaList;

    public SaveExpenseTask(boolean isAddMode, ArrayList<ImageModel> mediaList) {
      this.mediaList = mediaList;
      this.isAddMode = isAddMode;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
      progressHelper.show();
    }

    /**
     * params order is endpoint, item, name, date, amount, submit flag, project id, remark, and,
     * only when isAddMode is false, the expense id at index 8, so an update call must pass nine
     * values.
     */
    @Override
    protected String doInBackground(String... params) {
      ParamMap map = new ParamMap();
      map.putValue("item", params[1]);
      map.putValue("name", params[2]);
      map.putValue("e_date", params[3]);
      map.putValue("amount", params[4]);
      map.putValue("submit", params[5]);
      map.putValue("project_id", params[6]);
      map.putValue("remark", params[7]);
      if (!isAddMode) {
        map.putValue("exp_id", params[8]);
      }
      // The JSON form of the map is signed, and the signature is sent with the map, the stored
      // token and the files to postImageList; the returned string is handed to onPostExecute.
      String result =
          apiClient.requestHelper.sign("" + apiClient.toJson(map));
      return apiClient.postImageList(params[0], map, result, prefs.getValue(context, "token"), mediaList);
    }

    @Override
    protected void onPostExecute(String s) {
      super.onPostExecute(s);
      Log.i("AddExpenseAsync: ", s);
      progressHelper.dismiss();
      try {
        JSONObject object = new JSONObject(s);
        // The reply must be JSON with "type" and "msg"; "ok" counts as success, and a missing key
        // or unparsable text throws JSONException and shows the server issue message.
        if (object.getString("type").equals("ok")) {
          Toast.makeText(getActivity(), object.getString("msg"), Toast.LENGTH_SHORT).show();
          // The Intent only carries data to the target fragment's onActivityResult; expense_action
          // 0 marks a save, and DeleteExpenseTask sends 1 for a delete.
          Intent intent = new Intent(getActivity(), ExpensesFragment.class);
          intent.putExtra("update_expense", true);
          intent.putExtra("position", position);
          intent.putExtra("expense_action", 0);
          // The result is only delivered, and the fragment only popped, when both a target
          // fragment and a fragment manager exist; otherwise only the toasts appear.
          if (getTargetFragment() != null && getFragmentManager() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            getFragmentManager().popBackStack();
          }
          Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
        }
      } catch (JSONException e) {
        e.printStackTrace();
        showServerIssue(getActivity());
      }
    }
  }

  /**
   * params[0] is the endpoint and params[1] the expense id; the request body is just exp_id,
   * signed the same way as the save.
   */
  private class DeleteExpenseTask extends AsyncTask<String, String, String> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
      progressHelper.show();
    }

    @Override
    protected String doInBackground(String... params) {
      ArrayList<String> keys = new ArrayList<>();
      ArrayList<String> values = new ArrayList<>();
      ParamMap map = new ParamMap();
      map.putValue("exp_id", params[1]);
      keys.add("exp_id");
      values.add(params[1]);
      String result =
          apiClient.requestHelper.sign("" + apiClient.toJson(map));
      return apiClient.postForm(params[0], map, result, prefs.getValue(context, "token"));
    }

    @Override
    protected void onPostExecute(String s) {
      super.onPostExecute(s);
      Log.i("GetExpenseAsync: ", s);
      progressHelper.dismiss();
      try {
        JSONObject object = new JSONObject(s);
        if (object.getString("type").equals("ok")) {
          Toast.makeText(getActivity(), object.getString("msg"), Toast.LENGTH_SHORT).show();
          Intent intent = new Intent(getActivity(), ExpensesFragment.class);
          intent.putExtra("update_expense", true);
          intent.putExtra("position", position);
          // expense_action 1 tells the caller that the row at position was deleted.
          intent.putExtra("expense_action", 1);
          if (getTargetFragment() != null && getFragmentManager() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            getFragmentManager().popBackStack();
          }
        } else {
          Toast.makeText(getActivity(), object.getString("msg"), Toast.LENGTH_SHORT).show();
        }
      } catch (JSONException e) {
        e.printStackTrace();
        showServerIssue(getActivity());
      }
    }
  }

  /**
   * Its position field is the media index, hiding the fragment's expense position.
   */
  private class DeleteMediaTask extends AsyncTask<String, String, String> {
    private int position;

    public DeleteMediaTask(int position) {
      this.position = position;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressHelper = new LoadingDialog(getActivity(), "Please Wait...");
      progressHelper.show();
    }

    @Override
    protected String doInBackground(String... params) {
      ArrayList<String> keys = new ArrayList<>();
      ArrayList<String> values = new ArrayList<>();
      ParamMap map = new ParamMap();
      map.putValue("doc_id", params[1]);
      keys.add("doc_id");
      values.add(params[1]);
      String result =
          apiClient.requestHelper.sign("" + apiClient.toJson(map));
      return apiClient.postForm(params[0], map, result, prefs.getValue(context, "token"));
    }

    @Override
    protected void onPostExecute(String s) {
      super.onPostExecute(s);
      Log.i("GetExpenseAsync: ", s);
      progressHelper.dismiss();
      try {
        JSONObject object = new JSONObject(s);
        if (object.getString("type").equals("ok")) {
          Toast.makeText(getActivity(), object.getString("msg"), Toast.LENGTH_SHORT).show();
          // Update ExpenseList After Deletion
          mediaList.remove(position);
          // The list is changed only after the server confirms, so a failed delete leaves the
          // entry visible.
          mediaAdapter.notifyDataSetChanged();
        } else {
          Toast.makeText(getActivity(), object.getString("msg"), Toast.LENGTH_SHORT).show();
        }
      } catch (JSONException e) {
        e.printStackTrace();
        showServerIssue(getActivity());
      }
    }
  }

  @Override
  public void onClick(View view) {
    // Dispatches on the clicked view's id; every handled id belongs to a view given this listener
    // in initViews.
    switch (view.getId()) {
      case R.id.edtDate:
        DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(dateCallback, view.getId());
        datePickerFragment.show(getChildFragmentManager(), "Date Dialog");
        break;
      case R.id.txtAddExpenses:
        if (validateInputs()) {
          if (apiClient.isNetworkAvailable()) {
            // Collects only local files for upload, each under the key "file_name". An entry whose
            // URL starts with "http" was loaded from the server and is not sent again; with one
            // such URL and one local path in the list, only the local path is uploaded.
            ArrayList<ImageModel> mediaPaths = new ArrayList<>();
            for (int i = 0; i < mediaList.size(); i++) {
              if (!mediaList.get(i).getFile_url().startsWith("http")) {
                ImageModel model = new ImageModel();
                model.setImage_path(mediaList.get(i).getFile_url());
                model.setKey("file_name");
                mediaPaths.add(model);
              }
            }
            // The literal "1" fills the submit slot; projectId comes from the arguments and the
            // comment may be empty.
            new SaveExpenseTask(true, mediaPaths).execute(ApiConfig.ApiEndpoints.SAVE_EXPENSE,
                                           itemInput.getText().toString(),
                                           nameInput.getText().toString(),
                                           dateInput.getText().toString(),
                                           amountInput.getText().toString(),
                                           "1",
                                           projectId,
                                           commentInput.getText().toString());
          } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
          }
        }
        break;
      case R.id.txtUpdateExpenses:
        if (validateInputs()) {
          if (apiClient.isNetworkAvailable()) {
            ArrayList<ImageModel> mediaPaths = new ArrayList<>();
            for (int i = 0; i < mediaList.size(); i++) {
              if (!mediaList.get(i).getFile_url().startsWith("http")) {
                ImageModel model = new ImageModel();
                model.setImage_path(mediaList.get(i).getFile_url());
                model.setKey("file_name");
                mediaPaths.add(model);
              }
            }
            // The expense id is passed as a ninth value, which the task reads only because
            // isAddMode is false here.
            new SaveExpenseTask(false, mediaPaths).execute(ApiConfig.ApiEndpoints.SAVE_EXPENSE,
                itemInput.getText().toString(),
                nameInput.getText().toString(),
                dateInput.getText().toString(),
                amountInput.getText().toString(),
                "1",
                projectId,
                commentInput.getText().toString(),
                expenseDetail.getExp_id());
          } else {
            Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
          }
        }
        break;
      case R.id.txtDeleteExpenses:
        // Deleting skips validateInputs and needs only a network connection and the expense id
        // from expenseDetail.
        if (apiClient.isNetworkAvailable()) {
          DeleteExpenseTask task = new DeleteExpenseTask();
          task.execute(ApiConfig.ApiEndpoints.DELETE_EXPENSE, expenseDetail.getExp_id());
        } else {
          Toast.makeText(getActivity(), "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }
        break;
      case R.id.imgUploadExpenseMedia:
        // The picker opens only while the list is below the limit; with a limit of "3" it opens at
        // 0, 1 or 2 entries and shows the toast at 3. Media already on the server counts toward
        // the limit.
        if (mediaList != null && mediaList.size() < Integer.parseInt(mediaCountLimit)) {
          showMediaPicker(true, true, true);
        } else {
          Toast.makeText(
                  getActivity(),
                  "You can only upload " + mediaCountLimit + " document or photo",
                  Toast.LENGTH_SHORT)
              .show();
        }
        break;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    View view = inflater.inflate(R.layout.add_expenses_layout, container, false);
    // Both listeners must be set before initViews, because in edit mode initViews calls
    // refreshMediaList, which hands mediaListener to the new adapter.
    dateCallback = this;
    mediaListener = this;
    initViews(view);
    return view;
  }
}
