/*
 * Request parameters for turning a receiver's mobile number and id into an account; TopAccountRPC
 * builds one per send and runs it, with AccountResponse as the typed result.
 */
package com.milavan.sdk.im.account;

import android.text.TextUtils;

import com.milavan.sdk.user.api.ApiBaseParam;

public class AccountRequest extends ApiBaseParam<AccountResponse> {

    public String receiver_mobile;

    public String receiver_id;

    public String source;

    public AccountRequest(String receiver_mobile, String receiver_id,String source) {
        this.receiver_mobile = receiver_mobile;
        this.receiver_id = receiver_id;
        this.source=source;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public String getReceiver_mobile() {
        return receiver_mobile;
    }

    @Override
    public String methodName() {
        // TextUtils.isEmpty treats both null and "" as empty, so no source selects the account
        // method and any non-empty source selects the newaccount method.
        return TextUtils.isEmpty(source)?"milavan.guoguo.im.convert.account":"milavan.guoguo.im.convert.newaccount";
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public void setReceiver_mobile(String receiver_mobile) {
        this.receiver_mobile = receiver_mobile;
    }

}
