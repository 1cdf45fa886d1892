/*
 * One step of the home intro button cascade. It stops the first button's animation, moves buttons
 * two to four onto the shared seventh, fifth and third animations of HomeIntroAnimator, and
 * reveals the fifth button. It then hands the remaining views to a ButtonAnimationTask, posted
 * after the same delay, so steps follow one another without any shared mutable state.
 */
package app.animation;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class AnimationChainRunnable implements Runnable {

    public final HomeIntroAnimator controller;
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
     * Milliseconds before the next task runs; passed on unchanged, so every step of the chain uses
     * the same spacing.
     */
    public final int delay;

    public AnimationChainRunnable(HomeIntroAnimator controller, Button button1, Button button2, Button button3, Button button4, Button button5, Button button6, Button button7, Button button8, TextView text1, TextView text2, TextView text3, TextView text4, TextView text5, int delay) {
        this.controller = controller;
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
        this.button1.clearAnimation();
        this.button2.startAnimation(controller.seventhAnimation);
        this.button3.startAnimation(controller.fifthAnimation);
        this.button4.startAnimation(controller.thirdAnimation);
        // The button is made visible before its entrance animation starts; otherwise a hidden view
        // would animate unseen.
        button5.setVisibility(View.VISIBLE);
        // button1 is not handed on: the next task receives button2 through button8 and all five
        // TextViews. It is posted with the same delay on the object that startButtonAnimation
        // returns.
        ButtonAnimHelper.startButtonAnimation(button5, controller.firstAnimation).postDelayed(new ButtonAnimationTask(this.controller,this.button2,this.button3,this.button4,this.button5,this.button6,this.button7,this.button8,this.text1,this.text2, this.text3, this.text4,this.text5,this.delay), delay);
    }

}
