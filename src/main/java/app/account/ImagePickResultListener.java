/*
 * Handles the result of a camera or gallery activity for the sign-up photo slot. On success it
 * shows the picture in fragment.selectedImage, writes a rotated and scaled copy through
 * PhotoUtils, points the slot at that copy and refreshes the photo counter's colour. Kind 0 reads
 * the photo from the file path the fragment prepared before starting the camera, and any other
 * kind takes the URI the gallery returned. A result other than RESULT_OK changes nothing.
 */
package app.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.File;
import java.io.IOException;

import app.ui.handlers.DialogClickListener;
import app.vehicle.PhotoUtils;

public final class ImagePickResultListener implements ActivityResultCallback<ActivityResult>
{
    public final int kind;
    public final SignUpFragment fragment;
    public final View view;

    public ImagePickResultListener(SignUpFragment fragment, View view, int kind)
    {
        this.kind = kind;
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onActivityResult(ActivityResult result)
    {
        Uri rotatedUri = null;
        switch (kind)
        {
            // The camera returns no data here because the image sits at fragment.photoPath, so
            // that field must be set before the camera launches.
            case 0:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    try {
                        Uri imageUri = Uri.fromFile(new File(fragment.photoPath));
                        fragment.selectedImage.setImageURI(imageUri);

                        // Announces the new file to the media scanner so that gallery apps can
                        // list it.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(imageUri);
                        fragment.requireContext().sendBroadcast(mediaScanIntent);

                        Bitmap oldBitmap = MediaStore.Images.Media.getBitmap(
                                fragment.requireContext().getContentResolver(), imageUri);
                        // The copy's URI, not the original, ends up on the image view, so later
                        // reads of the slot get the processed file.
                        rotatedUri = PhotoUtils.saveRotatedScaledImage(fragment.requireContext(), oldBitmap, imageUri);
                        fragment.setImageUri(fragment.selectedImage, rotatedUri);
                        fragment.updatePhotoCountColor(view.getContext());
                    } catch (IOException e) {
                        e.printStackTrace();
                        // the photo was not stored: the slot is emptied, as its delete button does
                        new DialogClickListener(fragment, fragment.selectedImage).onClick(null);
                    }
                }
                break;

            default:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    try {
                        // The gallery hands back the chosen picture's content URI inside the
                        // result intent.
                        Uri imageUri = result.getData().getData();
                        fragment.selectedImage.setImageURI(imageUri);

                        Bitmap oldBitmap = MediaStore.Images.Media.getBitmap(
                                fragment.requireContext().getContentResolver(), imageUri);
                        rotatedUri = PhotoUtils.saveRotatedScaledImage(fragment.requireContext(), oldBitmap, imageUri);
                        fragment.setImageUri(fragment.selectedImage, rotatedUri);
                        fragment.updatePhotoCountColor(view.getContext());
                    } catch (IOException e) {
                        e.printStackTrace();
                        // the photo was not stored: the slot is emptied, as its delete button does
                        new DialogClickListener(fragment, fragment.selectedImage).onClick(null);
                    }
                }
                break;
        }

    }
}
