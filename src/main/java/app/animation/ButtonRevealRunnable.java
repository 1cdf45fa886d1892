package app.animation;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * One step of SeatIntroAnimator's staged intro: it stops button8, starts the next animations, then
 * schedules ButtonFadeRunnable.
 */
public final class ButtonRevealRunnable implements Runnable {
    public final SeatIntroAnimator trip;
    public final Button button8;
    public final Button button9;
    public final Button button10;
    public final TextView tvSeatNamberLabel;
    public final TextView dateTextView;
    public final TextView customerNameTextView;
    public final TextView dateAndTimeTextView;
    public final TextView fromToTextView;
    public final int delay;

    public ButtonRevealRunnable(SeatIntroAnimator trip, Button button8, Button button9, Button button10,
                         TextView tvSeatNamberLabel, TextView dateTextView, TextView customerNameTextView,
                         TextView dateAndTimeTextView, TextView fromToTextView,
                         int delay) {
        this.trip = trip;
        this.button8 = button8;
        this.button9 = button9;
        this.button10 = button10;
        this.tvSeatNamberLabel = tvSeatNamberLabel;
        this.dateTextView = dateTextView;
        this.customerNameTextView = customerNameTextView;
        this.dateAndTimeTextView = dateAndTimeTextView;
        this.fromToTextView = fromToTextView;
        this.delay = delay;
    }

    @Override
    public final void run() {
        final SeatIntroAnimator trip = this.trip;

        final Button button8 = this.button8;
        final Button button9 = this.button9;
        final Button button10 = this.button10;

        final TextView tvSeatNamberLabel = this.tvSeatNamberLabel;

        final TextView dateTextView = this.dateTextView;

        final TextView customerNameTextView = this.customerNameTextView;
        final TextView dateAndTimeTextView = this.dateAndTimeTextView;
        final TextView fromToTextView = this.fromToTextView;

        final int delay = this.delay;

        button8.clearAnimation();
        button9.startAnimation(trip.seventhAnimation);
        button10.startAnimation(trip.fifthAnimation);
        tvSeatNamberLabel.startAnimation(trip.fourthAnimation);
        dateTextView.setVisibility(View.VISIBLE);
        Handler handler = TextAnimHelper.startTextAnimation(dateTextView, trip.secondAnimation);

        // The same delay is passed on, so the following step is spaced equally. The Handler posts
        // on the looper of the thread running this step, so that thread must have one.
        handler.postDelayed(new ButtonFadeRunnable(trip,
                button9, button10, tvSeatNamberLabel,
                dateTextView, customerNameTextView, dateAndTimeTextView,
                fromToTextView, delay), delay);
    }
}
