/*
 * Success listener for a Play services Task that yields a Uri. When the task succeeds, it loads
 * that Uri into a ShapeableImageView with Glide. The constructor stores the view that supplies the
 * context, the image target and a kind. A failed task never reaches this class, because onSuccess
 * is the only callback it implements.
 */
package app.animation;

import android.net.Uri;
import android.view.View;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.imageview.ShapeableImageView;

 public final class GlideUriConsumer implements OnSuccessListener<Uri> {

    /**
     * Used only to get a Context for Glide.with; it does not have to be the image view itself.
     */
    public final View view;
    /**
     * Glide loads the image into this view.
     */
    public final ShapeableImageView target;
    /**
     * Selects a branch in both the constructor and onSuccess; any int is accepted, including
     * negatives.
     */
    public final int kind;

    /**
     * Each case, including default for values outside 0 to 14, assigns view and target in the same
     * way.
     */
    public GlideUriConsumer(View view,ShapeableImageView imageView, int kind){
        this.kind = kind;
        // The final fields must be set on every path; the default branch guarantees that for any
        // kind, so construction never fails on an unexpected value.
        switch(kind){
            case 0:
                this.view=view;
                this.target=imageView;
                break;
            case 1:
                this.view=view;
                this.target=imageView;
                break;
            case 2:
                this.view=view;
                this.target=imageView;
                break;
            case 3:
                this.view=view;
                this.target=imageView;
                break;
            case 4:
                this.view=view;
                this.target=imageView;
                break;
            case 5:
                this.view=view;
                this.target=imageView;
                break;
            case 6:
                this.view=view;
                this.target=imageView;
                break;
            case 7:
                this.view=view;
                this.target=imageView;
                break;
            case 8:
                this.view=view;
                this.target=imageView;
                break;
            case 9:
                this.view=view;
                this.target=imageView;
                break;
            case 10:
                this.view=view;
                this.target=imageView;
                break;
            case 11:
                this.view=view;
                this.target=imageView;
                break;
            case 12:
                this.view=view;
                this.target=imageView;
                break;
            case 13:
                this.view=view;
                this.target=imageView;
                break;
            case 14:
                this.view=view;
                this.target=imageView;
                break;
            default:
                this.view=view;
                this.target=imageView;
        }
    }


    @Override
    public void onSuccess(Uri resource) {
        // Every branch makes the same Glide call. For example, kind 3 and kind 99 both end in one
        // load of resource into target.
        switch(kind){
            case 0:
                // The context comes from view, not from target. Glide loads asynchronously and
                // replaces any earlier request on the same target.
                Glide.with(this.view.getContext()).load(resource).into(this.target);
                break;
            case 1:
                // Kind 1 behaves exactly like kind 0.
                Glide.with(this.view.getContext()).load(resource).into(this.target);
                break;
            case 2:
                Glide.with(this.view.getContext()).load(resource).into(this.target);
                break;
            case 3:
                Glide.with(this.view.getContext()).load(resource).into(this.target);
                break;
            case 4:
                Glide.with(this.view.getContext()).load(resource).into(this.target);
                break;
            case 5:
                Glide.with(this.view.getContext()).load(resource).into(this.target);
                break;
            case 6:
                Glide.with(this.view.getContext()).load(resource).into(this.target);
                break;
            case 7:
                Glide.with(this.view.getContext()).load(resource).into(this.target);
                break;
            case 8:
                Glide.with(this.view.getContext()).load(resource).into(this.target);
                break;
            case 9:
                Glide.with(this.view.getContext()).load(resource).into(this.target);
                break;
            case 10:
                Glide.with(this.view.getContext()).load(resource).into(this.target);
                break;
            case 11:
                Glide.with(this.view.getContext()).load(resource).into(this.target);
                break;
            case 12:
                Glide.with(this.view.getContext()).load(resource).into(this.target);
                break;
            case 13:
                Glide.with(this.view.getContext()).load(resource).into(this.target);
                break;
            case 14:
                Glide.with(this.view.getContext()).load(resource).into(this.target);
                break;
            default:
                // Kinds above 14 or below 0 arrive here and load the same way. Glide ties the
                // request to the lifecycle of view's context.
                Glide.with(this.view.getContext()).load(resource).into(this.target);
        }

    }

}
