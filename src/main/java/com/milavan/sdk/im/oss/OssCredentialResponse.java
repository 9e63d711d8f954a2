/*
 * Plain holder whose snake_case fields mirror the server's JSON keys.
 */
package com.milavan.sdk.im.oss;

/**
 * A temporary OSS credential.
 */
public class OssCredentialResponse {
    public String access_key_id;
    public String access_key_secret;
    public String security_token;
    public String expiration;
}
