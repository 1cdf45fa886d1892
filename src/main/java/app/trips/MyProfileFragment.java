/*
 * Shows and edits the user's profile. Name, phone, birth date and ID come from the
 * "userInformation" preferences, up to three cars come from per-slot preference files, and the
 * balance and photo come from Firebase. onCreateView binds the views and builds parallel per-slot
 * arrays. It then either wires the click handlers and result launchers and calls
 * loadUserInformation, or, when no user ID is stored, removes those handlers and shows a
 * two-choice dialog. onClick dispatches every tap, mostly into yes/no dialogs whose buttons are
 * handled by helper listener classes that receive this fragment. toggleCarLayout expands and
 * collapses car rows and keeps their state in each details panel's tag.
 */
package app.trips;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.galrovel.voyage.style.getti.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import addcar.AddCarFragment;
import app.account.AuthTaskCallback;
import app.account.DialogCloseClickListener;
import app.animation.ViewInflater;
import app.input.NameCaseWatcher;
import app.input.PhoneMaskWatcher;
import app.layout.CarLayoutRunnable;
import app.ui.handlers.DialogClickListener;
import app.vehicle.FirebaseConfig;
import app.vehicle.PhotoUtils;

/**
 * Acts as its own click listener, so every registered view goes through onClick and is told apart
 * by view ID.
 */
public class MyProfileFragment extends Fragment implements View.OnClickListener {
    public FirebaseAuth auth = FirebaseAuth.getInstance();

    public Uri photoUri;
    public String userId;
    /**
     * Set by createImageFile to the absolute path of the last temporary image it created; each
     * call overwrites it.
     */
    public String photoPath;
    /**
     * 5 dp converted to pixels in onCreateView, then used as all four margins of the cover image.
     */
    public int cornerRadius;
    /**
     * Loaded in onCreateView and applied to every car detail row built in code, so it must be set
     * before loadUserInformation runs.
     */
    public Typeface regularTypeface;

    public ConstraintLayout clMyProfilePart1;
    public ConstraintLayout clAccountActivities;

    public Button exitButton;
    public TextView tvEdit;
    public TextView tvAccounting;
    public ShapeableImageView sivProfilePhoto;
    public ShapeableImageView sivProfileCover;
    /**
     * Target image for the photo actions; onClick sets it to sivProfilePhoto and passes its value
     * to the delete button's DialogClickListener.
     */
    public ShapeableImageView sivPendingPhoto;

    public TextView tvName;
    public TextView tvSurname;
    public TextView tvDateOfBirth;
    public TextView tvPhoneNumber;
    public TextView tvSubscriptionID;
    public TextView tvBalanceV;
    public TextView tvCar1;
    public TextView tvCar1A;
    public TextView tvCar2;
    public TextView tvCar2A;
    public TextView tvCar3;
    public TextView tvCar3A;
    public TextView tvNotFound;
    /**
     * Index i-1 holds slot i; loadUserInformation writes "marque model" into these labels.
     */
    public TextView[] carMassive;
    /**
     * Second label per slot; loadUserInformation makes it clickable, and its text is what
     * openCarDetails and the delete dialog pass on as the car identifier.
     */
    public TextView[] carBrandAndModel;

    public String nameSurname;
    public String phoneNumber;
    public String dateOfBirth;
    public String balanceText;

    public EditText etNameSurname;
    public EditText etPhoneNumber;

    public RecyclerView rvAccountActivities;

    public TextView tvEditCar1;
    public TextView tvDeleteCar1;
    public TextView tvEditCar2;
    public TextView tvDeleteCar2;
    public TextView tvEditCar3;
    public TextView tvDeleteCar3;

    public LinearLayoutCompat llAddCar;
    public LinearLayoutCompat llCar1Details;
    public LinearLayoutCompat llCar2Details;
    public LinearLayoutCompat llCar3Details;
    /**
     * Emptied and refilled by loadUserInformation with the detail rows it generates for each
     * stored car.
     */
    public LinearLayoutCompat[] carInfoContainersMassive;

