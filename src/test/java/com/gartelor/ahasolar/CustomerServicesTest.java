package com.gartelor.ahasolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.evotarsolar.app.R;
import com.gartelor.ahasolar.backend.CustomerEndpoints;
import com.gartelor.ahasolar.backend.Store;
import com.gartelor.ahasolar.database.DataBaseHelper;
import com.gartelor.ahasolar.fragments.AboutUsFragment;
import com.gartelor.ahasolar.fragments.AppInfoFragment;
import com.gartelor.ahasolar.fragments.CalculatePaymentFragment;
import com.gartelor.ahasolar.fragments.CallSupportFragment;
import com.gartelor.ahasolar.fragments.ChangePasswordFragment;
import com.gartelor.ahasolar.fragments.FaqFragment;
import com.gartelor.ahasolar.fragments.ImportantDocumentsFragment;
import com.gartelor.ahasolar.fragments.InstallerSelectFragment;
import com.gartelor.ahasolar.fragments.MyProjectsFragment;
import com.gartelor.ahasolar.fragments.OffersFragment;
import com.gartelor.ahasolar.fragments.ProfileFragment;
import com.gartelor.ahasolar.fragments.ProjectDetailFragment;
import com.gartelor.ahasolar.fragments.RatingFragment;
import com.gartelor.ahasolar.fragments.StartEstimationHomeFragment;
import com.gartelor.ahasolar.fragments.SurveyPhotosFragment;
import com.gartelor.ahasolar.fragments.TermsFragment;
import com.gartelor.ahasolar.fragments.UploadDocumentFragment;
import com.gartelor.ahasolar.professional.PaymentHistoryFragment;
import droidninja.filepicker.FilePickerActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Customer services around a project (CUS-8, CUS-13, CUS-14, CUS-16), the info screens (INF-1..6) and the password change (ACC-2). */
public class CustomerServicesTest extends UiTest {

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void customerRatesInstallersAfterContactingThem() throws Exception {
        Store.User sun = backend().createInstaller("sun.rate@example.com", "panels22", "Sun Rate Solar", "9123408001");
        HomePage home = signIn("rhea.rate@example.com", "Rhea Rate", "9123408002");
        estimate("Shed Roof");
        openDetail(home, 0).getView().findViewById(R.id.btn_find_more_installers).performClick();
        ListView installers = listOf(home, InstallerSelectFragment.class, R.id.listInstaller, 1);
        for (int i = 0; i < installers.getAdapter().getCount(); i++)
            if ("Sun Rate Solar".equals(((TextView) row(installers, i).findViewById(R.id.rowtxt_installer)).getText().toString()))
                row(installers, i).findViewById(R.id.row_checkGreen).performClick();
        home.findViewById(R.id.linearLayout2).performClick();
        waitUntil("the rating screen", () -> shown(home, R.id.container) instanceof RatingFragment);
        settle();

        RatingBar stars = home.findViewById(R.id.rating_for_app);
        stars.setRating(0);
        home.findViewById(R.id.btn_submit_comments).performClick();
        waitUntil("the refusal of no stars", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please give a rating from 1 to 5 stars.", ShadowToast.getTextOfLatestToast());
        assertEquals("0", installerRating(sun));

        stars.setRating(4);
        ((EditText) home.findViewById(R.id.edttxt_comments)).setText("Quick answer, thanks");
        home.findViewById(R.id.btn_submit_comments).performClick();
        waitUntil("the thank-you message", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Thank you for your feedback."));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown(home, R.id.container) instanceof StartEstimationHomeFragment);
        assertEquals("4.0", installerRating(sun));
    }

    @Test
    public void customerChangesPassword() {
        HomePage home = signIn("kabir.pass@example.com", "Kabir Pass", "9123408011");
        home.findViewById(R.id.linearLayout9).performClick();
        settle();
        assertTrue(shown(home, R.id.container) instanceof ProfileFragment);
        home.findViewById(R.id.btnChangePassword).performClick();
        settle();
        assertTrue(shown(home, R.id.container) instanceof ChangePasswordFragment);
        EditText current = home.findViewById(R.id.edttxt_current_password), next = home.findViewById(R.id.edttxt_new_password),
                confirm = home.findViewById(R.id.edttxt_confirm_password);
        View save = home.findViewById(R.id.btn_save);

        save.performClick();
        assertEquals("Please Enter Password", String.valueOf(current.getError()));
        current.setText("secret");
        next.setText("short");
        confirm.setText("short");
        save.performClick();
        assertEquals("Minimum 6 Charactors Required", String.valueOf(next.getError()));
        next.setText("sunshine9");
        confirm.setText("sunshine8");
        save.performClick();
        assertEquals("Password Do Not Match", String.valueOf(confirm.getError()));
        confirm.setText("sunshine9");
        save.performClick();
        waitUntil("the refusal of a wrong password", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The current password is wrong.", ShadowToast.getTextOfLatestToast());
        assertEquals("", current.getText().toString());

        ShadowToast.reset();
        current.setText("secret77");
        next.setText("sunshine9");
        confirm.setText("sunshine9");
        save.performClick();
        waitUntil("the change", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(shown(home, R.id.container) instanceof ProfileFragment);
        assertTrue(backend().store().checkPassword(me(), "sunshine9"));
    }

    @Test
    public void faqAboutUsAndImportantDocumentsShowTheirPages() {
        HomePage home = signIn("ivy.pages@example.com", "Ivy Pages", "9123408021");
        drawerTo(home, "FAQ");
        assertEquals(backend().baseUrl() + "pages/faq", shownPage(home, FaqFragment.class, R.id.webviewFaq));
        drawerTo(home, "About Us");
        assertEquals(backend().baseUrl() + "pages/about-us", shownPage(home, AboutUsFragment.class, R.id.webviewAboutUs));
        drawerTo(home, "WOW! Let's Get Started!");
        home.findViewById(R.id.ll_imp_docs).performClick();
        assertEquals(backend().baseUrl() + "pages/important-documents",
                shownPage(home, ImportantDocumentsFragment.class, R.id.important_documents));
    }

    @Test
    public void callSupportDialsAndMails() {
        HomePage home = signIn("omar.call@example.com", "Omar Call", "9123408031");
        drawerTo(home, "Call Support");
        assertTrue(shown(home, R.id.container) instanceof CallSupportFragment);
        TextView tollFree = home.findViewById(R.id.tvTollFree);
        assertEquals("Toll Free: " + home.getString(R.string.toll_free_number), tollFree.getText().toString());
        tollFree.performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + home.getString(R.string.toll_free_number), dial.getDataString());
        home.findViewById(R.id.llEmail).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(home.getString(R.string.ahaEmail), send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void appInfoShowsVersionAndTerms() {
        HomePage home = signIn("tara.info@example.com", "Tara Info", "9123408041");
        drawerTo(home, "App Info");
        assertTrue(shown(home, R.id.container) instanceof AppInfoFragment);
        assertEquals("10.5.5", ((TextView) home.findViewById(R.id.txtVersion)).getText().toString());
        String build = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("build_version", "");
        assertTrue(build.length() > 0);
        assertEquals(build, ((TextView) home.findViewById(R.id.txtBuildVersion)).getText().toString());
        home.findViewById(R.id.termsConditionsTxtAboutus).performClick();
        settle();
        assertTrue(shown(home, R.id.container) instanceof TermsFragment);
        assertNotNull(shadowOf((WebView) home.findViewById(R.id.fragment_webview_terms_condition)).getLastLoadedUrl());
    }

    @Test
    public void offersListAndCopyCode() {
        HomePage home = signIn("noor.offers@example.com", "Noor Offers", "9123408051");
        drawerTo(home, "Offers");
        ListView offers = listOf(home, OffersFragment.class, R.id.listoffer, 3);
        View first = row(offers, 0);
        assertEquals("Monsoon cleaning", ((TextView) first.findViewById(R.id.textview_offertitle)).getText().toString());
        first.findViewById(R.id.txtApplyLinkCode).performClick();
        assertEquals("Code copied", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CLEAN2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void customerUploadsKycDocuments() throws Exception {
        HomePage home = signIn("dev.kyc@example.com", "Dev Kyc", "9123408061");
        String id = estimate("Kyc Villa");
        File aadhar = pdf("aadhar-front.pdf"), pan = pdf("pan-card.pdf");
        openDetail(home, 0).getView().findViewById(R.id.btnUploadDocument).performClick();
        waitUntil("the document form", () -> shown(home, R.id.container) instanceof UploadDocumentFragment);
        settle();
        home.findViewById(R.id.btnSubmit).performClick();
        waitUntil("the refusal of no document", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please attach at least one document.", ShadowToast.getTextOfLatestToast());

        pickPdf(home, R.id.imgAadharCardFront, aadhar);
        pickPdf(home, R.id.imgPanCardPhoto, pan);
        assertEquals(View.VISIBLE, home.findViewById(R.id.flAadharCardFront).getVisibility());
        home.findViewById(R.id.btnSubmit).performClick();
        waitUntil("the project hub again", () -> shown(home, R.id.container) instanceof ProjectDetailFragment);
        CustomerEndpoints.Project p = backend().customers().project(Integer.parseInt(id));
        assertEquals(2, p.documents.size());
        assertTrue(p.documents.get("aadhar").endsWith("aadhar-front.pdf"));
        assertTrue(p.documents.get("pan").endsWith("pan-card.pdf"));
    }

    @Test
    public void customerAddsSitePhotosForTheSyncJob() throws Exception {
        HomePage home = signIn("mira.photos@example.com", "Mira Photos", "9123408071");
        String id = estimate("Photo Roof");
        openDetail(home, 0).getView().findViewById(R.id.btnSiteSurveyPhotos).performClick();
        waitUntil("the photo screen", () -> shown(home, R.id.container) instanceof SurveyPhotosFragment);
        settle();
        File photo = new File(Environment.getExternalStorageDirectory(), "roof.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        home.findViewById(R.id.imgAddPhoto).performClick();
        settle();
        ShadowDialog.getLatestDialog();
        Fragment picker = home.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(picker);
        picker.getView().findViewById(R.id.galleryLL).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        RecyclerView photos = home.findViewById(R.id.rvPhotos);
        waitUntil("the photo in the list", () -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 1);
        home.findViewById(R.id.btnSubmit).performClick();
        settle();
        assertTrue(shown(home, R.id.container) instanceof ProjectDetailFragment);

        try (Cursor rows = new DataBaseHelper(home).getReadableDatabase()
                .rawQuery("SELECT * FROM summary_media_tbl WHERE project_id = ?", new String[]{id})) {
            assertEquals(1, rows.getCount());
        }
        List<JobInfo> jobs = ((JobScheduler) home.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(101, jobs.get(0).getId());
    }

    @Test
    public void customerSeesPaymentHistory() throws Exception {
        Store.User kiran = backend().createInstaller("kiran.history@example.com", "panels22", "Kiran History Solar", "9123408081");
        HomePage home = signIn("asha.history@example.com", "Asha History", "9123408082");
        String id = estimate("History Plant");
        post("sendQuery", "proj_id", id, "installer_id", String.valueOf(kiran.id));
        openDetail(home, 0).getView().findViewById(R.id.btnMakePayment).performClick();
        waitUntil("the payment screen", () -> shown(home, R.id.container) instanceof CalculatePaymentFragment);
        settle();
        home.findViewById(R.id.btnPaymentHistory).performClick();
        waitUntil("the history", () -> shown(home, R.id.container) instanceof PaymentHistoryFragment
                && ((TextView) home.findViewById(R.id.tvReceivedAmount)).length() > 0);
        assertEquals("0.00", ((TextView) home.findViewById(R.id.tvReceivedAmount)).getText().toString());
        String cost = ((TextView) home.findViewById(R.id.tvTotalprojectCost)).getText().toString();
        assertEquals(cost, ((TextView) home.findViewById(R.id.tvPendingAmount)).getText().toString());

        JSONObject params = post("payNowUrl", "project_id", id, "amount", "2500", "enforce_paymethod", "UPI", "remarks", "advance")
                .getJSONObject("result");
        post("payNowUrl", "project_id", id, "amount", "900", "enforce_paymethod", "UPI", "remarks", "never paid");
        backend().setPaid(params.getString("txnid"), true);
        home.onBackPressed();
        settle();
        home.findViewById(R.id.btnPaymentHistory).performClick();
        RecyclerView list = home.findViewById(R.id.recyclerViewPaymentHistory);
        waitUntil("the paid transaction", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        settle();
        assertEquals("2500.00", ((TextView) home.findViewById(R.id.tvReceivedAmount)).getText().toString());
        assertEquals(String.format(java.util.Locale.US, "%.2f", Double.parseDouble(cost) - 2500),
                ((TextView) home.findViewById(R.id.tvPendingAmount)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.tvNoRecordFound).getVisibility());
    }

    // ---- steps ----

    private static String installerRating(Store.User installer) throws Exception {
        JSONArray list = post("installers").getJSONArray("result");
        for (int i = 0; i < list.length(); i++)
            if (list.getJSONObject(i).getInt("id") == installer.id)
                return list.getJSONObject(i).getString("rating");
        throw new AssertionError("installer not listed");
    }

    private static File pdf(String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("%PDF-1.4\n% " + name + "\n%%EOF\n").getBytes());
        }
        return file;
    }

    /** Taps a document slot, chooses "document" in the picker dialog and picks the file in the file list. */
    private static void pickPdf(HomePage home, int slot, File file) {
        home.findViewById(slot).performClick();
        settle();
        Fragment picker = home.getSupportFragmentManager().findFragmentByTag("dialog");
        picker.getView().findViewById(R.id.documentLL).performClick();
        settle();
        ShadowActivity.IntentForResult start = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), start.intent.getComponent().getClassName());
        FilePickerActivity files = Robolectric.buildActivity(FilePickerActivity.class, start.intent).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) files.findViewById(android.R.id.content)).getChildAt(0);
        int at = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            at = file.getName().equals(list.getAdapter().getItem(i)) ? i : at;
        list.performItemClick(null, at, at);
        shadowOf(home).receiveResult(start.intent, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        settle();
    }

    private static String shownPage(HomePage home, Class<? extends Fragment> screen, int webViewId) {
        settle();
        assertTrue(screen.isInstance(shown(home, R.id.container)));
        return shadowOf((WebView) home.findViewById(webViewId)).getLastLoadedUrl();
    }

    static ProjectDetailFragment openDetail(HomePage home, int row) {
        if (!(shown(home, R.id.container) instanceof MyProjectsFragment))
            drawerTo(home, home.getString(R.string.drwr_my_projects));
        ListView list = listOf(home, MyProjectsFragment.class, R.id.listmyProjects, row + 1);
        list.performItemClick(row(list, row), row, 0);
        waitUntil("the project detail", () -> shown(home, R.id.container) instanceof ProjectDetailFragment
                && ((TextView) home.findViewById(R.id.textView_installer_name)).length() > 0);
        return (ProjectDetailFragment) shown(home, R.id.container);
    }

    /** Opens the drawer and taps the row with the title, as a user would. */
    static void drawerTo(HomePage home, String title) {
        home.findViewById(R.id.homeDrwrIcon).performClick();
        settle();
        ListView drawer = home.findViewById(R.id.drawer_list);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++)
            if (title.equalsIgnoreCase(((TextView) drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.drwr_txt)).getText().toString())) {
                drawer.setSelection(i);
                settle();
                drawer.performItemClick(drawer.getChildAt(i - drawer.getFirstVisiblePosition()), i, 0);
                settle();
                return;
            }
        throw new AssertionError("no drawer row " + title);
    }

    static ListView listOf(HomePage home, Class<? extends Fragment> screen, int listId, int rows) {
        waitUntil(screen.getSimpleName() + " rows", () -> screen.isInstance(shown(home, R.id.container))
                && home.findViewById(listId) != null && ((ListView) home.findViewById(listId)).getAdapter() != null
                && ((ListView) home.findViewById(listId)).getAdapter().getCount() >= rows);
        settle();
        return home.findViewById(listId);
    }

    static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull(row);
        return row;
    }

    /** Taps a button of the latest dialog and lets the call it starts finish. */
    static void answer(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        if (dialog instanceof AlertDialog)
            ((AlertDialog) dialog).getButton(which).performClick();
        else
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        settle();
    }

    private String email;

    HomePage signIn(String email, String name, String mobile) {
        backend().createCustomer(email, "secret77", name, mobile);
        this.email = email;
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.edttxt_lgemail)).setText(email);
        ((EditText) login.findViewById(R.id.edttxt_lgpswd)).setText("secret77");
        login.findViewById(R.id.btn_lglogin).performClick();
        waitUntil("the home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), next.getComponent().getClassName());
        HomePage home = Robolectric.buildActivity(HomePage.class, next).setup().get();
        settle();
        ShadowToast.reset();
        return home;
    }

    Store.User me() {
        return backend().store().userByEmail(email);
    }

    /** A project of the signed-in customer, made through the stand-in's estimate endpoint; returns its id. */
    static String estimate(String name) throws Exception {
        JSONObject answer = post("estimationUrl", "proj_name", name, "c_type", "3001", "roof_area", "60", "area_type", "2001",
                "bill", "3000", "energy_con", "0", "backup_type", "0", "hours", "0");
        return answer.getJSONObject("result").getString("proj_id");
    }

    /** One POST to the backend stand-in with the signed-in user's token. */
    static JSONObject post(String endpoint, String... keysAndValues) throws IOException, org.json.JSONException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2)
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        String token = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("token", "");
        Request request = new Request.Builder().url(backend().baseUrl() + "api/" + endpoint).header("token", token)
                .post(form.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject answer = new JSONObject(response.body().string());
            assertEquals(answer.optString("msg"), "ok", answer.getString("type"));
            return answer;
        }
    }
}
