/*
 * Inflates a layout with the Context of an existing view; with a non-null root, the result is
 * attached and root is returned.
 */
package app.animation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewInflater {

    public static View inflate(View view, int layoutId, ViewGroup root) {
        LayoutInflater layoutInflater = LayoutInflater.from(view.getContext());
        return layoutInflater.inflate(layoutId, root);
    }
}
