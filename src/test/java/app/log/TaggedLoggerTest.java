/*
 * Checks TaggedLogger.formatMessage: arguments are formatted in first, then an optional prefix is
 * joined with a dash. A message given no arguments, such as one containing a bare percent sign,
 * comes back unchanged.
 */
package app.log;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TaggedLoggerTest {

    @Test
    public void formatMessageAppliesParamsThenPrefix() {
        TaggedLogger prefixed = new TaggedLogger(new LogcatSink(1, null), "Repo", "Net");
        assertEquals("Net - up 3 of 5", prefixed.formatMessage("up %d of %d", 3, 5));
        assertEquals("Net - 100% done", prefixed.formatMessage("100% done"));
        assertEquals("plain", new TaggedLogger(new LogcatSink(1, null), "Repo").formatMessage("plain"));
    }
}
