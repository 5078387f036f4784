package app.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import aris.hacker.launcher.ui.HomeActivity

/** Kind 1: when the spotlight card's hide animation ends, the card is removed and the flag cleared. */
class HideAnimationListener(val home: HomeActivity, val card: View, val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        (card.parent as? ViewGroup)?.removeView(card)
        // Lets go of the shared results adapter, which would otherwise keep the card's list.
        ((card as? ViewGroup)?.getChildAt(0) as? RecyclerView)?.adapter = null
        home.spotlightShown = false
        home.spotlightRef = null
    }
}
