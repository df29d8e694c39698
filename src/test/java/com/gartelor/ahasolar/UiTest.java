/*
 * Gives Robolectric UI tests shared helpers: running the main looper while background work
 * finishes, finding views, list rows, dialogs and toasts by what they show, and calling the
 * backend's HTTP API directly to set up accounts, projects and documents. Screen helpers chain
 * together. The login helpers start Login, capture the intent it starts and build the next
 * activity from that intent. The list helpers measure and lay a list out at a fixed size so its
 * rows exist before they are read or clicked. Nearly every step that starts work is followed by
 * settle() or waitUntil(), so later lookups see its effect. HTTP helpers send the token the app
 * keeps in default shared preferences under "token", unless the caller passes another token.
 */
package com.gartelor.ahasolar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.gartelor.ahasolar.backend.Backend;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the tests: the backend stand-in, waiting for background calls, finding views by text. */
@RunWith(AppTestRunner.class)
public abstract class UiTest {
    /**
     * Returns the Backend held in AppTestRunner.BACKEND; every helper below reaches the server
     * through it.
     */
    protected static Backend backend() {
        return AppTestRunner.BACKEND;
    }

    /** Runs the main looper until the condition holds; background tasks (AsyncTask, OkHttp) run meanwhile. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is 20 seconds of wall-clock time, not looper time, because background
        // threads need real time to answer; that is why the loop also sleeps.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Drains the main-looper tasks already due before checking, so callbacks posted by
            // finished background work have run when the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Advances the main looper's clock by 50 ms so delayed posts can fire, then the real
            // sleep below gives other threads time to work.
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // The description ends up in the failure, e.g. "timed out waiting for the project list".
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Lets the app quiet down for a fixed time: ten rounds of idle plus a 30 ms sleep (about 300
     * ms), then a final idle. Unlike waitUntil it checks nothing, so it follows taps whose effect
     * needs no condition.
     */
    protected static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment shown in R.id.container of the host, or null. */
    protected static Fragment shown(FragmentActivity host, int containerId) {
        // Returns null when no fragment is added under that container id.
        return host.getSupportFragmentManager().findFragmentById(containerId);
    }

