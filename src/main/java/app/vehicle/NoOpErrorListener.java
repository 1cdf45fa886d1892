/*
 * A shared failure listener that ignores the exception, for tasks whose failures need no handling.
 */
package app.vehicle;

import com.google.android.gms.tasks.OnFailureListener;

public final class NoOpErrorListener implements OnFailureListener {
    public static final NoOpErrorListener instance = new NoOpErrorListener();

    @Override
    public final void onFailure(Exception exception) {

    }
}
