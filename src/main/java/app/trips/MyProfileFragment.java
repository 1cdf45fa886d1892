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

public class MyProfileFragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_STATE = 0;
    public FirebaseAuth auth = FirebaseAuth.getInstance();

    public Uri photoUri;
    public String userId;
    public String photoPath;
    public int cornerRadius;
    public Typeface regularTypeface;

    public ConstraintLayout clMyProfilePart1;
    public ConstraintLayout clAccountActivities;

    public Button b_exit;
    public TextView tvEdit;
    public TextView tvAccounting;
    public ShapeableImageView sivProfilePhoto;
    public ShapeableImageView sivProfileCover;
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
    public TextView[] carMassive;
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
    public LinearLayoutCompat[] carInfoContainersMassive;

    public androidx.constraintlayout.widget.ConstraintLayout clCar1Details;
    public androidx.constraintlayout.widget.ConstraintLayout clCar2Details;
    public androidx.constraintlayout.widget.ConstraintLayout clCar3Details;
    public androidx.constraintlayout.widget.ConstraintLayout clCar1;
    public androidx.constraintlayout.widget.ConstraintLayout clCar2;
    public androidx.constraintlayout.widget.ConstraintLayout clCar3;
    public androidx.constraintlayout.widget.ConstraintLayout clCar1WidthDetails;
    public androidx.constraintlayout.widget.ConstraintLayout clCar2WidthDetails;
    public androidx.constraintlayout.widget.ConstraintLayout clCar3WidthDetails;
    public androidx.constraintlayout.widget.ConstraintLayout[] carMassive2;
    public androidx.constraintlayout.widget.ConstraintLayout[] carDetails;

    public String marque;
    public String model;
    public String numberPlate;
    public String productionYear;
    public String bodyType;
    public String saloon;
    public String color;

    public ActivityResultLauncher<String[]> permissionLauncher;
    public ActivityResultLauncher<String[]> m_permissionLauncher;
    public ActivityResultLauncher<Intent> cameraLauncher;
    public ActivityResultLauncher<Intent> galleryLauncher;

    public void openCarDetails(TextView r_tvcar){
        Bundle x_bundle = new Bundle();
        AddCarFragment i_car = new AddCarFragment();

        // The bundle carries the text currently shown in the given label. AddCarFragment receives
        // it as "whichCar", along with the page to return to.
        x_bundle.putString("whichCar", r_tvcar.getText().toString());
        x_bundle.putString("previousPage", "MyProfilePage");
        i_car.setArguments(x_bundle);

        FragmentManager m_manager = getParentFragmentManager();
        FragmentTransaction m_transaction = m_manager.beginTransaction();
        m_transaction.replace(R.id.main_layout, i_car);
        m_transaction.commit();
    }

    @Override
    public void onClick(View r_view) {
        androidx.constraintlayout.widget.ConstraintLayout i_carDetails;
        androidx.constraintlayout.widget.ConstraintLayout i_car;
        androidx.constraintlayout.widget.ConstraintLayout i_carWidthDetails;

        int id = r_view.getId();
        switch (id){
            case R.id.sivProfilePhoto:
                // This remembers which image the upload dialog acts on. The delete button gets the
                // same view directly.
                sivPendingPhoto = sivProfilePhoto;

                View x_popupView = LayoutInflater.from(requireContext()).inflate(R.layout.upload_popup, null);
                AppCompatImageButton b_camera = x_popupView.findViewById(R.id.bCamera);
                AppCompatImageButton b_gallery = x_popupView.findViewById(R.id.bGallery);
                AppCompatImageButton b_delete = x_popupView.findViewById(R.id.bDelete);

                b_camera.setOnClickListener(new ProfileActionListener(this, 3));
                b_gallery.setOnClickListener(new ProfileActionListener(this, 4));
                b_delete.setOnClickListener(new DialogClickListener(this, sivPendingPhoto));

                Dialog i_popup = new Dialog(requireContext());
                i_popup.getWindow().setBackgroundDrawableResource(R.color.transParent);
                i_popup.setContentView(x_popupView);
                i_popup.show();
                break;

            case R.id.bExit: {
                View j_popupView = ViewInflater.inflate(r_view, R.layout.tag_question, null);

                TextView t_question = j_popupView.findViewById(R.id.tvQuestion);
                t_question.setText("Hesabdan çıxmaq istəyirsiniz?");

                Button b_yes = j_popupView.findViewById(R.id.bYes);
                b_yes.setText("Bəli");

                Button b_no = j_popupView.findViewById(R.id.bNo);
                b_no.setText("Xeyr");

                Dialog j_popup = new Dialog(r_view.getContext());
                j_popup.getWindow().setBackgroundDrawableResource(R.color.transParent);
                j_popup.setContentView(j_popupView);
                j_popup.show();

                b_yes.setOnClickListener(new ProfileActionListener(this, 0));
                b_no.setOnClickListener(new DialogCloseClickListener(j_popup, 11));
                break;
            }

            case R.id.tvAccounting:
                ValueEventListener z_accountListener = new TripListLoader(this);
                // Each tap reads users/<userId>/account once.
                FirebaseConfig.databaseRef.child("users").child(userId).child("account")
                        .addListenerForSingleValueEvent(z_accountListener);

                break;

            // The title, the label and the row of a car all toggle the same details panel.
            case R.id.tvCar1:
            case R.id.tvCar1A:
            case R.id.clCar1:
                i_carWidthDetails = clCar1WidthDetails;
                i_car = clCar1;
                i_carDetails = clCar1Details;

                toggleCarLayout(i_carDetails, i_car, i_carWidthDetails);
                break;
            case R.id.tvCar2:
            case R.id.tvCar2A:
            case R.id.clCar2:
                i_carWidthDetails = clCar2WidthDetails;
                i_car = clCar2;
                i_carDetails = clCar2Details;

                toggleCarLayout(i_carDetails, i_car, i_carWidthDetails);
                break;
            case R.id.tvCar3:
            case R.id.tvCar3A:
            case R.id.clCar3:
                i_carWidthDetails = clCar3WidthDetails;
                i_car = clCar3;
                i_carDetails = clCar3Details;

                toggleCarLayout(i_carDetails, i_car, i_carWidthDetails);
                break;

            case R.id.tvEdit:
                // tvEdit's own text is the mode flag. If it shows the approve string, a tap asks
                // for confirmation; otherwise the tap switches the name and phone fields to
                // editable inputs.
                if (tvEdit.getText().equals(r_view.getContext().getResources().getString(R.string.approve))){
                    View z_popupView = LayoutInflater.from(requireContext()).inflate(R.layout.tag_question, null);

                    TextView b_question = z_popupView.findViewById(R.id.tvQuestion);
                    b_question.setText("Siz profilinizdəki dəyişiklikləri təsdiqləyirsiniz?");

                    Button b_yes = z_popupView.findViewById(R.id.bYes);
                    b_yes.setText("Bəli");

                    Button b_no = z_popupView.findViewById(R.id.bNo);
                    b_no.setText("Xeyr");

                    Dialog b_popup = new Dialog(requireContext());
                    b_popup.getWindow().setBackgroundDrawableResource(R.color.transParent);
                    b_popup.setContentView(z_popupView);
                    b_popup.show();

                    b_yes.setOnClickListener(new DialogClickListener(this, b_popup));
                    b_no.setOnClickListener(new DialogCloseClickListener(b_popup, 12));
                }
                else{
                    // The profile photo becomes tappable only once edit mode is entered here.
                    sivProfilePhoto.setOnClickListener(this);
                    // This joins name and surname with one space, which is the shape the split in
                    // loadUserInformation expects when it reads the value back.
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
                // The outer case limits id to the three edit buttons, so i_tvCar is always set
                // before use.
                TextView i_tvCar = null;

                switch (id){
                    case R.id.tvEditCar1:
                        i_tvCar = tvCar1A;
                        break;
                    case R.id.tvEditCar2:
                        i_tvCar = tvCar2A;
                        break;
                    case R.id.tvEditCar3:
                        i_tvCar = tvCar3A;
                        break;
                }

                openCarDetails(i_tvCar);
                break;
            case R.id.tvDeleteCar1:
            case R.id.tvDeleteCar2:
            case R.id.tvDeleteCar3:
                // i_tvCAR goes to the delete listener, and i_tvcAR supplies the car name shown in
                // the question.
                TextView i_tvCAR = null;
                TextView i_tvcAR = null;

                switch (id){
                    case R.id.tvDeleteCar1:
                        i_tvCAR = tvCar1A;
                        i_tvcAR = tvCar1;
                        break;
                    case R.id.tvDeleteCar2:
                        i_tvCAR = tvCar2A;
                        i_tvcAR = tvCar2;
                        break;
                    case R.id.tvDeleteCar3:
                        i_tvCAR = tvCar3A;
                        i_tvcAR = tvCar3;
                        break;
                }
                showDeleteCarDialog(i_tvCAR, i_tvcAR);
                break;
        }
    }

    public void loadUserInformation(Context context) {
        SharedPreferences x_informationPreferences = requireContext()
                .getSharedPreferences("userInformation", Context.MODE_PRIVATE);
        nameSurname = x_informationPreferences.getString("nameSurname", "nameSurname");
        phoneNumber = x_informationPreferences.getString("phoneNumber", "phoneNumber");
        dateOfBirth = x_informationPreferences.getString("dateOfBirth", "dateOfBirth");

        // The name is split only when a space exists and is neither the first nor the last
        // character. "Ali Veli Can" gives name "Ali" and surname "Veli Can". " Ali" or "Ali "
        // stays whole in tvName, and tvSurname keeps whatever text it already had.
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
        tvSubscriptionID.setText("ID " + userId);

        // Slot i reads preferences "car<i>Information" and uses index i-1 in every car array, so
        // the arrays built in onCreateView must stay in slot order 1, 2, 3.
        for (int i = 1; i <= 3; i++){
            SharedPreferences q_carPreferences = requireContext().getSharedPreferences("car" + i + "Information", Context.MODE_PRIVATE);

            // Old rows are removed first so that calling this method again rebuilds the slot
            // instead of appending duplicate rows.
            carInfoContainersMassive[i-1].removeAllViews();

            // The presence of "marque" alone decides whether a slot is filled. The other keys fall
            // back to their own key names as text.
            if (q_carPreferences.contains("marque")){
                marque = q_carPreferences.getString("marque", "marque");
                model = q_carPreferences.getString("model", "model");
                String carBrandAndModelText = marque + " " + model;
                numberPlate = q_carPreferences.getString("numberPlate", "numberPlate");
                productionYear = q_carPreferences.getString("productionYear", "productionYear");
                bodyType = q_carPreferences.getString("bodyType", "bodyType");
                saloon = q_carPreferences.getString("saloon", "saloon");
                color = q_carPreferences.getString("color", "color");

                carMassive[i-1].setText(carBrandAndModelText);
                carMassive[i-1].setOnClickListener(this);
                carBrandAndModel[i-1].setOnClickListener(this);
                carMassive2[i-1].setOnClickListener(this);
                carMassive2[i-1].setVisibility(View.VISIBLE);
                carInfoContainersMassive[i-1].setVisibility(View.VISIBLE);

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
                // The first row has 20 px of top padding and the others have none, so the list
                // starts with a gap while the rows below sit 20 px apart through their bottom
                // padding.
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

                // The colour swatch is a fixed 25 by 25 px square, offset 25 px from the "rəngi"
                // label.
                LinearLayout.LayoutParams colorLayoutParams = new LinearLayoutCompat.LayoutParams(25, 25);
                colorLayoutParams.setMargins(25, 0, 0, 5);
                colorImageView.setLayoutParams(colorLayoutParams);
                // The stored colour must be a string Color.parseColor accepts, such as "#RRGGBB"
                // or a named colour. Anything else throws IllegalArgumentException and stops the
                // loop before the later slots are built.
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
                carMassive2[i-1].setVisibility(View.GONE);
                carDetails[i-1].setVisibility(View.GONE);
            }
        }

        // Only the third slot decides. A filled slot 3 hides the add-car row even if slot 1 or 2
        // is empty.
        if (carMassive2[2].getVisibility() == View.VISIBLE){
            llAddCar.setVisibility(View.GONE);
        }
        else{
            llAddCar.setVisibility(View.VISIBLE);
        }

        // This one-shot read of users/<userId> rewrites the balance and requests the profile photo
        // URL. Each call to loadUserInformation reads it again.
        ValueEventListener z_profileListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot r_snapshot) {
                // A missing "balance" child makes requireNonNull throw NullPointerException inside
                // the callback. A stored 12.5 is shown as "12.5 azn".
                balanceText = Objects.requireNonNull(r_snapshot.child("balance")
                        .getValue()).toString() + " azn";
                tvBalanceV.setText(balanceText);

                Task<Uri> task = FirebaseConfig.storageRef.child("users")
                        .child(userId).child("profilePhoto.jpg").getDownloadUrl();
                // Inside this anonymous listener, `this` is the listener itself, so the fragment is
                // named: AuthTaskCallback receives the fragment plus the context passed into
                // loadUserInformation.
                AuthTaskCallback authTaskCallback = new AuthTaskCallback(MyProfileFragment.this, context);
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, authTaskCallback);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        FirebaseConfig.databaseRef.child("users").child(userId).addListenerForSingleValueEvent(z_profileListener);
    }

    public void toggleCarLayout(ConstraintLayout carDetails, ConstraintLayout car, ConstraintLayout carWidthDetails){
        ConstraintSet set = new ConstraintSet();
        set.clone(carWidthDetails);

        // The tag on the details layout holds the state, either "close" or "open". Any other tag
        // makes this method do nothing, and a missing tag throws NullPointerException.
        if (carDetails.getTag().toString().equals("close")){
            // constraint sides: 3 = top, 4 = bottom
            set.clear(carDetails.getId(), 4);
            set.connect(carDetails.getId(), 3, car.getId(), 4);

            // The tag is flipped before the animation starts, so a second tap right away takes the
            // close branch.
            carDetails.setTag("open");
            carDetails.startAnimation(AnimationUtils.loadAnimation(requireContext(),
                    R.anim.car_details_open));
            set.applyTo(carWidthDetails);
        }
        else if (carDetails.getTag().toString().equals("open")){
            // When closing, the close animation starts at once and the constraint change waits 600
            // ms in CarLayoutRunnable. This branch does not change the tag itself.
            new Handler().postDelayed(new CarLayoutRunnable(set, carDetails, car, carWidthDetails),
                    600);

            carDetails.startAnimation(AnimationUtils.loadAnimation(requireContext(),
                    R.anim.car_details_close));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater r_inflater, ViewGroup r_container, Bundle savedInstanceState) {
        View x_view = r_inflater.inflate(R.layout.my_profile_page, r_container, false);

        cornerRadius = PhotoUtils.dpToPx(x_view.getContext(), 5f);

        // The default "userId" is the guest sentinel tested below. An id that really equals
        // "userId" would be treated as a guest.
        userId = requireContext().getSharedPreferences("userInformation", Context.MODE_PRIVATE)
                .getString("userId", "userId");

        regularTypeface = ResourcesCompat.getFont(requireContext(), R.font.barlow_regular);
        Typeface lightTypeface = ResourcesCompat.getFont(requireContext(), R.font.barlow_light);

        ScrollView svMyProfile = x_view.findViewById(R.id.svMyProfile);
        androidx.constraintlayout.widget.ConstraintLayout clMyProfile = x_view.findViewById(R.id.clMyProfile);
        sivProfileCover = x_view.findViewById(R.id.sivMyProfileCover);
        clMyProfilePart1 = x_view.findViewById(R.id.clMyProfilePart1);
        androidx.constraintlayout.widget.ConstraintLayout clMyProfilePart2 =
                x_view.findViewById(R.id.clMyProfilePart2);
        b_exit = x_view.findViewById(R.id.bExit);
        TextView tvMyProfile = x_view.findViewById(R.id.tvMyProfile);
        tvEdit = x_view.findViewById(R.id.tvEdit);
        sivProfilePhoto = x_view.findViewById(R.id.sivProfilePhoto);
        tvName = x_view.findViewById(R.id.tvName);
        tvSurname = x_view.findViewById(R.id.tvSurname);
        etNameSurname = x_view.findViewById(R.id.etNameSurname);
        tvDateOfBirth = x_view.findViewById(R.id.tvDateOfBirth);
        tvPhoneNumber = x_view.findViewById(R.id.tvPhoneNumber);
        etPhoneNumber = x_view.findViewById(R.id.etPhoneNumber);
        tvSubscriptionID = x_view.findViewById(R.id.tvSubscriptionID);
        tvBalanceV = x_view.findViewById(R.id.tvBalanceV);
        tvAccounting = x_view.findViewById(R.id.tvAccounting);
        clAccountActivities = x_view.findViewById(R.id.clAccountActivities);
        rvAccountActivities = x_view.findViewById(R.id.rvAccountActivities);
        tvNotFound = x_view.findViewById(R.id.tvNotFound);
        clCar1WidthDetails = x_view.findViewById(R.id.clCar1WidthDetails);
        clCar1 = x_view.findViewById(R.id.clCar1);
        tvCar1 = x_view.findViewById(R.id.tvCar1);
        tvCar1A = x_view.findViewById(R.id.tvCar1A);
        clCar1Details = x_view.findViewById(R.id.clCar1Details);
        llCar1Details = x_view.findViewById(R.id.llCar1Details);
        tvEditCar1 = x_view.findViewById(R.id.tvEditCar1);
        tvDeleteCar1 = x_view.findViewById(R.id.tvDeleteCar1);
        clCar2WidthDetails = x_view.findViewById(R.id.clCar2WidthDetails);
        clCar2 = x_view.findViewById(R.id.clCar2);
        tvCar2 = x_view.findViewById(R.id.tvCar2);
        tvCar2A = x_view.findViewById(R.id.tvCar2A);
        clCar2Details = x_view.findViewById(R.id.clCar2Details);
        llCar2Details = x_view.findViewById(R.id.llCar2Details);
        tvEditCar2 = x_view.findViewById(R.id.tvEditCar2);
        tvDeleteCar2 = x_view.findViewById(R.id.tvDeleteCar2);
        clCar3WidthDetails = x_view.findViewById(R.id.clCar3WidthDetails);
        clCar3 = x_view.findViewById(R.id.clCar3);
        tvCar3 = x_view.findViewById(R.id.tvCar3);
        tvCar3A = x_view.findViewById(R.id.tvCar3A);
        clCar3Details = x_view.findViewById(R.id.clCar3Details);
        llCar3Details = x_view.findViewById(R.id.llCar3Details);
        tvEditCar3 = x_view.findViewById(R.id.tvEditCar3);
        tvDeleteCar3 = x_view.findViewById(R.id.tvDeleteCar3);
        llAddCar = x_view.findViewById(R.id.llAddCar);
        TextView i_carAdd = x_view.findViewById(R.id.tvAddCar);

        carMassive2 = new androidx.constraintlayout.widget.ConstraintLayout[]{clCar1, clCar2,
                clCar3};
        carDetails = new androidx.constraintlayout.widget.ConstraintLayout[]{clCar1Details,
                clCar2Details, clCar3Details};
        carInfoContainersMassive = new LinearLayoutCompat[]{llCar1Details, llCar2Details,
                llCar3Details};
        carMassive = new TextView[]{tvCar1, tvCar2, tvCar3};
        carBrandAndModel = new TextView[]{tvCar1A, tvCar2A, tvCar3A};

        // The cover height is a quarter of the screen width, so a 1080 px wide screen gives 270
        // px. The margin on every side equals cornerRadius.
        int i_pictureYSize = PhotoUtils.getScreenWidth() / 4;
        ViewGroup.MarginLayoutParams r_MarginParams = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, i_pictureYSize);
        r_MarginParams.setMargins(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        sivProfileCover.setLayoutParams(r_MarginParams);

        // The cover gets new layout params above, and its top is then pinned to the top of
        // clMyProfilePart1 here.
        ConstraintSet set = new ConstraintSet();
        set.clone(clMyProfilePart1);
        // constraint side 3 = top
        set.connect(sivProfileCover.getId(), 3, clMyProfilePart1.getId(), 3);
        set.applyTo(clMyProfilePart1);

        // "userId" is the fallback from preferences and marks a guest. Only a real id wires the
        // edit, exit, accounting and car buttons and registers the result launchers.
        if (!userId.equals("userId")){
            b_exit.setOnClickListener(this);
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

            loadUserInformation(x_view.getContext());
            // The four launchers exist only for a signed-in user. In guest mode they stay null.
            // The second argument of PhotoResultListener tells the callbacks apart.
            permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    new PhotoResultListener(this, 0));
            m_permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    new PhotoResultListener(this, 1));
            cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new PhotoResultListener(this, 2));
            galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new PhotoResultListener(this, 3));
        }
        else{
            b_exit.setOnClickListener(null);
            tvEdit.setOnClickListener(null);

            tvEditCar1.setOnClickListener(null);
            tvEditCar2.setOnClickListener(null);
            tvEditCar3.setOnClickListener(null);
            tvDeleteCar1.setOnClickListener(null);
            tvDeleteCar2.setOnClickListener(null);
            tvDeleteCar3.setOnClickListener(null);

            View z_popupView = LayoutInflater.from(x_view.getContext()).inflate(R.layout.tag_question, null);

            TextView t_question = z_popupView.findViewById(R.id.tvQuestion);
            t_question.setText("Profilinizə baxmaq üçün");

            Button b_yes = z_popupView.findViewById(R.id.bYes);
            b_yes.setText("Qeydiyyatdan keçin");

            Button b_no = z_popupView.findViewById(R.id.bNo);
            b_no.setText("Daxil olun");

            Dialog r_popup = new Dialog(x_view.getContext());
            r_popup.getWindow().setBackgroundDrawableResource(R.color.transParent);
            r_popup.setContentView(z_popupView);
            r_popup.show();

            b_yes.setOnClickListener(new ProfileActionListener(this, 1));
            b_no.setOnClickListener(new ProfileActionListener(this, 2));
        }

        return x_view;
    }

    /**
     * This creates a uniquely named JPEG in the app's external Pictures directory and records its
     * absolute path in photoPath.
     */
    public final File createImageFile() throws IOException {
        String i_timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // The prefix is "JPEG_" + yyyyMMdd_HHmmss + "_". createTempFile appends random digits
        // before ".jpg", so two calls in the same second still get distinct files.
        String i_imageFileName = "JPEG_" + i_timeStamp + "_";
        File i_storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        // If getExternalFilesDir returns null, createTempFile falls back to the system temporary
        // directory.
        File i_imageFile = File.createTempFile(i_imageFileName, ".jpg", i_storageDir);
        photoPath = i_imageFile.getAbsolutePath();
        return i_imageFile;
    }

    /**
     * This asks before deleting a car. Both labels must come from the same slot.
     */
    public void showDeleteCarDialog(TextView i_tvCAR, TextView i_tvcAR){
        View e_popupView = LayoutInflater.from(requireContext()).inflate(R.layout.tag_question, null);

        // The question embeds the text of the first-column label, which loadUserInformation fills
        // with "marque model".
        String carName = "Siz " + i_tvcAR.getText().toString() + " avtomobilinizi silmək istəyirsiniz?";
        TextView tvQuestion = e_popupView.findViewById(R.id.tvQuestion);
        tvQuestion.setText(carName);

        Button b_yes = e_popupView.findViewById(R.id.bYes);
        b_yes.setText("Bəli");

        Button b_no = e_popupView.findViewById(R.id.bNo);
        b_no.setText("Xeyr");

        Dialog d_popup = new Dialog(requireContext());
        d_popup.getWindow().setBackgroundDrawableResource(R.color.transParent);
        d_popup.setContentView(e_popupView);
        d_popup.show();

        // Only the yes button acts on the car. No just closes the dialog.
        b_yes.setOnClickListener(new ReservationListener(this, i_tvCAR, d_popup));
        b_no.setOnClickListener(new DialogCloseClickListener(d_popup, 13));
    }
}
