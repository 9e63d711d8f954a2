/*
 * Builds the call that stops an employee account, sending an auth code plus cp_user_id, cp_code
 * and employee_no taken from EnterpriseLogin.Param, with a Boolean reply type.
 */
package com.milavan.login.api.request.enterprise;

import com.milavan.login.api.request.BaseRequest;
import com.milavan.login.service.EnterpriseLogin;
import com.litesuits.http.request.param.HttpParam;

public class StopEAccountRequest extends BaseRequest<Boolean> {
    /**
     * The auth code comes first here, the reverse of ChangeCPUidRequest's (param, authCode) order.
     */
    public StopEAccountRequest(String authCode, EnterpriseLogin.Param param) {
        this.cp_user_id = param.cp_user_id;
        this.cp_code = param.cp_code;
        this.auth_code = authCode;
        this.employee_no = param.employee_no;
    }
    @HttpParam("auth_code")
    public String auth_code = null;
    @HttpParam("cp_user_id")
    public String cp_user_id = null;
    @HttpParam("cp_code")
    public String cp_code = null;
    @HttpParam("employee_no")
    public String employee_no = null;

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.employee.stop.emp.account.union";
    }
}
