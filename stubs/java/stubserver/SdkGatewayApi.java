/*
 * The SDK core's TOP APIs on the stand-in gateway, one line each in TopGatewayApi.APIS: the CP
 * account sign-in that CourierSDK.login hands over (accounts by "cp_code|login_id", created at
 * their first login, with the phone, Alipay, identity card and frozen state that the SDK's own
 * checks read), and what the SDK's start and sign-in ask for: server time, version check, the
 * security rule, the config centre and the message centre. In-memory state; a test sets it.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class SdkGatewayApi {
    static final String P = "milavan.yima.";

    public static class Account {
        public String cnUserId;
        public String loginId;
        public String cpCode;
        public String name;
        public String company;
        public String phone;
        public String alipayId;
        public String identityCard;
        public boolean frozen;
        public String session;
        public final List<JSONObject> messages = new CopyOnWriteArrayList<>();
    }

    /** "cp_code|login_id" -> account */
    public static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    static final Map<String, Account> SESSIONS = new ConcurrentHashMap<>();
    static final AtomicLong IDS = new AtomicLong(2088000000L);
    /** the server clock's distance from this machine's */
    public static volatile long clockOffset;
    /** the newest app version; below minVersion an update is forced */
    public static volatile String latestVersion = "", minVersion = "", downloadUrl = "", updateNote = "";
    /** packages the gateway counts as order-grabbing tools */
    public static final Set<String> WATCHED_APPS = ConcurrentHashMap.newKeySet();
    /** cp_code ("" for everyone) -> the config centre's config text */
    public static final Map<String, String> CONFIG = new ConcurrentHashMap<>();

    public static void install(StubServer server) {
        TopGatewayApi.APIS.put("milavan.member.wireless.courier.cpregisterlogin", SdkGatewayApi::registerLogin);
        TopGatewayApi.APIS.put(P + "time.get", p -> new JSONObject().fluentPut("millis", System.currentTimeMillis() + clockOffset));
        TopGatewayApi.APIS.put(P + "app.version.check", SdkGatewayApi::version);
        TopGatewayApi.APIS.put(P + "autograsporder.prevent", SdkGatewayApi::securityRule);
        TopGatewayApi.APIS.put(P + "configcenter.query", SdkGatewayApi::config);
        TopGatewayApi.APIS.put(P + "message.box.query", p -> messageBox(account(p)));
        TopGatewayApi.APIS.put(P + "message.status.update", SdkGatewayApi::readGroup);
    }

    public static Account addAccount(String cpCode, String loginId, String phone, String alipayId, String identityCard) {
        Account a = ACCOUNTS.computeIfAbsent(cpCode + "|" + loginId, k -> new Account());
        a.cpCode = cpCode;
        a.loginId = loginId;
        a.phone = phone;
        a.alipayId = alipayId;
        a.identityCard = identityCard;
        return a;
    }

    /** a message the account finds in its message centre, in the group named */
    public static void addMessage(Account a, String groupId, String groupTitle, String title, String info) {
        a.messages.add(new JSONObject(true).fluentPut("groupId", groupId).fluentPut("groupTitle", groupTitle)
                .fluentPut("messageId", UUID.randomUUID().toString()).fluentPut("messageTitle", title)
                .fluentPut("messageInfo", info).fluentPut("messageDate", System.currentTimeMillis()).fluentPut("isRead", false));
    }

    /** the CP user given to the SDK signs in (and is registered at the first time) */
    static Object registerLogin(Map<String, String> p) throws TopGatewayApi.Failure {
        JSONObject info = JSON.parseObject(LoginGatewayApi.v(p, "user_info"));
        if (info == null || info.getString("cp_code") == null || info.getString("login_id") == null) {
            throw new TopGatewayApi.Failure("isv.user-info-missing", "用户信息不完整");
        }
        Account a = ACCOUNTS.computeIfAbsent(info.getString("cp_code") + "|" + info.getString("login_id"), k -> new Account());
        synchronized (a) {
            if (a.cnUserId == null) a.cnUserId = String.valueOf(IDS.incrementAndGet());
            a.cpCode = info.getString("cp_code");
            a.loginId = info.getString("login_id");
            a.name = info.getString("name");
            a.company = info.getString("company");
            if (a.session != null) SESSIONS.remove(a.session);
            a.session = UUID.randomUUID().toString();
            SESSIONS.put(a.session, a);
        }
        JSONObject session = new JSONObject(true).fluentPut("session_code", a.session)
                .fluentPut("refresh_token", UUID.randomUUID().toString()).fluentPut("cn_user_id", a.cnUserId);
        JSONObject user = new JSONObject(true).fluentPut("cn_user_id", a.cnUserId).fluentPut("login_id", a.loginId)
                .fluentPut("cpCode", a.cpCode).fluentPut("name", a.name).fluentPut("company", a.company)
                .fluentPut("cpMobile", a.phone).fluentPut("alipay_id", a.alipayId)
                .fluentPut("identity_card", a.identityCard).fluentPut("device_frozen", a.frozen);
        return new JSONObject(true).fluentPut("sessionDO", session).fluentPut("userInfoDO", user);
    }

    static Account account(Map<String, String> p) throws TopGatewayApi.Failure {
        Account a = SESSIONS.get(LoginGatewayApi.v(p, "session_code"));
        if (a == null) throw new TopGatewayApi.Failure("isv.session-invalid", "会话已失效，请重新登录");
        return a;
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
            if (d != 0) return d;
        }
        return 0;
    }

    static Object version(Map<String, String> p) throws TopGatewayApi.Failure {
        account(p);
        String current = LoginGatewayApi.v(p, "current_version");
        boolean update = !latestVersion.isEmpty() && compare(latestVersion, current) > 0;
        return new JSONObject(true).fluentPut("current_server_time", System.currentTimeMillis() + clockOffset)
                .fluentPut("need_update", update)
                .fluentPut("need_force_update", update && !minVersion.isEmpty() && compare(minVersion, current) > 0)
                .fluentPut("latest_version", latestVersion).fluentPut("update_description", updateNote)
                .fluentPut("download_url", downloadUrl);
    }

    /** the rule names the watched tools among the apps that the device's check reported */
    static Object securityRule(Map<String, String> p) throws TopGatewayApi.Failure {
        account(p);
        List<String> found = new ArrayList<>();
        for (String app : LoginGatewayApi.v(p, "app_list").split("[,;\\s]+")) {
            if (WATCHED_APPS.contains(app)) found.add(app);
        }
        return new JSONObject().fluentPut("security_rule", String.join(",", found));
    }

    static Object config(Map<String, String> p) {
        Account a = SESSIONS.get(LoginGatewayApi.v(p, "session_code"));
        String config = a != null && CONFIG.containsKey(a.cpCode) ? CONFIG.get(a.cpCode) : CONFIG.get("");
        JSONObject data = new JSONObject();
        if (config != null) data.put("newconfig", config);
        return data;
    }

    /** the account's messages by group, newest first, with the unread counts */
    static Object messageBox(Account a) {
        Map<String, JSONObject> groups = new java.util.LinkedHashMap<>();
        int unread = 0;
        for (int i = a.messages.size() - 1; i >= 0; i--) {
            JSONObject m = a.messages.get(i);
            JSONObject g = groups.computeIfAbsent(m.getString("groupId"), id -> new JSONObject(true)
                    .fluentPut("groupId", id).fluentPut("groupTitle", m.getString("groupTitle"))
                    .fluentPut("messageCount", 0).fluentPut("unreadMessageCount", 0)
                    .fluentPut("subMessageDTOList", new JSONObject().fluentPut("messageList", new JSONArray())));
            g.put("messageCount", g.getIntValue("messageCount") + 1);
            g.getJSONObject("subMessageDTOList").getJSONArray("messageList").add(m);
            if (!m.getBooleanValue("isRead")) {
                g.put("unreadMessageCount", g.getIntValue("unreadMessageCount") + 1);
                unread++;
            }
        }
        return new JSONObject(true).fluentPut("unreadAllMessageCount", unread)
                .fluentPut("messageDTOList", new JSONObject().fluentPut("list", new JSONArray(new ArrayList<>(groups.values()))));
    }

    static Object readGroup(Map<String, String> p) throws TopGatewayApi.Failure {
        boolean found = false;
        for (JSONObject m : account(p).messages) {
            if (m.getString("groupId").equals(LoginGatewayApi.v(p, "group_id"))) {
                m.put("isRead", true);
                found = true;
            }
        }
        return found;
    }
}
