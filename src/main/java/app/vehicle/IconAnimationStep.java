/*
 * One step of the loading icon's grow-and-shrink loop, posted on a Handler: kind 0 shrinks the
 * icon and schedules a kind 1 step a second later, and any other kind restarts the cycle through
 * DialogFactory.startIconAnimation.
 */
package app.vehicle;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.galrovel.voyage.style.getti.R;

public final class IconAnimationStep implements Runnable {
    /**
     * Only 0 is handled specially; every other value means restart.
     */
    public final int kind;
    public final Context context;
    public final View view;

    @Override
    public final void run() {
        // The loop ends once the view has left its window (its dialog dismissed).
        if (!this.view.isAttachedToWindow()) return;
        switch (kind) {
            case 0:
                this.view.setAnimation(AnimationUtils.loadAnimation(this.context, R.anim.icon_smaller));
                new Handler().postDelayed(new IconAnimationStep(this.context,this.view,1),
                        1000);
                break;
            default:
                DialogFactory.startIconAnimation(this.context, this.view);
        }

    }

    public IconAnimationStep(Context context, View view, int kind) {
        this.kind = kind;
        this.context = context;
        this.view = view;
    }
}
