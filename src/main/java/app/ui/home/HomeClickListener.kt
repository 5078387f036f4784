/*
 * On click, builds the Spotlight card: a black card with a border in the status colour, holding a
 * list bound to the activity's shared result adapter. The card is added at the top of the root
 * layout and grows and fades in. The console above the input is then hidden, the activity's
 * spotlightShown flag and a weak reference to the card are set, and a line announcing the search
 * is printed.
 */
package app.ui.home

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ConsoleLog
import aris.hacker.launcher.R
import aris.hacker.launcher.ui.HomeActivity
import databinding.ActivityHomeBinding
import com.google.android.material.card.MaterialCardView
import java.lang.ref.WeakReference

/**
 * Kind 0: the action icon beside the console input opens Spotlight Search, a card over the hidden
 * console that lists the results of the typed text. Back closes it (HomeActivity.onBackPressed).
 */
class HomeClickListener(val kind: Int, val binding: ActivityHomeBinding) : View.OnClickListener {
    override fun onClick(v: View) {
        val home = v.context as HomeActivity
        // While the flag is set, another click adds no second card.
        if (home.spotlightShown) {
            return
        }
        val list = RecyclerView(home)
        list.layoutManager = LinearLayoutManager(home)
        list.adapter = home.resultAdapter
        val card = MaterialCardView(home)
        card.setCardBackgroundColor(Color.BLACK)
        card.strokeColor = home.statusColor
        card.strokeWidth = home.resources.getDimensionPixelSize(R.dimen.console_border_width)
        card.addView(list)
        // 16 dp in pixels; for example, at density 2.5 this gives 40.
        val margin = (16 * home.resources.displayMetrics.density).toInt()
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP)
        params.setMargins(margin, margin, margin, margin)
        binding.root.addView(card, params)
        // The card starts transparent and at zero size, then grows to full size over 240 ms.
        card.alpha = 0f
        card.scaleX = 0f
        card.scaleY = 0f
        card.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(240).start()
        // INVISIBLE keeps the input below in place.
        binding.consoleContainer.visibility = View.INVISIBLE
        home.spotlightShown = true
        home.spotlightRef = WeakReference(card)

        ConsoleLog.newLine()
        val entry = SpannableStringBuilder()
        entry.append(ConsoleLog.prompt())
        entry.append("Spotlight Search started.\n")
        ConsoleLog.print(entry)
    }
}
