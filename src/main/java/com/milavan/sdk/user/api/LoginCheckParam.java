/*
 * Parameters for a login check whose reply is a SessionModel. The cp code and user id are copied
 * from the given User, which must not be null.
 */
package com.milavan.sdk.user.api;

import com.milavan.sdk.user.entity.User;

public class LoginCheckParam extends ApiBaseParam<SessionModel> {
    public String cp_code;

    public String cp_user_id;

    public LoginCheckParam(User user) {
        this.cp_code = user.getCpCode();
        this.cp_user_id = user.getUserId();
    }

    @Override
    public String toString() {
        return "LoginCheckParam{" +
                "cp_code='" + cp_code + '\'' +
                ", cp_user_id='" + cp_user_id + '\'' +
                "} " + super.toString();
    }

    @Override
    public String methodName() {
        return "milavan.member.login.check";
    }
}
