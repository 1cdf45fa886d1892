/*
 * Runs the step of the intro animation chain that holds six buttons. It stops the leaving button's
 * animation and starts the seventh, fifth and third shared animations on the next three buttons.
 * It then reveals shownButton with the first animation and hands the remaining five buttons to
 * CarAnimationTask. Each step drops one button as it shifts the rest down, so the chain carries
 * six, five, four and finally three buttons.
 */
package app.animation;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class TripAnimationTask implements Runnable {
    public final HomeIntroAnimator animators;
    /**
     * extraButton is not animated in this step; it is passed on as CarAnimationTask's shownButton,
     * which that step reveals.
     */
    public final Button hiddenButton, leftButton, centerButton, rightButton, shownButton, extraButton;
    public final TextView titleView, subtitleView, infoView, detailView, footerView;
    public final int delay;

    public TripAnimationTask(
            HomeIntroAnimator animators,
            Button hiddenButton, Button leftButton, Button centerButton, Button rightButton, Button shownButton, Button extraButton,
            TextView titleView, TextView subtitleView, TextView infoView, TextView detailView, TextView footerView,
            int delay) {
        this.animators = animators;
        this.hiddenButton = hiddenButton;
        this.leftButton = leftButton;
        this.centerButton = centerButton;
        this.rightButton = rightButton;
        this.shownButton = shownButton;
        this.extraButton = extraButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.infoView = infoView;
        this.detailView = detailView;
        this.footerView = footerView;
        this.delay = delay;
    }

    @Override
    public void run() {
        // hiddenButton drops out of the chain here because it is not passed to CarAnimationTask.
        hiddenButton.clearAnimation();
        leftButton.startAnimation(animators.seventhAnimation);
        centerButton.startAnimation(animators.fifthAnimation);
        rightButton.startAnimation(animators.thirdAnimation);
        // The button is made visible before its appear animation starts. The next step is posted
        // through the Handler ButtonAnimHelper.startButtonAnimation returns.
        shownButton.setVisibility(View.VISIBLE);
        // Next step of the sequence: the buttons move one place on.
        ButtonAnimHelper.startButtonAnimation(shownButton, animators.firstAnimation).postDelayed(
                new CarAnimationTask(animators, leftButton, centerButton, rightButton, shownButton, extraButton,
                        titleView, subtitleView, infoView, detailView, footerView, delay), delay);
    }
}
