/*
 * Handles taps for several unrelated views through one View.OnClickListener. The kind, fixed at
 * construction, picks a branch in onClick. The three Object fields are untyped slots that each
 * branch casts to what it needs, so a caller must pass objects of the matching types for its kind
 * or onClick throws ClassCastException. Kinds 0 and 2 open a mailto link, and kind 1 steps a width
 * setting in a dialog. Any other kind advances a saved console keyboard choice, stores it and
 * posts it on EventBus.
 */
package app.ui.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import aris.hacker.launcher.R;
import aris.hacker.launcher.ui.dialog.SetWidthDialog;

import adapter.ItemViewHolder;
import app.ui.apps.AppItemFragment;
import org.greenrobot.eventbus.EventBus;
import app.event.ConsoleKeyboardUpdateEvent;
import config.Preferences;
import text.StringUtils;

import kotlin.jvm.internal.Ref;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0, 1 and 2 have their own cases, and every other value runs the
     * default.
     */
    public final int kind;
    public final Object owner;
    public final Object primary;
    public final Object secondary;

    public ActionClickListener(
            Object owner,
            Object primary,
            Object secondary,
            int kind) {
        this.kind = kind;
        this.owner = owner;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Fallback width for kind 1, used when the current width is neither positive nor -1.
        int newWidth = 100;
        Object secondary = this.secondary;
        Object primary = this.primary;
        Object owner = this.owner;
        switch (this.kind) {
            case 0:
                ItemViewHolder holder = (ItemViewHolder) owner;
                String subject = (String) primary;
                // The body is read from the holder when the click happens, so a value stored after
                // this listener was built is still used.
                Ref.ObjectRef body = (Ref.ObjectRef) secondary;
                Context context = holder.itemView.getContext();
                // Starting the activity can throw, for example when no app handles the link; the
                // exception is printed and the click ends quietly.
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append(
                            "mailto:support@mail.example?subject=" + subject);
                    sb.append("&body=" + body.element);
                    context
                            .startActivity(
                                    new Intent(
                                            "android.intent.action.VIEW",
                                            Uri.parse(
                                                    sb.toString())));
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case 1:
                SetWidthDialog dialog =
                        (SetWidthDialog) owner;
                TextView selectionView = (TextView) primary;
                EditText inputView = (EditText) secondary;
                // Cycles: fixed width -> match parent (-1) -> wrap content (-2) -> fixed width
                int w = dialog.width;
                if (w > 0) {
                    newWidth = -1;
                } else if (w == -1) {
                    newWidth = -2;
                }
                // Worked cases: a width of 240 becomes -1, -1 becomes -2, and -2 or 0 falls
                // through both tests and takes the 100 fallback.
                dialog.width = newWidth;
                // The dialog refreshes its label from the new width, using the two views held by
                // this listener.
                dialog.updateLabel(selectionView, inputView);
                break;
            case 2:
                ViewGroup parent = (ViewGroup) owner;
                AppItemFragment fragment = (AppItemFragment) primary;
                Context activity = (Context) secondary;
                // The container is emptied and hidden before the mail link is tried, so it goes
                // away even if starting the activity fails.
                parent.removeAllViews();
                parent.setVisibility(View.GONE);
                // Writes the fixed value 100 under this key; nothing here derives it.
                Preferences.get().edit()
                        .putInt(
                                "displayTimes_" + "maxDisplayBannerType1",
                                100)
                        .apply();
                String s =
                        StringUtils.concat(
                                "Feedback for ",
                                fragment
                                        .requireContext()
                                        .getResources()
                                        .getString(R.string.activity_name),
                                " 1.9.0-h (10900)");
                try {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("mailto:support@mail.example?subject=" + s);
                    // This branch always sends an empty body.
                    sb2.append("&body=");
                    activity
                            .startActivity(
                                    new Intent(
                                            "android.intent.action.VIEW",
                                            Uri.parse(
                                                    sb2.toString())));
                    break;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    break;
                }
            default:
                Ref.IntRef index = (Ref.IntRef) owner;
                String[] data = (String[]) primary;
                // Wraps to the first entry after the last: with three entries, index 2 becomes (2
                // + 1) % 3 = 0.
                int next = (index.element + 1) % data.length;
                index.element = next;
                String selection = data[next];
                TextView labelView = (TextView) secondary;
                labelView.setText(selection);
                // The preference, the shown label and the posted event all carry the same new
                // index.
                Preferences.get().edit()
                        .putInt(
                                "console_keyboard_type",
                                index.element)
                        .apply();
                EventBus.getDefault()
                        .post(new ConsoleKeyboardUpdateEvent(index.element));
                break;
        }
    }
}
