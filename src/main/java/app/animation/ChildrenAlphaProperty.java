/*
 * Animatable property that sets one alpha on every direct child of a ViewGroup and records that
 * value in a view tag, so get can return what set last stored.
 */
package app.animation;

import android.util.Property;
import android.view.ViewGroup;

import com.galrovel.voyage.style.getti.R;

public class ChildrenAlphaProperty
extends Property<ViewGroup, Float> {
    public static final Property<ViewGroup, Float> CHILDREN_ALPHA;

    static {
        ChildrenAlphaProperty childrenAlphaProperty;
        CHILDREN_ALPHA = childrenAlphaProperty = new ChildrenAlphaProperty("childrenAlpha");
    }

    public ChildrenAlphaProperty(String name) {
        super(Float.class, name);
    }

    @Override
    public Float get(ViewGroup viewGroup) {
        Float alpha = (Float)viewGroup.getTag(R.id.mtrl_internal_children_alpha_tag);
        if (alpha == null) {
            // A group that has never been set reads as fully opaque, 1.0.
            return Float.valueOf(1.0f);
        }
        return alpha;
    }

    @Override
    public void set(ViewGroup viewGroup, Float alpha) {
        float alphaValue = alpha;
        viewGroup.setTag(R.id.mtrl_internal_children_alpha_tag, Float.valueOf(alphaValue));
        int childCount = viewGroup.getChildCount();
        int index = 0;
        // Only direct children have their alpha set; the group's own alpha and its grandchildren's
        // alpha values are not changed.
        while (index < childCount) {
            viewGroup.getChildAt(index).setAlpha(alphaValue);
            ++index;
        }
    }
}
