/*
 * Builds the screen that lists a user's closed trips, with a cover image that shrinks and fades as
 * the list scrolls. onCreateView inflates the layout, sizes the cover and list padding from the
 * screen size, and attaches a scroll listener that recomputes the cover height, both cover alphas
 * and the title's left padding on each scroll. The user id stored in shared preferences picks the
 * path: with an id, a server timestamp is written under that id and AuthTaskCallback takes over on
 * success. Without one, the list is hidden and a dialog offers sign-up or sign-in through
 * SignInOrUpClickListener.
 */
package app.trips;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AuthTaskCallback;
import app.ui.adapters.MyClosedTripAdapter;
import app.vehicle.FirebaseConfig;
import app.vehicle.PhotoUtils;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.database.ServerValue;
import com.galrovel.voyage.style.getti.R;

import me.ibrahimsn.lib.CirclesLoadingView;

import java.util.Objects;

public class MyTripsFragment extends Fragment implements View.OnClickListener
{
    public ConstraintLayout rootLayout;
    public ShapeableImageView coverBackImage, coverImage;
    public TextView titleText;
    public CirclesLoadingView loadingView;
    public LinearLayoutCompat topPaddingLayout;
    public RecyclerView tripsRecyclerView;
    public AppCompatImageButton notFoundButton;

    public MyClosedTripAdapter tripsAdapter;
    /**
     * scrollOffset is the running sum of every vertical scroll delta the list has reported, so it
     * tracks how far the list has moved from its start.
     */
    public int scrollOffset = 0, screenWidth;
    public int coverFullHeight, coverCollapsedHeight, coverHeightRange, titleMaxPadding, recyclerTopPadding, coverMargin, recyclerBottomPadding;
    public String driverName, car, tripDateAndTime,
            from, to, price, totalSeats,
            emptySeats, yourSeats, newOrders, viewCount;
    public String userId;
    public boolean isNewTrip = false;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myTrips = inflater.inflate(R.layout.my_trips_page, container, false);
        screenWidth = PhotoUtils.getScreenWidth();
        coverMargin = PhotoUtils.dpToPx(myTrips.getContext(), 5);
        recyclerTopPadding = PhotoUtils.getScreenHeight() / 5 + PhotoUtils.dpToPx(myTrips.getContext(), 10);
        recyclerBottomPadding = PhotoUtils.getHeightUnit();
        // For example, 400 px and 144 px give a coverHeightRange of 256. The range must not be
        // zero, because the scroll math divides by it.
        coverFullHeight = PhotoUtils.getScreenHeight() / 5;
        coverCollapsedHeight = PhotoUtils.dpToPx(myTrips.getContext(), 55);
        coverHeightRange = coverFullHeight - coverCollapsedHeight;
        // When no id is stored, getString returns the default "userId", and the check further down
        // treats that value as "not signed in".
        userId = myTrips.getContext().getSharedPreferences("userInformation", Context.MODE_PRIVATE).getString("userId", "userId");
        rootLayout = myTrips.findViewById(R.id.clMyTrips);
        coverBackImage = myTrips.findViewById(R.id.sivMyTripsCoverBack);
        coverImage = myTrips.findViewById(R.id.sivMyTripsCover);
        titleText = myTrips.findViewById(R.id.tvMyTrips);
        loadingView = myTrips.findViewById(R.id.clvLoading);
        topPaddingLayout = myTrips.findViewById(R.id.llTopPadding);
        tripsRecyclerView = myTrips.findViewById(R.id.rvMyTrips);
        notFoundButton = myTrips.findViewById(R.id.ibNotFound);
        // Setting a null listener still makes the padding strip clickable, so taps on it are
        // consumed there.
        topPaddingLayout.setOnClickListener(null);

        // The cover starts at its full height, which matches the base of the list's top padding,
        // so the first item begins below the expanded cover.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, coverFullHeight);
        layoutParams.setMargins(coverMargin, coverMargin, coverMargin, coverMargin);
        coverImage.setLayoutParams(layoutParams);

        // New LayoutParams carry no constraints, so the cover's top is reconnected to the parent's
        // top here and again after every resize in the scroll listener.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        constraintSet.connect(coverImage.getId(), ConstraintSet.TOP, rootLayout.getId(), ConstraintSet.TOP);
        constraintSet.applyTo(rootLayout);
        coverImage.setVisibility(View.VISIBLE);

