package app.layout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

/**
 * Posted by MyProfileFragment.toggleCarLayout 600 ms after the close animation starts. It puts the
 * details panel back in its closed constraints, top and bottom on the car row, where the row hides
 * it, and marks it "close" again.
 */
public final class CarLayoutRunnable implements Runnable {
    @Override
    public final void run() {
        // constraint sides: 3 = top, 4 = bottom
        this.set.connect(this.carDetails.getId(), 3, this.car.getId(), 3);
        this.set.connect(this.carDetails.getId(), 4, this.car.getId(), 4);
        this.carDetails.setTag("close");
        this.set.applyTo(this.carWidthDetails);
    }

    public CarLayoutRunnable(ConstraintSet set, ConstraintLayout carDetails, ConstraintLayout car, ConstraintLayout carWidthDetails) {
        this.set = set;
        this.carDetails = carDetails;
        this.car = car;
        this.carWidthDetails = carWidthDetails;
    }

    public final ConstraintSet set;
    public final ConstraintLayout carDetails;
    public final ConstraintLayout car;
    public final ConstraintLayout carWidthDetails;
}
