/*
 * Builds the plain employee login call from an EnterpriseLogin.Param alone, copying six of its
 * values into @HttpParam fields and typing the reply as EmployeeLoginResponse.
 */
package com.milavan.login.api.request.enterprise;

import com.milavan.login.api.request.BaseRequest;
import com.milavan.login.api.response.enterprise.EmployeeLoginResponse;
import com.milavan.login.service.EnterpriseLogin;
import com.litesuits.http.request.param.HttpParam;

public class EmployeeLoginRequest extends BaseRequest<EmployeeLoginResponse> {
    /**
     * The field set matches EmployeeLoginByAuthCodeRequest minus auth_code, and the two also
     * differ in methodName. A field added to one is not sent by the other unless it is added there
     * too.
     */
    public EmployeeLoginRequest(EnterpriseLogin.Param param) {
        this.cp_user_id = param.cp_user_id;
        this.sdk_version = param.sdk_version;
        this.user_agent = param.user_agent;
        this.cp_code = param.cp_code;
        this.org_code = param.org_code;
        this.employee_no = param.employee_no;
    }

    @HttpParam("cp_user_id")
    public String cp_user_id = null;
    @HttpParam("sdk_version")
    public String sdk_version = null;
    @HttpParam("cp_code")
    public String cp_code = null;
    @HttpParam("user_agent")
    public String user_agent = null;
    @HttpParam("org_code")
    public String org_code = null;
    @HttpParam("employee_no")
    public String employee_no = null;

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.employee.login.union";
    }
}
