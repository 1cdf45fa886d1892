/*
 * Runs a sign-up screen that collects a name, phone number and birth date, plus an optional
 * vehicle section: marque, model, plate, production year, colour, body type, saloon layout, four
 * photos and thirteen service switches. onCreateView binds the view fields and attaches watchers,
 * adapters, permission and image launchers, and click listeners. onClick then opens or closes the
 * vehicle section, opens image pickers and handles submission. On Done, a single database read by
 * phone number either offers an existing-account dialog or validates the fields and passes a
 * Bundle to ResignFragment. Several checks treat a green text colour as the mark of a valid field,
 * so colours set elsewhere act as shared state.
 */
package app.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.galrovel.voyage.style.getti.MainActivity;
import com.galrovel.voyage.style.getti.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import app.animation.SeatCounter;
import app.input.DateMaskWatcher;
import app.input.LicensePlateWatcher;
import app.input.NameCaseWatcher;
import app.input.PhoneMaskWatcher;
import app.input.ProductionYearWatcher;
import app.ui.handlers.DialogClickListener;
import app.vehicle.DialogFactory;
import app.vehicle.PhotoUtils;
import app.vehicle.ViewIdTables;
import app.vehicle.FirebaseConfig;

/**
 * The lint suppression permits the switch statements over R.id values in onClick and setImageUri.
 * The fragment is its own click listener, so every view registered with setOnClickListener(this)
 * is sent to onClick and told apart by its id.
 */
@SuppressLint("NonConstantResourceId")
public class SignUpFragment extends Fragment implements View.OnClickListener {
    /**
     * Flag for the camera source, given to the camera permission listener, the camera result
     * listener and the camera button in the picker dialog. The gallery counterparts get the
     * literal 1, so this int is the only thing that tells the two otherwise identical listeners
     * apart.
     */
    public static final int DEFAULT_FLAG = 0;
    //views collection
    public ShapeableImageView
            coverImage,
            profilePhotoImage;
    public EditText
            nameSurnameInput,
            phoneNumberInput,
            dateOfBirthInput;
    public AutoCompleteTextView
            marqueInput,
            modelInput,
            productionYearInput,
            numberPlateInput,
            saloonInput;
    public ConstraintLayout
            signUpLayout,
            saloonInfoLayout;
    public ScrollView scrollView;
    public GridLayout seatGrid;
    public Button
            continueButton,
            arrowDownButton,
            arrowUpButton,
            doneButton;
    public TextView
            titleText,
            goInText,
            colorText,
            bodyTypeText,
            imagesText,
            saloonText,
            totalSeatsText,
            otherServicesText,
            ifHaveCarText,
            addCarText,
            closeCarText,
            ifNoCarText,
            continueText;
    public View
            colorStandView,
            saloonLayoutView,
            bodyTypeView;
    public LinearLayoutCompat
            colorStandLayout,
            saloonContainer,
            addCarLayout,
            noCarLayout;
    public AppCompatImageButton
            marqueButton,
            numberPlateButton,
            saloonButton,
            colorButton,
            imagesButton;
    public ShapeableImageView
            carImage1,
            carImage2,
            carImage3,
            carImage4,
            selectedImage;
    /**
     * Holds carImage1 to carImage4 in that order and is built in onCreateView. The loops over it
     * use a fixed bound of 4, so it must keep exactly four entries.
     */
    public ShapeableImageView[] carImages;
    public SwitchMaterial
            luggageSwitch,
            airConditionerSwitch,
            smokeSwitch,
            wifiSwitch,
            freeBeverageSwitch,
            monitorSwitch,
            usbPortSwitch,
            domesticAnimalSwitch,
            pianoSwitch,
            furnitureSwitch,
            medicineSwitch,
            animalSwitch,
            fruitSwitch;
    //uris
    public Uri
            profilePhotoUri,
            carImage1Uri,
            carImage2Uri,
            carImage3Uri,
            carImage4Uri;
    //launchers
    public ActivityResultLauncher<String[]>
            galleryPermissionLauncher,
            cameraPermissionLauncher;
    /**
     * Each launcher is registered in onCreateView with its own ImagePickResultListener.
     * registerForActivityResult has to be called before the fragment is started, and view creation
     * meets that rule, so these fields are null until onCreateView has run.
     */
    public ActivityResultLauncher<Intent>
            galleryLauncher,
            cameraLauncher;
    //variables
    public int margin;
    /**
     * Absolute path of the file made by the most recent createImageFile call; each call overwrites
     * it.
     */
    public String photoPath;
    /**
     * marqueNames and saloonNames are loaded from string resources in onCreateView. modelNames is
     * replaced each time the marque text exactly matches a known marque and is set to null for a
     * listed marque that has no case in the switch.
     */
    public String[] marqueNames, saloonNames, modelNames;
    /**
     * Used by onClick to animate the vehicle section in and out. Each is a single Animation
     * instance that is started on many views at once.
     */
    public Animation
            appearAnimation,
            disappearUpAnimation,
            disappearDownAnimation;

