/*
 * Groups UI helpers and blocking HTTP calls for an Android app: number and text formatting, random
 * strings, image compression and rescaling, a dialer intent, dialogs built with MaterialDialog or
 * a plain Dialog, and keyboard hiding. The request methods share one OkHttpClient, send the same
 * four headers (X-hash, token, X-device-id, X-merchant-key) and execute synchronously on the
 * calling thread. Each turns a ParamMap into a form or multipart body, deciding per value by its
 * extension whether it is a file path to upload. Most return the response text, or an empty string
 * when anything throws; postFormForBody returns the raw body or null. postWithImageResize calls
 * saveBitmapAsJpeg to rewrite an image file in place before uploading it, and hideKeyboard checks
 * isKeyboardOpen before toggling the soft input.
 */
package com.gartelor.ahasolar.config;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.gartelor.ahasolar.image.ImageCompressor;
import com.gartelor.ahasolar.model.ImageModel;
import com.evotarsolar.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    /**
     * Content type given to every file part built by postMultipart, postMultipartWithFiles,
     * postWithImageResize and postImageList, whatever the file's real type; a .png or .mp4 is
     * labelled application/pdf as well.
     */
    private static final MediaType pdfMediaType = MediaType.parse("application/pdf");
    private static final MediaType FORM
            = MediaType.parse("application/json; charset=utf-8");
    /**
     * Sent verbatim as the X-merchant-key header on every request this class builds.
     */
    private static final String MERCHANT_KEY = "YOUR_MERCHANT_KEY";
    public Encryptor requestHelper = new Encryptor();
    /**
     * One client per ApiClient instance, shared by all request methods, so its timeouts and
     * connection pool apply to each of them.
     */
    OkHttpClient client;

    public ApiClient() {
        // Each of the three timeouts is two minutes, so a stalled upload can block the calling
        // thread for up to that long in each phase.
        client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES) // connect timeout
                .writeTimeout(2, TimeUnit.MINUTES) // write timeout
                .readTimeout(2, TimeUnit.MINUTES) // read timeout
                .build();
    }

    /**
     * Formats with two fixed decimals and comma grouping. DecimalFormat applies only the size of
     * the last group in the pattern, here three digits, so 1234567.891 becomes "1,234,567.89" and
     * 0 becomes "0.00"; rounding follows DecimalFormat's default half-even mode, and separators
     * follow the default locale.
     */
    public static String formatNumber(double n) {
        final DecimalFormat decimalFormat;

        decimalFormat = new DecimalFormat("##,##,##,##,##,##,##0.00");

        String text = decimalFormat.format(n);

        return text;
    }

    /**
     * Seeded once with the class-load time in milliseconds and shared by every randomString call.
     */
    private static Random random = new Random(new Date().getTime());

    /**
     * Builds a string of len characters, each drawn uniformly from the 36 lowercase letters and
     * digits. A len of 0 or less skips the loop and returns "".
     */
    public static String randomString(int len) {

        final char[] auth = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r',
                's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

        String result = "";

        for (int i = 0; i < len; i++)

            result += auth[random.nextInt(auth.length)];

        return result;

    }

    /**
     * Hands the file at imageUrl to ImageCompressor and returns the absolute path of the file it
     * produces. An IOException is printed and the method returns null, so callers must handle a
     * null path.
     */
    public static String compressImage(Context mContext, String imageUrl) {

        String sourcePath = imageUrl;

        File f = new File(sourcePath);
        String imageUri = null;
        try {
            imageUri = new ImageCompressor(mContext).compress(f).getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imageUri;
    }


    /**
     * Treats the keyboard as open when the hidden strip below the visible window frame is more
     * than 15% of the root view height. With a root height of 2000 px, r.bottom 1200 leaves 800 px
     * hidden, which exceeds 300, so it returns true; r.bottom 1900 leaves 100 px and it returns
     * false.
     */
    private static boolean isKeyboardOpen(Activity mContext) {
        Rect r = new Rect();

        // Requires an Activity whose content view is already attached; the measurement reads that
        // view's window frame and root view height.
        View contentView = mContext.findViewById(android.R.id.content);
        contentView.getWindowVisibleDisplayFrame(r);
        int screenHeight = contentView.getRootView().getHeight();

        // r.bottom is the position above soft keypad or device
        // button.
        // if keypad is shown, the r.bottom is smaller than that before.
        int keypadHeight = screenHeight - r.bottom;


        if (keypadHeight <= screenHeight * 0.15) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Opens the dialer prefilled with the number via ACTION_DIAL, which shows the number without
     * placing a call. An empty string does nothing; the length check runs outside the try, so a
     * null phone throws to the caller, while failures from startActivity are only printed.
     */
    public static void dialPhone(String phone, Context context) {
        if (phone.length() != 0) {
            try {
                Uri mobileNumber = Uri.parse("tel:" + phone);
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
                        mobileNumber);
                context.startActivity(phoneIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows imageUrl full screen in a borderless, transparent, untitled dialog; Glide shows the
     * nophotos drawable while loading and if loading fails, and the close icon dismisses the
     * dialog.
     */
    public static void showImageDialog(Context context, String imageUrl) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getWindow is used before and after setContentView; the window attributes are copied so
        // only width, height and gravity change and the rest keep their defaults.
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_display_local_image);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());

        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.CENTER;

        window.setAttributes(wlp);

        ImageView imageView = (ImageView) dialog.findViewById(R.id.image);

        Glide.with(context).load(imageUrl).placeholder(R.drawable.nophotos).error(R.drawable.nophotos).into(imageView);

        ImageView closeIcon = (ImageView) dialog.findViewById(R.id.imgClose);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        dialog.show();

    }

    /**
     * A cancelButtonString of -1 and a null title mean none is set. A null cancelListener is replaced by one
     * that just dismisses the dialog.
     */
    public static void showDialog(Activity mContext, String title, String message, int cancelButtonString, int okButtonString, MaterialDialog.SingleButtonCallback listener, MaterialDialog.SingleButtonCallback cancelListener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
        builder.content(message);
        builder.positiveText(okButtonString);
        builder.positiveColor(Color.BLACK);
        builder.negativeColor(Color.BLACK);
        builder.contentColor(Color.BLACK);
        builder.theme(Theme.LIGHT);
        // Not cancelable, so back and outside taps are ignored and only the buttons close the
        // dialog.
        builder.cancelable(false);
        builder.onPositive(listener);
        if (cancelButtonString != -1)
            builder
                    .negativeText(cancelButtonString);

        if (title != null)
            builder.title(title);
        if (cancelListener != null)
            builder.onNegative(cancelListener);
        else
            builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction action) {


                    dialog.dismiss();

                }
            });
        builder.show();


    }

    /**
     * Reports whatever the static ConnectivityReceiver.isConnected returns; no network call is
     * made here.
     */
    public boolean isNetworkAvailable() {

        return ConnectivityReceiver.isConnected();

    }

    /**
     * Sends params as a URL-encoded form. Each value passes through String.valueOf, so a null
     * value is sent as the text "null". The response body is read to a string whatever the HTTP
     * status, so an error page is returned like a success; any exception is logged and "" is
     * returned.
     */
    public String postForm(String url, ParamMap params, String hash, String tokenId) {
        AppLogger.log("Request: " + params.toString());

        Response response = null;

        try {

            FormBody.Builder builder = new FormBody.Builder();
            AppLogger.log("X-hash " + hash);

            // The device id falls back to the literal text "null" when SolarApp.deviceId is null
            // or empty, both here and in the header below.
            AppLogger.log("X-device-id " + (SolarApp.deviceId != null && !SolarApp.deviceId.equals("") ? SolarApp.deviceId : "null"));
            AppLogger.log("Request URL " + url);

            for (String key : params.keySet()) {
                builder.add(key, String.valueOf(params.get(key)));
                AppLogger.log(key + " : " + params.get(key));

            }


            RequestBody formBody = builder.build();

            Request request = new Request.Builder()
                    .addHeader("X-hash", hash)
                    .addHeader("token", tokenId)
                    .addHeader("X-device-id", SolarApp.deviceId != null && !SolarApp.deviceId.equals("") ? SolarApp.deviceId : "null")
                    .addHeader("X-merchant-key", MERCHANT_KEY)
                    .url(url)

                    .post(formBody)
                    .build();

            // execute blocks until the whole response arrives, so this must run off the main
            // thread; Android throws NetworkOnMainThreadException there, which the catch turns
            // into "".
            response = client.newCall(request).execute();
            return response.body().string();

        } catch (Exception e) {

            AppLogger.log("OKHTTP ERROR " + e);
        } finally {
            // The finally runs after string() has read the body, so closing here releases the
            // connection on both the success path and when reading fails.
            if (response != null) {
                response.body().close();
            }
        }
        return "";
    }

    /**
     * Builds a multipart form where a value ending in one of eight extensions is uploaded as a
     * file and every other value as a text field. Matching is case-sensitive, so "photo.jpg"
     * becomes a file part while "photo.JPG" is sent as plain text. A null value throws in toString
     * and the method returns "".
     */
    public String postMultipart(String url, ParamMap params, String hash, String tokenId) {
        AppLogger.log("Request: " + params.toString());

        Response response = null;

        try {

            AppLogger.log("X-Hash " + hash);

            AppLogger.log("DEVICE_ID " + (SolarApp.deviceId != null && !SolarApp.deviceId.equals("") ? SolarApp.deviceId : "null"));
            AppLogger.log("Request URL " + url);

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            for (String key : params.keySet()) {

                if (params.get(key).toString().endsWith(".pdf") || params.get(key).toString().endsWith(".mp4") || params.get(key).toString().endsWith(".flv") || params.get(key).toString().endsWith(".avi") || params.get(key).toString().endsWith(".doc") || params.get(key).toString().endsWith(".jpg") || params.get(key).toString().endsWith(".jpeg") || params.get(key).toString().endsWith(".png")) {
                    // The file is not checked for existence here; a missing path fails only when
                    // OkHttp writes the body during execute, which lands in the catch and yields
                    // "".
                    builder.addFormDataPart(key, FilenameUtils.getName(params.get(key).toString()), RequestBody.create(pdfMediaType, new File(params.get(key).toString())));

                } else {
                    builder.addFormDataPart(key, params.get(key).toString());
                    AppLogger.log(key + " : " + params.get(key));

                }

            }

            RequestBody premultipart = builder.build();

            Request request = new Request.Builder()
                    .addHeader("X-hash", hash)
                    .addHeader("token", tokenId)
                    .addHeader("X-device-id", SolarApp.deviceId != null && !SolarApp.deviceId.equals("") ? SolarApp.deviceId : "null")
                    .addHeader("X-merchant-key", MERCHANT_KEY)
                    .url(url)
                    .post(premultipart)


                    .build();

            response = client.newCall(request).execute();
            return response.body().string();

        } catch (Exception e) {
            Log.i("OKHTTP ERROR", "" + e);
        } finally {

            if (response != null) {
                response.body().close();
            }
        }
        return "";

    }

    /**
     * Synchronized on this instance, so uploads through the same ApiClient run one after another.
     * Only .pdf, .doc, .jpg, .jpeg and .png values are files here; video extensions go as text. A
     * file path that does not exist is dropped from the body, not reported to the caller.
     */
    public synchronized String postMultipartWithFiles(String url, ParamMap params, String hash, String tokenId) {
        AppLogger.log("Request: " + params.toString());

        Response response = null;

        try {

            AppLogger.log("X-Hash " + hash);

            AppLogger.log("DEVICE_ID " + (SolarApp.deviceId != null && !SolarApp.deviceId.equals("") ? SolarApp.deviceId : "null"));
            AppLogger.log("Request URL " + url);

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            for (String key : params.keySet()) {

                if (params.get(key).toString().endsWith(".pdf") || params.get(key).toString().endsWith(".doc") || params.get(key).toString().endsWith(".jpg") || params.get(key).toString().endsWith(".jpeg") || params.get(key).toString().endsWith(".png")) {

                    File f = new File(params.get(key).toString());
                    String fileName = f.getName();
                    try {
                        // Waits one second per file-like value before the existence check, so a
                        // request with three files takes at least three seconds before it is sent.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (f.exists()) {
                        builder.addFormDataPart(key, fileName, RequestBody.create(pdfMediaType, f));

                    } else {
                        System.out.println("No File Available");
                    }
                } else {
                    builder.addFormDataPart(key, params.get(key).toString());
                    AppLogger.log(key + " : " + params.get(key));
                }
                // Runs for every key, so text fields are logged twice and file paths once.
                AppLogger.log(key + " : " + params.get(key));
            }

            RequestBody premultipart = builder.build();

            Request request = new Request.Builder()
                    .addHeader("X-hash", hash)
                    .addHeader("token", tokenId)
                    .addHeader("X-device-id", SolarApp.deviceId != null && !SolarApp.deviceId.equals("") ? SolarApp.deviceId : "null")
                    .addHeader("X-merchant-key", MERCHANT_KEY)
                    .url(url)
                    .post(premultipart)
                    .build();

            response = client.newCall(request).execute();
            String output = response.body().string();
            System.out.println("******" + output);
            return output;

        } catch (Exception e) {
            Log.i("OKHTTP ERROR", "" + e);
        } finally {

            if (response != null) {
                response.body().close();
            }
        }
        return "";

    }


    /**
     * Rescales the files named by the "imagepath" and "profile_pic" keys before uploading them;
     * every other key, even one holding a file path, is sent as a text field. An empty value for
     * either image key is also sent as text.
     */
    public synchronized String postWithImageResize(String url, ParamMap params, String hash, String tokenId) {
        AppLogger.log("Request: " + params.toString());

        Response response = null;

        try {

            AppLogger.log("X-Hash " + hash);

            AppLogger.log("DEVICE_ID " + (SolarApp.deviceId != null && !SolarApp.deviceId.equals("") ? SolarApp.deviceId : "null"));
            AppLogger.log("Request URL " + url);

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            for (String key : params.keySet()) {
                if (key.equals("imagepath") || key.equals("profile_pic")) {
                    if (params.get(key).toString().length() != 0) {
                        File file = new File(params.get(key).toString());
                        String fileName = file.getName();
                        // decodeFile returns null for a missing or undecodable file;
                        // saveBitmapAsJpeg then throws, the outer catch logs it and the whole
                        // method returns "".
                        Bitmap myBitmap = BitmapFactory.decodeFile(file.getPath());
                        // Overwrites the original file with a 512-pixel-wide JPEG at quality 50
                        // and keeps its name, so a .png path now holds JPEG data and the caller's
                        // copy is replaced.
                        saveBitmapAsJpeg(myBitmap, 512, 512, file);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (file.exists()) {
                            builder.addFormDataPart(key, fileName, RequestBody.create(pdfMediaType, file));
                        } else {
                            System.out.println("No File Available");
                        }
                    } else {
                        builder.addFormDataPart(key, params.get(key).toString());
                        AppLogger.log(key + " : " + params.get(key));
                    }
                } else {
                    builder.addFormDataPart(key, params.get(key).toString());
                    AppLogger.log(key + " : " + params.get(key));

                }

            }
            RequestBody premultipart = builder.build();

            Request request = new Request.Builder()
                    .addHeader("X-hash", hash)
                    .addHeader("token", tokenId)
                    .addHeader("X-device-id", SolarApp.deviceId != null && !SolarApp.deviceId.equals("") ? SolarApp.deviceId : "null")
                    .addHeader("X-merchant-key", MERCHANT_KEY)
                    .url(url)
                    .post(premultipart)
                    .build();
            response = client.newCall(request).execute();
            String output = response.body().string();
            System.out.println("******" + output);
            return output;

        } catch (Exception e) {
            Log.i("OKHTTP ERROR", "" + e);
        } finally {
            if (response != null) {
                response.body().close();
            }
        }
        return "";
    }

    /**
     * Uploads the image list first and the params afterwards, so file parts precede text fields in
     * the body. Params are all sent as text, even values that look like file paths.
     */
    public synchronized String postImageList(String url, ParamMap params, String hash, String tokenId, ArrayList<ImageModel> images) {
        AppLogger.log("Request: " + params.toString());

        Response response = null;

        try {

            AppLogger.log("X-Hash " + hash);

            AppLogger.log("DEVICE_ID " + (SolarApp.deviceId != null && !SolarApp.deviceId.equals("") ? SolarApp.deviceId : "null"));
            AppLogger.log("Request URL " + url);

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            for (int i = 0; i < images.size(); i++) {
                ImageModel imageModel = images.get(i);
                // Skips entries whose path is null, empty or the text "null" in any letter case,
                // and then any path without one of the five accepted extensions.
                if (imageModel.getImage_path() != null && imageModel.getImage_path().length() != 0 && !imageModel.getImage_path().equalsIgnoreCase("null")) {
                    if (imageModel.getImage_path().endsWith(".pdf") || imageModel.getImage_path().endsWith(".doc") || imageModel.getImage_path().endsWith(".jpg") || imageModel.getImage_path().endsWith(".jpeg") || imageModel.getImage_path().endsWith(".png")) {

                        File f = new File(imageModel.getImage_path());
                        String fileName = f.getName();
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (f.exists()) {
                            // The part name uses the list index, not a count of added files, so
                            // skipped entries leave gaps: valid images at positions 0 and 2 with
                            // key "photo" become "photo[0]" and "photo[2]".
                            builder.addFormDataPart(imageModel.getKey() + "[" + i + "]", fileName, RequestBody.create(pdfMediaType, f));

                        } else {
                            System.out.println("No File Available");
                        }
                    }
                }

            }

            for (String key : params.keySet()) {

                builder.addFormDataPart(key, params.get(key).toString());
                AppLogger.log(key + " : " + params.get(key));
            }

            RequestBody premultipart = builder.build();

            Request request = new Request.Builder()
                    .addHeader("X-hash", hash)
                    .addHeader("token", tokenId)
                    .addHeader("X-device-id", SolarApp.deviceId != null && !SolarApp.deviceId.equals("") ? SolarApp.deviceId : "null")
                    .addHeader("X-merchant-key", MERCHANT_KEY)
                    .url(url)
                    .post(premultipart)
                    .build();

            response = client.newCall(request).execute();
            String output = response.body().string();
            System.out.println("******" + output);
            return output;

        } catch (Exception e) {
            Log.i("OKHTTP ERROR", "" + e);
        } finally {

            if (response != null) {
                response.body().close();
            }
        }
        return "";

    }


    /**
     * Not synchronized and with no pause, unlike postMultipartWithFiles. The file extensions here
     * are .pdf, .doc, .jpg, .mp4 and .png, so a .jpeg path is sent as text; an existing file goes
     * up as multipart/form-data and a missing one is left out without a log line.
     */
    public String postFiles(String url, ParamMap params, String hash, String tokenId) {
        AppLogger.log("Request: " + params.toString());

        Response response = null;

        try {

            AppLogger.log("X-Hash " + hash);

            AppLogger.log("DEVICE_ID " + (SolarApp.deviceId != null && !SolarApp.deviceId.equals("") ? SolarApp.deviceId : "null"));
            AppLogger.log("Request URL " + url);

            MultipartBody.Builder builder = new MultipartBody.Builder();

            builder.setType(MultipartBody.FORM);

            for (String key : params.keySet()) {

                if (params.get(key).toString().endsWith(".pdf") || params.get(key).toString().endsWith(".doc") || params.get(key).toString().endsWith(".jpg") || params.get(key).toString().endsWith(".mp4") || params.get(key).toString().endsWith(".png")) {

                    File sourceFile = new File(params.get(key).toString());

                    if (sourceFile.exists()) {

                        RequestBody requestBody = RequestBody.create(
                                MediaType.parse("multipart/form-data"),
                                sourceFile
                        );
                        builder.addPart(MultipartBody.Part.createFormData(key, sourceFile.getName(), requestBody));

                    }
                } else {
                    builder.addFormDataPart(key, params.get(key).toString());
                    AppLogger.log(key + " : " + params.get(key));

                }

            }
            RequestBody premultipart = builder.build();

            Request request = new Request.Builder()
                    .addHeader("X-hash", hash)
                    .addHeader("token", tokenId)
                    .addHeader("X-device-id", SolarApp.deviceId != null && !SolarApp.deviceId.equals("") ? SolarApp.deviceId : "null")
                    .addHeader("X-merchant-key", MERCHANT_KEY)
                    .url(url)
                    .post(premultipart)
                    .build();

            response = client.newCall(request).execute();
            return response.body().string();

        } catch (Exception e) {

            Log.i("OKHTTP ERROR", "" + e);

        } finally {
            if (response != null) {
                response.body().close();
            }
        }
        return "";
    }

    /**
     * Same form body and headers as postForm, but returns the OkHttp body itself instead of its
     * text. A status outside 200–299 or any exception gives null, so callers must check for null
     * before reading.
     */
    public ResponseBody postFormForBody(String url, ParamMap params, String hash, String token) {
        AppLogger.log("Request: " + params.toString());

        try {

            AppLogger.log("X-Hash " + hash);
            AppLogger.log("DEVICE_ID " + (SolarApp.deviceId != null && !SolarApp.deviceId.equals("") ? SolarApp.deviceId : "null"));
            AppLogger.log("Request URL " + url);

            FormBody.Builder builder = new FormBody.Builder();

            for (String key : params.keySet()) {

                builder.add(key, String.valueOf(params.get(key)));
                AppLogger.log(key + " : " + params.get(key));

            }

            RequestBody formBody = builder.build();
            Request request = new Request.Builder()
                    .addHeader("X-hash", hash)
                    .addHeader("token", token)
                    .addHeader("X-device-id", SolarApp.deviceId != null && !SolarApp.deviceId.equals("") ? SolarApp.deviceId : "null")
                    .addHeader("X-merchant-key", MERCHANT_KEY)
                    .url(url)
                    .post(formBody)
                    .build();

            Response output = client.newCall(request).execute();
            // the body is handed to the caller unclosed
            if (output.isSuccessful()) {

                return output.body();
            } else {
                return null;
            }

        } catch (Exception e) {

            AppLogger.log("OKHTTP ERROR " + e);
        }
        return null;
    }

    /**
     * Splits on StringTokenizer's default whitespace, lowercases each word with the default
     * locale, uppercases its first character and joins the words with single spaces. "  hELLO
     * wORLD " becomes "Hello World"; empty or all-whitespace input returns "".
     */
    public String toTitleCase(String input) {
        StringTokenizer st = new StringTokenizer(input);
        String output = "";

        while (st.hasMoreTokens()) {
            String word = st.nextToken().toLowerCase();
            if (output.length() == 0) {
                output += word.substring(0, 1).toUpperCase() + word.substring(1);
            } else {
                output += " " + word.substring(0, 1).toUpperCase()
                        + word.substring(1);
            }
        }

        return output;
    }

    /**
     * Writes a JPEG at quality 50 over file, truncating what was there. Only width limits the
     * size; the height comes from the bitmap's aspect, and the height argument is not read.
     */
    public void saveBitmapAsJpeg(Bitmap bitmap, int width, int height, File file) {

        // A 2000×1500 bitmap with width 512 gives ratio 0.75 and a 512×384 copy; the int cast
        // drops any fraction, so 1000×333 gives 512×170.
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // The ratio comes from the bitmap's own size, so the scaled copy keeps its aspect and is
        // the requested width wide.
        float ratio = (float) bitmapHeight / (float) bitmapWidth;

        // the scaled copy is what gets written
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, (int) (width * ratio), true);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            // A failure while opening or writing the stream is only printed, so callers such as
            // postWithImageResize go on to upload whatever is left in the file.
            scaled.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * toggleSoftInput flips the keyboard's state, so it is called only when isKeyboardOpen says
     * the keyboard is showing; otherwise the call would open it.
     */
    public void hideKeyboard(Activity context) {


        if (isKeyboardOpen(context)) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /**
     * Builds a JSON object from params, leaving out every value that ends in one of the eight file
     * extensions used by postMultipart. Every kept value is stored as a string, so 5 becomes "5".
     * A null value throws in toString and its key is skipped; an empty map yields "{}".
     */
    public String toJson(ParamMap params) {
        String params_result = null;
        JSONObject json = new JSONObject();
        for (String key : params.keySet()) {
            try {

                if (!(params.get(key).toString().endsWith(".pdf") || params.get(key).toString().endsWith(".mp4") || params.get(key).toString().endsWith(".flv") || params.get(key).toString().endsWith(".avi") || params.get(key).toString().endsWith(".doc") || params.get(key).toString().endsWith(".jpg") || params.get(key).toString().endsWith(".jpeg") || params.get(key).toString().endsWith(".png"))) {
                    System.out.println(key + ":" + String.valueOf(params.get(key)) + "\n");
                    try {
                        json.put(key, String.valueOf(params.get(key)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        params_result = json.toString();

        return params_result;


    }


    /**
     * Saves the bitmap as a full-quality JPEG named by the current time in milliseconds and
     * returns its absolute path.
     */
    public String saveSurveyImage(Bitmap mBitmap) throws IOException {
        File file;
        // mkdir creates one level only, so the parent folder is made before the "Survey Images"
        // folder inside it; if either cannot be created, createNewFile below throws IOException to
        // the caller.
        String new_path = android.os.Environment.getExternalStorageDirectory() + File.separator + "AhaSolar";
        file = new File(new_path);
        if (!file.exists())
            file.mkdir();
        String external_path = android.os.Environment.getExternalStorageDirectory() + File.separator + "AhaSolar" + File.separator + "Survey Images";
        file = new File(external_path);
        if (!file.exists())
            file.mkdir();
        File imagepath = new File(file.getPath(), System.currentTimeMillis() + ".jpg");
        imagepath.createNewFile();
        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(imagepath);
            // Bitmap.compress does not throw IOException, so the catch only covers opening the
            // stream, and the finally closes the stream whenever it was opened.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                fos.close();
            }

        }

        return imagepath.getAbsolutePath();

    }

    /**
     * A title or cancelButtonString of -1 means none is set. A null cancelListener falls back to plain
     * dismissal.
     */
    public void showTitledDialog(Activity mContext, int title, String message, int cancelButtonString, int okButtonString, MaterialDialog.SingleButtonCallback listener, MaterialDialog.SingleButtonCallback cancelListener) {
        // Same builder setup as showDialog except the title is a string resource id, which is why
        // -1 marks its absence here instead of null.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
        builder.content(message);
        builder.positiveText(okButtonString);
        builder.positiveColor(Color.BLACK);
        builder.negativeColor(Color.BLACK);
        builder.contentColor(Color.BLACK);
        builder.theme(Theme.LIGHT);
        builder.cancelable(false);
        builder.onPositive(listener);
        if (cancelButtonString != -1)
            builder
                    .negativeText(cancelButtonString);
        if (title != -1)
            builder
                    .title(title);

        if (cancelListener != null)
            builder.onNegative(cancelListener);
        else
            builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction action) {


                    dialog.dismiss();

                }
            });
        builder.show();


    }

    /**
     * Shows the same non-cancelable black-on-light dialog as showTitledDialog, with the same -1
     * and null conventions for title, cancel text and cancel listener, plus the sun_icon drawable
     * as its icon.
     */
    public void showSunDialog(Activity mContext, int title, String message, int cancelButtonString, int okButtonString, MaterialDialog.SingleButtonCallback listener, MaterialDialog.SingleButtonCallback cancelListener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
        builder.content(message);
        builder.positiveText(okButtonString);
        builder.iconRes(R.drawable.sun_icon);
        builder.positiveColor(Color.BLACK);
        builder.negativeColor(Color.BLACK);
        builder.contentColor(Color.BLACK);
        builder.theme(Theme.LIGHT);
        builder.cancelable(false);
        builder.onPositive(listener);
        if (cancelButtonString != -1)
            builder
                    .negativeText(cancelButtonString);
        if (title != -1)
            builder
                    .title(title);

        // With no cancel listener the negative button only dismisses; the positive listener is
        // passed through unchanged, so the caller decides what happens there.
        if (cancelListener != null)
            builder.onNegative(cancelListener);
        else
            builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction action) {


                    dialog.dismiss();

                }
            });
        builder.show();


    }

    /**
     * The client is built in the constructor, so a screen needs no further setup before its first
     * request.
     */
    public void init(Activity activity) {
    }

}
