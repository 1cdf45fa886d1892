/*
 * Holds shared constants: root database and storage references, created once when the class is
 * first used, and fixed string tables for car types, month names and car feature keys.
 */
package app.vehicle;

import android.text.TextUtils;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.Objects;

public class FirebaseConfig {
    public final static DatabaseReference databaseRef;
    public final static StorageReference storageRef;

    // resolves the realtime database root reference of the default app
    static {
        databaseRef = FirebaseDatabase.getInstance().getReference();
        storageRef = FirebaseStorage.getInstance().getReference();
    }

    /**
     * Index 0 is an empty string, so the eleven real types sit at indices 1 to 11.
     */
    public final static String[] carTypes = {"","sedan","xetçbek","mikrobus","minivan","avtobus",
            "cip","pikap","universal","kupe","yük maşını","motorsiklet"};

    /**
     * Twelve names in calendar order, so index 0 is the first month; final fixes only the array
     * reference, not its elements.
     */
    public final static String[] monthNames = {"yanvar", "fevral", "mart", "aprel", "may", "iyun", "iyul",
            "avqust", "sentyabr", "oktyabr", "noyabr", "dekabr"};

    /**
     * Twenty keys; the last thirteen are split between basicFeatures and specialFeatures, while
     * the first seven belong to neither.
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
