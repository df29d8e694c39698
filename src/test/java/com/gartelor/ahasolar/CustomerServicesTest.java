/*
 * Robolectric UI tests that drive the customer side of the app through real view clicks and check
 * the results both on screen and in the backend that backend() returns. Each test signs a customer
 * in with signIn, seeds data either through backend() or through JSON calls made with apiCall and
 * send, then taps views and waits with waitUntil and settle until the fragment in R.id.container
 * shows what is expected. The signIn method writes the email field and me() reads it back, so me()
 * always refers to the customer signed in last. The private helpers at the end wrap recurring
 * steps: opening the registration form, logging installers in, tapping the home grid, binding
 * recycler rows, picking files through picker activities and posting multipart uploads.
 */
package com.gartelor.ahasolar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evotarsolar.app.R;
import com.gartelor.ahasolar.backend.CustomerEndpoints;
import com.gartelor.ahasolar.backend.Store;
import com.gartelor.ahasolar.database.DataBaseHelper;
import com.gartelor.ahasolar.dialogs.ImagePreviewDialog;
import com.gartelor.ahasolar.dialogs.MediaUploadDialog;
import com.gartelor.ahasolar.fragments.AboutUsFragment;
import com.gartelor.ahasolar.fragments.AppInfoFragment;
import com.gartelor.ahasolar.fragments.CalculatePaymentFragment;
import com.gartelor.ahasolar.fragments.CallSupportFragment;
import com.gartelor.ahasolar.fragments.ChangePasswordFragment;
import com.gartelor.ahasolar.fragments.FaqFragment;
import com.gartelor.ahasolar.fragments.ImportantDocumentsFragment;
import com.gartelor.ahasolar.fragments.InstallerListFragment;
import com.gartelor.ahasolar.fragments.InstallerSelectFragment;
import com.gartelor.ahasolar.fragments.NotificationsFragment;
import com.gartelor.ahasolar.fragments.OffersFragment;
import com.gartelor.ahasolar.fragments.PaymentDetailFragment;
import com.gartelor.ahasolar.fragments.ProfileFragment;
import com.gartelor.ahasolar.fragments.ProjectDetailFragment;
import com.gartelor.ahasolar.fragments.RatingFragment;
import com.gartelor.ahasolar.fragments.StartEstimationHomeFragment;
import com.gartelor.ahasolar.fragments.SurveyPhotosFragment;
import com.gartelor.ahasolar.fragments.TermsFragment;
import com.gartelor.ahasolar.fragments.UpgradeFragment;
import com.gartelor.ahasolar.fragments.UploadDocumentFragment;
import com.gartelor.ahasolar.model.SurveyMediaModel;
import com.gartelor.ahasolar.professional.FragmentComments;
import com.gartelor.ahasolar.professional.FragmentReceivedDocs;
import com.gartelor.ahasolar.professional.FragmentScheduleVisit;
import com.gartelor.ahasolar.professional.GenerationMonitoringFragment;
import com.gartelor.ahasolar.professional.InstallerProjectFragment2;
import com.gartelor.ahasolar.professional.LinkCodeFragment;
import com.gartelor.ahasolar.professional.PaymentHistoryFragment;
import com.gartelor.ahasolar.professional.PaymentRequestListFragment;
import com.gartelor.ahasolar.professional.ProfessionalRegistrationFragment;
import com.gartelor.ahasolar.professional.ProjectInfoFragment;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.activity.VideoPickActivity;
import droidninja.filepicker.FilePickerActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipInputStream;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** Customer services around a project, the info screens and notifications, password change, upgrade and professional sign-up. */
public class CustomerServicesTest extends UiTest {

