package com.milavan.sdk.im.template;

/**
 * One receiver of a batch message: the (encrypted) phone and its mail number.
 */
public class BatchSendModel {
    public String phone;
    public String mailNo;
}
