package addcar;

import android.content.Context;
import android.net.Uri;

import tasks.SuccessCallback;

public final class UriLoadCallback implements SuccessCallback {
    public final int kind;
    public final AddCarFragment owner;
    public final Context context;

    public UriLoadCallback(AddCarFragment owner, Context context, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onSuccess(Object object) {
        AddCarFragment addCarFragment;
        Context context;
        Uri uri;
        switch (this.kind) {
            default: {
                addCarFragment = this.owner;
                context = this.context;
                uri = (Uri)object;
                com.bumptech.glide.b_2.d(context).m(uri).v(addCarFragment.carImage4);
                break;
            }
            case 2: {
                addCarFragment = this.owner;
                context = this.context;
                uri = (Uri)object;
                com.bumptech.glide.b_2.d(context).m(uri).v(addCarFragment.carImage3);
                break;
            }
            case 1: {
                addCarFragment = this.owner;
                context = this.context;
                uri = (Uri)object;
                com.bumptech.glide.b_2.d(context).m(uri).v(addCarFragment.carImage2);
                break;
            }
            case 0: {
                addCarFragment = this.owner;
                context = this.context;
                uri = (Uri)object;
                com.bumptech.glide.b_2.d(context).m(uri).v(addCarFragment.carImage1);
            }
        }
    }
}
