/*
 * Decides, after one read of the remote database, what the entry screen shows: a non-cancelable
 * maintenance or update dialog, a sign-up, sign-in or phone-change fragment in entry_layout, or
 * the intro dialog. onCreate registers notification channels first and then starts the read. The
 * read's callback does all routing from three inputs: the version value, the user id stored in the
 * userInformation preferences and the launching intent's extras. The other public methods take the
 * clicked View and handle picking a body type tab, a car colour and seat marks. They keep that
 * selection state in view tags, margins and foregrounds rather than in fields.
 */
package com.galrovel.voyage.style.getti;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.account.ResignFragment;
import app.account.SignInFragment;
import app.account.SignUpFragment;
import app.animation.SeatCounter;
import app.ui.handlers.ActionClickListener;
import app.ui.handlers.DialogClickListener;
import app.ui.handlers.DialogRunnable;
import app.ui.handlers.NotificationChannelList;
import app.vehicle.DialogFactory;
import app.vehicle.FirebaseConfig;
import app.vehicle.PhotoUtils;

import com.galrovel.voyage.style.getti.Models.NotificationChannel;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.Objects;

/**
 * Entry screen: checks the remote version, then routes to sign-up, sign-in, phone number change or
 * the intro dialog.
 */
public class EntryActivity extends AppCompatActivity {

    // for type of cars tabs
    public View bodyTypeView;
    public TextView bodyTypeOfCarText;
    public Animation appearFromDownAnimation, appearAnimation, disappearToDownAnimation, disappearAnimation;
    public LinearLayoutCompat bodyAllLayout, bodySedanLayout, bodyHatchbackLayout, bodyMicroBusLayout, bodyMinivanLayout,
    bodyBusLayout, bodyOffRoadLayout, bodyPickupLayout, bodyUniversalLayout, bodyCoupeLayout, bodyTruckLayout, bodyMotorcycleLayout;
    public AppCompatImageButton bodyAllUnderline, bodySedanUnderline, bodyHatchbackUnderline, bodyMicroBusUnderline, bodyMinivanUnderline,
            bodyBusUnderline, bodyOffRoadUnderline, bodyPickupUnderline, bodyUniversalUnderline, bodyCoupeUnderline,
    bodyTruckUnderline;

