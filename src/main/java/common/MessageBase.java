/*
 * A checked exception type that holds only a message string.
 */
package common;

/**
 * An exception that carries only its message.
 */
public class MessageBase extends Exception {
    public MessageBase(String message) {
        super(message);
    }
}
