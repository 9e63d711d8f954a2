/*
 * Order-card result read by fastjson: each @JSONField name maps a snake_case key onto a camelCase
 * field, and the getters and setters expose the same four values.
 */
package com.milavan.sdk.im.order;

import com.alibaba.fastjson.annotation.JSONField;

public class OrderCardResponse {

    @JSONField(name = "mail_no")
    public String mailNO;

    /**
     * Boxed Integer, so it stays null when order_count is absent instead of defaulting to 0.
     */
    @JSONField(name = "order_count")
    public Integer orderCount;

    @JSONField(name = "receive_address")
    public String receiveAddress;

    @JSONField(name = "receive_name")
    public String receiveName;

    public String getMailNO() {
        return mailNO;
    }

    public Integer getOrderCount() {
        return orderCount;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setMailNO(String mailNO) {
        this.mailNO = mailNO;
    }

    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }
}