    /**
     * Selects one body type tab. The clicked view's tag, a number from 0 to 11, is parsed as the
     * index into the twelve parallel layout and underline arrays built below, and a non-numeric
     * tag makes parseInt throw. All views are looked up again on every click and the four
     * animations are reloaded each time, so the only state carried over from an earlier click is
     * the layouts' own margins.
     */
    public void onBodyTypeOfCarClicked(View view){

        // Copying the tag onto the root view lets the later getTag on v read the clicked value,
        // and it also leaves the last choice stored on the root.
        view.getRootView().setTag(view.getTag());
        View v = view.getRootView();

        // 4 params for animation
        appearFromDownAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_appear_from_down_11);
        appearAnimation = AnimationUtils.loadAnimation(this, R.anim.appear);
        disappearToDownAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_disappear_to_down_11);
        disappearAnimation = AnimationUtils.loadAnimation(this, R.anim.disappear);

        // Every lookup goes through the same root view. bodyTypeOfCarText may be null when that
        // label is not in the hierarchy, and that null decides both the skip of index 0 and the
        // colour change at the end.
        bodyTypeOfCarText = v.getRootView().findViewById(R.id.tvBodyTypeOfCar);
        bodyTypeView = v.findViewById(R.id.includeBodyTypeOfCar);
        // 12 layouts
        bodyAllLayout = v.findViewById(R.id.llBodyAll);
        bodyAllUnderline = v.findViewById(R.id.ibBodyAllUnderline);
        bodySedanLayout = v.findViewById(R.id.llBodySedan);
        bodySedanUnderline = v.findViewById(R.id.ibBodySedanUnderline);
        bodyHatchbackLayout = v.findViewById(R.id.llBodyHatchback);
        bodyHatchbackUnderline = v.findViewById(R.id.ibBodyHatchbackUnderline);
        bodyMicroBusLayout = v.findViewById(R.id.llBodyMicroBus);
        bodyMicroBusUnderline = v.findViewById(R.id.ibBodyMicroBusUnderline);
        bodyMinivanLayout = v.findViewById(R.id.llBodyMinivan);
        bodyMinivanUnderline = v.findViewById(R.id.ibBodyMinivanUnderline);
        bodyBusLayout = v.findViewById(R.id.llBodyBus);
        bodyBusUnderline = v.findViewById(R.id.ibBodyBusUnderline);
        bodyOffRoadLayout = v.findViewById(R.id.llBodyOffRoad);
        bodyOffRoadUnderline = v.findViewById(R.id.ibBodyOffRoadUnderline);
        bodyPickupLayout = v.findViewById(R.id.llBodyPickup);
        bodyPickupUnderline = v.findViewById(R.id.ibBodyPickupUnderline);
        bodyUniversalLayout = v.findViewById(R.id.llBodyUniversal);
        bodyUniversalUnderline = v.findViewById(R.id.ibBodyUniversalUnderline);
        bodyCoupeLayout = v.findViewById(R.id.llBodyCoupe);
        bodyCoupeUnderline = v.findViewById(R.id.ibBodyCoupeUnderline);
        bodyTruckLayout = v.findViewById(R.id.llBodyTruck);
        bodyTruckUnderline = v.findViewById(R.id.ibBodyTruckUnderline);
        bodyMotorcycleLayout = v.findViewById(R.id.llBodyMotorcycle);
        // Unlike the other eleven underlines, the motorcycle one is held only in a local, and it
        // reaches the loop through index 11 of the array.
        AppCompatImageButton bodyMotorcycleUnderline = v.findViewById(R.id.ibBodyMotorcycleUnderline);

        // The same index i picks the layout, its underline and the stored car type. The order here
        // must therefore match the numeric tags on the tab views and the order of
        // FirebaseConfig.carTypes.
        LinearLayoutCompat bodyTypeLayouts[] = new LinearLayoutCompat[12];
        bodyTypeLayouts[0] = bodyAllLayout;
        bodyTypeLayouts[1] = bodySedanLayout;
        bodyTypeLayouts[2] = bodyHatchbackLayout;
        bodyTypeLayouts[3] = bodyMicroBusLayout;
        bodyTypeLayouts[4] = bodyMinivanLayout;
        bodyTypeLayouts[5] = bodyBusLayout;
        bodyTypeLayouts[6] = bodyOffRoadLayout;
        bodyTypeLayouts[7] = bodyPickupLayout;
        bodyTypeLayouts[8] = bodyUniversalLayout;
        bodyTypeLayouts[9] = bodyCoupeLayout;
        bodyTypeLayouts[10] = bodyTruckLayout;
        bodyTypeLayouts[11] = bodyMotorcycleLayout;

        AppCompatImageButton bodyTypeUnderlineButtons[] = new AppCompatImageButton[12];
        bodyTypeUnderlineButtons[0] = bodyAllUnderline;
        bodyTypeUnderlineButtons[1] = bodySedanUnderline;
        bodyTypeUnderlineButtons[2] = bodyHatchbackUnderline;
        bodyTypeUnderlineButtons[3] = bodyMicroBusUnderline;
        bodyTypeUnderlineButtons[4] = bodyMinivanUnderline;
        bodyTypeUnderlineButtons[5] = bodyBusUnderline;
        bodyTypeUnderlineButtons[6] = bodyOffRoadUnderline;
        bodyTypeUnderlineButtons[7] = bodyPickupUnderline;
        bodyTypeUnderlineButtons[8] = bodyUniversalUnderline;
        bodyTypeUnderlineButtons[9] = bodyCoupeUnderline;
        bodyTypeUnderlineButtons[10] = bodyTruckUnderline;
        bodyTypeUnderlineButtons[11] = bodyMotorcycleUnderline;

        // Example: a tag of "5" gives type 5, the bus layout.
        int type = Integer.parseInt(v.getTag().toString());

        // The bottom margin doubles as the selection flag: the selected tab sits 20 dp up and
        // every other tab sits at 0. Example: with sedan (1) raised and bus (5) clicked, sedan is
        // reset and animated down and bus is raised and animated up. The other ten are skipped
        // because their margin is already 0.
        for (int i = 0; i < bodyTypeLayouts.length; i++){
            // When the label exists, index 0 (All) is skipped before the type check, so in that
            // case it is neither raised nor lowered.
            if (bodyTypeOfCarText != null)
                if (i == 0){
                    continue;
                }
            if (i == type){
                // The chosen car type is kept as the tag of the included body type view, where it
                // can be read back as the current selection.
                bodyTypeView.setTag(FirebaseConfig.carTypes[i]);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)bodyTypeLayouts[i].getLayoutParams();
                // The lift is converted from dp so it has the same physical size on any screen
                // density.
                params.setMargins(0, 0, 0, PhotoUtils.dpToPx(this, 20.0F));
                bodyTypeLayouts[i].setLayoutParams(params);
                bodyTypeUnderlineButtons[i].setVisibility(View.VISIBLE);
                bodyTypeLayouts[i].startAnimation(appearFromDownAnimation);
                bodyTypeUnderlineButtons[i].startAnimation(appearAnimation);
            }
            else {
                // Tabs that are already down are skipped, so only the previously raised tab plays
                // the disappear animations and the rest do not animate on each click.
                if ( ((ConstraintLayout.LayoutParams)bodyTypeLayouts[i].getLayoutParams()).bottomMargin == 0)
                    continue;
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)bodyTypeLayouts[i].getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                bodyTypeLayouts[i].setLayoutParams(params);
                bodyTypeUnderlineButtons[i].setVisibility(View.GONE);
                bodyTypeLayouts[i].startAnimation(disappearToDownAnimation);
                bodyTypeUnderlineButtons[i].startAnimation(disappearAnimation);
            }
        }

        // The label turns green to show that a body type has been picked.
        if (bodyTypeOfCarText != null)
            bodyTypeOfCarText.setTextColor(getResources().getColor(R.color.green, null));
    }

    // on create
    @Override
    public void onCreate(Bundle savedInstanceState){
        setContentView(R.layout.activity_entry);
        super.onCreate(savedInstanceState);

        // set notification channels
        NotificationManager manager = getSystemService(NotificationManager.class);
        // Each entry's id, name and description become a high-importance channel with a red light
        // and vibration. Creating a channel whose id already exists does not make a duplicate, so
        // this can run on every launch.
        for (NotificationChannel channel:new NotificationChannelList(this)){
            android.app.NotificationChannel notificationChannel = new android.app.NotificationChannel(
                    channel.id,
                    channel.name,
                    NotificationManager.IMPORTANCE_HIGH
            );
            notificationChannel.setDescription(channel.description);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            if (manager != null)
                manager.createNotificationChannel(notificationChannel);
        }

        // A single-value listener reads the reference once and then detaches. Every screen
        // decision below waits for this read, so until it returns only the inflated layout is
        // visible.
        FirebaseConfig.databaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {

            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // An activity destroyed before the read came back (recreated meanwhile) shows
                // nothing; the new activity reads again.
                if (isDestroyed()) return;
                // The version is compared as a string, so "0" and "1.0.1" must match exactly. A
                // missing version child throws from requireNonNull.
                Object version = snapshot.child("version").getValue();
                Objects.requireNonNull(version);
                // Version "0" blocks use: a non-cancelable dialog shows the text of the
                // maintenance child, and its only button is wired to ActionClickListener for this
                // activity.
                if (version.toString().equals("0")){
                    View bodyView = LayoutInflater.from(EntryActivity.this).inflate(R.layout.done, null);

                    // The snapshot must hold a maintenance child, and its value is the dialog
                    // message.
                    String text = snapshot.child("maintenance").getValue().toString();
                    TextView textView = bodyView.findViewById(R.id.tvDone);
                    Button dialogOk = bodyView.findViewById(R.id.bOk);
                    textView.setText(text);
                    dialogOk.setText("Ok");

                    Dialog dialog = new Dialog(EntryActivity.this);
                    // make background transparent
                    dialog.getWindow().setBackgroundDrawableResource(R.color.transParent);
                    dialog.setContentView(bodyView);
                    dialog.show();
                    // Setting cancelable after show still takes effect, so back presses and
                    // outside taps cannot dismiss the dialog.
                    dialog.setCancelable(false);

                    dialogOk.setOnClickListener(new ActionClickListener(EntryActivity.this));

                }
                else {
                    // Any version other than "0" that is not exactly "1.0.1" leads here. The same
                    // child is read again, and an update dialog shows the update child's text,
                    // with its button handled by DialogClickListener, which is given the dialog.
                    Object currentVersion = snapshot.child("version").getValue();
                    Objects.requireNonNull(currentVersion);
                    if (!currentVersion.toString().equals("1.0.1")) {
                        View bodyView = LayoutInflater.from(EntryActivity.this).inflate(R.layout.done, null);

                        String text = snapshot.child("update").getValue().toString();
                        TextView textView = bodyView.findViewById(R.id.tvDone);

                        textView.setText(text);
                        Button dialogOk = bodyView.findViewById(R.id.bOk);

                        Dialog dialog = new Dialog(EntryActivity.this);
                        // make background transparent
                        dialog.getWindow().setBackgroundDrawableResource(R.color.transParent);
                        dialog.setContentView(bodyView);
                        dialog.show();
                        dialog.setCancelable(false);
                        dialogOk.setText("Yenilə");

                        dialogOk.setOnClickListener(new DialogClickListener(EntryActivity.this, dialog));
                    } else {
                        // Routing goes on to the stored user only when the remote version equals
                        // "1.0.1". The default "userId" is returned when no id was saved, so
                        // equality with it means no user is signed in.
                        SharedPreferences preferences = getSharedPreferences("userInformation",
                                Context.MODE_PRIVATE);
                        String id = preferences.getString("userId", "userId");
                        if (id.equals("userId")) {
                            // A userWantsTo value other than signUp or signIn matches neither
                            // branch, so the screen stays empty with no fragment and no dialog.
                            if (getIntent().getStringExtra("userWantsTo") != null) {
                                // sign in or sign up
                                if (getIntent().getStringExtra("userWantsTo").equals("signUp")) {
                                    FragmentManager manager = getSupportFragmentManager();
                                    FragmentTransaction transaction = manager.beginTransaction();
                                    Fragment signUp = new SignUpFragment();
                                    // replace puts the fragment into entry_layout in place of
                                    // whatever it held.
                                    transaction.replace(R.id.entry_layout, signUp);
                                    transaction.commit();
                                } else if (getIntent().getStringExtra("userWantsTo").equals("signIn")) {
                                    FragmentManager manager = getSupportFragmentManager();
                                    FragmentTransaction transaction = manager.beginTransaction();
                                    Fragment signIn = new SignInFragment();
                                    transaction.replace(R.id.entry_layout, signIn);
                                    transaction.commit();
                                }
                            } else {
                                // With no stored user and no request, the intro dialog is shown
                                // with steps 0 and 1 at 1.2 s and 6 s.
                                Dialog dialog = DialogFactory.createIntroDialog(EntryActivity.this);
                                dialog.show();
                                // Both runnables are posted at the same moment on a Handler bound
                                // to the main looper, where the database callback runs, so the
                                // second step follows the first by 4.8 s.
                                new Handler().postDelayed(new DialogRunnable(EntryActivity.this, dialog, 0), 1200);
                                new Handler().postDelayed(new DialogRunnable(EntryActivity.this, dialog, 1), 6000);
                            }
                        }
                        else {
                            // for changing phone number
                            if (getIntent().getStringExtra("userIdOfChangingPhoneNumber") != null){
                                Bundle bundle = new Bundle();
                                bundle.putString("userIdOfChangingPhoneNumber",
                                        getIntent().getStringExtra("userIdOfChangingPhoneNumber"));
                                bundle.putString("nameSurname",
                                        getIntent().getStringExtra("nameSurname"));
                                bundle.putString("phoneNumber",
                                        getIntent().getStringExtra("phoneNumber"));
                                Fragment resignFragment = new ResignFragment();
                                // The bundle is handed to the fragment before the transaction.
                                resignFragment.setArguments(bundle);
                                FragmentManager manager = getSupportFragmentManager();
                                FragmentTransaction transaction = manager.beginTransaction();
                                transaction.replace(R.id.entry_layout, resignFragment);
                                transaction.commit();
                            }
                            else {
                                // A signed-in user with no phone change gets the same intro dialog
                                // but with steps 2 and 3, on the same 1.2 s and 6 s schedule.
                                Dialog dialog = DialogFactory.createIntroDialog(EntryActivity.this);
                                dialog.show();
                                new Handler().postDelayed(new DialogRunnable(EntryActivity.this, dialog, 2), 1200);
                                new Handler().postDelayed(new DialogRunnable(EntryActivity.this, dialog, 3), 6000);
                            }
                        }
                    }
                }
            }
        });

    }

    // for setting schemes for seats in GridLayout
    public void setSchemeOfSeats(View view){
        // Toggles a mark on the tapped seat and renumbers the grid. A non-null foreground is the
        // mark: tapping clears it if it is set and otherwise paints it white.
        if (view.getForeground() != null)
            view.setForeground(null);
        else
            view.setForeground(getResources().getDrawable(R.color.white, null));
        GridLayout grid = findViewById(R.id.grlCarSaloon);
        int totalSeats = 0;
        // the first child is not numbered
        for (int i = 1; i < grid.getChildCount(); i++){
            // Every child from index 1 on must be a TextView. Marked seats read N and are not
            // counted, and unmarked ones get consecutive numbers. Example: with children 1 to 4
            // and child 2 marked, the texts become 1, N, 2, 3.
            TextView tv = (TextView)grid.getChildAt(i);
            if (grid.getChildAt(i).getForeground() != null){
                tv.setText("N");
            }
            else {
                totalSeats++;
                tv.setText(String.valueOf(totalSeats));
            }
        }
        TextView tvTotalSeats = findViewById(R.id.tvTotalSeatsV);
        // SeatCounter reads the grid after the renumbering, so the total it fills in reflects the
        // current marks.
        tvTotalSeats.setText(SeatCounter.countTotalSeats(grid));
    }

    // for choosing color of car
    public void onColorClick(View view){
        // The tapped swatch's tag and background are copied onto the colour button, so that button
        // both holds the selected colour as its tag and shows it.
        findViewById(R.id.ibColorOfCar).setTag(view.getTag());
        findViewById(R.id.ibColorOfCar).setBackground(view.getBackground());
        TextView textView = findViewById(R.id.tvColorOfCar);
        // The label turns green to show that a colour has been picked, matching the body type
        // label.
        textView.setTextColor(getResources().getColor(R.color.green, null));
    }

    // for click on all seats
    public void onSeatClicked(View view) {
        // Seat taps share the toggle and renumbering logic of setSchemeOfSeats.
        setSchemeOfSeats(view);
    }
}
