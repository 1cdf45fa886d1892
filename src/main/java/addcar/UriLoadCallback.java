/*
 * On a successful URI lookup, loads the image at that URI with Glide into one of the owner
 * fragment's car image views, chosen by kind. Kinds 0, 1 and 2 map to carImage1, carImage2 and
 * carImage3, and any other kind maps to carImage4.
 */
package addcar;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;

public final class UriLoadCallback implements OnSuccessListener<Uri> {
    public final int kind;
    public final AddCarFragment owner;
    public final Context context;

    public UriLoadCallback(AddCarFragment owner, Context context, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onSuccess(Uri uri) {
        switch (this.kind) {
            default: {
                Glide.with(this.context).load(uri).into(this.owner.carImage4);
                break;
            }
            case 2: {
                Glide.with(this.context).load(uri).into(this.owner.carImage3);
                break;
            }
            case 1: {
                Glide.with(this.context).load(uri).into(this.owner.carImage2);
                break;
            }
            case 0: {
                // This is the last case in the switch, so no break is needed.
                Glide.with(this.context).load(uri).into(this.owner.carImage1);
            }
        }
    }
}
