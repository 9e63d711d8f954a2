/*
 * Builds the employee login call that carries an auth code. Six values come from
 * EnterpriseLogin.Param and the auth code from a separate argument; each field is sent under its
 * @HttpParam name, and the reply is typed as EmployeeLoginResponse.
 */
package com.milavan.login.api.request.enterprise;

import com.milavan.login.api.request.BaseRequest;
import com.milavan.login.api.response.enterprise.EmployeeLoginResponse;
import com.milavan.login.service.EnterpriseLogin;
import com.litesuits.http.request.param.HttpParam;

public class EmployeeLoginByAuthCodeRequest extends BaseRequest<EmployeeLoginResponse> {
    /**
     * Unlike ChangeCPUidRequest, this copies sdk_version and org_code but not city or
     * work_station. The auth code is the only value not read from param.
     */
    public EmployeeLoginByAuthCodeRequest(EnterpriseLogin.Param param, String authCode) {
        this.cp_user_id = param.cp_user_id;
        this.sdk_version = param.sdk_version;
        this.user_agent = param.user_agent;
        this.employee_no = param.employee_no;
        this.cp_code = param.cp_code;
        this.auth_code = authCode;
        this.org_code = param.org_code;
    }

    @HttpParam("cp_user_id")
    public String cp_user_id = null;
    @HttpParam("sdk_version")
    public String sdk_version = null;
    @HttpParam("user_agent")
    public String user_agent = null;
    @HttpParam("employee_no")
    public String employee_no = null;
    @HttpParam("auth_code")
    public String auth_code = null;
    @HttpParam("cp_code")
    public String cp_code = null;
    @HttpParam("org_code")
    public String org_code = null;

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.employee.loginbyalipayauthcode.union";
    }
}
