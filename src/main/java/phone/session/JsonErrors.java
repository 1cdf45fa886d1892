/*
 * Turns a parser failure into a SessionParseException and keeps the original exception as the
 * cause.
 */
package phone.session;

public final class JsonErrors {
    /**
     * Builds the exception for a failed parse, naming the parser and the string it was given.
     */
    public static SessionParseException parseError(Exception e, String parserName, String jsonString) {
        // Example: parserName "Token" and jsonString "{}" give the message "Failed to parse Token
        // for string [{}]".
        return new SessionParseException("Failed to parse " + parserName + " for string [" + jsonString + "]", e);
    }
}
