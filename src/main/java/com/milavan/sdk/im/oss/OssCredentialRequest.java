/*
 * Request parameters holding a session code, typed by ApiBaseParam to an OssCredentialResponse;
 * methodName gives the fixed remote method under which the credential token is asked for.
 */
package com.milavan.sdk.im.oss;

import com.milavan.sdk.user.api.ApiBaseParam;

public class OssCredentialRequest extends ApiBaseParam<OssCredentialResponse>{

    public String session_code;

    public OssCredentialRequest(String session_code){

        this.session_code = session_code;

    }

    public String getSession_code() {
        return session_code;
    }

    public void setSession_code(String session_code) {
        this.session_code = session_code;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.oss.token";
    }
}
