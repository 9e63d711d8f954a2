package com.milavan.wireless.zbar;

import c.a.a.b.a_2;

/** A scan result: the decoded text and its format. */
public class Result {
    private final String contents;
    private final a_2 format;

    public Result(String contents, a_2 format) {
        this.contents = contents;
        this.format = format;
    }

    public String getContents() {
        return contents;
    }

    public a_2 getBarcodeFormat() {
        return format;
    }
}
