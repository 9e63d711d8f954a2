/*
 * Describes a single sign-on from an enterprise session into a personal session using an IV token,
 * answered with a PersonalSession.
 */
package com.milavan.login.api.request;

import com.milavan.login.data.PersonalSession;
import com.litesuits.http.request.param.HttpParam;

public class SSOPersonalByTokenRequest extends BaseRequest<PersonalSession> {
    @HttpParam("session_code")
    public String session_code = null;

    @HttpParam("iv_token")
    public String iv_token = null;

    /**
     * This field hides the device_id in BaseRequest. It starts null and is set only by the
     * four-argument constructor, while the inherited field still holds the LoginManager value.
     */
    @HttpParam("device_id")
    public String device_id = null;

    @HttpParam("scene")
    public String scene = null;

    /**
     * Leaves every own field null.
     */
    public SSOPersonalByTokenRequest() {
        super();
    }

    public SSOPersonalByTokenRequest(String session_code, String iv_token, String device_id, String scene) {
        super();
        this.session_code = session_code;
        this.iv_token = iv_token;
        this.device_id = device_id;
        this.scene = scene;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.enterprisessopersonalbytoken";
    }
}
