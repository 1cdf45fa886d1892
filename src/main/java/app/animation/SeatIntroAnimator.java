package app.animation;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

public class SeatIntroAnimator
{
    public Animation firstAnimation;
    public Animation secondAnimation;
    public Animation thirdAnimation;
    public Animation fourthAnimation;
    public Animation fifthAnimation;
    public Animation sixthAnimation;
    public Animation seventhAnimation;
    public Animation eighthAnimation;

    public SeatIntroAnimator(Context context, ShapeableImageView car, TextView display, Button seat1, Button seat2, Button seat3, Button seat4, Button seat5, Button seat6, Button seat7, Button seat8, TextView seat11, TextView seat22, TextView seat33, TextView seat44, TextView seat55, Animation[] animations)
    {
        firstAnimation = animations[0];
        secondAnimation = animations[1];
        thirdAnimation = animations[2];
        fourthAnimation = animations[3];
        fifthAnimation = animations[4];
        sixthAnimation = animations[5];
        seventhAnimation = animations[6];
        eighthAnimation = animations[7];

        car.setVisibility(View.VISIBLE);
        car.startAnimation(firstAnimation);

        new Handler().postDelayed(new StepRunnable(this, car, display, seat1, seat2, seat3, seat4, seat5, seat6, seat7, seat8, seat11, seat22, seat33, seat44, seat55, 50, 0), 50);
    }
}
