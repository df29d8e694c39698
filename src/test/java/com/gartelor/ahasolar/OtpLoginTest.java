/*
 * Drives the OTP login screens under Robolectric, starting from the Login activity: it sends an
 * OTP for a mobile number, reads the code back through backend().lastOtp, types it, and checks
 * which activity starts next. The helpers build on each other. otpScreen opens LoginUsingOTP, and
 * sendOtp fills the number and waits for the mobile panel to hide. verify types a code and taps
 * verify, and logInWithOtp chains these and opens the resulting HomePage. Each toast check follows
 * a ShadowToast reset, so only the answer to the latest tap is read. receiveSms and deliverPdu
 * broadcast raw PDUs to check that an incoming SMS fills the application OTP field.
 */
package com.gartelor.ahasolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.evotarsolar.app.R;
import com.gartelor.ahasolar.activity.LoginUsingOTP;
import com.gartelor.ahasolar.fragments.StartEstimationHomeFragment;
import com.gartelor.ahasolar.professional.OtpFragment;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login with a mobile number and an OTP; an incoming SMS fills the application OTP field. */
public class OtpLoginTest extends UiTest {

    @Before
    public void grantPermissions() {
        grantAppPermissions();
    }

    @Test
    public void customerLogsInWithMobileOtp() {
        backend().createCustomer("nisha@example.com", "sunrise12", "Nisha Verma", "9876530001");
        // logInWithOtp has already checked that the login screen finished and opened HomePage, so
        // here only the home content is checked: the estimation fragment and the name the customer
        // was created with.
        HomePage home = logInWithOtp("9876530001");
        assertTrue(shown(home, R.id.container) instanceof StartEstimationHomeFragment);
        assertTrue(visibleTexts(root(home)).contains("Nisha Verma"));
    }

