package com.milavan.sdk.im.template.rpc.send;

/**
 * The assembled template texts, one JSON text per receiver.
 */
public class AmsTemplateResponse {
    public String[] list;

    public String[] getList() {
        return list;
    }

    public void setList(String[] list) {
        this.list = list;
    }
}
