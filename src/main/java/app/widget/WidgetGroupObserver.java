/*
 * Forwards lifecycle events to widget holders. Registered on a LifecycleOwner, it gathers the
 * holders from its target at each event: the values of a group's widget map, or a slot's single
 * widget. It then sends resume to onResume, pause to onPause and destroy to release, and ignores
 * every other event.
 */
package app.widget;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Collection;

import app.widget2.BaseViewHolder;
import app.widgets.ItemWidget;

/**
 * Passes the lifecycle owner's resume, pause and destroy to the widgets of a group (kind 0) or to
 * the widget of a one-widget slot (kind 1).
 */
public final class WidgetGroupObserver implements LifecycleEventObserver {
    public final int kind;
    public final Object target;

    public WidgetGroupObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        Collection<BaseViewHolder> widgets;
        switch (this.kind) {
            case 0:
                widgets = (Collection<BaseViewHolder>) ((WidgetGroup) this.target).widgets.values();
                break;
            default:
                // The widget is read anew at each event, so one made by a later inflate is
                // reached; a slot whose config named no known id holds null and gets nothing.
                BaseViewHolder widget = ((ItemWidget) this.target).widget;
                if (widget == null) {
                    return;
                }
                widgets = java.util.Collections.singletonList(widget);
                break;
        }
        for (BaseViewHolder widget : widgets) {
            switch (event) {
                case ON_RESUME:
                    widget.onResume();
                    break;
                case ON_PAUSE:
                    widget.onPause();
                    break;
                // Destroy goes to release, which also unregisters the holder's broadcast receiver;
                // create, start and stop pass through untouched.
                case ON_DESTROY:
                    widget.release();
                    break;
                default:
                    break;
            }
        }
    }
}
