/*
 * Parameters for the order-card lookup by cp_code, mail_no and receive_phone, sent by
 * TopOrderCardRPC with OrderCardResponse as the typed result.
 */
package com.milavan.sdk.im.order;

import com.milavan.sdk.user.api.ApiBaseParam;

public class OrderCardRequest extends ApiBaseParam<OrderCardResponse> {

    public String cp_code;

    public String mail_no;

    public String receive_phone;

    /**
     * With no constructor, each field stays null until a setter or direct assignment fills it
     * before the request runs.
     */
    public String getCp_code() {
        return cp_code;
    }

    public String getMail_no() {
        return mail_no;
    }

    public String getReceive_phone() {
        return receive_phone;
    }

    public void setCp_code(String cp_code) {
        this.cp_code = cp_code;
    }

    public void setMail_no(String mail_no) {
        this.mail_no = mail_no;
    }

    public void setReceive_phone(String receive_phone) {
        this.receive_phone = receive_phone;
    }

    @Override
    public String methodName() {
        return "milavan.yima.dispatch.ordercard";
    }

}
