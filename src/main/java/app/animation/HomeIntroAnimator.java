/*
 * Starts the home screen's intro sequence from its constructor. It keeps eight shared animations
 * in fields that every later step reads through this object. It then shows the cover image with
 * firstAnimation and, after 50 ms, posts StepRunnable at stage 0 with a 50 ms step delay.
 */
package app.animation;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

public class HomeIntroAnimator
{
    public Animation firstAnimation;
    public Animation secondAnimation;
    public Animation thirdAnimation;
    public Animation fourthAnimation;
    public Animation fifthAnimation;
    public Animation sixthAnimation;
    public Animation seventhAnimation;
    public Animation eighthAnimation;

    /**
     * animations must hold at least eight entries, or the indexing throws; the object must be
     * built on a thread with a Looper, because new Handler() binds to the current thread's looper.
     */
    public HomeIntroAnimator(Context context, ShapeableImageView coverImage, TextView label, Button button1, Button button2, Button button3, Button button4, Button button5, Button button6, Button button7, Button button8, TextView text1, TextView text2, TextView text3, TextView text4, TextView text5, Animation[] animations)
    {
        firstAnimation = animations[0];
        secondAnimation = animations[1];
        thirdAnimation = animations[2];
        fourthAnimation = animations[3];
        fifthAnimation = animations[4];
        sixthAnimation = animations[5];
        seventhAnimation = animations[6];
        eighthAnimation = animations[7];

        coverImage.setVisibility(View.VISIBLE);
        coverImage.startAnimation(firstAnimation);

        new Handler().postDelayed(new StepRunnable(this, coverImage, label, button1, button2, button3, button4, button5, button6, button7, button8, text1, text2, text3, text4, text5, 50, 0), 50);
    }
}
