package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A widget description: the widget kind (id), its preview image URI and its settings (configs,
 * null when the description has none).
 */
public final class WidgetMeta {
    public final int id;
    public final String preview;
    public final JSONObject configs;

    public WidgetMeta(JSONObject json) {
        this.id = json.optInt("id", -1);
        this.preview = json.optString("preview", "");
        this.configs = json.optJSONObject("configs");
    }

    public JSONObject toJson() {
        try {
            return new JSONObject().put("id", this.id).put("preview", this.preview).put("configs", this.configs);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
