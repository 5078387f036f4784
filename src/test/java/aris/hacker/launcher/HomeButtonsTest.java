/*
 * Drives the launcher's home screen under Robolectric and checks its buttons row, the long-press
 * app menus, the apps drawer with its banner, backup and search. Each test installs fake packages
 * in the shadow package manager and stores home apps in the app database as needed. It then starts
 * a home activity through TestSupport, finds rows by their visible text, clicks or long-presses
 * them, and idles the looper so posted work has landed before it asserts. Started activities are
 * taken one at a time from the shadow application's queue, so each check consumes the next intent
 * in order. The drawer and find-more sheets are DialogFragments looked up by tag, so one must be
 * open before drawerList or sheet is called.
 */
package aris.hacker.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import aris.hacker.launcher.ui.HomeActivity;
import aris.hacker.launcher.view.ConfigDialog;
import config.Preferences;
import data.AppDatabase;
import model.AppItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The home buttons row, the app menus, the apps drawer with its banner, backup and search. */
@RunWith(RobolectricTestRunner.class)
public class HomeButtonsTest {
    /**
     * Action the details menu item must start, compared with the intent's action as a plain
     * string.
     */
    private static final String DETAILS = "android.settings.APPLICATION_DETAILS_SETTINGS";
    /**
     * Preference key holding the banner display count; tests both preset it and read it back.
     */
    private static final String BANNER_COUNT = "displayTimes_maxDisplayBannerType1";

