/*
 * Drives customer sign-up under Robolectric and checks both the screens and the account held by
 * the backend reached through backend(). The main test walks Splash, Login, Registration, Otp and
 * HomePage in order. Each activity is built from the intent the previous one started, and
 * waitForNext fails if that intent names another class. Small helpers type into fields, fill the
 * whole form, submit a code and wait for the state spinner to load. Refusals are read from toast
 * text or from EditText errors. Asynchronous outcomes are awaited with waitUntil rather than
 * asserted at once.
 */
package com.gartelor.ahasolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import com.evotarsolar.app.R;
import com.gartelor.ahasolar.backend.Store;
import com.gartelor.ahasolar.fragments.StartEstimationHomeFragment;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Customer sign-up, terms page, OTP check: Login -> Registration -> Otp -> HomePage. */
public class RegistrationTest extends UiTest {

    @Test
    public void customerSignsUpVerifiesOtpAndLandsOnHome() {
        // Location and camera permissions are granted on the application shadow before any
        // activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Login is built from the intent the splash started, not a fresh one, so any extras the
        // splash adds reach it.
        Activity login = Robolectric.buildActivity(Login.class, waitForNext(splash, Login.class)).setup().get();
        login.findViewById(R.id.txtRegistration).performClick();
        Registration registration = openRegistration(waitForNext(login, Registration.class));

        // The state name must equal one of the spinner's items exactly, or fill leaves the
        // selection unchanged.
        fill(registration, "Asha Patel", "asha@example.com", "secret7", "9876500001", "Rajasthan", true);
        registration.findViewById(R.id.btnRegister).performClick();
        Intent otpIntent = waitForNext(registration, Otp.class);
        // The account is read straight from the store. This shows that the form values were saved
        // and that the chosen state name maps to the stored stateId.
        Store.User user = backend().store().userByEmail("asha@example.com");
        assertNotNull("the stand-in has no account for the sign-up", user);
        assertEquals("Rajasthan", backend().store().states.get(user.stateId));
        assertEquals("9876500001", user.mobile);
        // The first code is looked up by mobile number, while the resent code is looked up by
        // e-mail.
        String firstOtp = backend().lastOtp("9876500001");

        Otp otp = Robolectric.buildActivity(Otp.class, otpIntent).setup().get();
        // Picks a code that cannot be the real one: if the sent code happens to be 111111, 222222
        // is used instead.
        String wrong = firstOtp.equals("111111") ? "222222" : "111111";
        submitOtp(otp, wrong);
        waitUntil("the wrong OTP to be refused", () -> "Invalid OTP.".equals(ShadowToast.getTextOfLatestToast()));

        View resend = otp.findViewById(R.id.txtResend);
        // Moves the main looper clock 61 seconds ahead; after that the resend link is expected to
        // be visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        waitUntil("a new OTP to be sent", () -> "A new OTP has been sent.".equals(ShadowToast.getTextOfLatestToast()));
        String newOtp = backend().lastOtp("asha@example.com");
        assertTrue("resend sent no new code", newOtp != null && !newOtp.equals(firstOtp));

        // Clears recorded toasts so the next wait for "Invalid OTP." cannot be met by the earlier
        // toast with the same text.
        ShadowToast.reset();
        // The first code must now be refused, so a resend has to replace the earlier code, not add
        // a second one.
        submitOtp(otp, firstOtp);
        waitUntil("the old OTP to be refused", () -> "Invalid OTP.".equals(ShadowToast.getTextOfLatestToast()));
        submitOtp(otp, newOtp);
        HomePage home = Robolectric.buildActivity(HomePage.class, waitForNext(otp, HomePage.class)).setup().get();
        settle();
        // user is the object fetched before verification, so this only passes if the backend sets
        // active on that same object.
        assertTrue("the account is not active after the OTP", user.active);
        assertTrue(shown(home, R.id.container) instanceof StartEstimationHomeFragment);
        assertTrue(visibleTexts(root(home)).contains("Asha Patel"));
    }

