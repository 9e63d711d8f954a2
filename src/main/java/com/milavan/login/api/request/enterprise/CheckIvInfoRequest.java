/*
 * Requests an employee's iv info, typed with CheckIvInfoResponse. Only cp_user_id and cp_code are
 * taken from the EnterpriseLogin.Param, so no other field of that param is sent.
 */
package com.milavan.login.api.request.enterprise;

import com.milavan.login.api.request.BaseRequest;
import com.milavan.login.api.response.enterprise.CheckIvInfoResponse;
import com.milavan.login.service.EnterpriseLogin;
import com.litesuits.http.request.param.HttpParam;

public class CheckIvInfoRequest extends BaseRequest<CheckIvInfoResponse> {
    /**
     * A null param throws NullPointerException at the first field read.
     */
    public CheckIvInfoRequest(EnterpriseLogin.Param param) {
        this.cp_user_id = param.cp_user_id;
        this.cp_code = param.cp_code;
    }

    @HttpParam("cp_user_id")
    public String cp_user_id = null;
    @HttpParam("cp_code")
    public String cp_code = null;

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.get.employee.ivinfo";
    }
}
