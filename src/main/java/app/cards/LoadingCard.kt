/*
 * Shows one of three overlay cards, chosen by type: a plain waiting overlay, a loading overlay
 * with a fading ring and a rotating image, or a data list. In the data list each child row holds a
 * title at index 0, a LineProgressView at index 1 and a number at index 2. populate scales the
 * data rows in one after another. When the card resumes while active, animateItems(false) fills
 * the progress bars with random values. Listener objects created here take the card and row back,
 * and handle what happens after each animation ends.
 */
package app.cards

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import animators.ItemAnimationListener
import app.widget2.BaseViewHolder as BaseCard
import aris.hacker.launcher.R
import aris.hacker.launcher.view.progress.LineProgressView
import events.Callback
import app.task.DispatchTask
import updaters.TextUpdater

import java.util.Random

/**
 * TYPE_WAITING uses the base populate, setTint and onResume, and changes only the layout.
 */
class LoadingCard(context: Context, val type: Int) : BaseCard(context) {

    override fun createView(parent: ViewGroup): View {

        return when (type) {
            TYPE_WAITING -> LayoutInflater.from(context).inflate(R.layout.overlay_card, parent, false)
            TYPE_LOADING -> LayoutInflater.from(context).inflate(R.layout.overlay_card_with_circle, parent, false)
            else -> LayoutInflater.from(mContext).inflate(R.layout.overlay_card_with_data, parent, false)
        }
    }

    override fun populate(callback: Callback) {
        when (type) {
            TYPE_LOADING -> {
                callback.onReady()

                // Fades from invisible to opaque over 1 s, then reverses, and repeats without end.
                val fadeAnim: Animation = AlphaAnimation(0.0f, 1.0f)
                fadeAnim.duration = 1000
                fadeAnim.repeatCount = Animation.INFINITE
                fadeAnim.repeatMode = Animation.REVERSE
                fadeAnim.interpolator = LinearInterpolator()
                val circles = this.createdGroup().findViewById<ImageView>(R.id.dashedBg)
                circles.startAnimation(fadeAnim)

                // rotate the rest one

                val rotateAnimation = RotateAnimation(0.0f, -360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                // Turns −360° about its own centre, so it rotates counter-clockwise once every 6 s
                // and restarts.
                rotateAnimation.duration = 6000L
                rotateAnimation.interpolator = LinearInterpolator()
                rotateAnimation.repeatCount = Animation.INFINITE
                rotateAnimation.repeatMode = Animation.RESTART
                val silver = this.createdGroup().findViewById<ImageView>(R.id.sil)
                silver.startAnimation(rotateAnimation)
            }
            TYPE_DATA -> {
                callback.onReady()
                this.animateItems(true)
            }
            else -> super.populate(callback)
        }
    }

    override fun setTint(color: Int) {
        when (type) {
            TYPE_DATA -> {
                // Relies on every child having the title/progress/number order. Any other child
                // makes the casts fail.
                val parent = this.createdGroup() as ViewGroup
                val size = parent.childCount
                for (i in 0 until size) {
                    val group = parent.getChildAt(i) as ViewGroup
                    val title = group.getChildAt(0) as TextView
                    title.setTextColor(color)
                    val progress = group.getChildAt(1) as LineProgressView
                    progress.setColor(color)
                    val number = group.getChildAt(2) as TextView
                    number.setTextColor(color)
                }
            }
            else -> super.setTint(color)
        }
    }

    override fun onResume() {
        when (type) {
            TYPE_DATA -> {
                resumed = true
                // Runs the progress fill only once per activation, clearing active so that later
                // resumes skip it until something sets it again.
                if (this.active) {
                    this.active = false
                    this.animateItems(false)
                }
            }
            else -> super.onResume()
        }
    }

    fun animateItems(scale: Boolean) {
        val parent = this.createdGroup() as ViewGroup
        val size = parent.childCount

        for (i in 0 until size) {
            val group = parent.getChildAt(i) as ViewGroup
            // Replaces each row's id with its index, from 0 to size−1.
            group.id = i

            if (scale) {
                group.scaleX = 0.0f
                group.scaleY = 0.0f
                group.alpha = 1.0f

                // Each row starts 200 ms after the one before, so row 3 starts at 600 ms and
                // finishes at 1000 ms.
                group.animate().scaleX(1.0f).scaleY(1.0f)
                    .setDuration(400)
                    .setStartDelay(i * 200L)
                    .setInterpolator(DecelerateInterpolator())
                    .setListener(ItemAnimationListener(this, group, 4)).start()
            } else {
                group.alpha = 1.0f
                this.animateProgress(group)
            }
        }
    }

    fun animateProgress(parent: ViewGroup) {
        val progress = parent.getChildAt(1) as LineProgressView
        val number = parent.getChildAt(2) as TextView

        // nextInt(100) is already between 0 and 99, so abs leaves it unchanged.
        val value = Math.abs(Random().nextInt(100))

        progress.value = value
        progress.updateListener = TextUpdater(6, number)
        // invalidate redraws the bar with the new value, and the two listeners are attached first.
        progress.finishListener = DispatchTask(this, 4, parent)
        progress.invalidate()
    }

    companion object {
        private const val TYPE_WAITING = 0
        private const val TYPE_LOADING = 1
        private const val TYPE_DATA = 2
    }
}