    @Test
    public void resendAfterCountdownSendsNewOtp() {
        backend().createCustomer("arjun@example.com", "sunrise34", "Arjun Mehta", "9876530002");
        LoginUsingOTP screen = otpScreen();
        sendOtp(screen, "9876530002");
        String first = backend().lastOtp("9876530002");
        TextView resend = screen.findViewById(R.id.txtResend);

        // After 30 seconds of main-looper time the label must still be counting, somewhere from
        // 00:20 to 00:39, so the tap below lands inside the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(resend.getText().toString().matches("00:[23]\\d"));
        // Resetting first means a null latest toast proves that the tap showed nothing at all.
        ShadowToast.reset();
        resend.performClick();
        settle();
        assertNull("a tap during the countdown sends nothing", ShadowToast.getTextOfLatestToast());
        // An unchanged lastOtp shows that the tap during the countdown issued no new code.
        assertEquals(first, backend().lastOtp("9876530002"));

        // Another 31 seconds, 61 in all, runs the countdown out, so the label must read Resend and
        // a tap is accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("Resend", resend.getText().toString());
        resend.performClick();
        waitUntil("the resend answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("OTP sent to your mobile number.", ShadowToast.getTextOfLatestToast());
        String second = backend().lastOtp("9876530002");
        assertNotEquals(first, second);
        settle();
        // The resend restarts the countdown, so the label is back in the 00:xx or 01:xx form.
        assertTrue(resend.getText().toString().matches("0[01]:\\d\\d"));

        // Only the latest OTP is accepted: the first code must now be answered with Invalid OTP,
        // and the second one must still log in.
        verify(screen, first);
        waitUntil("the refusal of the replaced OTP", () -> "Invalid OTP.".equals(ShadowToast.getTextOfLatestToast()));
        verify(screen, second);
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity on the
        // next line still returns it.
        waitUntil("the home screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(HomePage.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otpTypedAfterASpaceFillsTheBoxesAndLogsIn() {
        backend().createCustomer("omkar@example.com", "sunrise90", "Omkar Joshi", "9876530005");
        LoginUsingOTP screen = otpScreen();
        sendOtp(screen, "9876530005");
        String otp = backend().lastOtp("9876530005");
        EditText field = screen.findViewById(R.id.edtOtp);
        // The field starts with a space and the digits are appended one at a time, as typing
        // would. The split into the six boxes must skip the space, so box 1 holds the first digit
        // and box 6 the sixth, which is substring(5) of a six-digit code.
        field.setText(" ");
        for (char digit : otp.toCharArray())
            field.append(String.valueOf(digit));
        assertEquals(otp.substring(0, 1), ((TextView) screen.findViewById(R.id.edtOtp1)).getText().toString());
        assertEquals(otp.substring(5), ((TextView) screen.findViewById(R.id.edtOtp6)).getText().toString());
        screen.findViewById(R.id.btnVerifyOtp).performClick();
        assertEquals(HomePage.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void badMobileOrOtpIsRefused() {
        backend().createCustomer("farah@example.com", "sunrise56", "Farah Khan", "9876530003");
        LoginUsingOTP screen = otpScreen();
        EditText mobile = screen.findViewById(R.id.etMobileNumber);
        View mobilePanel = screen.findViewById(R.id.llMobileNumberOtp);

        screen.findViewById(R.id.btnSendOtp).performClick();
        // An empty number is caught on the field itself before any request is made.
        assertEquals("Enter mobile number", String.valueOf(mobile.getError()));
        // A five-digit number gets a different field error and is also refused without a request.
        mobile.setText("98765");
        screen.findViewById(R.id.btnSendOtp).performClick();
        assertEquals("Please enter valid mobile number", String.valueOf(mobile.getError()));
        // A well-formed but unregistered number does reach the server. Its refusal comes as a
        // toast, and the mobile panel stays visible instead of giving way to the OTP panel.
        mobile.setText("9000000000");
        screen.findViewById(R.id.btnSendOtp).performClick();
        waitUntil("the refusal of an unknown number", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This mobile number is not registered.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, mobilePanel.getVisibility());

        sendOtp(screen, "9876530003");
        String otp = backend().lastOtp("9876530003");
        // A five-digit code is refused at once with a toast, which is why no waitUntil is needed
        // here.
        verify(screen, "12345");
        assertEquals("Please enter your OTP pin", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // The wrong code is chosen so it can never equal the real one: 111111 if the sent code
        // happens to be 000000, otherwise 000000.
        verify(screen, otp.equals("000000") ? "111111" : "000000");
        waitUntil("the refusal of a wrong OTP", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid OTP.", ShadowToast.getTextOfLatestToast());
        // After a wrong OTP no activity is started and the OTP screen stays open for another try.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void incomingSmsFillsApplicationOtp() throws Exception {
        backend().createCustomer("devika@example.com", "sunrise78", "Devika Rao", "9876530004");
        HomePage home = logInWithOtp("9876530004");
        // A submitted application gives My applications exactly one row, whose payment action
        // opens OtpFragment.
        submitApplication(customerEstimate("Devika Roof"), "55667788990", "102", "9876530004");
        openFromDrawer(home, home.getString(R.string.title_my_apps));
        waitUntil("my applications", () -> inShown(home, R.id.recycleApplications) != null
                && ((RecyclerView) inShown(home, R.id.recycleApplications)).getAdapter().getItemCount() == 1);
        itemAt(inShown(home, R.id.recycleApplications), 0).findViewById(R.id.txtPayment).performClick();
        waitUntil("the OTP screen", () -> shown(home, R.id.container) instanceof OtpFragment);
        EditText field = shown(home, R.id.container).getView().findViewById(R.id.edt_otp);

        // The code the app expects for this number is read so the SMS below can carry it.
        String otp = backend().lastOtp("9876530004");
        // A one-part SMS ending in the code must leave exactly that code in edt_otp.
        receiveSms("Dear customer, the OTP of your application is " + otp);
        assertEquals(otp, field.getText().toString());
        // Here the code appears only in the second PDU, so the app must read beyond the first
        // part. The field must end up holding 73190, replacing the earlier code.
        receiveSms("Dear customer, your rooftop solar application is saved.", "Its OTP is 73190");
        assertEquals("73190", field.getText().toString());
    }

    private static LoginUsingOTP otpScreen() {
        // setup drives the Login activity through create, start and resume, so its button is ready
        // to click.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.btnLoginUsingMobile).performClick();
        // The intent started by the mobile-login button is used to build the real LoginUsingOTP
        // screen.
        return openScreen(shadowOf(login).getNextStartedActivity(), LoginUsingOTP.class);
    }

    private static void sendOtp(LoginUsingOTP screen, String mobile) {
        // The toast is reset so later checks see only what follows this send.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.etMobileNumber)).setText(mobile);
        screen.findViewById(R.id.btnSendOtp).performClick();
        // The request answers asynchronously; the mobile panel turning GONE marks the switch to
        // the OTP panel.
        waitUntil("the OTP panel", () -> screen.findViewById(R.id.llMobileNumberOtp).getVisibility() == View.GONE);
        assertEquals(mobile, ((TextView) screen.findViewById(R.id.txtMobileNumber)).getText().toString());
        assertNotNull(backend().lastOtp(mobile));
    }

    private static void verify(LoginUsingOTP screen, String otp) {
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.edtOtp)).setText(otp);
        screen.findViewById(R.id.btnVerifyOtp).performClick();
    }

    /** Login, "login using mobile", the OTP the stand-in sent, and the home screen that opens. */
    private static HomePage logInWithOtp(String mobile) {
        LoginUsingOTP screen = otpScreen();
        sendOtp(screen, mobile);
        String otp = backend().lastOtp(mobile);
        verify(screen, otp);
        // The last box holding the sixth digit shows that the code was spread across the boxes
        // before verification.
        assertEquals(otp.substring(5), ((TextView) screen.findViewById(R.id.edtOtp6)).getText().toString());
        Intent next = nextStarted(screen);
        // The login screen must finish after starting home, so back does not return to it.
        assertTrue(screen.isFinishing());
        return openScreen(next, HomePage.class);
    }

    /** Delivers an SMS to the app as the system does: an SMS_RECEIVED broadcast with one PDU per part. */
    private static void receiveSms(String... parts) {
        // One PDU is built per part, in the order given, all from the same sender.
        Object[] pdus = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) {
            pdus[i] = deliverPdu("9198250001", parts[i]);
        }
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // pdus and format are the extras an SMS_RECEIVED intent carries, and
        // Telephony.Sms.Intents.getMessagesFromIntent reads them.
        sms.putExtra("pdus", pdus);
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // settle lets the broadcast receiver run before the caller checks the field.
        settle();
    }

    /** A 3GPP SMS-DELIVER PDU with a UCS-2 text. */
    private static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        // The sender length byte counts digits, not bytes.
        pdu.write(from.length());
        pdu.write(0x81);
        // Digits are packed two per byte, with the second digit in the high nibble, and an odd
        // count pads the last high nibble with 0xF. For example, 9198250001 becomes 0x19 0x89 0x52
        // 0x00 0x10, and 123 would become 0x21 0xF3.
        for (int i = 0; i < from.length(); i += 2) {
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | (from.charAt(i) - '0'));
        }
        pdu.write(0x00);
        pdu.write(0x08);
        byte[] time = {0x42, 0x50, 0x01, 0x21, 0x00, 0x00, 0x00};
        pdu.write(time, 0, time.length);
        // UTF-16BE takes two bytes per character. write keeps only the low eight bits of the
        // length, so the text must stay within 127 characters (254 bytes).
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }
}
