package app.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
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
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.vehicle.DialogFactory;
import app.vehicle.FirebaseConfig;
import app.vehicle.PhotoUtils;

import phone.session.be;
import phone.session.kc;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.auth.FirebaseAuth;
import com.galrovel.voyage.style.getti.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import r6.r0_2;
import r6.w_2;
import r6.x_2;
import r6.y_2;

import t6.d0_2;

import v6.p_2;

public class ResignFragment extends Fragment implements View.OnClickListener {
    public String nameSurname;
    public String phoneNumber;
    public String address;
    public String userId;
    public String verificationId;
    public String note;
    public String dateOfBirth;
    public String price;
    public String registrationCode;
    public String status;

    public String car1Make;
    public String car1Model;
    public String car1Year;
    public String car1Color;
    public String car1Plate;
    public String car1Engine;
    public String car1Fuel;

    public boolean []futures;
    public String[] car1Seats;
    public String[] carDetails;

    public Uri profilePhotoUri;
    public Uri car1Image1Uri;
    public Uri car1Image2Uri;
    public Uri car1Image3Uri;
    public Uri car1Image4Uri;

    public TextView goInText;
    public EditText newPasswordField;
    public EditText newPasswordRepeatField;
    public EditText authField1;
    public EditText authField2;
    public EditText authField3;
    public EditText authField4;
    public EditText authField5;
    public EditText authField6;

    public Button doneButton;
    public Button okButton;

    public ShapeableImageView resignCover;
    public ShapeableImageView authenticationCover;

    public ConstraintLayout resignLayout;
    public ConstraintLayout authenticationLayout;

    public FirebaseAuth auth = FirebaseAuth.getInstance();
    public boolean isLoading = false;
    public Dialog progressDialog;

    public int margin;
    public static final int DEFAULT_INT = 0;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View resignView = layoutInflater.inflate(R.layout.resign_page, viewGroup, false);
        margin = PhotoUtils.dpToPx(resignView.getContext(), 5.0F);//margin for cover image
        progressDialog = DialogFactory.createLoadingDialog(resignView.getContext());
        progressDialog.setCancelable(false);

        resignLayout = resignView.findViewById(R.id.clResign);
        resignCover = resignView.findViewById(R.id.sivResignCover);

