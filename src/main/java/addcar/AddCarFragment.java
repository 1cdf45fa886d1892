/*
 * Shows a form to register a vehicle or, when the "whichCar" argument holds a slot number, to edit
 * the stored one. onCreateView wires autocompletion, plate and year watchers, four photo slots, a
 * saloon seat grid, color, body type and feature switches. In edit mode it refills them from
 * SharedPreferences and Firebase Storage. On done, onClick validates mostly by text color, where
 * green marks an accepted value. It then writes a Car object and the seats to the Realtime
 * Database, uploads new photos and mirrors everything into the "car<N>Information" and
 * "car<N>Seats" preferences, while helper callbacks share the public fields such as
 * pendingImageView, photoPath and the image URIs.
 */
package addcar;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.galrovel.voyage.style.getti.MainActivity;
import com.galrovel.voyage.style.getti.Models.Car;
import com.galrovel.voyage.style.getti.R;

import com.google.firebase.storage.StorageReference;

import app.account.DropDownOnEnterListener;
import app.animation.SeatCounter;
import app.input.LicensePlateWatcher;
import app.input.ProductionYearWatcher;
import app.trips.MyProfileFragment;
import app.trips.ShareFragment;
import app.ui.handlers.DialogClickListener;
import app.vehicle.DialogFactory;
import app.vehicle.FirebaseConfig;
import app.vehicle.PhotoUtils;
import app.vehicle.ViewIdTables;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.database.DatabaseReference;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;

/**
 * Every clickable view in the form is routed to the single onClick below, which switches on the
 * view id, so a new button only needs setOnClickListener(this) plus a case there.
 */
public class AddCarFragment extends Fragment implements View.OnClickListener{

    /**
     * Read from the "userInformation" preferences in onCreateView and used as the account segment
     * of every Database and Storage path; if the key is missing the literal text "userId" is used
     * instead.
     */
    public String userId;
    /**
     * These labels carry validation state in their text color: green means accepted, red means
     * rejected on done, greyLight means untouched; the done handler compares colors rather than
     * reading the values again.
     */
    public TextView imagesLabel, bodyTypeLabel, totalSeatsLabel, colorLabel, saloonLabel;
    /**
     * Only seats gets an array here, of 80 entries; marques, models and saloons stay null until
     * onCreateView or the marque watcher assigns them. Seat numbers use indexes 1 to 79 and index
     * 0 is never filled.
     */
    public String[] marques, models, saloons, seats = new String[80];
    public Button doneButton, exitButton;
    public ScrollView scrollView;
    public ConstraintLayout saloonInfoLayout;
    public LinearLayoutCompat saloonContainer;
    /**
     * Guards the one-time copy of stored seats into the saloon grid, because the saloon watcher
     * runs on every text change and would otherwise overwrite seat edits each time the saloon text
     * is touched.
     */
    public boolean seatsLoaded;
    public AppCompatImageButton saloonButton, colorButton;
    public AutoCompleteTextView marqueInput, modelInput, numberPlateInput, productionYearInput, saloonInput;
    /**
     * pendingImageView is the photo slot whose upload popup was opened last, so the permission and
     * picker callbacks know which of the four views to fill.
     */
    public ShapeableImageView carImage1, carImage2, carImage3, carImage4, pendingImageView;
    /**
     * Each launcher is bound to a PickerResultCallback built with this fragment and a mode index
     * from 0 to 3, so one callback class serves both permission requests and both picker results.
     */
    public ActivityResultLauncher<String[]> cameraPermissionLauncher, galleryPermissionLauncher;
    public ActivityResultLauncher<Intent> takePhotoLauncher, galleryLauncher;
    /**
     * Absolute path of the last file made by createImageFile, kept because the camera result
     * arrives later in a separate callback.
     */
    public String photoPath;
    /**
     * Same order as carImage1 to carImage4, so index i is slot i+1; updateImagesLabel and the
     * click wiring depend on this order.
     */
    public ShapeableImageView[] carImages;
    /**
     * Filled through setImageUri; on done, only slots whose URI is non-null are uploaded, under
     * the names car<N>Image1.jpg to car<N>Image4.jpg.
     */
    public Uri imageUri1, imageUri2, imageUri3, imageUri4;
    /**
     * The order in which the done handler lists these switches in FeatureBoolean must match
     * FirebaseConfig.carFeatures from index 7 on, because they are stored by position.
     */
    public SwitchMaterial luggageSwitch, airConditionerSwitch, smokeSwitch, wifiSwitch, freeBeverageSwitch,
            monitorInSaloonSwitch, usbPortSwitch, domesticAnimalSwitch, pianoCarryingSwitch, furnitureCarryingSwitch,
            medicineCarryingSwitch, animalCarryingSwitch, fruitCarryingSwitch;
    /**
     * saloonView is the saloon layout inflated last by the saloon watcher; the done handler reads
     * its seat grid, so it must be set before saving.
     */
    public View standOfColorView, saloonView, bodyTypeContainer;
    // The upload popup shown last; its buttons dismiss it.
    public Dialog uploadPopup;
    /**
     * Used as the SharedPreferences mode, where 0 is the value of Context.MODE_PRIVATE, and passed
     * on to DismissRunnable.
     */
    public static final int DEFAULT_FLAGS = 0;

