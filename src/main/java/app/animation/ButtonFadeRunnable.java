/*
 * Continues the home intro by moving seven views along a fixed animation ladder, one stage per
 * run. Each view enters with secondAnimation, moves to fourthAnimation, sixthAnimation and
 * eighthAnimation on later stages, and is cleared on the stage after that; text3, for example,
 * enters at stage 0 and is cleared at stage 4. Every stage builds a new instance with stage + 1
 * instead of changing this one. Stage 4 ends the chain by posting AnimationActionRunnable.
 */
package app.animation;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The steps after ButtonRevealRunnable. Each stage clears the first view still held, moves the
 * others one animation on (buttons seventh, texts fourth, sixth, eighth) and brings in the next text
 * with secondAnimation, then posts the following stage after delay. The last stage hands the two
 * remaining texts to AnimationActionRunnable.
 */
public final class ButtonFadeRunnable implements Runnable {

    public final HomeIntroAnimator animations;
    public final Button centerButton;
    public final Button rightButton;
    public final TextView text1;
    public final TextView text2;
    public final TextView text3;
    public final TextView text4;
    public final TextView text5;
    /**
     * Milliseconds between stages, passed unchanged to every following stage and to
     * AnimationActionRunnable.
     */
    public final int delay;
    /**
     * Stages 0 to 3 post the next stage; 4 and any higher value run the last step.
     */
    public final int stage;

    public ButtonFadeRunnable(HomeIntroAnimator animations, Button centerButton, Button rightButton, TextView text1, TextView text2, TextView text3, TextView text4, TextView text5, int delay) {
        // Entry point: starts the ladder at stage 0.
        this(animations, centerButton, rightButton, text1, text2, text3, text4, text5, delay, 0);
    }

    public ButtonFadeRunnable(HomeIntroAnimator animations, Button centerButton, Button rightButton, TextView text1, TextView text2, TextView text3, TextView text4, TextView text5, int delay, int stage) {
        this.animations = animations;
        this.centerButton = centerButton;
        this.rightButton = rightButton;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.delay = delay;
        this.stage = stage;
    }

    @Override
    public void run() {
        switch (this.stage) {
            case 0: {
                this.centerButton.clearAnimation();
                this.rightButton.startAnimation(this.animations.seventhAnimation);
                this.text1.startAnimation(this.animations.sixthAnimation);
                this.text2.startAnimation(this.animations.fourthAnimation);
                // Each entering text is made visible right before its entry animation starts.
                this.text3.setVisibility(View.VISIBLE);
                this.text3.startAnimation(this.animations.secondAnimation);
                break;
            }
            case 1: {
                this.rightButton.clearAnimation();
                this.text1.startAnimation(this.animations.eighthAnimation);
                this.text2.startAnimation(this.animations.sixthAnimation);
                this.text3.startAnimation(this.animations.fourthAnimation);
                this.text4.setVisibility(View.VISIBLE);
                this.text4.startAnimation(this.animations.secondAnimation);
                break;
            }
            case 2: {
                this.text1.clearAnimation();
                this.text2.startAnimation(this.animations.eighthAnimation);
                this.text3.startAnimation(this.animations.sixthAnimation);
                this.text4.startAnimation(this.animations.fourthAnimation);
                this.text5.setVisibility(View.VISIBLE);
                this.text5.startAnimation(this.animations.secondAnimation);
                break;
            }
            case 3: {
                this.text2.clearAnimation();
                this.text3.startAnimation(this.animations.eighthAnimation);
                this.text4.startAnimation(this.animations.sixthAnimation);
                this.text5.startAnimation(this.animations.fourthAnimation);
                break;
            }
            // Reached by stage 4, when only text4 and text5 are still animating, so the chain
            // hands them on instead of posting a stage 5.
            default: {
                this.text3.clearAnimation();
                this.text4.startAnimation(this.animations.eighthAnimation);
                this.text5.startAnimation(this.animations.sixthAnimation);
                // The last step clears text4 and moves text5 to eighthAnimation.
                new Handler().postDelayed(new AnimationActionRunnable(this.animations, this.text4, this.text5), this.delay);
                return;
            }
        }
        // Stages 0 to 3 reach this post, so with delay d the last stage runs about 4·d ms after
        // stage 0 and AnimationActionRunnable about 5·d ms after it.
        new Handler().postDelayed(new ButtonFadeRunnable(this.animations, this.centerButton, this.rightButton, this.text1, this.text2, this.text3, this.text4, this.text5, this.delay, this.stage + 1), this.delay);
    }
}