    public ConstraintLayout clCar1Details;
    public ConstraintLayout clCar2Details;
    public ConstraintLayout clCar3Details;
    public ConstraintLayout clCar1;
    public ConstraintLayout clCar2;
    public ConstraintLayout clCar3;
    public ConstraintLayout clCar1WidthDetails;
    public ConstraintLayout clCar2WidthDetails;
    public ConstraintLayout clCar3WidthDetails;
    /**
     * Row per slot; an empty slot hides both this row and the matching entry of carDetails.
     */
    public ConstraintLayout[] carRowsMassive;
    public ConstraintLayout[] carDetails;

    /**
     * These are overwritten for each filled slot in loadUserInformation's loop, so afterwards they
     * hold the values of the highest-numbered stored car.
     */
    public String marque;
    public String model;
    public String numberPlate;
    public String productionYear;
    public String bodyType;
    public String saloon;
    public String color;

    public ActivityResultLauncher<String[]> cameraPermissionLauncher;
    public ActivityResultLauncher<String[]> galleryPermissionLauncher;
    public ActivityResultLauncher<Intent> cameraLauncher;
    public ActivityResultLauncher<Intent> galleryLauncher;

    /**
     * Opens AddCarFragment for one slot, passing the label's current text as "whichCar" and
     * "MyProfilePage" as the previous page.
     */
    public void openCarDetails(TextView carNumberLabel){
        Bundle bundle = new Bundle();
        AddCarFragment addCarFragment = new AddCarFragment();

        bundle.putString("whichCar", carNumberLabel.getText().toString());
        bundle.putString("previousPage", "MyProfilePage");
        addCarFragment.setArguments(bundle);

        // The transaction replaces whatever sits in R.id.main_layout of the parent manager and is
        // not added to the back stack.
        FragmentManager fragmentManager = getParentFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.main_layout, addCarFragment);
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        ConstraintLayout carDetailsLayout;
        ConstraintLayout carLayout;
        ConstraintLayout carWidthLayout;

