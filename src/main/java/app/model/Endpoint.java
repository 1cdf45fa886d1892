package app.model;

import app.codec.Encoder;

/**
 * Each subclass supplies a name and the Encoder used for its data.
 */
abstract public class Endpoint {

    // Returns the name of this endpoint
    abstract public String getName();

    /**
     * Returns the Encoder of this endpoint.
     */
    abstract public Encoder getEncoder();
}
