/*
 * Builds the sign-in screen, where the user enters a phone number and password, and also serves
 * the forgot-password path. The done button's text acts as the mode: a tap on the forgot-password
 * link hides the password field and relabels the button, after which a lookup by phone alone moves
 * on to ResignFragment. In sign-in mode a single read of the users matching the phone checks the
 * password, replaces the locally stored profile and cars with the server copies, and then hands
 * off to SignInTokenListener once the messaging token arrives. The registration link swaps in
 * SignUpFragment in the same container.
 */
package app.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.Task;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.galrovel.voyage.style.getti.R;

import app.input.PhoneMaskWatcher;
import app.tasks.SignInTokenListener;
import app.vehicle.DialogFactory;
import app.vehicle.FirebaseConfig;
import app.vehicle.PhotoUtils;

public class SignInFragment extends Fragment implements View.OnClickListener {
    public ConstraintLayout signInLayout;
    public ShapeableImageView coverImage;
    /**
     * Margin in pixels around the cover image, set from 5 dp when the view is created.
     */
    public int margin;
    public EditText phoneInput;
    public EditText passwordInput;
    public TextView forgotPasswordText;
    public Button doneButton;
    public TextView registrationText;
    /**
     * Profile values copied from the matched user record; userId is also set on the
     * forgot-password path.
     */
    public String userId;
    public String nameSurname;
    public String dateOfBirth;
    public String phoneNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.sign_in_page, container, false);
        margin = PhotoUtils.dpToPx(view.getContext(), 5); //cover photo margins

        signInLayout = view.findViewById(R.id.clSignIn);
        coverImage = view.findViewById(R.id.sivSignInCover);

        // Stretches the form to nearly the full screen height on tall screens. When the window's
        // UI flags are exactly SYSTEM_UI_FLAG_LAYOUT_STABLE and the screen exceeds 647 dp, the
        // layout gets the screen height minus 72 dp; otherwise, above 599 dp it gets the screen
        // height minus 24 dp, and smaller screens keep the size from the layout file. For example,
        // a 2000 px screen on which 72 dp is 198 px gives a 1802 px layout.
        if (requireActivity().getWindow().getDecorView().getSystemUiVisibility() == View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                && PhotoUtils.getScreenHeight() > PhotoUtils.dpToPx(requireContext(), 647)) {
            signInLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    PhotoUtils.getScreenHeight() - PhotoUtils.dpToPx(requireContext(), 72)));
        }
        else if (requireActivity().getWindow().getDecorView().getSystemUiVisibility() != View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                && PhotoUtils.getScreenHeight() > PhotoUtils.dpToPx(requireContext(), 599)) {
            signInLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    PhotoUtils.getScreenHeight() - PhotoUtils.dpToPx(requireContext(), 24)));
        }

        phoneInput = view.findViewById(R.id.etPhoneNumber);
        passwordInput = view.findViewById(R.id.etPassword);
        forgotPasswordText = view.findViewById(R.id.tvForgotMyPassword);
        doneButton = view.findViewById(R.id.bDone);
        registrationText = view.findViewById(R.id.tvRegistration);

        // The cover takes a fifth of the screen height, for example 400 px on a 2000 px screen,
        // and the full width less the margins.
        ConstraintLayout.LayoutParams coverParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                PhotoUtils.getScreenHeight() / 5);
        coverParams.setMargins(margin,margin,margin,margin);
        coverImage.setLayoutParams(coverParams);
        // Fresh layout params carry no constraints, so the cover's top is attached again to the
        // parent's top through a cloned ConstraintSet.
        ConstraintSet set = new ConstraintSet();
        set.clone(signInLayout);
        set.connect(coverImage.getId(), ConstraintSet.TOP,
                signInLayout.getId(),ConstraintSet.TOP);
        set.applyTo(signInLayout);

        forgotPasswordText.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        registrationText.setOnClickListener(this);
        // The query below uses the field's text as it stands after this watcher has run, so that
        // text must match the stored phoneNumber character for character.
        PhoneMaskWatcher phoneMaskWatcher = new PhoneMaskWatcher(requireContext(), phoneInput);
        phoneInput.addTextChangedListener(phoneMaskWatcher);

        // A phone number passed in the arguments is filled in and focus moves to the password
        // field, so only the password is left to type.
        if (getArguments() != null && getArguments().getString("phoneNumber") != null) {
            phoneInput.setText(getArguments().getString("phoneNumber"));
            passwordInput.requestFocus();
        }

        return view;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Switches to forgot-password mode: the password field and the link disappear, and the
            // relabelled button makes the next done tap look up the phone only.
            case R.id.tvForgotMyPassword:
                passwordInput.setVisibility(View.GONE);
                forgotPasswordText.setVisibility(View.GONE);
                doneButton.setText("Davam et");
                break;

            case R.id.bDone:
                // A loading dialog the user cannot dismiss blocks the form during the lookup.
                // Every failure below cancels it, the forgot-password path cancels it after
                // switching screens, and a successful sign-in leaves it open here.
                Dialog dialog = DialogFactory.createLoadingDialog(view.getContext());
                dialog.show();
                dialog.setCancelable(false);

                // Reads once, not continuously, the users whose phoneNumber child equals the typed
                // text exactly; an empty field simply finds no match.
                FirebaseConfig.databaseRef.child("users").orderByChild("phoneNumber").equalTo(phoneInput.getText().toString()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // Track whether any record matched, so the checks after the loop can pick
                        // the error for the current mode.
                        boolean isPasswordExists = false;
                        boolean isPhoneTrue = false;
                        for (DataSnapshot currentUser : snapshot.getChildren())
                        {
                            DataSnapshot phoneNode = currentUser.child("phoneNumber");
                            if (phoneNode.exists() && phoneNode.getValue() != null) {
                                String givenPhoneNumber = phoneInput.getText().toString();

                                // Sign-in needs three things: the button must read "Tamamla", the
                                // record's phone must equal the input, and its password child must
                                // equal the typed password.
                                if (doneButton.getText().toString().equals("Tamamla")
                                        && phoneNode.getValue().toString().equals(givenPhoneNumber)
                                        && SnapshotReader.getChildValue(currentUser, "password")
                                        .equals(passwordInput.getText().toString())) {

                                    isPhoneTrue = isPasswordExists = true;

                                    SharedPreferences userInformation = requireContext().getSharedPreferences("userInformation", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor userInformationEditor = userInformation.edit();
                                    // Clearing before the puts drops values a previous account
                                    // left behind; the edits land together on apply.
                                    userInformationEditor.clear(); //if user was already signed in before then data will be deleted

                                    nameSurname = SnapshotReader.getChildValue(currentUser, "nameSurname");
                                    dateOfBirth = SnapshotReader.getChildValue(currentUser, "dateOfBirth");
                                    SignInFragment.this.phoneNumber = SnapshotReader.getChildValue(currentUser, "phoneNumber");
                                    userId = SnapshotReader.getChildValue(currentUser, "userId");

                                    userInformationEditor.putString("nameSurname", nameSurname);
                                    userInformationEditor.putString("dateOfBirth", dateOfBirth);
                                    userInformationEditor.putString("phoneNumber", SignInFragment.this.phoneNumber);
                                    userInformationEditor.putString("userId", userId);
                                    userInformationEditor.apply();

                                    // The row is the car's position among the user's cars, and the
                                    // column is the feature's index in FirebaseConfig.carFeatures.
                                    String[][] carInfo = new String[3][22];
                                    if (currentUser.child("cars").exists()) {
                                        int carIndex = 0;
                                        for (DataSnapshot currentCar : currentUser.child("cars").getChildren()) {
                                            // Each car gets its own pair of preference files by
                                            // position: the first car writes car1Information and
                                            // car1Seats, and the second writes car2Information and
                                            // car2Seats.
                                            SharedPreferences carInformation = requireContext().getSharedPreferences("car"
                                                    + (carIndex + 1) + "Information", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor carEditor = carInformation.edit();

                                            SharedPreferences carSeats = requireContext().getSharedPreferences("car" + (carIndex + 1)
                                                    + "Seats", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor carSeatsEditor = carSeats.edit();

                                            for (DataSnapshot carComponent : currentCar.getChildren()) {
                                                // Seat entries are copied key by key as strings; any
                                                // other child is stored only when its key is one of
                                                // the known feature names.
                                                switch (carComponent.getKey()) {
                                                    case "seats":
                                                        for (DataSnapshot seat : carComponent.getChildren())
                                                            carSeatsEditor.putString(seat.getKey(),
                                                                    seat.getValue(String.class));
                                                        break;
                                                    default:
                                                        // Stops at the first feature name equal to the key;
                                                        // keys that match no name are skipped.
                                                        for (int i = 0; i < FirebaseConfig.carFeatures.length; i++) {
                                                            if (carComponent.getKey()
                                                                    .equals(FirebaseConfig.carFeatures[i])) {
                                                                carInfo[carIndex][i] = carComponent.getValue().toString();
                                                                // the first seven features are text values, the rest are flags
                                                                if (i < 7)
                                                                    carEditor.putString(FirebaseConfig.carFeatures[i],
                                                                            carInfo[carIndex][i]);
                                                                else
                                                                    carEditor.putBoolean(FirebaseConfig.carFeatures[i],
                                                                            carInfo[carIndex][i].equals("true"));
                                                                break;
                                                            }
                                                        }
                                                        break;
                                                }
                                            }
                                            carEditor.apply();
                                            carSeatsEditor.apply();
                                            carIndex++;
                                        }
                                    }
                                    // The messaging token is fetched asynchronously, and
                                    // SignInTokenListener finishes the sign-in with the query
                                    // snapshot and the clicked view; nothing here waits for it.
                                    Task<String> task = FirebaseMessaging.getInstance().getToken();
                                    task.addOnSuccessListener(new SignInTokenListener(SignInFragment.this, snapshot, view));
                                    // Leaves the loop after the first matching record, so a later
                                    // record with the same phone is not read.
                                    break;
                                }
                                else if (doneButton.getText().toString().equals("Davam et")
                                        && phoneNode.getValue().toString().equals(givenPhoneNumber)) {
                                    isPhoneTrue = true;
                                    userId = SnapshotReader.getChildValue(currentUser, "userId");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("userIdOfForgottenPassword", userId);
                                    bundle.putString("phoneNumberOfForgottenPassword", givenPhoneNumber);
                                    Fragment fragment = new ResignFragment();
                                    fragment.setArguments(bundle);
                                    FragmentManager manager = getParentFragmentManager();
                                    FragmentTransaction transaction = manager.beginTransaction();
                                    // Replaces whatever fragment is in entry_layout, so this
                                    // screen is gone once the transaction commits.
                                    transaction.replace(R.id.entry_layout, fragment);
                                    transaction.commit();
                                    dialog.cancel();
                                    break;
                                }
                            }
                        }

                        // Checked after the loop: in sign-in mode, no password match shows one
                        // error toast; in the other mode, no phone match shows another. After a
                        // match neither runs.
                        if (doneButton.getText().toString().equals("Tamamla") && !isPasswordExists) {
                            Toast.makeText(requireContext(), "Telefon və ya şifrə yalnışdır", Toast.LENGTH_SHORT).show();
                            dialog.cancel();
                        } else if (!doneButton.getText().toString().equals("Tamamla") && !isPhoneTrue) {
                            Toast.makeText(requireContext(), "Bu telefona aid hesab mövcud deyil", Toast.LENGTH_SHORT).show();
                            dialog.cancel();
                        }
                    }

                    // A failed or denied read shows an error toast and closes the loading dialog.
                    @Override
                    public void onCancelled(DatabaseError e) {

                        Toast.makeText(requireContext(), "Xəta baş verdi, yenidən cəhd edin", Toast.LENGTH_SHORT).show();
                        dialog.cancel();
                    }
                });
                break;

            // Opens registration in the same container, replacing this fragment.
            case R.id.tvRegistration:
                FragmentManager manager = getParentFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.entry_layout, new SignUpFragment());
                transaction.commit();
                break;
        }
    }
}
