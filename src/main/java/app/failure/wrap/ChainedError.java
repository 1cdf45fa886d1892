/*
 * Unchecked Error subtype that keeps a message plus the given Throwable as its cause.
 */
package app.failure.wrap;

public class ChainedError extends Error {
    public ChainedError(String message, Throwable throwable) {
        super(message, throwable);
    }
}
