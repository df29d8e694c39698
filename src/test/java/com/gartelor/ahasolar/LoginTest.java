/*
 * Robolectric UI tests drive the Login, Splash and Otp screens against a backend seeded per test,
 * then check which activity opens, what it shows, and what lands in default shared preferences and
 * the Paper store. Helpers from UiTest seed accounts, submit the login form, open the next started
 * activity and wait for async results. The two local helpers fill the login form directly and read
 * preferences.
 */
package com.gartelor.ahasolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import com.evotarsolar.app.R;
import com.gartelor.ahasolar.fragments.StartEstimationHomeFragment;
import com.gartelor.ahasolar.professional.ProfessionalHomeFragment;
import io.paperdb.Paper;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login and start, routed by account kind (unverified ones through the OTP check); customer logout from the drawer. */
public class LoginTest extends UiTest {

    /**
     * Runs before each test, so every flow starts with the app's permissions already granted.
     */
    @Before
    public void grantPermissions() {
        grantAppPermissions();
    }

    @Test
    public void customerLogsInToHomeScreen() {
        backend().createCustomer("asha.login@example.com", "sunshine1", "Asha Patel", "9123401001");
        HomePage home = openScreen(submitLogin("asha.login@example.com", "sunshine1"), HomePage.class);
        assertTrue(shown(home, R.id.container) instanceof StartEstimationHomeFragment);
        assertTrue(shown(home, R.id.container).isVisible());
        assertTrue(visibleTexts(root(home)).contains("Asha Patel"));
        // The flag is stored as the string "false"; the "" default makes a missing key fail
        // instead of pass.
        assertEquals("false", prefs().getString("is_installer", ""));
    }

    @Test
    public void installerLogsInToProfessionalHome() {
        backend().createInstaller("ravi.login@example.com", "panels22", "Ravi Solar", "9123401002");
        ProfessionalHomePage home = openScreen(submitLogin("ravi.login@example.com", "panels22"), ProfessionalHomePage.class);
        assertTrue(shown(home, R.id.container) instanceof ProfessionalHomeFragment);
        assertTrue(shown(home, R.id.container).isVisible());
        // An installer account stores the same key as "true", which is what separates the two home
        // screens.
        assertEquals("true", prefs().getString("is_installer", ""));
    }

    @Test
    public void customerLogsOutFromDrawer() {
        backend().createCustomer("meena.login@example.com", "rooftop9", "Meena Shah", "9123401003");
        HomePage home = openScreen(submitLogin("meena.login@example.com", "rooftop9"), HomePage.class);
        // Login must have saved both the customer id and the Paper login_response, since the
        // logout checks below expect both to be cleared.
        assertTrue(!prefs().getString("cus_id", "").isEmpty());
        assertNotNull(Paper.book().read("login_response"));
        openFromDrawer(home, home.getString(R.string.drwr_logout));

        // Logout starts Login and finishes the home activity rather than returning to it.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals("", prefs().getString("cus_id", ""));
        assertEquals("", prefs().getString("pass", ""));
        assertNull(Paper.book().read("login_response"));
        // Launching Login from the captured intent confirms the logout target actually renders its
        // email field.
        Login login = Robolectric.buildActivity(Login.class, next).setup().get();
        assertTrue(visibleTexts(root(login)).contains("[Email]"));
    }

    @Test
    public void loginRefusesMissingOrWrongCredentials() {
        backend().createCustomer("kiran.login@example.com", "correct77", "Kiran Rao", "9123401004");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        EditText email = login.findViewById(R.id.edttxt_lgemail);
        EditText pass = login.findViewById(R.id.edttxt_lgpswd);

        // Empty fields are caught on the form itself: the error is set on the EditText and checked
        // without waiting. Each submit overwrites both fields.
        submit(login, "", "correct77");
        assertEquals("Please Enter Email", String.valueOf(email.getError()));
        submit(login, "kiran.login@example.com", "");
        assertEquals("Please Enter Password", String.valueOf(pass.getError()));

        // A malformed email gets the same toast as a wrong password, so the test cannot tell which
        // check refused it.
        submit(login, "kiran.login.example.com", "correct77");
        waitUntil("the refusal of a bad e-mail", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid email or password.", ShadowToast.getTextOfLatestToast());
        // Clearing the toast stops the next wait from passing on this stale message.
        ShadowToast.reset();

        submit(login, "kiran.login@example.com", "wrong-pass");
        waitUntil("the refusal of a wrong password", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid email or password.", ShadowToast.getTextOfLatestToast());
        // After every refusal no activity has started and no customer id was saved.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", prefs().getString("cus_id", ""));
    }

    @Test
    public void unverifiedCustomerIsSentToOtpAtLoginAndStartThenHome() throws Exception {
        // Registering through the API creates an account that is not yet active, the state that
        // triggers the OTP route.
        assertEquals("ok", apiPost("", "register", "name=Tara+Iyer&email=tara.otp%40example.com&pass=monsoon5&mobile=9123401005")
                .getString("type"));
        Otp fromLogin = openScreen(submitLogin("tara.otp@example.com", "monsoon5"), Otp.class);
        assertEquals("login", fromLogin.getIntent().getStringExtra("from"));
        // Login records the unverified state as "0".
        assertEquals("0", prefs().getString("active_status", ""));

        // Restarting from Splash with the saved login also routes to Otp, again marked as coming
        // from login.
        Otp otp = openScreen(nextStarted(Robolectric.buildActivity(Splash.class).setup().get()), Otp.class);
        assertEquals("login", otp.getIntent().getStringExtra("from"));
        // The wrong code is whichever of two fixed values differs from the real one, so it never
        // matches: if the real code is 111111, 222222 is entered.
        String code = backend().lastOtp("tara.otp@example.com");
        ((EditText) otp.findViewById(R.id.edttxt_otp)).setText(code.equals("111111") ? "222222" : "111111");
        otp.findViewById(R.id.btn_submit).performClick();
        waitUntil("the wrong OTP to be refused", () -> "Invalid OTP.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(otp).getNextStartedActivity());
        // A refused code starts no activity and leaves the account inactive.
        assertFalse(backend().store().userByEmail("tara.otp@example.com").active);

        ((EditText) otp.findViewById(R.id.edttxt_otp)).setText(code);
        otp.findViewById(R.id.btn_submit).performClick();
        // The correct code activates the account and opens the customer home.
        HomePage home = openScreen(nextStarted(otp), HomePage.class);
        assertTrue(backend().store().userByEmail("tara.otp@example.com").active);
        assertTrue(shown(home, R.id.container) instanceof StartEstimationHomeFragment);
        assertTrue(visibleTexts(root(home)).contains("Tara Iyer"));
        assertEquals("1", prefs().getString("active_status", ""));
    }

    /**
     * Fills both fields and clicks login on an activity the test already holds, unlike
     * submitLogin, which yields an intent to open.
     */
    private static void submit(Login login, String email, String password) {
        ((EditText) login.findViewById(R.id.edttxt_lgemail)).setText(email);
        ((EditText) login.findViewById(R.id.edttxt_lgpswd)).setText(password);
        login.findViewById(R.id.btn_lglogin).performClick();
    }

    private static SharedPreferences prefs() {
        // Uses the default preferences file of the Robolectric application, so each read sees the
        // current stored values.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}
