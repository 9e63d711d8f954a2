/*
 * Keeps one process-wide session in the static SessionState singleton and uses it to decorate
 * network requests. All SessionManager instances read and write the same SessionState, so the
 * named sessions map only chooses which manager object a caller holds, not which data it sees.
 * User and device info load lazily on first access. The user comes from an encrypted cache entry,
 * and every change is posted to a LiveData. The request factories override
 * ApiRequest2.buildRequest to set a URL under getBaseUrl, and for login they also add hashed
 * credentials. handleResponse then updates token state and server time from each reply and saves
 * the user again.
 */
package app.session;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.collection.LruCache;
import androidx.lifecycle.MutableLiveData;

import app.kit.BaseKit;
import app.model.DeviceInfo;
import app.model.UserInfo2;
import app.net.request.ApiRequest2;
import app.ui.dialog.LoadingDialogFragment;

import java.util.HashMap;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.base.AbstractDateTime;

/**
 * 会话管理器
 */
public class SessionManager {

    /**
     * Holds no state of its own; every getter and setter below goes to SessionState.INSTANCE.
     */
    public SessionManager() {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    }

    /**
     * 通过指定键值获取会话
     */
    public static SessionManager getSession(String name){
        // Locks the shared sessions map so concurrent getSession and putSession calls never see it
        // half-updated. An unknown name returns null.
        synchronized (SessionState.getSessions(SessionState.getInstance())){

            return (SessionManager) SessionState.getSessions(SessionState.getInstance()).get(name);
        }
    }

    /**
     * 存入会话
     * @param name 会话名称
     * @param session 会话管理对象
     */
    public static void putSession(String name, SessionManager session){

        // Uses the same lock as getSession. An existing entry under the same name is replaced.
        synchronized (SessionState.getSessions(SessionState.getInstance())){

            SessionState.getSessions(SessionState.getInstance()).put(name, session);
        }
    }

    public void initialize(Context context, boolean loggedIn) {
        // Stores the application context rather than the one passed in, so the singleton does not
        // keep an Activity alive.
        SessionState.setContext(SessionState.getInstance(), context.getApplicationContext());
        SessionState.setLoggedIn(SessionState.getInstance(), loggedIn);

        // Logging is turned on only when loggedIn is true.
        getManager().getLogger().setEnabled(loggedIn);
    }

    public Context getContext(){
        // Before initialize has run, this falls back to BaseKit's application context, so early
        // callers still get one.
        return SessionState.getContext(SessionState.getInstance()) != null ? SessionState.getContext(SessionState.getInstance()) : getManager().getAppContext();
    }

    public DeviceInfo getDeviceInfo(){
        // Device info is built on the first call and then reused. Later calls never refresh these
        // fields.
        if (SessionState.getDeviceInfo(SessionState.getInstance()) == null) {
            SessionState.setDeviceInfo(SessionState.getInstance(), new DeviceInfo());
            // For example, SDK_INT 33 with RELEASE 13 gives the string 33,13.
            SessionState.getDeviceInfo(SessionState.getInstance()).systemVersion = Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE; //操作系统版本
            SessionState.getDeviceInfo(SessionState.getInstance()).deviceModel = Build.MANUFACTURER + "," + Build.MODEL; //设备型号
            SessionState.getDeviceInfo(SessionState.getInstance()).deviceID = getManager().getDeviceKit().getDeviceId2(getContext());
            // imei gets the same value as deviceID, from the same getDeviceId2 call.
            SessionState.getDeviceInfo(SessionState.getInstance()).imei= getManager().getDeviceKit().getDeviceId2(getContext());
            SessionState.getDeviceInfo(SessionState.getInstance()).imsi = getManager().getDeviceKit().getSubscriberId2(getContext());

            // Reading app_uuid from the cache keeps deviceSN the same across launches for as long
            // as the cache holds the entry.
            String uuid=(String)getManager().getCacheKit().get("app_uuid",String.class);

            if (getManager().isEmpty(uuid)){
                // 首次使用时生成并缓存应用的uuid
                uuid= UUID.randomUUID().toString();
                getManager().getCacheKit().put("app_uuid",uuid);
            }

            SessionState.getDeviceInfo(SessionState.getInstance()).deviceSN = uuid;
        }

        return SessionState.getDeviceInfo(SessionState.getInstance());
    }

