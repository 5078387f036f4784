package mappers

import org.json.JSONObject
import widgetdata.WidgetGroupData

/** Turns a theme's widget slot into the content of a home slot. */
object ThemeMapper {
    /** A slot with id -1 (or no id) is an empty slot; any other slot is one widget's description (type 14). */
    @JvmStatic
    fun parseSlot(slot: JSONObject): WidgetGroupData {
        if (slot.optInt("id", -1) == -1) {
            return WidgetGroupData(-1, null)
        }
        return WidgetGroupData(14, slot)
    }
}
