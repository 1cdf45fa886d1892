/*
 * Runs one step of a chained intro animation. It stops the animation on the button leaving the
 * sequence and starts three of the shared HomeIntroAnimator animations on the next three buttons.
 * It then reveals shownButton with the first animation and, after delay milliseconds, posts
 * SeatAnimationTask. Each step hands its buttons on shifted one place, so this step's leftButton
 * becomes the next step's hiddenButton.
 */
package app.animation;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class CarAnimationTask implements Runnable {
    public final HomeIntroAnimator animators;
    public final Button hiddenButton, leftButton, centerButton, rightButton, shownButton;
    public final TextView titleView, subtitleView, infoView, detailView, footerView;
    public final int delay;

    public CarAnimationTask(
            HomeIntroAnimator animators,
            Button hiddenButton, Button leftButton, Button centerButton, Button rightButton, Button shownButton,
            TextView titleView, TextView subtitleView, TextView infoView, TextView detailView, TextView footerView,
            int delay) {
        this.animators = animators;
        this.hiddenButton = hiddenButton;
        this.leftButton = leftButton;
        this.centerButton = centerButton;
        this.rightButton = rightButton;
        this.shownButton = shownButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.infoView = infoView;
        this.detailView = detailView;
        this.footerView = footerView;
        this.delay = delay;
    }

    @Override
    public void run() {
        hiddenButton.clearAnimation();
        leftButton.startAnimation(animators.seventhAnimation);
        centerButton.startAnimation(animators.fifthAnimation);
        rightButton.startAnimation(animators.thirdAnimation);
        shownButton.setVisibility(View.VISIBLE);
        // The argument order shifts every button one slot: leftButton arrives there as
        // hiddenButton and shownButton as rightButton. The same delay is reused for the following
        // step.
        ButtonAnimHelper.startButtonAnimation(shownButton, animators.firstAnimation).postDelayed(
                new SeatAnimationTask(animators, leftButton, centerButton, rightButton, shownButton,
                        titleView, subtitleView, infoView, detailView, footerView, delay), delay);
    }
}
