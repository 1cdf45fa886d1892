package app.animation;

import android.content.Intent;
import android.view.View;

import com.galrovel.voyage.style.getti.EntryActivity;
import com.galrovel.voyage.style.getti.MainActivity;

/**
 * Opens EntryActivity with a "userWantsTo" extra chosen by kind. Kinds 0, 2 and 4 ask for
 * "signUp"; 1, 3 and any other value ask for "signIn".
 */
public final class EntryNavigationListener implements View.OnClickListener {
    public final View anchorView;
    public final int kind;

    public EntryNavigationListener(View anchorView, int kind) {
        this.kind = kind;
        // Every branch stores anchorView, since a final field must be assigned on each path. kind
        // itself is not checked.
        switch (kind) {
            case 1:
            case 2:
            case 3:
            case 4:
            default:
                this.anchorView = anchorView;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The activity is always started from anchorView's context, never from the clicked view v.
        switch (kind) {
            case 0: {
                View view = anchorView;
                Intent intent = new Intent(view.getContext(), EntryActivity.class);
                intent.putExtra("userWantsTo", "signUp");
                view.getContext().startActivity(intent);
                break;
            }
            case 1: {
                View view = anchorView;
                Intent intent = new Intent(view.getContext(), EntryActivity.class);
                intent.putExtra("userWantsTo", "signIn");
                view.getContext().startActivity(intent);
                break;
            }
            case 2: {
                View view = anchorView;
                int i = MainActivity.defaultIndex;
                Intent intent3 = new Intent(view.getContext(), EntryActivity.class);
                intent3.putExtra("userWantsTo", "signUp");
                view.getContext().startActivity(intent3);
                break;
            }
            case 3: {
                View view = anchorView;
                int i = MainActivity.defaultIndex;
                Intent intent5 = new Intent(view.getContext(), EntryActivity.class);
                intent5.putExtra("userWantsTo", "signIn");
                view.getContext().startActivity(intent5);
                break;
            }
            case 4: {
                View view = anchorView;
                Intent intent = new Intent(view.getContext(), EntryActivity.class);
                intent.putExtra("userWantsTo", "signUp");
                view.getContext().startActivity(intent);
                break;
            }
            default: {
                View view = anchorView;
                Intent intent = new Intent(view.getContext(), EntryActivity.class);
                intent.putExtra("userWantsTo", "signIn");
                view.getContext().startActivity(intent);
            }
        }
    }
}
