/*
 * User profile model used in both directions: fastjson fills it from replies by the @JSONField
 * keys, and requests post only the fields marked @HttpParam, while @NonHttpParam fields such as
 * cnUserId and identityCard are kept out. readOtherInfoFromCP copies profile values from a
 * UserInfo and then always overwrites deviceId and userAgent with this device's values.
 */
package com.milavan.sdk.user.api.login;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.top.model.ApiModel;
import com.milavan.sdk.user.entity.UserInfo;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.NonHttpParam;

public class UserInfoModel implements ApiModel
{

    @JSONField(name = "login_id")
    @HttpParam("login_id")
    public String loginId;
    @JSONField(name = "cn_user_id")
    @NonHttpParam
    public String cnUserId;
    @JSONField(name = "avatar_url")
    @HttpParam("avatar_url")
    public String avatarUrl;//头像URL
    @JSONField(name = "identity_card")
    @NonHttpParam
    public String identityCard;//身份证

    @JSONField(name = "company")
    @HttpParam("company")
    public String company; //所属公司名称
    /**
     * companyType is an int, so a reply without company_type leaves it at 0.
     */
    @JSONField(name = "company_type")
    @HttpParam("company_type")
    public int companyType;
    @JSONField(name = "cp_code")
    @HttpParam("cp_code")
    public String cpCode;//cp编号

    @JSONField(name = "name")
    @HttpParam("name")
    public String name;
    /**
     * realName, attributes, birthday, gender, tag1 and the flag and status ints below carry only a
     * JSON key, with neither request mark.
     */
    @JSONField(name = "real_name")
    //姓名
    public String realName;
    @JSONField(name = "attributes")
    public String attributes;
    @JSONField(name = "birthday")
    public String birthday;
    @JSONField(name = "gender")
    public int gender;
    @JSONField(name = "tag1")
    public String tag1;
    @JSONField(name = "cp_user_id")
    @HttpParam("cp_user_id")
    public String cpUserId;
    @JSONField(name = "duty")
    @HttpParam("duty")
    public String duty;
    @JSONField(name = "employee_no")
    @HttpParam("employee_no")
    public String employeeNo;
    @JSONField(name = "work_station")
    @HttpParam("work_station")
    public String workStation;
    @JSONField(name = "city")
    @HttpParam("city")
    public String city;

    @JSONField( name = "alipay_id")
    @NonHttpParam
    public String alipayId;
    @JSONField( name = "alipay_account")
    @NonHttpParam
    public String alipayAccount;
    /**
     * Both the JSON key and the posted key are cp_mobile although the field is named mobile;
     * readOtherInfoFromCP never sets it.
     */
    @JSONField(name = "cp_mobile")//手机号
    @HttpParam("cp_mobile")
    public String mobile;
    @JSONField(name = "main_account_flag")
    public int mainAccountFlag;
    @JSONField(name = "verify_rp_status")
    public int verifyRpStatus;
    @JSONField(name = "enterprise_flag")
    public int enterpriseFlag;
    @JSONField(name = "resign_status")
    @NonHttpParam
    public int resignStatus;
    @JSONField(name = "resign_time")
    @NonHttpParam
    public String resignTime;

    @JSONField( name = "user_agent")
    @HttpParam("user_agent")
    public String userAgent;
    @JSONField( name = "device_id")
    @HttpParam("device_id")
    public String deviceId;

    /**
     * No-arg form leaves every field at its default for fastjson to fill.
     */
    public UserInfoModel() {
    }
    public UserInfoModel(UserInfo userInfo) {
        this.readOtherInfoFromCP(userInfo);
    }

    /**
     * Copies eleven profile fields from userInfo, with cpUserId taken from getUserId(); fields it
     * does not copy, such as mobile or realName, keep their current values.
     */
    public void readOtherInfoFromCP(UserInfo userInfo) {
        if (userInfo != null) {
            this.avatarUrl = userInfo.getAvatarUrl();
            this.name = userInfo.getName();
            this.duty = userInfo.getDuty();
            this.cpCode = userInfo.getCpCode();
            this.cpUserId = userInfo.getUserId();
            this.company = userInfo.getCompany();
            this.workStation = userInfo.getWorkStation();
            this.companyType = userInfo.getCompanyType();
            this.employeeNo = userInfo.getEmployeeNo();
            this.city = userInfo.getCity();
            this.loginId = userInfo.getLoginId();
        }
        // Runs even for a null userInfo, so deviceId and userAgent are always refreshed from the
        // SDK application context and replace any earlier values.
        this.deviceId = Environment.deviceID(CourierSDK.instance().getApplicationContext());

        this.userAgent = Environment.getUserAgent(CourierSDK.instance().getApplicationContext());

    }

    @Override
    public String toString() {
        return "UserBean{" +


                ", alipayAccount='" + alipayAccount + '\'' +
                ", alipayId='" + alipayId + '\'' +
                ", cnUserId='" + cnUserId + '\'' +
                ", identityCard='" + identityCard + '\'' +
                ", mobile='" + mobile + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", name='" + name + '\'' +
                ", duty='" + duty + '\'' +
                ", cpCode='" + cpCode + '\'' +
                ", cpUserId='" + cpUserId + '\'' +
                ", company='" + company + '\'' +
                ", employeeNo='" + employeeNo + '\'' +

                ", deviceId='" + deviceId + '\'' +
                ", loginId='" + loginId + '\'' +
                ", user_agent='" + userAgent + '\'' +
                ", work_station='" + workStation + '\'' +
                ", company_type=" + companyType +
                ", city='" + city + '\'' +

                '}';
    }
}
