/*
 * Shows a widget's settings rows in a RecyclerView that is the dialog's whole content. A tapped
 * row goes through edit, which either swaps the list for that row's entries, applies a value at
 * once, or asks for a size. apply hands the value to the row's onChange and then closes the
 * dialog.
 */
package aris.hacker.launcher.ui.dialog;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import adapter.WidgetAdapter;
import app.widget2.BaseViewHolder;
import app.widget2.MetaItemBinder;
import aris.hacker.launcher.R;
import aris.hacker.launcher.ui.base.BaseDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import model.WidgetItem;

/**
 * A widget's settings: its getItems() rows. A size row opens SetWidthDialog, a row with entries
 * lists them in its place; the chosen value goes to the row's onChange, which rebuilds and saves
 * the widget, and the dialog closes.
 */
public final class WidgetSettingsDialog extends BaseDialog {
    public final WidgetAdapter adapter = new WidgetAdapter(R.layout.item_widget_setting, MetaItemBinder.INSTANCE);

    public WidgetSettingsDialog(Context context, BaseViewHolder widget) {
        super(context);
        RecyclerView list = new RecyclerView(context);
        list.setBackgroundResource(R.color.widget_background);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(this.adapter);
        setContentView(list);
        this.adapter.setItems(widget.getItems());
        // The adapter hands the tapped item over as an Object, so it is cast back to WidgetItem;
        // the view argument is not used.
        this.adapter.onItemClick = (Function2<Object, Object, Unit>) (item, view) -> {
            edit((WidgetItem) item);
            return Unit.INSTANCE;
        };
    }

    public final void edit(WidgetItem item) {
        if (item.entries != null) {
            ArrayList choices = new ArrayList();
            for (String entry : item.entries) {
                WidgetItem choice = new WidgetItem(item.title, entry);
                // Marking each entry row with inputType 2 sends a tap on it down the second branch
                // of edit, so it applies its own value instead of opening the size dialog.
                choice.inputType = 2;
                choice.onChange = item.onChange;
                choices.add(choice);
            }
            this.adapter.setItems(choices);
        } else if (item.inputType == 2) {
            apply(item, item.value);
        } else {
            // Any other row is taken as a size: its value must parse as an integer, or parseInt
            // throws NumberFormatException before any dialog opens.
            new SetWidthDialog(getContext(), item.title, Integer.parseInt(item.value), size -> apply(item, String.valueOf(size))).show();
        }
    }

    public final void apply(WidgetItem item, String value) {
        // The change runs first and the dialog closes after it, whichever path led here.
        item.onChange.invoke(value);
        dismiss();
    }
}
