package com.gartelor.ahasolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.evotarsolar.app.R;
import com.gartelor.ahasolar.fragments.StartEstimationHomeFragment;
import com.gartelor.ahasolar.professional.ProfessionalHomeFragment;
import io.paperdb.Paper;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** AUTH-2 login with e-mail and password, routed by account kind; AUTH-8 customer logout from the drawer. */
public class LoginTest extends UiTest {

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void customerLogsInToHomeScreen() {
        backend().createCustomer("asha.login@example.com", "sunshine1", "Asha Patel", "9123401001");
        HomePage home = open(logIn("asha.login@example.com", "sunshine1"), HomePage.class);
        assertTrue(shown(home, R.id.container) instanceof StartEstimationHomeFragment);
        assertTrue(shown(home, R.id.container).isVisible());
        assertTrue(visibleTexts(root(home)).contains("Asha Patel"));
        assertEquals("false", prefs().getString("is_installer", ""));
    }

    @Test
    public void installerLogsInToProfessionalHome() {
        backend().createInstaller("ravi.login@example.com", "panels22", "Ravi Solar", "9123401002");
        ProfessionalHomePage home = open(logIn("ravi.login@example.com", "panels22"), ProfessionalHomePage.class);
        assertTrue(shown(home, R.id.container) instanceof ProfessionalHomeFragment);
        assertTrue(shown(home, R.id.container).isVisible());
        assertEquals("true", prefs().getString("is_installer", ""));
    }

    @Test
    public void customerLogsOutFromDrawer() {
        backend().createCustomer("meena.login@example.com", "rooftop9", "Meena Shah", "9123401003");
        HomePage home = open(logIn("meena.login@example.com", "rooftop9"), HomePage.class);
        assertTrue(!prefs().getString("cus_id", "").isEmpty());
        assertNotNull(Paper.book().read("login_response"));
        home.findViewById(R.id.homeDrwrIcon).performClick();
        settle();
        ListView drawer = home.findViewById(R.id.drawer_list);
        View logout = row(drawer, home.getString(R.string.drwr_logout));
        drawer.performItemClick(logout, drawer.getPositionForView(logout), 0);
        settle();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals("", prefs().getString("cus_id", ""));
        assertEquals("", prefs().getString("pass", ""));
        assertNull(Paper.book().read("login_response"));
        Login login = Robolectric.buildActivity(Login.class, next).setup().get();
        assertTrue(visibleTexts(root(login)).contains("[Email]"));
    }

    @Test
    public void loginRefusesMissingOrWrongCredentials() {
        backend().createCustomer("kiran.login@example.com", "correct77", "Kiran Rao", "9123401004");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        EditText email = login.findViewById(R.id.edttxt_lgemail);
        EditText pass = login.findViewById(R.id.edttxt_lgpswd);

        submit(login, "", "correct77");
        assertEquals("Please Enter Email", String.valueOf(email.getError()));
        submit(login, "kiran.login@example.com", "");
        assertEquals("Please Enter Password", String.valueOf(pass.getError()));

        submit(login, "kiran.login.example.com", "correct77");
        waitUntil("the refusal of a bad e-mail", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid email or password.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        submit(login, "kiran.login@example.com", "wrong-pass");
        waitUntil("the refusal of a wrong password", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid email or password.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", prefs().getString("cus_id", ""));
    }

    /** Types the credentials into Login, taps the login button and returns the screen Login opens. */
    private Intent logIn(String email, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        submit(login, email, password);
        waitUntil("Login to open the next screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    private static void submit(Login login, String email, String password) {
        ((EditText) login.findViewById(R.id.edttxt_lgemail)).setText(email);
        ((EditText) login.findViewById(R.id.edttxt_lgpswd)).setText(password);
        login.findViewById(R.id.btn_lglogin).performClick();
    }

    private static <T extends FragmentActivity> T open(Intent next, Class<T> expected) {
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        settle();
        return activity;
    }

    /** Scrolls the drawer list to the row with the title, as a user would, and returns that row. */
    private static View row(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView text = list.getAdapter().getView(i, null, list).findViewById(R.id.drwr_txt);
            if (title.contentEquals(text.getText())) {
                list.setSelection(i);
                settle();
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no drawer row " + title);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}
