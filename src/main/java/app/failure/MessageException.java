/*
 * Subclass of MessageBase whose one constructor passes its string unchanged to the parent.
 */
package app.failure;

import common.MessageBase;

public class MessageException extends MessageBase {
    public MessageException(String string) {
        super(string);
    }
}
