/*
 * Robolectric UI tests for the installer's routes. Each test places projects at fixed coordinates
 * in `backend()`, then plans a route. Planning runs from the home tile through
 * `SelectProjectFragment`, where stops are chosen, to `RearrangeRouteFragment`, where the start
 * and end points and the order are set. The route is then run from `RouteDetailFragment` and
 * `RouteMapFragment`. `planRoute` is the shared path most tests start from: it leaves a saved
 * route in `RouteListFragment`. `touchCallback` reaches the list's `ItemTouchHelper` so drags and
 * swipes can be fired directly, since Robolectric has no real gestures. Results are checked on
 * screen and by reading the route back through the API.
 */
package com.gartelor.ahasolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.evotarsolar.app.R;
import com.gartelor.ahasolar.professional.GenerateLeadFragment;
import com.gartelor.ahasolar.professional.InstallerProjectFragment;
import com.gartelor.ahasolar.professional.RearrangeRouteFragment;
import com.gartelor.ahasolar.professional.RouteDetailFragment;
import com.gartelor.ahasolar.professional.RouteListFragment;
import com.gartelor.ahasolar.professional.RouteMapFragment;
import com.gartelor.ahasolar.professional.SelectProjectFragment;
import com.scanlibrary.ScanActivity;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Routes: my routes with filter and delete, plan and save a route of projects and a lead, route detail and start, reach and complete a stop, then edit its reason, remarks and photo, the project or lead behind it, re-organise. */
@org.robolectric.annotation.Config(shadows = EstimateTest.KnownPlaces.class)
public class RoutesTest extends UiTest {

    @Before
    public void startApp() {
        // Runs before every test: creates `Splash` and grants the permissions the map and camera
        // steps ask for.
        org.robolectric.Robolectric.buildActivity(Splash.class).create();
        grantAppPermissions();
    }

    @Test
    public void planRouteFromProjectsAndALeadSaveItAndReorganiseIt() throws Exception {
        ProfessionalHomePage home = installerHome("plan.route@example.com", "Pavan Plan");
        View list = planRoute(home, "Pavan Plan", "North round", "Sabar Dairy");
        // Routes in this list show one row per route. Row 0 is the route just saved.
        View row = itemAt(list.findViewById(R.id.recyclerViewRouteList), 0);
        assertTrue(((TextView) row.findViewById(R.id.tvProjectName)).getText().toString().startsWith("North round ("));
        // The stop counter ends in `" / 3"` for two projects and one lead.
        assertEquals(" / 3", ((TextView) row.findViewById(R.id.tvTotalPoint)).getText().toString());
        assertEquals("Open", ((TextView) row.findViewById(R.id.tvStatusOpen)).getText().toString());

        row.performClick();
        waitUntil("the route detail", () -> shown(home, R.id.container) instanceof RouteDetailFragment);
        // The detail lists stops in the planned order, each name tagged "(Project)" or "(Lead)".
        assertEquals(Arrays.asList("Ganga Flats (Project)", "Tapi Towers (Project)", "Sabar Dairy (Lead)"), stopNames(home, 3));
        // Tapping the lead stop opens `GenerateLeadFragment`, filled with that lead's client name.
        listRow(shown(home, R.id.container).getView().findViewById(R.id.recyclerViewRouteDetail), R.id.tvProjectName, "Sabar Dairy (Lead)")
                .findViewById(R.id.llProjectOrLeadName).performClick();
        waitUntil("the lead behind the stop", () -> shown(home, R.id.container) instanceof GenerateLeadFragment && "Sabar Dairy".contentEquals(
                ((TextView) shown(home, R.id.container).getView().findViewById(R.id.edttxtClientName)).getText()));
        home.onBackPressed();
        waitUntil("the route detail", () -> shown(home, R.id.container) instanceof RouteDetailFragment);
        View reorganise = shown(home, R.id.container).getView().findViewById(R.id.btnReCalculate);
        // The re-organise button appears only once the detail has loaded, so the test waits for it
        // to become visible.
        waitUntil("the re-organise button", () -> reorganise.getVisibility() == View.VISIBLE);
        reorganise.performClick();
        settle();
        Fragment arrange = shown(home, R.id.container);
        assertTrue(arrange instanceof RearrangeRouteFragment);
        RecyclerView ordered = arrange.getView().findViewById(R.id.recyclerViewSelectedProject);
        // The arrange screen is ready once its directions list holds all three stops.
        waitUntil("the directions", () -> ordered.getAdapter().getItemCount() == 3);
        // The first tap on the header button turns on edit mode, in which rows can be dragged.
        home.headerEditButton.performClick();
        settle();
        // The list has no real window. Measuring and laying it out at 480×800 creates view holders
        // for positions 0 and 1, which `onMove` needs.
        ordered.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        ordered.layout(0, 0, 480, 800);
        // Moving position 0 onto position 1 swaps the first two stops. That is why the saved route
        // later reads Tapi Towers, Ganga Flats, Sabar Dairy.
        touchCallback(ordered).onMove(ordered, ordered.findViewHolderForAdapterPosition(0), ordered.findViewHolderForAdapterPosition(1));
        settle();
        // A second layout after the move keeps the holders in step with the changed adapter.
        ordered.layout(0, 0, 480, 800);
        // The second tap ends edit mode. The wait then checks that the button reads `"Edit"` again
        // and all three stops remain.
        home.headerEditButton.performClick();
        waitUntil("the directions in the new order", () -> ordered.getAdapter().getItemCount() == 3 && "Edit".contentEquals(home.headerEditButton.getText()));
        arrange.getView().findViewById(R.id.btnCreateRoute).performClick();
        waitUntil("back on my routes", () -> shown(home, R.id.container) instanceof RouteListFragment);
        assertEquals("Route saved.", ShadowToast.getTextOfLatestToast());
        itemAt(waitForRows(home, R.id.recyclerViewRouteList, 1), 0).performClick();
        waitUntil("the route detail", () -> shown(home, R.id.container) instanceof RouteDetailFragment);
        assertEquals(Arrays.asList("Tapi Towers (Project)", "Ganga Flats (Project)", "Sabar Dairy (Lead)"), stopNames(home, 3));
    }

