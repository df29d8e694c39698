/*
 * Drives the customer side of the app through Robolectric against an in-process backend, and
 * checks both the screens and the backend records each action should change. Every test signs in a
 * new customer through signIn, which stores the email so me() can re-read that user's record after
 * UI actions. Projects come from customerEstimate. Asynchronous work is awaited with waitUntil or
 * settle before asserting, and confirm dialogs are answered with answerDialog. The payment tests
 * go through payNow and pay, which capture the gateway activity the home screen starts, run it,
 * and feed its result back to the home screen.
 */
package com.gartelor.ahasolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.evotarsolar.app.R;
import com.gartelor.ahasolar.activity.PayUPaymentActivity;
import com.gartelor.ahasolar.backend.CustomerEndpoints;
import com.gartelor.ahasolar.backend.Store;
import com.gartelor.ahasolar.fragments.CalculatePaymentFragment;
import com.gartelor.ahasolar.fragments.FragmentConnectWithInstaller;
import com.gartelor.ahasolar.fragments.InstallerSelectFragment;
import com.gartelor.ahasolar.fragments.MyProjectsFragment;
import com.gartelor.ahasolar.fragments.ProfileFragment;
import com.gartelor.ahasolar.fragments.ProjectDetailFragment;
import com.gartelor.ahasolar.fragments.RatingFragment;
import java.util.Collections;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** My projects, project hub, contact installers, connect by code, profile, pay. */
public class CustomerProjectsTest extends UiTest {

    /**
     * Runs before every test, so each test starts with the permissions from grantAppPermissions in
     * UiTest.
     */
    @Before
    public void grantPermissions() {
        grantAppPermissions();
    }

