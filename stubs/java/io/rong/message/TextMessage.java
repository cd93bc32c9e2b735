package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the chat SDK's text message (io.rong.message), object type "RC:TxtMsg".
 */
public class TextMessage extends MessageContent {
    /**
     * This stub holds content only, while the SDK's TextMessage also carries an extra.
     */
    private final String content;

    private TextMessage(String content) {
        super("RC:TxtMsg");
        this.content = content;
    }

    public static TextMessage obtain(String text) {
        return new TextMessage(text);
    }

    public String getContent() {
        return content;
    }

    @Override
    public String getDigest() {
        return content;
    }
}
