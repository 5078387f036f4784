package listeners;

import android.view.View;

import aris.hacker.launcher.view.RipplePulseRelativeLayout;

/**
 * Attach-state listeners of the app's views, one class for several small jobs; kind picks which.
 * Kind 1: a pulsing ripple stops its pulse when it leaves the window, so its animator does not
 * outlive the view.
 */
public final class ViewAttachListener implements View.OnAttachStateChangeListener {
    public final int kind;

    public ViewAttachListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        switch (this.kind) {
            case 1:
                ((RipplePulseRelativeLayout) view).stopPulse();
                view.removeOnAttachStateChangeListener(this);
                return;
            default:
        }
    }
}
