package app.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import aris.hacker.launcher.ui.HomeActivity

/** Kind 1: when the spotlight card's hide animation ends, the card is removed and the flag cleared. */
class HideAnimationListener(val home: HomeActivity, val card: View, val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        (card.parent as? ViewGroup)?.removeView(card)
        home.spotlightShown = false
        home.spotlightRef = null
    }
}