        // The top padding is a fifth of the screen height, the same as coverFullHeight, plus 10
        // dp, so items start just under the full cover and can still scroll up behind it.
        tripsRecyclerView.setPadding(0, recyclerTopPadding, 0, recyclerBottomPadding);

        // This is the largest left padding for the title, reached when the cover is fully
        // collapsed: half the screen width minus 90 dp.
        titleMaxPadding = screenWidth / 2 - PhotoUtils.dpToPx(myTrips.getContext(), 90);

        // Shrinks the cover while the list scrolls and cross-fades it with the back cover
        tripsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                scrollOffset += dy;
                // The alpha and padding below stay within 0..1 and 0..titleMaxPadding only while
                // coverHeight lies between coverCollapsedHeight and coverFullHeight.
                int coverHeight = PhotoUtils.maxDelta(scrollOffset, coverFullHeight, coverCollapsedHeight);

                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, coverHeight);
                layoutParams.setMargins(coverMargin, coverMargin, coverMargin, coverMargin);
                coverImage.setLayoutParams(layoutParams);

                coverBackImage.setVisibility(View.VISIBLE);

                // actualScroll is how far the cover still is above its collapsed height, and
                // revertedScroll is how far it has shrunk. For example, with a range of 256 and
                // coverHeight 16 px above collapsed, actualScroll is 16 and revertedScroll is 240.
                int actualScroll = coverHeight - coverCollapsedHeight;
                int revertedScroll = coverHeightRange - actualScroll;

                // With a range of 256 and actualScroll 128, both covers get alpha 0.5 and the
                // title gets half of titleMaxPadding. The padding multiplies before dividing so
                // the integer result keeps its precision.
                coverImage.setAlpha((float) actualScroll / (float) coverHeightRange);
                coverBackImage.setAlpha((float) revertedScroll / (float) coverHeightRange);
                titleText.setPadding((titleMaxPadding * revertedScroll) / coverHeightRange, 0, 0, 0);

                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(rootLayout);
                constraintSet.connect(coverImage.getId(), ConstraintSet.TOP, rootLayout.getId(), ConstraintSet.TOP);
                constraintSet.applyTo(rootLayout);
            }
        });

        if (!userId.equals("userId"))
        {
            // The write stores the server's clock value rather than the device's, and the fragment
            // and its root view are handed to AuthTaskCallback for when the write succeeds.
            FirebaseConfig.databaseRef.child(userId).setValue(ServerValue.TIMESTAMP)
                    .addOnSuccessListener(new AuthTaskCallback(this, myTrips));
        }
        else
        {
            // With no stored id there is nothing to load, so the spinner and list are hidden and
            // the not-found button is shown in their place.
            loadingView.setVisibility(View.GONE);
            tripsRecyclerView.setVisibility(View.GONE);
            notFoundButton.setVisibility(View.VISIBLE);

            View tagQuestion = LayoutInflater.from(requireContext()).inflate(R.layout.tag_question, null);
            TextView tvQuestion = tagQuestion.findViewById(R.id.tvQuestion);
            tvQuestion.setText("Səfərlərinizə baxmaq üçün");
            Button yes = tagQuestion.findViewById(R.id.bYes);
            yes.setText("Qeydiyyatdan keçin");
            Button no = tagQuestion.findViewById(R.id.bNo);
            no.setText("Daxil olun");

            Dialog forAccountQuestion = new Dialog(requireContext());
            // The window background is made transparent so that only the inflated question layout
            // is visible around its own shape.
            Objects.requireNonNull(forAccountQuestion.getWindow()).setBackgroundDrawableResource(R.color.transParent);
            forAccountQuestion.setContentView(tagQuestion);
            forAccountQuestion.show();

            // Mode 0 opens sign-up and mode 1 opens sign-in, matching the labels set on the two
            // buttons above.
            yes.setOnClickListener(new SignInOrUpClickListener(this, 0));
            no.setOnClickListener(new SignInOrUpClickListener(this, 1));
        }

        return myTrips;
    }

    @Override
    public void onClick(View view) {}
}
