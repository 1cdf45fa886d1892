/*
 * Static helpers for photos, dates, ratings and screen sizes: uploading a photo to Firebase
 * Storage, correcting EXIF rotation and downscaling before saving to MediaStore, reformatting date
 * strings, computing an age, averaging a rating string into a TextView and converting units. The
 * methods share no state, and screen sizes come from the system display metrics rather than from a
 * given context.
 */
package app.vehicle;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import app.account.CallbackDispatcher;
import app.animation.SubstringAppender;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoUtils {
    /**
     * The file is stored under users/uid/key. The content at uri is deleted right after the
     * upload completes, successful or not.
     */
    public static void uploadPhoto(Context context, String key, Uri uri, String uid) {
        // uid and key become path segments, so a repeat upload with the same uid and key replaces
        // the earlier file.
        final StorageReference storageReference = FirebaseStorage.getInstance().getReference().child("users").child(uid).child(key);
        final UploadTask uploadTask = storageReference.putFile(uri);
        final CallbackDispatcher uploadSuccessListener = new CallbackDispatcher(storageReference);
        uploadTask.addOnSuccessListener(uploadSuccessListener);
        uploadTask.addOnFailureListener(NoOpErrorListener.instance);
        uploadTask.addOnCompleteListener(done -> context.getContentResolver().delete(uri,null,null));
    }

    // date is expected as dd.MM.yyyy
    public static String ageInYears(String date) {
        int day = Integer.parseInt(new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()));
        int month = Integer.parseInt(new SimpleDateFormat("MM", Locale.getDefault()).format(new Date()));
        int year = Integer.parseInt(new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date()));
        // The fixed positions expect a two-digit day and month; a shorter or non-numeric string
        // throws StringIndexOutOfBoundsException or NumberFormatException.
        int dayB = Integer.parseInt(date.substring(0, 2));
        int monthB = Integer.parseInt(date.substring(3, 5));
        int yearB = Integer.parseInt(date.substring(6));
        int age = 0;
        // The full year difference counts only once the birthday has passed this year: born on day
        // 20 of month 5, today being day 10 of month 5 gives one year less, while day 20 already
        // gives the full difference.
        if (month > monthB)
            age = year - yearB;
        else if (month == monthB)
            if (day >= dayB)
                age = year - yearB;
            else
                age = year - yearB - 1;
        else
            age = year - yearB - 1;
        return (age + " ya\u015f");
    }

    /**
     * Returns whichever is larger, the drop from lastY to currentY or y: lastY 300, currentY 120
     * and y 100 give 180.
     */
    public static int maxDelta(int currentY, int lastY, int y) {
        return Math.max(lastY - currentY, y);
    }

    public static String dateFormat(String date) {
        StringBuilder dateBuilder = new StringBuilder();
        // With input laid out as yyyy-MM-dd plus one separator and a time, positions 8–10, 5–7 and
        // 0–4 pick day, month and year, and substring(11) keeps everything after the separator;
        // input shorter than 11 characters throws.
        SubstringAppender.appendSubstring(date, 8, 10, dateBuilder, ".");
        SubstringAppender.appendSubstring(date, 5, 7, dateBuilder, ".");
        SubstringAppender.appendSubstring(date, 0, 4, dateBuilder, " ");
        return dateBuilder.append(date.substring(11)).toString();
    }

    public static String fullDateFormat(String date){
        StringBuilder dateBuilder = new StringBuilder();
        SubstringAppender.appendSubstring(date, 8, 10, dateBuilder, ".");
        SubstringAppender.appendSubstring(date, 5, 7, dateBuilder, ".");
        // The year goes last with nothing after it, so the result ends with the four year digits.
        return dateBuilder.append(date.substring(0, 4)).toString();
    }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The cast truncates: 10 dp at density 2.75 is 27.5 and becomes 27 pixels.
        return (int) (dp * scale);
    }

    // ratings are stored as digits at even positions; shows their average
    public static void showRating(TextView tvRating, DataSnapshot comments) {
        if (comments.getValue()!=null){
            String rating = comments.getValue().toString();

            // Only an odd, non-empty length is accepted, so the digits fill the even positions
            // with one separator between each pair; otherwise the text view is left unchanged, and
            // a non-digit at an even position makes parseInt throw.
            if (rating.length()>0 && rating.length() % 2 ==1){

                int sumsOfRatings=0;
                for (int i=0;i<rating.length();i+=2){
                    int dt = Integer.parseInt(String.valueOf(rating.charAt(i)));
                    sumsOfRatings+=dt;
                }
                // (length + 1) / 2 counts the digits: for "5,3,4" the sum 12 over 3 gives 4.0.
                double averageRating = (double) sumsOfRatings / ((rating.length() + 1) / 2);

                String averageRatingForm = String.valueOf(averageRating);
                // Longer text is cut, not rounded, to three characters, so 4.666… shows as 4.6.
                if (averageRatingForm.length()>3){
                    tvRating.setText(averageRatingForm.substring(0,3));
                }
                else {
                    tvRating.setText(String.valueOf(averageRatingForm));
                }
            }
        }
    }

    public static Uri saveRotatedScaledImage(Context context, Bitmap bitmap, Uri imagePath) throws IOException {

        InputStream in = context.getContentResolver().openInputStream(imagePath);
        ExifInterface exif;
        try { exif = new ExifInterface(in); } finally { in.close(); }
        // Orientation values 3, 6 and 8 are the EXIF codes for 180, 90 and 270 degree rotations;
        // mirrored or missing orientations get no rotation.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        Matrix matrix = new Matrix();
        int rotate;
        switch (orientation) {
            case 3:
                rotate = 180;
                break;

            case 6:
                rotate = 90;
                break;

            case 8:
                rotate = 270;
                break;

            default:
                rotate = 0;
        }
        matrix.postRotate(rotate);
        int maxWidth = 500;
        int maxHeight = 500;
        int width;
        int height;

        float bitmapRatio = (float)bitmap.getWidth() / (float) bitmap.getHeight();
        // The longer side becomes 500 pixels and the other keeps the ratio: 1000×750 gives
        // 500×375, 750×1000 gives 375×500, and a square takes the else branch at 500×500; smaller
        // images are enlarged.
        if (bitmapRatio > 1) {
            width = maxWidth;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxHeight;
            width = (int) (height * bitmapRatio);
        }
        Bitmap scaledBitmap = bitmap.createScaledBitmap(bitmap, width, height, true);
        // Rotation is applied after scaling, so a 90 or 270 degree turn swaps the scaled width and
        // height.
        Bitmap rotatedScaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);

        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), rotatedScaledBitmap,"getti_image", null);
        return Uri.parse(path);
    }

    public static int getHeightUnit(){
        // Integer division drops the remainder, so a 1921-pixel screen gives 192.
        return getScreenHeight()/10;
    }

    public static int getScreenWidth(){
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(){
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Always two decimals, rounded half-even, with a point and plain digits in any locale, since the
     * text is parsed back: 3.5 gives "3.50".
     */
    public static String formatPrice(double price){
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String formatPrice = df.format(price);
        return formatPrice;
    }
}
