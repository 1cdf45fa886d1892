/*
 * Finishes closing a car's details panel once its animation has had time to run. The constraint
 * change, the tag and the re-layout all happen together in one run.
 */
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
        // With its top and bottom both on the car row, the panel takes the row's vertical bounds.
        this.set.connect(this.carDetails.getId(), ConstraintSet.TOP, this.car.getId(), ConstraintSet.TOP);
        this.set.connect(this.carDetails.getId(), ConstraintSet.BOTTOM, this.car.getId(), ConstraintSet.BOTTOM);
        this.carDetails.setTag("close");
        // applyTo only affects children of carWidthDetails, so carDetails and car must be among
        // them; the tag is already "close" when the layout changes.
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
