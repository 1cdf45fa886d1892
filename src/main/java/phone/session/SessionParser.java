/*
 * The contract for objects that fill their own state from a JSON string.
 */
package phone.session;

/**
 * Fills itself from a JSON response string and returns itself.
 */
public interface SessionParser {
    SessionParser parse(String jsonString) throws SessionParseException;
}
