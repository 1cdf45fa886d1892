package app.config;

import app.encoders.ObjectEncoder;

/**
 * Collects the encoders registered per class. Returns the configurator so calls can be chained.
 */
public interface Configurator<T> {
    <U> Configurator<T> registerEncoder(Class<U> cls, ObjectEncoder<? super U> encoder);
}
