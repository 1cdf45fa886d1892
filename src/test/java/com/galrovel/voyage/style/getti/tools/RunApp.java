/*
 * Runs AppHost.launch as a single JUnit request from a plain main, prints every failure trace and
 * a one-line timing summary, and exits with 0 on success or 1 otherwise so a script can test the
 * result.
 */
package com.galrovel.voyage.style.getti.tools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app's launcher activity inside Robolectric from a plain {@code main}.
 *
 * <pre>
 *   mvn -q test-compile exec:java                       # uses the exec-maven-plugin config in the pom
 *   java -Drobolectric.usePreinstrumentedJars=false \
 *        -cp target/test-classes:target/classes:$(cat target/test-classpath.txt) \
 *        com.galrovel.voyage.style.getti.tools.RunApp
 * </pre>
 *
 * System properties: {@code app.runSeconds} (keep the main looper running, default 7: the intro dialog ends after 6 s),
 * {@code app.screenshot} (PNG file to write, default none).
 */
public final class RunApp {
    public static void main(String[] args) {
        long t0 = System.nanoTime();
        // Turns off Robolectric's pre-instrumented android-all jars unless the caller chose a
        // value. This must happen before JUnitCore starts the runner that reads the property.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = new JUnitCore().run(Request.method(AppHost.class, "launch"));
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.printf("RunApp: %s in %.1f s%n",
                result.wasSuccessful() ? "ok" : "FAILED", (System.nanoTime() - t0) / 1e9);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
