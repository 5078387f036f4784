package app.ui.home

import android.text.Editable
import android.text.TextWatcher
import app.button.AppButton
import app.core.AppInfoManager
import aris.hacker.launcher.ui.HomeActivity

/**
 * Kind 0 fills the result row from the console input: the installed apps whose label holds the
 * typed text, then the search button. An empty input empties the row.
 */
class HomeInputWatcher(val kind: Int, val home: HomeActivity) : TextWatcher {
    /** The last text that filled the row, which the search button finds more for. */
    var lastQuery = ""

    override fun afterTextChanged(s: Editable?) {
        val query = s?.toString()?.trim().orEmpty()
        if (query.isEmpty()) {
            home.resultAdapter.setItems(emptyList<Any>())
            return
        }
        lastQuery = query
        val results = ArrayList<Any>()
        for (app in AppInfoManager.apps) {
            if (app.label?.contains(query, ignoreCase = true) == true) {
                results.add(AppButton(app.packageName, null, app.label))
            }
        }
        results.add(home.searchButton)
        home.resultAdapter.setItems(results)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