        int id = view.getId();
        switch (id){
            case R.id.sivProfilePhoto:
                // Recorded before the dialog is built; the delete listener receives this field's
                // value directly.
                sivPendingPhoto = sivProfilePhoto;

                View uploadView = LayoutInflater.from(requireContext()).inflate(R.layout.upload_popup, null);
                AppCompatImageButton cameraButton = uploadView.findViewById(R.id.bCamera);
                AppCompatImageButton galleryButton = uploadView.findViewById(R.id.bGallery);
                AppCompatImageButton deleteButton = uploadView.findViewById(R.id.bDelete);

                // Camera and gallery get the fragment plus a numeric action code, while delete
                // gets the target image view instead.
                cameraButton.setOnClickListener(new ProfileActionListener(this, 3));
                galleryButton.setOnClickListener(new ProfileActionListener(this, 4));
                deleteButton.setOnClickListener(new DialogClickListener(this, sivPendingPhoto));

                Dialog uploadDialog = new Dialog(requireContext());
                // A transparent window background lets the inflated layout draw its own
                // background; every dialog in this class does the same.
                uploadDialog.getWindow().setBackgroundDrawableResource(R.color.transParent);
                uploadDialog.setContentView(uploadView);
                uploadDialog.show();
                break;

            case R.id.bExit: {
                View exitView = ViewInflater.inflate(view, R.layout.tag_question, null);

                TextView question = exitView.findViewById(R.id.tvQuestion);
                question.setText("Hesabdan çıxmaq istəyirsiniz?");

                Button yesButton = exitView.findViewById(R.id.bYes);
                yesButton.setText("Bəli");

                Button noButton = exitView.findViewById(R.id.bNo);
                noButton.setText("Xeyr");

                Dialog exitDialog = new Dialog(view.getContext());
                exitDialog.getWindow().setBackgroundDrawableResource(R.color.transParent);
                exitDialog.setContentView(exitView);
                exitDialog.show();

                // Listeners are attached after show(); this works because no click can be handled
                // before this method returns on the UI thread.
                yesButton.setOnClickListener(new ProfileActionListener(this, 0));
                // Each dialog here passes DialogCloseClickListener a different number along with
                // the dialog: 11 for exit, 12 for the edit confirmation, 13 for car deletion.
                noButton.setOnClickListener(new DialogCloseClickListener(exitDialog, 11));
                break;
            }

            case R.id.tvAccounting:
                ValueEventListener accountListener = new AccountingCallback(this);
                // Each tap reads users/<userId>/account once.
                FirebaseConfig.databaseRef.child("users").child(userId).child("account")
                        .addListenerForSingleValueEvent(accountListener);

                break;

            // Three views per slot (the name label, the second label and the row itself) all
            // toggle the same details panel.
            case R.id.tvCar1:
            case R.id.tvCar1A:
            case R.id.clCar1:
                carWidthLayout = clCar1WidthDetails;
                carLayout = clCar1;
                carDetailsLayout = clCar1Details;

                toggleCarLayout(carDetailsLayout, carLayout, carWidthLayout);
                break;
            case R.id.tvCar2:
            case R.id.tvCar2A:
            case R.id.clCar2:
                carWidthLayout = clCar2WidthDetails;
                carLayout = clCar2;
                carDetailsLayout = clCar2Details;

                toggleCarLayout(carDetailsLayout, carLayout, carWidthLayout);
                break;
            case R.id.tvCar3:
            case R.id.tvCar3A:
            case R.id.clCar3:
                carWidthLayout = clCar3WidthDetails;
                carLayout = clCar3;
                carDetailsLayout = clCar3Details;

                toggleCarLayout(carDetailsLayout, carLayout, carWidthLayout);
                break;

            case R.id.tvEdit:
                // The button's text serves as the edit-mode flag. It reads R.string.approve only
                // while editing, so the first tap enters edit mode and the second asks for
                // confirmation.
                if (tvEdit.getText().equals(view.getContext().getResources().getString(R.string.approve))){
                    View confirmView = LayoutInflater.from(requireContext()).inflate(R.layout.tag_question, null);

                    TextView question = confirmView.findViewById(R.id.tvQuestion);
                    question.setText("Siz profilinizdəki dəyişiklikləri təsdiqləyirsiniz?");

                    Button yesButton = confirmView.findViewById(R.id.bYes);
                    yesButton.setText("Bəli");

                    Button noButton = confirmView.findViewById(R.id.bNo);
                    noButton.setText("Xeyr");

                    Dialog confirmDialog = new Dialog(requireContext());
                    confirmDialog.getWindow().setBackgroundDrawableResource(R.color.transParent);
                    confirmDialog.setContentView(confirmView);
                    confirmDialog.show();

                    // Saving is left to DialogClickListener, which gets the fragment and this
                    // dialog.
                    yesButton.setOnClickListener(new DialogClickListener(this, confirmDialog));
                    noButton.setOnClickListener(new DialogCloseClickListener(confirmDialog, 12));
                }
                else{
                    // The profile photo becomes tappable only from here, because onCreateView
                    // never registers it; once set, nothing in this class removes it.
                    sivProfilePhoto.setOnClickListener(this);
                    // Name and surname are rejoined with one space, so "Ann" and "Lee" become "Ann
                    // Lee", the form loadUserInformation later splits on its first space.
                    String editNameText = tvName.getText().toString() + " " + tvSurname.getText().toString();
                    String editPhoneText = tvPhoneNumber.getText().toString();

                    etNameSurname.setText(editNameText);
                    etPhoneNumber.setText(editPhoneText);

                    tvEdit.setText(R.string.approve);

                    tvName.setVisibility(View.GONE);
                    tvSurname.setVisibility(View.GONE);
                    tvPhoneNumber.setVisibility(View.GONE);
                    etNameSurname.setVisibility(View.VISIBLE);
                    etPhoneNumber.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.tvEditCar1:
            case R.id.tvEditCar2:
            case R.id.tvEditCar3:
                // The outer case limits id to the three edit buttons, so editCarNumberLabel is always set
                // before use.
                TextView editCarNumberLabel = null;

                switch (id){
                    case R.id.tvEditCar1:
                        editCarNumberLabel = tvCar1A;
                        break;
                    case R.id.tvEditCar2:
                        editCarNumberLabel = tvCar2A;
                        break;
                    case R.id.tvEditCar3:
                        editCarNumberLabel = tvCar3A;
                        break;
                }

                // Passes the slot's second label, whose text becomes the "whichCar" argument.
                openCarDetails(editCarNumberLabel);
                break;
            case R.id.tvDeleteCar1:
            case R.id.tvDeleteCar2:
            case R.id.tvDeleteCar3:
                // carNumberLabel goes to the delete listener, and carNameLabel supplies the car name shown in
                // the question.
                TextView carNumberLabel = null;
                // Set to the slot's first label, which loadUserInformation filled with "marque
                // model".
                TextView carNameLabel = null;

                switch (id){
                    case R.id.tvDeleteCar1:
                        carNumberLabel = tvCar1A;
                        carNameLabel = tvCar1;
                        break;
                    case R.id.tvDeleteCar2:
                        carNumberLabel = tvCar2A;
                        carNameLabel = tvCar2;
                        break;
                    case R.id.tvDeleteCar3:
                        carNumberLabel = tvCar3A;
                        carNameLabel = tvCar3;
                        break;
                }
                showDeleteCarDialog(carNumberLabel, carNameLabel);
                break;
        }
    }

