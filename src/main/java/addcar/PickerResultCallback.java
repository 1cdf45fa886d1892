/*
 * Runs the steps of getting a car photo for the owner fragment, with kind choosing the step. Kind
 * 0 creates an image file and starts the camera with that file as its output, and kind 1 opens the
 * gallery picker. Kind 2 handles the camera's result and any other kind handles the gallery's
 * result. Both show the image in the owner's pendingImageView, save a rotated and scaled copy,
 * record that copy's URI for the slot and refresh the images label. The owner's pendingImageView
 * must therefore already point at the target slot when those results arrive.
 */
package addcar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.FileProvider;

import app.ui.handlers.DialogClickListener;
import app.vehicle.PhotoUtils;

import java.io.File;
import java.io.IOException;

public final class PickerResultCallback implements ActivityResultCallback {
    public final int kind;
    public final AddCarFragment owner;

    public PickerResultCallback(AddCarFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onActivityResult(Object object) {
        switch (this.kind) {
            case 2: {
                AddCarFragment addCarFragment = this.owner;
                ActivityResult result = (ActivityResult)object;
                // A cancelled or failed capture, meaning any code other than RESULT_OK, leaves the
                // slot as it was.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    try {
                        // The camera wrote into the file the owner's photoPath names, so the image
                        // is read back from that path, not from the result intent.
                        Uri uri = Uri.fromFile(new File(addCarFragment.photoPath));
                        addCarFragment.pendingImageView.setImageURI(uri);
                        // Broadcasts a media scan so that the new file is added to the device's
                        // media store.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scanIntent.setData(uri);
                        addCarFragment.requireContext().sendBroadcast(scanIntent);
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(addCarFragment.requireContext().getContentResolver(), uri);
                        // The URI stored for the slot is the one returned for the saved copy, not
                        // the raw camera file's URI.
                        Uri savedUri = PhotoUtils.saveRotatedScaledImage(addCarFragment.requireContext(), bitmap, uri);
                        addCarFragment.setImageUri(addCarFragment.pendingImageView, savedUri);
                        addCarFragment.updateImagesLabel();
                    }
                    catch (IOException iOException) {
                        iOException.printStackTrace();
                        // The photo was not stored, so the slot is emptied as its delete button does.
                        new DialogClickListener(addCarFragment, addCarFragment.pendingImageView).onClick(null);
                    }
                }
                return;
            }
            case 1: {
                AddCarFragment addCarFragment = this.owner;
                // Opens the system picker over external images; the result comes back to the
                // gallery launcher, which handles it in the default branch.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                addCarFragment.galleryLauncher.launch(intent);
                return;
            }
            case 0: {
                AddCarFragment addCarFragment = this.owner;
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // When no installed activity can capture images, nothing is launched and no camera
                // result will follow.
                if (intent.resolveActivity(addCarFragment.requireActivity().getPackageManager()) != null) {
                    File file = null;
                    try {
                        file = addCarFragment.createImageFile();
                    }
                    catch (IOException iOException) {
                        // without a file no photo is taken
                    }
                    // When the file could not be created, the camera is not started.
                    if (file != null) {
                        // The camera app gets a FileProvider content URI for the file, not a raw
                        // file path, because it writes into the file from another app.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(addCarFragment.requireActivity(), "com.getti.modern.voyage.style.file.provider", file));
                        addCarFragment.takePhotoLauncher.launch(intent);
                    }
                }
                return;
            }
            default: {
                AddCarFragment addCarFragment = this.owner;
                ActivityResult result = (ActivityResult)object;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    try {
                        // The picked image's content URI comes from the result intent's data; it
                        // is shown at once, before the saved copy exists.
                        Uri data = result.getData().getData();
                        addCarFragment.pendingImageView.setImageURI(data);
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(addCarFragment.requireContext().getContentResolver(), data);
                        Uri savedUri = PhotoUtils.saveRotatedScaledImage(addCarFragment.requireContext(), bitmap, data);
                        addCarFragment.setImageUri(addCarFragment.pendingImageView, savedUri);
                        addCarFragment.updateImagesLabel();
                    }
                    catch (IOException iOException) {
                        iOException.printStackTrace();
                        // The photo was not stored, so the slot is emptied as its delete button does.
                        new DialogClickListener(addCarFragment, addCarFragment.pendingImageView).onClick(null);
                    }
                }
                return;
            }
        }
    }
}
