package com.welmedex.ecomapp.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Show/hide animations: height expand and collapse, and alpha fades.
 */
class AnimationHelper {
    companion object {

        /** Grows the view from 0 to its wrapped height and shows it; null duration scales with height. */
        fun expandView(view: View, duration: Long?) {
            // The animation keeps its height-based duration unless a duration is given.
            val animation = getExpandAnimation(view)
            duration?.let { animation.duration = it }
            view.startAnimation(animation)
        }

        /** Shrinks the view to 0 and hides it (GONE); a null duration hides it at once. */
        fun collapseView(view: View, duration: Long?) {
            // Without a duration the view is hidden at once, and its layout height is left
            // unchanged.
            if (duration == null) {
                view.visibility = View.GONE
                return
            }
            val animation = getCollapseAnimation(view)
            animation.duration = duration
            view.startAnimation(animation)
        }

        fun getExpandAnimation(view: View): Animation {
            // Measures at the parent's width with unbounded height, to find the wrapped height
            // before layout.
            view.measure(
                View.MeasureSpec.makeMeasureSpec((view.parent as? View)?.width ?: 0, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            val targetHeight = view.measuredHeight
            view.layoutParams.height = 1
            view.visibility = View.VISIBLE
            val animation = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                    // Before the last frame the height never drops below 1 px, which matches the
                    // starting height set above.
                    view.layoutParams.height = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT
                    else (targetHeight * interpolatedTime).toInt().coerceAtLeast(1)
                    view.requestLayout()
                }

                override fun willChangeBounds() = true
            }
            // The duration is the height in dp, used as milliseconds: 300 px at density 2 runs for
            // 150 ms.
            animation.duration = (targetHeight / view.resources.displayMetrics.density).toLong()
            return animation
        }

        fun getCollapseAnimation(view: View): Animation {
            // A view that has never been measured has height 0, which makes the animation 0 ms
            // long.
            val initialHeight = view.measuredHeight
            val animation = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                    // The last frame only hides the view; its layout height keeps the last
                    // animated value.
                    if (interpolatedTime == 1f) {
                        view.visibility = View.GONE
                    } else {
                        view.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                        view.requestLayout()
                    }
                }

                override fun willChangeBounds() = true
            }
            animation.duration = (initialHeight / view.resources.displayMetrics.density).toLong()
            return animation
        }

        /** Makes the view visible and fades it from transparent to opaque; the caller starts it. */
        fun fadeInView(view: View, duration: Long): Animator {
            val animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(duration)
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // Alpha is set to 0 before the view becomes visible, so it never shows at its
                    // old alpha for a frame.
                    view.alpha = 0f
                    view.visibility = View.VISIBLE
                }
            })
            return animator
        }

        /** Fades the view out and then hides it (GONE); the caller starts it. */
        fun fadeOutView(view: View, duration: Long): Animator {
            val animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).setDuration(duration)
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Alpha goes back to 1 after the view is hidden, so a later plain show
                    // displays it opaque.
                    view.visibility = View.GONE
                    view.alpha = 1f
                }
            })
            return animator
        }

        /** Fades the first view out while the second fades in; the caller starts it. */
        fun crossFadeViews(fromView: View, toView: View, duration: Long): Animator {
            // Both halves use the same duration, so they start and finish together.
            val set = AnimatorSet()
            set.playTogether(fadeOutView(fromView, duration), fadeInView(toView, duration))
            return set
        }
    }
}
