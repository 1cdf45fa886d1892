/*
 * TypeEvaluator that blends two packed ARGB colour Integers for property animations; INSTANCE is
 * one shared instance.
 */
package app.animation;

import android.animation.TypeEvaluator;

import com.google.android.material.animation.AnimationUtils;

public class ArgbGammaEvaluator
implements TypeEvaluator {
    public static final ArgbGammaEvaluator INSTANCE;

    static {
        ArgbGammaEvaluator argbGammaEvaluator;
        INSTANCE = argbGammaEvaluator = new ArgbGammaEvaluator();
    }

    // Colour channels are blended in linear space (gamma 2.2) and converted back afterwards.
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        int startColor = (Integer)startValue;
        // Alpha is read as a plain 0 to 1 fraction and interpolated linearly, without the gamma
        // step applied to the colour channels.
        float startAlpha = (startColor >> 24 & 0xff) / 255.0f;
        int endColor = (Integer)endValue;
        float startRed = (float)Math.pow((startColor >> 16 & 0xff) / 255.0f, 2.2);
        float startGreen = (float)Math.pow((startColor >> 8 & 0xff) / 255.0f, 2.2);
        float startBlue = (float)Math.pow((startColor & 0xff) / 255.0f, 2.2);
        float endRed = (float)Math.pow((endColor >> 16 & 0xff) / 255.0f, 2.2);
        float endGreen = (float)Math.pow((endColor >> 8 & 0xff) / 255.0f, 2.2);
        float endBlue = (float)Math.pow((endColor & 0xff) / 255.0f, 2.2);
        float alpha = AnimationUtils.lerp(startAlpha, (endColor >> 24 & 0xff) / 255.0f, fraction);
        float red = AnimationUtils.lerp(startRed, endRed, fraction);
        float green = AnimationUtils.lerp(startGreen, endGreen, fraction);
        float blue = AnimationUtils.lerp(startBlue, endBlue, fraction);
        // 0.4545… is 1/2.2, which undoes the earlier power. Example: blending black and white at
        // 0.5 gives 0.5^(1/2.2) ≈ 0.73, or 186, where a plain blend would give 128.
        float redValue = (float)Math.pow(red, 0.45454545454545453) * 255.0f;
        float greenValue = (float)Math.pow(green, 0.45454545454545453) * 255.0f;
        float blueValue = (float)Math.pow(blue, 0.45454545454545453) * 255.0f;
        int alphaBits = Math.round(alpha * 255.0f) << 24;
        // Every rounded channel lies in 0 to 255, so each one fits its own byte when the channels
        // are ORed into a single int.
        int colorBits = Math.round(redValue) << 16 | alphaBits | Math.round(greenValue) << 8;
        return Math.round(blueValue) | colorBits;
    }
}
