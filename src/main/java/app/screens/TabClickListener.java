/*
 * Handles taps on the home page's first-row tabs with an empty onClick, so the listener keeps no
 * fields and does nothing.
 */
package app.screens;

import android.view.View;

/**
 * Set by HomeFragment on its three first-row tab buttons (bFirstTab1..3). It is built with no
 * arguments, so it carries no state from the home page; nothing in the project says what a tap on
 * these tabs should open, so a tap changes nothing.
 */
public final class TabClickListener implements View.OnClickListener {
    @Override
    public final void onClick(final View view) {
    }
}