    /**
     * Inflates sign_up_page, binds every view field, sizes the cover, and wires watchers,
     * adapters, launchers and listeners. onClick, showImagePickerDialog and the submit flow read
     * these fields without null checks, so all of them assume this method has already run.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //view
        View view = inflater.inflate(R.layout.sign_up_page, container, false);
        //variables
        margin = PhotoUtils.dpToPx(view.getContext(), 5);
        Animation appearUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_appear_from_up_10);
        Animation disappearToUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_disappear_to_up_10);
        Animation appearDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_appear_from_down_11);
        Animation appearFromUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_appear_from_up_100);
        // These three are kept in fields because onClick plays them when the vehicle section opens
        // or closes; the others are local to this method.
        appearAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_appear_from_down_100);
        disappearUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_disappear_to_up_100);
        disappearDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_disappear_to_down_100);
        Animation appearAfterDisappearUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_appear_from_down_11);
        Animation appear = AnimationUtils.loadAnimation(getActivity(), R.anim.appear);
        // Fixed lists that decide validity: a marque or saloon is accepted only if its text equals
        // one of these entries exactly.
        marqueNames = getResources().getStringArray(R.array.marque);
        saloonNames = getResources().getStringArray(R.array.saloon);
        //findIds
        scrollView = view.findViewById(R.id.svSignUp);
        // The root sign-up layout. Its height is replaced at run time: fitted to the screen at
        // creation and when the vehicle section closes, and set to WRAP_CONTENT when it opens.
        signUpLayout = view.findViewById(R.id.clSignUp);
        coverImage = view.findViewById(R.id.sivSignUpCover);
        titleText = view.findViewById(R.id.tvSignUp);
        profilePhotoImage = view.findViewById(R.id.sivProfilePhoto);
        nameSurnameInput = view.findViewById(R.id.etNameSurname);
        phoneNumberInput = view.findViewById(R.id.etPhoneNumber);
        dateOfBirthInput = view.findViewById(R.id.etDateOfBirth);
        //sign up layout
        if (requireActivity().getWindow().getDecorView().getSystemUiVisibility() == View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                && PhotoUtils.getScreenHeight() > PhotoUtils.dpToPx(requireContext(), 902))
            signUpLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    PhotoUtils.getScreenHeight() - PhotoUtils.dpToPx(requireContext(), 72)));
        else if (requireActivity().getWindow().getDecorView().getSystemUiVisibility() != View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                && PhotoUtils.getScreenHeight() > PhotoUtils.dpToPx(requireContext(), 854))
            signUpLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    PhotoUtils.getScreenHeight() - PhotoUtils.dpToPx(requireContext(), 24)));
        //add car layout
        marqueInput = view.findViewById(R.id.atvMarqueOfCar);
        // The vehicle fields from here down are hidden or shown as a group by onClick; their
        // values are never cleared when hidden.
        marqueButton = view.findViewById(R.id.ibMarqueOfCar);
        modelInput = view.findViewById(R.id.atvModelOfCar);
        numberPlateInput = view.findViewById(R.id.atvNumberPlateOfCar);
        numberPlateButton = view.findViewById(R.id.ibNumberPlateOfCar);
        productionYearInput = view.findViewById(R.id.atvProductionYearOfCar);
        bodyTypeText = view.findViewById(R.id.tvBodyTypeOfCar);
        // The body type read at submission comes from this view's tag, and is stored as
        // details[7].
        bodyTypeView = view.findViewById(R.id.includeBodyTypeOfCar);
        imagesText = view.findViewById(R.id.tvImagesOfCar);
        imagesButton = view.findViewById(R.id.ibImagesOfCar);
        carImage1 = view.findViewById(R.id.sivCarImage1);
        carImage2 = view.findViewById(R.id.sivCarImage2);
        carImage3 = view.findViewById(R.id.sivCarImage3);
        carImage4 = view.findViewById(R.id.sivCarImage4);
        saloonText = view.findViewById(R.id.tvSaloonOfCar);
        saloonInput = view.findViewById(R.id.atvSaloonOfCar);
        saloonButton = view.findViewById(R.id.ibSaloonOfCar);
        // Stays hidden until the saloon watcher inflates a layout for a listed saloon name.
        saloonInfoLayout = view.findViewById(R.id.clSaloonInformation);
        totalSeatsText = view.findViewById(R.id.tvTotalSeatsV);
        // Holds exactly one inflated saloon layout at a time; the saloon watcher empties it before
        // each new layout is added.
        saloonContainer = view.findViewById(R.id.includeCarSaloon);
        colorText = view.findViewById(R.id.tvColorOfCar);
        colorStandLayout = view.findViewById(R.id.llStandOfColors);
        // This button's tag holds the chosen colour; the submit flow stores it as details[9] when
        // colorText is green.
        colorButton = view.findViewById(R.id.ibColorOfCar);
        colorStandView = view.findViewById(R.id.includeStandOfColor);
        //other services layout
        luggageSwitch = view.findViewById(R.id.sLuggage);
        airConditionerSwitch = view.findViewById(R.id.sAirConditioner);
        smokeSwitch = view.findViewById(R.id.sSmoke);
        wifiSwitch = view.findViewById(R.id.sWifi);
        freeBeverageSwitch = view.findViewById(R.id.sFreeBeverage);
        monitorSwitch = view.findViewById(R.id.sMonitorInTheSaloon);
        usbPortSwitch = view.findViewById(R.id.sUSBPort);
        domesticAnimalSwitch = view.findViewById(R.id.sDomesticAnimal);
        otherServicesText = view.findViewById(R.id.tvOtherServices);
        pianoSwitch = view.findViewById(R.id.sPianoCarrying);
        furnitureSwitch = view.findViewById(R.id.sFurnitureCarrying);
        medicineSwitch = view.findViewById(R.id.sMedicineCarrying);
        animalSwitch = view.findViewById(R.id.sAnimalCarrying);
        fruitSwitch = view.findViewById(R.id.sFruitCarrying);
        //if have car layout
        addCarLayout = view.findViewById(R.id.llAddCar);
        ifHaveCarText = view.findViewById(R.id.tvIfYouHaveACar);
        addCarText = view.findViewById(R.id.tvAddCar);
        // Together with addCarLayout, addCarText and ifHaveCarText, this button opens the vehicle
        // section through the same onClick case.
        arrowDownButton = view.findViewById(R.id.bArrowDown);
        //if not have car layout
        noCarLayout = view.findViewById(R.id.llNoCar);
        ifNoCarText = view.findViewById(R.id.tvIfYouHaveNotACar);
        closeCarText = view.findViewById(R.id.tvCloseCar);
        // Together with noCarLayout, ifNoCarText and closeCarText, this button closes the vehicle
        // section through the same onClick case.
        arrowUpButton = view.findViewById(R.id.bArrowUp);
        //done button
        doneButton = view.findViewById(R.id.bDone);
        //go in text
        goInText = view.findViewById(R.id.tvGoIn);
        //continue text and button
        continueText = view.findViewById(R.id.tvContinue);
        // Both continueButton and continueText start MainActivity directly, with no validation.
        continueButton = view.findViewById(R.id.bContinue);
        //arrays
        carImages = new ShapeableImageView[]{carImage1, carImage2, carImage3, carImage4};
        //layout params for cover
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                PhotoUtils.getScreenHeight() / 5);
        // The cover is one fifth of the screen height in pixels, with the five dp margin on every
        // side. For a 2000 px screen, the cover is 400 px tall.
        layoutParams.setMargins(margin, margin, margin,margin);
        // Setting new ConstraintLayout params here drops any constraints from the XML. The
        // ConstraintSet below restores the top anchor.
        coverImage.setLayoutParams(layoutParams);
        //constraint set for cover
       ConstraintSet constraintSet = new ConstraintSet();
        // Cloning copies the layout's current constraints, so only the single connection added
        // next changes when the set is applied.
        constraintSet.clone(signUpLayout);
        // Pins the cover's top edge to the top edge of the sign-up layout.
        constraintSet.connect(coverImage.getId(), ConstraintSet.TOP, signUpLayout.getId(), ConstraintSet.TOP);
        // Applying the set writes the cloned constraints, plus the new top link, back onto the
        // layout's children.
        constraintSet.applyTo(signUpLayout);
        //profile photo
        profilePhotoImage.setOnClickListener(this);
        //name input
        nameSurnameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        // The input type asks the keyboard to capitalise each word; the watcher also processes the
        // text as it changes.
        nameSurnameInput.addTextChangedListener(new NameCaseWatcher(nameSurnameInput));
        //phone number input
        phoneNumberInput.addTextChangedListener(new PhoneMaskWatcher(requireContext(), phoneNumberInput));
        //date input
        dateOfBirthInput.addTextChangedListener(new DateMaskWatcher(requireContext(), dateOfBirthInput));
        //marque input
        marqueInput.setAdapter(new ArrayAdapter<>(requireContext(),
                R.layout.autocompletetextview,
                marqueNames));
        // Keeps the model field consistent with the marque. Each edit either loads the matching
        // model list or clears the model field and its suggestions.
        marqueInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            //A known marque turns green and fills the model list, anything else clears the model
            @Override
            public void afterTextChanged(Editable s) {
                // The match is an exact, case-sensitive comparison of the whole text with a listed
                // name. For example, typing Toyota one letter at a time sends T, To, Toy, Toyo and
                // Toyot to the else branch, which clears the model each time. Only the full word
                // Toyota turns the text green and loads its models.
                if (Arrays.asList(marqueNames).contains(s.toString())) {
                    marqueInput.setTextColor(requireContext().getResources().getColor(R.color.green, null));
                    // Maps each marque's display name to its resource array. Names with spaces,
                    // hyphens or brackets map to arrays with those characters removed; for
                    // example, Land Rover uses R.array.LandRover and LADA (VAZ) uses
                    // R.array.LADAVAZ.
                    switch (s.toString()) {
                        case "Haojue" -> modelNames = getContext().getResources().getStringArray(R.array.Haojue);
                        case "Hummer" -> modelNames = getContext().getResources().getStringArray(R.array.Hummer);
                        case "Ikarus" -> modelNames = getContext().getResources().getStringArray(R.array.Ikarus);
                        case "Jaguar" -> modelNames = getContext().getResources().getStringArray(R.array.Jaguar);
                        case "Jinbei" -> modelNames = getContext().getResources().getStringArray(R.array.Jinbei);
                        case "Jonway" -> modelNames = getContext().getResources().getStringArray(R.array.Jonway);
                        case "Khazar" -> modelNames = getContext().getResources().getStringArray(R.array.Khazar);
                        case "Nissan" -> modelNames = getContext().getResources().getStringArray(R.array.Nissan);
                        case "Changan" -> modelNames = getContext().getResources().getStringArray(R.array.Changan);
                        case "Citroen" -> modelNames = getContext().getResources().getStringArray(R.array.Citroen);
                        case "Saturn" -> modelNames = getContext().getResources().getStringArray(R.array.Saturn);
                        case "Scania" -> modelNames = getContext().getResources().getStringArray(R.array.Scania);
                        case "Subaru" -> modelNames = getContext().getResources().getStringArray(R.array.Subaru);
                        case "Suzuki" -> modelNames = getContext().getResources().getStringArray(R.array.Suzuki);
                        case "Toyota" -> modelNames = getContext().getResources().getStringArray(R.array.Toyota);
                        case "Great Wall" -> modelNames = getContext().getResources().getStringArray(R.array.GreatWall);
                        case "Ssang Yong" -> modelNames = getContext().getResources().getStringArray(R.array.SsangYong);
                        case "Aston Martin" ->
                                modelNames = getContext().getResources().getStringArray(R.array.AstonMartin);
                        case "Yamaha" -> modelNames = getContext().getResources().getStringArray(R.array.Yamaha);
                        case "Yutong" -> modelNames = getContext().getResources().getStringArray(R.array.Yutong);
                        case "ZXAuto" -> modelNames = getContext().getResources().getStringArray(R.array.ZXAuto);
                        case "Zontes" -> modelNames = getContext().getResources().getStringArray(R.array.Zontes);
                        case "Renault" -> modelNames = getContext().getResources().getStringArray(R.array.Renault);
                        case "Brilliance" ->
                                modelNames = getContext().getResources().getStringArray(R.array.Brilliance);
                        case "Mondial" -> modelNames = getContext().getResources().getStringArray(R.array.Mondial);
                        case "Chevrolet" -> modelNames = getContext().getResources().getStringArray(R.array.Chevrolet);
                        case "Hyundai" -> modelNames = getContext().getResources().getStringArray(R.array.Hyundai);
                        case "Shuanghuan" ->
                                modelNames = getContext().getResources().getStringArray(R.array.Shuanghuan);
                        case "Muravey" -> modelNames = getContext().getResources().getStringArray(R.array.Muravey);
                        case "Ashok Leyland" ->
                                modelNames = getContext().getResources().getStringArray(R.array.AshokLeyland);
                        case "Shacman" -> modelNames = getContext().getResources().getStringArray(R.array.Shacman);
                        case "Mercedes" -> modelNames = getContext().getResources().getStringArray(R.array.Mercedes);
                        case "Cadillac" -> modelNames = getContext().getResources().getStringArray(R.array.Cadillac);
                        case "Mitsubishi" ->
                                modelNames = getContext().getResources().getStringArray(R.array.Mitsubishi);
                        case "BMW Alpina" -> modelNames = getContext().getResources().getStringArray(R.array.BMWAlpina);
                        case "Moskvich" -> modelNames = getContext().getResources().getStringArray(R.array.Moskvich);
                        case "IJ" -> modelNames = getContext().getResources().getStringArray(R.array.IJ);
                        case "MG" -> modelNames = getContext().getResources().getStringArray(R.array.MG);
                        case "ATV" -> modelNames = getContext().getResources().getStringArray(R.array.ATV);
                        case "BMC" -> modelNames = getContext().getResources().getStringArray(R.array.BMC);
                        case "BMW" -> modelNames = getContext().getResources().getStringArray(R.array.BMW);
                        case "BYD" -> modelNames = getContext().getResources().getStringArray(R.array.BYD);
                        case "DAF" -> modelNames = getContext().getResources().getStringArray(R.array.DAF);
                        case "FAW" -> modelNames = getContext().getResources().getStringArray(R.array.FAW);
                        case "GAC" -> modelNames = getContext().getResources().getStringArray(R.array.GAC);
                        case "GAZ" -> modelNames = getContext().getResources().getStringArray(R.array.GAZ);
                        case "GMC" -> modelNames = getContext().getResources().getStringArray(R.array.GMC);
                        case "JAC" -> modelNames = getContext().getResources().getStringArray(R.array.JAC);
                        case "KAZ" -> modelNames = getContext().getResources().getStringArray(R.array.KAZ);
                        case "Kia" -> modelNames = getContext().getResources().getStringArray(R.array.Kia);
                        case "MAN" -> modelNames = getContext().getResources().getStringArray(R.array.MAN);
                        case "MAZ" -> modelNames = getContext().getResources().getStringArray(R.array.MAZ);
                        case "PAZ" -> modelNames = getContext().getResources().getStringArray(R.array.PAZ);
                        case "RAF" -> modelNames = getContext().getResources().getStringArray(R.array.RAF);
                        case "RKS" -> modelNames = getContext().getResources().getStringArray(R.array.RKS);
                        case "UAZ" -> modelNames = getContext().getResources().getStringArray(R.array.UAZ);
                        case "ZAZ" -> modelNames = getContext().getResources().getStringArray(R.array.ZAZ);
                        case "ZIL" -> modelNames = getContext().getResources().getStringArray(R.array.ZIL);
                        case "Audi" -> modelNames = getContext().getResources().getStringArray(R.array.Audi);
                        case "Baic" -> modelNames = getContext().getResources().getStringArray(R.array.Baic);
                        case "Fiat" -> modelNames = getContext().getResources().getStringArray(R.array.Fiat);
                        case "Ford" -> modelNames = getContext().getResources().getStringArray(R.array.Ford);
                        case "HOWO" -> modelNames = getContext().getResources().getStringArray(R.array.HOWO);
                        case "KAvZ" -> modelNames = getContext().getResources().getStringArray(R.array.KAvZ);
                        case "Jawa" -> modelNames = getContext().getResources().getStringArray(R.array.Jawa);
                        case "Jeep" -> modelNames = getContext().getResources().getStringArray(R.array.Jeep);
                        case "Kuba" -> modelNames = getContext().getResources().getStringArray(R.array.Kuba);
                        case "LuAz" -> modelNames = getContext().getResources().getStringArray(R.array.LuAz);
                        case "Mack" -> modelNames = getContext().getResources().getStringArray(R.array.Mack);
                        case "Mini" -> modelNames = getContext().getResources().getStringArray(R.array.Mini);
                        case "Nama" -> modelNames = getContext().getResources().getStringArray(R.array.Nama);
                        case "Opel" -> modelNames = getContext().getResources().getStringArray(R.array.Opel);
                        case "SEAT" -> modelNames = getContext().getResources().getStringArray(R.array.SEAT);
                        case "Saab" -> modelNames = getContext().getResources().getStringArray(R.array.Saab);
                        case "Ural" -> modelNames = getContext().getResources().getStringArray(R.array.Ural);
                        case "Acura" -> modelNames = getContext().getResources().getStringArray(R.array.Acura);
                        case "Bajaj" -> modelNames = getContext().getResources().getStringArray(R.array.Bajaj);
                        case "Buick" -> modelNames = getContext().getResources().getStringArray(R.array.Buick);
                        case "Chery" -> modelNames = getContext().getResources().getStringArray(R.array.Chery);
                        case "Dacia" -> modelNames = getContext().getResources().getStringArray(R.array.Dacia);
                        case "Dayun" -> modelNames = getContext().getResources().getStringArray(R.array.Dayun);
                        case "Dnepr" -> modelNames = getContext().getResources().getStringArray(R.array.Dnepr);
                        case "Dodge" -> modelNames = getContext().getResources().getStringArray(R.array.Dodge);
                        case "Foton" -> modelNames = getContext().getResources().getStringArray(R.array.Foton);
                        case "Geely" -> modelNames = getContext().getResources().getStringArray(R.array.Geely);
                        case "Haval" -> modelNames = getContext().getResources().getStringArray(R.array.Haval);
                        case "Honda" -> modelNames = getContext().getResources().getStringArray(R.array.Honda);
                        case "Isuzu" -> modelNames = getContext().getResources().getStringArray(R.array.Isuzu);
                        case "Iveco" -> modelNames = getContext().getResources().getStringArray(R.array.Iveco);
                        case "KamAz" -> modelNames = getContext().getResources().getStringArray(R.array.KamAz);
                        case "Lexus" -> modelNames = getContext().getResources().getStringArray(R.array.Lexus);
                        case "Lifan" -> modelNames = getContext().getResources().getStringArray(R.array.Lifan);
                        case "Mazda" -> modelNames = getContext().getResources().getStringArray(R.array.Mazda);
                        case "Minsk" -> modelNames = getContext().getResources().getStringArray(R.array.Minsk);
                        case "Ravon" -> modelNames = getContext().getResources().getStringArray(R.array.Ravon);
                        case "Rover" -> modelNames = getContext().getResources().getStringArray(R.array.Rover);
                        case "Saipa" -> modelNames = getContext().getResources().getStringArray(R.array.Saipa);
                        case "Setra" -> modelNames = getContext().getResources().getStringArray(R.array.Setra);
                        case "Skoda" -> modelNames = getContext().getResources().getStringArray(R.array.Skoda);
                        case "Smart" -> modelNames = getContext().getResources().getStringArray(R.array.Smart);
                        case "Tesla" -> modelNames = getContext().getResources().getStringArray(R.array.Tesla);
                        case "Tofas" -> modelNames = getContext().getResources().getStringArray(R.array.Tofas);
                        case "Vespa" -> modelNames = getContext().getResources().getStringArray(R.array.Vespa);
                        case "Volvo" -> modelNames = getContext().getResources().getStringArray(R.array.Volvo);
                        case "Harley-Davidson" ->
                                modelNames = getContext().getResources().getStringArray(R.array.HarleyDavidson);
                        case "Infiniti" -> modelNames = getContext().getResources().getStringArray(R.array.Infiniti);
                        case "Rolls-Royce" ->
                                modelNames = getContext().getResources().getStringArray(R.array.RollsRoyce);
                        case "Maserati" -> modelNames = getContext().getResources().getStringArray(R.array.Maserati);
                        case "Volkswagen" ->
                                modelNames = getContext().getResources().getStringArray(R.array.Volkswagen);
                        case "Triumph" -> modelNames = getContext().getResources().getStringArray(R.array.Triumph);
                        case "Mercedes-Maybach" ->
                                modelNames = getContext().getResources().getStringArray(R.array.MercedesMaybach);
                        case "Iran Khodro" ->
                                modelNames = getContext().getResources().getStringArray(R.array.IranKhodro);
                        case "Aprilia" -> modelNames = getContext().getResources().getStringArray(R.array.Aprilia);
                        case "Zongshen" -> modelNames = getContext().getResources().getStringArray(R.array.Zongshen);
                        case "Peugeot" -> modelNames = getContext().getResources().getStringArray(R.array.Peugeot);
                        case "Land Rover" ->
                                modelNames = getContext().getResources().getStringArray(R.array.LandRover);
                        case "Alfa Romeo" ->
                                modelNames = getContext().getResources().getStringArray(R.array.AlfaRomeo);
                        case "DongFeng" -> modelNames = getContext().getResources().getStringArray(R.array.DongFeng);
                        case "Kawasaki" -> modelNames = getContext().getResources().getStringArray(R.array.Kawasaki);
                        case "Pontiac" -> modelNames = getContext().getResources().getStringArray(R.array.Pontiac);
                        case "Porsche" -> modelNames = getContext().getResources().getStringArray(R.array.Porsche);
                        case "Bentley" -> modelNames = getContext().getResources().getStringArray(R.array.Bentley);
                        case "Genesis" -> modelNames = getContext().getResources().getStringArray(R.array.Genesis);
                        case "Lamborghini" ->
                                modelNames = getContext().getResources().getStringArray(R.array.Lamborghini);
                        case "LADA (VAZ)" -> modelNames = getContext().getResources().getStringArray(R.array.LADAVAZ);
                        case "Lincoln" -> modelNames = getContext().getResources().getStringArray(R.array.Lincoln);
                        case "Abarth" -> modelNames = getContext().getResources().getStringArray(R.array.Abarth);
                        case "CFMOTO" -> modelNames = getContext().getResources().getStringArray(R.array.CFMOTO);
                        case "Chrysler" -> modelNames = getContext().getResources().getStringArray(R.array.Chrysler);
                        case "Daewoo" -> modelNames = getContext().getResources().getStringArray(R.array.Daewoo);
                        case "Ducati" -> modelNames = getContext().getResources().getStringArray(R.array.Ducati);
                        // Reached only for a name that is in marqueNames but has no case above.
                        // modelNames then becomes null, and that null is passed to the adapter
                        // below.
                        default -> modelNames = null;
                    }
                    // A new adapter is built on every match, so the model suggestions always
                    // follow the latest marque.
                    modelInput.setAdapter(new ArrayAdapter<>(requireContext(),
                            R.layout.autocompletetextview,
                            modelNames));
                } else {
                    // Clearing the model text calls the model watcher with an empty string. Its
                    // length check then stops the focus from jumping to the number plate.
                    modelInput.setText("");
                    modelInput.setAdapter(null);
                    // Grey marks the marque as not yet valid. The submit flow rechecks the marque
                    // against marqueNames itself and does not use this colour.
                    marqueInput.setTextColor(requireContext().getResources().getColor(R.color.greyLight, null));

                }
            }
        });
        marqueInput.setOnEditorActionListener(new DropDownOnEnterListener(this));
        //model input
        modelInput.setAdapter(new ArrayAdapter<>(requireContext(),
                R.layout.autocompletetextview,
                marqueNames));
        // Moves the user on to the number plate field once a model is chosen from the suggestions.
        modelInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            //Once a model is typed, move the focus to the number plate and show the keyboard
            @Override
            public void afterTextChanged(Editable s) {
                // Only a pick from the drop-down moves on: a model typed by hand keeps the focus.
                if (s.length() > 0 && modelInput.isPerformingCompletion()) {
                    // Focus is moved first because the input method manager shows the keyboard for
                    // the view that currently has focus.
                    numberPlateInput.requestFocus();
                    // The input method manager is obtained as a system service each time a
                    // suggestion is picked.
                    InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(numberPlateInput, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
        // A tap on the model field goes to onClick, which opens the drop-down even when the field
        // is empty.
        modelInput.setOnClickListener(this);
        //number plate input
        numberPlateInput.addTextChangedListener(new LicensePlateWatcher(requireContext(), numberPlateInput));
        //production year input
        productionYearInput.addTextChangedListener(new ProductionYearWatcher(requireContext(), productionYearInput));
        //car images
        for (int i = 0; i < 4; i++) carImages[i].setOnClickListener(this);
        // Both permission launchers ask for several permissions at once. The listener receives
        // this fragment and a source flag, so it can continue to the matching image launcher.
        cameraPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                new ImageSourceResultListener(this, DEFAULT_FLAG));
        // Permission results use DEFAULT_FLAG for the camera launcher and 1 for the gallery
        // launcher. The flag is the only difference between the two listeners.
        galleryPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                new ImageSourceResultListener(this, 1));
        // Result of the camera activity. The listener gets the root view and the camera flag, so
        // it can handle the picture for the view stored in selectedImage.
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ImagePickResultListener(this, view, DEFAULT_FLAG));
        // Result of the gallery activity. It is registered the same way as the camera launcher,
        // but with flag 1.
        galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ImagePickResultListener(this, view, 1));
        //choose saloon
        saloonInput.setAdapter(new ArrayAdapter<>(requireContext(), R.layout.autocompletetextview, saloonNames));
        // Tapping either the saloon text field or its button opens the full saloon list through
        // onClick.
        saloonInput.setOnClickListener(this);
        saloonButton.setOnClickListener(this);
        // Replaces the seat layout shown under the saloon field whenever the text equals a listed
        // saloon name.
        saloonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text turns the label green, even text that matches no saloon. The
                // submit flow checks the text against saloonNames again, so the green colour alone
                // does not pass the saloon check.
                if (!saloonInput.getText().toString().equals("")) {
                    saloonText.setTextColor(requireContext().getResources().getColor(R.color.green, null));
                    // Precondition: saloonNames has at least twelve entries, and entry i matches
                    // ViewIdTables.saloonLayouts[i]. If the array is shorter, the loop goes out of
                    // bounds.
                    for (int i = 0; i < 12; i++) {
                        if (saloonNames[i].equals(s.toString())) {
                            // Clears the previous layout first, so switching from one saloon to
                            // another never stacks two seat grids.
                            saloonContainer.removeAllViews();
                            saloonInfoLayout.setVisibility(View.VISIBLE);
                            // Inflates with a null parent, so the layout's own root layout
                            // parameters are not applied until addView attaches it.
                            saloonLayoutView = LayoutInflater.from(requireContext()).inflate(ViewIdTables.saloonLayouts[i], null);
                            saloonContainer.addView(saloonLayoutView);
                            // seatGrid always points to the grid of the saloon shown last. The
                            // submit flow reads seat labels from it.
                            seatGrid = saloonLayoutView.findViewById(R.id.grlCarSaloon);
                            // The total shown comes from counting the seats in the newly attached
                            // grid.
                            totalSeatsText.setText(SeatCounter.countTotalSeats(seatGrid));
                        }
                    }
                }
            }
        });
        //choose color and body type
        colorStandView.setOnClickListener(this);
        //layout arrow buttons
        addCarLayout.setOnClickListener(this);
        ifHaveCarText.setOnClickListener(this);
        addCarText.setOnClickListener(this);
        arrowDownButton.setOnClickListener(this);
        noCarLayout.setOnClickListener(this);
        ifNoCarText.setOnClickListener(this);
        closeCarText.setOnClickListener(this);
        // All eight arrow-row views are sent to onClick and grouped there by id into two cases.
        arrowUpButton.setOnClickListener(this);
        //done button
        doneButton.setOnClickListener(this);
        //go in text
        goInText.setOnClickListener(this);
        //continue text and button
        continueText.setOnClickListener(this);
        // The fragment registers itself as the click listener on every interactive view, so adding
        // a new clickable view also needs a matching case in onClick.
        continueButton.setOnClickListener(this);
        // The returned view is the inflated root, with every field above already bound.
        return view;
    }

    //color the car images label by whether any image is uploaded
    public void updatePhotoCountColor(Context context) {
        // Counts how many of the four car image views currently show a drawable. For example, if
        // images 2 and 4 are set, the count is 2 and the label turns green. The submit flow,
        // however, checks carImage1 on its own.
        int uploadedCount = 0;
        for (int i = 0; i < 4; i++) {
            if (carImages[i].getDrawable() != null) uploadedCount++;
        }
        imagesText.setTextColor(uploadedCount > 0 ?
                context.getResources().getColor(R.color.green, null) :
                context.getResources().getColor(R.color.greyLight, null));
    }

    /**
     * Creates an empty JPEG file for the camera to write into and records its path in photoPath.
     * It throws IOException if the file cannot be created.
     */
    public final File createImageFile() throws IOException {
        // The timestamp runs from year to second and uses the device's default locale for
        // formatting.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // Uses the app's own external pictures folder, which is private to the app.
        File storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile puts random digits between the prefix and the suffix, so two calls in the
        // same second still give different file names.
        File image = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
        // Later code that needs the photo's location can read photoPath, which keeps only the
        // latest file.
        photoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Handles every click registered in onCreateView and in the picker dialogs that pass this
     * fragment as the listener. The view id chooses the action.
     */
    @Override
    public void onClick(View view) {
        // Ids with no case here, such as the colour stand view, do nothing.
        switch (view.getId()) {
            // Opens the vehicle section. The visibility of addCarLayout is how the submit flow
            // later tells which mode it is in: GONE means the section is open.
            case R.id.bArrowDown, R.id.llAddCar, R.id.tvAddCar, R.id.tvIfYouHaveACar -> {
                //layout
                signUpLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // Removes the title's padding while the vehicle section is open; closing the
                // section does not restore it.
                titleText.setPadding(0, 0, 0, 0);
                // The view is set to GONE before the animation starts, so the layout space closes
                // at once while the exit animation plays.
                addCarLayout.setVisibility(View.GONE);
                addCarLayout.startAnimation(disappearDownAnimation);
                marqueInput.setVisibility(View.VISIBLE);
                marqueInput.startAnimation(appearAnimation);
                marqueButton.setVisibility(View.VISIBLE);
                marqueButton.startAnimation(appearAnimation);
                modelInput.setVisibility(View.VISIBLE);
                modelInput.startAnimation(appearAnimation);
                numberPlateInput.setVisibility(View.VISIBLE);
                numberPlateInput.startAnimation(appearAnimation);
                numberPlateButton.setVisibility(View.VISIBLE);
                numberPlateButton.startAnimation(appearAnimation);
                productionYearInput.setVisibility(View.VISIBLE);
                productionYearInput.startAnimation(appearAnimation);
                colorText.setVisibility(View.VISIBLE);
                colorText.startAnimation(appearAnimation);
                colorStandLayout.setVisibility(View.VISIBLE);
                colorStandLayout.startAnimation(appearAnimation);
                bodyTypeText.setVisibility(View.VISIBLE);
                bodyTypeText.startAnimation(appearAnimation);
                bodyTypeView.setVisibility(View.VISIBLE);
                bodyTypeView.startAnimation(appearAnimation);
                saloonText.setVisibility(View.VISIBLE);
                saloonText.startAnimation(appearAnimation);
                saloonInput.setVisibility(View.VISIBLE);
                saloonInput.startAnimation(appearAnimation);
                saloonButton.setVisibility(View.VISIBLE);
                saloonButton.startAnimation(appearAnimation);
                imagesButton.setVisibility(View.VISIBLE);
                imagesButton.startAnimation(appearAnimation);
                imagesText.setVisibility(View.VISIBLE);
                imagesText.startAnimation(appearAnimation);
                carImage1.setVisibility(View.VISIBLE);
                carImage1.startAnimation(appearAnimation);
                carImage2.setVisibility(View.VISIBLE);
                carImage2.startAnimation(appearAnimation);
                carImage3.setVisibility(View.VISIBLE);
                carImage3.startAnimation(appearAnimation);
                carImage4.setVisibility(View.VISIBLE);
                carImage4.startAnimation(appearAnimation);
                // The saloon details appear again only if a saloon was typed earlier, matching the
                // watcher, which shows them after a listed name is chosen.
                if (!saloonInput.getText().toString().equals("")) {
                    saloonInfoLayout.setVisibility(View.VISIBLE);
                    saloonInfoLayout.startAnimation(appearAnimation);
                }
                // The saloon container is shown even when it is empty, because it holds no
                // inflated layout until a saloon is picked.
                saloonContainer.setVisibility(View.VISIBLE);
                saloonContainer.startAnimation(appearAnimation);
                luggageSwitch.setVisibility(View.VISIBLE);
                luggageSwitch.startAnimation(appearAnimation);
                airConditionerSwitch.setVisibility(View.VISIBLE);
                airConditionerSwitch.startAnimation(appearAnimation);
                smokeSwitch.setVisibility(View.VISIBLE);
                smokeSwitch.startAnimation(appearAnimation);
                wifiSwitch.setVisibility(View.VISIBLE);
                wifiSwitch.startAnimation(appearAnimation);
                freeBeverageSwitch.setVisibility(View.VISIBLE);
                freeBeverageSwitch.startAnimation(appearAnimation);
                monitorSwitch.setVisibility(View.VISIBLE);
                monitorSwitch.startAnimation(appearAnimation);
                usbPortSwitch.setVisibility(View.VISIBLE);
                usbPortSwitch.startAnimation(appearAnimation);
                domesticAnimalSwitch.setVisibility(View.VISIBLE);
                domesticAnimalSwitch.startAnimation(appearAnimation);
                otherServicesText.setVisibility(View.VISIBLE);
                otherServicesText.startAnimation(appearAnimation);
                pianoSwitch.setVisibility(View.VISIBLE);
                pianoSwitch.startAnimation(appearAnimation);
                furnitureSwitch.setVisibility(View.VISIBLE);
                furnitureSwitch.startAnimation(appearAnimation);
                medicineSwitch.setVisibility(View.VISIBLE);
                medicineSwitch.startAnimation(appearAnimation);
                animalSwitch.setVisibility(View.VISIBLE);
                animalSwitch.startAnimation(appearAnimation);
                fruitSwitch.setVisibility(View.VISIBLE);
                fruitSwitch.startAnimation(appearAnimation);
                // Swaps the open row for the close row, so only one of addCarLayout and
                // noCarLayout is visible at a time.
                noCarLayout.setVisibility(View.VISIBLE);
                noCarLayout.startAnimation(appearAnimation);
            }
            // Closes the vehicle section. Every vehicle field is hidden, but their text, images
            // and switch states stay as they were, so reopening shows the earlier entries.
            case R.id.bArrowUp, R.id.llNoCar, R.id.tvIfYouHaveNotACar, R.id.tvCloseCar -> {
                // Fits the layout to the screen again. It compares the full system UI visibility
                // value with the stable flag alone, so any other flag set alongside it selects the
                // second branch. With a stable layout and a screen taller than 872 dp, the height
                // is the screen height minus 72 dp. Otherwise, with a screen taller than 824 dp,
                // it is the screen height minus 24 dp. On smaller screens the WRAP_CONTENT height
                // stays.
                if (requireActivity().getWindow().getDecorView().getSystemUiVisibility() == View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        && PhotoUtils.getScreenHeight() > PhotoUtils.dpToPx(requireContext(), 872))
                    signUpLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        PhotoUtils.getScreenHeight() - PhotoUtils.dpToPx(requireContext(), 72)));
                else if (requireActivity().getWindow().getDecorView().getSystemUiVisibility() != View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        && PhotoUtils.getScreenHeight() > PhotoUtils.dpToPx(requireContext(), 824))
                    signUpLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            PhotoUtils.getScreenHeight() - PhotoUtils.dpToPx(requireContext(), 24)));
                // Only the close row plays an exit animation; the vehicle fields vanish without
                // one.
                noCarLayout.setVisibility(View.GONE);
                noCarLayout.startAnimation(disappearUpAnimation);
                marqueInput.setVisibility(View.GONE);
                marqueButton.setVisibility(View.GONE);
                modelInput.setVisibility(View.GONE);
                numberPlateInput.setVisibility(View.GONE);
                numberPlateButton.setVisibility(View.GONE);
                colorText.setVisibility(View.GONE);
                colorStandLayout.setVisibility(View.GONE);
                bodyTypeText.setVisibility(View.GONE);
                bodyTypeView.setVisibility(View.GONE);
                productionYearInput.setVisibility(View.GONE);
                imagesText.setVisibility(View.GONE);
                imagesButton.setVisibility(View.GONE);
                carImage1.setVisibility(View.GONE);
                carImage2.setVisibility(View.GONE);
                carImage3.setVisibility(View.GONE);
                carImage4.setVisibility(View.GONE);
                saloonText.setVisibility(View.GONE);
                saloonInput.setVisibility(View.GONE);
                saloonButton.setVisibility(View.GONE);
                // Hidden along with its container even though the saloon text is kept; the open
                // case shows it again if that text is non-empty.
                saloonInfoLayout.setVisibility(View.GONE);
                saloonContainer.setVisibility(View.GONE);
                luggageSwitch.setVisibility(View.GONE);
                airConditionerSwitch.setVisibility(View.GONE);
                smokeSwitch.setVisibility(View.GONE);
                wifiSwitch.setVisibility(View.GONE);
                freeBeverageSwitch.setVisibility(View.GONE);
                monitorSwitch.setVisibility(View.GONE);
                usbPortSwitch.setVisibility(View.GONE);
                domesticAnimalSwitch.setVisibility(View.GONE);
                otherServicesText.setVisibility(View.GONE);
                pianoSwitch.setVisibility(View.GONE);
                furnitureSwitch.setVisibility(View.GONE);
                medicineSwitch.setVisibility(View.GONE);
                animalSwitch.setVisibility(View.GONE);
                fruitSwitch.setVisibility(View.GONE);
                // Bringing back addCarLayout switches the submit flow back to the three-field,
                // no-vehicle mode.
                addCarLayout.setVisibility(View.VISIBLE);
                addCarLayout.startAnimation(appearAnimation);
            }
            // Submission. A non-cancelable loading dialog is shown, then a single read of users
            // filtered by phoneNumber decides between the existing-account dialog and validation.
            case R.id.bDone -> {
                //loading dialog
                Dialog loadDialog = DialogFactory.createLoadingDialog(view.getContext());
                loadDialog.show();
                loadDialog.setCancelable(false);
                //database ref
                FirebaseConfig.databaseRef.child("users").orderByChild("phoneNumber").equalTo(phoneNumberInput.getText().toString()).addListenerForSingleValueEvent(new ValueEventListener() {
                    // Runs once with the query result. The children are checked again for an exact
                    // string match, in case a stored value is present but differs from the typed
                    // text.
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Each child needs a present, non-null phoneNumber whose string form
                        // equals the typed number. The first match ends the loop.
                        boolean ifHaveAccount = false;
                        for (DataSnapshot childSnapshot : snapshot.getChildren()) {
                            if (childSnapshot.child("phoneNumber").exists()
                                    && childSnapshot.child("phoneNumber").getValue() != null
                                    && childSnapshot.child("phoneNumber").getValue().toString().equals(phoneNumberInput.getText().toString())) {
                                ifHaveAccount = true;
                                break;
                            }
                        }
                        // An empty phone number never counts as an existing account, even if
                        // stored records have empty numbers, so it goes on to validation, where it
                        // fails.
                        if (!phoneNumberInput.getText().toString().equals("") && ifHaveAccount) {
                            View viewPopup = LayoutInflater.from(requireContext()).inflate(R.layout.tag_question, null);
                            ((TextView) viewPopup.findViewById(R.id.tvQuestion)).setText("Sizin m\u00f6vcud 'Getti' hesab\u0131n\u0131z var. Giri\u015f s\u0259hif\u0259sind\u0259n davam ed\u0259 bil\u0259rsiniz");
                            // The yes button's DialogClickListener gets this fragment and the
                            // dialog, while the no button only gets the dialog, through
                            // DialogCloseClickListener.
                            Button yesButton = viewPopup.findViewById(R.id.bYes);
                            yesButton.setText("Davam et");
                            Button noButton = viewPopup.findViewById(R.id.bNo);
                            noButton.setText("Davam etmə");
                            // The transparent window background lets the inflated popup's own
                            // shape show without the default dialog frame.
                            Dialog dialog = new Dialog(requireContext());
                            dialog.getWindow().setBackgroundDrawableResource(R.color.transParent);
                            dialog.setContentView(viewPopup);
                            dialog.show();
                            //Yes button listener
                            yesButton.setOnClickListener(new DialogClickListener(SignUpFragment.this, dialog));
                            //No button listener
                            noButton.setOnClickListener(new DialogCloseClickListener(dialog, 0));
                            // The loading dialog closes only after the account dialog is showing,
                            // so the screen is never left without an overlay in between.
                            loadDialog.cancel();
                        } else {
                            // details has ten slots: 0 name, 1 phone, 2 birth date, 3 marque, 4
                            // model, 5 plate, 6 production year, 7 body type tag, 8 saloon, 9
                            // colour tag. Slots for invalid or skipped fields stay null.
                            Bundle bundle = new Bundle();
                            String[] details = new String[10];
                            Fragment resignFragment = new ResignFragment();
                            //number of valid fields
                            int validFieldCount = 0;
                            // Vehicle checks run only while the section is open. They go from the
                            // lowest field on screen to the highest, and each failure scrolls. The
                            // last failure therefore wins, leaving the view at the topmost invalid
                            // field. For example, if the saloon and model both fail, the scroll
                            // goes to 2000 and then to 600, ending at 600.
                            if (addCarLayout.getVisibility() == View.GONE) {
                                // Colour counts as chosen only when its label is already green;
                                // this method never sets that colour.
                                if (colorText.getCurrentTextColor() == view.getContext().getResources().getColor(R.color.green, null)) {
                                    details[9] = (String) colorButton.getTag();
                                    validFieldCount++;
                                } else {
                                    colorText.setTextColor(view.getContext().getResources().getColor(R.color.red, null));
                                    scrollView.scrollTo(0, 3000);
                                    loadDialog.cancel();
                                }
                                // The saloon must equal a listed name exactly; a green label from
                                // the watcher is not enough on its own.
                                if (Arrays.asList(saloonNames).contains(saloonInput.getText().toString())) {
                                    details[8] = saloonInput.getText().toString();
                                    validFieldCount++;
                                } else {
                                    saloonText.setTextColor(view.getContext().getResources().getColor(R.color.red, null));
                                    scrollView.scrollTo(0,2000);
                                    loadDialog.cancel();
                                }
                                // Only the first image is required. It adds to the count but
                                // stores nothing in details; the image URIs go into the bundle
                                // separately.
                                if (carImage1.getDrawable() != null) {
                                    imagesText.setTextColor(view.getContext().getResources().getColor(R.color.green, null));
                                    validFieldCount++;
                                } else {
                                    imagesText.setTextColor(view.getContext().getResources().getColor(R.color.red, null));
                                    scrollView.scrollTo(0,1100);
                                    loadDialog.cancel();
                                }
                                // Body type, like colour, relies on its label having been turned
                                // green before submission.
                                if (bodyTypeText.getCurrentTextColor() == view.getContext().getResources().getColor(R.color.green, null)) {
                                    details[7] = (String) bodyTypeView.getTag();
                                    validFieldCount++;
                                } else {
                                    bodyTypeText.setTextColor(view.getContext().getResources().getColor(R.color.red, null));
                                    scrollView.scrollTo(0,900);
                                    loadDialog.cancel();
                                }
                                // The production year counts only when its text is green, which
                                // this class never sets itself. On failure both the hint and the
                                // text turn red.
                                if (productionYearInput.getCurrentTextColor() == view.getContext().getResources().getColor(R.color.green, null)) {
                                    details[6] = productionYearInput.getText().toString();
                                    validFieldCount++;
                                } else {
                                    productionYearInput.setHintTextColor(view.getContext().getResources().getColor(R.color.red, null));
                                    productionYearInput.setTextColor(view.getContext().getResources().getColor(R.color.red, null));
                                    scrollView.scrollTo(0,800);
                                    loadDialog.cancel();
                                }
                                // Any non-empty plate is accepted here; its format is left to the
                                // plate watcher.
                                if (!numberPlateInput.getText().toString().equals("")) {
                                    details[5] = numberPlateInput.getText().toString();
                                    validFieldCount++;
                                } else {
                                    numberPlateInput.setHintTextColor(view.getContext().getResources().getColor(R.color.red, null));
                                    numberPlateInput.setTextColor(view.getContext().getResources().getColor(R.color.red, null));
                                    scrollView.scrollTo(0,700);
                                    loadDialog.cancel();
                                }
                                // Any non-empty model is accepted, even one that is not in the
                                // current suggestion list.
                                if (!modelInput.getText().toString().equals("")) {
                                    details[4] = modelInput.getText().toString();
                                    validFieldCount++;
                                } else {
                                    modelInput.setHintTextColor(view.getContext().getResources().getColor(R.color.red, null));
                                    scrollView.scrollTo(0,600);
                                    loadDialog.cancel();
                                }
                                // On failure the marque text is cleared before the hint turns red.
                                // Clearing it also triggers the marque watcher, which clears the
                                // model field.
                                if (Arrays.asList(marqueNames).contains(marqueInput.getText().toString())) {
                                    details[3] = marqueInput.getText().toString();
                                    validFieldCount++;
                                } else {
                                    marqueInput.setText("");
                                    marqueInput.setHintTextColor(view.getContext().getResources().getColor(R.color.red, null));
                                    marqueInput.setTextColor(view.getContext().getResources().getColor(R.color.red, null));
                                    scrollView.scrollTo(0,500);
                                    loadDialog.cancel();
                                }
                            }
                            // Birth date and phone number, like the year, pass only when their
                            // text is already green.
                            if (dateOfBirthInput.getCurrentTextColor() == view.getContext().getResources().getColor(R.color.green, null)) {
                                details[2] = dateOfBirthInput.getText().toString();
                                validFieldCount++;
                            } else {
                                dateOfBirthInput.setHintTextColor(view.getContext().getResources().getColor(R.color.red, null));
                                dateOfBirthInput.setTextColor(view.getContext().getResources().getColor(R.color.red, null));
                                scrollView.scrollTo(0,0);
                                loadDialog.cancel();
                            }
                            // The phone number stored here is the same text used for the account
                            // lookup above.
                            if (phoneNumberInput.getCurrentTextColor() == view.getContext().getResources().getColor(R.color.green, null)) {
                                details[1] = phoneNumberInput.getText().toString();
                                validFieldCount++;
                            } else {
                                phoneNumberInput.setHintTextColor(view.getContext().getResources().getColor(R.color.red, null));
                                phoneNumberInput.setTextColor(view.getContext().getResources().getColor(R.color.red, null));
                                scrollView.scrollTo(0,0);
                                loadDialog.cancel();
                            }
                            // The name only has to be non-empty. On failure only the hint turns
                            // red, since there is no text to colour.
                            if (!nameSurnameInput.getText().toString().equals("")) {
                                details[0] = nameSurnameInput.getText().toString();
                                validFieldCount++;
                            } else {
                                nameSurnameInput.setHintTextColor(view.getContext().getResources().getColor(R.color.red, null));
                                scrollView.scrollTo(0,0);
                                loadDialog.cancel();
                            }
                            // Without a vehicle there are three checks: name, phone and date. A
                            // count of 3 therefore means all of them passed.
                            if (addCarLayout.getVisibility() == View.VISIBLE && validFieldCount == 3) {
                                Log.d("ContentValues", "onDataChange: " + validFieldCount);
                                // The profile photo is optional. Its URI goes into the bundle as a
                                // string only when one was picked.
                                if (profilePhotoUri != null) {
                                    bundle.putString("uriProfilePhoto", profilePhotoUri.toString());
                                }
                                bundle.putStringArray("details", details);
                                resignFragment.setArguments(bundle);
                                FragmentManager manager = getParentFragmentManager();
                                FragmentTransaction transaction = manager.beginTransaction();
                                transaction.replace(R.id.entry_layout, resignFragment);
                                transaction.commit();
                                loadDialog.cancel();
                            }
                            // With the vehicle section open there are eight vehicle checks plus
                            // the three personal ones, so 11 means every check passed. Any lower
                            // count leaves the user on this screen with the failing fields in red.
                            if (addCarLayout.getVisibility() == View.GONE && validFieldCount == 11) {
                                Log.d("ContentValues", "onDataChange: " + validFieldCount);
                                if (profilePhotoUri != null) {
                                    bundle.putString("uriProfilePhoto", profilePhotoUri.toString());
                                }
                                // Each car image URI is added only if it was set through
                                // setImageUri. Keys for unset images are simply missing from the
                                // bundle.
                                if (carImage1Uri != null) bundle.putString("uriCar1Image1", carImage1Uri.toString());
                                if (carImage2Uri != null) bundle.putString("uriCar1Image2", carImage2Uri.toString());
                                if (carImage3Uri != null) bundle.putString("uriCar1Image3", carImage3Uri.toString());
                                if (carImage4Uri != null) bundle.putString("uriCar1Image4", carImage4Uri.toString());
                                // The thirteen switch states go in a fixed order, from luggage to
                                // fruit. The receiver has to read them in the same order.
                                boolean[] futures = new boolean[]{
                                        luggageSwitch.isChecked(),
                                        airConditionerSwitch.isChecked(),
                                        smokeSwitch.isChecked(),
                                        wifiSwitch.isChecked(),
                                        freeBeverageSwitch.isChecked(),
                                        monitorSwitch.isChecked(),
                                        usbPortSwitch.isChecked(),
                                        domesticAnimalSwitch.isChecked(),
                                        pianoSwitch.isChecked(),
                                        furnitureSwitch.isChecked(),
                                        medicineSwitch.isChecked(),
                                        animalSwitch.isChecked(),
                                        fruitSwitch.isChecked()
                                };
                                // The array is sized to the grid's child count and filled from
                                // index 1. Each child is cast to TextView, so every child of the
                                // grid at index 1 or higher must be one. If no saloon was
                                // inflated, seatGrid is null here.
                                String[] seats = new String[seatGrid.getChildCount()];
                                for (int i = 1; i < seatGrid.getChildCount(); i++) {
                                    View rowView = seatGrid.getChildAt(i);
                                    seats[i] = ((TextView) rowView).getText().toString();
                                }
                                // Three keys go into the bundle: details, the switch states under
                                // futures, and the seat labels under seats.
                                bundle.putStringArray("details", details);
                                bundle.putBooleanArray("futures", futures);
                                bundle.putStringArray("seats", seats);
                                resignFragment.setArguments(bundle);
                                FragmentManager manager = getParentFragmentManager();
                                FragmentTransaction transaction = manager.beginTransaction();
                                // Replaces the current fragment in entry_layout without adding to
                                // the back stack, so pressing back does not return to this form.
                                transaction.replace(R.id.entry_layout, resignFragment);
                                transaction.commit();
                                loadDialog.cancel();
                            }
                        }
                    }

                    // A failed or denied read shows a fixed message and closes the loading dialog.
                    // No validation runs in that case.
                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        Toast.makeText(requireContext(), "Xəta baş verdi, yenidən cəhd edin", Toast.LENGTH_SHORT).show();
                        loadDialog.cancel();
                    }
                });
            }
            // Both views open MainActivity. This fragment stays in place and no back-stack change
            // is made.
            case R.id.bContinue, R.id.tvContinue ->
                    startActivity(new Intent(getContext(), MainActivity.class));
            // Switches entry_layout to the sign-in screen, also without adding to the back stack.
            case R.id.tvGoIn -> {
                FragmentManager manager = getParentFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.entry_layout, new SignInFragment());
                transaction.commit();
            }
            // Each image view opens the same picker, passing itself as the target, so a later
            // result is applied to that view.
            case R.id.sivCarImage1 -> showImagePickerDialog(carImage1);
            case R.id.sivCarImage2 -> showImagePickerDialog(carImage2);
            case R.id.sivCarImage3 -> showImagePickerDialog(carImage3);
            case R.id.sivCarImage4 -> showImagePickerDialog(carImage4);
            case R.id.sivProfilePhoto -> showImagePickerDialog(profilePhotoImage);
            // Shows the model suggestions on a tap. While the marque is unmatched, the adapter is
            // null and there is nothing to show.
            case R.id.atvModelOfCar -> modelInput.showDropDown();
            // The saloon field and its button both open the saloon list.
            case R.id.atvSaloonOfCar, R.id.ibSaloonOfCar -> saloonInput.showDropDown();
        }
    }

    /**
     * Records the target view and shows a popup with camera, gallery and delete buttons. It must
     * run before a permission or image result arrives, because selectedImage is set nowhere else
     * in this class.
     */
    @SuppressLint("NonConstantResourceId")
    public void showImagePickerDialog(ShapeableImageView selectedImage) {
        // Overwritten on every call, so only the most recently opened picker's view is remembered.
        this.selectedImage = selectedImage;
        // Create the dialog
        View viewPopup = LayoutInflater.from(requireContext()).inflate(R.layout.upload_popup, null);
        ImageButton cameraButton = viewPopup.findViewById(R.id.bCamera);
        // The camera button uses DEFAULT_FLAG and the gallery button uses 1, the same values given
        // to the matching permission and result listeners in onCreateView.
        cameraButton.setOnClickListener(new PermissionRequestListener(this, DEFAULT_FLAG));
        ImageButton galleryButton = viewPopup.findViewById(R.id.bGallery);
        galleryButton.setOnClickListener(new PermissionRequestListener(this, 1));
        ImageButton deleteButton = viewPopup.findViewById(R.id.bDelete);
        // The delete button gets this fragment and the target view through DialogClickListener,
        // which is built here with different arguments than the one on the existing-account
        // dialog.
        deleteButton.setOnClickListener(new DialogClickListener(this, selectedImage));
        // Each call creates a new Dialog; this method keeps no reference to it and never dismisses
        // it.
        Dialog dialog = new Dialog(requireContext());
        dialog.getWindow().setBackgroundDrawableResource(R.color.transParent);
        dialog.setContentView(viewPopup);
        dialog.show();
    }

    /**
     * Stores a URI in the field that belongs to the given image view's id, so the submit flow can
     * put it in the bundle. Ids other than the four car images and the profile photo are ignored,
     * and a null URI clears the stored value.
     */
    public void setImageUri(ShapeableImageView imageView, Uri uri) {
        switch (imageView.getId()) {
            case R.id.sivCarImage1 -> carImage1Uri = uri;
            case R.id.sivCarImage2 -> carImage2Uri = uri;
            case R.id.sivCarImage3 -> carImage3Uri = uri;
            case R.id.sivCarImage4 -> carImage4Uri = uri;
            case R.id.sivProfilePhoto -> profilePhotoUri = uri;
        }
    }
}
