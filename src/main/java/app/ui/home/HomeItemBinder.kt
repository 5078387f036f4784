package app.ui.home

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.widget.PopupMenu
import android.widget.TextView
import adapter.ItemViewHolder
import androidx.core.graphics.ColorUtils
import app.button.AppButton
import aris.hacker.launcher.R
import aris.hacker.launcher.ui.HomeActivity
import config.Preferences
import model.ActionItem
import model.AppItem

/**
 * Binds a row of the home screen's lists: kind 0 a console line, kind 1 a home button (an app
 * button's long press opens its menu), kind 2 a result of the typed input.
 */
class HomeItemBinder(val home: HomeActivity, val kind: Int) : (ItemViewHolder, Any?) -> Unit {
    override fun invoke(holder: ItemViewHolder, item: Any?) {
        val view = holder.itemView as TextView
        if (kind == 0) {
            view.text = item as CharSequence
            view.setTextColor(home.statusColor)
            view.textSize = (home.viewModel.textSize.value ?: HomeViewModel.DEFAULT_TEXT_SIZE).toFloat()
            view.typeface = terminalTypeface(view)
            return
        }
        view.text = when (item) {
            is ActionItem -> item.label
            is AppButton -> item.label
            else -> item.toString()
        }
        // Pressed rows show the colour at half strength.
        val color = home.statusColor
        view.setTextColor(ColorStateList(home.stateColors, intArrayOf(ColorUtils.setAlphaComponent(color, 0x80), color)))
        if (kind == 1 && item is AppButton) {
            view.setOnLongClickListener {
                val menu = PopupMenu(it.context, it)
                menu.inflate(R.menu.menu_home_app)
                menu.setOnMenuItemClickListener(AppItemMenuListener(home, AppItem(item.packageName, item.label), it, 0))
                menu.show()
                true
            }
        } else {
            view.setOnLongClickListener(null)
        }
    }

    /** The terminal_typeface setting, a font path in the assets (empty: monospace), cached by path. */
    private fun terminalTypeface(view: TextView): Typeface {
        val name = Preferences.get().getString("terminal_typeface", "") ?: ""
        if (name != cachedName) {
            cachedName = name
            cachedTypeface = if (name.isEmpty()) {
                Typeface.MONOSPACE
            } else {
                runCatching { Typeface.createFromAsset(view.context.assets, name) }.getOrDefault(Typeface.MONOSPACE)
            }
        }
        return cachedTypeface
    }

    private var cachedName: String? = null
    private var cachedTypeface: Typeface = Typeface.MONOSPACE
}
