/*
 * One shared INSTANCE serves every use, since the class holds no state.
 */
package app.encoding;

import app.encoders.ObjectEncoder;

/**
 * The fallback object encoder: stateless and shared, it does nothing.
 */
public final class NoOpEncoder implements ObjectEncoder<Object> {
    public static final NoOpEncoder INSTANCE = new NoOpEncoder();
}
