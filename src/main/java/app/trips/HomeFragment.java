/*
 * Builds the home screen and reacts to its taps. onCreateView inflates the layout, sizes the cover
 * from the screen height, loads the animations and wires the tab listeners, then shows either the
 * post-sign-up page or the intro animation. Scrolling the list shrinks the cover and fades it into
 * its back image, using the shared scrollOffset field. onClick first dismisses the sign-up page if
 * it is up, then handles filters. Third-tab taps write a server timestamp and hand off to
 * HomeResultCallback. Second-tab taps read the database once and fill the grid through
 * addClosedProfile.
 */
package app.trips;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.galrovel.voyage.style.getti.Models.ClosedProfile;
import com.galrovel.voyage.style.getti.Models.ClosedTrip;
import com.galrovel.voyage.style.getti.R;

import app.account.AuthTaskCallback;
import app.account.SnapshotReader;
import app.ui.adapters.ClosedProfileAdapter;
import app.ui.adapters.ClosedTripAdapter;
import app.animation.HomeIntroAnimator;
import home.DelayedHomeSetup;
import app.screens.NewsDialog;
import app.screens.TabClickListener;
import app.vehicle.FirebaseConfig;
import app.vehicle.PhotoUtils;

import java.util.ArrayList;

import me.ibrahimsn.lib.CirclesLoadingView;

