// Stands in for the CircularReveal library's animator (io.codetail.animation, not served): it drives the
// platform's reveal animator and tells the listener of its start, end, cancel and repeat.
package io.codetail.animation;

import android.animation.Animator;
import android.view.animation.Interpolator;

/**
 * Wraps a platform Animator: duration, interpolator and start pass straight through, and each of
 * the four platform listener callbacks is forwarded without its argument.
 */
public class SupportAnimator {
    private final Animator animator;

    SupportAnimator(Animator animator) {
        this.animator = animator;
    }

    public void addListener(final AnimatorListener listener) {
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.onAnimationRepeat();
            }
        });
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void start() {
        animator.start();
    }

    public interface AnimatorListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();

        void onAnimationRepeat();
    }
}
