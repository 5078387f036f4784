package picker;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import aris.hacker.launcher.R;
import aris.hacker.launcher.ui.dialog.SetWidthDialog;
import widgets.SizeCallback;

/**
 * SetWidthDialog's apply button: a preset width as it is, a custom one read from the edit box. A
 * custom width that is no positive number is refused and the dialog stays open.
 */
public final class ApplySizeClickListener implements View.OnClickListener {
    public final SetWidthDialog dialog;
    public final SizeCallback callback;
    public final EditText editText;
    public final Context context;

    public ApplySizeClickListener(SetWidthDialog dialog, SizeCallback callback, EditText editText, Context context) {
        this.dialog = dialog;
        this.callback = callback;
        this.editText = editText;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        int width = this.dialog.width;
        if (!SetWidthDialog.widthToLabel.containsKey(width)) {
            try {
                width = Integer.parseInt(this.editText.getText().toString().trim());
            } catch (NumberFormatException e) {
                width = 0;
            }
            if (width <= 0) {
                this.editText.setError(this.context.getString(R.string.widget_bad_width));
                return;
            }
            this.dialog.width = width;
        }
        if (this.callback != null) {
            this.callback.onSize(width);
        }
        this.dialog.dismiss();
    }
}
