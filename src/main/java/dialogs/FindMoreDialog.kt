package dialogs

import android.app.SearchManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import aris.hacker.launcher.R
import aris.hacker.launcher.ui.HomeActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import util.AppUtils

/**
 * The sheet the console's search result opens, under the tag "FindMoreDialog": finds more for the
 * typed text than the installed apps, as apps in the app store or on the web.
 */
class FindMoreDialog : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_find_more, container, false) as ViewGroup
        val home = activity as HomeActivity
        // The result click clears the input before this sheet is built, so the watcher's last text is used.
        val query = home.inputWatcher.lastQuery
        for (i in 0 until view.childCount) {
            (view.getChildAt(i) as TextView).setTextColor(home.statusColor)
        }
        view.findViewById<TextView>(R.id.find_query).text = getString(R.string.find_more_title, query)
        view.findViewById<View>(R.id.find_store).setOnClickListener {
            find(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.find_more_store_uri, Uri.encode(query)))))
        }
        view.findViewById<View>(R.id.find_web).setOnClickListener {
            find(Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, query))
        }
        return view
    }

    private fun find(intent: Intent) {
        AppUtils.start(requireContext(), intent)
        dismiss()
    }
}
