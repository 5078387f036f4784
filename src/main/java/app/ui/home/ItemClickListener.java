/*
 * Handles a click on a settings row by kind, taking the context from the row's item view rather
 * than from the clicked view. Kind 0 opens a plain-text share chooser built from the app name and
 * package. Kind 1 builds a feedback subject and a body that starts with the device model and
 * Android release, and hands both to ActionClickListener. Any other kind toggles the row's switch
 * if the row has one.
 */
package app.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;

import aris.hacker.launcher.R;

import adapter.ItemViewHolder;

import kotlin.jvm.internal.Ref;

/**
 * Clicks of the settings rows: kind 0 shares the launcher, 1 writes a feedback mail (through
 * ActionClickListener kind 0), 2 toggles the row's switch.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final ItemViewHolder holder;
    public final int kind;

    public ItemClickListener(ItemViewHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        View itemView = this.holder.itemView;
        Context context = itemView.getContext();
        switch (this.kind) {
            case 0:
                String appName = context.getString(R.string.activity_name);
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text, appName, context.getPackageName()));
                Intent chooser = Intent.createChooser(send, context.getString(R.string.share_title));
                // The row's context may be the application's, which needs a new task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A failure to start the chooser is only printed, so the click then shows nothing.
                try {
                    context.startActivity(chooser);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                String subject = "Feedback for " + context.getString(R.string.activity_name);
                // The body goes in a Ref.ObjectRef, the holder type ActionClickListener takes; it
                // holds the model, ", Android ", the release number and two newlines.
                Ref.ObjectRef body = new Ref.ObjectRef();
                body.element = Build.MODEL + ", Android " + Build.VERSION.RELEASE + "\n\n";
                new ActionClickListener(this.holder, subject, body, 0).onClick(view);
                break;
            default:
                CompoundButton switchView = itemView.findViewById(R.id.bl_switch);
                // A row without this switch view is left unchanged.
                if (switchView != null) {
                    switchView.toggle();
                }
                break;
        }
    }
}
