// Stand-in for the CirclesLoadingView of the me.ibrahimsn.lib library: three circles in a row whose
// sizes pulse one after another while the view is shown. The app only shows and hides it.
package me.ibrahimsn.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class CirclesLoadingView extends View {
    private static final int CIRCLES = 3;
    private static final long PERIOD_MS = 900;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclesLoadingView(Context context) {
        this(context, null);
    }

    public CirclesLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclesLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#3F51B5"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * CIRCLES * 2, widthMeasureSpec), resolveSize(size * 2, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) CIRCLES;
        float maxRadius = Math.min(step, getHeight()) / 2f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < CIRCLES; i++) {
            double phase = 2 * Math.PI * ((time + i * PERIOD_MS / CIRCLES) % PERIOD_MS) / PERIOD_MS;
            float radius = maxRadius * (0.55f + 0.45f * (float) Math.sin(phase));
            canvas.drawCircle(step * i + step / 2f, getHeight() / 2f, radius, paint);
        }
        // draw again on the next frame while shown; a hidden or detached view stops the loop
        if (isShown()) postInvalidateOnAnimation();
    }
}
