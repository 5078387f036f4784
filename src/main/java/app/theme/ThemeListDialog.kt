/*
 * Shows the themes in a dialog and passes a tapped theme to ThemeManager.selectTheme, with the
 * dialog itself as the callback, so onThemeResult can close it. The list is filled by a coroutine
 * in a main-thread scope, and that scope is cancelled when the dialog is dismissed.
 */
package app.theme

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import adapter.ItemViewHolder
import adapter.WidgetAdapter
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import aris.hacker.launcher.R
import aris.hacker.launcher.ui.base.BaseDialog
import callbacks.ThemeCallback
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import themedata.ThemeData

/** The settings' appearance entry: the themes, by name; a tap selects one, and an applied theme closes the list. */
class ThemeListDialog(context: Context) : BaseDialog(context), ThemeCallback {
    private val scope = MainScope()

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_theme_list, null, false)
        val adapter = WidgetAdapter(R.layout.item_theme) { holder: Any?, item: Any? ->
            ((holder as ItemViewHolder).itemView as TextView).text = (item as ThemeData).name
        }
        adapter.onItemClick = { item: Any?, _: Any? -> ThemeManager.selectTheme(this, context, item as ThemeData) }
        val list = ViewCompat.requireViewById<RecyclerView>(view, R.id.list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        setContentView(view)
        // Cancelling on dismiss stops a load that is still running, so it never fills the adapter
        // of a closed dialog.
        setOnDismissListener { scope.cancel() }
        scope.launch { adapter.setItems(ThemeManager.loadThemes()) }
    }

    override fun onThemeResult(theme: ThemeData, applied: Boolean) {
        // A result with applied false keeps the list open, so another theme can be picked.
        if (applied) dismiss()
    }
}
