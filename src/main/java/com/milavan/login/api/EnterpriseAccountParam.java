/*
 * Holds one enterprise account as an ApiModel. Each public field carries an @HttpParam name equal
 * to the field name.
 */
package com.milavan.login.api;

import com.milavan.sdk.top.model.ApiModel;
import com.litesuits.http.request.param.HttpParam;

public class EnterpriseAccountParam implements ApiModel {

    public static final long serialVersionUID = -210921429982007695L;
    @HttpParam("user_agent")
    public String user_agent;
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

    /**
     * Leaves every field null for callers that fill the public fields directly.
     */
    public EnterpriseAccountParam() {
    }

    @Override
    public String toString() {
        return "EnterpriseAccountParam{" +
                "user_agent='" + user_agent + '\'' +
                ", login_id='" + login_id + '\'' +
                ", company='" + company + '\'' +
                ", cp_code='" + cp_code + '\'' +
                ", name='" + name + '\'' +
                ", device_id='" + device_id + '\'' +
                '}';
    }

    /**
     * Argument order differs from field order: device_id comes second and login_id last, so
     * positional calls must follow this signature and not the declarations.
     */
    public EnterpriseAccountParam(String user_agent, String device_id, String company, String cp_code, String name, String login_id) {
        this.user_agent = user_agent;
        this.device_id = device_id;
        this.company = company;
        this.cp_code = cp_code;
        this.name = name;
        this.login_id = login_id;
    }
}
