package app.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import aris.hacker.launcher.R;

/** Kind 0 opens the privacy policy, kind 1 the terms of service, in a browser. */
public final class TermsLinkSpan extends ClickableSpan {
    public final int kind;

    public TermsLinkSpan(int kind) {
        this.kind = kind;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View widget) {
        String url = widget.getContext().getString(this.kind == 0 ? R.string.privacy_policy_url : R.string.terms_of_service_url);
        try {
            widget.getContext().startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            // No browser: the link does nothing.
            Log.w("TermsLinkSpan", "cannot open " + url, e);
        }
    }
}
