/*
 * Generic write step shared by the encoder kinds; failures surface as IOException from encode.
 */
package app.codec;

import java.io.IOException;

/**
 * Writes one value of type TValue into a context of type TContext. The value and object encoders
 * of app.encoders are the two kinds of it.
 */
public interface Encoder<TValue, TContext> {
    void encode(TValue obj, TContext context) throws IOException;
}
