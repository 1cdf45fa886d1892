/*
 * Starts the animation on the text view and returns a new Handler bound to the calling thread.
 */
package app.animation;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.TextView;

public final class TextAnimHelper {

    public static Handler startTextAnimation(TextView textView, Animation animation) {
        textView.startAnimation(animation);
        return new Handler();
    }
}
