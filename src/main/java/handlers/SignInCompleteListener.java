/*
 * Supplies one shared no-op completion callback for a Firebase auth task, so a listener is
 * attached whether the task succeeds or fails.
 */
package handlers;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

/**
 * Completion listener of MainActivity's anonymous sign-in. Callers share the single instance and
 * read no result, so the outcome is ignored.
 */
public final class SignInCompleteListener implements OnCompleteListener<AuthResult> {
    public static final SignInCompleteListener INSTANCE = new SignInCompleteListener();

    @Override
    public final void onComplete(Task<AuthResult> task) {

    }
}
