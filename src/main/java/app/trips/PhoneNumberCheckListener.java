/*
 * Checks a database snapshot of user records for a phone number before letting a profile change
 * its number. If any child's "phoneNumber" equals the given number as a string, a toast is shown
 * and the dialog is cancelled. Otherwise the dialog is cancelled and EntryActivity is started with
 * the fragment's user id, the name and the number as extras. A cancelled read also shows a toast
 * and cancels the dialog, and no further step runs.
 */
package app.trips;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.galrovel.voyage.style.getti.EntryActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class PhoneNumberCheckListener implements ValueEventListener
{
    public final MyProfileFragment fragment;
    public final String phoneNumber;
    public final Dialog dialog;
    public final String nameSurname;

    public PhoneNumberCheckListener(MyProfileFragment fragment, String phoneNumber,
                                    Dialog dialog, String nameSurname)
    {
        this.fragment = fragment;
        this.phoneNumber = phoneNumber;
        this.dialog = dialog;
        this.nameSurname = nameSurname;
    }

    @Override
    public void onCancelled(@NonNull DatabaseError error) {
        Toast.makeText(fragment.requireContext(), "Xəta baş verdi, yenidən cəhd edin", Toast.LENGTH_SHORT).show();
        dialog.cancel();
    }

    @Override
    public void onDataChange(@NonNull DataSnapshot snapshot)
    {
        boolean phoneNumberExist = false;
        // Each child is treated as one user record, and the loop stops at the first match. An
        // empty snapshot finds no match and goes on to the entry screen.
        for (DataSnapshot ds : snapshot.getChildren()) {
            DataSnapshot userPhoneNumber = ds.child("phoneNumber");
            // The value is compared through toString, so a number stored as a non-string type
            // still matches if its text form is identical.
            if (userPhoneNumber.exists() && userPhoneNumber.getValue() != null &&
                    userPhoneNumber.getValue().toString().equals(phoneNumber)) {
                phoneNumberExist = true;
                break;
            }
        }
        if (phoneNumberExist) {
            Toast.makeText(fragment.requireContext(), "Daxil etdiyiniz telefon nömrəsinə aid başqa bir hesab mövcuddur",
                    Toast.LENGTH_LONG).show();
            dialog.cancel();
        } else {
            // The loading dialog is closed before the entry screen starts, as on a clash.
            dialog.cancel();
            Intent entry = new Intent(fragment.requireContext(), EntryActivity.class);
            entry.putExtra("userIdOfChangingPhoneNumber", fragment.userId);
            entry.putExtra("nameSurname", nameSurname);
            entry.putExtra("phoneNumber", phoneNumber);
            fragment.requireContext().startActivity(entry);
        }
    }
}
