package widgetdata;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a home slot holds. type 13 is a widget group (config: an optional "background" image URI and
 * the corner keys "top_left", "top_right", "bottom_left", "bottom_right", each a widget description),
 * type 14 is one widget (config is its description), any other type (-1) is an empty slot.
 */
public final class WidgetGroupData {
    public int type;
    public JSONObject config;

    public WidgetGroupData(int type, JSONObject config) {
        this.type = type;
        this.config = config;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", this.type);
            // put() with a null value leaves the key out, which fromJson reads back as null.
            json.put("config", this.config);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static WidgetGroupData fromJson(JSONObject json) {
        return new WidgetGroupData(json.optInt("type", -1), json.optJSONObject("config"));
    }
}
