/*
 * Boots the app's launcher activity inside Robolectric the way a device launcher would, lets it
 * run, and reports on it. launch finds the MAIN/LAUNCHER activity in the merged manifest, creates
 * the app's own content providers, and sets the activity up. It then steps the main looper in 16
 * ms frames for app.runSeconds, prints the view tree through dump, and can save a PNG. NATIVE
 * graphics and the 360x640dp xhdpi qualifiers make drawing produce real pixels at a phone size,
 * 720x1280 px at xhdpi's factor of 2.
 */
package com.galrovel.voyage.style.getti.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Not a test (no *Test name): the Robolectric "host" that {@link RunApp} runs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    @Test
    public void launch() throws Exception {
        long t0 = System.nanoTime();
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        // If several activities declare the launcher filter, only the first match is started.
        String name = found.get(0).activityInfo.name;
        System.out.println("Launcher activity: " + name);
        // Android creates the manifest's content providers when the app starts; Robolectric only on first use.
        for (ProviderInfo provider : context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Providers whose class starts with androidx. are left out. Every other provider is
            // loaded by class name and attached to its declared authority, so a class missing from
            // the classpath fails launch with ClassNotFoundException.
            if (!provider.name.startsWith("androidx.")) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class),
                        provider.authority);
            }
        }

        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // Naming the component makes the Intent explicit while keeping the MAIN action and
        // LAUNCHER category a launcher would send.
        main.setClassName(context, name);
        try (ActivityController<? extends Activity> controller =
                     Robolectric.buildActivity(cls, main).setup()) {
            Activity activity = controller.get();
            // This first idle runs whatever the activity posted during setup, before the start-up
            // time is printed.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.printf("Started %s in %.1f s (inside the sandbox)%n",
                    name, (System.nanoTime() - t0) / 1e9);

            long runSeconds = Long.getLong("app.runSeconds", 7L);
            long end = SystemClock.uptimeMillis() + runSeconds * 1000;
            // The end time is measured on the looper's clock, which idleFor advances by 16 ms per
            // pass. The default 7 s therefore always takes about 438 passes (7000 / 16), and the
            // sleep only paces them in wall time.
            while (SystemClock.uptimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                Thread.sleep(16);
            }

            View root = activity.getWindow().getDecorView();
            dump(root, "");

            String png = System.getProperty("app.screenshot");
            if (png != null && !png.isEmpty()) {
                // The bitmap takes the decor view's laid-out size, so the PNG has the window's
                // pixel dimensions.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(png)) {
                    // PNG is lossless, so Bitmap.compress ignores the quality argument of 100.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("Screenshot: " + png + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
            }
        }
    }

    /**
     * Prints the tree depth-first, one line per view, indented two spaces per level. Each line
     * gives the class, the #id entry name, quoted text for a TextView, and left,top and size
     * relative to the parent, e.g. TextView #tvDone "Ok" [0,0 720x96].
     */
    private static void dump(View v, String indent) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for
                // ids generated at run time; such views are printed without a name.
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
                // ids without a resource name
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.printf("%s%s%s%s [%d,%d %dx%d]%n", indent, v.getClass().getSimpleName(), id, text,
                v.getLeft(), v.getTop(), v.getWidth(), v.getHeight());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
