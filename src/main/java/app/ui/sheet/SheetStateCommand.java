/*
 * An accessibility command that moves a bottom sheet to one fixed state, so each action can be
 * wired to its own target state.
 */
package app.ui.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.core.view.accessibility.AccessibilityViewCommand;

/**
 * Hands the state fixed at construction to the behavior on every action, and always reports the
 * action as handled.
 */
public class SheetStateCommand implements AccessibilityViewCommand {
    /**
     * A BottomSheetBehavior state constant passed unchanged to setState each time perform runs.
     */
    public final int state;
    public final BottomSheetBehavior behavior;

    public SheetStateCommand(BottomSheetBehavior behavior, int state) {
        this.behavior = behavior;
        this.state = state;
    }

    @Override
    public boolean perform(View view, CommandArguments arguments) {
        behavior.setState(state);
        return true;
    }
}
