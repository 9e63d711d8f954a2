/*
 * Holds the logged-in user's profile, site, token and validation flags, mapped by Gson from the
 * login reply's lower-case keys. It also has fields whose keys start with local_, which
 * SessionManager sets and keeps with the cached copy: the stored password, baseUrl, tokenError,
 * serverTime and logout. SessionManager puts token, userCode, userId and siteCode into the X-Auth
 * headers. It treats the session as valid only when userCode is non-empty and both logout and
 * tokenError are false. An instance built with new starts with tokenError true, so it counts as
 * invalid.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.DateTime;

/**
* 用户信息
 */
public class UserInfo2 {

    /**
     * 用于 X-Auth-User
     * usercode
     */
    @SerializedName("usercode")
    public String userCode;

    /**
     * 用于 X-Auth-UserId
     * userid
     */
    @SerializedName("userid")
    public String userId;

    /**
     * 电话
     */
    @SerializedName("phone")
    public String phone;


    /**
     * 用户名
     * username
     */
    @SerializedName("username")
    public String userName;

    /**
     * 账号类型
     * accounttype
     */
    @SerializedName("accounttype")
    public int accountType;

    /**
     * bindaccountinfolist
     */
    @SerializedName("bindaccountinfolist")
    public List<Object> bindAccountInfoList;

    /**
     * 用于 X-Auth-Site
     * siteCode
     */
    @SerializedName("sitecode")
    public String siteCode;

    /**
     * 结算网点号
     * settlementsitecode
     */
    @SerializedName("settlementsitecode")
    public String settlementSiteCode;

    /**
     * 用于 X-Auth-Token
     * token
     */
    @SerializedName("token")
    public String token;

    /**
     * 网点类型
     * sitetype
     */
    @SerializedName("sitetype")
    public String siteType;

    /**
     * 网点类型的名称
     * sitetypename
     */
    @SerializedName("sitetypename")
    public String siteTypeName;

    /**
     * hsuserguid
     */
    @SerializedName("hsuserguid")
    public String hsUserGuid;

    /**
     * hsusermessage
     */
    @SerializedName("hsusermessage")
    public String hsUserMessage;

    /**
     * hsuserflag
     */
    @SerializedName("hsuserflag")
    public int hsUserFlag;

    /**
     * 本地保存的密码
     * password
     */
    @SerializedName("local_password")
    public String password;

    /**
     * Both request factories in SessionManager put this in front of their service path. getBaseUrl
     * turns null or empty into an empty string, which leaves a bare relative path.
     */
    @SerializedName("local_baseUrl")
    public String baseUrl;

    /**
     * 令牌是否失效（本地字段）
     */
    @SerializedName("local_tokenError")
    public boolean tokenError = true;

    /**
     * dolphinsitecode
     */
    @SerializedName("dolphinsitecode")
    public String dolphinSiteCode;

    /**
     * 菜单权限
     * menulimits
     */
    @SerializedName("menulimits")
    public List<Object> disableMenus;

    /**
     * 服务器时间
     *
     */
    @SerializedName("local_serverTime")
    public DateTime serverTime;

    /**
     * 是否已注销
     *
     */
    @SerializedName("local_logout")
    public boolean logout = false;

    //---------------------======校验信息 校验信息 校验信息 校验信息 校验信息=====------------------------
    @SerializedName("validationflag")
    public int validationFlag;

    /**
     * validationmessage
     */
    @SerializedName("validationmessage")
    public String validationMessage;

    /**
    * 是否为弱密码
    * isweakpassword
    */
    @SerializedName("isweakpassword")
    public boolean isWeakPassword;

    /**
    * 是否为需要二次验证
    * needtwovalidation
    */
    @SerializedName("needtwovalidation")
    public boolean needTwoValidation;

    /**
    * 是否开启实名制
    * enablerealname
    */
    @SerializedName("enablerealname")
    public boolean enableRealName;

    //---------------------======校验信息 校验信息 校验信息 校验信息 校验信息=====------------------------

    // 弱密码原因
    @SerializedName("weakpasswordreason")
    public String weakReason;

    /**
    * issuccess
    */
    @SerializedName("issuccess")
    public Boolean isSuccess;

    /**
    * innerexception
    */
    @SerializedName("innerexception")
    public String innerException;

    /**
    * sitename
    */
    @SerializedName("sitename")
    public String siteName;

    /**
    * sitecity
    */
    @SerializedName("sitecity")
    public String city;

    /**
    * sitecounty
    */
    @SerializedName("sitecounty")
    public String county;

    /**
    * siteprovince
    */
    @SerializedName("siteprovince")
    public String province;

    /**
     * The getters return the raw fields with no default, so callers see null when the login data
     * had no such key.
     */
    public String getHsUserGuid(){
        return hsUserGuid;
    }

    public String getSiteCode() {
        return siteCode;
    }

    /**
     * isSessionValid checks this value. If it is empty, the session is invalid even when a token
     * is present.
     */
    public String getUserCode() {
        return userCode;
    }

    /**
     * addRequestHeaders sends this, encoded, as X-Auth-UserId.
     */
    public String getUserId(){
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
