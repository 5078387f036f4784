/*
 * Robolectric tests that drive the home screen's widget features through real clicks and long
 * clicks: the widget picker dialog, slot 0 on the home screen, group widgets with four corners,
 * and the settings and width dialogs. Each test checks both the views on screen and the JSON saved
 * under the preference key widget_slot_0. The static helpers open the picker from the home button
 * list, fetch list rows and the settings list, and read back the saved slot. Several tests call
 * startHome a second time to show that the saved slot is read again on a new start.
 */
package aris.hacker.launcher;

import static aris.hacker.launcher.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.widgets.ItemWidget;
import aris.hacker.launcher.ui.HomeActivity;
import config.Preferences;
import model.WidgetMeta;
import widgetdata.WidgetGroupData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * A widget with id 3 and a 140 by 140 size, used as a corner entry; org.json accepts its
     * unquoted keys. The tests find it through the R.id.radar view.
     */
    static final String RADAR = "{id:3,configs:{width:140,height:140}}";

    /**
     * Clicks the fourth row (index 3) of the home button list and returns the grid of the dialog
     * that opens. The idle call lets the dialog show before it is looked up.
     */
    static RecyclerView openWidgetsDialog(HomeActivity home) {
        row(home.findViewById(R.id.rv_home_buttons), 3).performClick();
        idle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.rv_widgets);
    }

    /**
     * Calls the TestSupport helper rowTexts on the list and drops its result before taking the
     * child at index. The index counts only children that are attached.
     */
    static View row(RecyclerView list, int index) {
        rowTexts(list);
        return list.getChildAt(index);
    }

    /**
     * Takes the first child of the latest dialog's content view as the settings list. The cast
     * fails if that dialog's content is laid out another way.
     */
    static RecyclerView settingsRows() {
        return (RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    static ViewGroup corner(View group, int id) {
        return group.findViewById(id);
    }

    /**
     * The slot must have been saved first; a missing key gives null, and this cannot be parsed
     * into an object.
     */
    static JSONObject stored() throws Exception {
        return new JSONObject(Preferences.get().getString("widget_slot_0", null));
    }

    @Test
    public void dialogListsTheShippedWidgetsByPagesAndRefreshes() {
        RecyclerView grid = openWidgetsDialog(startHome());
        // The first page holds 12 items. Scrolling far past the end loads a second page, for 19 in
        // all.
        assertEquals(12, grid.getAdapter().getItemCount());
        grid.scrollBy(0, 10000);
        idle();
        assertEquals(19, grid.getAdapter().getItemCount());
        assertNotNull(((ImageView) grid.getChildAt(0)).getDrawable());
        SwipeRefreshLayout swipe = ShadowDialog.getLatestDialog().findViewById(R.id.swipe_refresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        idle();
        assertEquals(12, grid.getAdapter().getItemCount());
    }

    @Test
    public void chosenWidgetFillsSlotZeroStaysAfterRestartAndIsReplaced() throws Exception {
        HomeActivity home = startHome();
        // The picker row at index 7 is the widget whose id is 12, as the stored config then shows.
        row(openWidgetsDialog(home), 7).performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("/slot/0/", text(home.findViewById(R.id.tv_slot_title)));
        assertEquals(12, stored().getJSONObject("config").getInt("id"));
        // A second start reads the slot back from preferences; the running animation proves that
        // the saved widget was rebuilt.
        home = startHome();
        assertNotNull(slotWidget(home).findViewById(R.id.spin_top_layer).getAnimation());
        row(openWidgetsDialog(home), 2).performClick();
        idle();
        assertNotNull(slotWidget(home).findViewById(R.id.radar));
        // One child after picking again means that the new widget replaced the old one instead of
        // being added beside it.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.widget_slot_0)).getChildCount());
    }

    @Test
    public void groupShowsItsBackgroundAndFourCornerWidgets() throws Exception {
        Preferences.saveWidgetSlot(0, new WidgetGroupData(13, new JSONObject()
                .put("background", "drawable://widget_radar_map")
                .put("top_left", new JSONObject(RADAR)).put("top_right", new JSONObject(RADAR))
                .put("bottom_left", new JSONObject(RADAR)).put("bottom_right", new JSONObject(RADAR))));
        HomeActivity home = startHome();
        View group = slotWidget(home);
        assertNotNull(((ImageView) group.findViewById(R.id.iv_bg)).getDrawable());
        assertEquals(View.GONE, group.findViewById(R.id.progressBar).getVisibility());
        for (int corner : new int[] {R.id.top_left, R.id.top_right, R.id.bottom_left, R.id.bottom_right}) {
            assertNotNull(corner(group, corner).getChildAt(0).findViewById(R.id.radar));
        }
    }

    @Test
    public void unknownIdsAndMissingCornersLeaveTheirPlaceEmpty() throws Exception {
        // Id 99 matches no widget, so that corner stays empty. The two bottom corners are not in
        // the JSON at all, and they stay empty too.
        Preferences.saveWidgetSlot(0, new WidgetGroupData(13, new JSONObject()
                .put("top_left", new JSONObject("{id:99}")).put("top_right", new JSONObject(RADAR))));
        HomeActivity home = startHome();
        View group = slotWidget(home);
        assertEquals(0, corner(group, R.id.top_left).getChildCount());
        assertEquals(1, corner(group, R.id.top_right).getChildCount());
        assertEquals(0, corner(group, R.id.bottom_left).getChildCount());
        // Showing an unknown id in slot 0 removes the group that was there, so the slot ends up
        // with no children.
        ItemWidget.show(new WidgetMeta(new JSONObject("{id:99}")));
        idle();
        assertEquals(0, ((ViewGroup) slotWidget(home)).getChildCount());
    }

    @Test
    public void settingsListShowsRowsAndAChoiceRedrawsAndIsSaved() throws Exception {
        // No type is given, so the settings list shows the battery type by default.
        ItemWidget.show(new WidgetMeta(new JSONObject("{id:4,configs:{width:120,height:110,backgroundUrl:'https://localhost:1/bg.png'}}")));
        HomeActivity home = startHome();
        slotWidget(home).performLongClick();
        RecyclerView rows = settingsRows();
        // The background's web address shows as a picture, not as text.
        assertEquals(Arrays.asList("Width 120", "Height 110", "Background", "Type battery"), rowTexts(rows));
        assertEquals(View.VISIBLE, row(rows, 2).findViewById(R.id.image).getVisibility());
        // Clicking the type row replaces the list with the three choices. Picking index 1 (memory)
        // redraws the title and stores type 1.
        row(rows, 3).performClick();
        assertEquals(Arrays.asList("Type battery", "Type memory", "Type storage"), rowTexts(rows));
        row(rows, 1).performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("MEMORY", text(slotWidget(home).findViewById(R.id.title)));
        assertEquals(1, stored().getJSONObject("config").getJSONObject("configs").getInt("type"));
    }

    @Test
    public void widthDialogCyclesPresetsRefusesABadWidthAndAppliesACustomOne() throws Exception {
        Preferences.saveWidgetSlot(0, new WidgetGroupData(13, new JSONObject().put("top_left", new JSONObject(RADAR))));
        HomeActivity home = startHome();
        corner(slotWidget(home), R.id.top_left).getChildAt(0).performLongClick();
        row(settingsRows(), 0).performClick();
        Dialog width = ShadowDialog.getLatestDialog();
        TextView selection = width.findViewById(R.id.tv_selection);
        EditText edit = width.findViewById(R.id.edit);
        // The edit field starts at the radar's width of 140. Each click on the selection cycles
        // through match parent, then wrap content, then a preset of 100.
        assertEquals("140", edit.getText().toString());
        selection.performClick();
        assertEquals("match parent", text(selection));
        selection.performClick();
        assertEquals("wrap content", text(selection));
        selection.performClick();
        assertEquals("100", edit.getText().toString());
        // A width of 0 is refused: the dialog stays open and the field shows an error.
        edit.setText("0");
        width.findViewById(R.id.btn_apply).performClick();
        assertTrue(width.isShowing());
        assertNotNull(edit.getError());
        edit.setText("150");
        width.findViewById(R.id.btn_apply).performClick();
        idle();
        assertFalse(width.isShowing());
        View radar = corner(slotWidget(home), R.id.top_left).getChildAt(0);
        // The stored width is in dp, and the layout width is in pixels: width times density,
        // rounded. For example, at a density of 1.5, 150 dp gives 225 px.
        assertEquals(Math.round(150 * home.getResources().getDisplayMetrics().density), radar.getLayoutParams().width);
        assertEquals(150, stored().getJSONObject("config").getJSONObject("top_left").getJSONObject("configs").getInt("width"));
    }
}
