/*
 * Builds the POST that sends a user's profile and a target account id and is answered with a
 * PersonalLoginResponse. The caller wraps a UserInfo in the nested UserInfoParam, which adds this
 * device's id and user agent. The profile and the id are posted as the user_info and
 * target_account_id parameters, while apiUrl only fills the {url} template.
 */
package com.milavan.sdk.user.api.login;

import com.milavan.login.api.response.PersonalLoginResponse;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.top.model.ApiModel;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.milavan.sdk.user.entity.UserInfo;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class LoginRegisterRequest extends ApiBaseParam<PersonalLoginResponse> {
    /**
     * Evaluated per instance from CNApis and used only to fill the {url} template, never posted.
     */
    @HttpReplace("url")
    @NonHttpParam
    public String apiUrl = CNApis.getHttpsUrl();
    @HttpParam("user_info")
    public UserInfoParam user_info;
    @HttpParam("target_account_id")
    public String target_account_id;

    /**
     * Both values are stored as given; a null info or id passes through unchanged.
     */
    public LoginRegisterRequest(UserInfoParam info,String target_account_id){
        user_info = info;
        this.target_account_id = target_account_id;
    }

    @Override
    public String toString() {
        return "LoginRegisterRequest{" +
                "apiUrl='" + apiUrl + '\'' +
                ", user_info=" + user_info +
                ", target_account_id='" + target_account_id + '\'' +
                "} " + super.toString();
    }

    public static class UserInfoParam implements ApiModel {
        public static final long serialVersionUID = -210921429982007695L;

        @HttpParam("login_id")
        public String login_id;

        @HttpParam("company")
        public String company;
        @HttpParam("cp_code")
        public String cp_code;
        @HttpParam("name")
        public String name;
        @HttpParam("device_id")
        public String device_id;
        @HttpParam("user_agent")
        public String user_agent;

        /**
         * With a null userInfo nothing is set, so every field, the device id and user agent
         * included, stays null.
         */
        public UserInfoParam(UserInfo userInfo){
            if(userInfo != null) {
                // Device id and user agent are read through the application context held by
                // CourierSDK.instance().
                this.user_agent = Environment.getUserAgent(CourierSDK.instance().getApplicationContext());
                this.device_id = Environment.deviceID(CourierSDK.instance().getApplicationContext());
                this.company = userInfo.getCompany();
                this.cp_code = userInfo.getCpCode();
                this.name = userInfo.getName();

                this.login_id = userInfo.getLoginId();
            }
        }

        @Override
        public String toString() {
            return "UserInfoParam{" +
                    "user_agent='" + user_agent + '\'' +
                    ", login_id='" + login_id + '\'' +
                    ", company='" + company + '\'' +
                    ", cp_code='" + cp_code + '\'' +
                    ", name='" + name + '\'' +
                    ", device_id='" + device_id + '\'' +
                    '}';
        }
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.cpregisterlogin";
    }

}