    /**
     * On the first call the cached login JSON is decrypted and parsed. The result is posted to
     * userLiveData so observers receive it.
     */
    public UserInfo2 getUserInfo(){
        if (SessionState.getUserInfo(SessionState.getInstance()) == null) {
            // 解密缓存的登录信息
            String decrypted=getManager().getDigestKit().aesTransform((String) getManager().getCacheKit().get("key_user_login_info",String.class), false);

            SessionState.setUserInfo(SessionState.getInstance(), getManager().getJsonKit().fromJson3(decrypted,UserInfo2.class));
            SessionState.getUserLiveData(SessionState.getInstance()).postValue(SessionState.getUserInfo(SessionState.getInstance()));
        }

        // If the cache had nothing usable and the parse gave null, a blank UserInfo2 is used
        // instead. That makes the return value non-null after these two steps. The blank object is
        // not written back to the cache here.
        if (SessionState.getUserInfo(SessionState.getInstance()) == null) {
            SessionState.setUserInfo(SessionState.getInstance(), new UserInfo2());
            SessionState.getUserLiveData(SessionState.getInstance()).postValue(SessionState.getUserInfo(SessionState.getInstance()));
        }

        return SessionState.getUserInfo(SessionState.getInstance());
    }

    public int getAppVersion(){
        // A value of 0 means not yet loaded, so a real version code of 0 would be asked for again
        // on every call.
        if (SessionState.getAppVersion(SessionState.getInstance()) == 0) {
            SessionState.setAppVersion(SessionState.getInstance(), getManager().getAppKit().getVersionCode(getContext()));
        }

        return SessionState.getAppVersion(SessionState.getInstance());
    }

    public String getChannel(){
        // An empty or null channel is treated as not yet loaded and is read again from the app
        // kit.
        if (getManager().isEmpty(SessionState.getChannel(SessionState.getInstance()))){
            SessionState.setChannel(SessionState.getInstance(),getManager().getAppKit().getChannel(getContext()));
        }

        return SessionState.getChannel(SessionState.getInstance());
    }

    public boolean isLoggedIn() {
        return SessionState.isLoggedIn(SessionState.getInstance());
    }

    public boolean isSessionValid() {
        // The session is valid only when userCode is non-empty and both the logout and tokenError
        // flags are false.
        return getUserInfo() != null && getManager().isNotEmpty(getUserInfo().getUserCode())
                && !getUserInfo().logout && !getUserInfo().tokenError;
    }

    public BaseKit getManager(){
        return BaseKit.getInstance();
    }

    public void log(Object... items){
        getManager().getLogger().buildLog(items);
    }

    public void logError(Throwable ex, Object... items){
        getManager().getLogger().logError(ex, items);
    }

    public String getBaseUrl() {
        // Null or empty becomes an empty string, so request URLs are then just the service path.
        return getManager().isEmpty(getUserInfo().baseUrl) ? "" : getUserInfo().baseUrl;
    }

    public String toJson(Object object){
        // The user-related header values go through this encoder instead of being sent raw.
        return getManager().getEncoder().encode(object);
    }

    public void saveUserInfo(UserInfo2 userInfo) {
        // Order matters here. The in-memory copy is replaced first. Then the JSON is encrypted and
        // stored under key_user_login_info, the same key getUserInfo reads. Observers are notified
        // last.
        SessionState.setUserInfo(SessionState.getInstance(), userInfo);

        String json=getManager().getJsonKit().toJson2(userInfo);

        /**
         * 加密json后缓存
         */
        String encryptedJson=getManager().getDigestKit().aesTransform(json, true);

        getManager().getCacheKit().put("key_user_login_info",encryptedJson);

        SessionState.getUserLiveData(SessionState.getInstance()).postValue(SessionState.getUserInfo(SessionState.getInstance()));
    }

    /**
     * 添加Header
     */
    public void addRequestHeaders(Request.Builder builder){
        // A null builder is ignored.
        if(builder != null){
            // getUserInfo supplies a blank user when none is cached, so the four X-Auth headers
            // are still added, carrying the encoder's output for the empty fields.
            if (getUserInfo() != null) {
                builder.addHeader("X-Auth-User",toJson(getUserInfo().getUserCode()))
                       .addHeader("X-Auth-UserId",toJson(getUserInfo().getUserId()))
                       .addHeader("X-Auth-Site",toJson(getUserInfo().getSiteCode()))
                       .addHeader("X-Auth-Token",toJson(getUserInfo().token));
            }

            // Each call gets a fresh random UUID for X-Sequence, so no two requests share it.
            // X-ClientVersion and X-AppVersion both carry getAppVersion.
            builder.addHeader("X-ClientVersion",String.valueOf(getAppVersion()))
                .addHeader("X-ClientTime",getManager().getJsonKit().toJson2(DateTime.now()))

                //请求参数的格式
                .addHeader("X-SerializationType","json")
                .addHeader("X-Sequence", UUID.randomUUID().toString())
                .addHeader("X-SystemType","android")
                .addHeader("X-PackageName",getContext().getPackageName())
                .addHeader("X-SystemVersion",Build.VERSION.SDK_INT+"")
                .addHeader("X-AppVersion",getAppVersion()+"")
                .addHeader("X-Auth-Type","0");
        }
    }

