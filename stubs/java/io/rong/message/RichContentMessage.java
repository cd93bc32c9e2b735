/*
 * Card message fixed at obtain: title, text, image and link, a settable extra, and a digest of
 * bracketed title then text.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the chat SDK's card message (io.rong.message), object type "RC:ImgTextMsg": a title,
 * text, image and link, plus the app's own extra.
 */
public class RichContentMessage extends MessageContent {
    private final String title;
    private final String content;
    private final String imgUrl;
    private final String url;
    private String extra;

    private RichContentMessage(String title, String content, String imgUrl, String url) {
        super("RC:ImgTextMsg");
        this.title = title;
        this.content = content;
        this.imgUrl = imgUrl;
        this.url = url;
    }

    public static RichContentMessage obtain(String title, String content, String imgUrl, String url) {
        return new RichContentMessage(title, content, imgUrl, url);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String getDigest() {
        return "[" + title + "] " + content;
    }
}
