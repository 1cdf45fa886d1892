/*
 * Drives the app's main screen: a bottom navigation bar, a car body-type selector, a color picker,
 * a seat grid editor and the entry to the add-car page. The stored user id, read once in onCreate
 * with the literal "userId" as the default for none, decides whether onStart signs in anonymously
 * and whether openAddCarPage opens the form or a prompt. The preference key
 * "selectedNavigationItem" carries the current navigation index between taps: onCreate resets it
 * to 3, and onBottomNavigationItemClick reads it to pick icons and a slide animation, then
 * overwrites it. updateBodyType reassigns the body-type fields from whatever view it is given, so
 * they follow the most recent call.
 */
package com.galrovel.voyage.style.getti;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.account.DialogCloseClickListener;
import app.animation.EntryNavigationListener;
import app.animation.SeatCounter;
import app.ui.handlers.ActionClickListener;
import app.ui.handlers.MainNavigationRunnable;
import handlers.SignInCompleteListener;
import app.vehicle.FirebaseConfig;
import app.vehicle.PhotoUtils;

import addcar.AddCarFragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class MainActivity extends AppCompatActivity {

    public FirebaseAuth auth;
    /**
     * Either the stored user id or the literal "userId" when none is stored; onStart and
     * openAddCarPage compare against that literal.
     */
    public String userId;
    /**
     * The "sharedPreferences" file; this class uses only its "selectedNavigationItem" entry, which
     * holds a navigation index from 1 to 5.
     */
    public SharedPreferences preferences;

    /**
     * Twelve body-type items, in the same order as the bodyTypeLayouts array in updateBodyType;
     * each updateBodyType call replaces them with lookups under the view it receives.
     */
    public LinearLayoutCompat bodyAllLayout,
            bodySedanLayout, bodyHatchbackLayout, bodyMicroBusLayout,
            bodyMinivanLayout, bodyBusLayout, bodyOffRoadLayout,
            bodyPickupLayout, bodyUniversalLayout, bodyCoupeLayout,
            bodyTruckLayout, bodyMotorcycleLayout;

    /**
     * Only eleven underline fields exist: the motorcycle underline is always a local, added as the
     * twelfth array element in updateBodyType.
     */
    public AppCompatImageButton bodyAllUnderline, bodySedanUnderline, bodyHatchbackUnderline,
            bodyMicroBusUnderline, bodyMinivanUnderline, bodyBusUnderline,
            bodyOffRoadUnderline, bodyPickupUnderline, bodyUniversalUnderline,
            bodyCoupeUnderline, bodyTruckUnderline;

    /**
     * Parent whose constraints are rewritten on each navigation tap to move the highlight
     * background.
     */
    public ConstraintLayout bottomNavigationTransparentLayout;
    public AppCompatImageButton myTripsButton, searchButton, homePageButton, shareButton, myProfileButton;

    /**
     * Highlight behind the selected navigation icon; it is re-anchored to the tapped icon and then
     * animated with one of the slide animations.
     */
    public LinearLayoutCompat selectedNavigationBackground;
    /**
     * The eight slide animations are loaded once in onCreate; appearFromDown, appear,
     * disappearToDown and disappear stay null until updateBodyType first runs and are reloaded on
     * every call.
     */
    public Animation leftSlide20In, leftSlide40In, leftSlide60In,
            leftSlide80In, rightSlide20In, rightSlide40In,
            rightSlide60In, rightSlide80In, appearFromDown,
            appear, disappearToDown, disappear;
    /**
     * Passed to MainNavigationRunnable one second after creation; it lies outside the 1 to 5 range
     * that onBottomNavigationItemClick uses.
     */
    public static final int defaultIndex = 0;

    /**
     * Receives the chosen entry of FirebaseConfig.carTypes as its tag each time updateBodyType
     * raises an item.
     */
    public View bodyTypeInclude;

    /**
     * Looked up from the root of the whole view tree; when it is null, updateBodyType also
     * processes item 0.
     */
    public TextView bodyTypeText;

    @Override
    public void onStart() {

        super.onStart();

        // auth and userId are assigned in onCreate, which Android runs before onStart, so both are
        // set here.
        FirebaseUser currentUser = auth.getCurrentUser();

        // A user id is stored but no session is active: sign in anonymously
        if (!userId.equals("userId") && currentUser == null) {

            // Passing the activity as the first argument scopes the completion listener to this
            // activity's lifecycle, so it is removed when the activity stops.
            auth.signInAnonymously()
                    .addOnCompleteListener(this, SignInCompleteListener.INSTANCE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        auth = FirebaseAuth.getInstance();

        // A missing entry yields the literal "userId", which the rest of the class treats as no
        // stored user.
        userId = getSharedPreferences("userInformation", MODE_PRIVATE)
                .getString("userId", "userId");

        preferences = getSharedPreferences("sharedPreferences", MODE_PRIVATE);

        // Every creation marks Home (3) as selected, so the first tap afterwards measures its
        // slide distance from slot 3.
        preferences.edit()
                .putInt("selectedNavigationItem", 3)
                .apply();

        ConstraintLayout mainLayout = findViewById(R.id.clMain),
                bottomNavigationLayout = findViewById(R.id.clBottomNavigationBar);
        bottomNavigationTransparentLayout = findViewById(R.id.clBottomNavigationBarTransParent);

        myTripsButton = findViewById(R.id.ibMyTripsIcon);
        AppCompatImageButton newNotifyButton = findViewById(R.id.ibMyTripNewsNotify);
        searchButton = findViewById(R.id.ibSearchIcon);
        homePageButton = findViewById(R.id.ibHomePageIcon);
        shareButton = findViewById(R.id.ibShareIcon);
        myProfileButton = findViewById(R.id.ibMyProfileIcon);

        selectedNavigationBackground = findViewById(R.id.llSelectedNavigationItemBackground);

        Animation appearFromUp = AnimationUtils.loadAnimation(this, R.anim.anim_appear_from_up_10),
                disappearToUp = AnimationUtils.loadAnimation(this, R.anim.anim_disappear_to_up_10);

        leftSlide20In = AnimationUtils.loadAnimation(this, R.anim.anim_left_20);
        leftSlide40In = AnimationUtils.loadAnimation(this, R.anim.anim_left_40);
        leftSlide60In = AnimationUtils.loadAnimation(this, R.anim.anim_left_60);
        leftSlide80In = AnimationUtils.loadAnimation(this, R.anim.anim_left_80);

        rightSlide20In = AnimationUtils.loadAnimation(this, R.anim.anim_right_20);
        rightSlide40In = AnimationUtils.loadAnimation(this, R.anim.anim_right_40);
        rightSlide60In = AnimationUtils.loadAnimation(this, R.anim.anim_right_60);
        rightSlide80In = AnimationUtils.loadAnimation(this, R.anim.anim_right_80);

        AppCompatImageButton colorOfCarButton = findViewById(R.id.ibColorOfCar);

        // These lookups target the activity's own layout; updateBodyType later overwrites the same
        // fields from the view passed to it.
        bodyAllLayout = findViewById(R.id.llBodyAll);
        bodyAllUnderline = findViewById(R.id.ibBodyAllUnderline);

        bodySedanLayout = findViewById(R.id.llBodySedan);
        bodySedanUnderline = findViewById(R.id.ibBodySedanUnderline);

        bodyHatchbackLayout = findViewById(R.id.llBodyHatchback);
        bodyHatchbackUnderline = findViewById(R.id.ibBodyHatchbackUnderline);

        bodyMicroBusLayout = findViewById(R.id.llBodyMicroBus);
        bodyMicroBusUnderline = findViewById(R.id.ibBodyMicroBusUnderline);

        bodyMinivanLayout = findViewById(R.id.llBodyMinivan);
        bodyMinivanUnderline = findViewById(R.id.ibBodyMinivanUnderline);

        bodyBusLayout = findViewById(R.id.llBodyBus);
        bodyBusUnderline = findViewById(R.id.ibBodyBusUnderline);

        bodyOffRoadLayout = findViewById(R.id.llBodyOffRoad);
        bodyOffRoadUnderline = findViewById(R.id.ibBodyOffRoadUnderline);

        bodyPickupLayout = findViewById(R.id.llBodyPickup);
        bodyPickupUnderline = findViewById(R.id.ibBodyPickupUnderline);

        bodyUniversalLayout = findViewById(R.id.llBodyUniversal);
        bodyUniversalUnderline = findViewById(R.id.ibBodyUniversalUnderline);

        bodyCoupeLayout = findViewById(R.id.llBodyCoupe);
        bodyCoupeUnderline = findViewById(R.id.ibBodyCoupeUnderline);

        bodyTruckLayout = findViewById(R.id.llBodyTruck);
        bodyTruckUnderline = findViewById(R.id.ibBodyTruckUnderline);

        bodyMotorcycleLayout = findViewById(R.id.llBodyMotorcycle);
        AppCompatImageButton motorcycleUnderlineButton = findViewById(R.id.ibBodyMotorcycleUnderline);

        // new Handler() binds to the looper of the calling thread, here the main thread, so the
        // runnable executes on the UI thread after 1000 ms.
        new Handler().postDelayed(new MainNavigationRunnable(this,
                defaultIndex), 1000);
    }

    /**
     * Raises the chosen body-type item and collapses the previously raised one;
     * onBodyTypeOfCarClicked passes the root view with the tapped item's tag copied onto it, while
     * selectChosenBodyTypeOfCar passes its own view.
     */
    public void updateBodyType(Context context, View bodyTypeIncludeView) {

        // One Animation instance of each kind is created per call and started on every view this
        // call animates.
        appearFromDown = AnimationUtils.loadAnimation(context, R.anim.anim_appear_from_down_11);
        appear = AnimationUtils.loadAnimation(context, R.anim.appear);
        disappearToDown = AnimationUtils.loadAnimation(context, R.anim.anim_disappear_to_down_11);
        disappear = AnimationUtils.loadAnimation(context, R.anim.disappear);

        // Searched from the root of the whole hierarchy rather than under the given view, so it is
        // found even when the label sits outside the include.
        bodyTypeText = bodyTypeIncludeView
                .getRootView()
                .findViewById(R.id.tvBodyTypeOfCar);

        // Must exist under the given view whenever a selected item is processed, because its tag
        // is set in the else branch below.
        bodyTypeInclude = bodyTypeIncludeView.findViewById(R.id.includeBodyTypeOfCar);

        bodyAllLayout = bodyTypeIncludeView.findViewById(R.id.llBodyAll);
        bodyAllUnderline = bodyTypeIncludeView.findViewById(R.id.ibBodyAllUnderline);

        bodySedanLayout = bodyTypeIncludeView.findViewById(R.id.llBodySedan);
        bodySedanUnderline = bodyTypeIncludeView.findViewById(R.id.ibBodySedanUnderline);

        bodyHatchbackLayout = bodyTypeIncludeView.findViewById(R.id.llBodyHatchback);
        bodyHatchbackUnderline = bodyTypeIncludeView.findViewById(R.id.ibBodyHatchbackUnderline);

        bodyMicroBusLayout = bodyTypeIncludeView.findViewById(R.id.llBodyMicroBus);
        bodyMicroBusUnderline = bodyTypeIncludeView.findViewById(R.id.ibBodyMicroBusUnderline);

        bodyMinivanLayout = bodyTypeIncludeView.findViewById(R.id.llBodyMinivan);
        bodyMinivanUnderline = bodyTypeIncludeView.findViewById(R.id.ibBodyMinivanUnderline);

        bodyBusLayout = bodyTypeIncludeView.findViewById(R.id.llBodyBus);
        bodyBusUnderline = bodyTypeIncludeView.findViewById(R.id.ibBodyBusUnderline);

        bodyOffRoadLayout = bodyTypeIncludeView.findViewById(R.id.llBodyOffRoad);
        bodyOffRoadUnderline = bodyTypeIncludeView.findViewById(R.id.ibBodyOffRoadUnderline);

        bodyPickupLayout = bodyTypeIncludeView.findViewById(R.id.llBodyPickup);
        bodyPickupUnderline = bodyTypeIncludeView.findViewById(R.id.ibBodyPickupUnderline);

        bodyUniversalLayout = bodyTypeIncludeView.findViewById(R.id.llBodyUniversal);
        bodyUniversalUnderline = bodyTypeIncludeView.findViewById(R.id.ibBodyUniversalUnderline);

        bodyCoupeLayout = bodyTypeIncludeView.findViewById(R.id.llBodyCoupe);
        bodyCoupeUnderline = bodyTypeIncludeView.findViewById(R.id.ibBodyCoupeUnderline);

        bodyTruckLayout = bodyTypeIncludeView.findViewById(R.id.llBodyTruck);
        bodyTruckUnderline = bodyTypeIncludeView.findViewById(R.id.ibBodyTruckUnderline);

        bodyMotorcycleLayout = bodyTypeIncludeView.findViewById(R.id.llBodyMotorcycle);
        AppCompatImageButton motorcycleUnderlineButton =
                bodyTypeIncludeView.findViewById(R.id.ibBodyMotorcycleUnderline);

        // Both arrays run parallel: position i names the same body type here, in the underline
        // array and in FirebaseConfig.carTypes.
        LinearLayoutCompat[] bodyTypeLayouts = {
                bodyAllLayout, bodySedanLayout, bodyHatchbackLayout,
                bodyMicroBusLayout, bodyMinivanLayout, bodyBusLayout,
                bodyOffRoadLayout, bodyPickupLayout, bodyUniversalLayout,
                bodyCoupeLayout, bodyTruckLayout, bodyMotorcycleLayout
        };

        AppCompatImageButton[] bodyTypeUnderlineButtons = {
                bodyAllUnderline, bodySedanUnderline, bodyHatchbackUnderline,
                bodyMicroBusUnderline, bodyMinivanUnderline, bodyBusUnderline,
                bodyOffRoadUnderline, bodyPickupUnderline, bodyUniversalUnderline,
                bodyCoupeUnderline, bodyTruckUnderline, motorcycleUnderlineButton
        };

        // This is the index to highlight. The view's tag must
        // be a decimal string such as "3"; onBodyTypeOfCarClicked copies the clicked item's tag
        // onto the root view before calling here.
        int selectedIndex = Integer.parseInt(
                bodyTypeIncludeView
                        .getTag()
                        .toString());

        for (int i = 0; i < bodyTypeLayouts.length; i++) {

            // When the label is found, position 0 is skipped entirely, neither collapsed nor
            // raised; for example a tag of "0" then changes only the label color. When the label
            // is missing, all twelve positions are handled.
            if (bodyTypeText == null || i != 0) {

                if (i != selectedIndex) {

                    // Only a raised item, marked by a nonzero bottom margin, is collapsed, so
                    // items already down do not replay the disappear animation; the cast requires
                    // each item's parent to be a ConstraintLayout.
                    if (((ConstraintLayout.LayoutParams) bodyTypeLayouts[i]
                            .getLayoutParams()).bottomMargin != 0) {

                        ConstraintLayout.LayoutParams layoutParams =
                                (ConstraintLayout.LayoutParams) bodyTypeLayouts[i].getLayoutParams();

                        // Clears all four margins, not only the bottom one.
                        layoutParams.setMargins(0, 0, 0, 0);

                        bodyTypeLayouts[i].setLayoutParams(layoutParams);

                        bodyTypeUnderlineButtons[i].setVisibility(View.GONE);

                        bodyTypeLayouts[i].startAnimation(disappearToDown);
                        bodyTypeUnderlineButtons[i].startAnimation(disappear);
                    }

                } else {

                    // FirebaseConfig.carTypes must follow the same order as bodyTypeLayouts and
                    // hold at least twelve entries. The chosen type's value replaces the include's
                    // tag.
                    bodyTypeInclude.setTag(FirebaseConfig.carTypes[i]);

                    ConstraintLayout.LayoutParams layoutParams =
                            (ConstraintLayout.LayoutParams) bodyTypeLayouts[i].getLayoutParams();

                    // The 20 dp bottom margin lifts the chosen item and is also the marker the
                    // nonzero check above reads on the next call.
                    layoutParams.setMargins(0, 0, 0, PhotoUtils.dpToPx(context, 20.0F));

                    bodyTypeLayouts[i].setLayoutParams(layoutParams);

                    bodyTypeUnderlineButtons[i].setVisibility(View.VISIBLE);

                    bodyTypeLayouts[i].startAnimation(appearFromDown);
                    bodyTypeUnderlineButtons[i].startAnimation(appear);
                }
            }
        }

        // The label turns green once any selection has been made; the null theme argument resolves
        // the color without theme attributes.
        if(bodyTypeText != null)
            bodyTypeText.setTextColor(context
                    .getResources()
                    .getColor(R.color.green, null));
    }

    /**
     * With no stored phone number this calls super.finish(), so the activity closes at once.
     * Otherwise it only shows the confirmation dialog.
     */
    @Override
    public void finish() {

        // The literal "phoneNumber" is the default, standing for no stored number.
        SharedPreferences userInformation = getSharedPreferences("userInformation", MODE_PRIVATE);

        String phoneNumber = userInformation.getString("phoneNumber", "phoneNumber");

        // A stored phone number makes back-navigation ask for confirmation instead of closing.
        if (!phoneNumber.equals("phoneNumber")) {

            Dialog closeAppAlert;

            View closeAppAlertView = LayoutInflater
                    .from(this)
                    .inflate(R.layout.tag_question, null);

            TextView question = closeAppAlertView.findViewById(R.id.tvQuestion);
            question.setText("Tətbiqdən çıxmaq istəyirsiniz?");

            Button yes = closeAppAlertView.findViewById(R.id.bYes);
            yes.setText("Bəli");

            Button no = closeAppAlertView.findViewById(R.id.bNo);
            no.setText("Xeyr");

            closeAppAlert = new Dialog(this);
            // The transparent window background lets the inflated layout's own shape show without
            // the default dialog frame.
            closeAppAlert.getWindow().setBackgroundDrawableResource(R.color.transParent);
            closeAppAlert.setContentView(closeAppAlertView);
            // Listeners are attached after show(); no click can arrive before this method returns
            // on the main thread, so this order holds.
            closeAppAlert.show();

            // The confirming button is handled by ActionClickListener with this activity, the
            // declining button by DialogCloseClickListener with the dialog and 10.
            yes.setOnClickListener(new ActionClickListener(this));

            no.setOnClickListener(new DialogCloseClickListener(closeAppAlert, 10));
        } else {
            super.finish();
        }
    }

    @SuppressLint("NonConstantResourceId")
    public void onBottomNavigationItemClick(View view) {

        // Stays 3 if the tapped id matches none of the five cases, and then no navigation runnable
        // is posted.
        int index = 3;

        AppCompatImageButton prevSelectedItem = null, selectedItem = null;

        int inActiveIconResId = 0, selectedIconResId = 0;

        // Defaults to 3, the same value onCreate stores.
        int prevIndex = preferences.getInt("selectedNavigationItem", 3);

        ConstraintSet constraintSet = new ConstraintSet();

        constraintSet.clone(bottomNavigationTransparentLayout);

        // Pinning the highlight's start and end to the tapped view's start and end centers it over
        // that view, given both sit in this constraint layout.
        constraintSet.connect(R.id.llSelectedNavigationItemBackground,
                ConstraintSet.START, view.getId(), ConstraintSet.START, 0);

        constraintSet.connect(R.id.llSelectedNavigationItemBackground,
                ConstraintSet.END, view.getId(), ConstraintSet.END, 0);

        constraintSet.applyTo(bottomNavigationTransparentLayout);

        // Each case sets the new index 1 to 5, the view to change and its selected icon, and posts
        // MainNavigationRunnable with that index after 300 ms.
        switch (view.getId()) {

            case R.id.ibMyTripsIcon:

                index = 1;
                selectedItem = myTripsButton;
                selectedIconResId = R.drawable.my_trips_selected_icon;

                new Handler().postDelayed(new MainNavigationRunnable(this,
                        index), 300);

                break;

            case R.id.ibSearchIcon:

                index = 2;
                selectedItem = searchButton;
                selectedIconResId = R.drawable.search_selected_icon;

                new Handler().postDelayed(new MainNavigationRunnable(this,
                        index), 300);

                break;

            case R.id.ibHomePageIcon:

                index = 3;
                selectedItem = homePageButton;
                selectedIconResId = R.drawable.home_page_selected_icon;

                new Handler().postDelayed(new MainNavigationRunnable(this,
                        index), 300);

                break;

            case R.id.ibShareIcon:

                index = 4;
                selectedItem = shareButton;
                selectedIconResId = R.drawable.share_selected_icon;

                new Handler().postDelayed(new MainNavigationRunnable(this,
                        index), 300);

                break;

            case R.id.ibMyProfileIcon:

                index = 5;
                selectedItem = myProfileButton;
                selectedIconResId = R.drawable.my_profile_selected_icon;

                new Handler().postDelayed(new MainNavigationRunnable(this,
                        index), 300);

                break;
        }

        // Maps the stored index back to its button and its unselected icon.
        switch (prevIndex) {

            case 1:
                prevSelectedItem = myTripsButton;
                inActiveIconResId = R.drawable.my_trips_unselected_icon;
                break;

            case 2:
                prevSelectedItem = searchButton;
                inActiveIconResId = R.drawable.search_unselected_icon;
                break;

            case 3:
                prevSelectedItem = homePageButton;
                inActiveIconResId = R.drawable.home_page_unselected_icon;
                break;

            case 4:
                prevSelectedItem = shareButton;
                inActiveIconResId = R.drawable.share_unselected_icon;
                break;

            case 5:
                prevSelectedItem = myProfileButton;
                inActiveIconResId = R.drawable.my_profile_unselected_icon;
                break;
        }

        // The signed slot distance picks the slide: positive moves use the left set, negative the
        // right, 20 per slot. For example, prevIndex 2 and a tap on Share (4) give 2, so
        // leftSlide40In plays. Tapping the current item gives 0 and plays nothing.
        switch (index - prevIndex) {

            case 1:
                selectedNavigationBackground.startAnimation(leftSlide20In);
                break;

            case 2:
                selectedNavigationBackground.startAnimation(leftSlide40In);
                break;

            case 3:
                selectedNavigationBackground.startAnimation(leftSlide60In);
                break;

            case 4:
                selectedNavigationBackground.startAnimation(leftSlide80In);
                break;

            case -1:
                selectedNavigationBackground.startAnimation(rightSlide20In);
                break;

            case -2:
                selectedNavigationBackground.startAnimation(rightSlide40In);
                break;

            case -3:
                selectedNavigationBackground.startAnimation(rightSlide60In);
                break;

            case -4:
                selectedNavigationBackground.startAnimation(rightSlide80In);
                break;
        }

        // When the same item is tapped twice, the second call sets its selected icon again, so it
        // ends up selected.
        prevSelectedItem.setImageResource(inActiveIconResId);
        selectedItem.setImageResource(selectedIconResId);

        // apply() writes to disk in the background but updates the in-memory value at once, so the
        // next tap already reads this index.
        preferences.edit()
                .putInt("selectedNavigationItem", index)
                .apply();
    }

    /**
     * Copying the tag to the root view lets updateBodyType read the index while it searches the
     * whole tree; the root's tag is overwritten on every tap.
     */
    public void onBodyTypeOfCarClicked(View view) {


        view.getRootView().setTag(view.getTag());

        updateBodyType(this, view.getRootView());
    }

    /**
     * The tapped swatch's tag and background drawable are copied onto the color button, which is
     * what records the chosen color.
     */
    public void onColorClick(View view) {

        findViewById(R.id.ibColorOfCar).setTag(view.getTag());
        findViewById(R.id.ibColorOfCar).setBackground(view.getBackground());

        ((TextView) findViewById(R.id.tvColorOfCar))
                .setTextColor(getResources()
                        .getColor(R.color.green, null));
    }

    public void onSeatClicked(View view) {

        // The seat must have at least four ancestors; when the fourth is the add-car layout, taps
        // edit the seat layout, otherwise they cycle seat occupancy.
        if (view.getParent().getParent().getParent().getParent()
                == findViewById(R.id.clAddCar))
            setSchemeOfSeats(view);

        else
            setSolidityOfSeats(view);
    }

    public void openAddCarPage(View v) {

        // Only a stored user id leads to the add-car form; otherwise a dialog with two entry
        // options is shown.
        if (!userId.equals("userId")) {

            // A single read of users/<userId>/cars; only a successful read opens the form.
            FirebaseConfig.databaseRef
                    .child("users").child(userId)
                    .child("cars")
                    .addListenerForSingleValueEvent(new ValueEventListener() {

                        @Override
                        public void onDataChange(DataSnapshot snapshot) {

                            Bundle arguments = new Bundle();
                            Fragment fragment = new AddCarFragment();

                            // String.valueOf turns a null tag into the text "null".
                            arguments.putString("previousPage", String.valueOf(v.getTag()));
                            fragment.setArguments(arguments);

                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction =
                                    fragmentManager.beginTransaction();

                            // Replaces whatever occupies main_layout; with no addToBackStack call,
                            // Back does not return to the replaced fragment, and commit() runs the
                            // change asynchronously.
                            fragmentTransaction.replace(R.id.main_layout, fragment);
                            fragmentTransaction.commit();
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {

                            // A failed or denied read shows the database error message instead of
                            // opening the form.
                            Toast.makeText(MainActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });

        } else {

            View alertView = LayoutInflater
                    .from(this)
                    .inflate(R.layout.tag_question, null);

            TextView question = alertView.findViewById(R.id.tvQuestion);
            question.setText("Avtomobil əlavə etmək üçün");

            Button positiveButton = alertView.findViewById(R.id.bYes);
            positiveButton.setText("Qeydiyyatdan keçin");

            Button negativeButton = alertView.findViewById(R.id.bNo);
            negativeButton.setText("Daxil olun");

            Dialog alertDialog = new Dialog(this);
            alertDialog.getWindow().setBackgroundDrawableResource(R.color.transParent);
            alertDialog.setContentView(alertView);
            alertDialog.show();

            // Both buttons get EntryNavigationListener with the same view, told apart only by 2
            // and 3; this method never dismisses the dialog.
            positiveButton.setOnClickListener(new EntryNavigationListener(v, 2));
            negativeButton.setOnClickListener(new EntryNavigationListener(v, 3));

        }
    }

    /**
     * Toggles a seat between active (no foreground) and disabled (white foreground), then
     * renumbers the grid.
     */
    public void setSchemeOfSeats(View seat) {

        if (seat.getForeground() == null)
            seat.setForeground(getResources().getDrawable(R.color.white, null));

        else
            seat.setForeground(null);

        GridLayout grlCarSaloon = findViewById(R.id.grlCarSaloon);

        TextView currentSeat;

        int emptySeatCount = 0;

        // Child 0 is never counted or relabeled, and every later child must be a TextView. For
        // example, with children 1 to 4 and only child 2 disabled, the texts become "1", "N", "2",
        // "3".
        for (int i = 1; i < grlCarSaloon.getChildCount(); i++) {

            currentSeat = (TextView) grlCarSaloon
                    .getChildAt(i);

            if (grlCarSaloon.getChildAt(i).getForeground() == null) {

                emptySeatCount++;
                currentSeat.setText(String.valueOf(emptySeatCount));

            } else
                currentSeat.setText("N");
        }

        ((TextView) findViewById(R.id.tvTotalSeatsV)).setText(
                SeatCounter.countTotalSeats(grlCarSaloon));
    }

    /**
     * Cycles an active seat's text through three states: "3" becomes "3q" with the
     * ready-for-reserve background, then "3k" with the background unchanged, then "3" again with
     * the empty background. Disabled seats, those with a foreground, are ignored.
     */
    public void setSolidityOfSeats(View seat) {

        if (seat.getForeground() == null) {

            GridLayout grlCarSaloon = findViewById(R.id.grlCarSaloon);

            TextView emptySeatsCount = findViewById(R.id.tvEmptySeatsCount),
                    fullSeatsCount = findViewById(R.id.tvFullSeatsCount),
                    currentSeat = (TextView) seat;

            String seatSolidity = currentSeat
                    .getText().toString();

            // The seat's state is kept as a "q" (qadın, woman) or "k" (kişi, man) suffix on its text
            if (seatSolidity.endsWith("q")) {

                String manSeatText = seatSolidity
                        .substring(0, seatSolidity.length() - 1) + "k";

                currentSeat.setText(manSeatText);


            } else if (seatSolidity.endsWith("k")) {

                seat.setBackgroundResource(R.drawable.car_seat_empty);
                currentSeat.setText(seatSolidity.substring(
                        0, seatSolidity.length() - 1));


            } else {

                seat.setBackgroundResource(R.drawable.car_seat_ready_for_reserve);
                currentSeat.setText(seatSolidity);

                String womanSeatText = seatSolidity + "q";

                currentSeat.setText(womanSeatText);
            }

            int emptySeatsCountInt = 0, fullSeatsCountInt = 0;

            // Among active seats from child 1 on, those showing the empty-seat drawable count as
            // empty and the rest as full.
            for (int i = 1; i < grlCarSaloon.getChildCount(); i++) {

                if (grlCarSaloon.getChildAt(i).getForeground() == null) {

                    // ConstantState comparison works because drawables loaded from the same
                    // resource share one constant state, so the match means the background was set
                    // from car_seat_empty.
                    if (grlCarSaloon.getChildAt(i).getBackground()
                            .getConstantState() == getResources().getDrawable(R.drawable.car_seat_empty,
                                    getTheme()).getConstantState())
                        emptySeatsCountInt++;

                    else
                        fullSeatsCountInt++;
                }

                // The labels are rewritten on each pass, so the last pass leaves the totals; a
                // grid holding only child 0 leaves both labels unchanged.
                emptySeatsCount.setText(String.valueOf(emptySeatsCountInt));
                fullSeatsCount.setText(String.valueOf(fullSeatsCountInt));
            }
        }
    }

    /**
     * Passes the view itself, so its own tag must hold the decimal index, and the item and include
     * lookups search only beneath it.
     */
    public void selectChosenBodyTypeOfCar(View v) {

        updateBodyType(v.getContext(), v);
    }
}