    @Test
    public void customerListsSearchesAndDeletesProjects() throws Exception {
        // Each test uses its own customer email and mobile, so projects and profile changes from
        // other tests never show up here.
        HomePage home = signIn("nita.projects@example.com", "Nita Desai", "9123407001");
        customerEstimate("Rooftop Alpha");
        String beta = customerEstimate("Garage Beta");
        home.findViewById(R.id.linearLayout_my_project).performClick();
        // Waits until MyProjectsFragment lists two rows. The project created second sits at row 0,
        // so the list runs newest first.
        ListView list = listShown(home, MyProjectsFragment.class, R.id.listmyProjects, 2);
        assertEquals("Garage Beta", rowText(list, 0, R.id.textView_project_name));
        assertEquals("Rooftop Alpha", rowText(list, 1, R.id.textView_project_name));
        // The title appends the project count in parentheses after the drawer label, giving the
        // label followed by "(2)" here.
        assertEquals(home.getString(R.string.drwr_my_projects) + "(2)", home.leftTitle.getText().toString());
        // A typed query that is cleared without submitting must leave both rows and keep the
        // empty-result label hidden once done() has drained pending work.
        home.installerSearch.setQuery("gar", false);
        home.installerSearch.setQuery("", false);
        done();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.txt_no_projects_found).getVisibility());

        // The third argument submits the query. The filter runs asynchronously, so the row count
        // is awaited instead of read at once.
        home.installerSearch.setQuery("nothing like it", true);
        waitUntil("an empty search result", () -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_no_projects_found).getVisibility());
        home.installerSearch.setQuery("beta", true);
        waitUntil("the search result", () -> list.getAdapter().getCount() == 1);
        assertEquals("Garage Beta", rowText(list, 0, R.id.textView_project_name));

        // After the "beta" filter the only visible row is Garage Beta. Declining the dialog must
        // leave both projects in the backend.
        listItem(list, 0).findViewById(R.id.imageview_delete_project).performClick();
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, projectsOf(me().id).size());
        // Confirming deletes the filtered row, so only the other project remains for this
        // customer.
        listItem(list, 0).findViewById(R.id.imageview_delete_project).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the row to go", () -> list.getAdapter().getCount() == 0);
        assertEquals(1, projectsOf(me().id).size());
        assertEquals("Rooftop Alpha", projectsOf(me().id).get(0).name);
        // The estimate id comes back as a string, and the backend lookup needs it parsed to an
        // int. A deleted project yields null.
        assertNull(backend().customers().project(Integer.parseInt(beta)));
    }

    @Test
    public void projectHubContactsInstallersAndDeletesProject() throws Exception {
        // The installer is created before sign-in so it is already in the backend when the
        // installer list loads.
        Store.User ravi = backend().createInstaller("ravi.hub@example.com", "panels22", "Ravi Hub Solar", "9123407011");
        HomePage home = signIn("omar.hub@example.com", "Omar Khan", "9123407012");
        String id = customerEstimate("Farmhouse Roof");
        ProjectDetailFragment detail = openProjectDetail(home, 0);
        View v = detail.getView();
        assertTrue(visibleTexts(v).contains("Farmhouse Roof"));
        // With no installer contacted yet, the hub hides both the contacted-installers button and
        // the payment button.
        assertEquals(View.GONE, v.findViewById(R.id.btn_installet_contacted).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.btnMakePayment).getVisibility());

        v.findViewById(R.id.btn_find_more_installers).performClick();
        ListView installers = listShown(home, InstallerSelectFragment.class, R.id.listInstaller, 1);
        // scrollToRow returns the position of the row with that name, and the checkbox click below
        // uses it.
        int ravisRow = scrollToRow(installers, R.id.rowtxt_installer, "Ravi Hub Solar");
        // Pressing send with nothing selected must only raise a toast and stay on the installer
        // list.
        home.findViewById(R.id.linearLayout2).performClick();
        settle();
        assertEquals("Please select atleast one Installer", ShadowToast.getTextOfLatestToast());
        // getView with a null convertView builds a fresh row for that position. Clicking its
        // checkbox must mark the installer as selected in the adapter.
        installers.getAdapter().getView(ravisRow, null, installers).findViewById(R.id.row_checkGreen).performClick();
        home.findViewById(R.id.linearLayout2).performClick();
        // Sending moves to RatingFragment. The backend project then holds exactly this installer,
        // and a notification for the installer names the project.
        waitUntil("the rating screen", () -> shown(home, R.id.container) instanceof RatingFragment);
        assertEquals(Collections.singleton(ravi.id), backend().customers().project(Integer.parseInt(id)).installers);
        assertTrue(backend().store().notifications.stream().anyMatch(n -> n.userId == ravi.id
                && n.projectId == Integer.parseInt(id) && n.body.contains("Farmhouse Roof")));

        // The hub is reopened so it reloads the project. Now that an installer is linked, both
        // buttons show.
        detail = openProjectDetail(home, 0);
        v = detail.getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.btn_installet_contacted).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.btnMakePayment).getVisibility());
        // Deleting from the hub returns to MyProjectsFragment and leaves this customer with no
        // projects.
        v.findViewById(R.id.imageview_delete_project_details).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the project list again", () -> shown(home, R.id.container) instanceof MyProjectsFragment);
        assertTrue(projectsOf(me().id).isEmpty());
    }

    @Test
    public void customerConnectsAndDisconnectsInstallerByReferralCode() throws Exception {
        Store.User sun = backend().createInstaller("sun.connect@example.com", "panels22", "Sun Connect Energy", "9123407021");
        HomePage home = signIn("lata.connect@example.com", "Lata Iyer", "9123407022");
        home.findViewById(R.id.llConnectInstaller).performClick();
        settle();
        assertTrue(shown(home, R.id.container) instanceof FragmentConnectWithInstaller);
        EditText code = home.findViewById(R.id.edReferralCode);
        // A code that matches no installer is refused with a toast, and no list is shown.
        code.setText("AHA9999");
        home.findViewById(R.id.txtConnect).performClick();
        waitUntil("the refusal of an unknown code", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No installer found with this referral code.", ShadowToast.getTextOfLatestToast());

        // CustomerEndpoints.referralCode derives the code the backend will match to this
        // installer.
        code.setText(CustomerEndpoints.referralCode(sun));
        home.findViewById(R.id.txtConnect).performClick();
        RecyclerView list = home.findViewById(R.id.recyclerInstallerList);
        waitUntil("the installer of the code", () -> list.getAdapter() != null && list.getChildCount() == 1);
        assertTrue(visibleTexts(list).contains("Sun Connect Energy"));
        // The same txtOk button toggles the link. The first tap connects, relabels the row as
        // disconnect, and hides the code field.
        list.getChildAt(0).findViewById(R.id.txtOk).performClick();
        waitUntil("the connection", () -> backend().customers().connectedInstaller(me()) == sun
                && list.getChildCount() == 1 && visibleTexts(list).contains(home.getString(R.string.disconnect)));
        assertEquals(View.GONE, code.getVisibility());

        // The second tap disconnects: the list empties, the code field returns, and the backend
        // has no connected installer.
        list.getChildAt(0).findViewById(R.id.txtOk).performClick();
        waitUntil("the disconnection", () -> list.getChildCount() == 0 && code.getVisibility() == View.VISIBLE);
        assertNull(backend().customers().connectedInstaller(me()));
    }

    @Test
    public void customerViewsAndUpdatesProfile() throws Exception {
        HomePage home = signIn("vikram.profile@example.com", "Vikram Rao", "9123407031");
        // linearLayout9 opens ProfileFragment, and the fields fill asynchronously, so the name is
        // awaited.
        home.findViewById(R.id.linearLayout9).performClick();
        settle();
        assertTrue(shown(home, R.id.container) instanceof ProfileFragment);
        EditText name = home.findViewById(R.id.edttxt_pname), mobile = home.findViewById(R.id.edttxt_pmobile);
        waitUntil("the profile", () -> "Vikram Rao".equals(name.getText().toString()));
        assertEquals("9123407031", mobile.getText().toString());
        assertEquals("vikram.profile@example.com", ((TextView) home.findViewById(R.id.profile_email)).getText().toString());

        // The edit icons make the fields editable. An empty name sets an error on the field
        // instead of calling the backend.
        home.findViewById(R.id.image_edit_name).performClick();
        name.setText("");
        home.findViewById(R.id.btnUpdateProfile).performClick();
        assertEquals("Please Enter Full Name", String.valueOf(name.getError()));
        name.setText("Vikram S Rao");
        home.findViewById(R.id.image_edit_num).performClick();
        // A six-digit mobile is rejected because the form demands exactly ten digits.
        mobile.setText("912340");
        home.findViewById(R.id.btnUpdateProfile).performClick();
        assertEquals("Please Enter 10 Digit Mobile Number", String.valueOf(mobile.getError()));
        // Keeping the stored mobile saves the profile directly, so the new name is already in the
        // backend when the toast appears.
        mobile.setText("9123407031");
        home.findViewById(R.id.btnUpdateProfile).performClick();
        waitUntil("the update", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Profile updated successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("Vikram S Rao", me().name);

        // A different mobile starts Otp with "from" set to "profile". The backend already stores
        // the new number and marks the user inactive until it is verified.
        home.findViewById(R.id.image_edit_num).performClick();
        mobile.setText("9123407039");
        home.findViewById(R.id.btnUpdateProfile).performClick();
        waitUntil("the OTP screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent otp = shadowOf(home).getNextStartedActivity();
        assertEquals(Otp.class.getName(), otp.getComponent().getClassName());
        assertEquals("profile", otp.getStringExtra("from"));
        assertEquals("9123407039", me().mobile);
        assertFalse(me().active);

        // The Otp screen is built from the captured intent. lastOtp reads the code the backend
        // issued for the new number.
        Otp screen = Robolectric.buildActivity(Otp.class, otp).setup().get();
        ((EditText) screen.findViewById(R.id.edttxt_otp)).setText(backend().lastOtp("9123407039"));
        screen.findViewById(R.id.btn_submit).performClick();
        // Correct verification opens Login and makes the user active again.
        assertEquals(Login.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(me().active);
    }

    @Test
    public void customerPaysInstallerOnlyWhenGatewaySaysPaid() throws Exception {
        backend().createInstaller("kiran.pay@example.com", "panels22", "Kiran Pay Solar", "9123407041");
        HomePage home = signIn("asha.pay@example.com", "Asha Menon", "9123407042");
        String id = customerEstimate("Terrace Plant");
        // sendQuery links the installer to the project through the API, which is what makes the
        // hub show the payment button.
        apiCall(appToken(), "sendQuery", "proj_id", id, "installer_id", String.valueOf(backend().store().userByEmail("kiran.pay@example.com").id));
        openProjectDetail(home, 0).getView().findViewById(R.id.btnMakePayment).performClick();
        settle();
        assertTrue(shown(home, R.id.container) instanceof CalculatePaymentFragment);
        EditText amount = home.findViewById(R.id.etAmount);
        // The empty amount is checked first. Then, with an amount, the unticked proceed box only
        // raises a toast.
        home.findViewById(R.id.btnPayNow).performClick();
        assertEquals(home.getString(R.string.err_please_enter_amount), String.valueOf(amount.getError()));
        amount.setText("5000");
        home.findViewById(R.id.btnPayNow).performClick();
        assertEquals(home.getString(R.string.please_check_proceed_to_payment), ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.checkBoxProceedToPayment).performClick();

        // A run the backend has not marked paid ends as RESULT_CANCELED. The app stays on the
        // payment screen and records no transaction.
        ShadowActivity.IntentForResult unpaid = payNow(home);
        assertEquals(Activity.RESULT_CANCELED, pay(home, unpaid, false));
        assertEquals("Payment Failed | Cancelled.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(home, R.id.container) instanceof CalculatePaymentFragment);
        assertEquals(0, apiCall(appToken(), "PAYMENT_HISTORY", "project_id", id).getJSONObject("result").getJSONArray("transactions").length());

        // A run marked paid ends as RESULT_OK. The app returns to the hub, and the history holds
        // exactly that transaction id with the total "5000.00".
        ShadowActivity.IntentForResult paid = payNow(home);
        assertEquals(Activity.RESULT_OK, pay(home, paid, true));
        waitUntil("the project hub again", () -> shown(home, R.id.container) instanceof ProjectDetailFragment);
        JSONObject history = apiCall(appToken(), "PAYMENT_HISTORY", "project_id", id).getJSONObject("result");
        assertEquals(1, history.getJSONArray("transactions").length());
        assertEquals(txnId(paid), history.getJSONArray("transactions").getJSONObject(0).getString("transaction_id"));
        assertEquals("5000.00", history.getString("totalamount"));
    }

    @Test
    public void paymentScreenOpenedOfflineStillTakesAnAmount() throws Exception {
        Store.User kiran = backend().createInstaller("kiran.offline@example.com", "panels22", "Kiran Offline Solar", "9123407061");
        HomePage home = signIn("asha.offline@example.com", "Asha Offline", "9123407062");
        String id = customerEstimate("Offline Terrace");
        apiCall(appToken(), "sendQuery", "proj_id", id, "installer_id", String.valueOf(kiran.id));
        View hub = openProjectDetail(home, 0).getView();
        // The network is cut after the hub loaded, so the payment screen opens with no transaction
        // charges fetched.
        setOnline(false);
        hub.findViewById(R.id.btnMakePayment).performClick();
        settle();
        assertTrue(shown(home, R.id.container) instanceof CalculatePaymentFragment);
        ((EditText) home.findViewById(R.id.etAmount)).setText("5000"); // no transaction charges were loaded
        // Typing an amount without loaded charges must neither leave the screen nor hide the
        // payment detail section.
        settle();
        assertTrue(shown(home, R.id.container) instanceof CalculatePaymentFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.llPaymentDetail).getVisibility());
    }

    /** Pay Now, confirm, and return the gateway screen the app opens. */
    private static ShadowActivity.IntentForResult payNow(HomePage home) {
        // Drops any pending started activity, so the wait below can only be met by the activity
        // this tap starts.
        shadowOf(home).getNextStartedActivityForResult();
        home.findViewById(R.id.btnPayNow).performClick();
        // Pay Now asks for confirmation first. The gateway activity starts only after the positive
        // answer.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the payment screen", () -> shadowOf(home).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
        // The intent must target PayUPaymentActivity. Its extras carry the params map that txnId
        // reads.
        assertEquals(PayUPaymentActivity.class.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    /** Taps Pay on the payment screen (after marking it paid at the billing stand-in if asked) and hands its result back. */
    private static int pay(HomePage home, ShadowActivity.IntentForResult start, boolean markPaid) {
        // The gateway screen is built from the exact intent the home screen sent. The name check
        // assumes the customer signed in by the payment test.
        PayUPaymentActivity payu = Robolectric.buildActivity(PayUPaymentActivity.class, start.intent).setup().get();
        assertTrue(visibleTexts(root(payu)).contains("Asha Menon"));
        // setPaid marks this transaction id as paid before the tap. Without it the gateway answer
        // is a cancellation.
        if (markPaid)
            backend().setPaid(txnId(start), true);
        payu.findViewById(R.id.btnPaymentPay).performClick();
        waitUntil("the gateway answer", payu::isFinishing);
        // Clears toasts so that a toast asserted after pay returns comes from the home screen
        // handling the result, not from the gateway screen.
        ShadowToast.reset();
        // Hands the gateway's result code and data back to the home screen as the answer to its
        // start-for-result, then lets the resulting work settle.
        shadowOf(home).receiveResult(start.intent, shadowOf(payu).getResultCode(), shadowOf(payu).getResultIntent());
        settle();
        return shadowOf(payu).getResultCode();
    }

    @SuppressWarnings("unchecked")
    private static String txnId(ShadowActivity.IntentForResult start) {
        // The params extra is a serialized map of strings, and the cast is unchecked, hence the
        // suppression. txnid links the gateway run to the backend record.
        return ((Map<String, String>) start.intent.getSerializableExtra("params")).get("txnid");
    }

    /**
     * Builds the row view at that position and returns the text of one of its TextViews.
     */
    private static String rowText(ListView list, int position, int id) {
        return ((TextView) listItem(list, position).findViewById(id)).getText().toString();
    }

    /**
     * Stores the email before the sign-in so that me() can find this customer. Every customer
     * shares one fixed password.
     */
    private HomePage signIn(String email, String name, String mobile) {
        this.email = email;
        return customerHome(email, "secret77", name, mobile);
    }

    /**
     * Set by signIn at the start of each test and read only by me().
     */
    private String email;

    /**
     * Looks the user up again on every call, so each assertion sees the backend's current record
     * after the UI has changed it.
     */
    private Store.User me() {
        return backend().store().userByEmail(email);
    }
}
