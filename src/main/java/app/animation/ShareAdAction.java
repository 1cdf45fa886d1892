/*
 * Gathers the share page's form state and starts the submission round-trip. The constructor reads
 * the user id, looks up the form views and city list, then writes the server time under that id.
 * Only when that write succeeds does onSuccess start one read of the root. SubmitRideCallback,
 * holding this object, then fills the public ride fields for ReserveTripClickListener.
 */
package app.animation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.galrovel.voyage.style.getti.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.ServerValue;

import app.vehicle.FirebaseConfig;

/**
 * The share form behind bShareAd. It takes the share page's fields from the root view, writes the
 * server time to root/<userId> and, once that write succeeds, hands itself to SubmitRideCallback
 * with one read of the whole database. SubmitRideCallback validates the fields and fills the ride
 * values below; ReserveTripClickListener reads them to post the ride.
 */
public class ShareAdAction implements OnSuccessListener<Void>
{
    public final View rootView;
    public final FragmentManager fragmentManager;

    /**
     * Key under the root where the timestamp is written; it is the literal "userId" when the
     * preference is absent, so every user without a stored id writes to that one node.
     */
    public String userId;
    public String postedAt, detail, selectedCar, departureTime, firstLocation, secondLocation;
    public String numberPlate, productionYear, bodyType, saloon, color;
    public String luggage, airConditioner, smoke, wifi, freeBeverage, monitorInTheSaloon, usbPort, domesticAnimal;
    public String status, note, extraNote;
    /**
     * Key ("yyyy MM dd HH:mm") of the first posted trip, set by ReserveTripClickListener.
     */
    public String tripDateAndTime;

    /**
     * One entry per selected day ("yyyy MM dd"); the calendar holds 366 days.
     */
    public String[] selectedDates = new String[366];
    public int selectedDayCount;
    public String[] locations;

    public EditText detailInput, timeInput;
    public TextView detailLabel, carInput, carLabel, firstLocationInput, secondLocationInput;
    public View scrollView;
    public ViewGroup dayContainer;
    /**
     * Holds the chosen car's saloon layout as child 0.
     */
    public ViewGroup saloonContainer;

    public ShareAdAction(View rootView, FragmentManager fragmentManager)
    {
        this.rootView = rootView;
        this.fragmentManager = fragmentManager;

        userId = rootView.getContext().getSharedPreferences("userInformation", Context.MODE_PRIVATE).getString("userId", "userId");

        // findViewById returns null for an id missing from rootView's hierarchy, so rootView must
        // hold the share page.
        detailInput = rootView.findViewById(R.id.etPrice);
        detailLabel = rootView.findViewById(R.id.tvAzn);
        carInput = rootView.findViewById(R.id.atvYourCar);
        carLabel = rootView.findViewById(R.id.tvYourCar);
        timeInput = rootView.findViewById(R.id.etTime);
        firstLocationInput = rootView.findViewById(R.id.atvFrom);
        secondLocationInput = rootView.findViewById(R.id.atvTo);
        scrollView = rootView.findViewById(R.id.svShare);
        dayContainer = rootView.findViewById(R.id.llDays);
        saloonContainer = rootView.findViewById(R.id.includeCarSaloon);

        // City names for the location fields, read once when the form is built.
        locations = rootView.getResources().getStringArray(R.array.city);

        // SubmitRideCallback reads root/<userId> as the server time and removes it.
        FirebaseConfig.databaseRef.child(userId).setValue(ServerValue.TIMESTAMP).addOnSuccessListener(this);
    }

    @Override
    public void onSuccess(Void unused)
    {
        // The Void result carries nothing. The callback gets this form together with rootView and
        // fragmentManager, and it reads the whole database rather than only root/<userId>.
        FirebaseConfig.databaseRef.addListenerForSingleValueEvent(new SubmitRideCallback(this, rootView, fragmentManager));
    }
}