    /**
     * Robolectric's application, shared by the broadcasts, the package manager shadow and the
     * queue of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fixedButtonsOpenTheDrawerSettingsAndWidgets() {
        HomeActivity home = TestSupport.startHome();
        click(buttons(home), "apps");
        // Clicking "apps" must add the drawer sheet under the tag "apps_drawer".
        assertTrue(sheet(home, "apps_drawer").isAdded());
        click(buttons(home), "settings");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfigDialog);
        click(buttons(home), "widgets");
        Dialog widgets = ShadowDialog.getLatestDialog();
        // The widgets dialog is recognised by the rv_widgets list it holds, not by its class.
        assertTrue(widgets.isShowing() && widgets.findViewById(R.id.rv_widgets) != null);
    }

    @Test
    public void appButtonStartsItsApp() throws Exception {
        TestSupport.installApp("com.example.notes", "Notes");
        // Stored before the home activity starts, so the buttons row can read it when it is built.
        storeHomeApp("com.example.notes", "Notes");
        click(buttons(TestSupport.startHome()), "Notes");
        assertEquals("com.example.notes", startedIntent().getComponent().getPackageName());
    }

    @Test
    public void drawerMenuAddsOneButtonHoweverOftenAndOpensDetailsAndUninstall() {
        TestSupport.installApp("com.example.notes", "Notes");
        HomeActivity home = TestSupport.startHome();
        click(buttons(home), "apps");
        menu(row(drawerList(home), "Notes"), R.id.dialog_06);
        // dialog_06 is the item expected to open the app's details page for
        // "package:com.example.notes".
        assertStarted(DETAILS, "package:com.example.notes");
        menu(row(drawerList(home), "Notes"), R.id.dialog_07);
        assertStarted(Intent.ACTION_DELETE, "package:com.example.notes");
        sheet(home, "apps_drawer").dismiss();
        // Adds the same app twice through the drawer menu, dismissing and reopening the sheet each
        // time; the final list must still hold a single "Notes" button.
        for (int i = 0; i < 2; i++) {
            // Advances the main looper clock by a second before the drawer is opened again; the
            // banner test does the same between a dismissal and a reopening.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            click(buttons(home), "apps");
            menu(row(drawerList(home), "Notes"), R.id.dialog_04);
            sheet(home, "apps_drawer").dismiss();
            TestSupport.idle();
        }
        // Four fixed buttons always come first, stored apps after them.
        assertEquals(Arrays.asList("backup", "apps", "settings", "widgets", "Notes"), TestSupport.rowTexts(buttons(home)));
    }

    @Test
    public void homeMenuRemovesTheButtonAndOpensDetailsAndUninstall() throws Exception {
        TestSupport.installApp("com.example.notes", "Notes");
        storeHomeApp("com.example.notes", "Notes");
        HomeActivity home = TestSupport.startHome();
        menu(row(buttons(home), "Notes"), R.id.dialog_06);
        assertStarted(DETAILS, "package:com.example.notes");
        menu(row(buttons(home), "Notes"), R.id.dialog_07);
        assertStarted(Intent.ACTION_DELETE, "package:com.example.notes");
        // dialog_05 is the item expected to take the app off the home row.
        menu(row(buttons(home), "Notes"), R.id.dialog_05);
        assertFalse(TestSupport.rowTexts(buttons(home)).contains("Notes"));
    }

    @Test
    public void uninstallBroadcastTakesTheButtonAwayAndReinstallGivesItBack() throws Exception {
        ComponentName notes = TestSupport.installApp("com.example.notes", "Notes");
        storeHomeApp("com.example.notes", "Notes");
        HomeActivity home = TestSupport.startHome();
        // The idle lets the package-removed broadcast reach the home screen before the row is
        // read.
        uninstall(notes);
        TestSupport.idle();
        assertFalse(TestSupport.rowTexts(buttons(home)).contains("Notes"));
        // Reinstalling in the package manager alone is not what this test relies on; the added
        // broadcast that follows is what brings the button back.
        TestSupport.installApp("com.example.notes", "Notes");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.notes");
        TestSupport.idle();
        assertTrue(TestSupport.rowTexts(buttons(home)).contains("Notes"));
    }

    @Test
    public void aSecondHomeScreenShowsTheAppsInstalledAtItsStart() throws Exception {
        ComponentName clock = TestSupport.installApp("com.example.clock", "Clock");
        TestSupport.installApp("com.example.notes", "Notes");
        storeHomeApp("com.example.photos", "Photos");
        // Runs a whole lifecycle through destroy, so no home screen is alive while packages change
        // below.
        Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
        // While no home screen is alive, one app goes and another comes.
        uninstall(clock);
        TestSupport.installApp("com.example.photos", "Photos");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.photos");

        // A new home must read the installed apps at its start: Clock is gone, while Photos is now
        // installed and was stored as a home app, so Photos shows.
        HomeActivity home = TestSupport.startHome();
        assertTrue(TestSupport.rowTexts(buttons(home)).contains("Photos"));
        ((EditText) home.findViewById(R.id.edit_input)).setText("o");
        assertEquals(Arrays.asList("Notes", "Photos", "search"), TestSupport.rowTexts(home.findViewById(R.id.rv_results)));
        click(buttons(home), "apps");
        assertEquals(Arrays.asList("Notes", "Photos"), TestSupport.rowTexts(drawerList(home)));
    }

    @Test
    public void drawerListsAppsRefreshesOnInstallAndStartsTheClickedOne() {
        TestSupport.installApp("com.example.notes", "Notes");
        HomeActivity home = TestSupport.startHome();
        click(buttons(home), "apps");
        assertEquals(Arrays.asList("Notes"), TestSupport.rowTexts(drawerList(home)));
        TestSupport.installApp("com.example.maps", "Maps");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.maps");
        TestSupport.idle();
        // Maps, installed last, is listed before Notes, so the drawer order is not install order.
        assertEquals(Arrays.asList("Maps", "Notes"), TestSupport.rowTexts(drawerList(home)));
        click(drawerList(home), "Maps");
        assertEquals("com.example.maps", startedIntent().getComponent().getPackageName());
        // Starting an app from the drawer must also remove the drawer fragment.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("apps_drawer"));
    }

    @Test
    public void bannerSwitcherSendsFeedbackAndEndsTheBanner() {
        HomeActivity home = TestSupport.startHome();
        click(buttons(home), "apps");
        View banner = sheet(home, "apps_drawer").requireView().findViewById(R.id.banner_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.findViewById(R.id.wd_banner_switcher).performClick();
        // The switcher starts a mail intent, recognised here only by its mailto scheme.
        assertEquals("mailto", startedIntent().getData().getScheme());
        assertEquals(View.GONE, banner.getVisibility());
        // After feedback the display count is set to 100, far above the 3 the next test reaches.
        assertEquals(100, Preferences.get().getInt(BANNER_COUNT, 0));
    }

    @Test
    public void bannerClosesAndEachDisplayCountsTowardsTheLimit() {
        // Presets the count to 2 before the drawer is first opened.
        Preferences.get().edit().putInt(BANNER_COUNT, 2).apply();
        HomeActivity home = TestSupport.startHome();
        click(buttons(home), "apps");
        View banner = sheet(home, "apps_drawer").requireView().findViewById(R.id.banner_container);
        banner.findViewById(R.id.wd_close_banner).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        sheet(home, "apps_drawer").dismiss();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        click(buttons(home), "apps");
        View next = sheet(home, "apps_drawer").requireView().findViewById(R.id.banner_container);
        assertEquals(View.GONE, next.getVisibility());
        // Only the first opening counted: 2 becomes 3, and the second opening, with the banner
        // already gone, left it at 3.
        assertEquals(3, Preferences.get().getInt(BANNER_COUNT, 0));
    }

    @Test
    public void backupWritesSettingsAndHomeAppsToTheFileItNames() throws Exception {
        storeHomeApp("com.example.notes", "Notes");
        // An int colour value; the backup must carry it back as the same int.
        Preferences.get().edit().putInt("theme_text_color", 0xFFFF8800).apply();
        HomeActivity home = TestSupport.startHome();
        click(buttons(home), "backup");
        String console = String.join("\n", TestSupport.rowTexts(home.findViewById(R.id.rv_console)));
        // "backup saved to " is 16 characters, so a console line "backup saved to /d/b.json"
        // yields "/d/b.json", and the split drops any console lines joined after it.
        String path = console.substring(console.indexOf("backup saved to ") + 16).split("\n")[0];
        JSONObject backup = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
        assertEquals(0xFFFF8800, backup.getJSONObject("settings").getInt("theme_text_color"));
        // homeApps is an array of objects; its first entry must be the one stored app.
        assertEquals("com.example.notes", backup.getJSONArray("homeApps").getJSONObject(0).getString("packageName"));
    }

    @Test
    public void searchFindsTheTypedTextInTheStoreOrOnTheWeb() {
        HomeActivity home = TestSupport.startHome();
        RecyclerView results = home.findViewById(R.id.rv_results);
        ((EditText) home.findViewById(R.id.edit_input)).setText("maps");
        // "search" is the last row of the results and opens the find-more sheet with the typed
        // text.
        click(results, "search");
        View sheet = sheet(home, "FindMoreDialog").requireView();
        assertEquals("find more: maps", ((TextView) sheet.findViewById(R.id.find_query)).getText().toString());
        sheet.findViewById(R.id.find_store).performClick();
        // The store button starts a market search URI with the query and c=apps.
        assertEquals(Uri.parse("market://search?q=maps&c=apps"), startedIntent().getData());
        ((EditText) home.findViewById(R.id.edit_input)).setText("a b");
        click(results, "search");
        sheet(home, "FindMoreDialog").requireView().findViewById(R.id.find_web).performClick();
        Intent web = startedIntent();
        assertEquals(Intent.ACTION_WEB_SEARCH, web.getAction());
        assertEquals("a b", web.getStringExtra("query"));
        TestSupport.idle();
        // After the web search and an idle, the find-more sheet must be gone.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("FindMoreDialog"));
    }

    private static void storeHomeApp(String packageName, String label) throws Exception {
        // TestSupport.onIo takes a value-returning lambda, so the insert returns null.
        TestSupport.onIo(() -> {
            AppDatabase.getInstance().appDao().insert(new AppItem(packageName, label));
            return null;
        });
    }

    // Removes the app from the package manager, then tells of it as Android does.
    private void uninstall(ComponentName component) {
        // The activity and then the package are removed before the broadcast, so a receiver that
        // looks the package up no longer finds it.
        shadowOf(app.getPackageManager()).removeActivity(component);
        shadowOf(app.getPackageManager()).removePackage(component.getPackageName());
        broadcast(Intent.ACTION_PACKAGE_REMOVED, component.getPackageName());
    }

    private void broadcast(String action, String packageName) {
        // The package name goes in a "package:" data URI, the form these package broadcasts carry.
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
    }

    private static RecyclerView buttons(HomeActivity home) {
        return home.findViewById(R.id.rv_home_buttons);
    }

    private static DialogFragment sheet(HomeActivity home, String tag) {
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static RecyclerView drawerList(HomeActivity home) {
        return sheet(home, "apps_drawer").requireView().findViewById(R.id.rv_apps);
    }

    /**
     * Maps a label to a child by its index in rowTexts, so every row must be laid out as a child;
     * a missing label gives -1 and getChildAt then returns null, failing the click.
     */
    private static View row(RecyclerView list, String label) {
        List<String> texts = TestSupport.rowTexts(list);
        return list.getChildAt(texts.indexOf(label));
    }

    private static void click(RecyclerView list, String label) {
        row(list, label).performClick();
        // Idles after each click so posted work, such as opening a sheet, is done before the
        // caller looks.
        TestSupport.idle();
    }

    // Long-presses the row and picks the item of the menu that opens.
    private static void menu(View row, int itemId) {
        row.performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's own listener with the item found by id, as a tap on that item would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        TestSupport.idle();
    }

    private void assertStarted(String action, String data) {
        Intent intent = startedIntent();
        assertEquals(action, intent.getAction());
        assertEquals(Uri.parse(data), intent.getData());
    }

    private Intent startedIntent() {
        // Takes the next intent from the queue, or null if none is left, so two checks never see
        // the same intent.
        return shadowOf(app).getNextStartedActivity();
    }
}
