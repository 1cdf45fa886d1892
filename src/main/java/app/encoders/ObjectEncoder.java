package app.encoders;

/**
 * Encoder registered for a whole object type. A class has either an object encoder or a value
 * encoder, never both (see DataEncodingConfig.registerEncoder).
 */
public interface ObjectEncoder<TValue> {
}
