/*
 * Builds and drives one launcher widget whose look is picked by the type number: type 0 shows a
 * group of bar views that animate toward random levels, type 1 a device-information panel of text
 * views, and any other type three stacked images. onCreateView inflates the layout and, for types
 * other than 0, stores its binding in content. startAnimations, pause, resume, cancel and
 * applyColor then cast content or mView by type, so they must run only after onCreateView. Type 0
 * keeps its own set of ValueAnimators and handles pause, resume and cancel itself, while other
 * types mostly defer to BaseViewHolder.
 */
package app.widget2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBindings
import aris.hacker.launcher.R
import aris.hacker.launcher.view.progress.BarProgressView
import bindings.ImageLayersBinding
import databinding.TextBinding
import info.DeviceInfo
import model.WidgetMeta
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashSet
import java.util.Locale
import java.util.Random

/**
 * The same type value picks the branch in every override, so it must not disagree with the layout
 * onCreateView inflated.
 */
class ProgressViewHolder(context: Context, data: WidgetMeta, val type: Int) :
    BaseViewHolder(context, data) {

    /**
     * The runtime type depends on type and on call order. Type 0 holds a LinkedHashSet<Animator>,
     * type 1 a TextBinding and other types an ImageLayersBinding, but the last two only exist
     * after onCreateView.
     */
    var content: Any? = null

    init {

        // Types 1 and 2 start with null, so any cast of content before onCreateView fails for
        // them; a type such as 3 starts with a set that onCreateView then replaces with an
        // ImageLayersBinding.
        content = when(type){
            0 -> LinkedHashSet<Animator>()
            1 -> null
            2 -> null
            else -> LinkedHashSet<Animator>()
        }

    }

    override fun onCreateView(parent: ViewGroup): View {
        when (type) {
            0 -> {
                // Layout holding the progress bars
                return LayoutInflater.from(context)
                    .inflate(R.layout.widget_progress_bars, parent, false)
            }
            1 -> {


                val view =
                    LayoutInflater.from(context)
                        .inflate(R.layout.widget_device_info, parent, false)

                // Looks up a required child, failing with its resource name when it is missing
                fun findText(id: Int): AppCompatTextView =
                    ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView?
                        ?: throw NullPointerException(
                            "Missing required view with ID: " + view.resources.getResourceName(id)
                        )

                val s7 = findText(R.id.androidLbTv)
                val h7 = findText(R.id.androidValTv)
                val s6 = findText(R.id.codeLbTv)
                val h6 = findText(R.id.codeValTv)
                val s1 = findText(R.id.dateTv)
                val s2 = findText(R.id.powerLbTv)
                val h2 = findText(R.id.powerValTv)
                val s3 = findText(R.id.storageLbTv)
                val h3 = findText(R.id.storageValTv)
                val s5 = findText(R.id.sysLbTv)
                val h5 = findText(R.id.sysValTv)
                val s4 = findText(R.id.verLbTv)
                val h4 = findText(R.id.verValTv)
                val h1 = findText(R.id.yearTv)

                // The views are passed by position, so their order has to match the TextBinding
                // constructor for applyColor to color the intended views.
                content = TextBinding(
                    view as LinearLayout,
                    s7,
                    h7,
                    s6,
                    h6,
                    s1,
                    s2,
                    h2,
                    s3,
                    h3,
                    s5,
                    h5,
                    s4,
                    h4,
                    h1
                )

                // One Date feeds both formats, so the year and the day shown come from the same
                // instant; Locale.ENGLISH keeps month abbreviations in English whatever the device
                // language.
                val currentDateTime = Date()

                h1.text = SimpleDateFormat("yyyy", Locale.ENGLISH).format(currentDateTime)
                s1.text = SimpleDateFormat("MMM dd", Locale.ENGLISH).format(currentDateTime)
                // A negative result is shown as "NA"; any other value gets a percent sign, so 42
                // becomes "42%".
                val percent = percentage()
                h3.text = if (percent < 0) "NA" else "$percent%"
                h4.text = DeviceInfo.versionName.invoke()
                h5.text = Build.ID
                h7.text = DeviceInfo.androidVersionName.invoke()
                h6.text = Build.DISPLAY


                return view
            }
            else -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.widget_image_layers, parent, false)

                // Looks up a required child, failing with its resource name when it is missing
                fun findImage(id: Int): ImageView =
                    ViewBindings.findChildViewById<View>(view, id) as ImageView?
                        ?: throw NullPointerException(
                            "Missing required view with ID: " + view.resources.getResourceName(id)
                        )

                val icon0 = findImage(R.id.icon0)
                val icon1 = findImage(R.id.icon1)
                val icon2 = findImage(R.id.icon2)

                // The binding is kept for startAnimations and applyColor, which reach the icons
                // through it instead of looking them up again.
                content = ImageLayersBinding(view as FrameLayout, icon0, icon1, icon2, 4)

                return view
            }
        }
    }


    /**
     * Only running animators are paused, and isPlaying is set to false before that; other types
     * leave both to BaseViewHolder.
     */
    override fun pause() {
        when (type) {
            0 -> {
                isPlaying = false
                Log.d("xxanimator", "pause: ")
                for (animator1 in (content as LinkedHashSet<Animator>)) {
                    if (animator1.isRunning) {
                        animator1.pause()
                    }
                }
            }
            else -> super.pause()
        }
    }

    /**
     * Type 0 skips the base lifecycle binding, so its animators change state only through the
     * pause, resume and cancel calls in this class.
     */
    override fun bindLifecycle(owner: LifecycleOwner) {
        when (type) {
            0 -> {}
            else -> {
                super.bindLifecycle(owner)
            }
        }
    }

    /**
     * Only animators in the paused state are resumed, so any that were cancelled or never started
     * stay stopped.
     */
    override fun resume() {
        when (type) {
            0 -> {
                isPlaying = true

                Log.d("xxanimator", "resume: ")
                for (animator1 in (content as LinkedHashSet<Animator>)) {
                    Log.d(
                        "xxanimator",
                        "resume: ${animator1.isRunning} ${animator1.isPaused}"
                    )
                    if (animator1.isPaused) {
                        animator1.resume()
                    }
                }
            }
            else -> {
                super.resume()
            }
        }
    }

    /**
     * For type 0, every direct child of mView is cast to BarProgressView, so any other child makes
     * this throw.
     */
    override fun startAnimations(callback: (() -> Unit)?) {
        when (type) {
            0 -> {
                // Bars from an earlier start are ended first, so a restart does not add to them.
                cancel()
                val layout = mView as ViewGroup
                val children = (0 until layout.childCount).map { layout.getChildAt(it) }.iterator()
                while (children.hasNext()) {
                    val progressBar = children.next() as BarProgressView
                    // nextInt(100) gives 0 to 99, so each bar gets one target in that range per
                    // start.
                    val i = Math.abs(Random().nextInt(100))
                    // Each bar animates from its current progress to the target in 200 ms and
                    // repeats forever; with a bar at 30 and a target of 75 it moves 30 to 75, is
                    // set to 0 on each repeat, then runs 30 to 75 again.
                    val animator = ValueAnimator.ofInt(progressBar.progress, i).setDuration(200)

                    animator.repeatCount = ValueAnimator.INFINITE
                    animator.addUpdateListener(object : AnimatorUpdateListener {
                        override fun onAnimationUpdate(animation: ValueAnimator) {
                            progressBar.setProgress(animation.animatedValue as Int)
                        }
                    })
                    animator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationRepeat(animation: Animator) {
                            progressBar.setProgress(0)
                        }
                    })

                    (content as LinkedHashSet<Animator>).add(animator)

                    // The animator is added to the set before it starts, so pause, resume and
                    // cancel can reach it.
                    animator.start()
                }
            }
            // Type 2 uses the ImageLayersBinding made in onCreateView's default branch; icon2
            // fades from 0 to 1 and back over 1000 ms each way, without end.
            2 -> {
                val alphaAnimation =
                    AlphaAnimation(0f, 1f)
                alphaAnimation.duration = 1000
                alphaAnimation.repeatCount = Animation.INFINITE
                alphaAnimation.repeatMode = Animation.REVERSE
                alphaAnimation.interpolator = LinearInterpolator()

                val binding = (content as ImageLayersBinding)

                (binding.icon2 as ImageView).startAnimation(alphaAnimation)

                // A negative end angle turns icon1 one full counter-clockwise turn about its own
                // center every 6000 ms, at constant speed and restarting from 0.
                val animation = RotateAnimation(
                    0f,
                    -360f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
                )
                animation.duration = 6000
                animation.interpolator = LinearInterpolator()
                animation.repeatCount = Animation.INFINITE
                animation.repeatMode = Animation.RESTART
                (binding.icon1 as ImageView).startAnimation(animation)

            }
            else -> {
                super.startAnimations(callback)
            }
        }

    }

    /**
     * Type 0 cancels every stored animator and empties the set, so a later startAnimations builds
     * fresh ones.
     */
    override fun cancel() {
        when (type) {
            // The bars repeat forever, so they are ended and dropped when the widget is released.
            0 -> (content as LinkedHashSet<Animator>).apply { forEach { it.cancel() }; clear() }
            else -> super.cancel()
        }
    }

    /**
     * The branch must match what onCreateView made: type 0 reads bar views from mView, while the
     * others cast content and fail if onCreateView has not run.
     */
    override fun applyColor(color: Int) {
        when (type) {
            0 -> {
                val layoutGroup2 = mView as ViewGroup

                for (i in 0 until layoutGroup2.childCount) {
                    val childAt = layoutGroup2.getChildAt(i)
                    (childAt as BarProgressView).setBarColor(color)
                }
            }
            1 -> {
                (content as TextBinding).apply {

                    // setAlphaComponent replaces the alpha with 153 of 255, so 0xFF00FF00 becomes
                    // 0x9900FF00; the h views get this dimmer color and the s views the color
                    // unchanged.
                    val it = ColorUtils.setAlphaComponent(color, 153)
                    h1.setTextColor(it)
                    s1.setTextColor(color)
                    h2.setTextColor(it)
                    s2.setTextColor(color)
                    h3.setTextColor(it)
                    s3.setTextColor(color)
                    h4.setTextColor(it)
                    s4.setTextColor(color)
                    h5.setTextColor(it)
                    s5.setTextColor(color)
                    h6.setTextColor(it)
                    s6.setTextColor(color)
                    h7.setTextColor(it)
                    s7.setTextColor(color)

                }
            }
            else -> {
                (content as ImageLayersBinding).apply {
                    (this.icon0 as ImageView).setColorFilter(color, PorterDuff.Mode.MULTIPLY)
                    (this.icon1 as ImageView).setColorFilter(color, PorterDuff.Mode.MULTIPLY)
                }
            }
        }
    }
}
