/*
 * Drives one of four launcher home-screen cards chosen by `variant`: a coding-animation card (0),
 * a card of three animated rings (1), a data-bound card with an embedded spin widget (2), or a
 * battery/memory status card (3 and any other value). `createView` must run first, because it
 * inflates the variant's layout and stores its views in the four shared fields. Every later call
 * (`applyColor`, `onBind`, `onResume`/`onPause`, `setBatteryLevel`, `setBatteryStatus`,
 * `setTimeText`) switches on the same `variant` and reads those fields back. What each field holds
 * therefore depends entirely on the variant.
 */
package app.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import anim.AnimationPresets;

import aris.hacker.launcher.R;
import aris.hacker.launcher.view.CodingView;
import aris.hacker.launcher.view.TerminalLineView;
import aris.hacker.launcher.view.TerminalWindowView;
import aris.hacker.launcher.view.progress.RingProgressView;

import bindings.LayoutPluginFutureBinding;
import bindings.LayoutPluginFutureBindingImpl;

import text.NumberText;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import data.CodeSnippets;

import kotlin.jvm.functions.Function0;

import app.widget2.BaseViewHolder;

import app.widget2.WidgetFactory;
import org.json.JSONObject;

import model.WidgetMeta;

import runtime.Checks;

/**
 * One holder class for several card layouts. Instead of separate subclasses, each overridden
 * method switches on `variant`, and the four untyped fields hold different views per variant. A
 * new variant needs a branch in `createView` and in every method that reads the fields.
 */
public final class DynamicCardHolder extends BaseViewHolder {
    /**
     * Variant 0 holds the battery percent `TextView` (`grid_percent`), 1 the time `TextView`, 2
     * the nested spin widget holder, and others the battery `TextView`. It is null until
     * `createView` runs.
     */
    public Object primaryView;
    /**
     * Variant 0 holds the battery status text, 1 the battery text, 2 the binding's battery-status
     * view, and others the memory text.
     */
    public TextView secondaryView;
    /**
     * Variant 0 holds the time `TextView`, 1 the memory text, 2 the binding's battery view, and
     * others the battery `RingProgressView`. The casts in later methods must match these types.
     */
    public View tertiaryView;
    /**
     * Variant 0 holds the `CodingView`, 1 the storage text, 2 the `LayoutPluginFutureBinding`, and
     * others the memory `RingProgressView`.
     */
    public Object extra;
    // Selects which card layout this holder shows.
    public final int variant;

    /**
     * The variant is assigned inside the switch expression, so the field is set before any branch
     * runs. Every branch makes the same non-null check on `context`, so the constructor behaves
     * the same for all variants.
     */
    public DynamicCardHolder(Context context, int variant) {
        super(context);
        switch (this.variant = variant) {
            case 1:
                Checks.checkParameterNotNull(context, "context");
                return;
            case 2:
                Checks.checkParameterNotNull(context, "context");
                return;
            case 3:
                Checks.checkParameterNotNull(context, "context");
                return;
            default:
                Checks.checkParameterNotNull(context, "context");
                return;
        }
    }

