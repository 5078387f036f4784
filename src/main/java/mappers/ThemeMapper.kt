package mappers

import org.json.JSONObject
import widgetdata.WidgetGroupData

/** Turns a theme's widget slot into the content of a home slot. */
object ThemeMapper {
    /**
     * A slot with a background or a corner key is a widget group (type 13); else one with id -1 (or
     * no id) is an empty slot, and any other is one widget's description (type 14).
     */
    @JvmStatic
    fun parseSlot(slot: JSONObject): WidgetGroupData {
        if (listOf("background", "top_left", "top_right", "bottom_left", "bottom_right").any { slot.has(it) }) {
            return WidgetGroupData(13, slot)
        }
        if (slot.optInt("id", -1) == -1) {
            return WidgetGroupData(-1, null)
        }
        return WidgetGroupData(14, slot)
    }
}
