package com.milavan.wireless.im.phrase;

/**
 * One of the user's favourite phrases.
 */
public class FavoritePhrase {
    public String content;
    public String source;
    public long usualId;
    public long userId;
    public String gmtCreate;
    public String gmtModified;
}