    /**
     * Fills the profile views from preferences and then starts the Firebase read. It can run
     * repeatedly because each car container is emptied before being rebuilt. The context argument
     * is only forwarded to AuthTaskCallback, while preferences come from requireContext(), so the
     * fragment must be attached.
     */
    public void loadUserInformation(Context context) {
        SharedPreferences userPreferences = requireContext()
                .getSharedPreferences("userInformation", Context.MODE_PRIVATE);
        // A missing key falls back to the key's own name, so an unset value shows that literal
        // text.
        nameSurname = userPreferences.getString("nameSurname", "nameSurname");
        phoneNumber = userPreferences.getString("phoneNumber", "phoneNumber");
        dateOfBirth = userPreferences.getString("dateOfBirth", "dateOfBirth");

        // Splits only when a space exists and is neither first nor last. "Ann Lee" gives "Ann" and
        // "Lee", and "Ann Mary Lee" gives "Ann" and "Mary Lee" because only the first space
        // counts. "Ann " or " Ann" go whole into tvName.
        if (nameSurname.contains(" ") &&
                (nameSurname.indexOf(" ") < nameSurname.length() - 1) &&
                (nameSurname.indexOf(" ") > 0)){
            tvName.setText(nameSurname.substring(0, nameSurname.indexOf(" ")));
            tvSurname.setText(nameSurname.substring(nameSurname.indexOf(" ") + 1));
        }
        else{
            tvName.setText(nameSurname);
        }

        tvDateOfBirth.setText(dateOfBirth);
        tvPhoneNumber.setText(phoneNumber);
        // Shows the ID read in onCreateView, so userId must already be set.
        tvSubscriptionID.setText("ID " + userId);

        // Slots 1 to 3 each have their own preferences file, car1Information to car3Information,
        // and index i-1 maps a slot to the parallel arrays.
        for (int i = 1; i <= 3; i++){
            SharedPreferences carPreferences = requireContext().getSharedPreferences("car" + i + "Information", Context.MODE_PRIVATE);

            // Cleared on every call so repeated loads do not stack duplicate detail rows.
            carInfoContainersMassive[i-1].removeAllViews();

            // A slot counts as filled only if its file has a "marque" key; the other keys fall
            // back to their own names when missing.
            if (carPreferences.contains("marque")){
                marque = carPreferences.getString("marque", "marque");
                model = carPreferences.getString("model", "model");
                String carBrandAndModelText = marque + " " + model;
                numberPlate = carPreferences.getString("numberPlate", "numberPlate");
                productionYear = carPreferences.getString("productionYear", "productionYear");
                bodyType = carPreferences.getString("bodyType", "bodyType");
                saloon = carPreferences.getString("saloon", "saloon");
                color = carPreferences.getString("color", "color");

                // Marque "A" and model "B" show as "A B"; the delete dialog later quotes this
                // text.
                carMassive[i-1].setText(carBrandAndModelText);
                // All three views of the row share onClick, which maps any of them to the same
                // slot.
                carMassive[i-1].setOnClickListener(this);
                carBrandAndModel[i-1].setOnClickListener(this);
                carRowsMassive[i-1].setOnClickListener(this);
                carRowsMassive[i-1].setVisibility(View.VISIBLE);
                carInfoContainersMassive[i-1].setVisibility(View.VISIBLE);

                // Detail rows are built in code: four text rows, then a horizontal row holding a
                // label and a color swatch.
                LinearLayoutCompat carDetailColor = new LinearLayoutCompat(requireContext());
                final TextView numberPlateTextView = new TextView(requireContext());
                final TextView productionYearTextView = new TextView(requireContext());
                final TextView bodyTypeTextView = new TextView(requireContext());
                final TextView saloonTextView = new TextView(requireContext());
                final TextView colorTextView = new TextView(requireContext());
                final ImageButton colorImageView = new AppCompatImageButton(requireContext(), null);

                numberPlateTextView.setText(numberPlate);
                numberPlateTextView.setTextColor(getResources().getColor(R.color.grey, null));
                numberPlateTextView.setTypeface(regularTypeface);
                numberPlateTextView.setGravity(Gravity.START);
                // Padding is in pixels. Only the first row has top padding, so the block starts 20
                // px below its top and the rows are spaced by their 20 px bottom padding.
                numberPlateTextView.setPadding(20,20,0,20);

                productionYearTextView.setText(productionYear);
                productionYearTextView.setTextColor(getResources().getColor(R.color.grey, null));
                productionYearTextView.setTypeface(regularTypeface);
                productionYearTextView.setGravity(Gravity.START);
                productionYearTextView.setPadding(20,0,0,20);

                bodyTypeTextView.setText(bodyType);
                bodyTypeTextView.setTextColor(getResources().getColor(R.color.grey, null));
                bodyTypeTextView.setTypeface(regularTypeface);
                bodyTypeTextView.setGravity(Gravity.START);
                bodyTypeTextView.setPadding(20,0,0,20);

                saloonTextView.setText(saloon);
                saloonTextView.setTextColor(getResources().getColor(R.color.grey, null));
                saloonTextView.setTypeface(regularTypeface);
                saloonTextView.setGravity(Gravity.START);
                saloonTextView.setPadding(20,0,0,20);

                carDetailColor.setOrientation(LinearLayout.HORIZONTAL);
                carDetailColor.setGravity(Gravity.CENTER_VERTICAL);

                colorTextView.setText("rəngi");
                colorTextView.setTextColor(getResources().getColor(R.color.grey, null));
                colorTextView.setTypeface(regularTypeface);
                colorTextView.setGravity(Gravity.START);
                colorTextView.setPadding(20,0,0,20);

                // A 25 by 25 pixel swatch with a 25 px left margin sits beside the label.
                LinearLayout.LayoutParams colorLayoutParams = new LinearLayoutCompat.LayoutParams(25, 25);
                colorLayoutParams.setMargins(25, 0, 0, 5);
                colorImageView.setLayoutParams(colorLayoutParams);
                // Color.parseColor accepts forms such as "#RRGGBB" or a named color; any other
                // stored value, including the fallback "color", throws IllegalArgumentException.
                colorImageView.setBackgroundColor(Color.parseColor(color));

                carInfoContainersMassive[i-1].addView(numberPlateTextView);
                carInfoContainersMassive[i-1].addView(productionYearTextView);
                carInfoContainersMassive[i-1].addView(bodyTypeTextView);
                carInfoContainersMassive[i-1].addView(saloonTextView);
                carDetailColor.addView(colorTextView);
                carDetailColor.addView(colorImageView);
                carInfoContainersMassive[i-1].addView(carDetailColor);
            }
            else{
                // An empty slot hides both its row and its details panel.
                carRowsMassive[i-1].setVisibility(View.GONE);
                carDetails[i-1].setVisibility(View.GONE);
            }
        }

        // Only slot 3 decides the add button: with cars in slots 1 and 3 it is hidden, with cars
        // in slots 1 and 2 it stays visible.
        if (carRowsMassive[2].getVisibility() == View.VISIBLE){
            llAddCar.setVisibility(View.GONE);
        }
        else{
            llAddCar.setVisibility(View.VISIBLE);
        }

        // This one-shot read of users/<userId> rewrites the balance and requests the profile photo
        // URL. Each call to loadUserInformation reads it again.
        ValueEventListener profileListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // requireNonNull throws NullPointerException inside this callback when balance is
                // missing; a stored 12.5 is shown as "12.5 azn".
                balanceText = Objects.requireNonNull(snapshot.child("balance")
                        .getValue()).toString() + " azn";
                tvBalanceV.setText(balanceText);

                // The photo URL is requested only after the profile read returns, from storage
                // path users/<userId>/profilePhoto.jpg.
                Task<Uri> task = FirebaseConfig.storageRef.child("users")
                        .child(userId).child("profilePhoto.jpg").getDownloadUrl();
                // Inside this anonymous listener, `this` is the listener itself, so the fragment is
                // named: AuthTaskCallback receives the fragment plus the context passed into
                // loadUserInformation.
                AuthTaskCallback authTaskCallback = new AuthTaskCallback(MyProfileFragment.this, context);
                // The success listener runs on the main thread, so AuthTaskCallback can update
                // views directly.
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, authTaskCallback);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        // Started after the local views are filled, so preference data appears before the Firebase
        // answer arrives.
        FirebaseConfig.databaseRef.child("users").child(userId).addListenerForSingleValueEvent(profileListener);
    }

    /**
     * Expands or collapses one car's details panel inside its container, using the panel's tag
     * ("close" or "open") as the state. The tag must exist before the first tap, since
     * getTag().toString() fails on null. Any other tag value makes the call do nothing.
     */
    public void toggleCarLayout(ConstraintLayout carDetails, ConstraintLayout car, ConstraintLayout carWidthDetails){
        ConstraintSet set = new ConstraintSet();
        // Copies the container's current constraints so only the panel's vertical anchors change.
        set.clone(carWidthDetails);

        if (carDetails.getTag().toString().equals("close")){
            // Opening drops the bottom anchor and hangs the panel's top from the car row's bottom,
            // placing it directly under the row.
            set.clear(carDetails.getId(), ConstraintSet.BOTTOM);
            set.connect(carDetails.getId(), ConstraintSet.TOP, car.getId(), ConstraintSet.BOTTOM);

            // On open the tag flips at once, and the new constraints apply while the open
            // animation plays.
            carDetails.setTag("open");
            carDetails.startAnimation(AnimationUtils.loadAnimation(requireContext(),
                    R.anim.car_details_open));
            set.applyTo(carWidthDetails);
        }
        else if (carDetails.getTag().toString().equals("open")){
            // Closing plays the animation first and hands the constraint set and the three layouts
            // to CarLayoutRunnable 600 ms later; this path does not change the tag itself.
            new Handler().postDelayed(new CarLayoutRunnable(set, carDetails, car, carWidthDetails),
                    600);

            carDetails.startAnimation(AnimationUtils.loadAnimation(requireContext(),
                    R.anim.car_details_close));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_profile_page, container, false);

        cornerRadius = PhotoUtils.dpToPx(view.getContext(), 5f);

        // The default "userId" is the marker tested further down to choose between the two modes.
        userId = requireContext().getSharedPreferences("userInformation", Context.MODE_PRIVATE)
                .getString("userId", "userId");

        regularTypeface = ResourcesCompat.getFont(requireContext(), R.font.barlow_regular);
        Typeface lightTypeface = ResourcesCompat.getFont(requireContext(), R.font.barlow_light);

        ScrollView svMyProfile = view.findViewById(R.id.svMyProfile);
        ConstraintLayout clMyProfile = view.findViewById(R.id.clMyProfile);
        sivProfileCover = view.findViewById(R.id.sivMyProfileCover);
        clMyProfilePart1 = view.findViewById(R.id.clMyProfilePart1);
        ConstraintLayout clMyProfilePart2 =
                view.findViewById(R.id.clMyProfilePart2);
        exitButton = view.findViewById(R.id.bExit);
        TextView tvMyProfile = view.findViewById(R.id.tvMyProfile);
        tvEdit = view.findViewById(R.id.tvEdit);
        sivProfilePhoto = view.findViewById(R.id.sivProfilePhoto);
        tvName = view.findViewById(R.id.tvName);
        tvSurname = view.findViewById(R.id.tvSurname);
        etNameSurname = view.findViewById(R.id.etNameSurname);
        tvDateOfBirth = view.findViewById(R.id.tvDateOfBirth);
        tvPhoneNumber = view.findViewById(R.id.tvPhoneNumber);
        etPhoneNumber = view.findViewById(R.id.etPhoneNumber);
        tvSubscriptionID = view.findViewById(R.id.tvSubscriptionID);
        tvBalanceV = view.findViewById(R.id.tvBalanceV);
        tvAccounting = view.findViewById(R.id.tvAccounting);
        clAccountActivities = view.findViewById(R.id.clAccountActivities);
        rvAccountActivities = view.findViewById(R.id.rvAccountActivities);
        tvNotFound = view.findViewById(R.id.tvNotFound);
        clCar1WidthDetails = view.findViewById(R.id.clCar1WidthDetails);
        clCar1 = view.findViewById(R.id.clCar1);
        tvCar1 = view.findViewById(R.id.tvCar1);
        tvCar1A = view.findViewById(R.id.tvCar1A);
        clCar1Details = view.findViewById(R.id.clCar1Details);
        llCar1Details = view.findViewById(R.id.llCar1Details);
        tvEditCar1 = view.findViewById(R.id.tvEditCar1);
        tvDeleteCar1 = view.findViewById(R.id.tvDeleteCar1);
        clCar2WidthDetails = view.findViewById(R.id.clCar2WidthDetails);
        clCar2 = view.findViewById(R.id.clCar2);
        tvCar2 = view.findViewById(R.id.tvCar2);
        tvCar2A = view.findViewById(R.id.tvCar2A);
        clCar2Details = view.findViewById(R.id.clCar2Details);
        llCar2Details = view.findViewById(R.id.llCar2Details);
        tvEditCar2 = view.findViewById(R.id.tvEditCar2);
        tvDeleteCar2 = view.findViewById(R.id.tvDeleteCar2);
        clCar3WidthDetails = view.findViewById(R.id.clCar3WidthDetails);
        clCar3 = view.findViewById(R.id.clCar3);
        tvCar3 = view.findViewById(R.id.tvCar3);
        tvCar3A = view.findViewById(R.id.tvCar3A);
        clCar3Details = view.findViewById(R.id.clCar3Details);
        llCar3Details = view.findViewById(R.id.llCar3Details);
        tvEditCar3 = view.findViewById(R.id.tvEditCar3);
        tvDeleteCar3 = view.findViewById(R.id.tvDeleteCar3);
        llAddCar = view.findViewById(R.id.llAddCar);
        TextView addCarText = view.findViewById(R.id.tvAddCar);

        // Index 0 to 2 stands for slots 1 to 3, so loadUserInformation can loop instead of naming
        // each view; these arrays must exist before it runs.
        carRowsMassive = new ConstraintLayout[]{clCar1, clCar2,
                clCar3};
        carDetails = new ConstraintLayout[]{clCar1Details,
                clCar2Details, clCar3Details};
        carInfoContainersMassive = new LinearLayoutCompat[]{llCar1Details, llCar2Details,
                llCar3Details};
        carMassive = new TextView[]{tvCar1, tvCar2, tvCar3};
        carBrandAndModel = new TextView[]{tvCar1A, tvCar2A, tvCar3A};

        // The cover is a quarter of PhotoUtils.getScreenWidth() tall (a width of 1080 gives 270
        // px), with cornerRadius margins on every side.
        int coverHeight = PhotoUtils.getScreenWidth() / 4;
        ViewGroup.MarginLayoutParams coverParams = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, coverHeight);
        coverParams.setMargins(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        sivProfileCover.setLayoutParams(coverParams);

        // Fresh LayoutParams carry none of the XML constraints, so the cover's top is pinned to
        // the top of clMyProfilePart1 again.
        ConstraintSet set = new ConstraintSet();
        set.clone(clMyProfilePart1);
        set.connect(sivProfileCover.getId(), ConstraintSet.TOP, clMyProfilePart1.getId(), ConstraintSet.TOP);
        set.applyTo(clMyProfilePart1);

        if (!userId.equals("userId")){
            exitButton.setOnClickListener(this);
            tvEdit.setOnClickListener(this);
            etNameSurname.addTextChangedListener(new NameCaseWatcher(etNameSurname));
            etPhoneNumber.addTextChangedListener(new PhoneMaskWatcher(requireContext(), etPhoneNumber));
            tvAccounting.setOnClickListener(this);

            tvEditCar1.setOnClickListener(this);
            tvEditCar2.setOnClickListener(this);
            tvEditCar3.setOnClickListener(this);
            tvDeleteCar1.setOnClickListener(this);
            tvDeleteCar2.setOnClickListener(this);
            tvDeleteCar3.setOnClickListener(this);

            // Called only after every view and array above is assigned, because it writes to them.
            loadUserInformation(view.getContext());
            // The four launchers exist only for a signed-in user. In guest mode they stay null.
            // The second argument of PhotoResultListener tells the callbacks apart.
            cameraPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    new PhotoResultListener(this, 0));
            galleryPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    new PhotoResultListener(this, 1));
            cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new PhotoResultListener(this, 2));
            galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new PhotoResultListener(this, 3));
        }
        else{
            // Clearing the listeners leaves exit, edit, and the car edit and delete actions inert
            // in this mode.
            exitButton.setOnClickListener(null);
            tvEdit.setOnClickListener(null);

            tvEditCar1.setOnClickListener(null);
            tvEditCar2.setOnClickListener(null);
            tvEditCar3.setOnClickListener(null);
            tvDeleteCar1.setOnClickListener(null);
            tvDeleteCar2.setOnClickListener(null);
            tvDeleteCar3.setOnClickListener(null);

            View guestView = LayoutInflater.from(view.getContext()).inflate(R.layout.tag_question, null);

            TextView question = guestView.findViewById(R.id.tvQuestion);
            question.setText("Profilinizə baxmaq üçün");

            Button yesButton = guestView.findViewById(R.id.bYes);
            yesButton.setText("Qeydiyyatdan keçin");

            Button noButton = guestView.findViewById(R.id.bNo);
            noButton.setText("Daxil olun");

            Dialog guestDialog = new Dialog(view.getContext());
            guestDialog.getWindow().setBackgroundDrawableResource(R.color.transParent);
            guestDialog.setContentView(guestView);
            guestDialog.show();

            // Both buttons go to ProfileActionListener, told apart by codes 1 and 2.
            yesButton.setOnClickListener(new ProfileActionListener(this, 1));
            noButton.setOnClickListener(new ProfileActionListener(this, 2));
        }

        return view;
    }

    /**
     * Creates an empty .jpg in the app's external Pictures directory and records its path in
     * photoPath. createTempFile adds a random part after the "JPEG_<yyyyMMdd_HHmmss>_" prefix, so
     * two calls in the same second still get distinct files. If getExternalFilesDir returns null,
     * File.createTempFile uses the default temporary directory.
     */
    public final File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        photoPath = imageFile.getAbsolutePath();
        return imageFile;
    }

    /**
     * Asks to confirm deleting one car, quoting carNameLabel's text in the question; the yes
     * button hands carNumberLabel and the dialog to DeleteCarClickListener.
     */
    public void showDeleteCarDialog(TextView carNumberLabel, TextView carNameLabel){
        View questionView = LayoutInflater.from(requireContext()).inflate(R.layout.tag_question, null);

        String carName = "Siz " + carNameLabel.getText().toString() + " avtomobilinizi silmək istəyirsiniz?";
        TextView tvQuestion = questionView.findViewById(R.id.tvQuestion);
        tvQuestion.setText(carName);

        Button yesButton = questionView.findViewById(R.id.bYes);
        yesButton.setText("Bəli");

        Button noButton = questionView.findViewById(R.id.bNo);
        noButton.setText("Xeyr");

        Dialog questionDialog = new Dialog(requireContext());
        questionDialog.getWindow().setBackgroundDrawableResource(R.color.transParent);
        questionDialog.setContentView(questionView);
        questionDialog.show();

        yesButton.setOnClickListener(new DeleteCarClickListener(this, carNumberLabel, questionDialog));
        noButton.setOnClickListener(new DialogCloseClickListener(questionDialog, 13));
    }
}
