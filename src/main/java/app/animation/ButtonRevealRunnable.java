/*
 * Forms a chain with ButtonFadeRunnable. Each runnable makes its view changes and then posts the
 * next one on a Handler, so the order of the intro comes from that posting and not from a loop.
 * The shared HomeIntroAnimator supplies the Animation objects, and delay is passed along the chain
 * unchanged.
 */
package app.animation;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * One step of HomeIntroAnimator's staged intro: it stops leftButton, starts the next animations, then
 * schedules ButtonFadeRunnable.
 */
public final class ButtonRevealRunnable implements Runnable {
    public final HomeIntroAnimator animations;
    public final Button leftButton;
    public final Button centerButton;
    public final Button rightButton;
    public final TextView text1;
    public final TextView text2;
    public final TextView text3;
    public final TextView text4;
    public final TextView text5;
    /**
     * Milliseconds before ButtonFadeRunnable runs; it is also passed to that runnable so the next
     * gap matches.
     */
    public final int delay;

    public ButtonRevealRunnable(HomeIntroAnimator animations, Button leftButton, Button centerButton, Button rightButton,
                         TextView text1, TextView text2, TextView text3,
                         TextView text4, TextView text5,
                         int delay) {
        this.animations = animations;
        this.leftButton = leftButton;
        this.centerButton = centerButton;
        this.rightButton = rightButton;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.delay = delay;
    }

    @Override
    public final void run() {
        leftButton.clearAnimation();
        centerButton.startAnimation(animations.seventhAnimation);
        rightButton.startAnimation(animations.fifthAnimation);
        text1.startAnimation(animations.fourthAnimation);
        // text2 is made visible before its animation starts, so it can be seen while animating.
        text2.setVisibility(View.VISIBLE);
        // The Handler is bound to the thread running this step, so ButtonFadeRunnable is posted
        // back to that same thread.
        Handler handler = TextAnimHelper.startTextAnimation(text2, animations.secondAnimation);

        // leftButton is not handed on, so the later steps of the chain no longer touch it.
        handler.postDelayed(new ButtonFadeRunnable(animations,
                centerButton, rightButton, text1,
                text2, text3, text4,
                text5, delay), delay);
    }
}
