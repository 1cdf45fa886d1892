/*
 * Starts the permission request that comes before taking or picking a photo: type 0 asks for
 * camera and storage access through cameraPermissionLauncher, and any other type asks only for
 * storage through galleryPermissionLauncher.
 */
package app.account;

import android.view.View;

public final class PermissionRequestListener implements View.OnClickListener
{
    public final int requestType;
    public final SignUpFragment fragment;

    public PermissionRequestListener(SignUpFragment fragment, int requestType) {
        this.requestType = requestType;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (requestType) {
            case 0:
                // Requested together, so the callback gets all three results in one map.
                fragment.cameraPermissionLauncher.launch(new String[]{
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
                break;
            default:
                fragment.galleryPermissionLauncher.launch(new String[]{
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
                break;
        }
    }
}