    @Override
    public final void applyColor(int color) {
        // Pushes one theme color into every tinted view of the active layout. It fails with an
        // uninitialized error if `createView` has not filled the fields it reads.
        switch (this.variant) {
            case 0:
                // Variant 0 also looks up views not cached in fields (grid line, divider, two
                // labels, terminal window) by id on each call.
                getView().findViewById(R.id.grid_line).setBackgroundColor(color);
                getView().findViewById(R.id.line_divider).setBackgroundColor(color);
                ((TextView) getView().findViewById(R.id.label_battery)).setTextColor(color);
                ((TextView) getView().findViewById(R.id.label_time)).setTextColor(color);
                ((TerminalWindowView) getView().findViewById(R.id.timeTerminalView)).setColor(color);
                TextView batteryTv = (TextView) this.primaryView;
                if (batteryTv == null) {
                    Checks.throwUninitialized("batteryTv");
                    // The `throw null` after `throwUninitialized` keeps this branch from falling
                    // through to the dereference even if the check were to return normally.
                    throw null;
                }
                batteryTv.setTextColor(color);
                TextView batteryStatusTv = this.secondaryView;
                if (batteryStatusTv == null) {
                    Checks.throwUninitialized("batteryStatusTv");
                    throw null;
                }
                batteryStatusTv.setTextColor(color);
                TextView timeTv = (TextView) this.tertiaryView;
                if (timeTv == null) {
                    Checks.throwUninitialized("timeTv");
                    throw null;
                }
                timeTv.setTextColor(color);
                return;
            case 1:
                TextView timeTextView = (TextView) this.primaryView;
                if (timeTextView == null) {
                    Checks.throwUninitialized("timeTv");
                    throw null;
                }
                timeTextView.setTextColor(color);
                return;
            case 2:
                // Variant 2 does not touch views directly: it writes the color into the binding's
                // model, and the layout's expressions apply it.
                LayoutPluginFutureBinding binding = (LayoutPluginFutureBinding) this.extra;
                androidx.lifecycle.MutableLiveData<Integer> colorData = null;
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                CardViewModel model = binding.model;
                if (model != null) {
                    colorData = model.color;
                }
                // If the binding has no model, or the model has no color `LiveData`, the color is
                // silently dropped rather than reported as an error.
                if (colorData == null) {
                    return;
                }
                // `LiveData.setValue` must be called on the main thread. Bound views react only
                // once `bindLifecycle` has given the binding a lifecycle owner.
                colorData.setValue(color);
                return;
            default:
                TextView batteryTextView = (TextView) this.primaryView;
                if (batteryTextView == null) {
                    Checks.throwUninitialized("batteryTv");
                    throw null;
                }
                batteryTextView.setTextColor(color);
                // The status card tints its two rings through `setThemeColor` and the texts and
                // their two labels through `setTextColor`.
                ColorfulRingProgressView batteryRing = (RingProgressView) this.tertiaryView;
                if (batteryRing == null) {
                    Checks.throwUninitialized("batteryView");
                    throw null;
                }
                batteryRing.setThemeColor(color);
                TextView memoryTv = this.secondaryView;
                if (memoryTv == null) {
                    Checks.throwUninitialized("memoryTv");
                    throw null;
                }
                memoryTv.setTextColor(color);
                ColorfulRingProgressView memoryRing = (RingProgressView) this.extra;
                if (memoryRing == null) {
                    Checks.throwUninitialized("memoryView");
                    throw null;
                }
                memoryRing.setThemeColor(color);
                ((TextView) getView().findViewById(R.id.batteryLbTv)).setTextColor(color);
                ((TextView) getView().findViewById(R.id.memoryLbTv)).setTextColor(color);
                return;
        }
    }

    @Override
    public void onPause() {
        switch (this.variant) {
            case 0:
                super.onPause();
                // Stopping the coding view's `running` flag on pause pairs with `start()` in
                // `onResume`, so the typing effect runs only while the card is visible.
                CodingView codingView = (CodingView) this.extra;
                if (codingView == null) {
                    Checks.throwUninitialized("codingTv");
                    throw null;
                }
                codingView.running = false;
                return;
            default:
                super.onPause();
                return;
        }
    }

    @Override
    public void bindLifecycle(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        switch (this.variant) {
            case 2:
                // The binding needs a lifecycle owner for its `LiveData`-backed expressions, such
                // as the model's color, to be observed and refreshed.
                Checks.checkParameterNotNull(lifecycleOwner, "lifecycleOwner");
                ViewDataBinding binding = (LayoutPluginFutureBinding) this.extra;
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                binding.setLifecycleOwner(lifecycleOwner);
                return;
            default:
                // Every other variant uses the base class's lifecycle handling.
                super.bindLifecycle(lifecycleOwner);
                return;
        }
    }

    @Override
    public void onResume() {
        switch (this.variant) {
            case 0:
                super.onResume();
                CodingView codingView = (CodingView) this.extra;
                if (codingView == null) {
                    Checks.throwUninitialized("codingTv");
                    throw null;
                }
                // Restarts the coding animation that `onPause` halted.
                codingView.start();
                return;
            default:
                super.onResume();
                return;
        }
    }

