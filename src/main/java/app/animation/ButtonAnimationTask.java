/*
 * One step of a chained intro animation for a set of buttons, run as a Runnable. run() stops the
 * animation on fadeOutButton and starts three animations from the shared HomeIntroAnimator on the
 * top, middle and bottom buttons. It then shows and animates revealButton and schedules a
 * TripAnimationTask, which gets the same animator, delay and views. fadeOutButton is the only view
 * not passed on to that next step.
 */
package app.animation;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class ButtonAnimationTask implements Runnable {

    public final HomeIntroAnimator animations;
    public final Button fadeOutButton;
    public final Button topButton;
    public final Button middleButton;
    public final Button bottomButton;
    public final Button revealButton;
    public final Button nextButton;
    public final Button lastButton;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final TextView labelFour;
    public final TextView labelFive;
    /**
     * Wait in milliseconds before the next step runs; it is passed on unchanged to that step.
     */
    public final int delay;


    public ButtonAnimationTask(HomeIntroAnimator animations, Button fadeOutButton, Button topButton, Button middleButton, Button bottomButton, Button revealButton, Button nextButton, Button lastButton, TextView labelOne, TextView labelTwo, TextView labelThree, TextView labelFour, TextView labelFive, int delay) {
        this.animations = animations;
        this.fadeOutButton = fadeOutButton;
        this.topButton = topButton;
        this.middleButton = middleButton;
        this.bottomButton = bottomButton;
        this.revealButton = revealButton;
        this.nextButton = nextButton;
        this.lastButton = lastButton;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.delay = delay;
    }

    @Override
    public final void run() {
        fadeOutButton.clearAnimation();
        topButton.startAnimation(animations.seventhAnimation);
        middleButton.startAnimation(animations.fifthAnimation);
        bottomButton.startAnimation(animations.thirdAnimation);

        // Made visible before its animation starts so the animation can be seen.
        revealButton.setVisibility(View.VISIBLE);
        ButtonAnimHelper.startButtonAnimation(revealButton, animations.firstAnimation).postDelayed(
                new TripAnimationTask(animations, topButton, middleButton, bottomButton, revealButton, nextButton, lastButton, labelOne, labelTwo, labelThree, labelFour, labelFive, delay),
                delay);
    }
}
