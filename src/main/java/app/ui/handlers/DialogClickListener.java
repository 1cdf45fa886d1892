/*
 * Handles clicks for dialogs and photo slots in the entry, sign-up, profile and add-car screens.
 * As in ActionClickListener, each constructor fixes a kind code and stores an owner plus one extra
 * object, either a Dialog or an image view, and onClick casts both back by that code. The dialog
 * kinds act and then cancel their dialog: they open the store listing, move to sign-in with the
 * typed number, or save profile edits both locally and to the Firebase database. The image kinds
 * clear a chosen photo and null the URI field that matches the view's id, and the sign-up and
 * add-car kinds then call the fragment's update method.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.account.SignInFragment;
import app.account.SignUpFragment;
import app.trips.MyProfileFragment;
import app.trips.PhoneNumberCheckListener;
import app.vehicle.DialogFactory;
import app.vehicle.FirebaseConfig;
import app.vehicle.PhotoUtils;

import com.google.android.material.imageview.ShapeableImageView;
import com.galrovel.voyage.style.getti.EntryActivity;
import com.galrovel.voyage.style.getti.R;

import addcar.AddCarFragment;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 5 follow constructor order, and the two SignUpFragment and two MyProfileFragment
     * overloads differ only by the type of their second argument.
     */
    public final int kind;
    public final Object target;
    /**
     * Holds the Dialog for kinds 0, 2 and 3, and the ShapeableImageView for kinds 1, 4 and 5.
     */
    public final Object argument;

    public DialogClickListener(EntryActivity activity, Dialog dialog) {
        this.kind = 0;
        this.target = activity;
        this.argument = dialog;
    }

    public DialogClickListener(SignUpFragment fragment, ShapeableImageView target) {
        this.kind = 1;
        this.target = fragment;
        this.argument = target;
    }

    public DialogClickListener(SignUpFragment fragment, Dialog dialog) {
        this.kind = 2;
        this.target = fragment;
        this.argument = dialog;
    }

    public DialogClickListener(MyProfileFragment fragment, Dialog dialog) {
        this.kind = 3;
        this.target = fragment;
        this.argument = dialog;
    }

    public DialogClickListener(MyProfileFragment fragment, ShapeableImageView imageView) {
        this.kind = 4;
        this.target = fragment;
        this.argument = imageView;
    }

    public DialogClickListener(AddCarFragment fragment, ShapeableImageView imageView) {
        this.kind = 5;
        this.target = fragment;
        this.argument = imageView;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                EntryActivity activity = (EntryActivity) target;
                Dialog dialog = (Dialog) argument;
                try {
                    // The market: scheme opens a store app if one is installed; without one,
                    // startActivity throws ActivityNotFoundException and the web listing URL is
                    // opened instead.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "market://details?id=com.galrovel.voyage.style.getti")
                    ));
                } catch (ActivityNotFoundException ignored) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=com.galrovel.voyage.style.getti")
                    ));
                }
                // Reached after either launch, so the dialog closes in both cases.
                dialog.cancel();
                return;
            }
            case 1: {
                SignUpFragment fragment = (SignUpFragment) target;
                ShapeableImageView imageView = (ShapeableImageView) argument;

                // Only the four car slots and the profile photo slot have fields here; any other
                // id still clears the image below but leaves every URI field unchanged.
                switch (imageView.getId()) {
                    case R.id.sivCarImage1: {
                        fragment.carImage1Uri = null;
                        break;
                    }
                    case R.id.sivCarImage2: {
                        fragment.carImage2Uri = null;
                        break;
                    }
                    case R.id.sivCarImage3: {
                        fragment.carImage3Uri = null;
                        break;
                    }
                    case R.id.sivCarImage4: {
                        fragment.carImage4Uri = null;
                        break;
                    }
                    case R.id.sivProfilePhoto: {
                        fragment.profilePhotoUri = null;
                        break;
                    }
                }

                // Resource id 0 leaves the view with no drawable, and the tag becomes the Integer
                // 0.
                imageView.setImageResource(0);
                imageView.setTag(0);
                fragment.updatePhotoCountColor(imageView.getContext());
                return;
            }
            case 2: {
                SignUpFragment fragment = (SignUpFragment) target;
                Dialog dialog = (Dialog) argument;
                Bundle bundle = new Bundle();
                SignInFragment signInFragment = new SignInFragment();
                // The number typed on the sign-up form is handed to SignInFragment under the
                // "phoneNumber" argument key.
                bundle.putString("phoneNumber", fragment.phoneNumberInput.getText().toString());
                signInFragment.setArguments(bundle);
                dialog.cancel();
                // SignUpFragment is put into entry_layout through the activity's support manager,
                // which is this fragment's parent manager, so replace swaps sign-up for sign-in in
                // the same container.
                FragmentManager fragmentManager = fragment.getParentFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.entry_layout, signInFragment);
                transaction.commit();
                return;
            }
            case 3: {
                MyProfileFragment fragment = (MyProfileFragment) this.target;
                Dialog dialog = (Dialog) this.argument;
                String nameSurname = "";
                String phoneNumber = "";
                // Counts the fields that pass; saving goes ahead only when both do.
                int acceptedFields = 0;

                // Only an empty name fails and turns its hint red; text made only of spaces counts
                // as filled.
                if (fragment.etNameSurname.getText().toString().equals("")) {
                    fragment.etNameSurname.setHintTextColor(fragment.getResources().getColor(R.color.red, null));
                } else {
                    nameSurname = fragment.etNameSurname.getText().toString();
                    ++acceptedFields;
                }
                // The phone field passes only when its current text colour is exactly the green
                // resource, and the text itself is not examined here. A failing field gets a red
                // hint and red text.
                if (fragment.etPhoneNumber.getCurrentTextColor() != fragment.getResources().getColor(R.color.green, null)) {
                    fragment.etPhoneNumber.setHintTextColor(fragment.getResources().getColor(R.color.red, null));
                    fragment.etPhoneNumber.setTextColor(fragment.getResources().getColor(R.color.red, null));
                } else {
                    phoneNumber = fragment.etPhoneNumber.getText().toString();
                    ++acceptedFields;
                }
                // When a field fails, nothing is saved, yet the dialog is still cancelled further
                // down.
                if (acceptedFields == 2) {
                    // Removing the photo click listener stops the profile photo from being changed
                    // once saving starts.
                    fragment.sivProfilePhoto.setOnClickListener(null);
                    if (fragment.photoUri != null) {
                        // The upload starts before the phone comparison, so it runs whichever
                        // branch follows.
                        PhotoUtils.uploadPhoto(fragment.requireContext(), "profilePhoto.jpg", fragment.photoUri, fragment.userId);
                    }

                    // The number is compared with the one the fragment already holds; an unchanged
                    // number lets the name be saved at once.
                    if (phoneNumber.equals(fragment.phoneNumber)) {
                        // The name goes both to the private "userInformation" preferences and to
                        // the users, userId, nameSurname path in the database.
                        SharedPreferences userPreferences = fragment.requireContext().getSharedPreferences("userInformation", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = userPreferences.edit();
                        editor.putString("nameSurname", nameSurname);
                        editor.apply();
                        FirebaseConfig.databaseRef.child("users").child(fragment.userId).child("nameSurname").setValue(nameSurname);

                        // Splits at the first space only when that space is neither the first nor
                        // the last character. "Ada Lovelace" gives "Ada" and "Lovelace", "Mary Ann
                        // Lee" gives "Mary" and "Ann Lee", and "Ada " stays whole in tvName.
                        if (nameSurname.contains(" ") && nameSurname.indexOf(" ") < nameSurname.length() - 1 && nameSurname.indexOf(" ") > 0) {
                            fragment.tvName.setText(nameSurname.substring(0, nameSurname.indexOf(" ")));
                            fragment.tvSurname.setText(nameSurname.substring(nameSurname.indexOf(" ") + 1));
                        } else {
                            fragment.tvName.setText(nameSurname);
                            fragment.tvSurname.setText("");
                        }

                        // Returns the form to display mode: the edit fields are hidden, the labels
                        // shown and the edit button text reset.
                        fragment.etNameSurname.setVisibility(View.GONE);
                        fragment.etPhoneNumber.setVisibility(View.GONE);
                        fragment.tvEdit.setText(R.string.edit);
                        fragment.tvName.setVisibility(View.VISIBLE);
                        fragment.tvSurname.setVisibility(View.VISIBLE);
                        fragment.tvPhoneNumber.setVisibility(View.VISIBLE);
                    } else {
                        // A changed phone number is checked against the stored users first
                        Dialog loadingDialog = DialogFactory.createLoadingDialog(fragment.requireContext());
                        // Not cancelable, so back presses and outside taps don't dismiss it while
                        // the users read is pending.
                        loadingDialog.setCancelable(false);
                        // A single-value listener fires once with the whole users node rather than
                        // staying subscribed.
                        FirebaseConfig.databaseRef.child("users").addListenerForSingleValueEvent(new PhoneNumberCheckListener(fragment, phoneNumber, loadingDialog, nameSurname));
                    }
                }
                dialog.cancel();
                return;
            }
            case 4: {
                MyProfileFragment fragment = (MyProfileFragment) this.target;
                ShapeableImageView imageView = (ShapeableImageView) this.argument;
                // Only sivProfilePhoto nulls photoUri; any other id just clears the image.
                switch (imageView.getId()) {
                    case R.id.sivProfilePhoto: {
                        fragment.photoUri = null;
                        break;
                    }
                }
                // No update call follows here, unlike the sign-up and add-car kinds.
                imageView.setImageResource(0);
                imageView.setTag(0);
                return;
            }
            // Only kind 5 reaches here, so the casts to AddCarFragment and ShapeableImageView
            // hold.
            default: {
                AddCarFragment fragment = (AddCarFragment) target;
                ShapeableImageView imageView = (ShapeableImageView) argument;
                switch (imageView.getId()) {
                    case R.id.sivCarImage1: {
                        fragment.imageUri1 = null;
                        break;
                    }
                    case R.id.sivCarImage2: {
                        fragment.imageUri2 = null;
                        break;
                    }
                    case R.id.sivCarImage3: {
                        fragment.imageUri3 = null;
                        break;
                    }
                    case R.id.sivCarImage4: {
                        fragment.imageUri4 = null;
                        break;
                    }
                }
                imageView.setImageResource(0);
                imageView.setTag(0);
                // Runs after both the URI field and the image have been cleared.
                fragment.updateImagesLabel();
            }
        }
    }
}
