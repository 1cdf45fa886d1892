/*
 * Builds the app's two dialogs: a full-screen, transparent intro that plays a bundled raw video,
 * and a loading dialog whose icon and circle views are animated. The loading animations start only
 * from the dialog's show listener. The icon then cycles by handing an IconAnimationStep to a
 * Handler, which calls startIconAnimation again, so each pass grows the icon, shrinks it a second
 * later and repeats a second after that.
 */
package app.vehicle;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.galrovel.voyage.style.getti.R;

import app.animation.AnimationActionRunnable;

public class DialogFactory {
    /**
     * Inflates the layout without a parent, sizes and centres the video, starts playback, then
     * wraps the view in a dialog; the caller decides when to show it.
     */
    public static Dialog createIntroDialog(Context context) {
        View content = LayoutInflater.from(context).inflate(R.layout.intro, null);
        ConstraintLayout constraintLayout = content.findViewById(R.id.clIntro);
        VideoView videoView = content.findViewById(R.id.vvIntro);
        // An android.resource URI built from the package name and the raw resource id lets
        // VideoView load the bundled file.
        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.intro);
        // The width is 1.2 times the system display width, so the video is wider than the screen;
        // after the integer cast a 1080-pixel screen gives 1296.
        final ConstraintLayout.LayoutParams constraintLayoutParams = new ConstraintLayout.LayoutParams((int) (PhotoUtils.getScreenWidth() * 1.2), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are left, top, right, bottom in pixels, so only the right and bottom sides get
        // space.
        constraintLayoutParams.setMargins(0, 0, 60, 90);
        videoView.setLayoutParams(constraintLayoutParams);
        final ConstraintSet constraintSet = new ConstraintSet();
        // Cloning first copies the layout's existing constraints, so applyTo keeps them and only
        // adds these four connections, which pin every side to the parent and so centre the video.
        constraintSet.clone(constraintLayout);
        constraintSet.connect(videoView.getId(), ConstraintSet.TOP, constraintLayout.getId(), ConstraintSet.TOP);
        constraintSet.connect(videoView.getId(), ConstraintSet.BOTTOM, constraintLayout.getId(), ConstraintSet.BOTTOM);
        constraintSet.connect(videoView.getId(), ConstraintSet.START, constraintLayout.getId(), ConstraintSet.START);
        constraintSet.connect(videoView.getId(), ConstraintSet.END, constraintLayout.getId(), ConstraintSet.END);
        constraintSet.applyTo(constraintLayout);
        videoView.setVideoURI(uri);
        videoView.start();
        final Dialog dialog = new Dialog(context, R.style.fullScreenDialog);
        // Full screen hides the status bar, and the immersive-sticky and hide-navigation flags
        // hide the navigation bar, which reappears only briefly when swiped.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        dialog.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
        dialog.getWindow().setBackgroundDrawableResource(R.color.transParent);
        dialog.setContentView(content);
        return dialog;
    }

    /**
     * Shows circle1 with the grow animation, then after 1200 ms runs an AnimationActionRunnable
     * given both circles in swapped order, on the calling thread's Looper.
     */
    public static void startCircleAnimation(Context context, View circle1, View circle2) {
        circle1.setVisibility(View.VISIBLE);
        circle1.setAnimation(AnimationUtils.loadAnimation(context, R.anim.circle_bigger));
        new Handler().postDelayed(new AnimationActionRunnable(context, circle2, circle1), 1200);
    }

    /**
     * This starts a loop that ends when the icon leaves its window. The view grows, shrinks after 1 s, and after another 1 s
     * this method runs again. new Handler() binds to the calling thread's Looper, so call this
     * from a thread that has one.
     */
    public static void startIconAnimation(Context context, View icon) {
        icon.setAnimation(AnimationUtils.loadAnimation(context, R.anim.icon_bigger));
        new Handler().postDelayed(new IconAnimationStep(context, icon, 0), 1000);
    }

    /**
     * Both animations start each time the dialog is shown; their loops stop once it is dismissed
     * and its views leave the window.
     */
    public static Dialog createLoadingDialog(Context context) {
        View content = LayoutInflater.from(context).inflate(R.layout.loading, null);
        AppCompatImageView icon = content.findViewById(R.id.ivLoading);
        AppCompatImageView circle1 = content.findViewById(R.id.ivCircle1);
        AppCompatImageView circle2 = content.findViewById(R.id.ivCircle2);
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transParent);
        dialog.setContentView(content);
        dialog.setOnShowListener(shown -> {
            startIconAnimation(context, icon);
            startCircleAnimation(context, circle1, circle2);
        });
        return dialog;
    }
}
