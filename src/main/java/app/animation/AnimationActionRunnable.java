/*
 * Runnable holding three untyped references plus a kind fixed by the chosen constructor, which run
 * casts back. Kind 0 stops the animation on one TextView and starts HomeIntroAnimator's
 * eighthAnimation on the other. Kind 1 restarts the dialog circle animation through DialogFactory,
 * but only while the first view is still attached.
 */
package app.animation;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.vehicle.DialogFactory;

public final class AnimationActionRunnable implements Runnable {

    public final Object first;
    public final Object second;
    public final Object target;
    public final int kind;

    /**
     * Kind 0 keeps the fields as HomeIntroAnimator and TextViews. run casts them back by kind.
     */
    public AnimationActionRunnable(HomeIntroAnimator target, TextView first, TextView second){
        this.kind = 0;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    /**
     * Kind 1 stores a Context and two Views. kind is final and only these two constructors set it,
     * so run's default branch handles exactly this case.
     */
    public AnimationActionRunnable(Context target, View first, View second){
        this.kind = 1;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch(kind){
            case 0:{
                HomeIntroAnimator target = (HomeIntroAnimator)this.target;
                ((TextView)this.first).clearAnimation();
                ((TextView)this.second).startAnimation(target.eighthAnimation);
                break;
            }
            default:
                // The circle loop ends once the circles have left their window (dialog dismissed).
                if (!((View)this.first).isAttachedToWindow()) break;
                DialogFactory.startCircleAnimation((Context)this.target,(View)this.first,((View)this.second));
        }
    }
}