    private static java.util.List<String> stopNames(ProfessionalHomePage home, int count) {
        RecyclerView stops = shown(home, R.id.container).getView().findViewById(R.id.recyclerViewRouteDetail);
        // The stop list has two rows more than `count`: position 0 is the start point and the last
        // row is the end point. For example, `count` 3 waits for 5 rows and reads positions 1 to
        // 3.
        waitUntil("the stops", () -> stops.getAdapter().getItemCount() == count + 2);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 1; i <= count; i++) {
            names.add(((TextView) itemAt(stops, i).findViewById(R.id.tvProjectName)).getText().toString());
        }
        return names;
    }

    @Test
    public void routeDetailStartsVisitsInTurnThenFilterAndDelete() throws Exception {
        ProfessionalHomePage home = installerHome("run.route@example.com", "Ravi Run");
        View list = planRoute(home, "Ravi Run", "Market visits", null);
        itemAt(list.findViewById(R.id.recyclerViewRouteList), 0).performClick();
        waitUntil("the route detail", () -> shown(home, R.id.container) instanceof RouteDetailFragment);
        RecyclerView stops = shown(home, R.id.container).getView().findViewById(R.id.recyclerViewRouteDetail);
        // Four rows: the start point, the two projects, and the end point (this route has no
        // lead).
        waitUntil("the stops", () -> stops.getAdapter().getItemCount() == 4);
        View first = listRow(stops, R.id.tvProjectName, "Ganga Flats (Project)");
        listRow(stops, R.id.tvProjectName, "Start Point");
        listRow(stops, R.id.tvProjectName, "End Point");
        // Only the first project's start icon is expected to be visible at first.
        assertEquals(View.VISIBLE, first.findViewById(R.id.ivStart).getVisibility());
        first.findViewById(R.id.ivStart).performClick();
        waitUntil("the stop's map", () -> shown(home, R.id.container) instanceof RouteMapFragment);
        assertEquals("Visit started.", ShadowToast.getTextOfLatestToast());
        shown(home, R.id.container).getView().findViewById(R.id.btnReached).performClick();
        // Marking the stop reached opens the project behind it.
        waitUntil("the project behind the stop", () -> shown(home, R.id.container) instanceof InstallerProjectFragment);
        assertEquals("Marked reached.", ShadowToast.getTextOfLatestToast());
        // Two backs leave the project and the map and return to the route detail.
        home.onBackPressed();
        settle();
        home.onBackPressed();
        waitUntil("the route detail", () -> shown(home, R.id.container) instanceof RouteDetailFragment);
        RecyclerView reached = shown(home, R.id.container).getView().findViewById(R.id.recyclerViewRouteDetail);
        waitUntil("the reloaded stops", () -> reached.getAdapter().getItemCount() == 4);
        listRow(reached, R.id.tvProjectName, "Ganga Flats (Project)").findViewById(R.id.ivComplete).performClick();
        waitUntil("the reached stop's map", () -> shown(home, R.id.container) instanceof RouteMapFragment);
        Fragment map = shown(home, R.id.container);
        // Once a stop is reached, its map offers completion only: the reached button is gone and
        // the complete button is visible.
        assertEquals(View.GONE, map.getView().findViewById(R.id.btnReached).getVisibility());
        assertEquals(View.VISIBLE, map.getView().findViewById(R.id.btnComplete).getVisibility());
        map.getView().findViewById(R.id.btnComplete).performClick();
        settle();
        Dialog done = ShadowDialog.getLatestDialog();
        // The completion dialog checks its fields in order: a missing reason is refused first,
        // then a missing comment.
        done.findViewById(R.id.buttonSave).performClick();
        assertEquals(home.getString(R.string.please_select_reason), ShadowToast.getTextOfLatestToast());
        choose(done.findViewById(R.id.spinner_select_reason).getRootView(), R.id.spinner_select_reason, "Work done");
        done.findViewById(R.id.buttonSave).performClick();
        assertEquals(home.getString(R.string.please_enter_comment), ShadowToast.getTextOfLatestToast());
        ((EditText) done.findViewById(R.id.editTextComment)).setText("Panels cleaned, meter read");
        done.findViewById(R.id.buttonSave).performClick();
        waitUntil("back on the route", () -> shown(home, R.id.container) instanceof RouteDetailFragment);
        assertEquals("Visit completed.", ShadowToast.getTextOfLatestToast());
        RecyclerView after = shown(home, R.id.container).getView().findViewById(R.id.recyclerViewRouteDetail);
        waitUntil("the reloaded stops", () -> after.getAdapter().getItemCount() == 4);
        View visited = listRow(after, R.id.tvProjectName, "Ganga Flats (Project)");
        assertEquals("Completed", ((TextView) visited.findViewById(R.id.tvStatusOpen)).getText().toString());
        assertEquals("Panels cleaned, meter read", ((TextView) visited.findViewById(R.id.tvComments)).getText().toString());
        // Completing the first stop makes the next stop, Tapi Towers, startable.
        assertEquals(View.VISIBLE, listRow(after, R.id.tvProjectName, "Tapi Towers (Project)").findViewById(R.id.ivStart).getVisibility());

        visited.findViewById(R.id.ivEdit).performClick();
        settle();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Panels cleaned, meter read", ((EditText) edit.findViewById(R.id.editTextComment)).getText().toString());
        // Choosing the placeholder entry counts as no reason, so the edited save is refused.
        choose(edit.findViewById(R.id.spinner_select_reason).getRootView(), R.id.spinner_select_reason, "Select Reason");
        edit.findViewById(R.id.buttonSave).performClick();
        assertEquals(home.getString(R.string.please_select_reason), ShadowToast.getTextOfLatestToast());
        choose(edit.findViewById(R.id.spinner_select_reason).getRootView(), R.id.spinner_select_reason, "Customer not available");
        ((EditText) edit.findViewById(R.id.editTextComment)).setText("Meter room locked, seal photographed");
        edit.findViewById(R.id.llSelectPhoto).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraLL).performClick();
        settle();
        // The camera choice runs the photo step. The result then goes to `ScanActivity`, whose
        // result intent is handed back to the home as if the scan had returned.
        takePhoto(home);
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan.intent).create().get();
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        // The file preview becomes visible once the scanned photo is attached to the dialog.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.flDisplayFile).getVisibility());
        edit.findViewById(R.id.buttonSave).performClick();
        waitUntil("the edited stop", () -> !edit.isShowing() && after.getAdapter().getItemCount() == 4);
        assertEquals("Visit completed.", ShadowToast.getTextOfLatestToast());
        View edited = listRow(after, R.id.tvProjectName, "Ganga Flats (Project)");
        assertEquals("Completed", ((TextView) edited.findViewById(R.id.tvStatusOpen)).getText().toString());
        assertEquals("Meter room locked, seal photographed", ((TextView) edited.findViewById(R.id.tvComments)).getText().toString());
        // The stored stop is read back through the API: the first route's id, then the first entry
        // of its `projects_lead`.
        String routeId = apiPost(appToken(), "GET_ROUTE_LIST", "").getJSONArray("result").getJSONObject(0).getString("id");
        org.json.JSONObject held = apiPost(appToken(), "ROUTE_DETAIL", "route_id=" + routeId).getJSONObject("result").getJSONArray("projects_lead").getJSONObject(0);
        // Expected stored values for the completed stop: `code` `"3"`, `reason_id` `"1"`, and the
        // edited comment.
        assertEquals("3", held.getString("code"));
        assertEquals("1", held.getString("reason_id"));
        assertEquals("Meter room locked, seal photographed", held.getString("comments"));
        // The photo is fetched from its stored URL. It must be longer than two bytes and start
        // with `0xFF 0xD8`, the JPEG start-of-image marker.
        byte[] photo = new java.net.URL(held.getString("remark_photo")).openStream().readAllBytes();
        assertTrue(photo.length > 2 && (photo[0] & 0xff) == 0xff && (photo[1] & 0xff) == 0xd8);

        // Goes back until the route list is shown. The limit of 10 backs stops the loop if it
        // never appears.
        for (int i = 0; i < 10 && !(shown(home, R.id.container) instanceof RouteListFragment); i++) {
            home.onBackPressed();
            settle();
        }
        View again = shown(home, R.id.container).getView();
        RecyclerView rows = waitForRows(home, R.id.recyclerViewRouteList, 1);
        again.findViewById(R.id.fabFilter).performClick();
        settle();
        Dialog filter = ShadowDialog.getLatestDialog();
        // With Tapi Towers still not visited, the route must not appear under "Completed". The
        // test waits for the empty-list text instead.
        choose(filter.findViewById(R.id.spRouteStatus).getRootView(), R.id.spRouteStatus, "Completed");
        filter.findViewById(R.id.btnSubmit).performClick();
        waitUntil("no completed route", () -> again.findViewById(R.id.textView_no_record_found).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.fabFilter).performClick();
        settle();
        Dialog filter2 = ShadowDialog.getLatestDialog();
        choose(filter2.findViewById(R.id.spRouteStatus).getRootView(), R.id.spRouteStatus, "In Progress");
        filter2.findViewById(R.id.btnSubmit).performClick();
        // Under "In Progress", the one route must be listed again and the empty-list text hidden.
        waitUntil("the route in progress", () -> rows.getAdapter().getItemCount() == 1
                && again.findViewById(R.id.textView_no_record_found).getVisibility() != View.VISIBLE);

        // Swiping row 0 and confirming must delete the route, show the toast and empty the list.
        swipe(rows, 0);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        awaitToast("Route deleted.");
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void chosenStopsFollowNewSearchesAndCanBeReorderedBeforeTheEndsArePicked() throws Exception {
        ProfessionalHomePage home = installerHome("pick.route@example.com", "Priya Pick");
        project("Ganga Flats", "23.0300", "72.5800");
        project("Tapi Towers", "23.0700", "72.6300");
        tapHomeTile(home, "My Route");
        shown(home, R.id.container).getView().findViewById(R.id.fabAddRoute).performClick();
        settle();
        View v = shown(home, R.id.container).getView();
        RecyclerView chosen = v.findViewById(R.id.rvSelectedProject);
        type(v, R.id.etSearch, "Ganga");
        RecyclerView found = waitForRows(home, R.id.rvSelectProject, 1);
        listRow(found, R.id.tvProjectName, "Ganga Flats").findViewById(R.id.rlMain).performClick();
        // A new search builds a new adapter. The test keeps the old adapter and waits until it has
        // been replaced, so it knows the results were refreshed.
        Object first = found.getAdapter();
        type(v, R.id.etSearch, "Ganga F");
        waitUntil("the search again", () -> found.getAdapter() != first);
        // A project chosen before the search must stay ticked in the new results and stay in the
        // chosen list.
        assertTrue(((CheckBox) listRow(found, R.id.tvProjectName, "Ganga Flats").findViewById(R.id.checkBoxProject)).isChecked());
        assertEquals(1, chosen.getAdapter().getItemCount());
        Object second = found.getAdapter();
        type(v, R.id.etSearch, "Tapi");
        waitUntil("the other project", () -> found.getAdapter() != second);
        // Removing a stop from the chosen list must empty that list even though its project is not
        // in the current results.
        itemAt(chosen, 0).findViewById(R.id.ivRemoveSelectedProject).performClick();
        settle();
        assertEquals(0, chosen.getAdapter().getItemCount());

        listRow(found, R.id.tvProjectName, "Tapi Towers").findViewById(R.id.rlMain).performClick();
        Object third = found.getAdapter();
        type(v, R.id.etSearch, "Ganga");
        waitUntil("the first project again", () -> found.getAdapter() != third);
        listRow(found, R.id.tvProjectName, "Ganga Flats").findViewById(R.id.rlMain).performClick();
        v.findViewById(R.id.buttonNext).performClick();
        settle();
        Fragment arrange = shown(home, R.id.container);
        assertTrue(arrange instanceof RearrangeRouteFragment);
        // Turning edit mode on and straight off with no move must keep both stops and put the
        // button back to `"Edit"`.
        home.headerEditButton.performClick();
        settle();
        home.headerEditButton.performClick();
        RecyclerView ordered = arrange.getView().findViewById(R.id.recyclerViewSelectedProject);
        waitUntil("the directions", () -> ordered.getAdapter().getItemCount() == 2 && "Edit".contentEquals(home.headerEditButton.getText()));
    }

    /** From the home's "My Route" tile: two projects (and the lead, if named), start and end points, directions, then the save dialog. */
    private static View planRoute(ProfessionalHomePage home, String coworker, String name, String lead) throws Exception {
        // The two projects get fixed coordinates, so the directions step has real points to order.
        project("Ganga Flats", "23.0300", "72.5800");
        project("Tapi Towers", "23.0700", "72.6300");
        tapHomeTile(home, "My Route");
        assertTrue(shown(home, R.id.container) instanceof RouteListFragment);
        shown(home, R.id.container).getView().findViewById(R.id.fabAddRoute).performClick();
        settle();
        Fragment select = shown(home, R.id.container);
        assertTrue(select instanceof SelectProjectFragment);
        View v = select.getView();
        type(v, R.id.etSearch, "Ganga");
        RecyclerView found = waitForRows(home, R.id.rvSelectProject, 1);
        listRow(found, R.id.tvProjectName, "Ganga Flats").findViewById(R.id.rlMain).performClick();
        // With only one stop chosen, Next is refused. A route needs at least two.
        v.findViewById(R.id.buttonNext).performClick();
        assertEquals("Please select at least two project/leads", ShadowToast.getTextOfLatestToast());
        type(v, R.id.etSearch, "Tapi");
        // `listRow` throws an `AssertionError` while the row is missing. Catching it turns that
        // into `false`, so the wait keeps polling until the search shows Tapi Towers.
        waitUntil("the search", () -> {
            try {
                return listRow(found, R.id.tvProjectName, "Tapi Towers") != null;
            } catch (AssertionError e) {
                return false;
            }
        });
        listRow(found, R.id.tvProjectName, "Tapi Towers").findViewById(R.id.rlMain).performClick();
        if (lead != null) {
            // The lead is created through the API first, with a location, so the lead search can
            // find it. Spaces in the name become `+` for the form body.
            apiPost(appToken(), "saveLeadUrl", "project_name=" + lead.replace(' ', '+')
                    + "&category_id=3001&status=still_lead&location=Dairy+Road&latitude=23.1000&longitude=72.6500");
            v.findViewById(R.id.tvLeads).performClick();
            // The lead tab is searched with the first five letters of the lead's name.
            type(v, R.id.etSearch, lead.substring(0, 5));
            listRow(waitForRows(home, R.id.rvSelectLead, 1), R.id.tvProjectName, lead).findViewById(R.id.rlMain).performClick();
        }
        v.findViewById(R.id.buttonNext).performClick();
        settle();
        Fragment arrange = shown(home, R.id.container);
        assertTrue(arrange instanceof RearrangeRouteFragment);
        arrange.getView().findViewById(R.id.btnCreateRoute).performClick();
        // Creating the route with no start point is refused before any points are picked.
        assertEquals("Please select Start Point", ShadowToast.getTextOfLatestToast());
        // Start and end use the same coordinates, so the route ends where it begins.
        pick(home, arrange, R.id.editTextStartPointAddress, "23.0225,72.5714");
        pick(home, arrange, R.id.editTextEndPointAddress, "23.0225,72.5714");
        RecyclerView ordered = arrange.getView().findViewById(R.id.recyclerViewSelectedProject);
        // Directions list one row per chosen stop: 2 without the lead, 3 with it.
        waitUntil("the directions", () -> ordered.getAdapter().getItemCount() == (lead == null ? 2 : 3));
        arrange.getView().findViewById(R.id.btnCreateRoute).performClick();
        settle();
        Dialog save = ShadowDialog.getLatestDialog();
        save.findViewById(R.id.buttonSave).performClick();
        // The save dialog checks the co-worker first and the route name second. Each save attempt
        // must show the toast for the first missing field.
        assertEquals(home.getString(R.string.please_select_coworker), ShadowToast.getTextOfLatestToast());
        // The co-worker chosen is the name passed in. Callers pass the installer's own name.
        choose(save.findViewById(R.id.spCoworker).getRootView(), R.id.spCoworker, coworker);
        save.findViewById(R.id.buttonSave).performClick();
        assertEquals(home.getString(R.string.please_enter_route_name), ShadowToast.getTextOfLatestToast());
        ((EditText) save.findViewById(R.id.etRouteName)).setText(name);
        save.findViewById(R.id.buttonSave).performClick();
        waitUntil("back on my routes", () -> shown(home, R.id.container) instanceof RouteListFragment);
        assertEquals("Route saved.", ShadowToast.getTextOfLatestToast());
        waitForRows(home, R.id.recyclerViewRouteList, 1);
        return shown(home, R.id.container).getView();
    }

    private static void project(String name, String lat, String lon) throws Exception {
        // The project is created through the backend, and its stored object then gets coordinates
        // (as strings) and an address of its name plus `" Road"`.
        com.gartelor.ahasolar.backend.CustomerEndpoints.Project p = backend().customers().project(createProject(name, 70));
        p.lat = lat;
        p.lon = lon;
        p.address = name + " Road";
    }

    /** Opens the location picker from the field, enters coordinates in its search box and proceeds. */
    private static void pick(ProfessionalHomePage home, Fragment arrange, int field, String where) {
        arrange.getView().findViewById(field).performClick();
        settle();
        searchOnMap(home, where);
        // The picker must hand control back to the same arrange fragment instance, not a new one,
        // for the picked point to count.
        waitUntil("back on the route", () -> shown(home, R.id.container) == arrange);
        settle();
    }

    /** What the ItemTouchHelper does when the user swipes the row to the left. */
    private static void swipe(RecyclerView list, int position) throws Exception {
        // The holder is looked up by adapter position, so the row must already be laid out. A
        // missing holder would be passed as `null`.
        touchCallback(list).onSwiped(list.findViewHolderForAdapterPosition(position), androidx.recyclerview.widget.ItemTouchHelper.LEFT);
        settle();
    }

    /** The callback of the list's ItemTouchHelper (drag and swipe gestures end in its onMove / onSwiped). */
    private static androidx.recyclerview.widget.ItemTouchHelper.Callback touchCallback(RecyclerView list) throws Exception {
        // Searches the item decorations for the `ItemTouchHelper` and reads its private
        // `mCallback` field by reflection. Without one, the test fails.
        for (int i = 0; i < list.getItemDecorationCount(); i++)
            if (list.getItemDecorationAt(i) instanceof androidx.recyclerview.widget.ItemTouchHelper) {
                java.lang.reflect.Field callback = androidx.recyclerview.widget.ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                return (androidx.recyclerview.widget.ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i));
            }
        throw new AssertionError("the list has no touch helper");
    }
}