    /**
     * Runs before every test. Several tests write files into the external storage directory and
     * then hand them to pickers or upload screens that read them, so read access is granted first.
     */
    @Before
    public void grantPermissions() {
        grantAppPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * The customer can only rate after choosing an installer. Zero stars must be refused without
     * anything reaching the backend, and four stars must show up as the installer's rating.
     */
    @Test
    public void customerRatesInstallersAfterContactingThem() throws Exception {
        // The installer is created before the customer signs in so that it is already listed on
        // the selection screen. Its rating is read back through installerRating, which starts out
        // as "0".
        Store.User sun = backend().createInstaller("sun.rate@example.com", "panels22", "Sun Rate Solar", "9123408001");
        HomePage home = signIn("rhea.rate@example.com", "Rhea Rate", "9123408002");
        customerEstimate("Shed Roof");
        // The button on the project hub opens the installer selection list. listShown waits until
        // that list holds at least one row.
        openProjectDetail(home, 0).getView().findViewById(R.id.btn_find_more_installers).performClick();
        ListView installers = listShown(home, InstallerSelectFragment.class, R.id.listInstaller, 1);
        // Passing true to setQuery also submits the query. The wait below therefore expects the
        // adapter to narrow down to exactly the searched installer.
        home.installerSearch.setQuery("Sun Rate", true);
        waitUntil("the installer searched", () -> installers.getAdapter().getCount() == 1 && "Sun Rate Solar".contentEquals(((TextView)
                installers.getAdapter().getView(0, null, installers).findViewById(R.id.rowtxt_installer)).getText()));
        // Rows are built with getView and a null convertView, which gives a fresh bound row whose
        // check view carries the adapter's click listener. The row index comes from scrollToRow,
        // so the click hits the searched installer.
        int sunsRow = scrollToRow(installers, R.id.rowtxt_installer, "Sun Rate Solar");
        installers.getAdapter().getView(sunsRow, null, installers).findViewById(R.id.row_checkGreen).performClick();
        // After an installer has been checked, this click leads to RatingFragment, which is what
        // the wait below checks.
        home.findViewById(R.id.linearLayout2).performClick();
        waitUntil("the rating screen", () -> shown(home, R.id.container) instanceof RatingFragment);
        settle();

        // Setting the bar to zero and submitting has to raise the refusal toast. The rating is
        // still "0" afterwards, which proves that no request changed it.
        RatingBar stars = home.findViewById(R.id.rating_for_app);
        stars.setRating(0);
        home.findViewById(R.id.btn_submit_comments).performClick();
        waitUntil("the refusal of no stars", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please give a rating from 1 to 5 stars.", ShadowToast.getTextOfLatestToast());
        assertEquals("0", installerRating(sun));

        // A rating of four with a comment is accepted. The thank-you text is read from the
        // MaterialDialog's android.R.id.message view, and the installer list then reports the
        // stored value as "4.0".
        stars.setRating(4);
        ((EditText) home.findViewById(R.id.edttxt_comments)).setText("Quick answer, thanks");
        home.findViewById(R.id.btn_submit_comments).performClick();
        waitUntil("the thank-you message", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("Thank you for your feedback.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The positive button closes the thank-you dialog and leaves the customer on
        // StartEstimationHomeFragment.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown(home, R.id.container) instanceof StartEstimationHomeFragment);
        assertEquals("4.0", installerRating(sun));
    }

    /**
     * The form validates its fields in a fixed order. An empty current password fails first, then
     * a new password under six characters, then a confirmation that differs; only after that does
     * the server check the current password.
     */
    @Test
    public void customerChangesPassword() {
        HomePage home = signIn("kabir.pass@example.com", "Kabir Pass", "9123408011");
        home.findViewById(R.id.linearLayout9).performClick();
        settle();
        assertTrue(shown(home, R.id.container) instanceof ProfileFragment);
        home.findViewById(R.id.btnChangePassword).performClick();
        settle();
        assertTrue(shown(home, R.id.container) instanceof ChangePasswordFragment);
        // All three fields are looked up once, and the assertions then read getError from each of
        // them. getError returns a CharSequence that may be null, so String.valueOf turns it into
        // text that can be compared.
        EditText current = home.findViewById(R.id.edttxt_current_password), next = home.findViewById(R.id.edttxt_new_password),
                confirm = home.findViewById(R.id.edttxt_confirm_password);
        View save = home.findViewById(R.id.btn_save);

        // With every field empty, only the current-password field gets an error, because it is
        // checked first.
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
        // Every local check passes now, so the request reaches the server. The current value
        // "secret" differs from the sign-in password "secret77", so the server refuses it and the
        // screen clears the current-password field.
        save.performClick();
        waitUntil("the refusal of a wrong password", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The current password is wrong.", ShadowToast.getTextOfLatestToast());
        assertEquals("", current.getText().toString());

        // The toast shadow is reset so that the wait below cannot be satisfied by the earlier
        // refusal toast.
        ShadowToast.reset();
        current.setText("secret77");
        next.setText("sunshine9");
        confirm.setText("sunshine9");
        // With the correct current password "secret77" the change succeeds and the app returns to
        // ProfileFragment. The backend store then accepts "sunshine9" as the password of me().
        save.performClick();
        waitUntil("the change", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(shown(home, R.id.container) instanceof ProfileFragment);
        assertTrue(backend().store().checkPassword(me(), "sunshine9"));
    }

    /**
     * Each information screen is a WebView. shownPage settles, checks the fragment type and
     * returns the last URL that was loaded, which must be the base URL followed by the page path.
     */
    @Test
    public void faqAboutUsAndImportantDocumentsShowTheirPages() {
        HomePage home = signIn("ivy.pages@example.com", "Ivy Pages", "9123408021");
        openFromDrawer(home, "FAQ");
        assertEquals(backend().baseUrl() + "pages/faq", shownPage(home, FaqFragment.class, R.id.webviewFaq));
        openFromDrawer(home, "About Us");
        assertEquals(backend().baseUrl() + "pages/about-us", shownPage(home, AboutUsFragment.class, R.id.webviewAboutUs));
        // The important-documents entry sits on the estimation home screen, so that screen is
        // opened from the drawer first.
        openFromDrawer(home, "WOW! Let's Get Started!");
        home.findViewById(R.id.ll_imp_docs).performClick();
        assertEquals(backend().baseUrl() + "pages/important-documents",
                shownPage(home, ImportantDocumentsFragment.class, R.id.important_documents));
    }

    /**
     * Both support actions must start external intents. The phone number must consist of digits
     * with an optional leading plus, and the email address must have an at sign and a dot after
     * it.
     */
    @Test
    public void callSupportDialsAndMails() {
        HomePage home = signIn("omar.call@example.com", "Omar Call", "9123408031");
        openFromDrawer(home, "Call Support");
        assertTrue(shown(home, R.id.container) instanceof CallSupportFragment);
        // The toll-free row is visible exactly when its string resource is not empty, and hidden
        // otherwise.
        assertEquals(home.getString(R.string.toll_free_number).isEmpty() ? View.GONE : View.VISIBLE,
                home.findViewById(R.id.tvTollFree).getVisibility());
        home.findViewById(R.id.imgAhaCall).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so the next call at
        // the email click returns the email intent and not the dial intent.
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + home.getString(R.string.ahaPhone), dial.getDataString());
        assertTrue(dial.getDataString(), dial.getDataString().matches("tel:\\+?[0-9]+"));
        home.findViewById(R.id.llEmail).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity();
        // The email action is wrapped in a chooser. The inner ACTION_SEND intent is taken from
        // EXTRA_INTENT, and its first EXTRA_EMAIL entry is the support address from resources.
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(home.getString(R.string.ahaEmail), send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0].matches(".+@.+\\..+"));
    }

    /**
     * The version label is expected to read 10.5.5. The build label must equal the non-empty
     * build_version value in the default shared preferences of the application.
     */
    @Test
    public void appInfoShowsVersionAndTerms() {
        HomePage home = signIn("tara.info@example.com", "Tara Info", "9123408041");
        openFromDrawer(home, "App Info");
        assertTrue(shown(home, R.id.container) instanceof AppInfoFragment);
        assertEquals("10.5.5", ((TextView) home.findViewById(R.id.txtVersion)).getText().toString());
        String build = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("build_version", "");
        assertTrue(build.length() > 0);
        assertEquals(build, ((TextView) home.findViewById(R.id.txtBuildVersion)).getText().toString());
        home.findViewById(R.id.termsConditionsTxtAboutus).performClick();
        settle();
        assertTrue(shown(home, R.id.container) instanceof TermsFragment);
        // For the terms page, the test only checks that the WebView loaded some URL, not which
        // one.
        assertNotNull(shadowOf((WebView) home.findViewById(R.id.fragment_webview_terms_condition)).getLastLoadedUrl());
    }

    /**
     * listShown waits for at least three offers. The apply-code view on the first offer copies its
     * code to the clipboard and shows a toast.
     */
    @Test
    public void offersListAndCopyCode() {
        HomePage home = signIn("noor.offers@example.com", "Noor Offers", "9123408051");
        openFromDrawer(home, "Offers");
        ListView offers = listShown(home, OffersFragment.class, R.id.listoffer, 3);
        View first = listItem(offers, 0);
        assertEquals("Monsoon cleaning", ((TextView) first.findViewById(R.id.textview_offertitle)).getText().toString());
        first.findViewById(R.id.txtApplyLinkCode).performClick();
        assertEquals("Code copied", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CLEAN2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Submitting with no attachment is refused before anything is sent. After two PDFs are
     * attached through the picker flow, the project stored in the backend holds exactly those two
     * documents, keyed "aadhar" and "pan".
     */
    @Test
    public void customerUploadsKycDocuments() throws Exception {
        HomePage home = signIn("dev.kyc@example.com", "Dev Kyc", "9123408061");
        String id = customerEstimate("Kyc Villa");
        File aadhar = pdf("aadhar-front.pdf"), pan = pdf("pan-card.pdf");
        openProjectDetail(home, 0).getView().findViewById(R.id.btnUploadDocument).performClick();
        waitUntil("the document form", () -> shown(home, R.id.container) instanceof UploadDocumentFragment);
        settle();
        home.findViewById(R.id.btnSubmit).performClick();
        waitUntil("the refusal of no document", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please attach at least one document.", ShadowToast.getTextOfLatestToast());

        // pickPdf runs the whole chain for one slot: it taps the slot, taps the document row in
        // the dialog, lets FilePickerActivity choose the file and feeds the result back. The frame
        // of the front slot becomes visible once a file is attached.
        pickPdf(home, R.id.imgAadharCardFront, aadhar);
        pickPdf(home, R.id.imgPanCardPhoto, pan);
        assertEquals(View.VISIBLE, home.findViewById(R.id.flAadharCardFront).getVisibility());
        home.findViewById(R.id.btnSubmit).performClick();
        // The submit returns to ProjectDetailFragment. The backend project is then looked up with
        // the id that customerEstimate returned.
        waitUntil("the project hub again", () -> shown(home, R.id.container) instanceof ProjectDetailFragment);
        CustomerEndpoints.Project p = backend().customers().project(Integer.parseInt(id));
        assertEquals(2, p.documents.size());
        assertTrue(p.documents.get("aadhar").endsWith("aadhar-front.pdf"));
        assertTrue(p.documents.get("pan").endsWith("pan-card.pdf"));
    }

    /**
     * A site photo is not checked as an immediate upload. It must appear in the local
     * DataBaseHelper table and come with exactly one pending JobScheduler job.
     */
    @Test
    public void customerAddsSitePhotosForTheSyncJob() throws Exception {
        // The splash screen is run until it starts its next activity, and that started intent is
        // then removed from the splash shadow. Only after that is the customer signed in.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        waitUntil("the login screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        shadowOf(splash).getNextStartedActivity();
        HomePage home = signIn("mira.photos@example.com", "Mira Photos", "9123408071");
        String id = customerEstimate("Photo Roof");
        openProjectDetail(home, 0).getView().findViewById(R.id.btnSiteSurveyPhotos).performClick();
        waitUntil("the photo screen", () -> shown(home, R.id.container) instanceof SurveyPhotosFragment);
        settle();
        // A four-byte file is written into external storage so that the picked URI points at a
        // real path that the screen can store.
        File photo = new File(Environment.getExternalStorageDirectory(), "roof.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        home.findViewById(R.id.imgAddPhoto).performClick();
        settle();
        Fragment picker = home.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(picker);
        // The gallery row of the picker dialog must start an ACTION_PICK for a result. The test
        // answers with RESULT_OK and a file URI for the photo.
        picker.getView().findViewById(R.id.galleryLL).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        RecyclerView photos = home.findViewById(R.id.rvPhotos);
        // The photo counts as added once the recycler adapter reports a single item.
        waitUntil("the photo in the list", () -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 1);
        home.findViewById(R.id.btnSubmit).performClick();
        settle();
        assertTrue(shown(home, R.id.container) instanceof ProjectDetailFragment);

        // The rows that getSurveyMedia returns for the argument "0" must be exactly the one photo,
        // with the project id and the absolute file path.
        List<SurveyMediaModel> pending = new DataBaseHelper(home).getSurveyMedia("0");
        assertEquals(1, pending.size());
        assertEquals(id, pending.get(0).getProjectId());
        assertEquals(photo.getAbsolutePath(), pending.get(0).getMediaPath());
        // Exactly one job must be pending, and its id must be 101.
        List<JobInfo> jobs = ((JobScheduler) home.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(101, jobs.get(0).getId());
    }

    /**
     * The history must start with nothing received and a pending amount equal to the total cost.
     * After one of two payment links is marked paid, only that payment may count.
     */
    @Test
    public void customerSeesPaymentHistory() throws Exception {
        Store.User kiran = backend().createInstaller("kiran.history@example.com", "panels22", "Kiran History Solar", "9123408081");
        HomePage home = signIn("asha.history@example.com", "Asha History", "9123408082");
        String id = customerEstimate("History Plant");
        // sendQuery links the installer to the project. The tests below that need an installer on
        // the project make this call before opening any screen that depends on it.
        apiCall(appToken(), "sendQuery", "proj_id", id, "installer_id", String.valueOf(kiran.id));
        openProjectDetail(home, 0).getView().findViewById(R.id.btnMakePayment).performClick();
        waitUntil("the payment screen", () -> shown(home, R.id.container) instanceof CalculatePaymentFragment);
        settle();
        home.findViewById(R.id.btnPaymentHistory).performClick();
        // historyShown waits until the received-amount text is the given value, so the later reads
        // see data from the server rather than the fragment's first layout.
        View history = historyShown(home, "0.00");
        String cost = ((TextView) history.findViewById(R.id.tvTotalprojectCost)).getText().toString();
        assertEquals(cost, ((TextView) history.findViewById(R.id.tvPendingAmount)).getText().toString());
        assertEquals(View.VISIBLE, history.findViewById(R.id.tvNoRecordFound).getVisibility());

        // Two payment links are created, but only the first is marked paid, through its txnid. The
        // 900 link stays unpaid, so it must not count towards the received amount or the list of
        // records.
        JSONObject params = apiCall(appToken(), "payNowUrl", "project_id", id, "amount", "2500", "enforce_paymethod", "UPI", "remarks", "advance")
                .getJSONObject("result");
        apiCall(appToken(), "payNowUrl", "project_id", id, "amount", "900", "enforce_paymethod", "UPI", "remarks", "never paid");
        backend().setPaid(params.getString("txnid"), true);
        // Going back and opening the history again makes the screen load its data anew after the
        // payment was marked.
        home.onBackPressed();
        settle();
        home.findViewById(R.id.btnPaymentHistory).performClick();
        history = historyShown(home, "2500.00");
        // The pending amount is the total cost minus 2500, with two decimals. For a cost of
        // "60000.00" the expected text is "57500.00".
        assertEquals(String.format(java.util.Locale.US, "%.2f", Double.parseDouble(cost) - 2500),
                ((TextView) history.findViewById(R.id.tvPendingAmount)).getText().toString());
        assertEquals(1, ((RecyclerView) history.findViewById(R.id.recyclerViewPaymentHistory)).getAdapter().getItemCount());
        assertEquals(View.GONE, history.findViewById(R.id.tvNoRecordFound).getVisibility());
    }

    /**
     * Waits until ProjectInfoFragment's sibling screen PaymentHistoryFragment is shown with the
     * received amount equal to the given text, then returns the fragment's view. Waiting on the
     * amount and not only on the fragment type keeps the callers from reading fields that are
     * still empty before the response arrives.
     */
    private static View historyShown(HomePage home, String received) {
        waitUntil("the history", () -> shown(home, R.id.container) instanceof PaymentHistoryFragment
                && received.equals(((TextView) shown(home, R.id.container).getView().findViewById(R.id.tvReceivedAmount)).getText().toString()));
        return shown(home, R.id.container).getView();
    }

    @Test
    public void customerReadsProjectInformation() throws Exception {
        Store.User ravi = backend().createInstaller("ravi.info@example.com", "panels22", "Ravi Info Solar", "9123408091");
        HomePage home = signIn("sara.info@example.com", "Sara Info", "9123408092");
        // The trailing key and value pairs give the estimate a latitude and longitude. The info
        // list is expected to show them joined with a comma, without a space.
        String id = customerEstimate("Info Terrace", "lat", "23.0225", "lon", "72.5714");
        apiCall(appToken(), "sendQuery", "proj_id", id, "installer_id", String.valueOf(ravi.id));
        openProjectDetail(home, 0).getView().findViewById(R.id.btnProjectInfo).performClick();
        // rows waits for at least five info rows. recyclerTexts then gathers the visible texts of
        // every bound row, in adapter order.
        RecyclerView rows = rows(home, ProjectInfoFragment.class, R.id.recyclerViewProjectInfo, 5);
        List<String> texts = recyclerTexts(rows);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Project Name", "Info Terrace", "Sara Info",
                "Ravi Info Solar", "Geo Location", "23.0225,72.5714")));
        // The capacity row is the backend project's capacity value joined with " kW" through Java
        // string concatenation.
        assertTrue(texts.contains(backend().customers().project(Integer.parseInt(id)).capacity + " kW"));
    }

    @Test
    public void customerDownloadsDocumentsOnFile() throws Exception {
        Store.User ravi = backend().createInstaller("ravi.docs@example.com", "panels22", "Ravi Docs Solar", "9123408101");
        HomePage home = signIn("uma.docs@example.com", "Uma Docs", "9123408102");
        String id = customerEstimate("Docs Bungalow");
        apiCall(appToken(), "sendQuery", "proj_id", id, "installer_id", String.valueOf(ravi.id));
        openProjectDetail(home, 0).getView().findViewById(R.id.btn_doc_received).performClick();
        // Before anything has been uploaded, the received-documents screen already lists two
        // sections, but both the compress icon and the download icon on HomePage are hidden.
        rows(home, FragmentReceivedDocs.class, R.id.recyclerReceiveDocs, 2);
        assertEquals(View.GONE, home.compressDocIcon.getVisibility());
        assertEquals(View.GONE, home.downloadDocIcon.getVisibility());

        // The document is posted as a multipart form in the customer's session. The screen is then
        // reopened so that it fetches the documents again.
        upload("UPLOAD_DOCUMENT", "attached_pan", pdf("pan-docs.pdf"), "project_id", id);
        home.onBackPressed();
        settle();
        home.findViewById(R.id.btn_doc_received).performClick();
        RecyclerView sections = rows(home, FragmentReceivedDocs.class, R.id.recyclerReceiveDocs, 2);
        assertTrue(recyclerTexts(sections).containsAll(java.util.Arrays.asList("KYC Documents", "Site Photos")));
        // The compress icon appears once there is something to pack. Tapping it must reveal the
        // download icon, and tapping that must show the download_started toast and queue exactly
        // one DownloadManager request.
        waitUntil("the zip offer", () -> home.compressDocIcon.getVisibility() == View.VISIBLE);
        home.compressDocIcon.performClick();
        waitUntil("the zip link", () -> home.downloadDocIcon.getVisibility() == View.VISIBLE);
        ShadowToast.reset();
        home.downloadDocIcon.performClick();
        assertEquals(home.getString(R.string.download_started), ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf((DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());

        // The zip behind the URL from receivedDocsUrl is fetched directly. It must contain exactly
        // one entry, whose name ends with the uploaded file name.
        String zipUrl = apiCall(appToken(), "receivedDocsUrl", "proj_id", id).getString("zipURL");
        try (okhttp3.Response zip = new OkHttpClient().newCall(new Request.Builder().url(zipUrl).build()).execute();
             ZipInputStream entries = new ZipInputStream(zip.body().byteStream())) {
            assertTrue(entries.getNextEntry().getName().endsWith("pan-docs.pdf"));
            assertNull(entries.getNextEntry());
        }
    }

    /**
     * A customer message, a rejected long video, and a photo with a caption are sent from the
     * comments screen. The installer then reads the thread over the API, replies, and the customer
     * sees all three messages and can open the photo.
     */
    @Test
    public void customerAndInstallerCommentOnProject() throws Exception {
        Store.User ravi = backend().createInstaller("ravi.chat@example.com", "panels22", "Ravi Chat Solar", "9123408111");
        HomePage home = signIn("joy.chat@example.com", "Joy Chat", "9123408112");
        String id = customerEstimate("Chat Farm");
        apiCall(appToken(), "sendQuery", "proj_id", id, "installer_id", String.valueOf(ravi.id));
        openProjectDetail(home, 0).getView().findViewById(R.id.btn_comment).performClick();
        waitUntil("the comments screen", () -> shown(home, R.id.container) instanceof FragmentComments);
        settle();
        View chat = shown(home, R.id.container).getView();
        EditText input = chat.findViewById(R.id.et_message_input);
        // Sending with an empty input happens before any text is typed. The thread later holds
        // only the two messages that had text, so the empty send must not create a comment.
        chat.findViewById(R.id.tv_sendmessage).performClick();
        settle();
        input.setText("When can you visit?");
        chat.findViewById(R.id.tv_sendmessage).performClick();
        // The screen clears the input after a successful send, so an empty field is used as the
        // sign that the message went out.
        waitUntil("the message to go", () -> input.length() == 0);
        View preview = chat.findViewById(R.id.frameImagePreview);
        File video = new File(Environment.getExternalStorageDirectory(), "walkthrough.mp4");
        byte[] photoBytes = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9};
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // A duration of 45000 ms is registered for the video path, so the duration check sees a
        // clip longer than 30 seconds. The screen has to refuse it with a toast and leave the
        // preview frame hidden.
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "45000");
        attach(home, R.id.videoLL, VideoPickActivity.class, video);
        assertEquals("Please select video up to 30 Seconds duration", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, preview.getVisibility());
        File photo = new File(Environment.getExternalStorageDirectory(), "roof-crack.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(photoBytes);
        }
        // A photo is accepted. The preview frame becomes visible until the message carrying it is
        // sent, and then the input and the preview are both cleared.
        attach(home, R.id.galleryLL, ImagePickActivity.class, photo);
        assertEquals(View.VISIBLE, preview.getVisibility());
        input.setText("Crack near the inverter");
        chat.findViewById(R.id.tv_sendmessage).performClick();
        waitUntil("the photo to go", () -> input.length() == 0 && preview.getVisibility() == View.GONE);

        // session logs the installer in under a token of its own, so the calls below read and
        // write as the installer and not as the customer.
        String raviToken = session(ravi);
        // The thread must have one entry whose comments are in send order: the plain text at index
        // 0, the captioned photo at index 1.
        JSONArray thread = apiCall(raviToken, "PROJECT_COMMENTS", "proj_id", id).getJSONArray("result");
        assertEquals(1, thread.length());
        JSONArray said = thread.getJSONObject(0).getJSONArray("comments");
        assertEquals("When can you visit?", said.getJSONObject(0).getString("message"));
        assertEquals("Crack near the inverter", said.getJSONObject(1).getString("message"));
        String photoUrl = said.getJSONObject(1).getString("file_url");
        // The stored file URL ends with an underscore followed by the original name. The test only
        // checks that suffix, and then compares the stored bytes with the bytes written at the
        // start.
        assertTrue(photoUrl.endsWith("_roof-crack.jpg"));
        assertArrayEquals(photoBytes, backend().store().file(said.getJSONObject(1).getString("file_name")));
        // Sending as the customer must leave a notification for the installer whose body contains
        // the first message.
        assertTrue(backend().store().notifications.stream().anyMatch(n -> n.userId == ravi.id && n.body.contains("When can you visit?")));

        // The reply is sent over the API as the installer. The customer's comments screen is
        // reopened so that it reloads, and it then shows three rows.
        apiCall(raviToken, "SEND_COMMENT", "proj_id", id, "message", "Tomorrow at 10");
        home.onBackPressed();
        settle();
        home.findViewById(R.id.btn_comment).performClick();
        RecyclerView list = rows(home, FragmentComments.class, R.id.recyclerComments, 3);
        assertTrue(recyclerTexts(list).containsAll(java.util.Arrays.asList("When can you visit?", "Crack near the inverter", "Tomorrow at 10")));
        // Row 1 is the customer's photo message, so the received-media view stays hidden. Tapping
        // the sent-media view opens an ImagePreviewDialog in the child fragment manager, tagged
        // "ShowImage", whose ImagePath argument is the stored URL.
        View photoRow = item(list, 1);
        assertEquals(View.GONE, photoRow.findViewById(R.id.imgReceiveMedia).getVisibility());
        photoRow.findViewById(R.id.imgSendMedia).performClick();
        settle();
        Fragment shownPhoto = shown(home, R.id.container).getChildFragmentManager().findFragmentByTag("ShowImage");
        assertTrue(shownPhoto instanceof ImagePreviewDialog);
        assertEquals(photoUrl, shownPhoto.getArguments().getString("ImagePath"));
    }

    /**
     * The installer adds a visit for today. The customer sees it on the schedule screen, but every
     * attempt to save or change it ends in the same permission toast, and the server still lists a
     * single schedule.
     */
    @Test
    public void customerSeesInstallersSiteVisitButMayNotChangeIt() throws Exception {
        Store.User ravi = backend().createInstaller("ravi.visit@example.com", "panels22", "Ravi Visit Solar", "9123408121");
        HomePage home = signIn("lina.visit@example.com", "Lina Visit", "9123408122");
        String id = customerEstimate("Visit Roof");
        apiCall(appToken(), "sendQuery", "proj_id", id, "installer_id", String.valueOf(ravi.id));
        // Today's date is formatted with the US locale so that the digits match the yyyy-MM-dd
        // form that the endpoint receives.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        // The time is sent as a JSON string with hours and minutes. The schedule row is expected
        // to read "10:30 Hrs" and to be labelled "Installation".
        apiCall(session(ravi), "ADD_SCHEDULE", "project_id", id, "s_date", today, "s_time", "{\"hours\":\"10\",\"min\":\"30\"}",
                "schedule_purpose_id", "2");
        // Scheduling must notify the customer with a notification of type 4.
        assertTrue(backend().store().notifications.stream().anyMatch(n -> n.userId == me().id && n.type == 4));
        openProjectDetail(home, 0).getView().findViewById(R.id.btn_schedule_visit).performClick();
        RecyclerView day = rows(home, FragmentScheduleVisit.class, R.id.recyclerScheduleVisit, 1);
        assertTrue(recyclerTexts(day).containsAll(java.util.Arrays.asList("Installation", "10:30 Hrs")));

        // Both the save button on HomePage and the view button on the row give the customer the
        // permission toast. The toast shadow is reset in between, so the second assertion sees the
        // second toast.
        home.saveButton.performClick();
        assertEquals("You don't have a permission.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        item(day, 0).findViewById(R.id.btnView).performClick();
        assertEquals("You don't have a permission.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, apiCall(appToken(), "SCHEDULE_LIST", "project_id", id).getJSONArray("result").length());
    }

    /**
     * The request shows as pending with 0.00 of 15000.00 paid. Paying needs the confirmation
     * checkbox; a cancelled gateway run changes nothing, and a successful one completes the
     * request.
     */
    @Test
    public void customerPaysInstallersPaymentRequest() throws Exception {
        Store.User ravi = backend().createInstaller("ravi.payrequest@example.com", "panels22", "Ravi Request Solar", "9123408131");
        HomePage home = signIn("neha.request@example.com", "Neha Request", "9123408132");
        String id = customerEstimate("Request Roof");
        apiCall(appToken(), "sendQuery", "proj_id", id, "installer_id", String.valueOf(ravi.id));
        apiCall(session(ravi), "createPaymentRequestUrl", "project_id", id, "request_name", "Advance", "request_amount", "15000",
                "milestone_id", "1");
        openProjectDetail(home, 0).getView().findViewById(R.id.btnPaymentRequest).performClick();
        RecyclerView requests = rows(home, PaymentRequestListFragment.class, R.id.recyclerViewReceivePayment, 1);
        assertTrue(recyclerTexts(requests).containsAll(java.util.Arrays.asList("Advance", "Pending", "0.00/15000.00")));
        item(requests, 0).findViewById(R.id.btnPayNow).performClick();
        RecyclerView summary = rows(home, PaymentDetailFragment.class, R.id.rvPaymentDetail, 5);
        assertTrue(recyclerTexts(summary).containsAll(java.util.Arrays.asList("Ravi Request Solar", "Rs 15000.00", "Pending")));
        View detail = shown(home, R.id.container).getView();
        // A tap without the ticked checkbox is refused with the please_check_proceed_to_payment
        // toast.
        detail.findViewById(R.id.btnPayNow).performClick();
        assertEquals(home.getString(R.string.please_check_proceed_to_payment), ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.checkBoxProceedToPayment).performClick();

        // payAtGateway with false is expected to return RESULT_CANCELED and with true RESULT_OK.
        // The matching toasts follow in each case.
        detail.findViewById(R.id.btnPayNow).performClick();
        assertEquals(Activity.RESULT_CANCELED, payAtGateway(home, false));
        assertEquals("Payment Failed | Cancelled.", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.btnPayNow).performClick();
        assertEquals(Activity.RESULT_OK, payAtGateway(home, true));
        assertEquals("Payment Success.", ShadowToast.getTextOfLatestToast());
        // After a successful payment the request list comes back. The wait covers the reload until
        // the row reads "Completed" with the full amount paid, and the history endpoint reports
        // 15000.00 in total.
        RecyclerView paid = rows(home, PaymentRequestListFragment.class, R.id.recyclerViewReceivePayment, 1);
        waitUntil("the paid request", () -> recyclerTexts(paid).contains("Completed"));
        assertTrue(recyclerTexts(paid).contains("15000.00/15000.00"));
        assertEquals("15000.00", apiCall(appToken(), "PAYMENT_HISTORY", "project_id", id).getJSONObject("result").getString("totalamount"));
    }

    @Test
    public void customerMonitorsGeneration() throws Exception {
        Store.User ravi = backend().createInstaller("ravi.gen@example.com", "panels22", "Ravi Gen Solar", "9123408141");
        HomePage home = signIn("kavi.gen@example.com", "Kavi Gen", "9123408142");
        String id = customerEstimate("Gen Plant");
        // Without a linked installer the generation button on the project hub is hidden.
        assertEquals(View.GONE, openProjectDetail(home, 0).getView().findViewById(R.id.btnGenerationMonitoring).getVisibility());
        apiCall(appToken(), "sendQuery", "proj_id", id, "installer_id", String.valueOf(ravi.id));
        // After sendQuery, the home screen is opened again from the drawer so that the project hub
        // is rebuilt and shows the button.
        openFromDrawer(home, "WOW! Let's Get Started!");
        openProjectDetail(home, 0).getView().findViewById(R.id.btnGenerationMonitoring).performClick();
        waitUntil("the plant", () -> shown(home, R.id.container) instanceof GenerationMonitoringFragment
                && "Online".equals(((TextView) shown(home, R.id.container).getView().findViewById(R.id.textViewStatus)).getText().toString()));
        View plant = shown(home, R.id.container).getView();
        assertEquals("Kavi Gen", ((TextView) plant.findViewById(R.id.textViewCustomerName)).getText().toString());
        assertEquals("Online", ((TextView) plant.findViewById(R.id.textViewStatus)).getText().toString());
        // The capacity label uses one decimal with the US locale, followed by " kW". A capacity of
        // 3 reads "3.0 kW".
        String kw = String.format(java.util.Locale.US, "%.1f", backend().customers().project(Integer.parseInt(id)).capacity);
        assertEquals(kw + " kW", ((TextView) plant.findViewById(R.id.textViewCapacity)).getText().toString());

        ((com.google.android.material.tabs.TabLayout) plant.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Selecting the tab at index 2 is followed by a request with type "Y" for the current
        // year. The generation label must then equal that response's Total_Generation followed by
        // " kWh".
        String year = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
        String total = apiCall(appToken(), "GENERATION_MONITORING", "project_id", id, "type", "Y", "log_year", year)
                .getJSONObject("result").getJSONObject("ProjectInfo").getString("Total_Generation");
        TextView generation = plant.findViewById(R.id.textViewGeneration);
        waitUntil("the year total", () -> generation.getText().toString().equals(total + " kWh"));
        // The bar chart URL of the yearly view must carry the twelve month labels joined with a
        // pipe character.
        String chart = shadowOf((WebView) plant.findViewById(R.id.webviewBarChart)).getLastLoadedUrl();
        assertTrue(chart, chart.contains("year=Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec&"));
    }

    /**
     * A payment request creates a notification for the customer. Tapping it in the list marks it
     * read in the backend and opens the payment request list; the drawer entry leads back to the
     * notification list.
     */
    @Test
    public void notificationListOpensPaymentRequestsAndMarksRead() throws Exception {
        Store.User ravi = backend().createInstaller("ravi.note@example.com", "panels22", "Ravi Note Solar", "9123408151");
        HomePage home = signIn("gita.note@example.com", "Gita Note", "9123408152");
        String id = customerEstimate("Note Roof");
        apiCall(appToken(), "sendQuery", "proj_id", id, "installer_id", String.valueOf(ravi.id));
        apiCall(session(ravi), "createPaymentRequestUrl", "project_id", id, "request_name", "Balance", "request_amount", "8000");
        // The first notification stored for me() is taken and must be of type 115. Its body text
        // is looked for in the list.
        Store.Notification note = backend().store().notifications.stream().filter(n -> n.userId == me().id).findFirst().get();
        assertEquals(115, note.type);
        home.notificationButton.performClick();
        settle();
        RecyclerView list = rows(home, NotificationsFragment.class, R.id.recyclerViewNotificationList, 1);
        assertTrue(recyclerTexts(list).toString(), recyclerTexts(list).contains(note.body));
        item(list, 0).findViewById(R.id.linearLayoutParent).performClick();
        // The notification object from the store is polled directly, so the wait ends as soon as
        // the tap has reached the backend.
        waitUntil("the notification to be read", () -> note.read);
        RecyclerView requests = rows(home, PaymentRequestListFragment.class, R.id.recyclerViewReceivePayment, 1);
        assertTrue(recyclerTexts(requests).contains("Balance"));
        openFromDrawer(home, home.getString(R.string.drwr_notification));
        rows(home, NotificationsFragment.class, R.id.recyclerViewNotificationList, 1);
    }

    /**
     * The installer creates a project without a customer and gives it a consumer number. The
     * customer then finds it by choosing the installer and entering that number, connects it, and
     * becomes the project's customer.
     */
    @Test
    public void customerFindsAndConnectsInstallersProjectByConsumerNumber() throws Exception {
        Store.User ravi = backend().createInstaller("ravi.find@example.com", "panels22", "Ravi Find Solar", "9123408161");
        String installer = session(ravi);
        // The estimation call returns the new project id under result.proj_id.
        // SAVE_CONTACT_DETAILS then sets the consumer number and a state id taken from the backend
        // store's default.
        String pid = apiCall(installer, "estimationUrl", "proj_name", "Mehta House", "customer_name", "Anil Mehta", "c_type", "3001",
                "roof_area", "50", "area_type", "2001", "bill", "2500", "energy_con", "0", "backup_type", "0", "hours", "0")
                .getJSONObject("result").getString("proj_id");
        apiCall(installer, "SAVE_CONTACT_DETAILS", "proj_id", pid, "project_name", "Mehta House", "capacity_kw", "3",
                "state_id", backend().store().defaultStateId(), "consumerno", "CN778899");
        HomePage home = signIn("anil.find@example.com", "Anil Mehta", "9123408162");
        // tapGrid finds the home grid entry by its visible title, so the test does not depend on
        // the entry's position.
        tapGrid(home, home.getString(R.string.find_my_project));
        rows(home, InstallerListFragment.class, R.id.recyclerViewComplainList, 1);
        home.installerSearch.setQuery("Ravi Find", true);
        RecyclerView installers = shown(home, R.id.container).getView().findViewById(R.id.recyclerViewComplainList);
        waitUntil("the installer searched", () -> installers.getAdapter().getItemCount() == 1
                && recyclerTexts(installers).contains("Ravi Find Solar"));
        // When the search leaves a single installer, that row is already checked, so btnNext can
        // go on without another tap.
        assertTrue(((android.widget.CheckBox) item(installers, 0).findViewById(R.id.row_checkGreen)).isChecked());
        shown(home, R.id.container).getView().findViewById(R.id.btnNext).performClick();
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast() + " " + shown(home, R.id.container),
                shown(home, R.id.container) instanceof InstallerProjectFragment2);
        View find = shown(home, R.id.container).getView();
        assertEquals("Ravi Find Solar", ((TextView) find.findViewById(R.id.rowtxt_installer)).getText().toString());
        find.findViewById(R.id.btnFindMyProject).performClick();
        // An empty consumer number is refused with a toast before any lookup.
        assertEquals(home.getString(R.string.please_enter_consumer_no), ShadowToast.getTextOfLatestToast());
        ((EditText) find.findViewById(R.id.etConsumerNo)).setText("CN000000");
        // An unknown number is sent to the server. The answer appears in the error label rather
        // than as a toast.
        find.findViewById(R.id.btnFindMyProject).performClick();
        TextView error = find.findViewById(R.id.tvError);
        waitUntil("the refusal", () -> error.getVisibility() == View.VISIBLE
                && "No project of Ravi Find Solar has this consumer number.".equals(error.getText().toString()));

        ((EditText) find.findViewById(R.id.etConsumerNo)).setText("CN778899");
        // The matching number lists one project. Checking it and tapping connect hides the connect
        // button, and the backend project's customerId becomes me().id.
        find.findViewById(R.id.btnFindMyProject).performClick();
        RecyclerView found = find.findViewById(R.id.recyclerViewProjectList);
        waitUntil("the project found", () -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        ((android.widget.CheckBox) item(found, 0).findViewById(R.id.checkBoxSelect)).setChecked(true);
        find.findViewById(R.id.btnConnect).performClick();
        waitUntil("the connection", () -> find.findViewById(R.id.btnConnect).getVisibility() == View.GONE);
        assertEquals(me().id, backend().customers().project(Integer.parseInt(pid)).customerId);
        // Opening the connected project shows the project hub. The wait covers the loading of its
        // name into textView_installer_name.
        item(found, 0).findViewById(R.id.linear_myproj).performClick();
        waitUntil("the project hub", () -> shown(home, R.id.container) instanceof ProjectDetailFragment
                && ((TextView) inShown(home, R.id.textView_installer_name)).length() > 0);
        assertEquals("Mehta House", ((TextView) inShown(home, R.id.textView_installer_name)).getText().toString());
    }

    /**
     * A choice made before a search must not carry over into the search results. Next is refused
     * while the chosen row is filtered out, and goes through once a visible row is checked.
     */
    @Test
    public void installerPickedBeforeASearchIsNotTakenFromItsResults() {
        backend().createInstaller("amit.pick@example.com", "panels22", "Amit Pick Solar", "9123408211");
        backend().createInstaller("bina.pick@example.com", "panels22", "Bina Pick Solar", "9123408212");
        backend().createInstaller("chand.select@example.com", "panels22", "Chand Select Power", "9123408213");
        HomePage home = signIn("dev.pick@example.com", "Dev Pick", "9123408214");
        tapGrid(home, home.getString(R.string.find_my_project));
        RecyclerView installers = rows(home, InstallerListFragment.class, R.id.recyclerViewComplainList, 3);
        item(installers, installers.getAdapter().getItemCount() - 1).findViewById(R.id.row_checkGreen).performClick(); // the third row or later
        // Searching for "Pick" leaves only the two installers with that word in their names, so
        // the row checked before the search is gone from the list.
        home.installerSearch.setQuery("Pick", true);
        waitUntil("the installers searched", () -> installers.getAdapter().getItemCount() == 2
                && recyclerTexts(installers).containsAll(java.util.Arrays.asList("Amit Pick Solar", "Bina Pick Solar")));
        View list = shown(home, R.id.container).getView();
        // The refusal keeps InstallerListFragment on screen and shows the please_select_installer
        // toast.
        list.findViewById(R.id.btnNext).performClick();
        settle();
        assertEquals(home.getString(R.string.please_select_installer), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(home, R.id.container) instanceof InstallerListFragment);
        // listRow finds the row with the given text. Checking it there lets Next open
        // InstallerProjectFragment2 for that installer.
        listRow(installers, R.id.rowtxt_installer, "Bina Pick Solar").findViewById(R.id.row_checkGreen).performClick();
        list.findViewById(R.id.btnNext).performClick();
        settle();
        assertTrue(shown(home, R.id.container) instanceof InstallerProjectFragment2);
        assertEquals("Bina Pick Solar", ((TextView) inShown(home, R.id.rowtxt_installer)).getText().toString());
    }

    /**
     * The upgrade screen labels the version as the version string resource, a space and 10.5.5.
     * Its terms link opens TermsFragment, and going back lets the upgrade row lead to
     * registration.
     */
    @Test
    public void upgradeScreenShowsTermsAndLeadsToRegistration() {
        HomePage home = signIn("raj.upgrade@example.com", "Raj Upgrade", "9123408171");
        home.findViewById(R.id.btnUpgrade).performClick();
        settle();
        assertTrue(shown(home, R.id.container) instanceof UpgradeFragment);
        assertEquals(home.getString(R.string.version) + " 10.5.5", ((TextView) home.findViewById(R.id.txt_version)).getText().toString());
        home.findViewById(R.id.termsConditionsTxt).performClick();
        settle();
        assertTrue(shown(home, R.id.container) instanceof TermsFragment);
        home.onBackPressed();
        settle();
        home.findViewById(R.id.llUpgrade).performClick();
        settle();
        assertTrue(shown(home, R.id.container) instanceof ProfessionalRegistrationFragment);
    }

    /**
     * A new company must be named. The plan total drops by the promo discount, and a cancelled
     * payment leaves the account a customer; only a successful payment turns it into an installer.
     */
    @Test
    public void customerRegistersCompanyAndBecomesProfessionalOnlyWhenPaid() {
        HomePage home = signIn("zoya.pro@example.com", "Zoya Pro", "9123408181");
        View form = registrationForm(home);
        // Choosing a new company and confirming with an empty name raises an alert. alert() reads
        // its message and clears the shadow before the next check.
        form.findViewById(R.id.rdbNewCmp).performClick();
        form.findViewById(R.id.btnConfirm).performClick();
        assertEquals("Please enter company name", alert());
        ((EditText) form.findViewById(R.id.edttxt_companyName)).setText("Zoya Rooftops");
        // The two plan spinners are set to positions 5 and 2, with a settle after each so that the
        // total is recalculated. The total then reads 6,000.00.
        settle();
        ((Spinner) form.findViewById(R.id.spinner_user)).setSelection(5);
        settle();
        ((Spinner) form.findViewById(R.id.spinner_month)).setSelection(2);
        settle();
        TextView total = form.findViewById(R.id.txtTotalAmount);
        assertEquals(home.getString(R.string.rs_symbol) + " 6,000.00", total.getText().toString());
        // Ticking the promo checkbox and applying an empty code raises an alert. An unknown code
        // gives an "Invalid promo code." toast.
        form.findViewById(R.id.cbPromocode).performClick();
        form.findViewById(R.id.txtApplyDisCode).performClick();
        assertEquals("Please enter promo code", alert());
        EditText promo = form.findViewById(R.id.edttxt_discount_code);
        promo.setText("SUMMER99");
        form.findViewById(R.id.txtApplyDisCode).performClick();
        awaitToast("Invalid promo code.");
        // A valid code cuts 10%. 600 of 6,000.00 gives a discount label of 600.00 and a total of
        // 5,400.00.
        promo.setText("SOLAR10");
        form.findViewById(R.id.txtApplyDisCode).performClick();
        waitUntil("the discount", () -> total.getText().toString().equals(home.getString(R.string.rs_symbol) + " 5,400.00"));
        assertEquals(home.getString(R.string.rs_symbol) + " 600.00", ((TextView) form.findViewById(R.id.txtDiscountAmount)).getText().toString());

        // The first confirm is cancelled at the gateway, so me() is still not an installer. The
        // second succeeds, and the last recorded transaction is 5400 within 0.001.
        form.findViewById(R.id.btnConfirm).performClick();
        assertEquals(Activity.RESULT_CANCELED, payAtGateway(home, false));
        assertEquals("Payment Failed | Cancelled.", ShadowToast.getTextOfLatestToast());
        assertFalse(me().installer);
        form.findViewById(R.id.btnConfirm).performClick();
        assertEquals(Activity.RESULT_OK, payAtGateway(home, true));
        becomesProfessional(home);
        List<CustomerEndpoints.Transaction> paid = backend().customers().transactions;
        assertEquals(5400, paid.get(paid.size() - 1).amount, 0.001);
    }

    /**
     * A wrong link code is refused and cleared. Picking the existing company from the suggestions
     * and paying adds the customer as a member and sets six seats; a second customer joins the
     * same company by its referral code, without paying.
     */
    @Test
    public void customersJoinAnExistingCompanyBySearchOrLinkCode() {
        Store.User sun = backend().createInstaller("sun.join@example.com", "panels22", "Sun Join Solar", "9123408191");
        HomePage home = signIn("ira.join@example.com", "Ira Join", "9123408192");
        View form = registrationForm(home);
        EditText code = form.findViewById(R.id.edttxt_link_code);
        // An invalid link code shows a toast and empties the field.
        code.setText("AHA0000");
        form.findViewById(R.id.txtApplyLinkCode).performClick();
        awaitToast("Invalid link code.");
        assertEquals("", code.getText().toString());

        form.findViewById(R.id.rdbNewCmp).performClick();
        AutoCompleteTextView company = form.findViewById(R.id.edttxt_companyName);
        // Typing part of the name fills the AutoCompleteTextView's adapter with one match.
        // Clicking the first suggestion in the latest popup writes the full company name into the
        // field.
        company.setText("Sun Join");
        waitUntil("the company found", () -> company.getAdapter() != null && company.getAdapter().getCount() == 1);
        company.showDropDown();
        settle();
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        assertEquals("Sun Join Solar", company.getText().toString());
        ((Spinner) form.findViewById(R.id.spinner_user)).setSelection(5);
        settle();
        form.findViewById(R.id.btnConfirm).performClick();
        assertEquals(Activity.RESULT_OK, payAtGateway(home, true));
        becomesProfessional(home);
        // The company is found by its owner id. After the payment, me() must be among its members
        // and its seat count must be 6.
        CustomerEndpoints.Company sunCompany = backend().customers().companies.stream().filter(c -> c.ownerId == sun.id).findFirst().get();
        assertTrue(sunCompany.members.contains(me().id));
        assertEquals(6, sunCompany.seats);

        // Signing in a second customer rewrites the email field, so from here on me() is this
        // colleague.
        HomePage colleague = signIn("ved.join@example.com", "Ved Join", "9123408193");
        View colleagueForm = registrationForm(colleague);
        ((EditText) colleagueForm.findViewById(R.id.edttxt_link_code)).setText(CustomerEndpoints.referralCode(sun));
        // The accepted referral code opens LinkCodeFragment. Its back button returns to the form,
        // and a confirm there leads straight to the professional home, without a call to the
        // gateway.
        colleagueForm.findViewById(R.id.txtApplyLinkCode).performClick();
        waitUntil("the accepted code", () -> shown(colleague, R.id.container) instanceof LinkCodeFragment);
        settle();
        colleague.findViewById(R.id.btnLinkCodeBack).performClick();
        settle();
        shown(colleague, R.id.container).getView().findViewById(R.id.btnConfirm).performClick();
        becomesProfessional(colleague);
        assertTrue(sunCompany.members.contains(me().id));
    }

    // ---- steps ----

    /** Upgrade, then the registration form once its plans are loaded. */
    private static View registrationForm(HomePage home) {
        // Goes to UpgradeFragment first, then to the registration row. The wait ends only when the
        // month spinner holds more than one entry, that is, once the plans have arrived from the
        // server.
        home.findViewById(R.id.btnUpgrade).performClick();
        settle();
        home.findViewById(R.id.llUpgrade).performClick();
        waitUntil("the plans", () -> shown(home, R.id.container) instanceof ProfessionalRegistrationFragment
                && ((Spinner) inShown(home, R.id.spinner_month)).getAdapter() != null
                && ((Spinner) inShown(home, R.id.spinner_month)).getAdapter().getCount() > 1);
        return shown(home, R.id.container).getView();
    }

    /** The re-login after registration opens the professional home and the account is an installer; drops the screens started so far. */
    private void becomesProfessional(HomePage home) {
        // The registration ends by starting a new activity. The first started intent must target
        // ProfessionalHomePage, and me() must be an installer by then.
        waitUntil("the professional home", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(ProfessionalHomePage.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(me().installer);
        // Removes every remaining started intent from this HomePage's shadow, so later reads of
        // its queue see only activities started after this point.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
    }

    /** Logs the user in at the stand-in under a token of its own; returns that token. */
    private static String session(Store.User user) throws Exception {
        // The token is built from the email, so each user gets a token that differs from the
        // customer's appToken. The login must use the password "panels22" that every
        // createInstaller call here passes, and it must return this user's id; otherwise the
        // assertion fails with its message.
        String token = "session-" + user.email;
        assertEquals("another account has this e-mail", user.id, apiCall(token, "LOGIN", "email", user.email, "pass", "panels22").getInt("cus_id"));
        return token;
    }

    /** Taps the home grid entry with the title, as a user would. */
    private static void tapGrid(HomePage home, String title) {
        // Each row is created and bound through item, and visibleTexts collects its texts. The
        // first row that contains the title is clicked; if none does, an AssertionError lists
        // every grid text.
        RecyclerView grid = home.findViewById(R.id.recyclerHomeMenu);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++)
            if (visibleTexts(item(grid, i)).contains(title)) {
                item(grid, i).performClick();
                settle();
                return;
            }
        throw new AssertionError("no grid entry " + title + " in " + recyclerTexts(grid));
    }

    private static String alert() {
        // Reads the message of the latest alert, dismisses it and resets the shadow. The next
        // alert() call therefore cannot return the same dialog again.
        String text = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ShadowAlertDialog.reset();
        return text;
    }

    /** The recycler of the screen once it shows at least the rows asked for. */
    private static RecyclerView rows(HomePage home, Class<? extends Fragment> screen, int listId, int count) {
        // Waits until the container shows the given fragment type, its view exists, and the
        // recycler has an adapter with at least count items. The settle afterwards lets pending
        // work finish before the recycler is returned.
        waitUntil(screen.getSimpleName() + " rows", () -> screen.isInstance(shown(home, R.id.container))
                && shown(home, R.id.container).getView() != null
                && ((RecyclerView) shown(home, R.id.container).getView().findViewById(listId)).getAdapter() != null
                && ((RecyclerView) shown(home, R.id.container).getView().findViewById(listId)).getAdapter().getItemCount() >= count);
        settle();
        return shown(home, R.id.container).getView().findViewById(listId);
    }

    /** The row at the position, as the list's adapter creates and binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View item(RecyclerView list, int position) {
        // A fresh ViewHolder is created and bound outside the recycler's layout, so the returned
        // view carries the click listeners set in binding even for rows that are not on screen.
        // Each call builds a new view.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static List<String> recyclerTexts(RecyclerView list) {
        // Builds every row through item and gathers their visible texts into one flat list, in
        // adapter order.
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            texts.addAll(visibleTexts(item(list, i)));
        return texts;
    }

    /** One multipart POST with a file part, as the signed-in user. */
    private static JSONObject upload(String endpoint, String part, File file, String... keysAndValues) throws Exception {
        // The file part always gets the application/pdf media type, whatever the file is.
        okhttp3.MultipartBody.Builder form = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart(part, file.getName(), okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/pdf"), file));
        // The varargs are read as key and value pairs. If their number is odd, the last key is
        // dropped.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2)
            form.addFormDataPart(keysAndValues[i], keysAndValues[i + 1]);
        // Posts with appToken(), so the upload is made as the signed-in customer.
        return send(appToken(), endpoint, form.build());
    }

    private static String installerRating(Store.User installer) throws Exception {
        // Pages through the installer list from page 1, updating the page count from each answer.
        // With a page_count of 3, pages 1 to 3 are read until the installer's id turns up, and its
        // rating string is returned.
        for (int page = 1, pages = 1; page <= pages; page++) {
            JSONObject answer = apiCall(appToken(), "installers", "page", String.valueOf(page));
            pages = answer.getInt("page_count");
            JSONArray list = answer.getJSONArray("result");
            for (int i = 0; i < list.length(); i++)
                if (list.getJSONObject(i).getInt("id") == installer.id)
                    return list.getJSONObject(i).getString("rating");
        }
        // Reached only when no page listed the installer.
        throw new AssertionError("installer not listed");
    }

    private static File pdf(String name) throws IOException {
        // Writes a small text file into external storage whose content includes the file name, so
        // each PDF differs from the others.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("%PDF-1.4\n% " + name + "\n%%EOF\n").getBytes());
        }
        return file;
    }

    /** Taps a document slot, chooses "document" in the picker dialog and picks the file in the file list. */
    private static void pickPdf(HomePage home, int slot, File file) {
        // Taps the document slot. The picker dialog is then found by its tag "dialog" in the
        // activity's fragment manager.
        home.findViewById(slot).performClick();
        settle();
        Fragment picker = home.getSupportFragmentManager().findFragmentByTag("dialog");
        picker.getView().findViewById(R.id.documentLL).performClick();
        settle();
        // The document row must start FilePickerActivity for a result. That activity is built from
        // the very same intent so that chooseFile can tap the file.
        ShadowActivity.IntentForResult start = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), start.intent.getComponent().getClassName());
        FilePickerActivity files = Robolectric.buildActivity(FilePickerActivity.class, start.intent).setup().get();
        chooseFile(files, file);
        // The picker's result code and result intent are handed back to HomePage with the original
        // intent, as if the picker had finished normally.
        shadowOf(home).receiveResult(start.intent, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        settle();
    }

    /** On the comments screen: taps the attachment icon, the source row of the dialog, and the file in the picker it opens; hands the result back. */
    private static void attach(HomePage home, int source, Class<? extends Activity> pickerClass, File file) {
        // The attachment dialog is looked up in the comments fragment's child fragment manager,
        // not in the activity's, and must be a MediaUploadDialog.
        Fragment chat = shown(home, R.id.container);
        chat.getView().findViewById(R.id.iv_attachment).performClick();
        settle();
        Fragment dialog = chat.getChildFragmentManager().findFragmentByTag("dialog");
        assertTrue(dialog instanceof MediaUploadDialog);
        dialog.getView().findViewById(source).performClick();
        settle();
        ShadowActivity.IntentForResult start = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(pickerClass.getName(), start.intent.getComponent().getClassName());
        // The picker class is built from the started intent. Its result is fed back to HomePage
        // the same way pickPdf does it.
        Activity picker = Robolectric.buildActivity(pickerClass, start.intent).setup().get();
        chooseFile(picker, file);
        shadowOf(home).receiveResult(start.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    /** Taps the file's row in the list of the picker stand-in. */
    private static void chooseFile(Activity picker, File file) {
        // The picker's list is taken as the first child of the content view. The loop keeps the
        // last index whose item equals the file name, and that index is clicked.
        ListView list = (ListView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        int at = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            at = file.getName().equals(list.getAdapter().getItem(i)) ? i : at;
        list.performItemClick(null, at, at);
    }

    private static String shownPage(HomePage home, Class<? extends Fragment> screen, int webViewId) {
        // Settles first so that the fragment transaction and the WebView load have run before the
        // type and the URL are read.
        settle();
        assertTrue(screen.isInstance(shown(home, R.id.container)));
        return shadowOf((WebView) home.findViewById(webViewId)).getLastLoadedUrl();
    }

    /**
     * Written by signIn and read by me(). It holds the email of the customer signed in last.
     */
    private String email;

    HomePage signIn(String email, String name, String mobile) {
        // Every customer signs in with the password "secret77". The password test relies on it to
        // tell the right current password from a wrong one.
        this.email = email;
        return customerHome(email, "secret77", name, mobile);
    }

    Store.User me() {
        // Looks the user up by the stored email on each call, so it sees the latest backend state,
        // such as the installer flag after registration.
        return backend().store().userByEmail(email);
    }

    private static JSONObject send(String token, String endpoint, okhttp3.RequestBody body) throws IOException, org.json.JSONException {
        // Posts to the api path under the backend's base URL, with the token sent as a header.
        Request request = new Request.Builder().url(backend().baseUrl() + "api/" + endpoint).header("token", token).post(body).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject answer = new JSONObject(response.body().string());
            // Each answer must have the type "ok". On failure, the answer's msg, or an empty text
            // if there is none, becomes the assertion message.
            assertEquals(answer.optString("msg"), "ok", answer.getString("type"));
            return answer;
        }
    }
}
