package io.rong.imlib.model;

/**
 * Stand-in for the chat SDK's message body (io.rong.imlib.model); each kind names its object type,
 * such as "RC:TxtMsg".
 */
public abstract class MessageContent {
    final String objectName;

    protected MessageContent(String objectName) {
        this.objectName = objectName;
    }

    /** The text a conversation row shows for this body. */
    public abstract String getDigest();
}
