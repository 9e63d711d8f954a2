package lib.analytics.core.utils;

/**
 * The analytics server's answer to an upload.
 */
public class ResponseResult {
    public boolean success;
    public String message;
}