    @Test
    public void termsLinkShowsTheTermsPage() {
        Registration registration = openRegistration(new Intent());
        registration.findViewById(R.id.txtTermsLink).performClick();
        // Robolectric does not launch the terms screen; its intent is taken from the shadow and
        // the activity is built by hand.
        Intent terms = shadowOf(registration).getNextStartedActivity();
        assertEquals(TermsCondition.class.getName(), terms.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(TermsCondition.class, terms).setup().get();
        WebView web = page.findViewById(R.id.webview_terms_condition);
        assertEquals("http://vendor.example/terms", shadowOf(web).getLastLoadedUrl());
        // Opening the terms must leave the sign-up form open underneath.
        assertFalse("the sign-up form closed", registration.isFinishing());
    }

    @Test
    public void registrationRefusesIncompleteOrInvalidInput() {
        Registration r = openRegistration(new Intent());
        // The account count is taken before any attempt, so the end of the test can show that no
        // attempt created one.
        int accounts = backend().store().users().size();

        // Each call leaves exactly one field empty or too short and expects that field's error.
        // "12345" has five characters, below the six-character minimum, and "98765" has five
        // digits, not ten.
        assertFieldError(r, R.id.edttxt_fullname, "Please Enter Full Name", "", "b@example.com", "secret7", "9876500002");
        assertFieldError(r, R.id.edttxt_email, "Please Enter Email", "Bina Shah", "", "secret7", "9876500002");
        assertFieldError(r, R.id.edttxt_password, "Please Enter Password", "Bina Shah", "b@example.com", "", "9876500002");
        assertFieldError(r, R.id.edttxt_password, "Minimum 6 Charactors Required", "Bina Shah", "b@example.com", "12345", "9876500002");
        assertFieldError(r, R.id.edttxt_phoneno, "Please Enter Mobile Number", "Bina Shah", "b@example.com", "secret7", "");
        assertFieldError(r, R.id.edttxt_phoneno, "Please Enter 10 Digit Mobile Number", "Bina Shah", "b@example.com", "secret7", "98765");

        // Every field is valid here but the terms box is unchecked; this refusal comes as a toast,
        // not as a field error.
        fill(r, "Bina Shah", "b@example.com", "secret7", "9876500002", "Gujarat", false);
        r.findViewById(R.id.btnRegister).performClick();
        assertEquals("Please accept Terms & Conditions", ShadowToast.getTextOfLatestToast());

        // An e-mail without "@" gets past the field checks and is refused later by a toast, so the
        // test waits for it.
        fill(r, "Bina Shah", "bina.example.com", "secret7", "9876500002", "Gujarat", true);
        r.findViewById(R.id.btnRegister).performClick();
        waitUntil("the bad e-mail to be refused",
                () -> "Please enter a valid e-mail address.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(r).getNextStartedActivity());
        assertEquals(accounts, backend().store().users().size());
    }

    @Test
    public void otpScreenRefusesEmptyAndShortCodes() {
        // An empty intent is enough, because empty or short codes are refused before anything uses
        // the intent's data.
        Otp otp = Robolectric.buildActivity(Otp.class, new Intent()).setup().get();
        EditText code = otp.findViewById(R.id.edttxt_otp);
        submitOtp(otp, "");
        assertEquals("Please Enter OTP", String.valueOf(code.getError()));
        submitOtp(otp, "123");
        assertEquals("Please Enter Valid OTP", String.valueOf(code.getError()));
        settle();
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    /**
     * Blocks until the state spinner has an adapter with more than one entry; fill depends on
     * those entries to pick a state.
     */
    private static Registration openRegistration(Intent intent) {
        Registration registration = Robolectric.buildActivity(Registration.class, intent).setup().get();
        Spinner states = registration.findViewById(R.id.dropdown_state_regisrter);
        waitUntil("the state list", () -> states.getAdapter() != null && states.getAdapter().getCount() > 1);
        return registration;
    }

    /**
     * Selection scans every item, so when several items match, the last one wins. settle lets the
     * selection handlers run before the terms box is set.
     */
    private static void fill(Registration r, String name, String email, String pass, String mobile, String state,
                             boolean acceptTerms) {
        type(r, R.id.edttxt_fullname, name);
        type(r, R.id.edttxt_email, email);
        type(r, R.id.edttxt_password, pass);
        type(r, R.id.edttxt_phoneno, mobile);
        Spinner states = r.findViewById(R.id.dropdown_state_regisrter);
        for (int i = 0; i < states.getAdapter().getCount(); i++)
            if (state.equals(states.getAdapter().getItem(i)))
                states.setSelection(i);
        settle();
        ((CheckBox) r.findViewById(R.id.chkTerms)).setChecked(acceptTerms);
    }

    private static void assertFieldError(Registration r, int field, String error, String name, String email,
                                         String pass, String mobile) {
        // Gujarat and accepted terms are fixed here so that only the field under test can fail.
        fill(r, name, email, pass, mobile, "Gujarat", true);
        r.findViewById(R.id.btnRegister).performClick();
        // String.valueOf turns a missing error into "null", which fails against the expected text.
        // The error is then cleared so the next call cannot read a stale one.
        assertEquals(error, String.valueOf(((EditText) r.findViewById(field)).getError()));
        ((EditText) r.findViewById(field)).setError(null);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void submitOtp(Otp otp, String code) {
        type(otp, R.id.edttxt_otp, code);
        otp.findViewById(R.id.btn_submit).performClick();
    }

    /**
     * nextStarted comes from UiTest. The class check stops a wrong screen from being built
     * silently from this intent.
     */
    private static Intent waitForNext(Activity from, Class<?> to) {
        Intent intent = nextStarted(from);
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
