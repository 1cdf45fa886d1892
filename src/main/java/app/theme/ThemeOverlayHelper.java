package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.galrovel.voyage.style.getti.R;

import androidx.appcompat.view.ContextThemeWrapper;

public class ThemeOverlayHelper
{
    public static final int[] themeAttrs = { android.R.attr.theme, R.attr.theme };
    public static final int[] overlayAttrs = { R.attr.materialThemeOverlay };

    /**
     * Wraps the context in the materialThemeOverlay found in the attrs or the default style. The
     * context is returned unchanged when there is no overlay, or when it is already a
     * ContextThemeWrapper whose theme res id equals that overlay, so the same overlay is never stacked twice.
     */
    public static Context wrapWithOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        TypedArray overlayAttributes = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int themeOverlay = overlayAttributes.getResourceId(0, 0);
        overlayAttributes.recycle();

        boolean hasThisOverlay = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == themeOverlay;

        if (themeOverlay != 0 && !hasThisOverlay)
        {
            ContextThemeWrapper wrapped = new ContextThemeWrapper(context, themeOverlay);
            // the theme attributes are read from the original context
            TypedArray a = context.obtainStyledAttributes(attrs, themeAttrs);
            int theme = a.getResourceId(0, 0);
            int appTheme = a.getResourceId(1, 0);
            a.recycle();

            // android:theme wins; the app-namespace theme is used only when android:theme is
            // unset.
            theme = theme != 0 ? theme : appTheme;

            if (theme != 0)
                wrapped.getTheme().applyStyle(theme, true);

            return wrapped;
        }

        return context;
    }
}
