/*
 * Handles completion of a sign-in task for ResignFragment and chooses the next step from the
 * fragment's arguments. A phone-number change writes the name and phone to the user's database
 * node and to shared preferences, then opens MainActivity. A forgotten password hands a one-time
 * read of the user node to UserProfileLoader. A registration with "details" pushes a
 * server-timestamp node and continues in AuthTaskCallback. Failures show a toast and close the
 * progress dialog.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import app.vehicle.FirebaseConfig;

import com.galrovel.voyage.style.getti.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;

public final class VerificationResultListener implements OnCompleteListener<AuthResult> {
    public final ResignFragment owner;

    @Override public final void onComplete(Task<AuthResult> task) {
        if(task.isSuccessful()) {
            owner.isLoading=true;
            Bundle arguments=owner.getArguments();
            if(arguments!=null) {
                // When both user-id keys are present, the phone-number branch wins, and "details"
                // is checked only when neither key is present.
                if(arguments.getString("userIdOfChangingPhoneNumber")!=null || arguments.getString("userIdOfForgottenPassword")!=null) {
                    if(arguments!=null) {
                        if(arguments.getString("userIdOfChangingPhoneNumber")!=null) {
                            DatabaseReference ref=FirebaseConfig.databaseRef.child("users").child(owner.userId);
                            ref.child("nameSurname").setValue(owner.nameSurname);
                            ref.child("phoneNumber").setValue(owner.phoneNumber);
                            // The "userInformation" preferences receive the same two values just
                            // written to the database.
                            SharedPreferences.Editor edit=owner.requireActivity().getSharedPreferences("userInformation",Context.MODE_PRIVATE).edit();
                            edit.putString("nameSurname",owner.nameSurname);
                            edit.putString("phoneNumber",owner.phoneNumber);
                            edit.apply();
                            Intent intent=new Intent(owner.getContext(),MainActivity.class);
                            intent.putExtra("nameSurname",owner.nameSurname);
                            intent.putExtra("phoneNumber",owner.phoneNumber);
                            owner.startActivity(intent);
                            Toast.makeText(owner.requireActivity(),"Uğurla ad, soyad, telefon nömrəniz və profil şəklini dəyişdiniz",Toast.LENGTH_LONG).show();
                            owner.progressDialog.cancel();
                        } else if(arguments.getString("userIdOfForgottenPassword")!=null) {
                            // The progress dialog stays open here; the sequence continues once the
                            // user node has been read.
                            FirebaseConfig.databaseRef.child("users").child(owner.userId).addListenerForSingleValueEvent(new UserProfileLoader(owner));
                        }
                    }
                } else if(arguments.getStringArray("details")!=null) {
                    // push() creates a child with a generated key, and AuthTaskCallback reads it
                    // back only after the timestamp write succeeds.
                    DatabaseReference timestampNode= FirebaseConfig.databaseRef.push();
                    timestampNode.setValue(ServerValue.TIMESTAMP).addOnSuccessListener(new AuthTaskCallback(owner,timestampNode));
                }
            }
        } else if(task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
            Toast.makeText(owner.requireActivity(),"Doğrulama kodu mövcud deyil",Toast.LENGTH_LONG).show();
            owner.progressDialog.cancel();
        } else {
            Toast.makeText(owner.requireActivity(),task.getException().getMessage(),Toast.LENGTH_LONG).show();
            owner.progressDialog.cancel();
        }
    }

    public VerificationResultListener(ResignFragment owner) {
        this.owner = owner;
    }
}
