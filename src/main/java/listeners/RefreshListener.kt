/*
 * On pull-to-refresh, in the controller's coroutine scope, clears the widgets list, marks it not
 * fully loaded, and reloads it.
 */
package listeners

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import databinding.DialogWidgetsBinding
import dialogs.LoadWidgetsTask
import dialogs.WidgetsController
import kotlinx.coroutines.launch

/** Kind 12: pull-to-refresh of the widgets dialog reloads its list from the first page. */
class RefreshListener(val widgets: WidgetsController, val kind: Int, val binding: DialogWidgetsBinding) :
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        widgets.launch {
            widgets.items.clear()
            widgets.loadedAll = false
            // The adapter is told before loading, so cleared rows are not drawn.
            widgets.adapter.notifyDataSetChanged()
            LoadWidgetsTask(widgets, null).invoke(this)
            // This runs only after LoadWidgetsTask returns, so the spinner stays up for the whole
            // load.
            binding.swipeRefresh.isRefreshing = false
        }
    }
}
