/*
 * Hosts one widget in a home slot. attachContext stores the context, inflateView builds the holder
 * from the stored config through WidgetFactory and sizes its view, and setLifecycleOwner registers
 * the shared observer so that resume, pause and destroy reach the holder. attachContext must come
 * before inflateView, and a holder made after setLifecycleOwner never receives attachLifecycle. A
 * null owner stops and releases the holder and unregisters from the previous owner. The static
 * show writes a new description into slot 0 and announces it.
 */
package app.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import app.widget2.WidgetFactory;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.event.WidgetChangedEvent;
import config.Preferences;

import app.widget.LoadState;
import app.widget.WidgetGroupObserver;
import app.widget2.BaseViewHolder;
import model.WidgetMeta;
import runtime.Checks;
import widget.WidgetContainer;
import widgetdata.WidgetGroupData;

/**
 * A slot that holds one widget (type 14): its config is the widget's description, sized in dp like
 * a group's corner widgets.
 */
public final class ItemWidget implements WidgetContainer {
    public final WidgetGroupData item;
    public final WidgetGroupObserver observer;
    public Context context;
    public BaseViewHolder widget;
    public LifecycleOwner lifecycleOwner;

    public ItemWidget(WidgetGroupData item) {
        Checks.checkNotNullParameter(item, "item");
        this.item = item;
        // Kind 1 makes the observer read this slot's widget field at each event.
        this.observer = new WidgetGroupObserver(1, this);
    }

    /** Makes meta the one widget of slot 0: saved, and shown by the home screen. */
    public static void show(WidgetMeta meta) {
        // The description is stored as JSON, which inflateView later turns back into a WidgetMeta.
        WidgetGroupData data = new WidgetGroupData(14, meta.toJson());
        Preferences.saveWidgetSlot(0, data);
        EventBus.getDefault().post(new WidgetChangedEvent(0, data));
    }

    @Override
    public final void attachContext(Context context) {
        Checks.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public final View inflateView(FrameLayout parent) {
        JSONObject config = this.item.config;
        // A missing config leaves the slot without a widget, just as an unknown id does.
        BaseViewHolder widget = config == null ? null : WidgetFactory.create(this.context, new WidgetMeta(config));
        this.widget = widget;
        if (widget == null) {
            // An unknown widget leaves the slot's frame empty.
            return new FrameLayout(this.context);
        }
        View view = widget.inflate(parent);
        JSONObject configs = widget.meta == null ? null : widget.meta.configs;
        if (configs != null) {
            float density = this.context.getResources().getDisplayMetrics().density;
            int width = configs.optInt("width", 100);
            int height = configs.optInt("height", 100);
            // dp become pixels rounded to nearest: 100 dp at density 2.75 gives 275 + 0.5 = 275.5,
            // truncated to 275. Zero and negative values pass through, so -1 and -2 keep their
            // MATCH_PARENT and WRAP_CONTENT meaning.
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    width > 0 ? (int) (width * density + 0.5F) : width,
                    height > 0 ? (int) (height * density + 0.5F) : height));
        }
        return view;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        LifecycleOwner old = this.lifecycleOwner;
        this.lifecycleOwner = lifecycleOwner;
        BaseViewHolder widget = this.widget;
        if (lifecycleOwner != null) {
            if (widget != null) {
                widget.attachLifecycle(lifecycleOwner);
            }
            lifecycleOwner.getLifecycle().addObserver(this.observer);
            return;
        }
        if (widget != null) {
            // stop runs before release, so running is already false when the receiver is
            // unregistered.
            widget.stop();
            widget.release();
        }
        if (old != null) {
            // Only the previous owner is unregistered; if there was none, nothing is removed.
            old.getLifecycle().removeObserver(this.observer);
        }
    }

    @Override
    public final void applyColor(int color) {
        if (this.widget != null) {
            this.widget.applyColor(color);
        }
    }

    @Override
    public final void start() {
        // Nothing happens until inflateView has made a widget.
        if (this.widget != null) {
            this.widget.load(LoadState.LOADING);
        }
    }
}
