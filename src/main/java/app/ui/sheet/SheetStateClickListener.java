package app.ui.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.action.OnViewActionListener;

/**
 * Hands the state fixed at construction to the behavior on every action, and always reports the
 * action as handled.
 */
public class SheetStateClickListener implements OnViewActionListener {
    public final int state;
    public final BottomSheetBehavior behavior;

    public SheetStateClickListener(BottomSheetBehavior behavior, int state) {
        this.behavior = behavior;
        this.state = state;
    }

    @Override
    public boolean onAction(View view, ActionInfo actionInfo) {
        behavior.A(state);
        return true;
    }
}
