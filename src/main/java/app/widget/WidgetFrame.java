package app.widget;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.SpinnerBinding;

/**
 * The console-styled frame around a home slot: title, icon and divider over the slot's content.
 * HomeActivity fills both fields before colouring it.
 */
public final class WidgetFrame {
    public SpinnerBinding mBinding;
    public FrameLayout mContent;

    public final void setTextColor(int color) {
        ((ImageView) this.mBinding.icon).setColorFilter(color);
        ((TextView) this.mBinding.title).setTextColor(color);
        this.mBinding.divider.setBackgroundColor(color);
    }
}
