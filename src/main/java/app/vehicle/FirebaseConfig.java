package app.vehicle;

import a7.j_2;
import a7.w_2;

import android.text.TextUtils;

import d7.m_2;

import java.util.Objects;

import v6.h_2;
import v6.i_2;

/**
 * The static block runs once, on first use of this class. An exception there surfaces as
 * ExceptionInInitializerError, and every later use of the class fails.
 */
public class FirebaseConfig {
    public final static v6.e_2 databaseRef;
    public final static d8.i_2 database;

    // resolves the realtime database root reference of the default app
    static {
        com.google.firebase.a_2 firebaseApp = com.google.firebase.a_2.c();
        firebaseApp.a();
        String databaseUrl = firebaseApp.c.c;
        // With no configured URL, one is built from the project id plus the -default-rtdb suffix.
        // Without a project id it throws.
        if (databaseUrl == null) {
            firebaseApp.a();
            if (firebaseApp.c.g == null) {
                throw new v6.c_2("Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL. Be sure to include a Project ID in your configuration.");
            }
            firebaseApp.a();
            databaseUrl = "https://" + firebaseApp.c.g + "-default-rtdb.firebaseio.com";
        }
        h_2 firebaseDatabase;
        synchronized (h_2.class) {
            if (TextUtils.isEmpty(databaseUrl)) {
                throw new v6.c_2("Failed to get FirebaseDatabase instance: Specify DatabaseURL within FirebaseApp or from your getInstance() call.");
            }
            d.h_2.n(firebaseApp, "Provided FirebaseApp must not be null.");
            firebaseApp.a();
            i_2 component = firebaseApp.d_4.a(i_2.class);
            d.h_2.n(component, "Firebase Database component is not present.");
            d7.f_2 parsedUrl = m_2.c(databaseUrl);
            // The URL must name the database root. Any path segment is rejected.
            if (!parsedUrl.b.isEmpty()) {
                throw new v6.c_2("Specified Database URL '" + databaseUrl
                        + "' is invalid. It should point to the root of a Firebase Database but it includes a path: "
                        + parsedUrl.b.toString());
            }
            firebaseDatabase = component.a(parsedUrl.a);
        }
        // The value is created only while the field is null and under the instance's lock, so
        // later reads reuse it.
        synchronized (firebaseDatabase) {
            if (firebaseDatabase.c == null) {
                Objects.requireNonNull(firebaseDatabase.a);
                firebaseDatabase.c = w_2.a(firebaseDatabase.b, firebaseDatabase.a, firebaseDatabase);
            }
        }
        databaseRef = new v6.e_2(firebaseDatabase.c, j_2.k);
        database = d8.b_2.a().c();
    }

    /**
     * Index 0 is an empty placeholder. Named types sit at 1–11.
     */
    public final static String[] carTypes = {"","sedan","xetçbek","mikrobus","minivan","avtobus",
            "cip","pikap","universal","kupe","yük maşını","motorsiklet"};

    /**
     * Index 0 is the first month.
     */
    public final static String[] monthNames = {"yanvar", "fevral", "mart", "aprel", "may", "iyun", "iyul",
            "yük avqust", "sentyabr", "oktyabr", "noyabr", "dekabr"};

    /**
     * The first seven entries are general fields. Then come basicFeatures and specialFeatures in
     * the same order, so edits must be made in all three arrays.
     */
    public final static String[] carFeatures = {"marque", "model", "numberPlate",
            "productionYear", "bodyType", "saloon",
            "color", "luggage", "airConditioner", "smoke", "wifi",
            "freeBeverage", "monitorInTheSaloon", "USBPort",
            "domesticAnimal", "pianoCarrying", "furnitureCarrying",
            "medicineCarrying", "animalCarrying", "fruitCarrying"};

    public final static String[] basicFeatures = {"luggage", "airConditioner",
            "smoke", "wifi", "freeBeverage",
            "monitorInTheSaloon", "USBPort", "domesticAnimal"};

    public final static String[] specialFeatures = {"pianoCarrying", "furnitureCarrying",
            "medicineCarrying", "animalCarrying", "fruitCarrying"};
}