public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Read from the userInformation preferences; a missing key leaves the literal default
     * "userId", and nameSurname likewise falls back to "nameSurname".
     */
    public String userId;
    public String nameSurname;
    public LinearLayoutCompat homePageLayout; // llHomePage
    public ConstraintLayout homePageContainer; // clHomePage
    public ConstraintLayout pointsContainer; // clPoints
    public ShapeableImageView coverBackImage; // sivHomeCoverBack
    public ShapeableImageView coverImage; // sivHomeCover
    public AppCompatImageButton newsButton; // ibNews
    public RecyclerView homeRecycler; // rvHome
    public CirclesLoadingView loadingView; // clvLoading
    public AppCompatImageButton notFoundButton; // ibNotFound
    public LinearLayoutCompat signedUpLayout; // llSignedUp
    public ShapeableImageView profilePhotoImage; // sivProfilePhoto
    public TextView nameSurnameText; // tvNameSurname
    public TextView signedUpNoteText; // tvSignedUpNote
    public ImageView signedUpImage; // ivSignedUp
    public TextView homeLabel; // tvHome
    public ClosedTripAdapter closedTripAdapter;
    public ClosedProfileAdapter closedProfileAdapter;

    public TextView thirdTabText1, thirdTabText2, thirdTabText3, thirdTabText4, thirdTabText5; // tvThirdTab1, 2, 3, 4, 5
    /**
     * Parallel to thirdTabButtons: index m in both arrays is one filter, and onClick relies on
     * that pairing to highlight a text and its button together.
     */
    public TextView[] thirdTabTexts = new TextView[5];
    /**
     * Every addClosedTrip call overwrites these, so after a batch they hold the values of the last
     * trip added.
     */
    public String tripDriver, tripCar, tripDateAndTime, tripFrom, tripTo; // driver, car, date, from, to for ClosedTrips
    public LinearLayoutCompat topPaddingLayout; // llTopPadding
    public Button firstTabButton1, firstTabButton2, firstTabButton3; // bFirstTab1, 2, 3
    public Button secondTabButton1, secondTabButton2, secondTabButton3, secondTabButton4, secondTabButton5; // bSecondTab1, 2, 3, 4, 5
    public AppCompatImageButton thirdTabButton1, thirdTabButton2, thirdTabButton3, thirdTabButton4, thirdTabButton5; // ibThirdTab1, 2, 3, 4, 5
    public AppCompatImageButton[] thirdTabButtons = new AppCompatImageButton[5];

    public int screenWidth;
    /**
     * Five dp in pixels, set on all four sides of the cover both at creation and on every scroll
     * step.
     */
    public int marginPx;
    /**
     * Top padding of the list: the quarter-screen cover height plus 150 dp, so the first row
     * starts below the cover and header.
     */
    public int topOffset;
    public int bottomPadding;
    public int coverHeight;
    public int collapsedHeight;
    /**
     * Running sum of vertical scroll deltas. Both tab handlers reset it to 0 because they replace
     * the list, which then starts at the top again.
     */
    public int scrollOffset = 0;
    /**
     * Cover height minus collapsed height, the divisor for both fades and the label padding. It
     * must not be 0, since the label padding uses integer division and would throw.
     */
    public int scrollRange;
    /**
     * Largest left padding of the home label, reached when the cover is fully collapsed: half the
     * screen width minus 86 dp.
     */
    public int paddingRange;

    public Animation handShakeAnim1;
    public Animation handShakeAnim2;
    public Animation handShakeAnim3;
    public Animation handShakeAnim4;
    public Animation homeFromBottomA;
    public Animation homeFromEndA;
    public Animation homeFromBottomB;
    public Animation homeFromEndB;
    public Animation homeFromBottomC;
    public Animation homeFromEndC;
    public Animation homeFromBottomD;
    /**
     * Eight animations in bottom/end pairs A to D, handed as one array to HomeIntroAnimator; the D
     * "from end" animation exists only inside this array.
     */
    public Animation[] homeAnimations;

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.home_page, container, false);
        SharedPreferences sharedPreferences = root.getContext().getSharedPreferences("userInformation", Context.MODE_PRIVATE);
        // init
        screenWidth = PhotoUtils.getScreenWidth();
        marginPx = PhotoUtils.dpToPx(root.getContext(), 5);
        topOffset = PhotoUtils.getScreenHeight()/4 + PhotoUtils.dpToPx(root.getContext(), 150);
        bottomPadding = PhotoUtils.getHeightUnit();
        coverHeight = PhotoUtils.getScreenHeight() / 4;
        collapsedHeight = PhotoUtils.dpToPx(root.getContext(), 80);
        // For example, a cover of 500 px and a collapsed height of 200 px give a scroll range of
        // 300 px.
        scrollRange = coverHeight - collapsedHeight;
        userId = sharedPreferences.getString("userId", "userId");
        nameSurname = sharedPreferences.getString("nameSurname", "nameSurname");
        homePageLayout = root.findViewById(R.id.llHomePage);
        homePageContainer = root.findViewById(R.id.clHomePage);
        pointsContainer = root.findViewById(R.id.clPoints);
        LinearLayoutCompat llHome = root.findViewById(R.id.llHome);
        coverBackImage = root.findViewById(R.id.sivHomeCoverBack);
        coverImage = root.findViewById(R.id.sivHomeCover);
        newsButton = root.findViewById(R.id.ibNews);
        homeLabel = root.findViewById(R.id.tvHome);
        loadingView = root.findViewById(R.id.clvLoading);
        topPaddingLayout = root.findViewById(R.id.llTopPadding);
        homeRecycler = root.findViewById(R.id.rvHome);
        notFoundButton = root.findViewById(R.id.ibNotFound);
        // tabs
        firstTabButton1 = root.findViewById(R.id.bFirstTab1);
        firstTabButton2 = root.findViewById(R.id.bFirstTab2);
        firstTabButton3 = root.findViewById(R.id.bFirstTab3);
        secondTabButton1 = root.findViewById(R.id.bSecondTab1);
        secondTabButton2 = root.findViewById(R.id.bSecondTab2);
        secondTabButton3 = root.findViewById(R.id.bSecondTab3);
        secondTabButton4 = root.findViewById(R.id.bSecondTab4);
        secondTabButton5 = root.findViewById(R.id.bSecondTab5);
        thirdTabText1 = root.findViewById(R.id.tvThirdTab1);
        thirdTabButton1 = root.findViewById(R.id.ibThirdTab1);
        thirdTabText2 = root.findViewById(R.id.tvThirdTab2);
        thirdTabButton2 = root.findViewById(R.id.ibThirdTab2);
        thirdTabText3 = root.findViewById(R.id.tvThirdTab3);
        thirdTabButton3 = root.findViewById(R.id.ibThirdTab3);
        thirdTabText4 = root.findViewById(R.id.tvThirdTab4);
        thirdTabButton4 = root.findViewById(R.id.ibThirdTab4);
        thirdTabText5 = root.findViewById(R.id.tvThirdTab5);
        thirdTabButton5 = root.findViewById(R.id.ibThirdTab5);
        // animation
        handShakeAnim1 = AnimationUtils.loadAnimation(requireContext(), R.anim.hand_shake_1);
        handShakeAnim2 = AnimationUtils.loadAnimation(requireContext(), R.anim.hand_shake_2);
        handShakeAnim3 = AnimationUtils.loadAnimation(requireContext(), R.anim.hand_shake_3);
        handShakeAnim4 = AnimationUtils.loadAnimation(requireContext(), R.anim.hand_shake_4);
        homeFromBottomA = AnimationUtils.loadAnimation(requireContext(), R.anim.home_from_bottom_a);
        homeFromEndA = AnimationUtils.loadAnimation(requireContext(), R.anim.home_from_end_a);
        homeFromBottomB = AnimationUtils.loadAnimation(requireContext(), R.anim.home_from_bottom_b);
        homeFromEndB = AnimationUtils.loadAnimation(requireContext(), R.anim.home_from_end_b);
        homeFromBottomC = AnimationUtils.loadAnimation(requireContext(), R.anim.home_from_bottom_c);
        homeFromEndC = AnimationUtils.loadAnimation(requireContext(), R.anim.home_from_end_c);
        homeFromBottomD = AnimationUtils.loadAnimation(requireContext(), R.anim.home_from_bottom_d);
        Animation homeFromEndD = AnimationUtils.loadAnimation(requireContext(), R.anim.home_from_end_d);
        homeAnimations = new Animation[]{
                homeFromBottomA,
                homeFromEndA,
                homeFromBottomB,
                homeFromEndB,
                homeFromBottomC,
                homeFromEndC,
                homeFromBottomD,
                homeFromEndD
        };
        // signed up
        signedUpLayout = root.findViewById(R.id.llSignedUp);
        profilePhotoImage = root.findViewById(R.id.sivProfilePhoto);
        nameSurnameText = root.findViewById(R.id.tvNameSurname);
        signedUpNoteText = root.findViewById(R.id.tvSignedUpNote);
        signedUpImage = root.findViewById(R.id.ivSignedUp);

        // The five third-tab texts and buttons are gathered into arrays so that the click wiring
        // here and the highlighting in onClick can loop over indexes 0 to 4.
        thirdTabTexts[0] = thirdTabText1;
        thirdTabTexts[1] = thirdTabText2;
        thirdTabTexts[2] = thirdTabText3;
        thirdTabTexts[3] = thirdTabText4;
        thirdTabTexts[4] = thirdTabText5;

        for (int j = 0; j < 5; j++) {
            thirdTabTexts[j].setOnClickListener(HomeFragment.this);
        }

        thirdTabButtons[0] = thirdTabButton1;
        thirdTabButtons[1] = thirdTabButton2;
        thirdTabButtons[2] = thirdTabButton3;
        thirdTabButtons[3] = thirdTabButton4;
        thirdTabButtons[4] = thirdTabButton5;

        for (int k = 0; k < 5; k++) {
            thirdTabButtons[k].setOnClickListener(HomeFragment.this);
        }

        // Second-tab buttons share this fragment as listener; onClick tells them apart by view id.
        Button[] tabs = new Button[]{secondTabButton1, secondTabButton2, secondTabButton3, secondTabButton4, secondTabButton5};
        for (int l = 0; l < 5; l++) {
            tabs[l].setOnClickListener(HomeFragment.this);
        }
        newsButton.setOnClickListener(new NewsDialog(nameSurname, userId));
        firstTabButton1.setOnClickListener(new TabClickListener());
        firstTabButton2.setOnClickListener(new TabClickListener());
        firstTabButton3.setOnClickListener(new TabClickListener());
        // screen setup
        root.setOnClickListener(HomeFragment.this);
        topPaddingLayout.setOnClickListener(null);
        // Initial cover size is the full quarter-screen height, with the 5 dp margin on every
        // side.
        ConstraintLayout.LayoutParams coverParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, coverHeight);
        coverParams.setMargins(marginPx, marginPx, marginPx, marginPx);
        coverImage.setLayoutParams(coverParams);
        // The cover's top is pinned to the top of its container.
        ConstraintSet cSet = new ConstraintSet();
        cSet.clone(homePageContainer);
        cSet.connect(coverImage.getId(), ConstraintSet.TOP, homePageContainer.getId(), ConstraintSet.TOP);
        cSet.applyTo(homePageContainer);
        homeRecycler.setPadding(0, topOffset, 0, bottomPadding);
        paddingRange = (screenWidth/2)-PhotoUtils.dpToPx(root.getContext(), 86);
        // shrink the cover and cross-fade it with its back image while the list scrolls
        homeRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is positive when the content scrolls up, so the offset grows as the user
                // reads further down.
                scrollOffset += dy;
                // The new cover height comes from PhotoUtils.maxDelta with the running offset and
                // both heights. The fractions below span 0 to 1 while it lies between
                // collapsedHeight and coverHeight.
                int delta = PhotoUtils.maxDelta(scrollOffset, coverHeight, collapsedHeight);
                // New layout params are built on each call, so the margins must be set again or
                // the cover would lose them.
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, delta);
                params.setMargins(marginPx, marginPx, marginPx, marginPx);
                coverImage.setLayoutParams(params);
                coverBackImage.setVisibility(View.VISIBLE);

                // With a cover of 500 px, collapsed 200 px and a delta of 350 px, both alphas are
                // 0.5 and the label gets half of paddingRange. At a delta of 200 px the cover is
                // invisible, the back image is opaque and the label padding reaches the full
                // paddingRange.
                float expandedPercentage = (float) (delta - collapsedHeight) / (float) scrollRange;
                float collapsedPercentage = (float) (scrollRange - (delta - collapsedHeight)) / (float) scrollRange;
                coverImage.setAlpha(expandedPercentage);
                coverBackImage.setAlpha(collapsedPercentage);
                // The multiplication happens before the integer division, so small deltas still
                // give a proportional padding instead of rounding to 0 early.
                homeLabel.setPadding((paddingRange * (scrollRange - (delta - collapsedHeight))/scrollRange), 0, 0, 0);

                // The fresh layout params carry no constraints, so the top connection is cloned
                // and applied again after each resize.
                ConstraintSet newSet = new ConstraintSet();
                newSet.clone(homePageContainer);
                newSet.connect(coverImage.getId(), ConstraintSet.TOP, homePageContainer.getId(), ConstraintSet.TOP);
                newSet.applyTo(homePageContainer);
            }
        });

        // When arguments are set, the intro animation runs only through the "new" = "news" branch, or
        // through a later tap that dismisses the signed-up page.
        if (getArguments() != null) {
            coverImage.setVisibility(View.VISIBLE);
            // right after sign-up, show the signed-up page instead of the list
            if (getArguments().getString("signed") != null && getArguments().getString("signed").equals("up")) {
                // Centered gravity doubles as the flag that the sign-up page is showing; onClick
                // tests exactly this value to undo the layout.
                homePageLayout.setGravity(Gravity.CENTER);
                homePageContainer.setVisibility(View.GONE);
                pointsContainer.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                homeRecycler.setVisibility(View.GONE);
                signedUpLayout.setVisibility(View.VISIBLE);
                nameSurnameText.setText(nameSurname);
                // Only the exact value "added" selects the longer note that also mentions the car.
                if (getArguments().getString("car") != null && getArguments().getString("car").equals("added")) {
                    signedUpNoteText.setText("Qeydiyyat uğurla tamamlandı və avtomobil əlavə olundu");
                } else {
                    signedUpNoteText.setText("Qeydiyyat uğurla tamamlandı");
                }

                final String uID = sharedPreferences.getString("userId", "userId");
                // Asks storage for the download URL of users/<id>/profilePhoto.jpg, using the same
                // preference value as userId.
                final Task<Uri> photoUrlTask = FirebaseConfig.storageRef
                        .child("users").child(uID)
                        .child("profilePhoto.jpg")
                        .getDownloadUrl();
                // The URL is delivered on the main thread to AuthTaskCallback, together with the
                // fragment and root; no failure listener is attached here.
                photoUrlTask.addOnSuccessListener(
                        TaskExecutors.MAIN_THREAD,
                        new AuthTaskCallback(this, root)
                );
                // Starts the hand-shake chain at step 0. The four animations start at about 500,
                // 800, 1300 and 1800 ms after this call.
                new Handler().postDelayed(new HandShakeAnimator(this, 0), 500);
            }

            // This check is independent of the sign-up one, so arguments carrying both values
            // start the intro while the sign-up page is still shown.
            if (getArguments().getString("new") != null && getArguments().getString("new").equals("news")) {
                startHomeAnimation(root);
                new NewsDialog(nameSurname, userId).showNewsDialog(newsButton);
            }
        } else {
            // Without arguments, the intro animation and the delayed setup start right away.
            startHomeAnimation(root);
        }

        return root;
    }

    /**
     * Appends one ClosedProfile built from a user snapshot and one of that user's car snapshots.
     * Callers add one entry per matching car, so a user with two matching cars appears twice.
     */
    public void addClosedProfile(DataSnapshot dataSnapshot, DataSnapshot carsForProperties, ArrayList<ClosedProfile> closedProfiles) {
        String uID = dataSnapshot.getKey();
        String nameSurname = SnapshotReader.getChildValue(dataSnapshot,"nameSurname");
        String firstname;
        String lastname;
        // The split happens only at the first space, and only when it is neither the first nor the
        // last character. "Ali Can Veli" gives "Ali" and "C.", while "Ali " and " Ali" stay whole
        // with an empty last name.
        if (nameSurname.contains(" ") && nameSurname.indexOf(" ") < nameSurname.length()-1 && nameSurname.indexOf(" ") > 0) {
            firstname = nameSurname.substring(0, nameSurname.indexOf(" "));
            lastname = nameSurname.charAt(nameSurname.indexOf(" ")+1) + ".";
        } else {
            firstname = nameSurname;
            lastname = "";
        }
        String carMarque = SnapshotReader.getChildValue(carsForProperties,"marque");
        String carModel =  SnapshotReader.getChildValue(carsForProperties,"model");
        // Rate stays empty when there is no point value, or when the value is empty or of even
        // length.
        String rate = "";
        String pointText = "";
        DataSnapshot point = dataSnapshot.child("point");
        if (point.getValue() != null) {
            pointText = point.getValue().toString();
            if (pointText.length() > 0) { // average of the digits at even positions, cut to three characters
                // For "5,4,3" (length 5), the digits at positions 0, 2 and 4 sum to 12. Divided by
                // a count of (5+1)/2 = 3, that gives "4.0".
                if (pointText.length() % 2 == 1) {
                    int sum = 0;
                    for (int e = 0; e < pointText.length(); e += 2) {
                        // Every even-position character must be a digit, otherwise parseInt throws
                        // NumberFormatException.
                        int intermediate = Integer.parseInt(String.valueOf(pointText.charAt(e)));
                        sum += intermediate;
                    }
                    rate = String.valueOf((double)sum/((pointText.length()+1)/2));
                    // Truncation, not rounding: 13/3 prints as 4.333… and becomes "4.3", and 14/3
                    // becomes "4.6".
                    if (rate.length() > 3) {
                        rate = rate.substring(0, 3);
                    }
                }
            }
        }
        // The car snapshot's key is what fills the photo slot of the profile.
        String carPhoto = carsForProperties.getKey();
        closedProfiles.add(new ClosedProfile(uID, firstname, lastname, carMarque, carModel, rate, carPhoto));
    }

    /**
     * Reads the trip's text values through SnapshotReader, stores most of them in the fragment's
     * trip fields and appends one ClosedTrip to the list.
     */
    public void addClosedTrip(DataSnapshot dataSnapshot, ArrayList<ClosedTrip> closedTrips) {
        tripDriver = SnapshotReader.getChildValue(dataSnapshot,"driver");
        tripCar = SnapshotReader.getChildValue(dataSnapshot,"car");
        tripDateAndTime = SnapshotReader.getChildValue(dataSnapshot,"tripDateAndTime");
        tripFrom = SnapshotReader.getChildValue(dataSnapshot,"from");
        tripTo = SnapshotReader.getChildValue(dataSnapshot,"to");
        String price = SnapshotReader.getChildValue(dataSnapshot,"price");
        closedTrips.add(new ClosedTrip(tripDriver, tripCar, tripDateAndTime, tripFrom, tripTo, price));
    }

    /**
     * The animator receives the cover, label, every tab view and the eight-animation array; the
     * delayed setup then runs 850 ms later.
     */
    public void startHomeAnimation(View view) {
        HomeIntroAnimator animator = new HomeIntroAnimator(
                view.getContext(),
                coverImage,
                homeLabel,
                firstTabButton1, firstTabButton2, firstTabButton3,
                secondTabButton1, secondTabButton2, secondTabButton3, secondTabButton4, secondTabButton5,
                thirdTabText1, thirdTabText2, thirdTabText3, thirdTabText4, thirdTabText5,
                homeAnimations
        );
        // The view passed in is whatever reached the caller; from onClick it is the tapped view,
        // not the root.
        new Handler().postDelayed(new DelayedHomeSetup(this, view), 850);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Undoes the sign-up layout and starts the intro animation, then still processes the
        // tapped view below, so a tab tap both dismisses the page and applies its filter.
        if (homePageLayout.getGravity() == Gravity.CENTER) { // if signed up page is showing then hide it
            homePageLayout.setGravity(Gravity.TOP);
            homePageContainer.setVisibility(View.VISIBLE);
            pointsContainer.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            homeRecycler.setVisibility(View.VISIBLE);
            signedUpLayout.setVisibility(View.GONE);
            startHomeAnimation(view);
        }

        switch (view.getId()) {
            case R.id.tvThirdTab1:
            case R.id.tvThirdTab2:
            case R.id.tvThirdTab3:
            case R.id.tvThirdTab4:
            case R.id.tvThirdTab5:
            case R.id.ibThirdTab1:
            case R.id.ibThirdTab2:
            case R.id.ibThirdTab3:
            case R.id.ibThirdTab4:
            case R.id.ibThirdTab5:
                // The loading indicator shows and the scroll offset resets before the new results
                // arrive.
                loadingView.setVisibility(View.VISIBLE);
                scrollOffset = 0;
                // push() makes a new unique child key under the database root, and the key is read
                // right away so it can be passed to the callback.
                final DatabaseReference timeRef = FirebaseConfig.databaseRef.push();
                final String timeKey = timeRef.getKey();
                // highlight the chosen filter
                for (int m = 0; m < 5; m++) {
                    // A tapped text or button matches exactly one index, so a single timestamp
                    // write happens per tap while the other four filters are dimmed.
                    if (view == thirdTabTexts[m] || view == thirdTabButtons[m]) {
                        thirdTabTexts[m].setTextColor(getResources().getColor(R.color.black, null));
                        thirdTabButtons[m].setVisibility(View.VISIBLE);
                        // The server replaces TIMESTAMP with its own time. Only after the write
                        // succeeds does HomeResultCallback, with kind 0, start the trip read for
                        // this key and view.
                        timeRef.setValue(ServerValue.TIMESTAMP)
                                .addOnSuccessListener(new HomeResultCallback(this, timeKey, view, 0));
                    } else {
                        thirdTabTexts[m].setTextColor(getResources().getColor(R.color.blackLight, null));
                        thirdTabButtons[m].setVisibility(View.INVISIBLE);
                    }
                }
                return;
            case R.id.bSecondTab1:
            case R.id.bSecondTab2:
            case R.id.bSecondTab3:
            case R.id.bSecondTab4:
            case R.id.bSecondTab5:
                loadingView.setVisibility(View.VISIBLE);
                scrollOffset = 0;
                // A second-tab filter clears every third-tab highlight, so no third filter looks
                // selected.
                for (int m = 0; m < 5; m++) {
                    thirdTabTexts[m].setTextColor(getResources().getColor(R.color.blackLight, null));
                    thirdTabButtons[m].setVisibility(View.INVISIBLE);
                }
                // A single read of the whole database root; nothing is refreshed later unless
                // another tab is tapped.
                FirebaseConfig.databaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        final ArrayList<ClosedProfile> closedProfiles = new ArrayList<>();
                        final Iterable<DataSnapshot> users = dataSnapshot
                                .child("users")
                                .getChildren();
                        for (DataSnapshot user : users) {
                            final Iterable<DataSnapshot> cars = user
                                    .child("cars")
                                    .getChildren();
                            for (DataSnapshot car : cars) {
                                // Cars whose key is null are skipped, which also keeps the photo
                                // key passed to addClosedProfile non-null.
                                if (car.getKey() != null) {
                                    // The tapped button's id picks which carrying flag must be
                                    // set. Both a stored boolean true and the string "true" pass
                                    // the toString comparison.
                                    switch (view.getId()) {
                                        case R.id.bSecondTab1:
                                            if (car.child("pianoCarrying").getValue() != null && car.child("pianoCarrying").getValue().toString().equals("true")) {
                                                addClosedProfile(user, car, closedProfiles);
                                            }
                                            break;
                                        case R.id.bSecondTab2:
                                            if (car.child("furnitureCarrying").getValue() != null && car.child("furnitureCarrying").getValue().toString().equals("true")) {
                                                addClosedProfile(user, car, closedProfiles);
                                            }
                                            break;
                                        case R.id.bSecondTab3:
                                            if (car.child("medicineCarrying").getValue() != null && car.child("medicineCarrying").getValue().toString().equals("true")) {
                                                addClosedProfile(user, car, closedProfiles);
                                            }
                                            break;
                                        case R.id.bSecondTab4:
                                            if (car.child("animalCarrying").getValue() != null && car.child("animalCarrying").getValue().toString().equals("true")) {
                                                addClosedProfile(user, car, closedProfiles);
                                            }
                                            break;
                                        case R.id.bSecondTab5:
                                            if (car.child("fruitCarrying").getValue() != null && car.child("fruitCarrying").getValue().toString().equals("true")) {
                                                addClosedProfile(user, car, closedProfiles);
                                            }
                                            break;
                                    }
                                }
                            }
                        }
                        // The constructor's span of 3 is always overwritten: 2 columns when the
                        // width is below 600, and 3 otherwise.
                        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 3);
                        if (PhotoUtils.getScreenWidth() < 600) {
                            layoutManager.setSpanCount(2);
                        } else {
                            layoutManager.setSpanCount(3);
                        }
                        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
                        homeRecycler.setLayoutManager(layoutManager);
                        closedProfileAdapter = new ClosedProfileAdapter(closedProfiles);
                        // Existing child views are cleared before the new adapter is set.
                        homeRecycler.removeAllViews();
                        homeRecycler.setAdapter(closedProfileAdapter);
                        homeRecycler.setHasFixedSize(true);
                        loadingView.setVisibility(View.GONE);
                        // An empty result hides the list and shows the not-found button in its
                        // place.
                        if (closedProfiles.size() == 0) {
                            homeRecycler.setVisibility(View.GONE);
                            notFoundButton.setVisibility(View.VISIBLE);
                        } else {
                            notFoundButton.setVisibility(View.GONE);
                            homeRecycler.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
        }
    }
}
