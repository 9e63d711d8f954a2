/*
 * Checks a mobile check code against its security code during registration, with the reply typed
 * as CheckMobileCodeResponse.
 */
package com.milavan.login.api.request.enterprise;

import com.milavan.login.api.request.BaseRequest;
import com.milavan.login.api.response.CheckMobileCodeResponse;
import com.litesuits.http.request.param.HttpParam;

public class RegisterCheckMobileCodeRequest extends BaseRequest<CheckMobileCodeResponse>{
    /**
     * The check code comes first here, the reverse of CheckIvInfoVerifyRequest. Both are Strings,
     * so a mix-up compiles silently.
     */
    public RegisterCheckMobileCodeRequest(String checkCode, String securityCode) {
        this.check_code = checkCode;
        this.security_code = securityCode;
    }

    @HttpParam("check_code")
    public String check_code = null;
    @HttpParam("security_code")
    public String security_code = null;

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.check.person.mobile.checkcode";
    }
}
