package app.trips;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.galrovel.voyage.style.getti.EntryActivity;

import database.DataNode;
import database.DatabaseError;
import database.ValueListener;

/**
 * Checks whether any user entry already has the entered phone number. On a clash it shows a toast
 * and closes the dialog. Otherwise it opens the entry screen with the new number.
 */
public class PhoneNumberCheckListener implements ValueListener
{
    public final AccountFragment fragment;
    public final String phoneNumber;
    public final Dialog dialog;
    public final String nameSurname;

    public PhoneNumberCheckListener(AccountFragment fragment, String phoneNumber,
                                    Dialog dialog, String nameSurname)
    {
        this.fragment = fragment;
        this.phoneNumber = phoneNumber;
        this.dialog = dialog;
        this.nameSurname = nameSurname;
    }

    @Override
    public void onCancelled(@NonNull DatabaseError error) {}

    @Override
    public void onDataReceived(@NonNull DataNode snapshot)
    {
        boolean phoneNumberExist = false;
        for (DataNode ds : snapshot.children()) {
            DataNode userPhoneNumber = ds.child("phoneNumber");
            // This is an exact text match, so the same number written differently counts as free.
            // The user's own entry is checked too, so re-entering the current number is reported
            // as taken.
            if (userPhoneNumber.exists() && userPhoneNumber.value() != null &&
                    userPhoneNumber.value().toString().equals(phoneNumber)) {
                phoneNumberExist = true;
                break;
            }
        }
        if (phoneNumberExist) {
            Toast.makeText(fragment.b0(), "Daxil etdiyiniz telefon nömrəsinə aid başqa bir hesab mövcuddur",
                    Toast.LENGTH_LONG).show();
            // The dialog is closed only on a clash and stays open when the entry screen starts.
            dialog.cancel();
        } else {
            Intent entry = new Intent(fragment.b0(), EntryActivity.class);
            entry.putExtra("userIdOfChangingPhoneNumber", fragment.userId);
            entry.putExtra("nameSurname", nameSurname);
            entry.putExtra("phoneNumber", phoneNumber);
            fragment.b0().startActivity(entry);
        }
    }
}
