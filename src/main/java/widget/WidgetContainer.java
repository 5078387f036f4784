package widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

/**
 * What a home slot holds (a widget group or one widget). HomeActivity calls it by the second set
 * of names, which lead to the first.
 */
public interface WidgetContainer {
    void attachContext(Context context);

    View inflateView(FrameLayout parent);

    // A null owner stops and releases the widgets.
    void setLifecycleOwner(LifecycleOwner lifecycleOwner);

    void applyColor(int color);

    void start();

    default void init(Context context) {
        attachContext(context);
    }

    default View createView(FrameLayout parent) {
        return inflateView(parent);
    }

    default void attach(LifecycleOwner lifecycleOwner) {
        setLifecycleOwner(lifecycleOwner);
    }

    default void setTextColor(int color) {
        applyColor(color);
    }
}
