/*
 * Starts the animation on the button and returns a new Handler for scheduling later steps.
 */
package app.animation;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.Button;

public final class ButtonAnimHelper {

    public static Handler startButtonAnimation(Button button, Animation animation) {
        button.startAnimation(animation);
        return new Handler();
    }
}
