/*
 * Finishes a sign-up once a single database value arrives. It reads a millisecond timestamp,
 * deletes it and turns it into a cancel time thirty days later. It then copies the
 * ResignFragment's collected fields into a User record under users/<userId>, uploads the chosen
 * photos and mirrors the data into SharedPreferences. When a car was entered, it also writes the
 * car, its thirteen feature flags and its seats. Last, it fetches the messaging token and hands it
 * to CallbackDispatcher. Every value is read from the fragment, so its fields must be filled
 * before this listener fires.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.galrovel.voyage.style.getti.Models.Car;
import com.galrovel.voyage.style.getti.Models.User;

import app.vehicle.FirebaseConfig;
import app.vehicle.PhotoUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserDataSaver implements ValueEventListener {

    /**
     * Supplies every saved value and the context for preferences; it must still be attached, since
     * requireContext is called throughout.
     */
    public final ResignFragment fragment;

    public UserDataSaver(ResignFragment resignFragment) {
        fragment = resignFragment;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        Locale locale = Locale.getDefault();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMdd", locale);

        Long timestamp = snapshot.getValue(Long.class);
        // The node is removed right after it is read, so it is used once; a null timestamp still
        // deletes it but skips all saving below.
        snapshot.getRef().removeValue();

        if (timestamp != null) {
            ResignFragment resignFragment = fragment;
            // 2592000000 ms is 30 × 24 × 3600 × 1000, so the result is thirty days after the read
            // timestamp.
            long monthInMilis = timestamp + 2592000000L;

            String formattedDate = simpleDateFormat.format(new Date(monthInMilis));

            // The yyMMdd text is parsed into an int, so a year with a leading zero loses that
            // digit; the cancel time is "2_" followed by the number.
            int cancelDate = Integer.parseInt(formattedDate);
            resignFragment.cancelTime = "2_".concat(String.valueOf(cancelDate));

            // Opened here, but cleared and filled only after the user write and photo upload calls
            // below.
            SharedPreferences.Editor userInformationEditor = resignFragment.requireContext().getSharedPreferences("userInformation", Context.MODE_PRIVATE).edit();
            String nameSurname = resignFragment.nameSurname;
            String phoneNumber = resignFragment.phoneNumber;
            String dateOfBirth = resignFragment.dateOfBirth;
            String price = resignFragment.price;
            String accounting = resignFragment.accounting;
            String userId = resignFragment.userId;
            String cancelTime = resignFragment.cancelTime;
            String point = resignFragment.point;
            String password = resignFragment.password;

            User user = new User(nameSurname, phoneNumber, dateOfBirth, price, accounting, userId, cancelTime, point, password);

            DatabaseReference databaseRef = FirebaseConfig.databaseRef;

            // Replaces the whole user node with this object; the cars and token children are
            // written into it afterwards.
            databaseRef.child("users").child(resignFragment.userId).setValue(user);

            if (resignFragment.profilePhotoUri != null) {
                PhotoUtils.uploadPhoto(resignFragment.requireContext(), "profilePhoto.jpg", resignFragment.profilePhotoUri, resignFragment.userId);
            }

            // Clearing first leaves the userInformation file holding only these four keys for the
            // new account.
            userInformationEditor.clear();
            userInformationEditor.putString("nameSurname", resignFragment.nameSurname);
            userInformationEditor.putString("phoneNumber", resignFragment.phoneNumber);
            userInformationEditor.putString("dateOfBirth", resignFragment.dateOfBirth);
            userInformationEditor.putString("userId", resignFragment.userId);
            userInformationEditor.apply();

            // A null marque means no car was entered, and then futures and car1Seats are never
            // read.
            if (resignFragment.details[3] != null) {
                SharedPreferences.Editor car1InformationEditor = resignFragment.requireContext().getSharedPreferences("car1Information", Context.MODE_PRIVATE).edit();
                String car1Marque = resignFragment.car1Marque;
                String car1Model = resignFragment.car1Model;
                String car1NumberPlate = resignFragment.car1NumberPlate;
                String car1ProductionYear = resignFragment.car1ProductionYear;
                String car1BodyType = resignFragment.car1BodyType;
                String car1Saloon = resignFragment.car1Saloon;
                String car1Color = resignFragment.car1Color;
                // futures must hold at least 13 flags; indexes 0-12 feed the Car constructor's
                // feature parameters in this order.
                boolean luggage = resignFragment.futures[0];
                boolean airConditioner = resignFragment.futures[1];
                boolean smoke = resignFragment.futures[2];
                boolean wifi = resignFragment.futures[3];
                boolean freeBeverage = resignFragment.futures[4];
                boolean monitorInTheSaloon = resignFragment.futures[5];
                boolean usbPort = resignFragment.futures[6];
                boolean domesticAnimal = resignFragment.futures[7];
                boolean pianoCarrying = resignFragment.futures[8];
                boolean furnitureCarrying = resignFragment.futures[9];
                boolean medicineCarrying = resignFragment.futures[10];
                boolean animalCarrying = resignFragment.futures[11];
                boolean fruitCarrying = resignFragment.futures[12];
                Car car1 = new Car(car1Marque, car1Model, car1NumberPlate, car1ProductionYear, car1BodyType, car1Saloon, car1Color, luggage, airConditioner, smoke, wifi, freeBeverage, monitorInTheSaloon, usbPort, domesticAnimal, pianoCarrying, furnitureCarrying, medicineCarrying, animalCarrying, fruitCarrying);
                databaseRef.child("users").child(resignFragment.userId).child("cars").child("1").setValue(car1);

                if (resignFragment.car1Image1Uri != null) {
                    PhotoUtils.uploadPhoto(resignFragment.requireContext(), "car1Image1.jpg", resignFragment.car1Image1Uri, resignFragment.userId);
                }
                if (resignFragment.car1Image2Uri != null) {
                    PhotoUtils.uploadPhoto(resignFragment.requireContext(), "car1Image2.jpg", resignFragment.car1Image2Uri, resignFragment.userId);
                }
                if (resignFragment.car1Image3Uri != null) {
                    PhotoUtils.uploadPhoto(resignFragment.requireContext(), "car1Image3.jpg", resignFragment.car1Image3Uri, resignFragment.userId);
                }
                if (resignFragment.car1Image4Uri != null) {
                    PhotoUtils.uploadPhoto(resignFragment.requireContext(), "car1Image4.jpg", resignFragment.car1Image4Uri, resignFragment.userId);
                }

                car1InformationEditor.clear();
                car1InformationEditor.putString(FirebaseConfig.carFeatures[0], resignFragment.car1Marque);
                car1InformationEditor.putString(FirebaseConfig.carFeatures[1], resignFragment.car1Model);
                car1InformationEditor.putString(FirebaseConfig.carFeatures[2], resignFragment.car1NumberPlate);
                car1InformationEditor.putString(FirebaseConfig.carFeatures[3], resignFragment.car1ProductionYear);
                car1InformationEditor.putString(FirebaseConfig.carFeatures[4], resignFragment.car1BodyType);
                car1InformationEditor.putString(FirebaseConfig.carFeatures[5], resignFragment.car1Saloon);
                car1InformationEditor.putString(FirebaseConfig.carFeatures[6], resignFragment.car1Color);
                // carFeatures[0..6] name the seven text fields and carFeatures[7..19] the thirteen
                // flags, so i + 7 pairs futures[i] with its key; carFeatures needs at least 20
                // entries.
                for (int i = 0; i <= 12; i++) {
                    car1InformationEditor.putBoolean(FirebaseConfig.carFeatures[i + 7], resignFragment.futures[i]);
                }
                car1InformationEditor.apply();

                DatabaseReference car1SeatsRef = FirebaseConfig.databaseRef.child("users").child(resignFragment.userId).child("cars").child("1").child("seats");
                SharedPreferences.Editor car1SeatsEditor = resignFragment.requireContext().getSharedPreferences("car1Seats", Context.MODE_PRIVATE).edit();
                car1SeatsEditor.clear();
                // The loop starts at 1, so car1Seats[0] is neither written nor stored. Every other
                // seat goes to seats/<i> in the database and to key <i> in car1Seats preferences.
                // An array of length 1 or less writes nothing.
                for (int i = 1; i < resignFragment.car1Seats.length; i++) {
                    car1SeatsRef.child(String.valueOf(i)).setValue(resignFragment.car1Seats[i]);
                    car1SeatsEditor.putString(String.valueOf(i), resignFragment.car1Seats[i]);
                }
                car1SeatsEditor.apply();
            }

            // Last step: CallbackDispatcher kind 0 writes the token under users/<userId>/token and
            // starts MainActivity.
            FirebaseMessaging.getInstance()
                    .getToken()
                    .addOnSuccessListener(new CallbackDispatcher(this));
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
        // A failed read writes nothing; it only shows an error toast and closes the loading
        // dialog.
        Toast.makeText(fragment.requireContext(), "Xəta baş verdi, yenidən cəhd edin", Toast.LENGTH_SHORT).show();
        fragment.progressDialog.cancel();
    }
}
