/*
 * A shared success listener that casts the result to Uri and discards it; non-Uri results throw
 * ClassCastException.
 */
package app.vehicle;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;

public final class NoOpSuccessListener implements OnSuccessListener<Object> {
    public static final NoOpSuccessListener instance = new NoOpSuccessListener();

    @Override
    public final void onSuccess(Object o) {
        Uri uri = (Uri)o;
    }
}
