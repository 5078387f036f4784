/*
 * Dialog for choosing a layout width, where -1 and -2 are the Android MATCH_PARENT and
 * WRAP_CONTENT values and any other number is a custom width. The two static maps are inverse
 * lookups between those values and their labels. The constructor binds the views by hand, sets the
 * title, calls updateLabel and wires two listeners: an ActionClickListener on the label, which
 * receives the label, editor and this dialog, and an ApplySizeClickListener on the apply button
 * with the size callback. The mutable width field is what updateLabel reads, so it must be updated
 * before updateLabel is called again.
 */
package aris.hacker.launcher.ui.dialog;

import kotlin.Pair;

import kotlin.collections.MapsKt;

import runtime.Checks;

import androidx.viewbinding.ViewBindings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import aris.hacker.launcher.R;
import aris.hacker.launcher.ui.base.BaseDialog;

import app.ui.home.ActionClickListener;

import picker.ApplySizeClickListener;

import java.util.Map;

import widgets.SizeCallback;

public final class SetWidthDialog extends BaseDialog {
    public static final Map widthToLabel;
    public static final Map labelToWidth;
    public int width;

    static {
        Integer matchParent = -1;
        Pair matchParentEntry = new Pair(matchParent, "match parent");
        Integer wrapContent = -2;
        widthToLabel = MapsKt.mapOf(matchParentEntry, new Pair(wrapContent, "wrap content"));
        Pair matchParentLabel = new Pair("match parent", matchParent);
        Integer wrapContentValue = -2;
        labelToWidth = MapsKt.mapOf(matchParentLabel, new Pair("wrap content", wrapContentValue));
    }

    public SetWidthDialog(Context context, int i, int i2, SizeCallback sizeCallback) {
        super(context);
        Checks.checkNotNullParameter(context, "context");
        // The initial width; the other int is a string resource for the title.
        this.width = i2;
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_set_width, null, false);
        // Holds the id being looked up at each step, so the exception below names the first
        // missing child; for example, if btn_apply is found but edit is not, the message names
        // edit.
        int i3 = R.id.btn_apply;
        AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.btn_apply);
        if (appCompatButton != null) {
            i3 = R.id.edit;
            EditText editText = (EditText) ViewBindings.findChildViewById(rootView, R.id.edit);
            if (editText != null) {
                i3 = R.id.tv_selection;
                TextView textView = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_selection);
                if (textView != null) {
                    i3 = R.id.tv_title;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_title);
                    if (textView2 != null) {
                        // The inflated root must be a CardView, or this cast fails.
                        setContentView((CardView) rootView);
                        textView2.setText(i);
                        updateLabel(textView, editText);
                        textView.setOnClickListener(new ActionClickListener(this, textView, editText, 1));
                        appCompatButton.setOnClickListener(new ApplySizeClickListener(this, sizeCallback, editText, context));
                        return;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i3)));
    }

    // Shows the preset label, or the editable number for a custom width.
    public final void updateLabel(TextView textView, EditText editText) {
        // A width of -1 finds "match parent" and hides the editor; a width of 120 has no entry, so
        // the editor shows "120" under the custom-width label.
        String str = (String) widthToLabel.get(Integer.valueOf(this.width));
        if (str == null) {
            editText.setVisibility(View.VISIBLE);
            editText.setText(String.valueOf(this.width));
            textView.setText(R.string.custom_width);
        } else {
            editText.setVisibility(View.GONE);
            textView.setText(str);
        }
    }
}
