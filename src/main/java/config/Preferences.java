package config;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import core.AppContext;
import widgetdata.WidgetGroupData;

/**
 * The app's one settings store: the "launcher" preferences file. Widget slots are kept as JSON
 * under widget_slot_&lt;index&gt;.
 */
public final class Preferences {
    private Preferences() {
    }

    public static SharedPreferences get() {
        return AppContext.instance.getSharedPreferences("launcher", Context.MODE_PRIVATE);
    }

    public static SharedPreferences shared() {
        return get();
    }

    /** The saved content of slot index; an empty slot (type -1) when nothing or bad JSON is stored. */
    public static WidgetGroupData widgetAt(int index) {
        String json = get().getString("widget_slot_" + index, null);
        if (json != null) {
            try {
                return WidgetGroupData.fromJson(new JSONObject(json));
            } catch (JSONException e) {
                // A broken entry reads as an empty slot rather than stopping the home screen.
            }
        }
        return new WidgetGroupData(-1, null);
    }

    public static void saveWidgetSlot(int index, WidgetGroupData data) {
        get().edit().putString("widget_slot_" + index, data.toJson().toString()).apply();
    }

    /** A widget group saves itself under its slot index, the same key as saveWidgetSlot. */
    public static void save(int groupId, WidgetGroupData data) {
        saveWidgetSlot(groupId, data);
    }
}
