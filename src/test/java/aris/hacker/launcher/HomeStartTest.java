/*
 * Checks what a fresh home screen shows at start: the console names the launcher, the buttons row
 * holds the four fixed buttons plus stored home apps that are still installed, and the input uses
 * the text colour saved in preferences. The app, database rows and colour are all set up before
 * startHome, because the activity reads them while it starts.
 */
package aris.hacker.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import aris.hacker.launcher.ui.HomeActivity;
import config.Preferences;
import data.AppDatabase;
import model.AppItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {
    @Test
    public void startShowsBannerButtonsStoredAppsAndTheColour() throws Exception {
        TestSupport.installApp("com.example.notes", "Notes");
        // Both rows are inserted in one call on the IO path; only Notes is installed.
        TestSupport.onIo(() -> {
            AppDatabase.getInstance().appDao().insert(new AppItem("com.example.notes", "Notes"));
            // Stored, but no longer installed: skipped, not shown.
            AppDatabase.getInstance().appDao().insert(new AppItem("com.example.gone", "Gone"));
            return null;
        });
        Preferences.get().edit().putInt("theme_text_color", 0xFFFF8800).apply();

        HomeActivity home = TestSupport.startHome();

        List<String> console = TestSupport.rowTexts(home.findViewById(R.id.rv_console));
        // The console list is passed as the failure message, so a miss shows what was printed.
        assertTrue(console.toString(), String.join("\n", console).contains("Hacker Launcher"));
        List<String> buttons = TestSupport.rowTexts((RecyclerView) home.findViewById(R.id.rv_home_buttons));
        // Gone is stored but uninstalled, so the row ends with Notes alone.
        assertEquals(Arrays.asList("backup", "apps", "settings", "widgets", "Notes"), buttons);
        // The saved colour must reach the input's current text colour.
        assertEquals(0xFFFF8800, ((EditText) home.findViewById(R.id.edit_input)).getCurrentTextColor());
    }
}
