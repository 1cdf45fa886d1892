/*
 * Starts the camera or the gallery once the permission request started by
 * PermissionRequestListener returns. Kind 0 creates an empty image file through the fragment,
 * gives its FileProvider URI to the camera as the output target and starts cameraLauncher, whose
 * result ImagePickResultListener reads. Any other kind opens the image picker through
 * galleryLauncher.
 */
package app.account;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public final class ImageSourceResultListener implements ActivityResultCallback<Map<String, Boolean>>
{
    public final int kind;
    public final SignUpFragment fragment;

    public ImageSourceResultListener(SignUpFragment fragment, int kind)
    {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Map<String, Boolean> grantResults)
    {
        switch (kind)
        {
            case 0:
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // Skips the launch when no installed app can handle image capture.
                if (takePictureIntent.resolveActivity(fragment.requireActivity().getPackageManager()) != null) {
                    File photoFile = null;

                    try {
                        photoFile = fragment.createImageFile();
                    }
                    catch (IOException ex) {
                        // no file to write the photo to, so the camera is not started
                    }

                    if (photoFile != null) {
                        // The authority must match a provider declared for the app, or
                        // getUriForFile throws; the URI lets the camera app write into the app's
                        // own file.
                        Uri imageUri = FileProvider.getUriForFile(fragment.requireContext(), "com.getti.modern.voyage.style.file.provider", photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        fragment.cameraLauncher.launch(takePictureIntent);
                    }
                }
                break;

            default:
                Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                fragment.galleryLauncher.launch(pickPhotoIntent);
                break;
        }
    }
}
