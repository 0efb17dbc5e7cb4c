// Stands in for the CircularReveal library (io.codetail.animation, not served): the platform's own circular reveal
// does the animation.
package io.codetail.animation;

import android.view.View;

public class ViewAnimationUtils {
    public static SupportAnimator createCircularReveal(View view, int centerX, int centerY, float startRadius,
                                                       float endRadius) {
        return new SupportAnimator(
                android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius));
    }
}
