/*
 * Builds the request that changes an employee's cp_user_id. The constructor copies six values from
 * an EnterpriseLogin.Param, plus a separate auth code, into annotated public fields, each sent
 * under the name in its @HttpParam. methodName supplies the fixed method string.
 */
package com.milavan.login.api.request.enterprise;

import com.milavan.login.api.request.BaseRequest;
import com.milavan.login.service.EnterpriseLogin;
import com.litesuits.http.request.param.HttpParam;

public class ChangeCPUidRequest extends BaseRequest<Boolean> {
    /**
     * Field initializers run before this body, so the null defaults are overwritten by whatever
     * param holds, including nulls.
     */
    public ChangeCPUidRequest(EnterpriseLogin.Param param, String authCode) {
        this.cp_user_id = param.cp_user_id;
        this.user_agent = param.user_agent;
        this.auth_code = authCode;
        this.cp_code = param.cp_code;
        this.employee_no = param.employee_no;
        this.city = param.city;
        this.work_station = param.work_station;
    }

    @HttpParam("auth_code")
    public String auth_code = null;
    @HttpParam("cp_user_id")
    public String cp_user_id = null;
    @HttpParam("user_agent")
    public String user_agent = null;
    @HttpParam("cp_code")
    public String cp_code = null;
    @HttpParam("employee_no")
    public String employee_no = null;
    @HttpParam("city")
    public String city = null;
    @HttpParam("work_station")
    public String work_station = null;

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.employee.change.cpuserid";
    }
}
