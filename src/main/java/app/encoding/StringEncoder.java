/*
 * Encodes a String value by casting it and passing it to the context's add method.
 */
package app.encoding;

import java.io.IOException;

import app.encoders.ValueEncoder;
import app.encoders.ValueEncoderContext;

public final class StringEncoder implements ValueEncoder {
    public static final StringEncoder INSTANCE = new StringEncoder();

    @Override
    public final void encode(Object obj, Object valueEncoderContext) throws IOException {
        ((ValueEncoderContext) valueEncoderContext).add((String) obj);
    }
}
