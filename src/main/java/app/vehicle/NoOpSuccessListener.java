package app.vehicle;

import android.net.Uri;

/**
 * Casts the result to Uri and then ignores it. A non-Uri argument throws ClassCastException.
 */
public final class NoOpSuccessListener implements j5.e_2 {
    public static final NoOpSuccessListener instance = new NoOpSuccessListener();

    @Override
    public final void d(Object o) {
        Uri uri = (Uri)o;
    }
}
