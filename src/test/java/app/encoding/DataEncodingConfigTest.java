/*
 * Checks two parts of DataEncodingConfig: the text the shared date encoder writes, and how
 * registerEncoder moves a class out of the value encoders and into the object encoders. The
 * assertions read the package-visible maps objectEncoders and valueEncoders directly, so they
 * depend on how those maps are laid out.
 */
package app.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import app.encoders.ValueEncoderContext;

import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class DataEncodingConfigTest {

    @Test
    public void dateEncoderWritesUtcIso8601() throws Exception {
        TimeZone deviceZone = TimeZone.getDefault();
        // A non-UTC default zone is set and then restored in finally. The assertion therefore
        // shows the output ignores the device zone, and later tests still see the original
        // default.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Baku"));
        StringBuilder written = new StringBuilder();
        try {
            // Only add matters here: the context collects everything the encoder writes, including
            // the millisecond part.
            DataEncodingConfig.DATE_ENCODER.encode(new Date(1500000000123L), new ValueEncoderContext() {
                @Override
                public ValueEncoderContext add(String value) {
                    written.append(value);
                    return this;
                }

                @Override
                public ValueEncoderContext addBoolean(boolean value) {
                    return this;
                }
            });
        } finally {
            TimeZone.setDefault(deviceZone);
        }
        assertEquals("2017-07-14T02:40:00.123Z", written.toString());
    }

    @Test
    public void registeredObjectEncoderReplacesTheValueEncoderOfItsClass() {
        DataEncodingConfig config = new DataEncodingConfig();
        assertSame(config, config.registerEncoder(Date.class, NoOpEncoder.INSTANCE));
        assertSame(NoOpEncoder.INSTANCE, config.objectEncoders.get(Date.class));
        // Registering an object encoder for Date removes Date from valueEncoders, while the String
        // default stays in place.
        assertFalse(config.valueEncoders.containsKey(Date.class));
        assertSame(StringEncoder.INSTANCE, config.valueEncoders.get(String.class));
    }
}
