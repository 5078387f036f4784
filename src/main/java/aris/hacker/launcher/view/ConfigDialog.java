/*
 * Settings dialog that lists configuration entries in a vertical RecyclerView. The adapter is
 * created in the constructor but filled only in onCreate, with three SettingItems built from
 * string resources. Close and save are handled by ConfigClickListener with kinds 0 and 1, and each
 * lookup is null-checked so a missing view is skipped rather than failing.
 */
package aris.hacker.launcher.view;

import aris.hacker.launcher.R;
import runtime.Checks;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aris.hacker.launcher.ui.base.BaseDialog;

import lists.ItemAdapter;
import lists.SettingsAdapter;

import handlers.ItemClickHandler;

import java.util.ArrayList;

import panels.ConfigClickListener;

public final class ConfigDialog extends BaseDialog {
    public static final int INITIAL_MODE;
    public final SettingsAdapter adapter;

    static {
        INITIAL_MODE = 0;
    }

    public ConfigDialog(Context context) {
        super(context);
        Checks.checkNotNullParameter(context, "context");
        // Made before onCreate so the same adapter instance is attached to the list and receives
        // the items.
        this.adapter = new SettingsAdapter();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_config);
        // Lets a tap outside the dialog dismiss it, in addition to the close view.
        setCanceledOnTouchOutside(true);
        View closeView = findViewById(R.id.title_close);
        if (closeView != null) {
            closeView.setOnClickListener(new ConfigClickListener(this, 0));
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
        ItemAdapter itemAdapter = this.adapter;
        if (recyclerView != null) {
            recyclerView.setAdapter(itemAdapter);
            // Orientation 1 is LinearLayoutManager.VERTICAL and the list is not reversed, so items
            // appear top to bottom in the order added.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        }
        Button button = (Button) findViewById(R.id.save);
        if (button != null) {
            button.setOnClickListener(new ConfigClickListener(this, 1));
        }
        ArrayList arrayList = new ArrayList();
        String title = res.Strings.get(R.string.config_appearance_title);
        String summary = res.Strings.get(R.string.config_appearance_summary);
        panels.SettingActions appearanceAction = panels.SettingActions.APPEARANCE_ACTION;
        arrayList.add(new items.SettingItem(title, summary, 2, appearanceAction));
        String secondTitle = res.Strings.get(R.string.config_console_title);
        String secondSummary = res.Strings.get(R.string.config_console_summary);
        // Unlike the other two entries, the console entry gets a click handler bound to this
        // dialog instead of a shared SettingActions constant.
        ItemClickHandler itemClickHandler = new ItemClickHandler(3, this);
        arrayList.add(new items.SettingItem(secondTitle, secondSummary, 4, itemClickHandler));
        String thirdTitle = res.Strings.get(R.string.config_automation_title);
        String thirdSummary = res.Strings.get(R.string.config_automation_summary);
        panels.SettingActions automationAction = panels.SettingActions.AUTOMATION_ACTION;
        arrayList.add(new items.SettingItem(thirdTitle, thirdSummary, 4, automationAction));
        // Replaces the adapter's contents with these three entries each time onCreate runs.
        itemAdapter.setItems(arrayList);
    }
}