    /**
     * 添加公共表单字段
     */
    public void addFormFields(FormBody.Builder builder){
        // Device info is turned into JSON and then passed through the encoder a second time before
        // it becomes the xDeviceInfo form field.
        if(builder != null){
            // 构建公共请求参数
            builder.add("xDeviceInfo",toJson(getManager().getJsonKit().toJson2(getDeviceInfo())));
        }
    }

    /**
     * 添加所有的参数
     */
    public void addAllParams(Request.Builder builder,FormBody.Builder builder1){
        // Headers and form fields go to separate builders. A null builder is skipped without
        // affecting the other.
        addRequestHeaders(builder);
        addFormFields(builder1);
    }

    /**
     * 密码的缓存处理
     */
    public String encryptPassword(String hash,String password ,String name){
        // The password is hashed only when it differs from the stored one, so passing the stored
        // value back returns it unchanged instead of hashing it twice. An 8-character name selects
        // the two-step hash with the hash argument appended; any other length hashes the password
        // alone. For a 6-character password, the first 6 characters of validateCode go in front of
        // validateCode before the second hash. validateCode must be at least as long as the
        // password, and name must not be null.
        if(!getManager().isEqual(password,getUserInfo().password)){
            //如果密码存在变更
            if(name.length() == 8){
                String validateCode =getManager().getDigestKit().hashString(password+hash,"");
                password = getManager().getDigestKit().hashString(validateCode.substring(0,password.length()) + validateCode,"");
            }else{
                password = getManager().getDigestKit().hashString(password, null);
            }
        }

        return password;
    }

    /**
     * 处理接口响应
     */
    public void handleResponse(Response response){
        // Any exception is logged and swallowed, so callers never see an error from reply
        // handling.
        try{
            UserInfo2 userInfo=getUserInfo();

            // The flag changes only while the session is still valid: a 401 or 403 sets it and any
            // other code clears it. Once it is true, isSessionValid is false, this branch is
            // skipped, and later replies leave tokenError as it is.
            if(response!=null && isSessionValid()){
                // 401/403 表示令牌失效
                userInfo.tokenError =(response.code()==401 || response.code()==403) == true;
            }

            // A null reply gives a null time. A missing or empty X-ServerTime header leaves
            // serverTime unchanged. The user is still saved and posted again afterwards, even when
            // nothing changed.
            String serverTime=response==null?null:response.header("X-ServerTime");

            if(getManager().isNotEmpty(serverTime) ==true){
                // 服务器时间
                userInfo.serverTime =getManager().getJsonKit().fromJson3(serverTime, DateTime.class);
            }

            // 保存用户信息
            this.saveUserInfo(userInfo);
        }catch (Exception e){
            logError(e);
        }
    }

    public void saveSetting(String languageKey){
        getManager().getReflectKit().apply(getContext(),languageKey);
    }

    /**
     * 注销会话
     */
    public ApiRequest2<String> createLogoutRequest() {
        // The URL is built when buildRequest runs, not when this object is created, so a baseUrl
        // changed in between is still picked up.
        return new ApiRequest2<String>(this){
            @Override
            public Request buildRequest(){
                // With an empty baseUrl the URL is just v1/UserValidationService/Logout.
                setUrl2(SessionManager.this.getBaseUrl() + "v1/UserValidationService/Logout");
                return super.buildRequest();
            }
        };
    }

