package bindings;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import aris.hacker.launcher.R;

import app.cards.CardViewModel;

/**
 * Binds model.color to the text colour of both battery texts. Dirty flag 1 is a colour change,
 * flag 2 a new model.
 */
public final class LayoutPluginFutureBindingImpl extends LayoutPluginFutureBinding {
    public long dirtyFlags;

    public LayoutPluginFutureBindingImpl(View root) {
        super(root, root.findViewById(R.id.status_battery_status_tv), root.findViewById(R.id.status_battery_tv),
                root.findViewById(R.id.spin_battery_place_holder));
    }

    @Override
    protected void onLiveDataChanged() {
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CardViewModel model = this.model;
        MutableLiveData<Integer> colorData = model != null ? model.color : null;
        observe(colorData);
        Integer color = colorData != null ? colorData.getValue() : null;
        // With no colour yet the texts keep the layout's colour.
        if ((flags & 3L) != 0L && color != null) {
            this.statusBatteryStatusTv.setTextColor(color);
            this.statusBatteryTv.setTextColor(color);
        }
    }
}
