/*
 * Drives the sign-up hand-shake sequence on the fragment's signedUpImage. Each run starts the
 * animation for its step, then posts a new instance for the next step: 300 ms after step 0, and
 * 500 ms after steps 1 and 2.
 */
package app.trips;

import android.os.Handler;

// Plays the four hand-shake animations one after another.
public final class HandShakeAnimator implements Runnable {
    @Override
    public final void run() {
        switch (this.step) {
            case 0:
                this.home.signedUpImage.startAnimation(this.home.handShakeAnim1);
                new Handler().postDelayed(new HandShakeAnimator(this.home, 1), 300L);
                return;
            case 1:
                this.home.signedUpImage.startAnimation(this.home.handShakeAnim2);
                new Handler().postDelayed(new HandShakeAnimator(this.home, 2), 500L);
                return;
            case 2:
                this.home.signedUpImage.startAnimation(this.home.handShakeAnim3);
                new Handler().postDelayed(new HandShakeAnimator(this.home, 3), 500L);
                return;
            // Step 3, or any larger step, plays the fourth animation and posts nothing further,
            // which ends the chain.
            default:
                this.home.signedUpImage.startAnimation(this.home.handShakeAnim4);
        }
    }

    public HandShakeAnimator(HomeFragment home, int step) {
        this.step = step;
        this.home = home;
    }

    public final int step;
    public final HomeFragment home;
}