        if ((a0().getWindow().getDecorView().getSystemUiVisibility() == View.SYSTEM_UI_FLAG_LAYOUT_STABLE) && PhotoUtils.getScreenHeight() > PhotoUtils.dpToPx(b0(), 647.0F)) {
            resignLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(-1, PhotoUtils.getScreenHeight() - PhotoUtils.dpToPx(b0(), 72.0F)));
        } else if ((a0().getWindow().getDecorView().getSystemUiVisibility() != View.SYSTEM_UI_FLAG_LAYOUT_STABLE) && PhotoUtils.getScreenHeight() > PhotoUtils.dpToPx(b0(), 599.0F)) {
            resignLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(-1, PhotoUtils.getScreenHeight() - PhotoUtils.dpToPx(b0(), 24.0F)));
        }

        newPasswordField = resignView.findViewById(R.id.etNewPassword);
        newPasswordRepeatField = resignView.findViewById(R.id.etNewPasswordRepeat);

        doneButton = resignView.findViewById(R.id.bDone);
        goInText = resignView.findViewById(R.id.tvGoIn);

        doneButton.setOnClickListener(this);
        goInText.setOnClickListener(this);

        authenticationLayout = resignView.findViewById(R.id.clAuthentication);
        authenticationCover = resignView.findViewById(R.id.sivAuthenticationCover);

        if (PhotoUtils.getScreenHeight() > 1450) {
            authenticationLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(-1, PhotoUtils.getScreenHeight() - 50));
        } else {
            authenticationLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(-1, 1450));
        }

        authField1 = resignView.findViewById(R.id.etAuth1);
        authField2 = resignView.findViewById(R.id.etAuth2);
        authField3 = resignView.findViewById(R.id.etAuth3);
        authField4 = resignView.findViewById(R.id.etAuth4);
        authField5 = resignView.findViewById(R.id.etAuth5);
        authField6 = resignView.findViewById(R.id.etAuth6);

        okButton = resignView.findViewById(R.id.bOk);

        int height = PhotoUtils.getScreenHeight() / 5;
        ViewGroup.MarginLayoutParams resignParams = new ConstraintLayout.LayoutParams(-1, height);
        resignParams.setMargins(margin, margin, margin, margin);
        resignCover.setLayoutParams(resignParams);
        ConstraintSet resignSet = new ConstraintSet();
        resignSet.d(resignLayout);
        resignSet.e(resignCover.getId(), 3, resignLayout.getId(), 3);
        resignSet.a(resignLayout);

        int height1 = PhotoUtils.getScreenHeight() / 5;
        ViewGroup.MarginLayoutParams authParams = new ConstraintLayout.LayoutParams(-1, height1);
        authParams.setMargins(margin, margin, margin, margin);
        authenticationCover.setLayoutParams(authParams);
        ConstraintSet authSet = new ConstraintSet();
        authSet.d(authenticationLayout);
        authSet.e(authenticationCover.getId(), 3, authenticationLayout.getId(), 3);
        authSet.a(authenticationLayout);

        EditText[] authFields = new EditText[]{authField1, authField2, authField3, authField4, authField5, authField6};

        TextWatcher authFieldWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int startPosition, int iBeforename, int iAfterName) {

            }

            @Override
            public void onTextChanged(CharSequence s, int startPosition, int iBeforename, int iAfterName) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    for (int i = 0; i < 5; i++) {
                        if (authFields[i].getText().toString().length() == 0) {
                            for (int j = i; j < 5; j++) {
                                authFields[j].setText("");
                                authFields[i].requestFocus();
                            }
                            break;
                        } else if (authFields[i].getText().toString().length() == 1) {
                            authFields[i + 1].requestFocus();
                        }
                    }
                }
            }
        };

        for (int i = 0; i < 6; i++) {
            authFields[i].addTextChangedListener(authFieldWatcher);
        }

        okButton.setOnClickListener(this);

        if (this.m != null) {
            if (this.m.getStringArray("details") != null) {
                carDetails = this.m.getStringArray("details");
                nameSurname = carDetails[0];
                phoneNumber = carDetails[1];
                dateOfBirth = carDetails[2];

                car1Make = carDetails[3];
                car1Model = carDetails[4];
                car1Year = carDetails[5];
                car1Color = carDetails[6];
                car1Plate = carDetails[7];
                car1Engine = carDetails[8];
                car1Fuel = carDetails[9];

                price = "25.00";
                address = "";
                status = "";

                if (this.m.getBooleanArray("futures") != null) {
                    futures = this.m.getBooleanArray("futures");
                }
                if (this.m.getStringArray("seats") != null) {
                    car1Seats = this.m.getStringArray("seats");
                }

                FirebaseConfig.databaseRef.d("users").b(new p_2() {
                    @Override
                    public void b(v6.a_2 dataNode) {
                        List<Integer> ids = new ArrayList<>();
                        for (v6.a_2 child : dataNode.c()) {
                            String name = child.d();
                            if (child.b() && name != null) {
                                ids.add(Integer.parseInt(name));
                            }
                        }

                        // Pick a random user id that is not taken yet, zero-padded to 10 digits
                        boolean generated = false;
                        Random random = new Random();
                        int id = random.nextInt(2000000000) + 1;
                        for (int i = 1; i <= 2000000000; i++) {
                            if (ids.contains(id)) {
                                id = random.nextInt(2000000000) + 1;
                            } else {
                                userId = String.valueOf(id);
                                generated = true;
                                break;
                            }
                        }

                        if (generated && userId.length() < 10) {
                            StringBuilder sb = new StringBuilder();
                            for (int j = 1; j <= (10 - userId.length()); j++) {
                                sb.append("0");
                            }
                            userId = sb + userId;
                        }

                        if (m.getString("uriProfilePhoto") != null) {
                            profilePhotoUri = Uri.parse(m.getString("uriProfilePhoto"));
                        }
                        if (m.getString("uriCar1Image1") != null) {
                            car1Image1Uri = Uri.parse(m.getString("uriCar1Image1"));
                        }
                        if (m.getString("uriCar1Image2") != null) {
                            car1Image2Uri = Uri.parse(m.getString("uriCar1Image2"));
                        }
                        if (m.getString("uriCar1Image3") != null) {
                            car1Image3Uri = Uri.parse(m.getString("uriCar1Image3"));
                        }
                        if (m.getString("uriCar1Image4") != null) {
                            car1Image4Uri = Uri.parse(m.getString("uriCar1Image4"));
                        }
                    }

                    @Override
                    public void a(v6.b_2 databaseError) {

                    }
                });
            } else if (this.m.getString("userIdOfChangingPhoneNumber") != null) {
                progressDialog.show();
                userId = this.m.getString("userIdOfChangingPhoneNumber");
                nameSurname = this.m.getString("nameSurname");
                phoneNumber = this.m.getString("phoneNumber");
                sendVerificationCode(phoneNumber);
            } else if (this.m.getString("userIdOfForgottenPassword") != null) {
                userId = this.m.getString("userIdOfForgottenPassword");
                phoneNumber = this.m.getString("phoneNumberOfForgottenPassword");
            }
        }

        return resignView;
    }

    public final void sendVerificationCode(String phoneNumber) {
        FirebaseAuth firebaseAuth = this.auth;
        Objects.requireNonNull(firebaseAuth, "null reference");
        Long timeout = 90L;
        TimeUnit unit = TimeUnit.SECONDS;
        Long timeoutSeconds = unit.convert(timeout.longValue(), unit);
        FragmentActivity activity = a0();
        y_2 callbacks = phoneCallbacks;
        // Validate the phone auth options before starting the verification
        d.h_2.n(firebaseAuth, "FirebaseAuth instance cannot be null");
        d.h_2.n(timeoutSeconds, "You must specify an auto-retrieval timeout; please call #setTimeout()");
        d.h_2.n(callbacks, "You must specify callbacks on your PhoneAuthOptions. Please call #setCallbacks()");
        d.h_2.n(activity, "You must specify an Activity on your PhoneAuthOptions. Please call #setActivity()");
        Executor executor = j5.j_2.a;
        if (timeoutSeconds < 0L || timeoutSeconds > 120L) {
            throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
        }
        d.h_2.k(phoneNumber, "The given phoneNumber is empty. Please set a non-empty phone number with #setPhoneNumber()");
        d.h_2.g(true, "You cannot require sms validation without setting a multi-factor session.");
        d.h_2.g(true, "A phoneMultiFactorInfo must be set for second factor sign-in.");
        d.h_2.j(phoneNumber);
        long timeoutValue = timeoutSeconds;
        Objects.requireNonNull(activity, "null reference");
        if (!be.c(phoneNumber, callbacks, activity, executor)) {
            j5.h_2<d0_2> task = firebaseAuth.m.a(firebaseAuth, phoneNumber, activity, kc.a);
            r0_2 verificationListener = new r0_2(firebaseAuth, phoneNumber, timeoutValue, unit, callbacks, activity, executor, false);
            task.o(executor, verificationListener);
        }
    }

    public y_2 phoneCallbacks = new y_2() {
        @Override
        public void b(String s, x_2 forceResendingToken) {
            verificationId = s;

            Handler handler = new Handler();
            handler.postDelayed(this::isLoading, 6000L);
        }

        @Override
        public void c(w_2 phoneAuthCredential) {
            String verificationCode = phoneAuthCredential.i;
            if (verificationCode != null) {
                signInWithCode(verificationCode);
            }
        }

        @Override
        public void d(n6.d_2 e) {
            Toast.makeText(b0(), e.getMessage(), Toast.LENGTH_LONG).show();
        }

        private void isLoading() {
            isLoading = true;
        }
    };

    public final void signInWithCode(String code) {
        w_2 credential = w_2.z(verificationId, code);
        auth.c(credential)
                .o(j5.j_2.a, new VerificationResultListener(this));
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        Fragment fragment;
        String errorText = "";

        switch (view.getId()) {
            case R.id.bDone:
                progressDialog.show();
                String newPassword = newPasswordField.getText().toString();
                String newPasswordRepeat = newPasswordRepeatField.getText().toString();

                if (!newPassword.equals("") && !newPasswordRepeat.equals("")) {
                    if (newPassword.equals(newPasswordRepeat)) {
                        note = newPasswordRepeat;
                        sendVerificationCode(phoneNumber);
                    } else {
                        errorText = "Şifrə təkrarı doğru deyil";
                        Toast.makeText(b0(), errorText, Toast.LENGTH_SHORT).show();
                        progressDialog.cancel();
                    }
                } else {
                    if (newPassword.equals("")) {
                        errorText = "Yeni şifrəni daxil edin";
                    } else {
                        errorText = "Şifrə təkrarını daxil edin";
                    }
                    Toast.makeText(b0(), errorText, Toast.LENGTH_SHORT).show();
                    progressDialog.cancel();
                }
                break;

            case R.id.bOk:
                progressDialog.show();
                String verificationCode = authField1.getText().toString() +
                        authField2.getText().toString() +
                        authField3.getText().toString() +
                        authField4.getText().toString() +
                        authField5.getText().toString() +
                        authField6.getText().toString();
                if (verificationCode.length() == 6) {
                    signInWithCode(verificationCode);
                } else {
                    Toast.makeText(b0(), "Doğrulama kodunu daxil edin", Toast.LENGTH_SHORT).show();
                    progressDialog.cancel();
                }
                break;

            case R.id.tvGoIn:
                fragment = new SignInFragment();
                FragmentTransaction fragmentTransaction = new BackStackRecord(u());
                fragmentTransaction.e(R.id.entry_layout, fragment);
                fragmentTransaction.c();
                break;
        }
    }
}
