/*
 * Moves the home intro from the label stage to the buttons. One run clears the label, steps
 * button1 to button3 down the odd-numbered animations, starts button4, then schedules
 * AnimationChainRunnable. Every view and the delay are only passed through, so the next runnable
 * sees the same objects.
 */
package app.animation;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The step after StepRunnable's last stage: the label has been through seventhAnimation and is
 * cleared, button1 to button3 step down one animation, and button4 enters. It then posts
 * AnimationChainRunnable with all buttons and texts after the same delay.
 */
public final class SequenceEndRunnable implements Runnable {

    public final HomeIntroAnimator animations;
    public final TextView label;
    public final Button button1;
    public final Button button2;
    public final Button button3;
    public final Button button4;
    public final Button button5;
    public final Button button6;
    public final Button button7;
    public final Button button8;
    public final TextView text1;
    public final TextView text2;
    public final TextView text3;
    public final TextView text4;
    public final TextView text5;
    /**
     * Milliseconds before AnimationChainRunnable runs, forwarded unchanged to it.
     */
    public final int delay;

    public SequenceEndRunnable(HomeIntroAnimator animations, TextView label, Button button1, Button button2, Button button3, Button button4, Button button5, Button button6, Button button7, Button button8, TextView text1, TextView text2, TextView text3, TextView text4, TextView text5, int delay) {
        this.animations = animations;
        this.label = label;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.button5 = button5;
        this.button6 = button6;
        this.button7 = button7;
        this.button8 = button8;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.delay = delay;
    }

    @Override
    public void run() {
        this.label.clearAnimation();
        // Buttons advance one odd-numbered animation per stage: button1, which entered two stages
        // before button3, is now on seventhAnimation while button3 is on thirdAnimation.
        this.button1.startAnimation(this.animations.seventhAnimation);
        this.button2.startAnimation(this.animations.fifthAnimation);
        this.button3.startAnimation(this.animations.thirdAnimation);
        // Make button4 visible before its entry animation starts.
        this.button4.setVisibility(View.VISIBLE);
        // The post goes through the value startButtonAnimation returns, so the next step is
        // scheduled delay ms after button4's entry starts.
        ButtonAnimHelper.startButtonAnimation(this.button4, this.animations.firstAnimation).postDelayed(new AnimationChainRunnable(this.animations, this.button1, this.button2, this.button3, this.button4, this.button5, this.button6, this.button7, this.button8, this.text1, this.text2, this.text3, this.text4, this.text5, this.delay), this.delay);
    }
}
