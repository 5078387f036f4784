package bindings;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.cards.CardViewModel;

/**
 * Binding of layout_plugin_future: the battery texts, the frame the spin widget goes in, and the
 * model whose colour tints the texts.
 */
public abstract class LayoutPluginFutureBinding extends ViewDataBinding {
    public final AppCompatTextView statusBatteryStatusTv;
    public final AppCompatTextView statusBatteryTv;
    public final FrameLayout spinBatteryPlaceHolder;
    public CardViewModel model;

    protected LayoutPluginFutureBinding(View root, AppCompatTextView statusBatteryStatusTv,
            AppCompatTextView statusBatteryTv, FrameLayout spinBatteryPlaceHolder) {
        super(root);
        this.statusBatteryStatusTv = statusBatteryStatusTv;
        this.statusBatteryTv = statusBatteryTv;
        this.spinBatteryPlaceHolder = spinBatteryPlaceHolder;
    }
}
