/*
 * Builds the ride-sharing form from up to three cars saved in SharedPreferences. onCreateView
 * counts the cars whose "carNInformation" file has a marque and shows an add-car panel when there
 * are none. Otherwise it loads each car's label, saloon and seat list into public arrays, attaches
 * city suggestions, sizes and pins the cover, and writes a server timestamp to a pushed node with
 * a WriteSuccessListener. ShareDataObserver later reads these arrays and fields and points its
 * click listeners back here, where onClick opens the car dropdown or starts ShareAdAction.
 */
package app.trips;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;
import com.galrovel.voyage.style.getti.R;

import app.animation.ShareAdAction;
import app.input.CityColorWatcher;
import app.payment.WriteSuccessListener;
import app.vehicle.FirebaseConfig;
import app.vehicle.PhotoUtils;

public class ShareFragment extends Fragment implements View.OnClickListener
{
    public static final int DEFAULT_INDEX = 0;
    public ConstraintLayout shareLayout, addCarLayout;
    public ShapeableImageView coverImage;
    public AutoCompleteTextView yourCarField, fromField, toField;
    public AppCompatImageButton yourCarButton;
    public TextView yourCarText, aznText;
    public Button shareButton;
    public String[] carNames, carSaloons, cities;
    /**
     * One row per possible car with 80 seat slots; slot 0 is never written because seat keys start
     * at 1, and rows at or past carCount stay all null.
     */
    public String[][] carSeats = new String[3][80];
    public EditText timeField, priceField;
    public int margin;
    public SwitchMaterial timeSwitch;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.share_page, container, false);

        margin = PhotoUtils.dpToPx(view.getContext(), 5f);

        final ScrollView scrollView = view.findViewById(R.id.svShare);
        shareLayout = view.findViewById(R.id.clShare);
        coverImage = view.findViewById(R.id.sivShareCover);
        addCarLayout = view.findViewById(R.id.clAddCar);


        fromField = view.findViewById(R.id.atvFrom);
        toField = view.findViewById(R.id.atvTo);
        timeField = view.findViewById(R.id.etTime);
        timeSwitch = view.findViewById(R.id.sTime);
        yourCarText = view.findViewById(R.id.tvYourCar);
        yourCarField = view.findViewById(R.id.atvYourCar);
        yourCarButton = view.findViewById(R.id.ibYourCar);
        priceField = view.findViewById(R.id.etPrice);
        aznText = view.findViewById(R.id.tvAzn);
        final SwitchMaterial alsoShareViaWhatsappSwitch = view.findViewById(R.id.sAlsoShareViaWhatsapp);
        shareButton = view.findViewById(R.id.bShareAd);

        cities = getResources().getStringArray(R.array.city);

        int carCount = 0;

        // Count the saved cars (up to three) until one has no stored marque
        for(int i = 0; i < 3; i++)
        {
            // Counting stops at the first gap: with car1 and car3 saved but not car2, carCount is
            // 1 and car3 is skipped.
            if(!requireContext().getSharedPreferences("car" + (i+1) + "Information", Context.MODE_PRIVATE).contains("marque"))
                break;

            carCount++;
        }

        // With no car nothing further runs, so the arrays, adapters and timestamp write are all
        // skipped.
        if(carCount == 0)
        {
            shareLayout.setVisibility(View.GONE);
            addCarLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            addCarLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);

            // The arrays are sized to carCount, so array position i belongs to car number i+1.
            carNames = new String[carCount];
            carSaloons = new String[carCount];
            int seatIndex;

            for(int i = 0; i < carCount; i++)
            {
                final SharedPreferences carPrefs = requireContext().getSharedPreferences("car" + (i+1) + "Information", Context.MODE_PRIVATE);
                // The label is marque, model and the 1-based car number, so marque A, model B as
                // car 2 reads "A B 2"; the number keeps two identical models apart.
                carNames[i] = carPrefs.getString("marque", "marque") + " " + carPrefs.getString("model", "model");
                carNames[i] += " " + (i+1);
                carSaloons[i] = carPrefs.getString("saloon", "saloon");
                seatIndex = 0;
                final SharedPreferences seatPrefs = requireContext().getSharedPreferences("car" + (i+1) + "Seats", Context.MODE_PRIVATE);

                // Seats are stored from key "1" on; stop at the first missing one
                while(++seatIndex < 80)
                {
                    final String seat = seatPrefs.getString(String.valueOf(seatIndex), "seat");

                    // A stored value that is literally "seat" also ends the list, because it
                    // equals the missing-key default; keys run from 1 to 79, so at most 79 seats
                    // are read per car.
                    if(seat.equals("seat")) break;

                    carSeats[i][seatIndex] = seatPrefs.getString(String.valueOf(seatIndex), String.valueOf(seatIndex));
                }
            }

            fromField.setAdapter(new ArrayAdapter<>(
                    requireContext(),
                    R.layout.autocompletetextview,
                    cities));

            fromField.addTextChangedListener(new CityColorWatcher(fromField, view));

            toField.setAdapter(new ArrayAdapter<>(
                    requireContext(),
                    R.layout.autocompletetextview,
                    cities));

            toField.addTextChangedListener(new CityColorWatcher(toField, view));

            final ConstraintLayout.LayoutParams imageLayoutParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    PhotoUtils.getScreenHeight() / 4
            );

            imageLayoutParams.setMargins(margin, margin, margin, margin);
            coverImage.setLayoutParams(imageLayoutParams);

            // Pin the cover image to the top of the layout
            final ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(shareLayout);
            constraintSet.connect(coverImage.getId(), ConstraintSet.TOP, shareLayout.getId(), ConstraintSet.TOP);

            constraintSet.applyTo(shareLayout);

            final DatabaseReference timeRef = FirebaseConfig.databaseRef.push();

            // The listener gets the fragment, this reference and the inflated view, and runs only
            // if the write succeeds.
            timeRef.setValue(ServerValue.TIMESTAMP).addOnSuccessListener(new WriteSuccessListener(this, timeRef, view));
        }

        return view;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(final View v)
    {

        // These cases fire only once ShareDataObserver has made this fragment the click listener
        // of the car field, the car button and the share button.
        switch(v.getId())
        {
            case R.id.atvYourCar:
            // Both the text field and its arrow button open the full car dropdown.
            case R.id.ibYourCar: yourCarField.showDropDown(); break;
            // ShareAdAction receives the root view of the pressed button and the parent fragment
            // manager.
            case R.id.bShareAd: new ShareAdAction(v.getRootView(), getParentFragmentManager()); break;

        }
    }
}
