/*
 * Drives the opening part of the home intro on a Handler chain. Stages 0 to 3 each run once, start
 * shared animations from HomeIntroAnimator, and create a fresh StepRunnable for the next stage
 * instead of changing this one. At each stage, the views already shown move one step along the
 * sequence first, third, fifth and seventh animation, while one new view appears with
 * firstAnimation. After the last stage, control passes to SequenceEndRunnable, which receives
 * every view except the image.
 */
package app.animation;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Reveals the intro views one at a time: each stage animates the next view in
 * and posts itself again with the following stage after {@code delay} ms.
 */
public final class StepRunnable implements Runnable{

    /**
     * Source of the Animation objects; the same instances are shared by all views and every stage.
     */
    public final HomeIntroAnimator animations;
    public final ShapeableImageView imageView;
    public final TextView label;
    public final Button button1;

    public final Button button2;
    public final Button button3;
    public final Button button4;
    public final Button button5;
    public final Button button6;
    public final Button button7;

    public final Button button8;
    public final TextView text1;
    public final TextView text2;
    public final TextView text3;
    public final TextView text4;


    public final TextView text5;

    /**
     * Milliseconds between stages, copied unchanged into each successor.
     */
    public final int delay;
    /**
     * 0 starts the chain, 1 and 2 are middle stages, and 3 or any other value runs the final
     * stage.
     */
    public final int stage;

    public StepRunnable(HomeIntroAnimator animations, ShapeableImageView imageView, TextView label, Button button1, Button button2, Button button3, Button button4, Button button5, Button button6, Button button7, Button button8, TextView text1, TextView text2, TextView text3, TextView text4, TextView text5, int delay, int stage) {
        // Stages 1 to 3 and all other values assign the same fields. text4, text5, delay and stage
        // are set after the switch, so every path initialises every final field.
        switch(stage){
            case 1:
            case 2:
            case 3:
                this.animations=animations;
                this.imageView = imageView;
                this.label = label;
                this.button1 = button1;
                this.button2 = button2;
                this.button3 = button3;
                this.button4 = button4;
                this.button5 = button5;
                this.button6 = button6;
                this.button7 = button7;
                this.button8 = button8;
                this.text1 = text1;
                this.text2 = text2;
                this.text3 = text3;
                break;
            default:
                this.animations=animations;
                this.imageView = imageView;
                this.label = label;
                this.button1 = button1;
                this.button2 = button2;
                this.button3 = button3;
                this.button4 = button4;
                this.button5 = button5;
                this.button6 = button6;
                this.button7 = button7;
                this.button8 = button8;
                this.text1 = text1;
                this.text2 = text2;
                this.text3 = text3;
                break;
        }

        this.text4 = text4;
        this.text5 = text5;
        this.delay = delay;
        this.stage = stage;

    }

    @Override
    public void run(){
        switch(this.stage){
            case 0:{
                this.imageView.startAnimation(this.animations.thirdAnimation);
                // The label is made visible before its entrance animation so that the animation
                // can be seen.
                this.label.setVisibility(View.VISIBLE);
                this.label.startAnimation(this.animations.firstAnimation);
                // new Handler() binds to the calling thread's Looper, so the next stage runs on
                // that same thread. Building it on a thread without a Looper throws.
                new Handler().postDelayed(new StepRunnable(this.animations,this.imageView,this.label,this.button1,this.button2,this.button3,this.button4,this.button5,this.button6,this.button7,this.button8,this.text1,this.text2,this.text3,this.text4,this.text5,this.delay,1),this.delay);
                break;
            }
            case 1:{
                this.imageView.startAnimation(this.animations.fifthAnimation);
                this.label.startAnimation(this.animations.thirdAnimation);
                this.button1.setVisibility(View.VISIBLE);
                this.button1.startAnimation(this.animations.firstAnimation);
                new Handler().postDelayed(new StepRunnable(this.animations,this.imageView,this.label,this.button1,this.button2,this.button3,this.button4,this.button5,this.button6,this.button7,this.button8,this.text1,this.text2,this.text3,this.text4,this.text5,this.delay,2),this.delay);
                break;
            }
            case 2:{
                // The image has already run third and fifth, so it takes seventh here. The label
                // and button1 likewise move one step along.
                this.imageView.startAnimation(this.animations.seventhAnimation);
                this.label.startAnimation(this.animations.fifthAnimation);
                this.button1.startAnimation(this.animations.thirdAnimation);
                this.button2.setVisibility(View.VISIBLE);
                this.button2.startAnimation(this.animations.firstAnimation);
                new Handler().postDelayed(new StepRunnable(this.animations,this.imageView,this.label,this.button1,this.button2,this.button3,this.button4,this.button5,this.button6,this.button7,this.button8,this.text1,this.text2,this.text3,this.text4,this.text5,this.delay,3),this.delay);
                break;
            }
            default:{
                // The image has run third, fifth and seventh, so it is cleared rather than given a
                // further animation.
                this.imageView.clearAnimation();
                this.label.startAnimation(this.animations.seventhAnimation);
                this.button1.startAnimation(this.animations.fifthAnimation);
                this.button2.startAnimation(this.animations.thirdAnimation);
                this.button3.setVisibility(View.VISIBLE);
                this.button3.startAnimation(this.animations.firstAnimation);
                // Ends this class's part of the intro. With a delay of 500, stages 1, 2 and 3 run
                // at 500, 1000 and 1500 ms after stage 0, and SequenceEndRunnable runs at 2000 ms.
                new Handler().postDelayed(new SequenceEndRunnable(this.animations,this.label,this.button1,this.button2,this.button3,this.button4,this.button5,this.button6,this.button7,this.button8,this.text1,this.text2,this.text3,this.text4,this.text5,this.delay),delay);
                break;
            }
        }
    }
}
