package addcar;

import android.content.Context;
import android.net.Uri;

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
    public final void onSuccess(Uri object) {
        AddCarFragment addCarFragment;
        Context context;
        Uri uri;
        switch (this.kind) {
            default: {
                addCarFragment = this.owner;
                context = this.context;
                uri = (Uri)object;
                com.bumptech.glide.Glide.with(context).load(uri).into(addCarFragment.carImage4);
                break;
            }
            case 2: {
                addCarFragment = this.owner;
                context = this.context;
                uri = (Uri)object;
                com.bumptech.glide.Glide.with(context).load(uri).into(addCarFragment.carImage3);
                break;
            }
            case 1: {
                addCarFragment = this.owner;
                context = this.context;
                uri = (Uri)object;
                com.bumptech.glide.Glide.with(context).load(uri).into(addCarFragment.carImage2);
                break;
            }
            case 0: {
                addCarFragment = this.owner;
                context = this.context;
                uri = (Uri)object;
                com.bumptech.glide.Glide.with(context).load(uri).into(addCarFragment.carImage1);
            }
        }
    }
}
