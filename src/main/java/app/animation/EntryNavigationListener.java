/*
 * Opens EntryActivity when a view is clicked and uses the "userWantsTo" extra to tell it whether
 * to show sign-up or sign-in. The choice depends only on kind, and anchorView supplies the Context
 * that builds and starts the Intent, not the clicked view.
 */
package app.animation;

import android.content.Intent;
import android.view.View;

import com.galrovel.voyage.style.getti.EntryActivity;

public final class EntryNavigationListener implements View.OnClickListener {
    public final View anchorView;
    public final int kind;

    /**
     * Every kind value, including 0 and any unlisted one, reaches the same assignment, so kind has
     * no effect on construction and is only read in onClick.
     */
    public EntryNavigationListener(View anchorView, int kind) {
        this.kind = kind;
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
        // Kinds 0, 2 and 4 send "signUp"; 1, 3 and every other value, negative or above 4, fall
        // through to "signIn". For example, kind 7 takes the default branch and opens sign-in.
        switch (kind) {
            case 0: {
                Intent intent = new Intent(anchorView.getContext(), EntryActivity.class);
                intent.putExtra("userWantsTo", "signUp");
                anchorView.getContext().startActivity(intent);
                break;
            }
            case 1: {
                Intent intent = new Intent(anchorView.getContext(), EntryActivity.class);
                intent.putExtra("userWantsTo", "signIn");
                anchorView.getContext().startActivity(intent);
                break;
            }
            case 2: {
                Intent intent = new Intent(anchorView.getContext(), EntryActivity.class);
                intent.putExtra("userWantsTo", "signUp");
                anchorView.getContext().startActivity(intent);
                break;
            }
            case 3: {
                Intent intent = new Intent(anchorView.getContext(), EntryActivity.class);
                intent.putExtra("userWantsTo", "signIn");
                anchorView.getContext().startActivity(intent);
                break;
            }
            case 4: {
                Intent intent = new Intent(anchorView.getContext(), EntryActivity.class);
                intent.putExtra("userWantsTo", "signUp");
                anchorView.getContext().startActivity(intent);
                break;
            }
            default: {
                Intent intent = new Intent(anchorView.getContext(), EntryActivity.class);
                intent.putExtra("userWantsTo", "signIn");
                anchorView.getContext().startActivity(intent);
            }
        }
    }
}
