/*
 * Builds the trip search screen. onCreateView inflates the layout and looks up the date scrollers,
 * option switches and city fields, then gives both city fields one shared city list and a colour
 * watcher each. It sizes the cover image to a quarter of the screen height and pins it to the top.
 * Finally it writes the server clock to a freshly pushed database node and passes the fragment,
 * that reference and the root view to a WriteSuccessListener, which runs once the write succeeds.
 * onClick maps the two year buttons to horizontal scrolls of the day strip, and makes the search
 * button repeat the timestamp write with the node key and the pressed view.
 */
package app.trips;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;
import com.galrovel.voyage.style.getti.R;

import java.util.Calendar;

import app.input.CityColorWatcher;
import app.payment.WriteSuccessListener;
import app.vehicle.FirebaseConfig;
import app.vehicle.PhotoUtils;

/**
 * Search screen. It sizes and pins the cover image, gives both city fields the city list, and
 * writes the server time to a new pushed node, with a WriteSuccessListener on that write. onClick handles the two year buttons and the
 * search button.
 */
public class SearchFragment extends Fragment implements View.OnClickListener {

    /**
     * Used as the zero coordinate: both coordinates for the this-year scroll, and the vertical one
     * for the next-year scroll.
     */
    public static final int DEFAULT_INDEX = 0;
    public ScrollView scrollView;
    public ConstraintLayout searchLayout;
    public ShapeableImageView coverImage;
    public AutoCompleteTextView fromField, toField;
    public Button searchButton;
    public LinearLayoutCompat daysLayout;
    public HorizontalScrollView daysScroll;
    public SwitchMaterial luggageSwitch, airConditionerSwitch, smokeSwitch, wifiSwitch, freeBeverageSwitch, monitorSwitch, usbPortSwitch, domesticAnimalSwitch;
    public String[] cities;
    public int margin;
    public String driver, car, from, to, tripDateAndTime;
    public String selectedBodyType = "", selectedFromCity = "", selectedToCity = "";
    public String[] dates = new String[366];
    public int pendingIndex;
    public View bodyTypeView;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_page, container, false);
        // Pixel margin from PhotoUtils.dpToPx for 5 dp; below it is applied to all four sides of
        // the cover image.
        margin = PhotoUtils.dpToPx(view.getContext(), 5f);

        Animation upAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_appear_from_down_11);
        Animation downAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.appear);
        Animation appearUp = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_appear_from_up_100);
        Animation appearDown = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_appear_from_down_100);
        Animation disappearUp = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_disappear_to_up_100);
        Animation disappearDown = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_disappear_to_down_100);
        scrollView = view.findViewById(R.id.svSearchPage);
        searchLayout = view.findViewById(R.id.clSearch);

        coverImage = view.findViewById(R.id.sivSearchCover);
        LinearLayoutCompat monthsLayout = view.findViewById(R.id.llMonths);
        daysLayout = view.findViewById(R.id.llDays);
        fromField = view.findViewById(R.id.atvFrom);
        toField = view.findViewById(R.id.atvTo);
        HorizontalScrollView monthsScroll = view.findViewById(R.id.svMonths);
        Button month1 = view.findViewById(R.id.bMonth1);
        Button month2 = view.findViewById(R.id.bMonth2);
        Button month3 = view.findViewById(R.id.bMonth3);
        Button month4 = view.findViewById(R.id.bMonth4);
        Button month5 = view.findViewById(R.id.bMonth5);
        Button month6 = view.findViewById(R.id.bMonth6);
        Button month7 = view.findViewById(R.id.bMonth7);
        Button month8 = view.findViewById(R.id.bMonth8);
        Button month9 = view.findViewById(R.id.bMonth9);
        Button month10 = view.findViewById(R.id.bMonth10);
        Button month11 = view.findViewById(R.id.bMonth11);
        Button month12 = view.findViewById(R.id.bMonth12);
        Button month13 = view.findViewById(R.id.bMonth13);

        daysScroll = view.findViewById(R.id.svDaysOfMonths);

        Button thisYearDays = view.findViewById(R.id.bThisYear);
        Button nextYearDays = view.findViewById(R.id.bNextYear);

        bodyTypeView = view.findViewById(R.id.includeBodyTypeOfCar);
        luggageSwitch = view.findViewById(R.id.sLuggage);
        airConditionerSwitch = view.findViewById(R.id.sAirConditioner);
        smokeSwitch = view.findViewById(R.id.sSmoke);
        wifiSwitch = view.findViewById(R.id.sWifi);
        freeBeverageSwitch = view.findViewById(R.id.sFreeBeverage);
        monitorSwitch = view.findViewById(R.id.sMonitorInTheSaloon);
        usbPortSwitch = view.findViewById(R.id.sUSBPort);
        domesticAnimalSwitch = view.findViewById(R.id.sDomesticAnimal);
        searchButton = view.findViewById(R.id.bSearch);

        Calendar currentDate = Calendar.getInstance();

        ResourcesCompat.getFont(requireContext(), R.font.coda);

        String[] monthsArray = getResources().getStringArray(R.array.month);
        // Kept in a field and handed to both adapters, so the departure and arrival suggestion
        // lists hold the same entries.
        cities = getResources().getStringArray(R.array.city);

        // The ArrayAdapter filter suggests cities whose text, or a word inside it, starts with
        // what has been typed so far.
        fromField.setAdapter(new ArrayAdapter<>(requireContext(), R.layout.autocompletetextview, cities));
        // Departure and arrival use the same watcher: the text turns green on an exact city
        // match.
        fromField.addTextChangedListener(new CityColorWatcher(fromField, view));

        toField.setAdapter(new ArrayAdapter<>(requireContext(), R.layout.autocompletetextview, cities));
        toField.addTextChangedListener(new CityColorWatcher(toField, view));



        // Full width, with a height of a quarter of PhotoUtils.getScreenHeight() by integer
        // division: 2340 gives 585, and 2343 also gives 585.
        ConstraintLayout.LayoutParams imageLayoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                PhotoUtils.getScreenHeight() / 4
        );

        imageLayoutParams.setMargins(margin, margin, margin, margin);
        coverImage.setLayoutParams(imageLayoutParams);

        // Pin the cover image to the top of the layout
        ConstraintSet constraintSet = new ConstraintSet();
        // The new layout params are set before clone because clone copies each child's current
        // params into the set and applyTo writes them back; cloning first would bring back the old
        // size and margins.
        constraintSet.clone(searchLayout);
        // The fresh LayoutParams carry no constraints, so after applyTo the cover is held only by
        // its top edge to the parent's top.
        constraintSet.connect(coverImage.getId(), ConstraintSet.TOP, searchLayout.getId(), ConstraintSet.TOP);

        constraintSet.applyTo(searchLayout);

        // Server time on a new pushed node. The listener receives this fragment, the same
        // reference and the inflated view.
        DatabaseReference timeRef = FirebaseConfig.databaseRef.push();

        // The database server replaces ServerValue.TIMESTAMP with its own epoch milliseconds, so
        // the stored time does not depend on the device clock; the listener runs only on success,
        // and a failed write gets no handling here.
        timeRef.setValue(ServerValue.TIMESTAMP).addOnSuccessListener(new WriteSuccessListener(this, timeRef, view));
        return view;
    }

    /**
     * The lint check is suppressed because the switch uses R.id values as case labels, and the
     * check flags those since resource ids are not guaranteed constant in every build setup.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // A view whose id matches no case is ignored.
        switch (v.getId()) {
            case R.id.bThisYear:
                // Scrolls the day strip back to x 0, y 0.
                daysScroll.scrollTo(DEFAULT_INDEX, DEFAULT_INDEX);
                break;
            case R.id.bSearch:
                // push() creates a new unique key on every press, so repeated presses write
                // separate timestamp nodes instead of overwriting one.
                final DatabaseReference node = FirebaseConfig.databaseRef.push();
                final String timeKey = node.getKey();

                // Unlike onCreateView, this listener gets the key string and the pressed button,
                // not the reference and the inflated layout.
                node.setValue(ServerValue.TIMESTAMP).addOnSuccessListener(new WriteSuccessListener(this, timeKey, v));
                break;
            case R.id.bNextYear:
                // Moves the day strip to x 1, y 0.
                daysScroll.scrollTo(1, DEFAULT_INDEX);
                break;
        }
    }
}
