package themedata;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A theme as stored in the themes table. The widget slots hold JSON text, or null for a slot the
 * theme leaves empty.
 */
@Entity(tableName = "themes")
public final class ThemeData {
    @PrimaryKey
    public int id;
    public String name;
    public String wallpaper;
    public int colorTheme;
    public int textSize;
    public String terminalTypeface;
    public String widgetSlot0;
    public String widgetSlot1;
    public String widgetSlot2;
    public String widgetSlot3;

    /** The theme under the keys ThemeManager.applyTheme reads; a null slot is left out. */
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject()
                    .put("wallpaper", this.wallpaper)
                    .put("colorTheme", this.colorTheme)
                    .put("textSize", this.textSize)
                    .put("terminalTypeface", this.terminalTypeface);
            String[] slots = {this.widgetSlot0, this.widgetSlot1, this.widgetSlot2, this.widgetSlot3};
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] != null) {
                    json.put("widgetSlot" + i, new JSONObject(slots[i]));
                }
            }
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException("theme " + this.id + ": bad widget slot", e);
        }
    }
}