    /**
     * 登录会话
     * @param userName 用户名
     * @param password 密码
     * @param siteCode 网点代码
     */
    public ApiRequest2<UserInfo2> createValidateUserRequest(String userName,String password,String siteCode) {

        return new ApiRequest2<UserInfo2>(this){
            @Override
            public Request buildRequest() {
                // Same rule as the logout request: baseUrl is read at build time.
                setUrl2(SessionManager.this.getBaseUrl() + "v1/UserValidationService/ValidateUser");

                // 提交数据使用UTC时间
                AbstractDateTime clientTime = DateTime.now().toDateTime(DateTimeZone.UTC);

                // deviceID is encoded before it becomes part of the hashed message.
                String deviceId=getAppKit().getEncoder().encode(SessionManager.this.getDeviceInfo().deviceID);

                // The parts are joined in a fixed order: siteCode, userName, password, encoded
                // deviceId, app version, then UTC client time. The whole string is upper-cased
                // before hashing, and any null part turns into the text null. The receiving side
                // must build the same string, so changing the order or the case breaks login.
                String message=siteCode+userName+password+deviceId+SessionManager.this.getAppVersion()+clientTime.toString("");
                // 需要转大写
                message=message.toUpperCase();

                // 加密密码
                String encryptedPassword=getAppKit().getDigestKit().hashString(message,"");

                // 设置参数
                addParam("userName",userName);
                // This request sends the hash of the message in place of the password argument.
                addParam("password",encryptedPassword);
                addParam("siteCode",siteCode);
                // This is the same UTC instant that went into the hash, so the sent field and the
                // hashed message agree.
                addParam("clientTime",clientTime);
                addParam("",3);
                // Sent as a string; it is the same version number used in the hash.
                addParam("pClientVersion",String.valueOf(SessionManager.this.getAppVersion()));

                return super.buildRequest();
            }
        };
    }

    /**
     * 显示加载消息
     */
    public void showMessage(Context activity, String message, boolean cancelable) {
        // 这个的上下文必须为activity，否则不行
        if (activity instanceof Activity) {
            // Only an Activity can host the loading dialog. For any other context only an empty
            // log entry is written.
            LoadingDialogFragment.showLoading(((Activity) activity), message, cancelable);
        } else {
            // 上下文类型不对
            log();
        }
    }

    /**
     * 隐藏加载消息
     */
    public void hideProgress() {
        // Dismisses whichever loading dialog showLoading last opened.
        LoadingDialogFragment.dismissLoadingDialog();
    }

    /**
     * Single shared holder for all session data. Its fields are public and not synchronized,
     * except the sessions map, which getSession and putSession lock. The static accessors take the
     * instance explicitly, and each setter returns the value it stored.
     */
    public static final class SessionState {
        public static final SessionState INSTANCE = new SessionState();

        /**
         * SessionManager always goes through this method, so it only ever sees INSTANCE.
         */
        public static SessionState getInstance() {
            return getDefault();
        }

        public static SessionState getDefault() {
            return INSTANCE;
        }


        public UserInfo2 userInfo;
        public DeviceInfo deviceInfo;
        /**
         * 0 means not yet loaded; see getAppVersion.
         */
        public int appVersion;// 客户端版本
        public String channel;
        public boolean loggedIn = false;

        // 应用全局上下文
        public Context context;
        /**
         * final, so observers registered once stay attached. It is updated with postValue, which
         * may be called from any thread.
         */
        public final MutableLiveData<UserInfo2> userLiveData = new MutableLiveData<>();

        /**
         * Keyed by session name and guarded by synchronizing on the map itself.
         */
        public final HashMap<String, SessionManager> sessions = new HashMap<>();

        public SessionState() {
            new LruCache<>(16);
        }

        /**
         * Returns a raw HashMap, so getSession has to cast what it reads.
         */
        public static HashMap getSessions(SessionState sessionState) {
            return sessionState.sessions;
        }

        public static DeviceInfo getDeviceInfo(SessionState sessionState) {
            return sessionState.deviceInfo;
        }

        public static boolean isLoggedIn(SessionState sessionState) {
            return sessionState.loggedIn;
        }

        public static String getChannel(SessionState sessionState) {
            return sessionState.channel;
        }

        public static int getAppVersion(SessionState sessionState) {
            return sessionState.appVersion;
        }

        public static UserInfo2 getUserInfo(SessionState sessionState) {
            return sessionState.userInfo;
        }

        public static MutableLiveData getUserLiveData(SessionState sessionState) {
            return sessionState.userLiveData;
        }

        public static Context getContext(SessionState sessionState) {
            return sessionState.context;
        }

        public static Context setContext(SessionState sessionState, Context context) {
            sessionState.context = context;
            return context;
        }

        public static DeviceInfo setDeviceInfo(SessionState sessionState, DeviceInfo deviceInfo) {
            sessionState.deviceInfo = deviceInfo;
            return deviceInfo;
        }

        public static boolean setLoggedIn(SessionState sessionState, boolean loggedIn) {
            sessionState.loggedIn = loggedIn;
            return loggedIn;
        }

        public static String setChannel(SessionState sessionState, String channel) {
            sessionState.channel = channel;
            return channel;
        }

        public static int setAppVersion(SessionState sessionState, int appVersion) {
            sessionState.appVersion = appVersion;
            return appVersion;
        }

        public static UserInfo2 setUserInfo(SessionState sessionState, UserInfo2 userInfo) {
            sessionState.userInfo = userInfo;
            return userInfo;
        }
    }
    

}
