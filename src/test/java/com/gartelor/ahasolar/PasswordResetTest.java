/*
 * Walks the forgot-password flow through separate activities: Splash, Login, ForgotPassword, Otp,
 * NewPassword and finally HomePage. Each next activity is built from the intent the previous tap
 * started. The first test then logs in again from a fresh Login to show that the old password is
 * refused and the new one accepted. The second test checks each local field error and server
 * refusal along the way. The helpers type, next and refused keep the steps short: next taps and
 * opens the started screen of the expected class, and refused waits for a toast and asserts
 * nothing was started.
 */
package com.gartelor.ahasolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import com.evotarsolar.app.R;
import com.gartelor.ahasolar.fragments.StartEstimationHomeFragment;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Forgot password: e-mail, OTP, new password, then the automatic login. */
public class PasswordResetTest extends UiTest {

    @Before
    public void grantPermissions() {
        grantAppPermissions();
    }

    @Test
    public void customerResetsPasswordAndIsLoggedIn() {
        backend().createCustomer("leela@example.com", "oldpass11", "Leela Iyer", "9876540001");
        Otp otp = forgot(startAtLogin(), "leela@example.com");
        // The OTP recorded for the e-mail is the one the Otp screen must accept.
        type(otp, R.id.edttxt_otp, backend().lastOtp("leela@example.com"));
        NewPassword newPassword = next(otp, R.id.btn_submit, NewPassword.class);
        type(newPassword, R.id.edttxtNewPassword, "newpass22");
        type(newPassword, R.id.edttxtConfirmPassword, "newpass22");
        HomePage home = next(newPassword, R.id.btnContinue, HomePage.class);
        assertTrue(shown(home, R.id.container) instanceof StartEstimationHomeFragment);
        assertTrue(visibleTexts(root(home)).contains("Leela Iyer"));

        // A fresh Login is built directly, without Splash, to check the stored password by itself.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.edttxt_lgemail, "leela@example.com");
        type(login, R.id.edttxt_lgpswd, "oldpass11");
        // The reset makes the toast waited for below the answer to this login tap.
        ShadowToast.reset();
        login.findViewById(R.id.btn_lglogin).performClick();
        waitUntil("the refusal of the old password", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid email or password.", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edttxt_lgpswd, "newpass22");
        next(login, R.id.btn_lglogin, HomePage.class);
    }

    @Test
    public void unknownEmailWrongOtpAndBadPasswordsAreRefused() {
        backend().createCustomer("omar@example.com", "oldpass33", "Omar Sheikh", "9876540002");
        Login login = startAtLogin();
        login.findViewById(R.id.textview_forget_password).performClick();
        // ForgotPassword is built from the intent Login started, so it receives whatever extras
        // Login put on it.
        ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // An empty e-mail fails on the field before any request.
        forgot.findViewById(R.id.btn_fp).performClick();
        assertEquals("Please Enter Email", String.valueOf(((EditText) forgot.findViewById(R.id.edttxt_fpemail)).getError()));
        type(forgot, R.id.edttxt_fpemail, "nobody@example.com");
        refused(forgot, R.id.btn_fp, "This e-mail is not registered.");

        Otp otp = forgot(startAtLogin(), "omar@example.com");
        // A two-digit code is refused locally with a field error, not a toast.
        type(otp, R.id.edttxt_otp, "12");
        otp.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Enter Valid OTP", String.valueOf(((EditText) otp.findViewById(R.id.edttxt_otp)).getError()));
        String sent = backend().lastOtp("omar@example.com");
        // The wrong code is 111111 if the sent one is 000000, so it can never match.
        type(otp, R.id.edttxt_otp, sent.equals("000000") ? "111111" : "000000");
        refused(otp, R.id.btn_submit, "Invalid OTP.");

        // The real code is still accepted after one wrong attempt.
        type(otp, R.id.edttxt_otp, sent);
        NewPassword newPassword = next(otp, R.id.btn_submit, NewPassword.class);
        EditText pass = newPassword.findViewById(R.id.edttxtNewPassword);
        EditText confirm = newPassword.findViewById(R.id.edttxtConfirmPassword);
        // A five-character password fails the six-character minimum on the new-password field.
        type(newPassword, R.id.edttxtNewPassword, "short");
        type(newPassword, R.id.edttxtConfirmPassword, "short");
        newPassword.findViewById(R.id.btnContinue).performClick();
        assertEquals("Minimum 6 Charactors Required", String.valueOf(pass.getError()));
        // Passwords of valid length that differ put the error on the confirm field instead.
        type(newPassword, R.id.edttxtNewPassword, "newpass44");
        type(newPassword, R.id.edttxtConfirmPassword, "newpass45");
        newPassword.findViewById(R.id.btnContinue).performClick();
        assertEquals("Password Do Not Match", String.valueOf(confirm.getError()));
        // settle lets any pending work run, so the null check proves neither refusal started an
        // activity.
        settle();
        assertNull(shadowOf(newPassword).getNextStartedActivity());
    }

    /** Splash (which opens the session with the version check) up to the Login screen. */
    private static Login startAtLogin() {
        // Splash starts Login, so its started intent is opened as the Login screen.
        return openScreen(nextStarted(Robolectric.buildActivity(Splash.class).setup().get()), Login.class);
    }

    /** Login "forgot password", the e-mail, and the OTP screen that follows. */
    private static Otp forgot(Login login, String email) {
        login.findViewById(R.id.textview_forget_password).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPassword.class.getName(), next.getComponent().getClassName());
        ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class, next).setup().get();
        type(forgot, R.id.edttxt_fpemail, email);
        Otp otp = next(forgot, R.id.btn_fp, Otp.class);
        // The Otp activity carries from=forgot, which marks which flow it serves.
        assertEquals("forgot", otp.getIntent().getStringExtra("from"));
        return otp;
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Taps the button and opens the screen it starts, which must be of the expected class. */
    private static <T extends Activity> T next(Activity screen, int button, Class<T> expected) {
        screen.findViewById(button).performClick();
        return openScreen(nextStarted(screen), expected);
    }

    private static void refused(Activity screen, int button, String message) {
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        waitUntil("the refusal: " + message, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // Besides the toast, a refusal must start no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
