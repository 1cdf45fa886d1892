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
import androidx.fragment.app.e0_2;
import androidx.fragment.app.m0_2;
import androidx.fragment.app.o_2;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.galrovel.voyage.style.getti.R;

import app.input.PhoneMaskWatcher;
import app.tasks.PaymentListener;
import app.vehicle.DialogFactory;
import app.vehicle.FirebaseConfig;
import app.vehicle.PhotoUtils;
import v6.p_2;

public class SignInFragment extends o_2 implements View.OnClickListener {
    public ConstraintLayout signInLayout;
    public ShapeableImageView coverImage;
    public int margin;
    public EditText phoneInput;
    public EditText passwordInput;
    public TextView forgotPasswordText;
    public Button doneButton;
    public TextView registrationText;
    public String userId;
    public String nameSurname;
    public String dateOfBirth;
    public String phoneNumber;

    @Override
    public View K(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.sign_in_page, container, false);
        margin = PhotoUtils.dpToPx(view.getContext(), 5); //cover photo margins

        signInLayout = view.findViewById(R.id.clSignIn);
        coverImage = view.findViewById(R.id.sivSignInCover);

        if (a0().getWindow().getDecorView().getSystemUiVisibility() == View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                && PhotoUtils.getScreenHeight() > PhotoUtils.dpToPx(b0(), 647)) {
            signInLayout.setLayoutParams(new LinearLayoutCompat.a_2(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    PhotoUtils.getScreenHeight() - PhotoUtils.dpToPx(b0(), 72)));
        }
        else if (a0().getWindow().getDecorView().getSystemUiVisibility() != View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                && PhotoUtils.getScreenHeight() > PhotoUtils.dpToPx(b0(), 599)) {
            signInLayout.setLayoutParams(new LinearLayoutCompat.a_2(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    PhotoUtils.getScreenHeight() - PhotoUtils.dpToPx(b0(), 24)));
        }

        phoneInput = view.findViewById(R.id.etPhoneNumber);
        passwordInput = view.findViewById(R.id.etPassword);
        forgotPasswordText = view.findViewById(R.id.tvForgotMyPassword);
        doneButton = view.findViewById(R.id.bDone);
        registrationText = view.findViewById(R.id.tvRegistration);

        ConstraintLayout.a_2 coverParams = new ConstraintLayout.a_2(ViewGroup.LayoutParams.MATCH_PARENT,
                PhotoUtils.getScreenHeight() / 5);
        coverParams.setMargins(margin,margin,margin,margin);
        coverImage.setLayoutParams(coverParams);
        androidx.constraintlayout.widget.b_2 set = new androidx.constraintlayout.widget.b_2();
        set.d(signInLayout);
        // 3 = top side of both views
        set.e(coverImage.getId(), 3,
                signInLayout.getId(),3);
        set.a(signInLayout);

        forgotPasswordText.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        registrationText.setOnClickListener(this);
        PhoneMaskWatcher phoneMaskWatcher = new PhoneMaskWatcher(b0(), phoneInput);
        phoneInput.addTextChangedListener(phoneMaskWatcher);

        if (m != null && m.getString("phoneNumber") != null) {
            phoneInput.setText(m.getString("phoneNumber"));
            passwordInput.requestFocus();
        }

        return view;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvForgotMyPassword:
                passwordInput.setVisibility(View.GONE);
                forgotPasswordText.setVisibility(View.GONE);
                doneButton.setText("Davam et");
                break;

            case R.id.bDone:
                Dialog dialog = DialogFactory.createLoadingDialog(view.getContext());
                dialog.show();
                dialog.setCancelable(false);

                FirebaseConfig.databaseRef.d("users").b(new p_2() {
                    @Override
                    public void b(v6.a_2 snapshot) {
                        boolean isPasswordExists = false;
                        boolean isPhoneTrue = false;
                        for (v6.a_2 currentUser : snapshot.c())
                        {
                            v6.a_2 phoneNumber = currentUser.a("phoneNumber");
                            if (phoneNumber.b() && phoneNumber.e() != null) {
                                String givenPhoneNumber = phoneInput.getText().toString();

                                if (doneButton.getText().toString().equals("Tamamla")
                                        && phoneNumber.e().toString().equals(givenPhoneNumber)
                                        && SnapshotReader.getChildValue(currentUser, "password")
                                        .equals(passwordInput.getText().toString())) {

                                    isPhoneTrue = isPasswordExists = true;

                                    SharedPreferences userInformation = b0().getSharedPreferences("userInformation", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor userInformationEditor = userInformation.edit();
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

                                    String[][] carInfo = new String[3][22];
                                    if (currentUser.a("cars").b()) {
                                        int carIndex = 0;
                                        for (v6.a_2 currentCar : currentUser.a("cars").c()) {
                                            SharedPreferences carInformation = b0().getSharedPreferences("car"
                                                    + (carIndex + 1) + "Information", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor carEditor = carInformation.edit();

                                            SharedPreferences carSeats = b0().getSharedPreferences("car" + (carIndex + 1)
                                                    + "Seats", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor carSeatsEditor = carSeats.edit();

                                            for (v6.a_2 carComponent : currentCar.c()) {
                                                switch (carComponent.d()) {
                                                    case "seats":
                                                        for (v6.a_2 seat : carComponent.c())
                                                            carSeatsEditor.putString(seat.d(),
                                                                    e7.a_2.b(seat.a.h.getValue(), String.class));
                                                        break;
                                                    default:
                                                        for (int i = 0; i < FirebaseConfig.carFeatures.length; i++) {
                                                            if (carComponent.d()
                                                                    .equals(FirebaseConfig.carFeatures[i])) {
                                                                carInfo[carIndex][i] = carComponent.e().toString();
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
                                    j5.h_2 task = FirebaseMessaging.c().e();
                                    task.e(new PaymentListener(this, snapshot, view));
                                    break;
                                }
                                else if (doneButton.getText().toString().equals("Davam et")
                                        && phoneNumber.e().toString().equals(givenPhoneNumber)) {
                                    isPhoneTrue = true;
                                    userId = SnapshotReader.getChildValue(currentUser, "userId");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("userIdOfForgottenPassword", userId);
                                    bundle.putString("phoneNumberOfForgottenPassword", givenPhoneNumber);
                                    o_2 fragment = new ResignFragment();
                                    fragment.g0(bundle);
                                    e0_2 ft = u();
                                    m0_2 transaction = new androidx.fragment.app.b_2(ft);
                                    transaction.e(R.id.entry_layout, fragment);
                                    transaction.c();
                                    dialog.cancel();
                                    break;
                                }
                            }
                        }

                        if (doneButton.getText().toString().equals("Tamamla") && !isPasswordExists) {
                            Toast.makeText(b0(), "Telefon və ya şifrə yalnışdır", Toast.LENGTH_SHORT).show();
                            dialog.cancel();
                        } else if (!doneButton.getText().toString().equals("Tamamla") && !isPhoneTrue) {
                            Toast.makeText(b0(), "Bu telefona aid hesab mövcud deyil", Toast.LENGTH_SHORT).show();
                            dialog.cancel();
                        }
                    }

                    @Override
                    public void a(v6.b_2 e) {

                    }
                });
                break;

            case R.id.tvRegistration:
                e0_2 ft = u();
                m0_2 transaction = new androidx.fragment.app.b_2(ft);
                transaction.e(R.id.entry_layout, new SignUpFragment());
                transaction.c();
                break;
        }
    }
}
