package app.encoders;

import app.codec.Encoder;

/**
 * Encodes a value as a single primitive (a string, a boolean, ...) through a ValueEncoderContext.
 */
public interface ValueEncoder<TValue> extends Encoder<TValue, ValueEncoderContext> {
}
