/*
 * Keeps one shared instance each of five standard animation interpolators in static fields, so
 * animations can reuse them, together with a float interpolation helper.
 */
package app.animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import com.google.android.material.animation.AnimationUtils;

public class AnimationInterpolators {
    public static final TimeInterpolator LINEAR;
    public static final TimeInterpolator FAST_OUT_SLOW_IN;
    public static final TimeInterpolator FAST_OUT_LINEAR_IN;
    public static final TimeInterpolator LINEAR_OUT_SLOW_IN;
    public static final TimeInterpolator DECELERATE;

    static {
        LinearInterpolator linearInterpolator;
        LINEAR = linearInterpolator = new LinearInterpolator();
        FastOutSlowInInterpolator fastOutSlowInInterpolator;
        FAST_OUT_SLOW_IN = fastOutSlowInInterpolator = new FastOutSlowInInterpolator();
        FastOutLinearInInterpolator fastOutLinearInInterpolator;
        FAST_OUT_LINEAR_IN = fastOutLinearInInterpolator = new FastOutLinearInInterpolator();
        LinearOutSlowInInterpolator linearOutSlowInInterpolator;
        LINEAR_OUT_SLOW_IN = linearOutSlowInInterpolator = new LinearOutSlowInInterpolator();
        DecelerateInterpolator decelerateInterpolator;
        DECELERATE = decelerateInterpolator = new DecelerateInterpolator();
    }

    /**
     * Returns startValue + fraction * (endValue - startValue), for example lerp(10, 20, 0.25) =
     * 12.5; a fraction outside 0 to 1 extrapolates past the ends.
     */
    public static float lerp(float startValue, float endValue, float fraction) {
        return AnimationUtils.lerp(startValue, endValue, fraction);
    }
}
