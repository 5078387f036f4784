package app.ui.home;

import android.widget.CompoundButton;

import app.terms.TermsDialogBinding;

/** The terms can be accepted only while the consent box is checked. */
public final class TermsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final TermsDialogBinding binding;

    public TermsCheckListener(TermsDialogBinding binding) {
        this.binding = binding;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        this.binding.accept.setEnabled(checked);
        // A disabled accept button shows at half strength.
        this.binding.accept.setAlpha(checked ? 1f : 0.5f);
    }
}
