/*
 * Handles the results of the profile-photo activity and permission launchers on MyProfileFragment,
 * with the branch chosen by the action given at construction. Actions 0 and 1 take a Map result
 * and start the camera or the gallery picker through the fragment's cameraLauncher and
 * galleryLauncher. Action 2 and any other action take an ActivityResult from the camera or the
 * picker. They preview the image in sivPendingPhoto and pass its bitmap to
 * PhotoUtils.saveRotatedScaledImage. The returned URI is kept in photoUri only when the pending
 * view is the profile photo view.
 */
package app.trips;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.FileProvider;

import com.galrovel.voyage.style.getti.R;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Objects;

import app.vehicle.PhotoUtils;

public final class PhotoResultListener implements ActivityResultCallback {
    /**
     * Selects the branch in onActivityResult: 0 launches the camera, 1 launches the picker, 2
     * handles a camera result, and any other value handles a picker result.
     */
    public final int action;
    public final MyProfileFragment fragment;

    public PhotoResultListener(MyProfileFragment myProfileFragment, int action) {
        this.action = action;
        this.fragment = myProfileFragment;
    }

    @Override
    public final void onActivityResult(final Object o) {
        switch (this.action) {
        case 0: {
            final MyProfileFragment myProfileFragment = this.fragment;
            final Map map = (Map)o;
            // Throws NullPointerException straight away if the listener was built without a
            // fragment.
            Objects.requireNonNull(myProfileFragment);

            final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

            // resolveActivity returns null when no installed app handles image capture, and then
            // nothing is launched.
            if (intent.resolveActivity(myProfileFragment.requireActivity().getPackageManager()) != null) {
                File imageFile = null;
                try {
                    imageFile = myProfileFragment.createImageFile();
                } catch (IOException ex) {
                    // without a file the camera is not started
                }

                // The file is null only when createImageFile threw, so the camera is not started
                // without a target file.
                if (imageFile != null) {
                    Uri photoUri = FileProvider.getUriForFile(
                            myProfileFragment.requireActivity(),
                            "com.getti.modern.voyage.style.file.provider",
                            imageFile
                    );
                    // The "output" extra asks the camera app to write the full image to this
                    // content URI, so the result Intent carries no image data.
                    intent.putExtra("output", photoUri);
                    myProfileFragment.cameraLauncher.launch(intent);
                }
            }
            break;
        }
        case 2: {
            final MyProfileFragment myProfileFragment = this.fragment;
            final ActivityResult result = (ActivityResult)o;
            Objects.requireNonNull(myProfileFragment);
            // A cancelled capture leaves everything as it was.
            if (result.getResultCode() == Activity.RESULT_OK) {

                try {
                    // The image is read back from the fragment's photoPath rather than from the
                    // result Intent, because the camera wrote to the file passed as output.
                    Uri capturedUri = Uri.fromFile(new File(myProfileFragment.photoPath));

                    myProfileFragment.sivPendingPhoto.setImageURI(capturedUri);

                    // The media scanner broadcast lets the file be indexed by the media store.
                    Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    scanIntent.setData(capturedUri);
                    myProfileFragment.requireContext().sendBroadcast(scanIntent);

                    Bitmap capturedBitmap = MediaStore.Images.Media.getBitmap(
                            myProfileFragment.requireContext().getContentResolver(), capturedUri);

                    Uri photoURI = PhotoUtils.saveRotatedScaledImage(
                            myProfileFragment.requireContext(), capturedBitmap, capturedUri);

                    // For any other pending view, the image is previewed and saved but not stored
                    // in photoUri.
                    if (myProfileFragment.sivPendingPhoto.getId() == R.id.sivProfilePhoto) {
                        myProfileFragment.photoUri = photoURI;
                    }
                } catch (IOException ex) {
                    // An IOException from decoding or saving is only logged; the preview set above
                    // stays in place.
                    ex.printStackTrace();
                }
            }
            break;
        }
        case 1: {
            final MyProfileFragment myProfileFragment = this.fragment;
            final Map map = (Map)o;
            Objects.requireNonNull(myProfileFragment);
            final Intent intent = new Intent("android.intent.action.PICK",
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            myProfileFragment.galleryLauncher.launch(intent);
            break;
        }
        default: {
            final MyProfileFragment myProfileFragment = this.fragment;
            final ActivityResult result = (ActivityResult)o;
            Objects.requireNonNull(myProfileFragment);
            if (result.getResultCode() == Activity.RESULT_OK) {
                try {
                    // In the picker result, the Intent's data is the URI of the chosen image.
                    Uri selectedImageUri = result.getData().getData();

                    // Unlike the camera branch, no media scanner broadcast is sent for a picked
                    // image.
                    myProfileFragment.sivPendingPhoto.setImageURI(selectedImageUri);

                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                            myProfileFragment.requireContext().getContentResolver(), selectedImageUri);

                    Uri photoURI = PhotoUtils.saveRotatedScaledImage(
                            myProfileFragment.requireContext(), bitmap, selectedImageUri);

                    if (myProfileFragment.sivPendingPhoto.getId() == R.id.sivProfilePhoto) {
                        myProfileFragment.photoUri = photoURI;
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            break;
        }
        }
    }
}
