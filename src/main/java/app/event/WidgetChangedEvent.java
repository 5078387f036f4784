package app.event;

import widgetdata.WidgetGroupData;

/** Posted when the content of home slot id changes. */
public final class WidgetChangedEvent {
    public final int id;
    public final WidgetGroupData item;

    public WidgetChangedEvent(int id, WidgetGroupData item) {
        this.id = id;
        this.item = item;
    }
}
