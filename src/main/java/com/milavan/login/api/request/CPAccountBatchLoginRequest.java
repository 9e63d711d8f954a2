/*
 * Describes a batch login of several CP accounts under one session for a given scene, answered
 * with a CPBatchLoginResponse.
 */
package com.milavan.login.api.request;

import com.milavan.login.api.response.CPBatchLoginResponse;
import com.litesuits.http.request.param.HttpParam;

public class CPAccountBatchLoginRequest extends BaseRequest<CPBatchLoginResponse> {
    /**
     * session_code	会话code
     */
    @HttpParam("session_code")
    public String sessionId = null;
    /**
     * enterprise_account_ids	要批量登录的CP账户列表
     */
    @HttpParam("enterprise_account_ids")
    public String enterpriseAccountIds = null;
    /**
     * scene	登录场景
     */
    @HttpParam("scene")
    public String scene = null;

    public CPAccountBatchLoginRequest(String session_code, String enterprise_account_ids, String scene) {
        sessionId = session_code;
        enterpriseAccountIds = enterprise_account_ids;
        this.scene = scene;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.enterpriseaccountbatchlogin";
    }
}
