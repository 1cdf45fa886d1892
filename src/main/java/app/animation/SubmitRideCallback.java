/*
 * Handles a database read that drives submitting a ride advert. It takes a millisecond timestamp
 * stored under the user's id, deletes that entry, and uses the time both as the posting time and
 * as the first day of the day picker. It then checks six inputs of the shared ShareAdAction form,
 * turning failed fields red and writing accepted values back into the form. When all six pass, it
 * fills the vehicle fields from that car's preferences file. It then compares the user's balance
 * with the per-day price times the number of marked days, and shows either a confirmation dialog
 * or a low-balance warning.
 */
package app.animation;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import app.account.DialogCloseClickListener;
import app.vehicle.PhotoUtils;

import com.galrovel.voyage.style.getti.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Listener whose onDataChange writes into the form object it was built with, so the form's fields
 * hold the submitted values once a read succeeds.
 */
public class SubmitRideCallback implements ValueEventListener {
    public final ShareAdAction form;
    public final View rootView;
    public final FragmentManager fragmentManager;

    @Override
    public void onDataChange(DataSnapshot snapshot){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy MM dd HH:mm", Locale.getDefault());
        // The snapshot is read from the top: the user's id child, "singleAdPrice" and "users" are
        // all looked up from this same snapshot.
        Long date = snapshot.child(form.userId).getValue(Long.class);
        // The timestamp node is removed as soon as it is read, and this happens even when it held
        // no value.
        snapshot.child(form.userId).getRef().removeValue();
        if (date != null) {
            // counts the required inputs that passed validation
            int numberOfCondition = 0;
            // postedAt must be formatted here because the loop below replaces dateFormat with a
            // date-only pattern.
            form.postedAt = dateFormat.format(new Date(date));


            // An empty detail only turns the hint and label red; the counter is not raised, so
            // submission stops at the six-condition check.
            if (form.detailInput.getText().toString().equals("")) {
                form.detailInput.setHintTextColor(rootView.getContext().getResources().getColor(R.color.red, null));
                form.detailLabel.setTextColor(rootView.getContext().getResources().getColor(R.color.red, null));
            } else {
                form.detail = form.detailInput.getText().toString();
                numberOfCondition++;
            }
            if (form.carInput.getText().toString().equals("")) {
                form.carLabel.setTextColor(rootView.getContext().getResources().getColor(R.color.red, null));
            } else {
                form.selectedCar = form.carInput.getText().toString();
                numberOfCondition++;
            }


            if (form.timeInput.getText().toString().equals("")) {
                form.timeInput.setHintTextColor(rootView.getContext().getResources().getColor(R.color.red, null));
                form.scrollView.scrollTo(100, 0);
            } else {
                form.departureTime = form.timeInput.getText().toString();
                // The localized "time unknown" choice is stored as the fixed placeholder "--:--"
                // rather than as the displayed text.
                if (form.departureTime.equals(rootView.getResources().getString(R.string.timeIsUnknown))) {
                    form.departureTime = "--:--";
                }
                numberOfCondition++;
            }

            // collect the dates of the days marked in the day container
            form.selectedDayCount = 0;
            // Reads children 1 to 366, the day views CalendarPicker adds after the container's own
            // child 0, so selectedDates needs room for up to 366 entries.
            for (int i = 1; i <= 366; i++) {
                // A day counts as selected when its view has any background drawable; unmarked
                // days are expected to have none.
                if (form.dayContainer.getChildAt(i).getBackground() != null) {
                    // Day keys use the US locale so the digits stay ASCII whatever the device
                    // locale is.
                    dateFormat = new SimpleDateFormat("yyyy MM dd", Locale.US);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date(date));
                    // Child i maps to the base date plus (i - 1) days. For example, child 1 is the
                    // base date, and child 2 is the next day.
                    calendar.add(Calendar.DATE, i - 1);
                    String date1 = dateFormat.format(calendar.getTime());
                    form.selectedDates[form.selectedDayCount] = date1;
                    form.selectedDayCount++;
                }
            }
            // With no day marked, a toast is shown and the day condition stays unmet.
            if (form.selectedDayCount == 0) {
                Toast.makeText(rootView.getContext(), "Səfərə çıxacağınız günü (günləri) seçin", Toast.LENGTH_SHORT).show();
            } else {
                numberOfCondition++;
            }



            // A location is accepted only if it exactly matches an entry of form.locations;
            // otherwise the typed text is cleared and the view scrolls back to the top.
            if (!Arrays.asList(form.locations).contains(form.firstLocationInput.getText().toString())) {
                form.firstLocationInput.setText("");
                form.firstLocationInput.setHintTextColor(rootView.getContext().getResources().getColor(R.color.red, null));
                form.scrollView.scrollTo(0, 0);
            } else {
                form.firstLocation = form.firstLocationInput.getText().toString();
                numberOfCondition++;
            }
            if (!Arrays.asList(form.locations).contains(form.secondLocationInput.getText().toString())) {
                form.secondLocationInput.setText("");
                form.secondLocationInput.setHintTextColor(rootView.getContext().getResources().getColor(R.color.red, null));
                form.scrollView.scrollTo(0, 0);
            } else {
                form.secondLocation = form.secondLocationInput.getText().toString();
                numberOfCondition++;
            }


            // Only when all six checks pass does anything beyond highlighting happen; fewer passes
            // leave the form as marked.
            if (numberOfCondition == 6) {
                Context context = rootView.getContext();
                // The preferences file is chosen by the last character of the selected car text,
                // opened in private mode 0. For example, "Car 2" opens "car2Information".
                SharedPreferences sP = context.getSharedPreferences("car" + form.selectedCar.substring(form.selectedCar.length() - 1) + "Information", 0);
                form.numberPlate = sP.getString("numberPlate", "numberPlate");
                form.productionYear = sP.getString("productionYear", "productionYear");
                form.bodyType = sP.getString("bodyType", "bodyType");
                form.saloon = sP.getString("saloon", "saloon");
                form.color = sP.getString("color", "color");
                // Boolean features are stored in the form as the strings "true" or "false"; a
                // missing key yields "false".
                form.luggage = String.valueOf(sP.getBoolean("luggage", false));
                form.airConditioner = String.valueOf(sP.getBoolean("airConditioner", false));
                form.smoke = String.valueOf(sP.getBoolean("smoke", false));
                form.wifi = String.valueOf(sP.getBoolean("wifi", false));
                form.freeBeverage = String.valueOf(sP.getBoolean("freeBeverage", false));
                form.monitorInTheSaloon = String.valueOf(sP.getBoolean("monitorInTheSaloon", false));
                form.usbPort = String.valueOf(sP.getBoolean("USBPort", false));
                form.domesticAnimal = String.valueOf(sP.getBoolean("domesticAnimal", false));
                // Status and both notes are reset to fixed starting values for a new advert.
                form.status = "0";
                form.note = "";
                form.extraNote = "";

                DataSnapshot price = snapshot.child("singleAdPrice");
                DataSnapshot userBalance = snapshot.child("users").child(form.userId).child("balance");
                // If either the price or the user's balance is missing, the method ends without
                // any dialog or message.
                if(price.exists() && price.getValue()!=null) {
                    if (userBalance.exists() && userBalance.getValue() != null) {
                        // Both values are parsed from their string form, so numbers stored as
                        // whole or decimal values are both accepted.
                        double ridePrice = Double.parseDouble(price.getValue().toString());
                        double balance = Double.parseDouble(userBalance.getValue().toString());
                        // The balance must be strictly greater than the total. For example, 3 days
                        // at 2.5 costs 7.5, so a balance of 7.5 gets the warning and 7.6 gets the
                        // confirmation.
                        if (balance > form.selectedDayCount * (ridePrice)) {
                            View questionView = ViewInflater.inflate(rootView, R.layout.tag_question, null);
                            String question = "Hörmətli sürücü, siz " + form.selectedDayCount + " günlük səfərin elanını verirsiniz və" +
                                    " toplam məsrəfiniz " + PhotoUtils.formatPrice((form.selectedDayCount * (ridePrice))) + " AZN-dir";
                            TextView textView = questionView.findViewById(R.id.tvQuestion);
                            textView.setText(question);
                            Button yesButton = questionView.findViewById(R.id.bYes);
                            yesButton.setText("Qəbul et");
                            Button noButton = questionView.findViewById(R.id.bNo);
                            noButton.setText("İmtina et");
                            Dialog dialog = new Dialog(rootView.getContext());
                            dialog.getWindow().setBackgroundDrawableResource(R.color.transParent);
                            dialog.setContentView(questionView);
                            dialog.show();
                            // Accepting passes this callback, the snapshot, the parsed balance and
                            // price, the balance node and the open dialog on to
                            // ReserveTripClickListener.
                            yesButton.setOnClickListener(new ReserveTripClickListener(this,snapshot,rootView,balance, ridePrice, userBalance, dialog, fragmentManager));
                            noButton.setOnClickListener(new DialogCloseClickListener(dialog, 7));
                        } else {
                            // With too little balance, only a dismissible warning is shown and
                            // nothing is reserved.
                            View warningDialog = ViewInflater.inflate(rootView, R.layout.warning_with_button, null);
                            TextView dialogText = warningDialog.findViewById(R.id.tvWarning);
                            dialogText.setText("Balansınızda kifayət qədər məbləğ yoxdur");
                            Button okButton = warningDialog.findViewById(R.id.bOk);
                            okButton.setText("Ok");
                            Dialog dialog = new Dialog(rootView.getContext());
                            dialog.getWindow().setBackgroundDrawableResource(R.color.transParent);
                            dialog.setContentView(warningDialog);
                            dialog.show();
                            okButton.setOnClickListener(new DialogCloseClickListener(dialog, 8));
                        }
                    }
                }
            }
        }
    }
    /**
     * The form, root view and fragment manager are kept so that the later database callback can
     * read inputs, resolve resources and pass the fragment manager on.
     */
    public SubmitRideCallback(ShareAdAction form, View rootView, FragmentManager fragmentManager) {
        this.form = form;
        this.rootView=rootView;
        this.fragmentManager=fragmentManager;
    }
    /**
     * A cancelled read is ignored, so no validation, highlighting or dialog takes place.
     */
    @Override
    public void onCancelled(DatabaseError error) {

    }
}
