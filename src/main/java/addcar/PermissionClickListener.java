/*
 * Click handler for the upload popup's choices. It dismisses the owner fragment's popup first,
 * then starts one of the owner's permission launchers, chosen by kind.
 */
package addcar;

import android.Manifest;
import android.view.View;

public final class PermissionClickListener implements View.OnClickListener {
    public final int kind;
    public final AddCarFragment owner;

    public PermissionClickListener(AddCarFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.uploadPopup.dismiss();
        // Kind 0 is the camera choice, which also asks for the camera permission; any nonzero kind
        // asks only for the two storage permissions, for the gallery.
        if (this.kind != 0) {
            this.owner.galleryPermissionLauncher.launch(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        } else {
            this.owner.cameraPermissionLauncher.launch(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }
}
