package addcar;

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
        if (this.kind != 0) {
            this.owner.requestPermissionsLauncher.a(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, null);
        } else {
            this.owner.pickImageLauncher.a(new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, null);
        }
    }
}