    @Override
    public final void onBind(Function0 callback) {
        switch (this.variant) {
            case 0:
                super.onBind(callback);
                CodingView codingView = (CodingView) this.extra;
                if (codingView == null) {
                    Checks.throwUninitialized("codingTv");
                    throw null;
                }
                // Takes the first 400 characters of the first snippet. `substring` would throw
                // `StringIndexOutOfBoundsException` if that snippet were shorter than 400
                // characters.
                String code = CodeSnippets.SNIPPETS[0].substring(0, 400);
                Checks.checkExpressionNotNull(code, "substring(...)");
                codingView.setCode(4, code);
                View findViewById = getView().findViewById(R.id.timeTerminalView);
                Checks.checkExpressionNotNull(findViewById, "mView.findViewById<Termi\u2026w>(R.id.timeTerminalView)");
                TerminalWindowView terminalWindowView = (TerminalWindowView) findViewById;
                int windowMode = TerminalWindowView.DEFAULT_MODE;
                // Plays the window-opening animation preset each time the card is bound.
                terminalWindowView.startAnimation(AnimationPresets.WINDOW);
                return;
            case 1:
                super.onBind(callback);
                View findViewById2 = getView().findViewById(R.id.ring1);
                Checks.checkExpressionNotNull(findViewById2, "mView.findViewById<RingProgressView>(R.id.ring1)");
                RingProgressView firstRing = (RingProgressView) findViewById2;
                int ringMode = RingProgressView.DEFAULT_MODE;
                // The three rings are started with first arguments 0, 200 and 400, so each gets a
                // different value rather than all starting identically.
                firstRing.startAnimation(0, true);
                View findViewById3 = getView().findViewById(R.id.ring2);
                Checks.checkExpressionNotNull(findViewById3, "mView.findViewById<RingProgressView>(R.id.ring2)");
                ((RingProgressView) findViewById3).startAnimation(200, true);
                View findViewById4 = getView().findViewById(R.id.ring3);
                Checks.checkExpressionNotNull(findViewById4, "mView.findViewById<RingProgressView>(R.id.ring3)");
                ((RingProgressView) findViewById4).startAnimation(400, true);
                View findViewById5 = getView().findViewById(R.id.status_line);
                Checks.checkExpressionNotNull(findViewById5, "mView.findViewById<Termi\u2026neView>(R.id.status_line)");
                TerminalLineView statusLine = (TerminalLineView) findViewById5;
                int lineMode = TerminalLineView.DEFAULT_MODE;
                // The status line plays the line animation preset after the rings are started.
                statusLine.startAnimation(AnimationPresets.LINE);
                return;
            case 2:
                super.onBind(callback);
                BaseViewHolder widget = (BaseViewHolder) this.primaryView;
                if (widget == null) {
                    Checks.throwUninitialized("spinMetaWidget");
                    throw null;
                }
                // The nested spin widget is bound with the shared empty callback instead of the
                // callback passed to this holder, so that callback is invoked only through
                // `super.onBind`.
                widget.onBind(EmptyCallback.INSTANCE);
                return;
            default:
                super.onBind(callback);
                // The status card shows the value from `getPercent()` twice: as text with a "%"
                // suffix and as the memory ring's fill.
                int percent = getPercent();
                TextView textView = this.secondaryView;
                if (textView == null) {
                    Checks.throwUninitialized("memoryTv");
                    throw null;
                }
                NumberText.show(percent, "%", textView);
                RingProgressView memoryRing = (RingProgressView) this.extra;
                if (memoryRing == null) {
                    Checks.throwUninitialized("memoryView");
                    throw null;
                }
                memoryRing.setPercent(percent);
                return;
        }
    }

