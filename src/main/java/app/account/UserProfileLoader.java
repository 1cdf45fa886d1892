package app.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;

import app.vehicle.FirebaseConfig;
import v6.p_2;

public class UserProfileLoader implements p_2 {
    public final ResignFragment owner;

    public UserProfileLoader(ResignFragment owner) {
        this.owner = owner;
    }

    @Override
    public void b(v6.a_2 snapshot) {
        v6.a_2 users = snapshot.a("users");
        v6.a_2 currentUser = users.a(owner.userId);

        // store the new password
        currentUser.a("password").b.h(owner.note);
        SharedPreferences userInformation = owner.b0().getSharedPreferences("userInformation", Context.MODE_PRIVATE);
        SharedPreferences.Editor userInformationEditor = userInformation.edit();
        userInformationEditor.clear();

        owner.nameSurname = SnapshotReader.getChildValue(currentUser, "nameSurname");
        owner.dateOfBirth = SnapshotReader.getChildValue(currentUser, "dateOfBirth");
        owner.phoneNumber = SnapshotReader.getChildValue(currentUser, "phoneNumber");

        userInformationEditor.putString("nameSurname",owner.nameSurname);
        userInformationEditor.putString("dateOfBirth", owner.dateOfBirth);
        userInformationEditor.putString("phoneNumber", owner.phoneNumber);
        userInformationEditor.putString("userId", owner.userId);
        userInformationEditor.apply();

        String[][] carInfo = new String[3][22];
        if (currentUser.a("cars").b())
        {
            int carIndex = 0;
            for (v6.a_2 currentCar : currentUser.a("cars").c()) {

                SharedPreferences carInformation = owner.b0().getSharedPreferences("car" + (carIndex + 1) + "Information", Context.MODE_PRIVATE);
                SharedPreferences.Editor carEditor = carInformation.edit();

                SharedPreferences carSeats = owner.b0().getSharedPreferences("car" + (carIndex + 1) + "Seats", Context.MODE_PRIVATE);
                SharedPreferences.Editor carSeatsEditor = carSeats.edit();

                for (v6.a_2 carComponent : currentCar.c()) {
                    switch (carComponent.d()) {
                        case "seats":
                            for (v6.a_2 seat : carComponent.c())
                                carSeatsEditor.putString(seat.d(), e7.a_2.b(seat.a.h.getValue(), String.class));
                            break;
                        default:
                            for (int i = 0; i < FirebaseConfig.carFeatures.length; i++) {
                                if (carComponent.d().equals(FirebaseConfig.carFeatures[i])) {
                                    carInfo[carIndex][i] = carComponent.e().toString();
                                    // the first seven features are text values, the rest are flags
                                    if (i < 7)
                                        carEditor.putString(FirebaseConfig.carFeatures[i], carInfo[carIndex][i]);
                                    else
                                        carEditor.putBoolean(FirebaseConfig.carFeatures[i], carInfo[carIndex][i].equals("true"));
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

        task.e(new AuthTaskCallback(this, snapshot));
    }

    @Override
    public void a(v6.b_2 e) {

    }
}
