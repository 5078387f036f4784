/*
 * Holds the terms dialog's views so the code that shows the dialog can wire its accept and decline
 * texts and its consent checkbox without looking the views up again.
 */
package app.terms;

import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.checkbox.MaterialCheckBox;

/** The views of dialog_terms. */
public final class TermsDialogBinding {
    public final CardView root;
    public final TextView accept;
    public final TextView decline;
    public final MaterialCheckBox consent;
    public final TextView consentText;

    public TermsDialogBinding(CardView root, TextView accept, TextView decline, MaterialCheckBox consent, TextView consentText) {
        this.root = root;
        this.accept = accept;
        this.decline = decline;
        this.consent = consent;
        this.consentText = consentText;
    }
}
