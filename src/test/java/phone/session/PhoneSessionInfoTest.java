/*
 * Tests PhoneSessionInfo.parse: the nested sessionInfo string lands in the public field, an empty
 * string becomes null, and malformed JSON throws SessionParseException.
 */
package phone.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PhoneSessionInfoTest {

    @Test
    public void readsSessionInfoAndTurnsAnEmptyOneIntoNull() throws Exception {
        PhoneSessionInfo info = new PhoneSessionInfo();
        info.parse("{\"phoneSessionInfo\":{\"sessionInfo\":\"abc123\"}}");
        assertEquals("abc123", info.sessionInfo);
        // Parsing a second time on the same object overwrites the earlier value.
        info.parse("{\"phoneSessionInfo\":{\"sessionInfo\":\"\"}}");
        assertNull(info.sessionInfo);
    }

    @Test(expected = SessionParseException.class)
    public void badJsonFails() throws Exception {
        new PhoneSessionInfo().parse("{phoneSessionInfo:");
    }
}
