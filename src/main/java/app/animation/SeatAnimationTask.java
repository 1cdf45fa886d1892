/*
 * Follows CarAnimationTask in the intro animation chain. Like that step, it stops the animation on
 * the leaving button and restarts the shared HomeIntroAnimator animations on three buttons.
 * Instead of revealing a button, it animates the title in. After delay milliseconds it posts
 * ButtonRevealRunnable with the remaining buttons shifted one place.
 */
package app.animation;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class SeatAnimationTask implements Runnable {
    public final HomeIntroAnimator animators;
    public final Button hiddenButton, leftButton, centerButton, rightButton;
    public final TextView titleView, subtitleView, infoView, detailView, footerView;
    public final int delay;

    public SeatAnimationTask(
            HomeIntroAnimator animators,
            Button hiddenButton, Button leftButton, Button centerButton, Button rightButton,
            TextView titleView, TextView subtitleView, TextView infoView, TextView detailView, TextView footerView,
            int delay) {
        this.animators = animators;
        this.hiddenButton = hiddenButton;
        this.leftButton = leftButton;
        this.centerButton = centerButton;
        this.rightButton = rightButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.infoView = infoView;
        this.detailView = detailView;
        this.footerView = footerView;
        this.delay = delay;
    }

    @Override
    public void run() {
        // hiddenButton here is the previous step's leftButton, so its animation stops while the
        // others move on.
        hiddenButton.clearAnimation();
        leftButton.startAnimation(animators.seventhAnimation);
        centerButton.startAnimation(animators.fifthAnimation);
        rightButton.startAnimation(animators.thirdAnimation);
        // The title is made visible before its appear animation. ButtonRevealRunnable then carries
        // only three buttons, so hiddenButton leaves the chain here.
        titleView.setVisibility(View.VISIBLE);
        // The object TextAnimHelper.startTextAnimation returns is used to post the next step, and
        // the delay is handed on unchanged so each following step keeps the same pace.
        TextAnimHelper.startTextAnimation(titleView, animators.secondAnimation).postDelayed(
                new ButtonRevealRunnable(animators, leftButton, centerButton, rightButton,
                        titleView, subtitleView, infoView, detailView, footerView, delay), delay);
    }
}
