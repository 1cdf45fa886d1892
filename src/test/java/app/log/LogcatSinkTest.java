/*
 * Exercises LogcatSink's two filters through Robolectric's ShadowLog: a minimum level given to the
 * constructor, and an optional list of tags. Levels are plain ints, and the assertions show that
 * 1, 2 and 3 reach logcat as DEBUG, INFO and WARN.
 */
package app.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogcatSinkTest {

    @Test
    public void dropsLevelsBelowTheMinimum() {
        // With a minimum of 3, level 2 is dropped and level 3 passes as WARN.
        LogcatSink sink = new LogcatSink(3, null);
        sink.log(2, "Sink", "info", 0L);
        sink.log(3, "Sink", "warn", 0L);
        assertEquals(1, ShadowLog.getLogsForTag("Sink").size());
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("Sink").get(0).type);
        assertEquals("warn", ShadowLog.getLogsForTag("Sink").get(0).msg);
    }

    @Test
    public void tagFilterHoldsBackOnlyDebugMessages() {
        // With a tag list, debug messages from an unlisted tag are held back. Info from that same
        // tag still passes, and so does debug from a listed tag.
        LogcatSink sink = new LogcatSink(1, Collections.singletonList("Kept"));
        sink.log(1, "Other", "debug", 0L);
        sink.log(2, "Other", "info", 0L);
        sink.log(1, "Kept", "debug", 0L);
        assertEquals(1, ShadowLog.getLogsForTag("Other").size());
        assertEquals(Log.INFO, ShadowLog.getLogsForTag("Other").get(0).type);
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("Kept").get(0).type);
    }
}
