/*
 * The stored phrase as the server sends it back, with its usual_id.
 */
package com.milavan.sdk.im.phrase.rpc;

public class AddResponse {
    public String content;
    public String source;
    public long usual_id;
    public long user_id;
    public String gmt_create;
    public String gmt_modified;
}
