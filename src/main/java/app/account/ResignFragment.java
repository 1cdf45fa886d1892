/*
 * Drives an account screen that collects a new password and a six-digit SMS code, then signs in by
 * phone through Firebase Auth. onCreateView sizes the layouts, wires the clicks and code fields,
 * and reads its arguments in one of three modes: a full sign-up (details array), a phone number
 * change or a forgotten password. Done checks the passwords and requests a code. OK, or automatic
 * retrieval, passes the code to signInWithCode, which needs the verificationId from onCodeSent and
 * reports to VerificationResultListener. The public fields hold collected data that UserDataSaver
 * and CallbackDispatcher read back later.
 */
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.vehicle.DialogFactory;
import app.vehicle.FirebaseConfig;
import app.vehicle.PhotoUtils;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.galrovel.voyage.style.getti.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class ResignFragment extends Fragment implements View.OnClickListener {
    public String nameSurname;
    public String phoneNumber;
    public String accounting;
    public String userId;
    /**
     * Set by onCodeSent; signInWithCode builds its credential from it, so a code can only be
     * checked after one was sent.
     */
    public String verificationId;
    public String password;
    public String dateOfBirth;
    public String price;
    public String cancelTime;
    public String point;

    public String car1Marque;
    public String car1Model;
    public String car1NumberPlate;
    public String car1ProductionYear;
    public String car1BodyType;
    public String car1Saloon;
    public String car1Color;

    /**
     * Car feature flags from the arguments; UserDataSaver reads indexes 0-12 when a car was
     * entered.
     */
    public boolean []futures;
    /**
     * Seat values from the arguments; index 0 is skipped when they are saved.
     */
    public String[] car1Seats;
    /**
     * Sign-up form values: index 0 is the name, 1 the phone, 2 the birth date and 3-9 the car
     * marque through colour; a null index 3 means no car.
     */
    public String[] details;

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

    /**
     * Shared by sendVerificationCode and signInWithCode, so both use the same Firebase Auth
     * instance.
     */
    public FirebaseAuth auth = FirebaseAuth.getInstance();
    /**
     * Becomes true six seconds after a code is sent.
     */
    public boolean isLoading = false;
    public Dialog progressDialog;

    /**
     * 5dp converted to pixels in onCreateView and applied on all four sides of both cover images.
     */
    public int margin;
    public static final int DEFAULT_INT = 0;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View resignView = layoutInflater.inflate(R.layout.resign_page, viewGroup, false);
        margin = PhotoUtils.dpToPx(resignView.getContext(), 5.0F);//margin for cover image
        progressDialog = DialogFactory.createLoadingDialog(resignView.getContext());
        // The dialog cannot be cancelled by the user, so it stays until one of the code paths
        // cancels it.
        progressDialog.setCancelable(false);

        resignLayout = resignView.findViewById(R.id.clResign);
        resignCover = resignView.findViewById(R.id.sivResignCover);

        // Stretches the sign-up layout to nearly the screen height. When the window's system UI
        // flags are exactly SYSTEM_UI_FLAG_LAYOUT_STABLE, screens taller than 647dp get height
        // minus 72dp. Otherwise, screens taller than 599dp get height minus 24dp. Shorter screens
        // keep the inflated layout params.
        if ((requireActivity().getWindow().getDecorView().getSystemUiVisibility() == View.SYSTEM_UI_FLAG_LAYOUT_STABLE) && PhotoUtils.getScreenHeight() > PhotoUtils.dpToPx(requireContext(), 647.0F)) {
            resignLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PhotoUtils.getScreenHeight() - PhotoUtils.dpToPx(requireContext(), 72.0F)));
        } else if ((requireActivity().getWindow().getDecorView().getSystemUiVisibility() != View.SYSTEM_UI_FLAG_LAYOUT_STABLE) && PhotoUtils.getScreenHeight() > PhotoUtils.dpToPx(requireContext(), 599.0F)) {
            resignLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PhotoUtils.getScreenHeight() - PhotoUtils.dpToPx(requireContext(), 24.0F)));
        }

        newPasswordField = resignView.findViewById(R.id.etNewPassword);
        newPasswordRepeatField = resignView.findViewById(R.id.etNewPasswordRepeat);

        doneButton = resignView.findViewById(R.id.bDone);
        goInText = resignView.findViewById(R.id.tvGoIn);

        doneButton.setOnClickListener(this);
        goInText.setOnClickListener(this);

        authenticationLayout = resignView.findViewById(R.id.clAuthentication);
        authenticationCover = resignView.findViewById(R.id.sivAuthenticationCover);

        // Raw pixels, not dp: a 2000 px screen gives 1950 px, while any screen of 1450 px or less
        // gets a fixed 1450 px.
        if (PhotoUtils.getScreenHeight() > 1450) {
            authenticationLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PhotoUtils.getScreenHeight() - 50));
        } else {
            authenticationLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1450));
        }

        authField1 = resignView.findViewById(R.id.etAuth1);
        authField2 = resignView.findViewById(R.id.etAuth2);
        authField3 = resignView.findViewById(R.id.etAuth3);
        authField4 = resignView.findViewById(R.id.etAuth4);
        authField5 = resignView.findViewById(R.id.etAuth5);
        authField6 = resignView.findViewById(R.id.etAuth6);

        okButton = resignView.findViewById(R.id.bOk);

        // Covers take a fifth of the screen height, e.g. 400 px on a 2000 px screen. The new
        // LayoutParams carry no constraints, so the ConstraintSet below re-anchors the cover's top
        // to its parent's top.
        int resignCoverHeight = PhotoUtils.getScreenHeight() / 5;
        ViewGroup.MarginLayoutParams resignParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resignCoverHeight);
        resignParams.setMargins(margin, margin, margin, margin);
        resignCover.setLayoutParams(resignParams);
        ConstraintSet resignSet = new ConstraintSet();
        resignSet.clone(resignLayout);
        resignSet.connect(resignCover.getId(), ConstraintSet.TOP, resignLayout.getId(), ConstraintSet.TOP);
        resignSet.applyTo(resignLayout);

        // The authentication cover gets the same fifth-of-screen sizing, margins and top
        // anchoring.
        int authCoverHeight = PhotoUtils.getScreenHeight() / 5;
        ViewGroup.MarginLayoutParams authParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, authCoverHeight);
        authParams.setMargins(margin, margin, margin, margin);
        authenticationCover.setLayoutParams(authParams);
        ConstraintSet authSet = new ConstraintSet();
        authSet.clone(authenticationLayout);
        authSet.connect(authenticationCover.getId(), ConstraintSet.TOP, authenticationLayout.getId(), ConstraintSet.TOP);
        authSet.applyTo(authenticationLayout);

        // Order matters: the watcher treats index i + 1 as the field that follows field i.
        EditText[] authFields = new EditText[]{authField1, authField2, authField3, authField4, authField5, authField6};

        TextWatcher authFieldWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Acts only when the edited field now holds one character, so the setText("")
                // calls below, which leave length 0, do not start the walk again. It scans fields
                // 0-4 and sends focus to the field after the filled run. Example: fields 0 and 1
                // are filled and a digit is typed into field 3. At i = 2 the field is empty, so
                // fields 2-4 are cleared, which drops the new digit, and field 2 takes focus. The
                // sixth field is never checked or cleared here.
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

        // Exactly one mode runs, chosen by which argument is present, checked in this order:
        // details, then userIdOfChangingPhoneNumber, then userIdOfForgottenPassword.
        if (getArguments() != null) {
            if (getArguments().getStringArray("details") != null) {
                details = getArguments().getStringArray("details");
                nameSurname = details[0];
                phoneNumber = details[1];
                dateOfBirth = details[2];

                car1Marque = details[3];
                car1Model = details[4];
                car1NumberPlate = details[5];
                car1ProductionYear = details[6];
                car1BodyType = details[7];
                car1Saloon = details[8];
                car1Color = details[9];

                // Fixed starting values for a new account, copied into the User record by
                // UserDataSaver.
                price = "25.00";
                accounting = "";
                point = "";

                if (getArguments().getBooleanArray("futures") != null) {
                    futures = getArguments().getBooleanArray("futures");
                }
                if (getArguments().getStringArray("seats") != null) {
                    car1Seats = getArguments().getStringArray("seats");
                }

                // Reads every existing user key once to choose an unused id; userId stays null
                // until this callback runs.
                FirebaseConfig.databaseRef.child("users").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataNode) {
                        List<Integer> ids = new ArrayList<>();
                        for (DataSnapshot child : dataNode.getChildren()) {
                            String name = child.getKey();
                            if (child.exists() && name != null) {
                                // Keys are parsed as numbers, so a stored zero-padded key such as
                                // 0000004821 matches the generated int 4821.
                                ids.add(Integer.parseInt(name));
                            }
                        }

                        // Pick a random user id that is not taken yet, zero-padded to 10 digits
                        boolean generated = false;
                        Random random = new Random();
                        // Candidates lie in 1..2,000,000,000, below Integer.MAX_VALUE, so the + 1
                        // cannot overflow. A taken id is replaced by a new random draw, and the
                        // loop stops at the first free one.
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

                        // Pads to ten characters: 4821 gets six zeros and becomes 0000004821,
                        // while a ten-digit id is left as it is.
                        if (generated && userId.length() < 10) {
                            StringBuilder sb = new StringBuilder();
                            for (int j = 1; j <= (10 - userId.length()); j++) {
                                sb.append("0");
                            }
                            userId = sb + userId;
                        }

                        // A missing photo argument leaves its Uri null, and UserDataSaver uploads
                        // only the non-null ones.
                        if (getArguments().getString("uriProfilePhoto") != null) {
                            profilePhotoUri = Uri.parse(getArguments().getString("uriProfilePhoto"));
                        }
                        if (getArguments().getString("uriCar1Image1") != null) {
                            car1Image1Uri = Uri.parse(getArguments().getString("uriCar1Image1"));
                        }
                        if (getArguments().getString("uriCar1Image2") != null) {
                            car1Image2Uri = Uri.parse(getArguments().getString("uriCar1Image2"));
                        }
                        if (getArguments().getString("uriCar1Image3") != null) {
                            car1Image3Uri = Uri.parse(getArguments().getString("uriCar1Image3"));
                        }
                        if (getArguments().getString("uriCar1Image4") != null) {
                            car1Image4Uri = Uri.parse(getArguments().getString("uriCar1Image4"));
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                        Toast.makeText(requireContext(), "Xəta baş verdi, yenidən cəhd edin", Toast.LENGTH_SHORT).show();
                        // Without the user list no id can be chosen, so Done is disabled to block
                        // the sign-up.
                        doneButton.setEnabled(false);
                    }
                });
            } else if (getArguments().getString("userIdOfChangingPhoneNumber") != null) {
                // A phone change skips the password form: the loading dialog is shown and a code
                // is requested right away for the given number.
                progressDialog.show();
                userId = getArguments().getString("userIdOfChangingPhoneNumber");
                nameSurname = getArguments().getString("nameSurname");
                phoneNumber = getArguments().getString("phoneNumber");
                sendVerificationCode(phoneNumber);
            } else if (getArguments().getString("userIdOfForgottenPassword") != null) {
                // A forgotten password only records the id and number here; the code is sent
                // later, when Done is pressed.
                userId = getArguments().getString("userIdOfForgottenPassword");
                phoneNumber = getArguments().getString("phoneNumberOfForgottenPassword");
            }
        }

        return resignView;
    }

    /**
     * Starts phone verification for the given number with a 90-second timeout, bound to the host
     * activity; progress arrives through phoneCallbacks.
     */
    public final void sendVerificationCode(String phoneNumber) {
        PhoneAuthProvider.verifyPhoneNumber(PhoneAuthOptions.newBuilder(auth).setPhoneNumber(phoneNumber).setTimeout(90L, TimeUnit.SECONDS).setActivity(requireActivity()).setCallbacks(phoneCallbacks).build());
    }

    /**
     * Created with the fragment, so it is already set when sendVerificationCode first runs from
     * onCreateView.
     */
    public PhoneAuthProvider.OnVerificationStateChangedCallbacks phoneCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            // Kept so that a code typed later can be matched in signInWithCode.
            verificationId = s;

            Handler handler = new Handler();
            // new Handler() binds to the current thread's looper; isLoading turns true six seconds
            // after the code is sent.
            handler.postDelayed(this::markLoading, 6000L);
        }

        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            // getSmsCode is null when verification finished without an SMS code, and then nothing
            // happens here.
            String verificationCode = phoneAuthCredential.getSmsCode();
            if (verificationCode != null) {
                signInWithCode(verificationCode);
            }
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            Toast.makeText(requireContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            // Closes the dialog opened by Done, OK or the phone-change mode.
            progressDialog.cancel();
        }

        private void markLoading() {
            isLoading = true;
        }
    };

    public final void signInWithCode(String code) {
        // Combines the stored verificationId with the code into a credential and signs in; the
        // outcome goes on the main thread to a VerificationResultListener that is given this
        // fragment.
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
        auth.signInWithCredential(credential)
                .addOnCompleteListener(TaskExecutors.MAIN_THREAD, new VerificationResultListener(this));
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        Fragment fragment;
        String errorText = "";

        switch (view.getId()) {
            case R.id.bDone:
                progressDialog.show();
                // Both fields must be non-empty and equal; a missing new password is reported
                // before a missing repeat.
                String newPassword = newPasswordField.getText().toString();
                String newPasswordRepeat = newPasswordRepeatField.getText().toString();

                if (!newPassword.equals("") && !newPasswordRepeat.equals("")) {
                    if (newPassword.equals(newPasswordRepeat)) {
                        // The accepted password is kept for UserDataSaver, and a code is sent to
                        // phoneNumber, which comes from whichever argument mode ran.
                        password = newPasswordRepeat;
                        sendVerificationCode(phoneNumber);
                    } else {
                        errorText = "Şifrə təkrarı doğru deyil";
                        Toast.makeText(requireContext(), errorText, Toast.LENGTH_SHORT).show();
                        progressDialog.cancel();
                    }
                } else {
                    if (newPassword.equals("")) {
                        errorText = "Yeni şifrəni daxil edin";
                    } else {
                        errorText = "Şifrə təkrarını daxil edin";
                    }
                    Toast.makeText(requireContext(), errorText, Toast.LENGTH_SHORT).show();
                    progressDialog.cancel();
                }
                break;

            case R.id.bOk:
                progressDialog.show();
                // The code is the six fields joined in order. Any length other than 6, e.g. 5
                // characters when one field is empty, shows a toast and closes the dialog instead
                // of signing in.
                String verificationCode = authField1.getText().toString() +
                        authField2.getText().toString() +
                        authField3.getText().toString() +
                        authField4.getText().toString() +
                        authField5.getText().toString() +
                        authField6.getText().toString();
                if (verificationCode.length() == 6) {
                    signInWithCode(verificationCode);
                } else {
                    Toast.makeText(requireContext(), "Doğrulama kodunu daxil edin", Toast.LENGTH_SHORT).show();
                    progressDialog.cancel();
                }
                break;

            case R.id.tvGoIn:
                fragment = new SignInFragment();
                FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
                // Puts SignInFragment in entry_layout in place of this fragment, without adding to
                // the back stack.
                fragmentTransaction.replace(R.id.entry_layout, fragment);
                fragmentTransaction.commit();
                break;
        }
    }
}
