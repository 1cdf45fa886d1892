/*
 * A checked exception that pairs a message with the exception that made parsing fail.
 */
package phone.session;

/**
 * A response string that could not be parsed; the cause is the parser's own exception.
 */
public class SessionParseException extends Exception {
    public SessionParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
