/*
 * Shows one support ticket's comment thread, lets the user post replies and closes the ticket
 * through a server call. onCreateView reads the arguments, wires the views and the host activity's
 * toolbar icons, loads the history with LoadTicketTask, and pollTask then reloads it every 15
 * seconds until onDestroyView removes the handler callbacks. A reply is added to the shared
 * comments list at once, and ReplyTicketTask then posts it. Closing runs through a dialog: a
 * direct close with a comment and optional photo, or an OTP flow where SendOtpTask reveals the
 * inputs and CloseTicketWithPinTask submits them. A plain confirm dialog uses CloseTicketTask
 * instead. attachmentPath links the image picker and crop results to the two close tasks that
 * upload a file.
 */
package com.gartelor.ahasolar.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.gartelor.ahasolar.adapter.CommentHistoryAdapter;
import com.gartelor.ahasolar.image.ImageCompressor;
import com.gartelor.ahasolar.config.ApiConfig;
import com.gartelor.ahasolar.config.LoadingDialog;
import com.gartelor.ahasolar.config.ParamMap;
import com.gartelor.ahasolar.config.SurveyFormFragment;
import com.gartelor.ahasolar.dialogs.ImagePreviewDialog;
import com.gartelor.ahasolar.dialogs.ImageUploadDialog;
import com.gartelor.ahasolar.listener.ItemActionListener;
import com.gartelor.ahasolar.listeners.PickerListener;
import com.gartelor.ahasolar.model.HistoryComment;
import com.gartelor.ahasolar.model.Permissions;
import com.evotarsolar.app.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.paperdb.Paper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketChatFragment extends SurveyFormFragment implements ItemActionListener, View.OnClickListener, PickerListener {
    CommentHistoryAdapter chatAdapter;
    RecyclerView chatRecycler;
    ImageView sendButton;
    EditText messageInput;
    LinearLayoutManager layoutManager;
    RelativeLayout inputBox;

    String ticketId, projectId;
    /**
     * Holds the "directClose" argument; the value "1" switches the close dialog to the
     * direct-close form, which needs no OTP and posts to a different endpoint.
     */
    String directClose = "";
    /**
     * Parsed from the "status" argument; only 1 lets onClick send replies, and any other value
     * hides the input box in onResume.
     */
    int status;
    boolean fromRecentComplain = false;
    /**
     * Shared by LoadTicketTask, which replaces its contents, by onClick, which appends local
     * replies, by onItemAction, which indexes it by adapter position, and by the adapter built
     * over it.
     */
    private List<HistoryComment> comments = new ArrayList<>();
    private ItemActionListener itemClickListener;
    Permissions permissions;
    /**
     * Only the value "1" shows the done icon, and only on the professional host.
     */
    String closeTicketFlag;

    private ImageUploadDialog imageSourceDialog;
    /**
     * A size in kilobytes, compared against fileSizeKb of the cropped image; setupViews sets
     * "5120" when the stored value is empty.
     */
    private String uploadLimit;
    /**
     * An empty string means no attachment; both multipart close tasks add the "file" parameter
     * only when this is non-empty.
     */
    String attachmentPath = "";
    Dialog closeTicketDialog;
    Button saveButton, sendOtpButton;
    LinearLayout otpLayout;
    EditText commentInput, otpInput;
    TextView fileNameText, descriptionText;
    FrameLayout fileDisplayLayout;
    ImageView ticketImage;
    ImageView deleteFileButton;
    LinearLayout selectPhotoLayout;
    /**
     * Runs pollTask on the thread that created it; onDestroyView clears every callback on it to
     * stop polling.
     */
    Handler pollHandler;
    private String customerId;

    /**
     * Shown by onClick when the ticket status is not 1, in place of sending a reply.
     */
    private void showTicketResolvedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.this_ticket_is_resolved);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Checks the comment first and the OTP second, so only the first empty field gets an error
     * mark; only the OTP path of the save button calls this.
     */
    private boolean validateCloseInputs() {
        if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.please_enter_msg), Toast.LENGTH_SHORT).show();
            commentInput.setError(getResources().getString(R.string.please_enter_msg));
            return false;
        } else if (TextUtils.isEmpty(otpInput.getText().toString().trim())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.hint_enter_otp), Toast.LENGTH_SHORT).show();
            otpInput.setError(getResources().getString(R.string.hint_enter_otp));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds a fresh dialog on every call and reassigns the view fields, so SendOtpTask and
     * onActivityResult update the views of the latest dialog. attachmentPath is reset first so a
     * photo picked for an earlier dialog is not uploaded.
     */
    private void showCloseTicketDialog() {
        attachmentPath = "";
        closeTicketDialog = new Dialog(context);
        closeTicketDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        closeTicketDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        closeTicketDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        closeTicketDialog.setContentView(R.layout.dialog_close_ticket);
        closeTicketDialog.setCancelable(true);

        // Stretches the dialog window to fill the screen on both axes; the transparent background
        // set above lets the layout draw its own frame.
        Window window = closeTicketDialog.getWindow();
        WindowManager.LayoutParams windowLayoutParams = new WindowManager.LayoutParams();
        windowLayoutParams.copyFrom(window.getAttributes());
        windowLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        windowLayoutParams.gravity = Gravity.CENTER;
        window.setAttributes(windowLayoutParams);

        TextView title = closeTicketDialog.findViewById(R.id.tvTitle);
        descriptionText = closeTicketDialog.findViewById(R.id.tvCloseTicketDescription);
        selectPhotoLayout = closeTicketDialog.findViewById(R.id.llSelectPhoto);
        fileNameText = (TextView) closeTicketDialog.findViewById(R.id.textViewFileName);
        fileDisplayLayout = closeTicketDialog.findViewById(R.id.flDisplayFile);
        ticketImage = closeTicketDialog.findViewById(R.id.imageViewTicket2);
        deleteFileButton = (ImageView) closeTicketDialog.findViewById(R.id.ivDeleteFile);

        Button cancelButton = closeTicketDialog.findViewById(R.id.button_cancle);
        saveButton = closeTicketDialog.findViewById(R.id.button_save);
        Button resendOtpButton = closeTicketDialog.findViewById(R.id.buttonResendOtp);
        sendOtpButton = closeTicketDialog.findViewById(R.id.buttonSendOtp);
        otpLayout = (LinearLayout) closeTicketDialog.findViewById(R.id.llOtp);


        saveButton.setText(getResources().getText(R.string.verify_and_ticket));
        commentInput = (EditText) closeTicketDialog.findViewById(R.id.editText_comment);
        otpInput = (EditText) closeTicketDialog.findViewById(R.id.editTextOtp);
        // In the OTP flow, comment and OTP stay hidden until SendOtpTask gets an "ok" response and
        // reveals them.
        commentInput.setVisibility(View.GONE);
        otpLayout.setVisibility(View.GONE);

        // The direct-close form shows the comment and photo inputs at once and hides the OTP send
        // and resend buttons and the OTP field itself. The save button reads "close" instead of
        // the verify label.
        if (directClose.equals("1")) {
            commentInput.setVisibility(View.VISIBLE);
            otpLayout.setVisibility(View.VISIBLE);
            selectPhotoLayout.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
            sendOtpButton.setVisibility(View.GONE);
            descriptionText.setVisibility(View.GONE);
            resendOtpButton.setVisibility(View.GONE);
            otpInput.setVisibility(View.GONE);
            saveButton.setText(getResources().getText(R.string.close));
        }
        selectPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests gallery and camera sources only; the picked or cropped image arrives
                // later in onActivityResult.
                openImagePicker(true, true, false);
            }
        });


        deleteFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the path makes the close tasks omit the "file" parameter; the label
                // goes back to the select-photo prompt.
                attachmentPath = "";
                fileDisplayLayout.setVisibility(View.GONE);
                fileNameText.setText(getResources().getString(R.string.select_photo));
            }
        });
        // Sends the project and ticket ids so the server can issue an OTP; the response is handled
        // in SendOtpTask.
        sendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (apiClient.isNetworkAvailable()) {
                    new SendOtpTask().execute(ApiConfig.ApiEndpoints.SEND_CLOSE_TICKET_OTP, projectId, ticketId);
                } else {
                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Sends the same request as the send button; each tap issues a new OTP request.
        resendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (apiClient.isNetworkAvailable()) {
                    new SendOtpTask().execute(ApiConfig.ApiEndpoints.SEND_CLOSE_TICKET_OTP, projectId, ticketId);
                } else {
                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are read before branching; the direct path ignores the OTP value.
                String comment = commentInput.getText().toString().trim();
                String otp = otpInput.getText().toString().trim();
                // Direct close checks only that the comment is non-empty, then uploads the comment
                // and any attachment as multipart.
                if (directClose.equals("1")) {
                    if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.please_enter_msg), Toast.LENGTH_SHORT).show();
                        commentInput.setError(getResources().getString(R.string.please_enter_msg));
                    } else {
                        new CloseTicketWithCommentTask().execute(ApiConfig.ApiEndpoints.DIRECT_CLOSE_TICKET, ticketId, comment);
                    }
                } else {
                    // The OTP path needs both comment and OTP, plus a network check, before
                    // posting them with the ticket id.
                    if (validateCloseInputs()) {
                        if (apiClient.isNetworkAvailable()) {
                            new CloseTicketWithPinTask().execute(ApiConfig.ApiEndpoints.CLOSE_TICKET, ticketId, comment, otp);
                        } else {
                            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeTicketDialog.dismiss();
            }
        });

        closeTicketDialog.show();

    }

    /**
     * Runs only after CloseTicketTask gets an "ok" response. It pops the back stack twice, then
     * opens the ticket list for the same project with the dispatch flag set.
     */
    private void navigateToDispatch() {
        Fragment f = new TicketListFragment();
        Bundle b = new Bundle();
        b.putString("project_id", projectId);
        b.putBoolean("isDispatchActive", true);

        f.setArguments(b);
        getFragmentManager().popBackStack();
        getFragmentManager().popBackStack();
        replaceFragment(f, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    /**
     * Must run before the history load and the poll, which both send ticketId. Integer.parseInt
     * throws NumberFormatException when "status" is missing or not a number.
     */
    private void readArguments() {
        if (getArguments() != null) {
            ticketId = getArguments().getString("ticket_id");
            directClose = getArguments().getString("directClose");
            projectId = getArguments().getString("project_id");
            fromRecentComplain = getArguments().getBoolean("is_from_recent_complain");
            closeTicketFlag = getArguments().getString("closeTicketFlag");
            status = Integer.parseInt(getArguments().getString("status"));
        }
    }

    /**
     * Formats today's date as day-month-year with dashes; used only for the createdDate of a
     * locally added reply.
     */
    private String getCurrentDate() {
        Date today = Calendar.getInstance().getTime();//getting date
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        String date = formatter.format(today);
        return date;
    }

    /**
     * Formats the current time in 12-hour form with an AM/PM marker, such as 09:05 PM, for the
     * local reply's time field.
     */
    private String getCurrentTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa");
        Date date = new Date();
        String time = dateFormat.format(date);
        System.out.println(time);
        return time;
    }

    /**
     * Prepares state shared by the rest of the fragment: permissions, the image source dialog, the
     * upload limit, the customer id, the chat list, and the toolbar icon handlers. It ends by
     * scheduling the first poll.
     */
    private void setupViews(View view) {
        // When no permissions record is stored, the default has every flag false, so edit and add
        // actions fall through to showNoPermission.
        permissions = Paper.book().read("mPermissionService", new Permissions(Boolean.FALSE,
                Boolean.FALSE, Boolean.FALSE));
        imageSourceDialog = new ImageUploadDialog();
        imageSourceDialog.setListener(this);

        uploadLimit = prefs.getValue(context, "upload_image_limit");
        // Only an empty stored value is replaced; any non-empty value is used as it is, and
        // Integer.valueOf later parses it.
        if (uploadLimit != null && uploadLimit.length() == 0) {
            uploadLimit = "5120";
        }

        // The customer id goes to the adapter and onto local replies, and is compared there with
        // each comment's cusId.
        customerId = prefs.getValue(context, "cus_id");
        Log.e("cutomerId:", customerId + "");

        chatRecycler = view.findViewById(R.id.recyclerTicketChat);
        sendButton = view.findViewById(R.id.iv_sendmessage);
        messageInput = view.findViewById(R.id.et_message_input);
        inputBox = view.findViewById(R.id.rl_input_box);
        // The fragment receives item actions from the adapter through this reference; see
        // onItemAction.
        itemClickListener = this;
        layoutManager = new LinearLayoutManager(context);
        chatRecycler.setLayoutManager(layoutManager);
        chatRecycler.setItemAnimator(new DefaultItemAnimator());

        sendButton.setOnClickListener(this);

        // The fragment runs inside either of two host activities, and each exposes its own toolbar
        // icons. A regular host gets only the close icon; a professional host also gets the done
        // icon.
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).closeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (permissions.getCANEDIT()) {
                            showCloseTicketDialog();
                        } else {
                            showNoPermission();
                        }
                    }
                });
            }
        } else {
            professionalHomePage.closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (permissions.getCANEDIT()) {
                        showCloseTicketDialog();
                    } else {
                        showNoPermission();
                    }
                }
            });
            // The done icon skips the close dialog and asks only for a yes/no confirmation before
            // CloseTicketTask.
            professionalHomePage.doneIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (permissions.getCANEDIT()) {
                        showConfirmCloseDialog(getResources().getString(R.string.are_you_sure_want_close_ticket));
                    } else {
                        showNoPermission();
                    }
                }
            });
        }
        // The first poll fires 15 seconds after setup because onCreateView already loads the
        // history once with a progress dialog.
        pollHandler = new Handler();
        pollHandler.postDelayed(pollTask, 15000);
    }

    /**
     * On a regular host, also hides the left title, the search bar and the installer search so
     * only the ticket subject shows.
     */
    private void setTicketTitle(String title) {
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setText(title);
                ((HomePage) getActivity()).leftTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).searchBar.setVisibility(View.GONE);
                ((HomePage) getActivity()).installerSearch.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ((ProfessionalHomePage) getActivity()).homeTitle.setText(title);
            }
        }
    }

    /**
     * The "Yes" button posts only the ticket id, with no comment, OTP or file, and leaves
     * dismissal to the builder's default.
     */
    private void showConfirmCloseDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert");
        builder.setMessage(message);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (apiClient.isNetworkAvailable()) {
                    new CloseTicketTask().execute(ApiConfig.ApiEndpoints.CLOSE_TICKET, ticketId);
                } else {
                    Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                }
            }

        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setIcon(android.R.drawable.ic_dialog_alert);

        builder.show();
    }

    public void onImageDialogDismissed() {

    }

    /**
     * Reuses the single imageSourceDialog from setupViews, replacing its arguments with the
     * requested source flags before showing it.
     */
    private void openImagePicker(boolean isGallery, boolean isCamera, boolean isDocument) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGallery", isGallery);
        bundle.putBoolean("isCamera", isCamera);
        bundle.putBoolean("isDocument", isDocument);
        imageSourceDialog.setArguments(bundle);
        imageSourceDialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    private boolean validateMessageInput() {
        if (TextUtils.isEmpty(messageInput.getText().toString().trim())) {
            Toast.makeText(context, getResources().getString(R.string.please_enter_msg), Toast.LENGTH_SHORT).show();
            messageInput.setError(getResources().getString(R.string.please_enter_msg));
            return false;
        } else {
            return true;
        }
    }

    /**
     * position indexes comments, and type is not read. The extension check is case-sensitive, so
     * "photo.jpg" opens the preview dialog but "PHOTO.JPG" goes to an ACTION_VIEW intent with the
     * name parsed as a URI.
     */
    @Override
    public void onItemAction(int position, int type) {
        System.out.println(comments.get(position).comment + " " + comments.get(position).fileName);
        if (comments.get(position).fileName.endsWith(".jpg") || comments.get(position).fileName.endsWith(".jpeg") || comments.get(position).fileName.endsWith(".png")) {
            ImagePreviewDialog dialog = new ImagePreviewDialog();
            Bundle bundle = new Bundle();
            bundle.putString("ImagePath", comments.get(position).fileName);
            dialog.setArguments(bundle);
            dialog.show(getChildFragmentManager(), "ShowImage");
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(comments.get(position).fileName));
            getActivity().startActivity(intent);
        }
    }

    /**
     * Reposts itself after every run, including runs while offline, so polling continues until
     * onDestroyView removes it. While offline the no-network toast appears every 15 seconds.
     */
    private Runnable pollTask = new Runnable() {
        // Stays false, so polled reloads never show the loading dialog.
        boolean showProgress = false;

        @Override
        public void run() {
            if (apiClient.isNetworkAvailable()) {
                new LoadTicketTask(showProgress).execute(ApiConfig.ApiEndpoints.TICKET_HISTORY, ticketId);
            } else {
                Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
            }
            pollHandler.postDelayed(this, 15000);
        }
    };

    /**
     * Called by ImageUploadDialog; pickImage starts the gallery picker, whose result returns
     * through onActivityResult.
     */
    @Override
    public void onGalleryClick() {
        pickImage();
        imageSourceDialog.dismiss();
    }

    /**
     * Called by ImageUploadDialog; the camera result comes back under request code 100 with the
     * file path in the "imagePath" extra.
     */
    @Override
    public void onCameraClick() {
        openCamera();
        imageSourceDialog.dismiss();
    }

    /**
     * Each branch updates the close dialog's file views and attachmentPath, so it relies on
     * showCloseTicketDialog having run. Camera images are used as they are, gallery images are
     * first shown uncropped and sent to the crop screen, and the crop result is size-checked and
     * compressed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100: camera result, 101: gallery result
        if (requestCode == 100 && resultCode != Activity.RESULT_CANCELED) {
            String filePath = data.getStringExtra("imagePath");
            // The path is turned into a file URI and resolved back through getPathFromUri to get
            // the absolute path that gets uploaded.
            selectedUri = Uri.fromFile(new File(filePath));
            filePath = getPathFromUri(selectedUri);
            filePath = new File(filePath).getAbsolutePath();
            attachmentPath = filePath;
            fileDisplayLayout.setVisibility(View.VISIBLE);
            ticketImage.setImageURI(selectedUri);
            // Shows only the part after the last slash; a path without any slash shows whole
            // because lastIndexOf returns -1.
            fileNameText.setText("Name: " + filePath.substring(filePath.lastIndexOf('/') + 1));

        } else if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {
            Uri selectedUri = data.getData();
            String[] s = {MediaStore.Images.Media.DATA};
            // Looks up the file path in the MediaStore DATA column; a null cursor leaves the
            // current attachment unchanged.
            Cursor cursor = getActivity().getContentResolver().query(selectedUri, s, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                String path = cursor.getString(cursor.getColumnIndex(s[0]));
                // A content item with no file path ends here without starting the crop or changing
                // the attachment.
                if (path == null) {
                    cursor.close();
                    return;
                }

                // Starts the cropper with this fragment as the result target, so the crop result
                // returns to this method under the cropper's request code.
                CropImage.ActivityBuilder builder = CropImage.activity(Uri.fromFile(new File(path)));
                builder.setGuidelines(CropImageView.Guidelines.ON);
                builder.setCropShape(CropImageView.CropShape.RECTANGLE);
                builder.start(getActivity(), this);
                Log.e("SelectedImageGallery", path);

                // Sets the uncropped gallery path as the attachment right away; a later successful
                // crop replaces it with the compressed cropped file.
                fileDisplayLayout.setVisibility(View.VISIBLE);
                ticketImage.setImageURI(selectedUri);
                attachmentPath = path;
                fileNameText.setText("Name: " + path.substring(path.lastIndexOf('/') + 1));
                cursor.close();
            }


        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read before resultCode is checked; only RESULT_OK goes on to use
            // its URI.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);
                    String filePath = apiClient.saveSurveyImage(bitmap);
                    // Compares kilobytes: with the default limit of 5120, a 6000 KB image is
                    // rejected with a toast and attachmentPath is left unchanged.
                    if (fileSizeKb(filePath) <= Integer.valueOf(uploadLimit)) {
                        File actualImage = new File(filePath);
                        try {
                            ImageCompressor compressor = new ImageCompressor(context);
                            // The compressed copy, not the saved full-size file, becomes the
                            // upload path, while the preview still shows the crop URI.
                            String compressedPath = compressor.compress(actualImage).getAbsolutePath();
                            attachmentPath = compressedPath;
                            fileDisplayLayout.setVisibility(View.VISIBLE);
                            ticketImage.setImageURI(resultUri);
                            fileNameText.setText("Name: " + attachmentPath.substring(attachmentPath.lastIndexOf('/') + 1));

                        } catch (IOException e) {
                            // A failed compression clears the attachment so the close tasks send
                            // no file.
                            attachmentPath = "";
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, "Selected File is too big,Please select file less than " + uploadLimit + " kb", Toast.LENGTH_LONG).show();
                    }


                } catch (IOException e) {
                    attachmentPath = "";
                    Log.e("E", e.toString());
                }

            }
        }
    }

    /**
     * Sending needs add or edit permission and status 1. The reply is added to comments and shown
     * at once, and the input is cleared before the request runs.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_sendmessage) {
            if (permissions.getCANADD() || permissions.getCANEDIT()) {
                if (status == 1) {
                    if (validateMessageInput()) {
                        if (apiClient.isNetworkAvailable()) {
                            String message = messageInput.getText().toString().trim();
                            messageInput.setText("");
                            // The local entry carries the customer id so the adapter can render it
                            // as the user's own message; a failed post only shows a toast, and the
                            // entry stays until the next poll replaces the list.
                            HistoryComment historyComment = new HistoryComment();
                            historyComment.fileName = "";
                            historyComment.createdDate = getCurrentDate();
                            historyComment.comment = message;
                            historyComment.customerName = prefs.getValue(context, "user_name");
                            historyComment.time = getCurrentTime();
                            historyComment.cusId = customerId;
                            comments.add(historyComment);
                            // LoadTicketTask builds the adapter only when the history has
                            // comments, so the first reply on an empty ticket creates it here.
                            if (chatAdapter == null) {
                                chatAdapter = new CommentHistoryAdapter(getActivity(), comments, itemClickListener, customerId);
                                chatRecycler.setAdapter(chatAdapter);
                            }
                            chatAdapter.notifyDataSetChanged();
                            // Scrolls to the newly appended reply, which is always the last item.
                            chatRecycler.smoothScrollToPosition(chatAdapter.getItemCount() - 1);

                            new ReplyTicketTask().execute(ApiConfig.ApiEndpoints.REPLY_TICKET, ticketId, message);
                        } else {
                            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    showTicketResolvedDialog();
                }
            } else {
                showNoPermission();
            }
        }
    }

    /**
     * readArguments must precede the load because LoadTicketTask and pollTask send ticketId.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket_history, container, false);
        readArguments();
        setupViews(view);

        if (apiClient.isNetworkAvailable()) {
            // Only this first load shows a progress dialog; polled reloads run silently.
            new LoadTicketTask(true).execute(ApiConfig.ApiEndpoints.TICKET_HISTORY, ticketId);
        } else {
            Toast.makeText(context, "No Network Connection Available", Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    /**
     * Restores the host toolbar title to the recent-complaints or tickets label depending on where
     * the screen was opened from, and hides this screen's icons.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!isProfessional) {
            if (getActivity() != null) {
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).closeIcon.setVisibility(View.GONE);
                // Removes every pending callback, which stops pollTask. This happens only inside
                // the branch where the activity is still attached.
                pollHandler.removeCallbacksAndMessages(null);
                if (fromRecentComplain) {
                    ((HomePage) getActivity()).homeTitle.setText(getString(R.string.recent_complain));
                } else {
                    ((HomePage) getActivity()).homeTitle.setText(getString(R.string.tickets));
                }
            }
        } else {
            if (getActivity() != null) {
                ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
                homePage.closeIcon.setVisibility(View.GONE);
                homePage.doneIcon.setVisibility(View.GONE);
                pollHandler.removeCallbacksAndMessages(null);
                if (fromRecentComplain) {
                    homePage.homeTitle.setText(getString(R.string.recent_complain));
                } else {
                    homePage.homeTitle.setText(getString(R.string.tickets));
                }
            }
        }
    }

    /**
     * Re-applies the host toolbar state each time the fragment resumes. A status other than 1
     * hides the input box and dims the send button.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isProfessional) {
            if (getActivity() != null) {
                // On a regular host an open ticket hides the close icon; on a professional host an
                // open ticket shows it.
                if (status == 1) {
                    ((HomePage) getActivity()).closeIcon.setVisibility(View.GONE);
                } else {
                    inputBox.setVisibility(View.GONE);
                    sendButton.setAlpha(0.3f);
                }
                ((HomePage) getActivity()).leftTitle.setVisibility(View.GONE);
                ((HomePage) getActivity()).homeTitle.setVisibility(View.VISIBLE);
                ((HomePage) getActivity()).homeTitle.setText("");
                ((HomePage) getActivity()).searchBar.setVisibility(View.GONE);
                ((HomePage) getActivity()).tabsLayout.setVisibility(View.GONE);
                ((HomePage) getActivity()).installerSearch.setVisibility(View.GONE);
            }
        } else {
            if (getActivity() != null) {
                ProfessionalHomePage homePage = (ProfessionalHomePage) getActivity();
                homePage.homeTitle.setText("");
                homePage.installerSearch.setVisibility(View.GONE);
                if (status == 1) {
                    ((ProfessionalHomePage) getActivity()).closeIcon.setVisibility(View.VISIBLE);
                } else {
                    inputBox.setVisibility(View.GONE);
                    sendButton.setAlpha(0.3f);
                }
                if (closeTicketFlag != null && closeTicketFlag.equals("1")) {
                    ((ProfessionalHomePage) getActivity()).doneIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Fetches the ticket's subject and comments. The boolean decides whether a loading dialog
     * covers the request, and onPostExecute dismisses it only under the same condition.
     */
    class LoadTicketTask extends AsyncTask<String, String, String> {
        LoadingDialog progressDialog;
        boolean showProgress = false;

        public LoadTicketTask(boolean showProgress) {
            this.showProgress = showProgress;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (showProgress) {
                progressDialog = new LoadingDialog(getActivity(), "Please Wait...");
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String type = strings[0];
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("ticket_id", strings[1]);

            // The signature is computed over the JSON of the same parameter map that is posted, so
            // both must hold identical values.
            String msgOne = "" + apiClient.toJson(paramMap);
            String result = apiClient.postForm(type, paramMap, apiClient.requestHelper.sign(msgOne), prefs.getValue(context, "token"));
            return result;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            if (showProgress) {
                progressDialog.dismiss();
            }
            Log.e("ticket list:", aVoid);
            try {
                JSONObject jsonObject = new JSONObject(aVoid);
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    // Any exception here, such as a non-JSON response or a missing field, is
                    // caught at the end and only logged, leaving the current list unchanged.
                    JSONObject result = jsonObject.getJSONObject("result");
                    // throws when the ticket number is missing
                    result.getString("ticket_no");
                    String ticketTitle = result.getString("ticket_subjects");
                    setTicketTitle(ticketTitle);
                    // A response without a "comments" key keeps the existing list, including
                    // locally added replies, instead of clearing it.
                    if (result.has("comments")) {
                        comments.clear();
                        JSONArray historyChatarray = result.getJSONArray("comments");
                        comments.addAll(new Gson().fromJson(historyChatarray.toString(), new TypeToken<ArrayList<HistoryComment>>() {
                        }.getType()));
                    }

                    // A new adapter is built on each successful load and scrolled to the last
                    // comment; an empty list leaves the previous adapter in place.
                    if (comments.size() > 0) {
                        chatAdapter = new CommentHistoryAdapter(getActivity(), comments, itemClickListener, customerId);
                        chatRecycler.setAdapter(chatAdapter);
                        chatRecycler.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                    }

                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }
    }

    /**
     * Posts a reply that onClick has already shown; the response is checked only for failure,
     * which shows the server's message.
     */
    class ReplyTicketTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String type = strings[0];
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("ticket_id", strings[1]);
            paramMap.putValue("comment", strings[2]);

            String msgOne = "" + apiClient.toJson(paramMap);
            String result = apiClient.postForm(type, paramMap, apiClient.requestHelper.sign(msgOne), prefs.getValue(context, "token"));
            return result;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            Log.e("reply ticket:", aVoid);
            try {
                JSONObject jsonObject = new JSONObject(aVoid);
                if (!jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }
    }

    /**
     * Closes the ticket with just its id after the confirm dialog; the shared progressHelper
     * covers the request.
     */
    class CloseTicketTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String type = strings[0];
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("ticket_id", strings[1]);

            String msgOne = "" + apiClient.toJson(paramMap);
            String result = apiClient.postForm(type, paramMap, apiClient.requestHelper.sign(msgOne), prefs.getValue(context, "token"));
            return result;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            Log.e("closed ticket:", aVoid);
            progressHelper.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(aVoid);
                // On success the screen moves to the ticket list through navigateToDispatch; on
                // failure it stays and shows the server message.
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    navigateToDispatch();

                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }
    }

    /**
     * Direct close: posts comment and optional file as multipart. attachmentPath is read on the
     * background thread when the task runs, so a change made after the tap is still picked up.
     */
    class CloseTicketWithCommentTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String type = strings[0];
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("ticket_id", strings[1]);
            paramMap.putValue("comment", strings[2]);
            if (attachmentPath != null && !attachmentPath.equals(""))
                paramMap.putValue("file", attachmentPath);

            String msgOne = "" + apiClient.toJson(paramMap);
            String result = apiClient.postMultipartWithFiles(type, paramMap, apiClient.requestHelper.sign(msgOne), prefs.getValue(context, "token"));
            return result;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            progressHelper.dismiss();
            Log.e("closed ticket:", aVoid);
            try {
                JSONObject jsonObject = new JSONObject(aVoid);
                // On success it hides the close icon, pops this screen off the back stack if still
                // attached, and dismisses the dialog.
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (!isProfessional) {
                        if (getActivity() != null) {
                            ((HomePage) getActivity()).closeIcon.setVisibility(View.GONE);
                        }
                    } else {
                        if (getActivity() != null) {
                            ((ProfessionalHomePage) getActivity()).closeIcon.setVisibility(View.GONE);
                        }
                    }
                    if (getActivity() != null) {
                        getFragmentManager().popBackStack();
                    }
                    closeTicketDialog.dismiss();
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }
    }

    /**
     * OTP close: the OTP goes as "verify_pin" with the comment and optional file, to the same
     * endpoint CloseTicketTask uses.
     */
    class CloseTicketWithPinTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressHelper = new LoadingDialog(context, "Please Wait...");
            progressHelper.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String type = strings[0];
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("ticket_id", strings[1]);
            paramMap.putValue("comment", strings[2]);
            paramMap.putValue("verify_pin", strings[3]);
            if (attachmentPath != null && !attachmentPath.equals(""))
                paramMap.putValue("file", attachmentPath);

            String msgOne = "" + apiClient.toJson(paramMap);
            String result = apiClient.postMultipartWithFiles(type, paramMap, apiClient.requestHelper.sign(msgOne), prefs.getValue(context, "token"));
            return result;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            progressHelper.dismiss();
            Log.e("closed ticket:", aVoid);
            try {
                JSONObject jsonObject = new JSONObject(aVoid);
                // Unlike the direct close, success hides the close icon and dismisses the dialog
                // but leaves this screen on the back stack.
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (!isProfessional) {
                        if (getActivity() != null) {
                            ((HomePage) getActivity()).closeIcon.setVisibility(View.GONE);
                        }
                    } else {
                        if (getActivity() != null) {
                            ((ProfessionalHomePage) getActivity()).closeIcon.setVisibility(View.GONE);
                        }
                    }
                    closeTicketDialog.dismiss();
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }
    }

    /**
     * Asks the server to send a close OTP for the project and ticket; used by both the send and
     * resend buttons.
     */
    class SendOtpTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String type = strings[0];
            ParamMap paramMap = new ParamMap();
            paramMap.putValue("project_id", strings[1]);
            paramMap.putValue("ticket_id", strings[2]);
            String msgOne = "" + apiClient.toJson(paramMap);
            String result = apiClient.postForm(type, paramMap, apiClient.requestHelper.sign(msgOne), prefs.getValue(context, "token"));
            return result;
        }


        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            Log.e("otp_res:", aVoid);
            try {
                JSONObject jsonObject = new JSONObject(aVoid);
                // An "ok" response reveals the comment, OTP and photo inputs and the save button,
                // and hides the send button and description, switching the dialog from request to
                // verify.
                if (jsonObject.getString("type").equalsIgnoreCase("ok")) {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    commentInput.setVisibility(View.VISIBLE);
                    otpLayout.setVisibility(View.VISIBLE);
                    selectPhotoLayout.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.VISIBLE);
                    sendOtpButton.setVisibility(View.GONE);
                    descriptionText.setVisibility(View.GONE);
                } else {
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Log.e("Error:", "" + e);
            }
        }
    }
}