    @Override
    public final View createView(ViewGroup viewGroup) {
        try {
            // Inflates the variant's layout and caches its views in the four fields. The later
            // methods depend on this order; calling any of them first hits the uninitialized
            // checks.
            switch (this.variant) {
                case 0:
                    Checks.checkParameterNotNull(viewGroup, "parent");
                    // With `attachToRoot` false, the parent only supplies layout parameters; the
                    // caller adds the returned view.
                    View inflate = LayoutInflater.from(context).inflate(R.layout.card_coding, viewGroup, false);
                    View findViewById = inflate.findViewById(R.id.codingTv);
                    Checks.checkExpressionNotNull(findViewById, "view.findViewById(R.id.codingTv)");
                    this.extra = (CodingView) findViewById;
                    View findViewById2 = inflate.findViewById(R.id.grid_percent);
                    Checks.checkExpressionNotNull(findViewById2, "view.findViewById(R.id.grid_percent)");
                    this.primaryView = (TextView) findViewById2;
                    View findViewById3 = inflate.findViewById(R.id.grid_status);
                    Checks.checkExpressionNotNull(findViewById3, "view.findViewById(R.id.grid_status)");
                    this.secondaryView = (TextView) findViewById3;
                    View findViewById4 = inflate.findViewById(R.id.timeTv);
                    Checks.checkExpressionNotNull(findViewById4, "view.findViewById(R.id.timeTv)");
                    this.tertiaryView = (TextView) findViewById4;
                    return inflate;
                case 1:
                    Checks.checkParameterNotNull(viewGroup, "parent");
                    View inflate2 = LayoutInflater.from(context).inflate(R.layout.card_rings, viewGroup, false);
                    View findViewById5 = inflate2.findViewById(R.id.text_time);
                    Checks.checkExpressionNotNull(findViewById5, "view.findViewById(R.id.text_time)");
                    this.primaryView = (TextView) findViewById5;
                    View findViewById6 = inflate2.findViewById(R.id.text_battery);
                    Checks.checkExpressionNotNull(findViewById6, "view.findViewById(R.id.text_battery)");
                    this.secondaryView = (TextView) findViewById6;
                    View findViewById7 = inflate2.findViewById(R.id.text_memory);
                    Checks.checkExpressionNotNull(findViewById7, "view.findViewById(R.id.text_memory)");
                    this.tertiaryView = (TextView) findViewById7;
                    View findViewById8 = inflate2.findViewById(R.id.text_storage);
                    Checks.checkExpressionNotNull(findViewById8, "view.findViewById(R.id.text_storage)");
                    this.extra = (TextView) findViewById8;
                    // The rings card fills memory and storage once at creation, as bare numbers
                    // without a "%" suffix. Later updates go through `onBind`'s other branches,
                    // not this one.
                    TextView textView = (TextView) this.tertiaryView;
                    if (textView == null) {
                        Checks.throwUninitialized("memoryTv");
                        throw null;
                    }
                    textView.setText(String.valueOf(getPercent()));
                    TextView storageTv = (TextView) this.extra;
                    if (storageTv == null) {
                        Checks.throwUninitialized("storageTv");
                        throw null;
                    }
                    storageTv.setText(String.valueOf(getStorage()));
                    return inflate2;
                case 2:
                    Checks.checkParameterNotNull(viewGroup, "parent");
                    // Variant 2 inflates through data binding with `appContext`, unlike the other
                    // variants, which use `context`.
                    ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(appContext), R.layout.layout_plugin_future,
                            viewGroup, false);
                    Checks.checkExpressionNotNull(inflated, "inflate<LayoutPluginFutu\u2026          false\n        )");
                    this.extra = (LayoutPluginFutureBinding) inflated;
                    LayoutPluginFutureBinding newBinding = (LayoutPluginFutureBinding) this.extra;
                    // A fresh model is created per holder, so each card instance has its own color
                    // `LiveData`.
                    CardViewModel model = new CardViewModel();
                    LayoutPluginFutureBindingImpl bindingImpl = (LayoutPluginFutureBindingImpl) newBinding;
                    bindingImpl.model = model;
                    // Assigns the model field directly, then does what a binding setter does: it
                    // raises a dirty flag under the binding's own lock, notifies observers and
                    // requests a rebind, so the layout re-evaluates against the new model.
                    synchronized (bindingImpl) {
                        bindingImpl.dirtyFlags |= 2L;
                    }
                    bindingImpl.notifyChange();
                    bindingImpl.requestRebind();
                    LayoutPluginFutureBinding statusBinding = (LayoutPluginFutureBinding) this.extra;
                    if (statusBinding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    AppCompatTextView appCompatTextView = statusBinding.statusBatteryStatusTv;
                    Checks.checkExpressionNotNull(appCompatTextView, "binding.statusBatteryStatusTv");
                    this.secondaryView = appCompatTextView;
                    LayoutPluginFutureBinding batteryBinding = (LayoutPluginFutureBinding) this.extra;
                    if (batteryBinding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    AppCompatTextView appCompatTextView2 = batteryBinding.statusBatteryTv;
                    Checks.checkExpressionNotNull(appCompatTextView2, "binding.statusBatteryTv");
                    this.tertiaryView = appCompatTextView2;
                    // Builds the spin widget's metadata from inline JSON. Malformed JSON makes
                    // `JSONObject` throw a checked `JSONException`, which reaches the catch below.
                    WidgetMeta widgetMeta = new WidgetMeta(new JSONObject("{\n            \"id\":12,\n            \"preview\":\"drawable://preview_meta_spin4\",\n            \"configs\":{\n            \"drawableBaseLayer\":\"drawable://widget_future_foreground\",\n            \"drawableBackground\":\"drawable://widget_future_background2\",\n            \"width\":100, \"height\":100\n            }\n  }"));
                    // The factory's result must be non-null; it is stored in `primaryView` so
                    // `onBind` can bind it later.
                    BaseViewHolder spinWidget = WidgetFactory.create(appContext, widgetMeta);
                    Checks.checkNotNull(spinWidget);
                    this.primaryView = spinWidget;
                    LayoutPluginFutureBinding placeHolderBinding = (LayoutPluginFutureBinding) this.extra;
                    if (placeHolderBinding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    ViewGroup placeHolder = placeHolderBinding.spinBatteryPlaceHolder;
                    Checks.checkExpressionNotNull(placeHolder, "binding.spinBatteryPlaceHolder");
                    BaseViewHolder widget = (BaseViewHolder) this.primaryView;
                    if (widget == null) {
                        Checks.throwUninitialized("spinMetaWidget");
                        throw null;
                    }
                    // The widget view is created with the placeholder as its layout parent. Then
                    // `removeAllViews` clears whatever the placeholder held, leaving the widget
                    // view as its only child.
                    View widgetView = widget.createView(placeHolder);
                    placeHolder.removeAllViews();
                    placeHolder.addView(widgetView);
                    ViewDataBinding rootBinding = (LayoutPluginFutureBinding) this.extra;
                    if (rootBinding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    // The binding's root, not a separately inflated view, becomes this holder's
                    // view.
                    View root = rootBinding.getRoot();
                    Checks.checkExpressionNotNull(root, "binding.root");
                    return root;
                default:
                    Checks.checkParameterNotNull(viewGroup, "parent");
                    // The default status card caches its two text views and two rings;
                    // `applyColor`, `onBind` and `setBatteryLevel` read them through the casts
                    // noted on the fields.
                    View inflate3 = LayoutInflater.from(context).inflate(R.layout.card_status, viewGroup, false);
                    View findViewById9 = inflate3.findViewById(R.id.batteryTv);
                    Checks.checkExpressionNotNull(findViewById9, "view.findViewById(R.id.batteryTv)");
                    this.primaryView = (TextView) findViewById9;
                    View findViewById10 = inflate3.findViewById(R.id.batteryView);
                    Checks.checkExpressionNotNull(findViewById10, "view.findViewById(R.id.batteryView)");
                    this.tertiaryView = (RingProgressView) findViewById10;
                    View findViewById11 = inflate3.findViewById(R.id.memoryTv);
                    Checks.checkExpressionNotNull(findViewById11, "view.findViewById(R.id.memoryTv)");
                    this.secondaryView = (TextView) findViewById11;
                    View findViewById12 = inflate3.findViewById(R.id.memoryView);
                    Checks.checkExpressionNotNull(findViewById12, "view.findViewById(R.id.memoryView)");
                    this.extra = (RingProgressView) findViewById12;
                    return inflate3;
            }
        } catch (Throwable thrown) {
            // `sneakyThrow` never returns, so this `throw` is never reached. It only satisfies the
            // compiler's requirement that the method end in a return or throw.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void setBatteryLevel(int level) {
        // Formatting differs by variant: 0 and the default variant show the level with a "%"
        // suffix via `NumberText.show`, while 1 and 2 show the bare number.
        switch (this.variant) {
            case 0:
                TextView batteryTv = (TextView) this.primaryView;
                if (batteryTv == null) {
                    Checks.throwUninitialized("batteryTv");
                    throw null;
                }
                NumberText.show(level, "%", batteryTv);
                return;
            case 1:
                TextView batteryTextView = this.secondaryView;
                if (batteryTextView == null) {
                    Checks.throwUninitialized("batteryTv");
                    throw null;
                }
                batteryTextView.setText(String.valueOf(level));
                return;
            case 2:
                // Variant 2 writes into the binding's battery view cached in `tertiaryView` during
                // `createView`.
                TextView statusBatteryTv = (AppCompatTextView) this.tertiaryView;
                if (statusBatteryTv == null) {
                    Checks.throwUninitialized("batteryTv");
                    throw null;
                }
                statusBatteryTv.setText(String.valueOf(level));
                return;
            default:
                // The status card moves the battery ring to the level and shows the same value as
                // text.
                RingProgressView batteryRing = (RingProgressView) this.tertiaryView;
                if (batteryRing == null) {
                    Checks.throwUninitialized("batteryView");
                    throw null;
                }
                batteryRing.setPercent(level);
                TextView batteryPercentTv = (TextView) this.primaryView;
                if (batteryPercentTv == null) {
                    Checks.throwUninitialized("batteryTv");
                    throw null;
                }
                NumberText.show(level, "%", batteryPercentTv);
                return;
        }
    }

    @Override
    public void setBatteryStatus(String str) {
        // Only variants 0 and 2 display the status string, and they reject null with the parameter
        // check. Variant 1 and the default variant defer to the base class.
        switch (this.variant) {
            case 0:
                Checks.checkParameterNotNull(str, "s");
                TextView batteryStatusTv = this.secondaryView;
                if (batteryStatusTv == null) {
                    Checks.throwUninitialized("batteryStatusTv");
                    throw null;
                }
                batteryStatusTv.setText(str);
                return;
            case 1:
                super.setBatteryStatus(str);
                return;
            case 2:
                Checks.checkParameterNotNull(str, "s");
                TextView statusTv = (AppCompatTextView) this.secondaryView;
                if (statusTv == null) {
                    Checks.throwUninitialized("batteryStatusTv");
                    throw null;
                }
                statusTv.setText(str);
                return;
            default:
                super.setBatteryStatus(str);
                return;
        }
    }

    @Override
    public void setTimeText(String str) {
        // Only variants 0 and 1 show a time. They read different fields because their layouts
        // cache the time view in different slots.
        switch (this.variant) {
            case 0:
                TextView timeTv = (TextView) this.tertiaryView;
                if (timeTv == null) {
                    Checks.throwUninitialized("timeTv");
                    throw null;
                }
                timeTv.setText(str);
                return;
            case 1:
                TextView textView = (TextView) this.primaryView;
                if (textView == null) {
                    Checks.throwUninitialized("timeTv");
                    throw null;
                }
                textView.setText(str);
                return;
            // Variant 2 and the default variant have no time view, so the text is ignored.
            case 2:
            default:
        }
    }

    // Rethrows checked exceptions (such as those from JSONObject) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to `T` is unchecked and erased at runtime, so no cast happens and the original
        // throwable propagates unchanged.
        throw (T) thrown;
    }
}