    /** The view with the id in the screen shown in R.id.container (screens opened over others leave those attached), else in the host. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T inShown(FragmentActivity host, int id) {
        // Always looks in R.id.container; fragments added under other ids are not searched.
        Fragment f = shown(host, com.evotarsolar.app.R.id.container);
        View v = f == null || f.getView() == null ? null : f.getView().findViewById(id);
        // The fallback to the whole activity also finds views of screens still attached beneath
        // the shown one, and views outside any fragment. The cast is unchecked, so a wrong T fails
        // only where the caller uses the result.
        return (T) (v != null ? v : host.findViewById(id));
    }

    /** Texts of the visible TextViews (buttons and fields included) under the root, in order. */
    protected static List<String> visibleTexts(View root) {
        // The walk is depth-first with each parent before its children, so the list follows the
        // view tree's order.
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE (INVISIBLE or GONE) hides its whole subtree, so its children
        // are not visited.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            // Text wins over hint. An empty field with hint Email is listed as "[Email]", and a
            // view with neither adds nothing.
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            } else if (hint != null && hint.length() > 0) {
                out.add("[" + hint + "]");
            }
        }
        // Only containers recurse; a TextView is not a ViewGroup.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /**
     * The decor view covers the whole window, action bar and content included, so
     * visibleTexts(root(a)) sees everything the activity draws.
     */
    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    // ---- installer project steps (ProposalTest, ProjectPaymentsTest) ----

    /** Signs an installer in through the Login screen (creating the account first) and returns its home. */
    protected static ProfessionalHomePage installerHome(String email, String name) {
        // The account is created only on first use, so repeated calls with the same email reuse
        // it.
        if (backend().store().userByEmail(email) == null) {
            // The mobile number is "98" plus eight digits taken from the email's hash. The % keeps
            // at most eight digits, abs drops the sign and %08d pads, so a hash of 1234 gives
            // "9800001234". The same email always yields the same number.
            backend().createInstaller(email, "panels22", name, "98" + String.format("%08d", Math.abs(email.hashCode() % 100000000)));
        }
        // setup() drives the activity through create, start and resume and makes it visible, so
        // the fields and the button exist.
        Login login = org.robolectric.Robolectric.buildActivity(Login.class).setup().get();
        ((android.widget.EditText) login.findViewById(com.evotarsolar.app.R.id.edttxt_lgemail)).setText(email);
        ((android.widget.EditText) login.findViewById(com.evotarsolar.app.R.id.edttxt_lgpswd)).setText("panels22");
        login.findViewById(com.evotarsolar.app.R.id.btn_lglogin).performClick();
        // Login opens its next screen only after its call answers, so this waits for a started
        // intent.
        waitUntil("Login to open the next screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, unlike the peek used in the
        // wait.
        android.content.Intent next = shadowOf(login).getNextStartedActivity();
        // The home is built from the intent Login started, so any extras Login put on it reach the
        // home.
        ProfessionalHomePage home = org.robolectric.Robolectric
                .buildActivity(ProfessionalHomePage.class, next).setup().get();
        settle();
        return home;
    }

    /** A residential estimate of the signed-in user, saved through the stand-in with the app's session token. */
    protected static int createProject(String name, int roofArea) throws Exception {
        // Only the name is URL-encoded; the other values are fixed and need no encoding.
        String form = "proj_name=" + java.net.URLEncoder.encode(name, "UTF-8")
                + "&c_type=3001&area_type=2001&roof_area=" + roofArea + "&bill=3000&hours=0";
        // Posts straight over HTTP to the backend's baseUrl, without going through any app screen.
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(backend().baseUrl() + "api/estimationUrl").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        // Sends the same value appToken() returns, or an empty string when no token is stored.
        http.setRequestProperty("token", android.preference.PreferenceManager.getDefaultSharedPreferences(
                org.robolectric.RuntimeEnvironment.getApplication()).getString("token", ""));
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (java.io.OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        // The \A delimiter makes Scanner return the whole body as one token.
        try (java.util.Scanner in = new java.util.Scanner(http.getInputStream(), "UTF-8")) {
            org.json.JSONObject answer = new org.json.JSONObject(in.useDelimiter("\\A").next());
            // Expects an answer shaped {"result":{"proj_id":n}}; any other shape makes
            // getJSONObject or getInt throw JSONException.
            return answer.getJSONObject("result").getInt("proj_id");
        }
    }

    /** Waits until no loading dialog is showing, i.e. the screen's background call has answered. */
    protected static void done() {
        // Settles first, so a dialog the screen is about to show is already up before the check
        // runs.
        settle();
        waitUntil("the call to finish", () -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // The call counts as done when the latest dialog is neither a showing LoadingDialog
            // nor a showing ProgressDialog. Only the latest dialog is checked, so an older one
            // behind it is ignored.
            return !(d instanceof com.gartelor.ahasolar.config.LoadingDialog && d.isShowing()) && !(d instanceof android.app.ProgressDialog && d.isShowing());
        });
        // A second settle lets the callbacks that closed the dialog finish updating the screen.
        settle();
    }

    /** Goes back screen by screen to the installer home. */
    protected static void backHome(FragmentActivity home) {
        // The project tile marks the home screen, so the loop stops as soon as it is found. It
        // stops after 10 presses anyway and then returns without failing.
        for (int i = 0; i < 10 && home.findViewById(com.evotarsolar.app.R.id.ll_pStartProjects) == null; i++) {
            home.onBackPressed();
            settle();
        }
    }

    /** From the home's project tile: taps the project's row, then the stage row of the hub; returns the stage screen. */
    protected static Fragment openStage(FragmentActivity home, int projectId, String stage) {
        // Assumes the home screen is showing, which backHome arranges.
        home.findViewById(com.evotarsolar.app.R.id.ll_pStartProjects).performClick();
        settle();
        androidx.recyclerview.widget.RecyclerView list = shown(home, com.evotarsolar.app.R.id.container).getView()
                .findViewById(com.evotarsolar.app.R.id.recyclerProjects);
        // The list is filled by a background call, so this waits for at least one row.
        waitUntil("the project list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        settle();
        // Rows are matched by "PRJ" plus the id, so project 57 is the row showing PRJ57.
        tapListRow(list, com.evotarsolar.app.R.id.tvSrn, "PRJ" + projectId);
        settle();
        androidx.recyclerview.widget.RecyclerView stages = shown(home, com.evotarsolar.app.R.id.container).getView()
                .findViewById(com.evotarsolar.app.R.id.recyclerProjectStages);
        tapListRow(stages, com.evotarsolar.app.R.id.txtInsName, stage);
        settle();
        // Whatever the container shows now is the stage screen the row opened.
        return shown(home, com.evotarsolar.app.R.id.container);
    }

    /** Scrolls the list row by row to the row whose view titleId shows the title, and taps it. */
    protected static View tapListRow(androidx.recyclerview.widget.RecyclerView list, int titleId, String title) {
        // Each position is scrolled to, measured and laid out at 480x2400 so its view holder is
        // created. A position still without a holder is skipped.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2400);
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                continue;
            }
            View row = holder.itemView;
            // contentEquals compares the title with the row's CharSequence text. The match is
            // exact and case-sensitive, and the first matching row is tapped.
            if (title.contentEquals(((TextView) row.findViewById(titleId)).getText())) {
                row.performClick();
                return row;
            }
        }
        // Fails when no laid-out row showed the title.
        throw new AssertionError("no row " + title);
    }

    /** Taps a date field and sets the date in the picker it opens. */
    protected static void pickDate(View field, int year, int month, int day) {
        // The tap must open a DatePickerDialog; if the latest dialog is of another kind, the cast
        // below fails.
        field.performClick();
        settle();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The month argument is 1-based and the picker's is 0-based, so month 3 is passed as 2,
        // which the picker reads as the third month.
        picker.updateDate(year, month - 1, day);
        // The positive button hands the date to the field's listener, as a user's OK would.
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The message of the alert dialog shown last (framework or appcompat). */
    protected static String alertMessage() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // An appcompat dialog is read from its android.R.id.message view. A framework alert is
        // read through ShadowAlertDialog.
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        }
        // Returns null when no framework alert has been shown.
        return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Sets the text directly, without key events; any TextWatchers still run because setText
     * notifies them.
     */
    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Picks the spinner entry (under root) whose row shows the text, as a user would from its drop-down. */
    protected static void choose(View root, int spinnerId, String text) {
        // Each entry's view is built afresh with getView(i, null, spinner) and searched with
        // visibleTexts, so the text may sit in any visible TextView of the row. The first matching
        // entry is chosen.
        android.widget.Spinner spinner = root.findViewById(spinnerId);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (visibleTexts(spinner.getAdapter().getView(i, null, spinner)).contains(text)) {
                // settle lets the spinner's selection listener, and anything it starts, run.
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        // The failure names the spinner by its resource entry name.
        throw new AssertionError("no entry " + text + " in " + spinner.getResources().getResourceEntryName(spinnerId));
    }

    /** Scrolls the list row by row to the row whose view titleId shows the title, without tapping it. */
    protected static View listRow(androidx.recyclerview.widget.RecyclerView list, int titleId, String title) {
        // Works like tapListRow but lays out at 480x800 and reads rows that have no holder in the
        // list.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                // When the laid-out list has no holder for position i, a detached holder is
                // created and bound so its text can still be read. A row returned this way is not
                // part of the list.
                holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
                list.getAdapter().bindViewHolder(holder, i);
            }
            if (title.contentEquals(((TextView) holder.itemView.findViewById(titleId)).getText())) {
                // Returns the row without clicking it.
                return holder.itemView;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Scrolls the list down page by page, as a user would, until a row shows the text in its view textId; returns that position. */
    protected static int scrollToRow(android.widget.ListView list, int textId, String text) {
        // Tries at most 50 pages, and each page scans every row the adapter holds so far.
        for (int page = 0; page < 50; page++) {
            int count = list.getAdapter().getCount();
            for (int i = 0; i < count; i++) {
                // Every row is built afresh (convertView null) only to read its text, so it need
                // not be on screen.
                TextView t = list.getAdapter().getView(i, null, list).findViewById(textId);
                if (t != null && text.contentEquals(t.getText()))
                    return i;
            }
            // Selecting the last row and laying out at 1080x400 brings the list's end into view,
            // as a user's scrolling would. The wait then needs the adapter's count to grow past
            // count, and it fails after 20 s if no further page arrives.
            list.setSelection(count - 1);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 400);
            // count is fixed for this page, which lets the lambda capture it.
            waitUntil("the next page of the list", () -> list.getAdapter().getCount() > count);
        }
        throw new AssertionError("no row " + text);
    }

    /** waitUntil, telling the last toast when it times out. */
    protected static void await(String what, java.util.function.BooleanSupplier condition) {
        try {
            // Only the timeout's AssertionError is rewritten: its message gains the latest toast
            // text, or "null" when there was none.
            waitUntil(what, condition);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " (last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")");
        }
    }

    /**
     * The token the app keeps in its default shared preferences under "token"; an empty string
     * when none is stored.
     */
    protected static String appToken() {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .getString("token", "");
    }

    /** Posts a form to the stand-in as the app would, with the session token; returns the JSON answer. */
    protected static org.json.JSONObject apiPost(String token, String endpoint, String form) throws Exception {
        // The endpoint follows "api/", so "sendQuery" posts to baseUrl + "api/sendQuery". The form
        // must already be URL-encoded.
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(backend().baseUrl() + "api/" + endpoint).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("token", token);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (java.io.OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        // Reads the whole body as one string. For an HTTP error status,
        // HttpURLConnection.getInputStream throws IOException.
        try (java.util.Scanner in = new java.util.Scanner(http.getInputStream(), "UTF-8")) {
            return new org.json.JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** Signs the account in on the stand-in under a fresh token (as another phone would). */
    protected static String tokenOf(com.gartelor.ahasolar.backend.Store.User user) throws Exception {
        // The token is built from the user id and nanoTime, e.g. "t7x" followed by the clock
        // value. Two calls for the same user therefore get different tokens, and the app's stored
        // token is not touched.
        String token = "t" + user.id + "x" + System.nanoTime();
        // The new token travels in the LOGIN call's header; later apiPost calls with it act as
        // this user. The email goes into the form unencoded.
        org.json.JSONObject answer = apiPost(token, "LOGIN", "email=" + user.email + "&pass=panels22");
        // The full JSON answer becomes the failure message when its type is not "ok".
        org.junit.Assert.assertEquals(answer.toString(), "ok", answer.getString("type"));
        return token;
    }

    protected static String customerToken(String email, String name, String mobile) throws Exception {
        // Creates the customer, then signs it in once through tokenOf; the app's own session stays
        // as it was.
        return tokenOf(backend().createCustomer(email, "panels22", name, mobile));
    }

    /** A customer's estimate sent to the installer ("contact installers"); returns the project id. */
    protected static int sendLead(String customerToken, String name, com.gartelor.ahasolar.backend.Store.User installer) throws Exception {
        // Only spaces become '+'; every other character of the name is sent as it is.
        org.json.JSONObject estimate = apiPost(customerToken, "estimationUrl", "proj_name=" + name.replace(' ', '+')
                + "&c_type=3001&area_type=2001&roof_area=40&bill=3000&hours=0");
        int id = estimate.getJSONObject("result").getInt("proj_id");
        // The lead ties the new estimate to the installer through their ids.
        org.json.JSONObject sent = apiPost(customerToken, "sendQuery", "proj_id=" + id + "&installer_id=" + installer.id);
        org.junit.Assert.assertEquals(sent.toString(), "ok", sent.getString("type"));
        return id;
    }

    /** A new account that joins the owner's company with its link code (a seat is added first). */
    protected static com.gartelor.ahasolar.backend.Store.User coworkerOf(com.gartelor.ahasolar.backend.Store.User owner, String email, String name, String mobile) throws Exception {
        // The coworker starts as a customer account, signed in under its own token.
        com.gartelor.ahasolar.backend.Store.User mate = backend().createCustomer(email, "panels22", name, mobile);
        String mateToken = tokenOf(mate);
        // Runs before the owner's company is looked up in customers().companies; its answer is not
        // checked.
        apiPost(mateToken, "companySearch", "query=");
        // Adds one seat to each company whose ownerId is the owner's, directly in the backend's
        // data, so the join below has room.
        for (com.gartelor.ahasolar.backend.CustomerEndpoints.Company c : backend().customers().companies)
            if (c.ownerId == owner.id)
                c.seats++;
        // Joins with the code that CustomerEndpoints.referralCode computes for the owner.
        org.json.JSONObject joined = apiPost(mateToken, "registration", "code=" + com.gartelor.ahasolar.backend.CustomerEndpoints.referralCode(owner));
        org.junit.Assert.assertEquals(joined.toString(), "ok", joined.getString("type"));
        return mate;
    }

    // ---- steps of several classes ----

    /** Grants the permissions the app asks for at start, and the further ones given. */
    protected static void grantAppPermissions(String... more) {
        // Grants the location, camera and storage permissions plus any extra ones given.
        // Permissions are only granted, never revoked, and the grant goes to the application.
        List<String> all = new ArrayList<>(java.util.Arrays.asList(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE));
        all.addAll(java.util.Arrays.asList(more));
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(all.toArray(new String[0]));
    }

    /** Sets the network the app sees as connected (wifi) or gone. */
    protected static void setOnline(boolean online) {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null network info makes the app see no active network; online sets a connected wifi
        // network.
        shadowOf(manager).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
    }

    /** Types the credentials into Login, taps its login button and returns the intent of the screen Login opens. */
    protected static android.content.Intent submitLogin(String email, String password) {
        // Builds a fresh Login on every call and types the password as given, so wrong passwords
        // can be tried. It still waits for a started screen, so a login that opens nothing times
        // out.
        Login login = org.robolectric.Robolectric.buildActivity(Login.class).setup().get();
        ((android.widget.EditText) login.findViewById(com.evotarsolar.app.R.id.edttxt_lgemail)).setText(email);
        ((android.widget.EditText) login.findViewById(com.evotarsolar.app.R.id.edttxt_lgpswd)).setText(password);
        login.findViewById(com.evotarsolar.app.R.id.btn_lglogin).performClick();
        return nextStarted(login);
    }

    /** Waits until the screen starts another one and returns the intent it started. */
    protected static android.content.Intent nextStarted(Activity from) {
        // Waits for any started activity, not a particular one.
        waitUntil(from.getClass().getSimpleName() + " to open the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        // Consumes the intent, so the next call sees the screen started after it.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Starts the screen the intent names once it is the expected one. */
    protected static <T extends Activity> T openScreen(android.content.Intent next, Class<T> expected) {
        org.junit.Assert.assertNotNull(next);
        // Compares full class names, so the intent must name its component explicitly.
        org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
        // The activity is built from the intent, so its extras reach it.
        T activity = org.robolectric.Robolectric.buildActivity(expected, next).setup().get();
        settle();
        return activity;
    }

    /** Creates the customer, signs it in through the Login screen and returns its home, with no toast left. */
    protected static HomePage customerHome(String email, String password, String name, String mobile) {
        // Unlike installerHome, this always creates the account first.
        backend().createCustomer(email, password, name, mobile);
        HomePage home = openScreen(submitLogin(email, password), HomePage.class);
        // Clears toasts from the login flow, so later awaitToast checks see only new ones.
        org.robolectric.shadows.ShadowToast.reset();
        return home;
    }

    /** Opens the drawer and taps the row with the title, as a user would. */
    protected static void openFromDrawer(FragmentActivity home, String title) {
        // Opens the drawer by tapping its icon, then reads the rows of drawer_list.
        home.findViewById(com.evotarsolar.app.R.id.homeDrwrIcon).performClick();
        settle();
        android.widget.ListView drawer = home.findViewById(com.evotarsolar.app.R.id.drawer_list);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++)
            if (title.equalsIgnoreCase(((TextView) drawer.getAdapter().getView(i, null, drawer).findViewById(com.evotarsolar.app.R.id.drwr_txt)).getText().toString())) {
                // Selecting the row scrolls it into view, so i minus the first visible position is
                // a laid-out child; row 9 with first visible 4 is child 5.
                drawer.setSelection(i);
                settle();
                // performItemClick runs the list's OnItemClickListener as a tap would.
                drawer.performItemClick(drawer.getChildAt(i - drawer.getFirstVisiblePosition()), i, 0);
                settle();
                return;
            }
        throw new AssertionError("no drawer row " + title);
    }

    /** The list of the screen once the screen shows it with at least the rows asked for. */
    protected static android.widget.ListView listShown(FragmentActivity home, Class<? extends Fragment> screen, int listId, int rows) {
        // The wait needs three things: an instance of the given screen in the container, the list
        // with an adapter, and at least the asked rows. inShown is called again on each poll
        // because the fragment may be replaced.
        waitUntil(screen.getSimpleName() + " rows", () -> screen.isInstance(shown(home, com.evotarsolar.app.R.id.container))
                && inShown(home, listId) != null && ((android.widget.ListView) inShown(home, listId)).getAdapter() != null
                && ((android.widget.ListView) inShown(home, listId)).getAdapter().getCount() >= rows);
        settle();
        return inShown(home, listId);
    }

    /** The row at the position of the laid-out list. */
    protected static View listItem(android.widget.ListView list, int position) {
        // A height of AT_MOST 4000 lets the list lay out as many rows as fit in 4000 px, so rows
        // further down can be reached without scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // The child index is the position minus the first visible position; a row outside the
        // laid-out part is null and fails the assertion.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        org.junit.Assert.assertNotNull(row);
        return row;
    }

    /** The row view at the position of the recycler, scrolled into view. */
    protected static View itemAt(androidx.recyclerview.widget.RecyclerView list, int position) {
        // Scrolls, measures and lays out at 480x2400 so the holder for the position exists before
        // it is read.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The customer's project at the row of My Projects (opened from the drawer if not shown), once its detail shows. */
    protected static com.gartelor.ahasolar.fragments.ProjectDetailFragment openProjectDetail(HomePage home, int row) {
        // Opens My Projects through the drawer only when another screen is shown, using the app's
        // own title string for the drawer row.
        if (!(shown(home, com.evotarsolar.app.R.id.container) instanceof com.gartelor.ahasolar.fragments.MyProjectsFragment))
            openFromDrawer(home, home.getString(com.evotarsolar.app.R.string.drwr_my_projects));
        // row is zero-based, so row + 1 rows must be loaded; row 2 waits for three.
        android.widget.ListView list = listShown(home, com.gartelor.ahasolar.fragments.MyProjectsFragment.class, com.evotarsolar.app.R.id.listmyProjects, row + 1);
        list.performItemClick(listItem(list, row), row, 0);
        // The detail counts as shown when the detail fragment is in the container and its
        // installer name text is non-empty.
        waitUntil("the project detail", () -> shown(home, com.evotarsolar.app.R.id.container) instanceof com.gartelor.ahasolar.fragments.ProjectDetailFragment
                && ((TextView) inShown(home, com.evotarsolar.app.R.id.textView_installer_name)).length() > 0);
        return (com.gartelor.ahasolar.fragments.ProjectDetailFragment) shown(home, com.evotarsolar.app.R.id.container);
    }

    /** Taps a button of the dialog shown last and lets the call it starts finish. */
    protected static void answerDialog(int which) {
        // Settles first, so the dialog is up before it is read.
        settle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        org.junit.Assert.assertNotNull(dialog);
        // which is a DialogInterface button constant such as BUTTON_POSITIVE. Appcompat and
        // framework alerts are separate classes, each with its own getButton.
        if (dialog instanceof androidx.appcompat.app.AlertDialog)
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        else
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        settle();
    }

    /** Waits until the latest toast shows the text. */
    protected static void awaitToast(String text) {
        try {
            // Exact, case-sensitive match on the latest toast only; an earlier toast with the same
            // text does not count.
            waitUntil("the message " + text, () -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; last message: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
    }

    /** Takes the gateway screen the host opened, pays there (marked paid at the billing stand-in first if asked), hands the result back. */
    protected static int payAtGateway(FragmentActivity host, boolean markPaid) {
        // The gateway screen is recognised by its class name.
        String payu = com.gartelor.ahasolar.activity.PayUPaymentActivity.class.getName();
        waitUntil("the payment screen", () -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next;
            // On each poll, start-for-result intents aimed elsewhere are taken off the queue and
            // dropped, so the intent left at the head is the gateway's.
            while ((next = shadowOf(host).peekNextStartedActivityForResult()) != null
                    && !payu.equals(next.intent.getComponent().getClassName()))
                shadowOf(host).getNextStartedActivityForResult();
            return next != null;
        });
        // This call removes the gateway intent that the peek found.
        org.robolectric.shadows.ShadowActivity.IntentForResult start = shadowOf(host).getNextStartedActivityForResult();
        com.gartelor.ahasolar.activity.PayUPaymentActivity gateway = org.robolectric.Robolectric
                .buildActivity(com.gartelor.ahasolar.activity.PayUPaymentActivity.class, start.intent).setup().get();
        @SuppressWarnings("unchecked")
        String txnId = ((java.util.Map<String, String>) start.intent.getSerializableExtra("params")).get("txnid");
        if (markPaid)
            backend().setPaid(txnId, true);
        gateway.findViewById(com.evotarsolar.app.R.id.btnPaymentPay).performClick();
        // The gateway finishes once it has its answer, and by then its result code and data are
        // set.
        waitUntil("the gateway answer", gateway::isFinishing);
        // Clears the gateway's toasts, so checks after payment see only the host's messages.
        org.robolectric.shadows.ShadowToast.reset();
        // Hands the gateway's result back to the host as onActivityResult would, keyed by the
        // original intent so the request code matches.
        shadowOf(host).receiveResult(start.intent, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        settle();
        // Returns the gateway's result code, e.g. Activity.RESULT_OK.
        return shadowOf(gateway).getResultCode();
    }

    /** Posts the keys and values under the session token; checks the stand-in answered ok and returns its answer. */
    protected static org.json.JSONObject apiCall(String token, String endpoint, String... keysAndValues) throws Exception {
        // Keys and values alternate. A trailing key without a value is dropped, because the loop
        // needs i + 1 in range. ("proj_id","5","note","a b") gives proj_id=5&note=a+b; keys are
        // not encoded.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2)
            form.append(form.length() == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(java.net.URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        org.json.JSONObject answer = apiPost(token, endpoint, form.toString());
        // Unlike apiPost, this fails the test on any answer whose type is not "ok".
        org.junit.Assert.assertEquals(answer.toString(), "ok", answer.getString("type"));
        return answer;
    }

    /** A residential estimate of the signed-in customer (more keys and values may follow); returns its project id. */
    protected static String customerEstimate(String name, String... more) throws Exception {
        // The default fields come first and extra pairs are appended after them, so a repeated key
        // appears twice in the form.
        List<String> kv = new ArrayList<>(java.util.Arrays.asList("proj_name", name, "c_type", "3001", "roof_area", "60",
                "area_type", "2001", "bill", "3000", "energy_con", "0", "backup_type", "0", "hours", "0"));
        kv.addAll(java.util.Arrays.asList(more));
        // Uses the app's stored token, so the estimate belongs to whoever the app has signed in;
        // proj_id is read as a string.
        return apiCall(appToken(), "estimationUrl", kv.toArray(new String[0])).getJSONObject("result").getString("proj_id");
    }

    /** The user's projects in the stand-in, oldest first. */
    protected static List<com.gartelor.ahasolar.backend.CustomerEndpoints.Project> projectsOf(int userId) {
        List<com.gartelor.ahasolar.backend.CustomerEndpoints.Project> own = new ArrayList<>();
        // Copies while holding the store's lock, so the copy is taken in one piece with respect to
        // other code that synchronizes on the store.
        synchronized (backend().store()) {
            for (com.gartelor.ahasolar.backend.CustomerEndpoints.Project p : backend().customers().projects)
                if (p.userId == userId)
                    own.add(p);
        }
        // Returns a new list, but its Project objects are the backend's own, so changes to them
        // show there.
        return own;
    }

    /** The data of the push the server sends for a stored notification. */
    protected static android.os.Bundle pushData(com.gartelor.ahasolar.backend.Store.Notification n) {
        // Every value is put as a string; numeric fields go through String.valueOf.
        android.os.Bundle data = new android.os.Bundle();
        data.putString("id", String.valueOf(n.id));
        data.putString("title", n.title);
        data.putString("body", n.body);
        data.putString("notification_type", String.valueOf(n.type));
        data.putString("project_id", String.valueOf(n.projectId));
        // leads_count is always "0".
        data.putString("leads_count", "0");
        return data;
    }

    /** Taps the tile with the title on the installer home's grid (going back to the home first if another screen shows). */
    protected static void tapHomeTile(ProfessionalHomePage home, String title) {
        // Presses back once when another fragment holds the container.
        if (!(shown(home, com.evotarsolar.app.R.id.container) instanceof com.gartelor.ahasolar.professional.ProfessionalHomeFragment)) {
            home.onBackPressed();
            settle();
        }
        // Tiles are rows of recyclerProfHomeMenu, matched by their txtTitle.
        tapListRow(home.findViewById(com.evotarsolar.app.R.id.recyclerProfHomeMenu), com.evotarsolar.app.R.id.txtTitle, title);
        settle();
    }

    /** On the location picker the host shows: searches the place and proceeds. */
    protected static void searchOnMap(FragmentActivity host, String where) {
        // The cast fails if the container shows any other screen.
        Fragment map = (com.gartelor.ahasolar.fragments.MapLocationFragment) shown(host, com.evotarsolar.app.R.id.container);
        // The search box is the root view of the child fragment at place_autocomplete, and it must
        // be an EditText.
        android.widget.EditText box = (android.widget.EditText) map.getChildFragmentManager().findFragmentById(com.evotarsolar.app.R.id.place_autocomplete).getView();
        box.setText(where);
        // Fires the search IME action as the keyboard's search key would, then taps proceed
        // without waiting; callers wait for the outcome.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        map.getView().findViewById(com.evotarsolar.app.R.id.btn_proceed).performClick();
    }

    /** The recycler of the host with the id once it shows exactly the rows asked for. */
    protected static androidx.recyclerview.widget.RecyclerView waitForRows(FragmentActivity home, int listId, int rows) {
        // Needs exactly the asked row count, not at least that many; on timeout, await adds the
        // last toast.
        await(rows + " rows", () -> {
            androidx.recyclerview.widget.RecyclerView list = inShown(home, listId);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
        });
        settle();
        return inShown(home, listId);
    }

    /** Taps the row's menu icon and the item of the appcompat popup it shows (a list in a window of its own). */
    protected static void tapPopupItem(View row, int item) throws Exception {
        // The popup opens in a window of its own, outside the activity's decor view, so every
        // window root is searched.
        row.findViewById(com.evotarsolar.app.R.id.ivActionMenu).performClick();
        settle();
        // Uses reflection to read WindowManagerGlobal's private mViews, the list of window root
        // views.
        java.lang.reflect.Field views = Class.forName("android.view.WindowManagerGlobal").getDeclaredField("mViews");
        views.setAccessible(true);
        List<?> roots = (List<?>) views.get(android.view.WindowManagerGlobal.getInstance());
        // Searches the newest windows first, so the popup just opened is found before older ones.
        for (int i = roots.size() - 1; i >= 0; i--) {
            android.widget.ListView list = popupList((View) roots.get(i));
            for (int j = 0; list != null && j < list.getAdapter().getCount(); j++)
                if (((android.view.MenuItem) list.getAdapter().getItem(j)).getItemId() == item) {
                    // The item view is built afresh and passed with position j and id j.
                    list.performItemClick(list.getAdapter().getView(j, null, list), j, j);
                    settle();
                    return;
                }
        }
        throw new AssertionError("no popup menu item " + item);
    }

    private static android.widget.ListView popupList(View v) {
        // A ListView counts as the popup's list when it has rows and its adapter's first item is a
        // MenuItem. Otherwise children are searched depth-first, and the result is null when
        // nothing matches.
        if (v instanceof android.widget.ListView && ((android.widget.ListView) v).getAdapter() != null
                && ((android.widget.ListView) v).getAdapter().getCount() > 0
                && ((android.widget.ListView) v).getAdapter().getItem(0) instanceof android.view.MenuItem)
            return (android.widget.ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.widget.ListView found = popupList(((ViewGroup) v).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    /** The customer's KYC documents of the project (photo, bill, Aadhaar, ownership), uploaded as the documents screen does. */
    protected static void uploadKyc(String projectId) throws Exception {
        // The form holds project_id and four image parts. Each part has the same four-byte
        // image/jpeg payload and a file name made from the part name, e.g. electricity_bill.jpg.
        okhttp3.MultipartBody.Builder body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM).addFormDataPart("project_id", projectId);
        for (String part : new String[]{"profile_image", "electricity_bill", "aadhar_card", "ownership_doc"})
            body.addFormDataPart(part, part + ".jpg", okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/jpeg"), new byte[]{-1, -40, -1, -39}));
        multipartCall("UPLOAD_DOCUMENT", body.build());
    }

    /** An application saved, given its documents and submitted through the app's own endpoints; returns its encoded id. */
    protected static String submitApplication(String projectId, String consumerNo, String discom, String mobile) throws Exception {
        // Saves the application first. Its answer holds the plain application_id used for the
        // documents and the encoded id used to submit. The applicant's name fields depend only on
        // whether consumerNo starts with "3".
        org.json.JSONObject saved = apiCall(appToken(), "APPLY_ONLINE", "project_id", projectId, "discom", discom, "consumer_no", consumerNo,
                "name_of_consumer_applicant", consumerNo.startsWith("3") ? "Hiral" : "Kiran", "third_name",
                consumerNo.startsWith("3") ? "Desai" : "Shah", "consumer_mobile", mobile, "pv_capacity", "3",
                "bank_ac_no", "001122", "ifsc_code", "SBIN0001234", "category", "3001", "address1", "12 Ring Road");
        // The project's KYC files are uploaded before the application's own documents.
        uploadKyc(projectId);
        okhttp3.MultipartBody.Builder docs = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("id", saved.getString("application_id"));
        for (String part : new String[]{"profile_image", "file_attach_recent_bill", "file_attach_latest_receipt",
                "file_attach_photo_scan_of_aadhar"})
            docs.addFormDataPart(part, part + ".jpg", okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/jpeg"), new byte[]{-1, -40, -1, -39}));
        // The application documents are keyed by the plain application_id, unlike the submission
        // below.
        multipartCall("UPLOAD_APPLY_ONLINE_DOCUMENTS", docs.build());
        String encoded = saved.getString("encoded_application_id");
        // Submits with the encoded id, which the method also returns.
        apiCall(appToken(), "SUBMIT_APPLY_ONLINE", "application_form_id", encoded);
        return encoded;
    }

    /** One multipart POST to the backend stand-in with the signed-in user's token; checks the answer is ok. */
    protected static org.json.JSONObject multipartCall(String endpoint, okhttp3.RequestBody body) throws Exception {
        // Sent with OkHttp and the app's stored token.
        okhttp3.Request request = new okhttp3.Request.Builder().url(backend().baseUrl() + "api/" + endpoint).header("token", appToken())
                .post(body).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            // Reads the whole body; try-with-resources closes the response.
            org.json.JSONObject answer = new org.json.JSONObject(response.body().string());
            // On failure the message is the answer's msg, or empty when it has none.
            org.junit.Assert.assertEquals(answer.optString("msg"), "ok", answer.getString("type"));
            return answer;
        }
    }

    /** The camera screen the host just opened: tap capture, hand its picture back to the screen that asked; returns its path. */
    protected static String takePhoto(FragmentActivity host) {
        // Settles first, so the camera's start intent is recorded.
        settle();
        // Takes the next started activity, which must be CameraActivity.
        android.content.Intent request = shadowOf(host).getNextStartedActivity();
        org.junit.Assert.assertEquals(com.gartelor.ahasolar.activity.CameraActivity.class.getName(), request.getComponent().getClassName());
        com.gartelor.ahasolar.activity.CameraActivity camera = org.robolectric.Robolectric
                .buildActivity(com.gartelor.ahasolar.activity.CameraActivity.class, request).setup().get();
        // Advances the main looper's clock by 3 s so delayed camera setup tasks run before the
        // capture tap.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        camera.findViewById(com.evotarsolar.app.R.id.captureImg).performClick();
        // The camera finishes after saving, and its result intent carries "imagePath".
        waitUntil("the camera to save its picture", camera::isFinishing);
        android.content.Intent result = shadowOf(camera).getResultIntent();
        String path = result.getStringExtra("imagePath");
        // The saved file must exist on disk; the path is the failure message.
        org.junit.Assert.assertTrue(path, new java.io.File(path).exists());
        // Delivers RESULT_OK to the host with the camera's result intent, whatever result code the
        // camera set itself.
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, result);
        settle();
        return path;
    }
}
