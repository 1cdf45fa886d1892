package addcar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.vehicle.PhotoUtils;

import java.io.File;
import java.io.IOException;

public final class PickerResultCallback implements androidx.activity.result.b_2 {
    public final int kind;
    public final AddCarFragment owner;

    public PickerResultCallback(AddCarFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void a(Object object) {
        switch (this.kind) {
            case 2: {
                AddCarFragment addCarFragment = this.owner;
                androidx.activity.result.a_2 result = (androidx.activity.result.a_2)object;
                if (result.h == -1) {
                    try {
                        Uri uri = Uri.fromFile(new File(addCarFragment.photoPath));
                        addCarFragment.pendingImageView.setImageURI(uri);
                        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        scanIntent.setData(uri);
                        addCarFragment.b0().sendBroadcast(scanIntent);
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(addCarFragment.b0().getContentResolver(), uri);
                        Uri savedUri = PhotoUtils.saveRotatedScaledImage(addCarFragment.b0(), bitmap, uri);
                        addCarFragment.setImageUri(addCarFragment.pendingImageView, savedUri);
                        addCarFragment.updateImagesLabel();
                    }
                    catch (IOException iOException) {
                        iOException.printStackTrace();
                    }
                }
                return;
            }
            case 1: {
                AddCarFragment addCarFragment = this.owner;
                Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                addCarFragment.cropImageLauncher.a(intent, null);
                return;
            }
            case 0: {
                AddCarFragment addCarFragment = this.owner;
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                if (intent.resolveActivity(addCarFragment.a0().getPackageManager()) != null) {
                    File file = null;
                    try {
                        file = addCarFragment.createImageFile();
                    }
                    catch (IOException iOException) {
                        // without a file no photo is taken
                    }
                    if (file != null) {
                        intent.putExtra("output", FileProvider.b(addCarFragment.a0(), "com.getti.modern.voyage.style.file.provider", file));
                        addCarFragment.takePhotoLauncher.a(intent, null);
                    }
                }
                return;
            }
            default: {
                AddCarFragment addCarFragment = this.owner;
                androidx.activity.result.a_2 result = (androidx.activity.result.a_2)object;
                if (result.h == -1) {
                    try {
                        Uri data = result.i.getData();
                        addCarFragment.pendingImageView.setImageURI(data);
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(addCarFragment.b0().getContentResolver(), data);
                        Uri savedUri = PhotoUtils.saveRotatedScaledImage(addCarFragment.b0(), bitmap, data);
                        addCarFragment.setImageUri(addCarFragment.pendingImageView, savedUri);
                        addCarFragment.updateImagesLabel();
                    }
                    catch (IOException iOException) {
                        iOException.printStackTrace();
                    }
                }
                return;
            }
        }
    }
}
