/*
 * Content bean that Message.setMessageContent writes as JSON and getMessageContent reads back. Its
 * four string fields are public and also have getters and setters. Any field the JSON lacks reads
 * as null.
 */
package com.milavan.wireless.im.message.creator;

/**
 * A public-account card: title, summary, picture and the page it opens.
 */
public class PaTextImageMsgContent implements MessageContent {
    public String title;
    public String summary;
    public String imageUrl;
    public String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
