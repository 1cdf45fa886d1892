/*
 * Each add returns a context, so calls chain; either may fail with IOException.
 */
package app.encoders;

import java.io.IOException;

/**
 * Receives the primitive a ValueEncoder writes.
 */
public interface ValueEncoderContext {
    ValueEncoderContext add(String value) throws IOException;

    ValueEncoderContext addBoolean(boolean value) throws IOException;
}
