package app.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.IOException;

import app.vehicle.PhotoUtils;

public final class ImagePickResultListener implements androidx.activity.result.b_2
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
    public final void a(Object o)
    {
        Uri rotatedUri = null;
        switch (kind)
        {
            case 0:
                androidx.activity.result.a_2 result0 = (androidx.activity.result.a_2)o;
                if (result0.h == Activity.RESULT_OK) {
                    try {
                        Uri imageUri = Uri.fromFile(new File(fragment.photoPath));
                        fragment.selectedImage.setImageURI(imageUri);

                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(imageUri);
                        fragment.b0().sendBroadcast(mediaScanIntent);

                        Bitmap oldBitmap = MediaStore.Images.Media.getBitmap(
                                fragment.b0().getContentResolver(), imageUri);
                        rotatedUri = PhotoUtils.saveRotatedScaledImage(fragment.b0(), oldBitmap, imageUri);
                        fragment.setImageUri(fragment.selectedImage, rotatedUri);
                        fragment.updatePhotoCountColor(view.getContext());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;

            default:
                result0 = (androidx.activity.result.a_2)o;
                if (result0.h == Activity.RESULT_OK) {
                    try {
                        Uri imageUri = result0.i.getData();
                        fragment.selectedImage.setImageURI(imageUri);

                        Bitmap oldBitmap = MediaStore.Images.Media.getBitmap(
                                fragment.b0().getContentResolver(), imageUri);
                        rotatedUri = PhotoUtils.saveRotatedScaledImage(fragment.b0(), oldBitmap, imageUri);
                        fragment.setImageUri(fragment.selectedImage, rotatedUri);
                        fragment.updatePhotoCountColor(view.getContext());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

    }
}