    /**
     * Builds the form, attaches every listener and launcher, then, when "whichCar" is present,
     * fills the fields from stored data. getArguments() must be non-null, because it is
     * dereferenced unguarded here and in onClick.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.add_car_page,container,false);

        //Öffnet einen Ladedialog
        Dialog loadingDialog = DialogFactory.createLoadingDialog(view.getContext());
        loadingDialog.show();

        // Timer zum Entfernen des Dialogs, wird nach 3 Sekunden ausgeführt
        new Handler().postDelayed(new DismissRunnable(loadingDialog,DEFAULT_FLAGS), 3000);

        ConstraintLayout mainLayout = view.findViewById(R.id.clAddCar);
        TextView AddCarTextView = view.findViewById(R.id.tvAddCar);
        Animation appearFromUp = AnimationUtils.loadAnimation(getActivity(),R.anim.anim_appear_from_up_10);
        Animation disappearToUp = AnimationUtils.loadAnimation(getActivity(),R.anim.anim_disappear_to_up_10);
        Animation appearFromDown = AnimationUtils.loadAnimation(getActivity(),R.anim.anim_appear_from_down_11);
        Animation appearFromUp_100 = AnimationUtils.loadAnimation(getActivity(),R.anim.anim_appear_from_up_100);
        Animation appearFromDown_100 = AnimationUtils.loadAnimation(getActivity(),R.anim.anim_appear_from_down_100);
        Animation disAppearToUp_100 = AnimationUtils.loadAnimation(getActivity(),R.anim.anim_disappear_to_up_100);
        Animation disAppearToDown_100 = AnimationUtils.loadAnimation(getActivity(),R.anim.anim_disappear_to_down_100);
        Animation appearFromDown_11 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_appear_from_down_11);
        Animation appear = AnimationUtils.loadAnimation(getActivity(), R.anim.appear);

        // marques feeds both the marque suggestions and the exact-match checks in the marque
        // watcher and the done handler; saloons plays the same double role for the saloon input.
        marques = getResources().getStringArray(R.array.marque);
        saloons = getResources().getStringArray(R.array.saloon);

        scrollView = view.findViewById(R.id.svAddYourCar);

        exitButton = view.findViewById(R.id.bExit);
        marqueInput = view.findViewById(R.id.atvMarqueOfCar);
        modelInput = view.findViewById(R.id.atvModelOfCar);
        numberPlateInput = view.findViewById(R.id.atvNumberPlateOfCar);
        productionYearInput = view.findViewById(R.id.atvProductionYearOfCar);
        bodyTypeLabel = view.findViewById(R.id.tvBodyTypeOfCar);
        bodyTypeContainer = view.findViewById(R.id.includeBodyTypeOfCar);

        imagesLabel = view.findViewById(R.id.tvImagesOfCar);
        carImage1 = view.findViewById(R.id.sivCarImage1);
        carImage2 = view.findViewById(R.id.sivCarImage2);
        carImage3 = view.findViewById(R.id.sivCarImage3);
        carImage4 = view.findViewById(R.id.sivCarImage4);

        saloonLabel = view.findViewById(R.id.tvSaloonOfCar);
        saloonInput = view.findViewById(R.id.atvSaloonOfCar);
        saloonButton = view.findViewById(R.id.ibSaloonOfCar);
        saloonInfoLayout = view.findViewById(R.id.clSaloonInformation);
        totalSeatsLabel = view.findViewById(R.id.tvTotalSeatsV);
        saloonContainer = view.findViewById(R.id.includeCarSaloon);

        colorLabel = view.findViewById(R.id.tvColorOfCar);
        LinearLayoutCompat standOfColorsLayout = view.findViewById(R.id.llStandOfColors);
        colorButton = view.findViewById(R.id.ibColorOfCar);
        standOfColorView = view.findViewById(R.id.includeStandOfColor);

        luggageSwitch = view.findViewById(R.id.sLuggage);
        airConditionerSwitch = view.findViewById(R.id.sAirConditioner);
        smokeSwitch = view.findViewById(R.id.sSmoke);
        wifiSwitch = view.findViewById(R.id.sWifi);
        freeBeverageSwitch = view.findViewById(R.id.sFreeBeverage);
        monitorInSaloonSwitch = view.findViewById(R.id.sMonitorInTheSaloon);
        usbPortSwitch = view.findViewById(R.id.sUSBPort);
        domesticAnimalSwitch = view.findViewById(R.id.sDomesticAnimal);
        pianoCarryingSwitch = view.findViewById(R.id.sPianoCarrying);
        furnitureCarryingSwitch = view.findViewById(R.id.sFurnitureCarrying);
        medicineCarryingSwitch = view.findViewById(R.id.sMedicineCarrying);
        animalCarryingSwitch = view.findViewById(R.id.sAnimalCarrying);
        fruitCarryingSwitch = view.findViewById(R.id.sFruitCarrying);

        doneButton = view.findViewById(R.id.bDone);

        // Built after all four findViewById calls so that no entry is null when the click
        // listeners are attached below.
        carImages = new ShapeableImageView[]{carImage1, carImage2, carImage3, carImage4};

        // requireContext() throws IllegalStateException if the fragment is not attached, which
        // cannot happen during onCreateView.
        userId = requireContext().getSharedPreferences("userInformation",DEFAULT_FLAGS)
                .getString("userId","userId");

        //Setzt die Aktionen nachdem man die Close-Button auf die Seite getippt hat
        exitButton.setOnClickListener(this);

        //Speichert die Marque der Autos, organisiert sie und unterstüzt die Suche
        ArrayAdapter<String> marqueArrayAdapter = new ArrayAdapter<>(requireContext(),
                R.layout.autocompletetextview,
                marques);
        marqueInput.setAdapter(marqueArrayAdapter);

        //Setzt die Eigenschaften der Marqueeingabe in die AutoCompleteTextView
        marqueInput.addTextChangedListener(new TextWatcher() {
            @SuppressLint({"NonConstantResourceId", "ResourceType"})
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @SuppressLint({"NonConstantResourceId", "ResourceType"})
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @SuppressLint("ResourceType")
            @Override
            public void afterTextChanged(Editable editable) {
                // The match is exact and case-sensitive, so partial text such as "Toy" takes the
                // else branch, and the model field is cleared until the full name "Toyota" is
                // typed or picked.
                if(Arrays.asList(marques).contains(editable.toString())){
                    marqueInput.setTextColor(requireContext().getResources().getColor(R.color.green,null));
                    Context context = getContext();
                    // Maps each display name to its model array; names with spaces or punctuation
                    // map to resource names without them, for example "Land Rover" to LandRover
                    // and "LADA (VAZ)" to LADAVAZ. A name in marques but absent here falls to
                    // default and yields null.
                    models = switch (editable.toString()) {
                        case "Haojue" -> context.getResources().getStringArray(R.array.Haojue);
                        case "Hummer" -> context.getResources().getStringArray(R.array.Hummer);
                        case "Ikarus" -> context.getResources().getStringArray(R.array.Ikarus);
                        case "Jaguar" -> context.getResources().getStringArray(R.array.Jaguar);
                        case "Jinbei" -> context.getResources().getStringArray(R.array.Jinbei);
                        case "Jonway" -> context.getResources().getStringArray(R.array.Jonway);
                        case "Khazar" -> context.getResources().getStringArray(R.array.Khazar);
                        case "Nissan" -> context.getResources().getStringArray(R.array.Nissan);
                        case "Changan" -> context.getResources().getStringArray(R.array.Changan);
                        case "Citroen" -> context.getResources().getStringArray(R.array.Citroen);
                        case "Saturn" -> context.getResources().getStringArray(R.array.Saturn);
                        case "Scania" -> context.getResources().getStringArray(R.array.Scania);
                        case "Subaru" -> context.getResources().getStringArray(R.array.Subaru);
                        case "Suzuki" -> context.getResources().getStringArray(R.array.Suzuki);
                        case "Toyota" -> context.getResources().getStringArray(R.array.Toyota);
                        case "Great Wall" -> context.getResources().getStringArray(R.array.GreatWall);
                        case "Ssang Yong" -> context.getResources().getStringArray(R.array.SsangYong);
                        case "Aston Martin" -> context.getResources().getStringArray(R.array.AstonMartin);
                        case "Yamaha" -> context.getResources().getStringArray(R.array.Yamaha);
                        case "Yutong" -> context.getResources().getStringArray(R.array.Yutong);
                        case "ZXAuto" -> context.getResources().getStringArray(R.array.ZXAuto);
                        case "Zontes" -> context.getResources().getStringArray(R.array.Zontes);
                        case "Renault" -> context.getResources().getStringArray(R.array.Renault);
                        case "Brilliance" -> context.getResources().getStringArray(R.array.Brilliance);
                        case "Mondial" -> context.getResources().getStringArray(R.array.Mondial);
                        case "Chevrolet" -> context.getResources().getStringArray(R.array.Chevrolet);
                        case "Hyundai" -> context.getResources().getStringArray(R.array.Hyundai);
                        case "Shuanghuan" -> context.getResources().getStringArray(R.array.Shuanghuan);
                        case "Muravey" -> context.getResources().getStringArray(R.array.Muravey);
                        case "Ashok Leyland" -> context.getResources().getStringArray(R.array.AshokLeyland);
                        case "Shacman" -> context.getResources().getStringArray(R.array.Shacman);
                        case "Mercedes" -> context.getResources().getStringArray(R.array.Mercedes);
                        case "Cadillac" -> context.getResources().getStringArray(R.array.Cadillac);
                        case "Mitsubishi" -> context.getResources().getStringArray(R.array.Mitsubishi);
                        case "BMW Alpina" -> context.getResources().getStringArray(R.array.BMWAlpina);
                        case "Moskvich" -> context.getResources().getStringArray(R.array.Moskvich);
                        case "IJ" -> context.getResources().getStringArray(R.array.IJ);
                        case "MG" -> context.getResources().getStringArray(R.array.MG);
                        case "ATV" -> context.getResources().getStringArray(R.array.ATV);
                        case "BMC" -> context.getResources().getStringArray(R.array.BMC);
                        case "BMW" -> context.getResources().getStringArray(R.array.BMW);
                        case "BYD" -> context.getResources().getStringArray(R.array.BYD);
                        case "DAF" -> context.getResources().getStringArray(R.array.DAF);
                        case "FAW" -> context.getResources().getStringArray(R.array.FAW);
                        case "GAC" -> context.getResources().getStringArray(R.array.GAC);
                        case "GAZ" -> context.getResources().getStringArray(R.array.GAZ);
                        case "GMC" -> context.getResources().getStringArray(R.array.GMC);
                        case "JAC" -> context.getResources().getStringArray(R.array.JAC);
                        case "KAZ" -> context.getResources().getStringArray(R.array.KAZ);
                        case "Kia" -> context.getResources().getStringArray(R.array.Kia);
                        case "MAN" -> context.getResources().getStringArray(R.array.MAN);
                        case "MAZ" -> context.getResources().getStringArray(R.array.MAZ);
                        case "PAZ" -> context.getResources().getStringArray(R.array.PAZ);
                        case "RAF" -> context.getResources().getStringArray(R.array.RAF);
                        case "RKS" -> context.getResources().getStringArray(R.array.RKS);
                        case "UAZ" -> context.getResources().getStringArray(R.array.UAZ);
                        case "ZAZ" -> context.getResources().getStringArray(R.array.ZAZ);
                        case "ZIL" -> context.getResources().getStringArray(R.array.ZIL);
                        case "Audi" -> context.getResources().getStringArray(R.array.Audi);
                        case "Baic" -> context.getResources().getStringArray(R.array.Baic);
                        case "Fiat" -> context.getResources().getStringArray(R.array.Fiat);
                        case "Ford" -> context.getResources().getStringArray(R.array.Ford);
                        case "HOWO" -> context.getResources().getStringArray(R.array.HOWO);
                        case "KAvZ" -> context.getResources().getStringArray(R.array.KAvZ);
                        case "Jawa" -> context.getResources().getStringArray(R.array.Jawa);
                        case "Jeep" -> context.getResources().getStringArray(R.array.Jeep);
                        case "Kuba" -> context.getResources().getStringArray(R.array.Kuba);
                        case "LuAz" -> context.getResources().getStringArray(R.array.LuAz);
                        case "Mack" -> context.getResources().getStringArray(R.array.Mack);
                        case "Mini" -> context.getResources().getStringArray(R.array.Mini);
                        case "Nama" -> context.getResources().getStringArray(R.array.Nama);
                        case "Opel" -> context.getResources().getStringArray(R.array.Opel);
                        case "SEAT" -> context.getResources().getStringArray(R.array.SEAT);
                        case "Saab" -> context.getResources().getStringArray(R.array.Saab);
                        case "Ural" -> context.getResources().getStringArray(R.array.Ural);
                        case "Acura" -> context.getResources().getStringArray(R.array.Acura);
                        case "Bajaj" -> context.getResources().getStringArray(R.array.Bajaj);
                        case "Buick" -> context.getResources().getStringArray(R.array.Buick);
                        case "Chery" -> context.getResources().getStringArray(R.array.Chery);
                        case "Dacia" -> context.getResources().getStringArray(R.array.Dacia);
                        case "Dayun" -> context.getResources().getStringArray(R.array.Dayun);
                        case "Dnepr" -> context.getResources().getStringArray(R.array.Dnepr);
                        case "Dodge" -> context.getResources().getStringArray(R.array.Dodge);
                        case "Foton" -> context.getResources().getStringArray(R.array.Foton);
                        case "Geely" -> context.getResources().getStringArray(R.array.Geely);
                        case "Haval" -> context.getResources().getStringArray(R.array.Haval);
                        case "Honda" -> context.getResources().getStringArray(R.array.Honda);
                        case "Isuzu" -> context.getResources().getStringArray(R.array.Isuzu);
                        case "Iveco" -> context.getResources().getStringArray(R.array.Iveco);
                        case "KamAz" -> context.getResources().getStringArray(R.array.KamAz);
                        case "Lexus" -> context.getResources().getStringArray(R.array.Lexus);
                        case "Lifan" -> context.getResources().getStringArray(R.array.Lifan);
                        case "Mazda" -> context.getResources().getStringArray(R.array.Mazda);
                        case "Minsk" -> context.getResources().getStringArray(R.array.Minsk);
                        case "Ravon" -> context.getResources().getStringArray(R.array.Ravon);
                        case "Rover" -> context.getResources().getStringArray(R.array.Rover);
                        case "Saipa" -> context.getResources().getStringArray(R.array.Saipa);
                        case "Setra" -> context.getResources().getStringArray(R.array.Setra);
                        case "Skoda" -> context.getResources().getStringArray(R.array.Skoda);
                        case "Smart" -> context.getResources().getStringArray(R.array.Smart);
                        case "Tesla" -> context.getResources().getStringArray(R.array.Tesla);
                        case "Tofas" -> context.getResources().getStringArray(R.array.Tofas);
                        case "Vespa" -> context.getResources().getStringArray(R.array.Vespa);
                        case "Volvo" -> context.getResources().getStringArray(R.array.Volvo);
                        case "Harley-Davidson" -> context.getResources().getStringArray(R.array.HarleyDavidson);
                        case "Infiniti" -> context.getResources().getStringArray(R.array.Infiniti);
                        case "Rolls-Royce" -> context.getResources().getStringArray(R.array.RollsRoyce);
                        case "Maserati" -> context.getResources().getStringArray(R.array.Maserati);
                        case "Volkswagen" -> context.getResources().getStringArray(R.array.Volkswagen);
                        case "Triumph" -> context.getResources().getStringArray(R.array.Triumph);
                        case "Mercedes-Maybach" -> context.getResources().getStringArray(R.array.MercedesMaybach);
                        case "Iran Khodro" -> context.getResources().getStringArray(R.array.IranKhodro);
                        case "Aprilia" -> context.getResources().getStringArray(R.array.Aprilia);
                        case "Zongshen" -> context.getResources().getStringArray(R.array.Zongshen);
                        case "Peugeot" -> context.getResources().getStringArray(R.array.Peugeot);
                        case "Land Rover" -> context.getResources().getStringArray(R.array.LandRover);
                        case "Alfa Romeo" -> context.getResources().getStringArray(R.array.AlfaRomeo);
                        case "DongFeng" -> context.getResources().getStringArray(R.array.DongFeng);
                        case "Kawasaki" -> context.getResources().getStringArray(R.array.Kawasaki);
                        case "Pontiac" -> context.getResources().getStringArray(R.array.Pontiac);
                        case "Porsche" -> context.getResources().getStringArray(R.array.Porsche);
                        case "Bentley" -> context.getResources().getStringArray(R.array.Bentley);
                        case "Genesis" -> context.getResources().getStringArray(R.array.Genesis);
                        case "Lamborghini" -> context.getResources().getStringArray(R.array.Lamborghini);
                        case "LADA (VAZ)" -> context.getResources().getStringArray(R.array.LADAVAZ);
                        case "Lincoln" -> context.getResources().getStringArray(R.array.Lincoln);
                        case "Abarth" -> context.getResources().getStringArray(R.array.Abarth);
                        case "CFMOTO" -> context.getResources().getStringArray(R.array.CFMOTO);
                        case "Chrysler" -> context.getResources().getStringArray(R.array.Chrysler);
                        case "Daewoo" -> context.getResources().getStringArray(R.array.Daewoo);
                        case "Ducati" -> context.getResources().getStringArray(R.array.Ducati);
                        default -> null;
                    };
                    // Replaces the marque suggestions installed on the model field further down
                    // with the models of the chosen marque.
                    ArrayAdapter<String> modelArrayAdapter = new ArrayAdapter<>(requireContext(),R.layout.autocompletetextview,models);
                    modelInput.setAdapter(modelArrayAdapter);
                }else {
                    // Clearing the model and removing its adapter stops a model of one marque from
                    // staying next to another marque; the marque text is greyed to show it is not
                    // accepted.
                    modelInput.setText("");
                    modelInput.setAdapter(null);
                    marqueInput.setTextColor(requireContext().getResources().getColor(R.color.greyLight,null));
                }
            }
        });

        //Listener für Editor-Aktionen der Marqueeingabe
        marqueInput.setOnEditorActionListener(new DropDownOnEnterListener(this));

        //Setzt vorerst die Marquen als Vorschläge für die Modelleingabe
        ArrayAdapter<String> modelArrayAdapter = new ArrayAdapter<>(requireContext(),R.layout.autocompletetextview,marques);
        // Until a valid marque is entered the model field suggests marques; the marque watcher
        // swaps this adapter once a match is found.
        modelInput.setAdapter(modelArrayAdapter);

        //Springt zur Nummernschildeingabe und öffnet das Keyboard nachdem man etwas in modelInput eingetragen hatte
        modelInput.addTextChangedListener(new TextWatcher() {
            @SuppressLint("ResourceType")
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @SuppressLint("ResourceType")
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every change, including each typed character and the setText
                // during edit loading, but focus jumps to the plate field only when a picked
                // suggestion fills the field.
                if(editable.length()>0 && modelInput.isPerformingCompletion()){
                    // Moving focus first and then asking the input method to show the keyboard
                    // lets the user keep typing into the plate field without tapping it.
                    numberPlateInput.requestFocus();
                    InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(numberPlateInput,InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        //Zeigt bei Klick die Vorschläge in modelInput an
        modelInput.setOnClickListener(this);

        //Validiert die Eingabe des Nummernzeichens
        numberPlateInput.addTextChangedListener(new LicensePlateWatcher(requireContext(),numberPlateInput));

        //Validierung des Produktionsjahres
        productionYearInput.addTextChangedListener(new ProductionYearWatcher(requireContext(),productionYearInput));

        //Setzt Listener auf den Images
        for(int i =0; i<4; i++){
            // Each slot is dispatched by id in onClick, which opens the upload popup for that
            // slot.
            carImages[i].setOnClickListener(this);
        }

        //Registriert die Launcher für Berechtigungsanfragen und Activity-Ergebnisse
        cameraPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PickerResultCallback(this, 0));
        galleryPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PickerResultCallback(this, 1));
        takePhotoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PickerResultCallback(this, 2));
        galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PickerResultCallback(this, 3));

        //Setzt die Saloons als Vorschläge für den SaloonInput
        saloonInput.setAdapter(new ArrayAdapter<>(requireContext(),R.layout.autocompletetextview,saloons));
        saloonInput.setOnClickListener(this);

        //Bei Eingabe im SaloonInput wird der passende Saloon in saloonContainer angezeigt
        saloonButton.setOnClickListener(this);
        saloonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {

                //Falls ein Saloon eingegeben wurde
                if(!saloonInput.getText().toString().equals("")) {
                    // The label turns green for any non-empty text, even one that names no saloon;
                    // the done handler separately checks that the text is in the saloons list.
                    saloonLabel.setTextColor(requireContext().getResources().getColor(R.color.green,null));
                    // Index i ties saloons[i] to ViewIdTables.saloonLayouts[i]; the loop reads the
                    // first 12 entries, so saloons must hold at least 12 names in the same order
                    // as the layouts.
                    for(int i=0; i<12; i++){
                        if(saloons[i].equals(s.toString())){
                            //Entfernt die vorhandenen Autoinformationen
                            saloonContainer.removeAllViews();
                            //Macht die Autoinformationsgrundlage sichtbar
                            saloonInfoLayout.setVisibility(View.VISIBLE);

                            //Zeigt den Saloon des angegebenen Autos an
                            saloonView = LayoutInflater.from(requireContext()).inflate(ViewIdTables.saloonLayouts[i],null);

                            saloonContainer.addView(saloonView);

                            // Lädt die gespeicherten Sitze, wenn ein bestehendes Auto bearbeitet wird
                            if(getArguments().getString("whichCar")!=null){
                                if(!seatsLoaded){
                                    SharedPreferences seatsPreferences = requireContext().getSharedPreferences("car"+getArguments().getString("whichCar")+"Seats",DEFAULT_FLAGS);
                                    // Keys "1" to "79" map to seats[1] to seats[79]. A missing key
                                    // returns its own number as text, so for example key "5" with
                                    // nothing stored gives seat label "5".
                                    for(int j=1; j<80; j++){
                                        if(seatsPreferences.getString(String.valueOf(j),String.valueOf(j))!=null){
                                            seats[j] = seatsPreferences.getString(String.valueOf(j),String.valueOf(j));
                                        }else break;
                                    }
                                    GridLayout grlCarSaloonG = saloonView.findViewById(R.id.grlCarSaloon);
                                    TextView tvSeat;
                                    // Child 0 of the grid is skipped, so child j shows seats[j];
                                    // the grid must have fewer than 80 children or seats would be
                                    // read past its end.
                                    for(int j=1; j<grlCarSaloonG.getChildCount(); j++){
                                        tvSeat = ((TextView)grlCarSaloonG.getChildAt(j));
                                        tvSeat.setText(seats[j]);

                                        //Überprüft, ob die Nummer überhaupt verfügbar ist
                                        if(seats[j].equals("N")) tvSeat.setForeground(getResources().getDrawable((R.color.white),null));
                                        else tvSeat.setForeground(null);
                                    }
                                    saloonInput.setAdapter(new ArrayAdapter<>(requireContext(),R.layout.autocompletetextview,saloons));
                                    // Set after the grid is filled, so later changes to the saloon
                                    // text inflate a fresh grid without restoring the stored seats
                                    // again.
                                    seatsLoaded=true;
                                }
                            }

                            //Berechnet die Gesamtanzahl, die verfügbar ist
                            GridLayout grlCarSaloonG = saloonView.findViewById(R.id.grlCarSaloon);
                            // Recounted on every matching saloon change, including the edit-mode
                            // load, so the total always reflects the grid now shown.
                            totalSeatsLabel.setText(SeatCounter.countTotalSeats(grlCarSaloonG));
                        }
                    }
                }
            }
        });

        //Setzt den Klick-Listener auf die Farbtafel
        standOfColorView.setOnClickListener(this);

        //Beim Klick auf doneButton werden die Eingaben geprüft und gespeichert
        doneButton.setOnClickListener(this);

        //Lädt die gespeicherten Daten, wenn ein bestehendes Auto bearbeitet wird
        if(getArguments().getString("whichCar")!=null) {

            // The view's context is handed to the image callbacks, which fill the photo slots once
            // their URLs arrive.
            Context aContext = view.getContext();

            String whichCar= getArguments().getString("whichCar");

            //Preferences mit den gespeicherten Daten des Autos
            SharedPreferences mInformationPreferences = requireContext().getSharedPreferences("car" + whichCar + "Information",DEFAULT_FLAGS);

            // setText runs the marque watcher at once, so the model suggestions for the stored
            // marque are in place before the model is set on the next line. A missing key puts the
            // literal "marque" in the field, which then fails the marque check.
            marqueInput.setText(mInformationPreferences.getString("marque","marque"));
            modelInput.setText(mInformationPreferences.getString("model","model"));
            numberPlateInput.setText(mInformationPreferences.getString("numberPlate","numberPlate"));
            productionYearInput.setText(mInformationPreferences.getString("productionYear","productionYear"));

            //Wählt den gespeicherten Karosserietyp aus
            String currentBodyTypeOFCar = mInformationPreferences.getString("bodyType","bodyType");
            // The stored body type is compared with the first 12 entries of
            // FirebaseConfig.carTypes; the matching index goes into the tag so MainActivity can
            // highlight that option. No match leaves the tag and selection unset.
            for(int i =0; i<12; i++) {

                //Überprüft welcher Type ausgewählt wurde
                if(currentBodyTypeOFCar.equals(FirebaseConfig.carTypes[i])){
                    bodyTypeContainer.setTag(i);
                    // This cast requires the hosting activity to be MainActivity; any other host
                    // throws ClassCastException here.
                    MainActivity mainActivity = (MainActivity) requireActivity();
                    mainActivity.selectChosenBodyTypeOfCar(bodyTypeContainer);
                    break;
                }
            }
            // setText fires the saloon watcher, which inflates the stored saloon and copies the
            // stored seats because seatsLoaded is still false at this point.
            saloonInput.setText(mInformationPreferences.getString("saloon","saloon"));
            saloonLabel.setTextColor(requireContext().getResources().getColor(R.color.green,null));
            // Color.parseColor throws IllegalArgumentException unless the stored value is a color
            // string it understands, such as "#RRGGBB"; the tag below keeps the same text so the
            // done handler can save it unchanged.
            colorButton.setBackgroundColor(Color.parseColor(mInformationPreferences.getString("color","color")));
            // A green color label is what lets the done handler accept the color, so an edited car
            // passes that check without a new pick.
            colorLabel.setTextColor(getResources().getColor(R.color.green,null));
            colorButton.setTag(mInformationPreferences.getString("color","color"));

            //Setzt die Schalter der Ausstattung
            luggageSwitch.setChecked(mInformationPreferences.getBoolean("luggage",false));
            airConditionerSwitch.setChecked(mInformationPreferences.getBoolean("airConditioner",false));
            smokeSwitch.setChecked(mInformationPreferences.getBoolean("smoke",false));
            wifiSwitch.setChecked(mInformationPreferences.getBoolean("wifi",false));
            freeBeverageSwitch.setChecked(mInformationPreferences.getBoolean("freeBeverage",false));
            monitorInSaloonSwitch.setChecked(mInformationPreferences.getBoolean("monitorInTheSaloon",false));
            usbPortSwitch.setChecked(mInformationPreferences.getBoolean("USBPort",false));
            domesticAnimalSwitch.setChecked(mInformationPreferences.getBoolean("domesticAnimal",false));
            pianoCarryingSwitch.setChecked(mInformationPreferences.getBoolean("pianoCarrying",false));
            furnitureCarryingSwitch.setChecked(mInformationPreferences.getBoolean("furnitureCarrying",false));
            medicineCarryingSwitch.setChecked(mInformationPreferences.getBoolean("medicineCarrying",false));
            animalCarryingSwitch.setChecked(mInformationPreferences.getBoolean("animalCarrying",false));
            fruitCarryingSwitch.setChecked(mInformationPreferences.getBoolean("fruitCarrying",false));

            //Fragt die Download-URLs der vier Bilder des Autos ab
            StorageReference storageRef = FirebaseConfig.storageRef;
            Executor mainExecutor = TaskExecutors.MAIN_THREAD;
            Task<Uri> image1Task = storageRef.child("users").child(userId).child("car"+whichCar+"Image1.jpg").getDownloadUrl();
            // Only a success listener is attached, so a photo that does not exist or fails to load
            // leaves its slot empty without any message.
            image1Task.addOnSuccessListener(mainExecutor, new UriLoadCallback(this, aContext, 0));
            Task<Uri> image2Task = storageRef.child("users").child(userId).child("car"+whichCar+"Image2.jpg").getDownloadUrl();
            image2Task.addOnSuccessListener(mainExecutor, new UriLoadCallback(this, aContext, 1));
            Task<Uri> image3Task = storageRef.child("users").child(userId).child("car"+whichCar+"Image3.jpg").getDownloadUrl();
            image3Task.addOnSuccessListener(mainExecutor, new UriLoadCallback(this, aContext, 2));
            Task<Uri> image4Task = storageRef.child("users").child(userId).child("car"+whichCar+"Image4.jpg").getDownloadUrl();
            image4Task.addOnSuccessListener(mainExecutor, new UriLoadCallback(this, aContext, 3));
        }
        return view;
    }

    /**
     * Dispatches every click by view id. Switching on R.id values needs the NonConstantResourceId
     * suppression because those ids are not compile-time constants in every module setup.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        FragmentTransaction fragmentTransaction;
        switch (view.getId()){
            case R.id.bExit:
                // Kehrt zur vorherigen Seite zurück
                if(getArguments().getString("previousPage").equals("MyProfilePage")) {
                    fragmentTransaction = getParentFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.main_layout, new MyProfileFragment());
                    fragmentTransaction.commit();
                }else if(getArguments().getString("previousPage").equals("SharePage")){
                    fragmentTransaction = getParentFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.main_layout, new ShareFragment());
                    fragmentTransaction.commit();
                }
                break;

            case R.id.atvModelOfCar:
                // showDropDown opens the suggestions on a plain tap, without the user having to
                // type first.
                modelInput.showDropDown();
                break;
            case R.id.ibSaloonOfCar:
            // The arrow button and the field itself share this case, so both open the same saloon
            // list.
            case R.id.atvSaloonOfCar:
                saloonInput.showDropDown();
                break;

            //Zeigt ein Dialogfenster an, um das Bild in Galerie, Kamera, löschen auszuwählen
            case R.id.sivCarImage1:
                // Each slot passes its own view so the popup and its callbacks act on the tapped
                // image only.
                showUploadPopup(carImage1);
                break;
            case R.id.sivCarImage2:
                showUploadPopup(carImage2);
                break;
            case R.id.sivCarImage3:
                showUploadPopup(carImage3);
                break;
            case R.id.sivCarImage4:
                showUploadPopup(carImage4);
                break;

            //Um zum nächsten Fenster zu navigieren. Es werden alle Daten eingesammelt und wenn die alle gegeben sind, dann geht es zur nächsten Fenster
            case R.id.bDone:
                // indexes holds, in order, marque, model, plate, year, body type, saloon and
                // color, the same order as the first seven FirebaseConfig.carFeatures keys and the
                // seven text arguments of Car.
                boolean filled=true;
                String whichCar;
                String[] indexes = new String[7]; //Speichert wichtige Daten ab

                // The checks run from the color field near the top of the page down through the
                // other fields to the marque, and every failure scrolls; the last failing check
                // therefore decides the final scroll. Example: an invalid year and an invalid
                // marque scroll to 1600 and then to 0, leaving the marque in view.
                if(colorLabel.getCurrentTextColor()!=getResources().getColor(R.color.green,null)){
                    colorLabel.setTextColor(getResources().getColor(R.color.red,null));
                    filled = false;
                    scrollView.scrollTo(0,500);
                }else {
                    // The color text saved in the button tag, either on edit load or by the color
                    // picker, becomes the value stored for the car.
                    indexes[6] = (String) colorButton.getTag();
                }

                // A saloon text that names no saloon left saloonView unset; it is refused as well.
                if(!Arrays.asList(saloons).contains(saloonInput.getText().toString())){
                    saloonLabel.setTextColor(getResources().getColor(R.color.red,null));
                    filled = false;
                    scrollView.scrollTo(0,2400);
                }else {
                    indexes[5] = saloonInput.getText().toString();
                }

                // Only the first slot is required; slots 2 to 4 may stay empty, and a filled first
                // slot turns the label green here.
                if(carImage1.getDrawable()==null){
                    imagesLabel.setTextColor(getResources().getColor(R.color.red,null));
                    filled = false;
                    scrollView.scrollTo(0,1100);
                }else imagesLabel.setTextColor(getResources().getColor(R.color.green,null));

                // A green body type label stands for a chosen type; the value saved is the tag of
                // the body type container.
                if(bodyTypeLabel.getCurrentTextColor()!=getResources().getColor(R.color.green,null)){
                    bodyTypeLabel.setTextColor(getResources().getColor(R.color.red,null));
                    filled = false;
                    scrollView.scrollTo(0,1100);
                }else indexes[4] = (String) bodyTypeContainer.getTag();

                if(productionYearInput.getCurrentTextColor()!=getResources().getColor(R.color.green,null)){
                    productionYearInput.setHintTextColor(getResources().getColor(R.color.red,null));
                    productionYearInput.setTextColor(getResources().getColor(R.color.red,null));
                    filled = false;
                    scrollView.scrollTo(0,1600);
                }else indexes[3] = productionYearInput.getText().toString();

                // The plate is only checked for being non-empty here; its text color does not take
                // part.
                if(numberPlateInput.getText().toString().equals("")){
                    numberPlateInput.setHintTextColor(getResources().getColor(R.color.red,null));
                    numberPlateInput.setTextColor(getResources().getColor(R.color.red,null));
                    filled = false;
                    scrollView.scrollTo(0,100);
                }else indexes[2] = numberPlateInput.getText().toString();

                // The model is only checked for being non-empty; it is not matched against the
                // model list of the marque.
                if(modelInput.getText().toString().equals("")){
                    modelInput.setHintTextColor(getResources().getColor(R.color.red,null));
                    filled = false;
                    scrollView.scrollTo(0,0);
                }else indexes[1] = modelInput.getText().toString();

                // The marque must appear exactly in the marques list; invalid text is cleared so
                // the red hint becomes visible.
                if(!Arrays.asList(marques).contains(marqueInput.getText().toString())){
                    marqueInput.setText("");
                    marqueInput.setHintTextColor(getResources().getColor(R.color.red,null));
                    marqueInput.setTextColor(getResources().getColor(R.color.red,null));
                    filled = false;
                    scrollView.scrollTo(0,0);
                }else indexes[0] = marqueInput.getText().toString();

                if(filled){
                    // A new car takes the first free slot, judged by a missing "marque" key.
                    // Example: car1 saved and car2 empty gives "2". If car1 and car2 are both
                    // taken, "3" is used, and with car3 taken too nothing is saved (three cars at most).
                    if(getArguments().getString("whichCar")==null){
                        //Legt fest welches Auto bearbeitet wurde
                        SharedPreferences carInformationOk = requireContext().getSharedPreferences("car1Information",DEFAULT_FLAGS);
                        // Slots are probed in order 1, 2, 3, each considered free when its
                        // preferences have no "marque" key.
                        if(carInformationOk.getString("marque",null)==null){
                            whichCar = "1";
                        }else {
                            carInformationOk = requireContext().getSharedPreferences("car2Information",DEFAULT_FLAGS);
                            if(carInformationOk.getString("marque",null)==null){
                                whichCar = "2";
                            }else if(requireContext().getSharedPreferences("car3Information",DEFAULT_FLAGS).getString("marque",null)==null){
                                whichCar = "3";
                            }else break;
                        }
                    }else whichCar = getArguments().getString("whichCar");

                    // In edit mode this is the slot being edited, so its data is overwritten
                    // instead of taking a new slot.
                    SharedPreferences carInformation = requireContext().getSharedPreferences("car"+whichCar+"Information",DEFAULT_FLAGS);
                    SharedPreferences.Editor carInformationEditor = carInformation.edit();

                    // Lädt alle Daten zu den spezifischen Auto auf den Server
                    Car mAddedCar = new Car(indexes[0], indexes[1], indexes[2], indexes[3],indexes[4], indexes[5], indexes[6],
                            luggageSwitch.isChecked(), airConditionerSwitch.isChecked(), smokeSwitch.isChecked(), wifiSwitch.isChecked(),
                            freeBeverageSwitch.isChecked(), monitorInSaloonSwitch.isChecked(), usbPortSwitch.isChecked(), domesticAnimalSwitch.isChecked(),
                            pianoCarryingSwitch.isChecked(), furnitureCarryingSwitch.isChecked(), medicineCarryingSwitch.isChecked(),
                            animalCarryingSwitch.isChecked(), fruitCarryingSwitch.isChecked());

                    // setValue replaces the whole car node, so the seats are written under it only
                    // afterwards; the client keeps the order of these writes.
                    FirebaseConfig.databaseRef.child("users").child(userId).child("cars").child(whichCar).setValue(mAddedCar);
                    // Only slots with a new URI are uploaded; a stored photo left untouched is not
                    // sent again.
                    if(imageUri1!=null) PhotoUtils.uploadPhoto(requireContext(),"car"+whichCar+"Image1.jpg", imageUri1,userId);
                    if(imageUri2!=null) PhotoUtils.uploadPhoto(requireContext(),"car"+whichCar+"Image2.jpg", imageUri2,userId);
                    if(imageUri3!=null) PhotoUtils.uploadPhoto(requireContext(),"car"+whichCar+"Image3.jpg", imageUri3,userId);
                    if(imageUri4!=null) PhotoUtils.uploadPhoto(requireContext(),"car"+whichCar+"Image4.jpg", imageUri4,userId);

                    // An Editor applies clear before any put in the same commit, regardless of
                    // call order, so keys not written again below are removed while the new values
                    // stay.
                    carInformationEditor.clear();

                    // Speichert alle gegebenen Auskünfte ab
                    boolean[] FeatureBoolean = new boolean[]{luggageSwitch.isChecked(),
                            airConditionerSwitch.isChecked(), smokeSwitch.isChecked(),
                            wifiSwitch.isChecked(), freeBeverageSwitch.isChecked(),
                            monitorInSaloonSwitch.isChecked(), usbPortSwitch.isChecked(),
                            domesticAnimalSwitch.isChecked(), pianoCarryingSwitch.isChecked(),
                            furnitureCarryingSwitch.isChecked(), medicineCarryingSwitch.isChecked(),
                            animalCarryingSwitch.isChecked(), fruitCarryingSwitch.isChecked()};
                    // Keys 0 to 6 of carFeatures receive the strings in indexes, and from key 7 on
                    // the switches by position, for example i = 7 takes FeatureBoolean[0], the
                    // luggage switch. carFeatures must have at most 20 entries to stay inside
                    // FeatureBoolean.
                    for(int i = 0; i<FirebaseConfig.carFeatures.length; i++){
                        if(i<=6){
                            carInformationEditor.putString(FirebaseConfig.carFeatures[i], indexes[i]);
                        }else {
                            carInformationEditor.putBoolean(FirebaseConfig.carFeatures[i],FeatureBoolean[i-7]);
                        }
                    }

                    // apply writes to memory at once and to disk in the background, so the profile
                    // page opened next already sees the new values.
                    carInformationEditor.apply();

                    //Sitzverteile auf Backend
                    DatabaseReference ref = FirebaseConfig.databaseRef.child("users").child(userId).child("cars").child(whichCar).child("seats");
                    SharedPreferences.Editor carSeatEditor = requireContext().getSharedPreferences("car"+whichCar+"Seats",DEFAULT_FLAGS).edit();
                    // The old seat file is cleared so a smaller saloon does not keep seat numbers
                    // from a larger one.
                    carSeatEditor.clear();
                    // saloonView is the grid inflated by the saloon watcher for the accepted
                    // saloon, so the seats saved belong to the layout the user sees.
                    GridLayout grlG = saloonView.findViewById(R.id.grlCarSaloon);
                    TextView tvSeat;
                    // Child 0 is skipped as in the edit-mode load, so child i is stored under key
                    // "i" both remotely and locally, for example child 3 under "3".
                    for(int i=1; i<grlG.getChildCount(); i++){
                        tvSeat = (TextView) grlG.getChildAt(i);

                        //Speichet Variable auf Backend
                        ref.child(String.valueOf(i)).setValue(tvSeat.getText());

                        //Speichert diese auch lokal
                        carSeatEditor.putString(String.valueOf(i),tvSeat.getText().toString());
                    }
                    carSeatEditor.apply();
                    // Navigation happens only after all writes have been started; the writes
                    // themselves finish in the background.
                    if(getArguments().get("previousPage").equals("MyProfilePage")) {
                        fragmentTransaction = getParentFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.main_layout, new MyProfileFragment());
                        fragmentTransaction.commit();
                    }else if(getArguments().get("previousPage").equals("SharePage")){
                        fragmentTransaction = getParentFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.main_layout, new ShareFragment());
                        fragmentTransaction.commit();
                    }
                }
                break;
        }
    }

    // Label aktualisieren
    public void updateImagesLabel() {
        // Only whether at least one slot holds a drawable matters; for example one filled slot out
        // of four turns the label green, and none turns it greyLight.
        int count = 0;

        // Zählt die Anzahl der hochgeladenen Bilder
        for (int i = 0; i < 4; i++) {
            if (carImages[i].getDrawable() != null) {
                count++;
            }
        }

        // Ändert Farbe des Labels
        if (count > 0) {
            imagesLabel.setTextColor(getResources().getColor(R.color.green, null));
        } else {
            imagesLabel.setTextColor(getResources().getColor(R.color.greyLight, null));
        }
    }



    //Erstellt für die Camera ein File, um Bilder zu speichern
    public final File createImageFile() throws IOException {
        // The timestamp makes names differ between calls, and createTempFile appends its own
        // unique digits before the ".jpg" suffix as well.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String fileName = "JPEG_" + timeStamp + "_";
        // getExternalFilesDir returns the app-specific pictures folder, which needs no storage
        // permission. If it returns null, createTempFile falls back to the default temporary
        // directory.
        File storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(fileName, ".jpg", storageDir);
        // The path is kept in the field because the camera result arrives in a separate callback
        // that needs to find the file.
        photoPath = imageFile.getAbsolutePath(); // Speichert Pfad
        return imageFile;
    }

    /**
     * Opens the camera, gallery and delete choices for one photo slot, recording that slot first
     * so later results reach the right view.
     */
    @SuppressLint("NonConstantResourceId")
    public void showUploadPopup(ShapeableImageView imageView) {
        pendingImageView = imageView;  // Speicher die aktuelle ImageView, auf die man geklickt hat
        View alertPopupView = LayoutInflater.from(requireContext()).inflate(R.layout.upload_popup, null);
        ImageButton cameraButton = alertPopupView.findViewById(R.id.bCamera);
        ImageButton galleryButton = alertPopupView.findViewById(R.id.bGallery);
        ImageButton deleteButton = alertPopupView.findViewById(R.id.bDelete);

        //Legt Functionen zu den Buttons im Popup fest
        cameraButton.setOnClickListener(new PermissionClickListener(this,0));
        galleryButton.setOnClickListener(new PermissionClickListener(this,1));
        // Delete acts on the slot passed to this method and then closes the popup through the
        // uploadPopup field.
        deleteButton.setOnClickListener(v -> { new DialogClickListener(this,imageView).onClick(v); uploadPopup.dismiss(); });

        // Stored in uploadPopup so other handlers can dismiss it; each call replaces the previous
        // dialog reference.
        Dialog dialog = uploadPopup = new Dialog(requireContext());
        // The transparent window background lets only the rounded shape of the popup layout show
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transParent);
        dialog.setContentView(alertPopupView);
        dialog.show();
    }

    /**
     * Records the URI for the slot with the given view id; an id other than the four slots changes
     * nothing, and passing null clears the slot so it is skipped on upload.
     */
    public void setImageUri(ShapeableImageView imageView, Uri imageUri) {
        switch (imageView.getId()) {
            case R.id.sivCarImage1:
                imageUri1 = imageUri;
                break;
            case R.id.sivCarImage2:
                imageUri2 = imageUri;
                break;
            case R.id.sivCarImage3:
                imageUri3 = imageUri;
                break;
            case R.id.sivCarImage4:
                imageUri4 = imageUri;
                break;
        }
    }
}
