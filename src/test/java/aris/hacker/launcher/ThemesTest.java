/*
 * Robolectric tests of the theme list that opens from settings' first entry. They cover the rows
 * it lists, applying an owned theme, and the purchase path through the waiting and premium
 * dialogs. They also cover billing switched off, and ThemeManager.applyTheme on a theme object
 * missing a key. openThemes starts a fresh home screen, stores it in home, and walks the two
 * dialogs down to the list. The applied theme is judged mainly by the input field's text colour,
 * read by inputColour. Billing state lives in static fields that outlive a test, so setUp and
 * tearDown reset it on both sides of each test.
 */
package aris.hacker.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.theme.ThemeManager;
import app.util.BillingManager;
import aris.hacker.launcher.ui.HomeActivity;
import billing.BillingProducts;
import config.Preferences;
import widgetdata.WidgetGroupData;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
    /**
     * The input text colour these tests see whenever no chosen theme has been applied.
     */
    private static final int GREEN = -13369549;
    /**
     * Set by openThemes; inputColour and the other checks read the home screen through it.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        // Marking the terms as read keeps the terms dialog from being the latest dialog when the
        // settings list is looked up.
        Preferences.get().edit().putBoolean("has_read_terms_of_usage", true).apply();
        // Fetched details stay in memory from an earlier test; a first selection fetches them.
        BillingProducts.productDetails.clear();
    }

    /** Opens settings from the home buttons, then its appearance entry: the theme list. */
    private RecyclerView openThemes() {
        home = TestSupport.startHome();
        RecyclerView buttons = home.findViewById(R.id.rv_home_buttons);
        // rowTexts lays the list out so its children exist. indexOf then gives the child index of
        // the row reading "settings".
        buttons.getChildAt(TestSupport.rowTexts(buttons).indexOf("settings")).performClick();
        TestSupport.idle();
        RecyclerView settings = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // Called only for its layout, so that getChildAt(0) returns a row; the texts are
        // discarded.
        TestSupport.rowTexts(settings);
        settings.getChildAt(0).performClick();
        TestSupport.idle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // The theme list is laid out the same way before it is returned, so callers can click its
        // children at once.
        TestSupport.rowTexts(list);
        return list;
    }

    private int inputColour() {
        return ((EditText) home.findViewById(R.id.edit_input)).getCurrentTextColor();
    }

    @Test
    public void appearanceListsTheShippedThemes() {
        // The rows come in this order, so indices 0, 1 and 2 in the tests below stand for Matrix,
        // Amber and Ice.
        assertEquals(Arrays.asList("Matrix", "Amber", "Ice"), TestSupport.rowTexts(openThemes()));
    }

    @Test
    public void anOwnedThemeRestylesTheHomeScreen() throws Exception {
        // The "premium" preference lets the Ice theme apply without any purchase.
        Preferences.get().edit().putBoolean("premium", true).apply();
        // Slot 1 holds a type 14 group before the theme is applied. The last check expects it to
        // be replaced by type -1.
        Preferences.saveWidgetSlot(1, new WidgetGroupData(14, new JSONObject().put("id", 2)));
        RecyclerView list = openThemes();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Row 2 is Ice.
        list.getChildAt(2).performClick();
        TestSupport.idle();

        assertFalse(dialog.isShowing());
        // Ice's input colour differs from GREEN, so this shows the theme reached the home screen.
        assertEquals(-16718337, inputColour());
        ImageView wallpaper = home.findViewById(R.id.wallpaper);
        String drawn = Shadows.shadowOf(((BitmapDrawable) wallpaper.getDrawable()).getBitmap()).getDescription();
        // The shadow bitmap's description records each draw, so the wallpaper bitmap must have
        // been filled with Ice's colour.
        assertTrue(drawn, drawn.contains("draw color -16773096"));
        RecyclerView console = home.findViewById(R.id.rv_console);
        TestSupport.rowTexts(console);
        TextView row = (TextView) console.getChildAt(0);
        // Text sizes are stored in pixels, so 13sp reads back as 13 times scaledDensity.
        assertEquals(13 * home.getResources().getDisplayMetrics().scaledDensity, row.getTextSize(), 0.01);
        assertEquals("fonts/DejaVuSansMono.ttf", Shadows.shadowOf(row.getTypeface()).getFontDescription().getFamilyName());
        View slot = home.findViewById(R.id.widget_slot_0);
        assertTrue(TestSupport.text(slot), TestSupport.text(slot).contains("/slot/0/"));
        // Ice's slot 0 is a group: its background and a widget in each corner.
        View group = TestSupport.slotWidget(home);
        assertNotNull(((ImageView) group.findViewById(R.id.iv_bg)).getDrawable());
        for (int corner : new int[] {R.id.top_left, R.id.top_right, R.id.bottom_left, R.id.bottom_right}) {
            assertEquals(1, ((ViewGroup) group.findViewById(corner)).getChildCount());
        }
        // Applying Ice leaves slot 1 stored with type -1 in place of the group saved above.
        assertEquals(-1, Preferences.widgetAt(1).type);
    }

    @Test
    public void unpaidTheWaitingAndPremiumDialogsLeaveTheThemeUnapplied() {
        RecyclerView list = openThemes();

        // With no premium flag and product details cleared in setUp, a tap first shows a "Please
        // wait" dialog while details are fetched. Then the premium dialog appears.
        list.getChildAt(2).performClick();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertEquals("Please wait", TestSupport.text(waiting.findViewById(R.id.progress_title)));
        TestSupport.idle();
        assertFalse(waiting.isShowing());
        Dialog premium = ShadowDialog.getLatestDialog();
        // Buying with no purchase reported closes the premium dialog, shows a toast and keeps the
        // colour at GREEN.
        premium.findViewById(R.id.buy_theme).performClick();
        TestSupport.idle();

        assertFalse(premium.isShowing());
        assertEquals("This theme is not unlocked", ShadowToast.getTextOfLatestToast());
        assertEquals(GREEN, inputColour());
    }

    @Test
    public void aThemeBoughtInThePremiumDialogIsApplied() {
        RecyclerView list = openThemes();
        // The test billing client reports this purchase before the tap, so the buy button in
        // Amber's premium dialog leads to Amber being applied.
        BillingManager.billingClient.addPurchase("single_theme_2");

        list.getChildAt(1).performClick();
        TestSupport.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.buy_theme).performClick();
        TestSupport.idle();

        // Amber's input colour.
        assertEquals(-20480, inputColour());
    }

    @After
    public void tearDown() {
        // The billing client and what it reported outlive the test.
        BillingManager.billingClient.clearPurchases();
        // Clears what the billing client reported, so a later test starts with nothing bought.
        BillingProducts.purchases.clear();
    }

    @Test
    public void withBillingOffATapTakesTheNotOwnedPath() {
        // The isBillingEnabled flag in the "remote_config" preferences is turned off.
        RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", 0).edit()
                .putBoolean("isBillingEnabled", false).apply();
        RecyclerView list = openThemes();
        Dialog dialog = ShadowDialog.getLatestDialog();

        list.getChildAt(2).performClick();
        TestSupport.idle();

        // With billing off, a tap opens no waiting or premium dialog. The theme list stays the
        // latest dialog and stays open, and only the toast appears.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        assertEquals("This theme is not unlocked", ShadowToast.getTextOfLatestToast());
        assertEquals(GREEN, inputColour());
    }

    @Test
    public void aThemeWithoutColorThemeFailsAfterTheWallpaper() throws Exception {
        // The theme has a wallpaper and a text size but no colorTheme key.
        JSONObject theme = new JSONObject().put("wallpaper", "-1").put("textSize", 20);

        // applyTheme is expected to throw a JSONException on the missing key.
        assertThrows(JSONException.class, () -> ThemeManager.applyTheme(RuntimeEnvironment.getApplication(), theme, 9));

        // The wallpaper was written before the failure, while neither the text colour nor the
        // console size was. This pins the order in which applyTheme stores its values.
        assertEquals("-1", Preferences.get().getString("wallpaper", null));
        assertFalse(Preferences.get().contains("theme_text_color"));
        assertFalse(Preferences.get().contains("console_text_size"));
    }
}
