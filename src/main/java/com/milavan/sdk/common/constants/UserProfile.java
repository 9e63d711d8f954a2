/*
 * Plain data holder for a user's account and employee profile: nickname, status, ids, phone
 * numbers, avatar and enterprise details, all kept in public fields with no behaviour of their
 * own.
 */
package com.milavan.sdk.common.constants;

public class UserProfile {
    public String nick;//昵称
    public int status;//账号状态
    public int verify_rp_status;
    public int gender;
    public String create_location;//注册城市名
    public String current_device_id;//当前登录设备id
    public String alipay_id;//支付宝id
    public String security_mobile;//安全手机号
    public String tag1;
    public long main_account_id;//主账号id
    public String main_account_flag;//主账号id标签
    public String avatar_url;//头像
    public String mobile;//手机号
    public String attributes;//所有的属性集合
    public long cn_user_id;

    /**
     * Every enterprise and personal field below is a String, birthday included, so no format is
     * enforced here.
     */
    public String enterprise_code;
    public String enterprise_name;
    public String cp_user_id;
    public String cp_mobile;
    public String identity_card;
    public String employee_no;
    public String work_station;
    public String alipay_account;
    public String real_name;
    public String birthday;
    public String city;
    public String address;
}
