/*
 * Encodes a Boolean value by casting it and passing it to the context's addBoolean.
 */
package app.encoding;

import java.io.IOException;

import app.encoders.ValueEncoder;
import app.encoders.ValueEncoderContext;

public final class BooleanEncoder implements ValueEncoder {
    public static final BooleanEncoder INSTANCE = new BooleanEncoder();

    @Override
    public final void encode(Object obj, Object valueEncoderContext) throws IOException {
        ((ValueEncoderContext) valueEncoderContext).addBoolean((Boolean) obj);
    }
}
