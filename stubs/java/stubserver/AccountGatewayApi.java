/*
 * The SDK's account and profile APIs ("milavan.yima.mobile.*", ".device.change.*", ".alipay.*",
 * the auto-work switch, the profile header) on the stand-in gateway, one line each in
 * TopGatewayApi.APIS. In-memory state: accounts by session code (a test adds them), codes sent by
 * SMS through LoginGatewayApi.sendCode (LoginGatewayApi.SMS holds each phone's last code), Alipay
 * users by the auth codes the Alipay app issued (LoginGatewayApi.alipayAuthCode), and the keys of
 * passed old-mobile or Alipay checks that a mobile change needs.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountGatewayApi {
    static final String P = "milavan.yima.";

    public static class Account {
        public String userId, loginId, name, phone, alipay;
        public boolean autoWork;
        public String wallet = "0.00", dispatchArea;
        public int servicePoints = 100;
        /** face verification: required, and -1 not verified, 0 under review, 1 passed, 2 failed */
        public boolean faceRequired;
        public int faceStatus = -1;
        public String faceToken;
        /** weekly pick rates, newest first: {week_period, grasp_count, grasp_rate, is_current_week, reach} */
        public final java.util.List<JSONObject> pickRates = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** the wallet's records, newest first: {occur_time, type, description, basic_income, ...} */
        public final java.util.List<JSONObject> statements = new java.util.concurrent.CopyOnWriteArrayList<>();
        public final Set<String> devices = new HashSet<>();
    }

    /** session code -> account */
    public static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    /** keys of passed old-mobile or Alipay checks -> the account that passed */
    static final Map<String, Account> KEYS = new ConcurrentHashMap<>();
    /** security code of a device-change SMS -> the device it is for */
    static final Map<String, String> DEVICES = new ConcurrentHashMap<>();

    public static void install(StubServer server) {
        TopGatewayApi.APIS.put(P + "mobile.bind.sendcode", p -> { account(p); return LoginGatewayApi.sendCode(v(p, "mobile")); });
        TopGatewayApi.APIS.put(P + "mobile.change.sendcode", p -> { account(p); return LoginGatewayApi.sendCode(v(p, "mobile")); });
        TopGatewayApi.APIS.put(P + "mobile.bind.check", p -> bindMobile(account(p), p));
        TopGatewayApi.APIS.put(P + "mobile.change.check", p -> {
            if (KEYS.remove(v(p, "security_key")) != account(p)) throw new TopGatewayApi.Failure("isv.security-key-invalid", "请先验证原手机号");
            return bindMobile(account(p), p);
        });
        TopGatewayApi.APIS.put(P + "mobile.unbind.sendcode", p -> sendTo(account(p).phone));
        TopGatewayApi.APIS.put(P + "mobile.unbind.check", p -> {
            String key = v(p, "security_code");
            if (!account(p).phone.equals(checkCode(p))) throw new TopGatewayApi.Failure("isv.check-code-error", "验证码错误");
            KEYS.put(key, account(p));
            return true;
        });
        TopGatewayApi.APIS.put(P + "mobile.change.precheck", p -> {
            if (!LoginGatewayApi.alipay(v(p, "auth_code")).equals(account(p).alipay)) throw new TopGatewayApi.Failure("isv.alipay-not-same", "支付宝账号不一致");
            String key = UUID.randomUUID().toString();
            KEYS.put(key, account(p));
            return key;
        });
        TopGatewayApi.APIS.put(P + "device.change.sendcode", p -> {
            JSONObject sent = sendTo(byLogin(v(p, "login_id")).phone);
            DEVICES.put(sent.getString("security_code"), v(p, "device_id"));
            return sent;
        });
        TopGatewayApi.APIS.put(P + "device.change.check", p -> {
            String device = DEVICES.get(v(p, "security_code"));
            Account a = byLogin(v(p, "login_id"));
            if (device == null || !a.phone.equals(checkCode(p))) throw new TopGatewayApi.Failure("isv.check-code-error", "验证码错误");
            return a.devices.add(DEVICES.remove(v(p, "security_code"))) || true;
        });
        TopGatewayApi.APIS.put(P + "device.change.alipay", p -> {
            Account a = byLogin(v(p, "login_id"));
            if (!LoginGatewayApi.alipay(v(p, "auth_code")).equals(a.alipay)) throw new TopGatewayApi.Failure("isv.alipay-not-same", "支付宝账号不一致");
            return a.devices.add(v(p, "device_id")) || true;
        });
        TopGatewayApi.APIS.put(P + "alipay.sign", p -> sign(v(p, "target_id")));
        TopGatewayApi.APIS.put(P + "alipay.auth.sign", p -> sign(v(p, "target_id")));
        TopGatewayApi.APIS.put(P + "alipay.bind", p -> bindAlipay(account(p), v(p, "auth_code"), false));
        TopGatewayApi.APIS.put(P + "alipay.bind.force", p -> bindAlipay(account(p), v(p, "auth_code"), true));
        TopGatewayApi.APIS.put(P + "alipay.unbind", p -> {
            Account a = account(p);
            if (!LoginGatewayApi.alipay(v(p, "auth_code")).equals(a.alipay)) throw new TopGatewayApi.Failure("isv.alipay-not-same", "支付宝账号不一致");
            a.alipay = null;
            return true;
        });
        TopGatewayApi.APIS.put(P + "alipay.certified", p -> user(account(p)));
        TopGatewayApi.APIS.put("milavan.guoguo.courier.autoonline.update", p -> {
            Account a = account(p);
            if (!a.userId.equals(v(p, "courier_id"))) throw new TopGatewayApi.Failure("isv.courier-invalid", "快递员不存在");
            a.autoWork = "1".equals(v(p, "auto_online"));
            return new JSONObject().fluentPut("auto_online", a.autoWork);
        });
        TopGatewayApi.APIS.put(P + "user.servicescoreprofile", p -> new JSONObject(true).fluentPut("wallet_balance", account(p).wallet)
                .fluentPut("service_score", account(p).servicePoints).fluentPut("user_status_code", 0).fluentPut("user_status_desc", "正常")
                .fluentPut("setting_msg", account(p).autoWork ? "自动上班" : ""));
        TopGatewayApi.APIS.put("milavan.guoguo.delivery.verify", p -> new JSONObject()
                .fluentPut("need_verify", account(p).faceRequired).fluentPut("status", account(p).faceStatus));
        TopGatewayApi.APIS.put("milavan.member.wireless.courier.getuserverifytoken", p -> {
            if (!account(p).faceRequired) throw new TopGatewayApi.Failure("isv.verify-not-needed", "无需人脸认证");
            return new JSONObject().fluentPut("token", account(p).faceToken = UUID.randomUUID().toString());
        });
        TopGatewayApi.APIS.put("milavan.nbbalance.top.mywallet", AccountGatewayApi::wallet);
        TopGatewayApi.APIS.put("milavan.guoguo.courier.queryweekgrasprecord", p -> {
            java.util.List<JSONObject> all = account(p).pickRates;
            int size = Integer.parseInt(v(p, "pagesize")), start = Math.min(all.size(), (Integer.parseInt(v(p, "pageindex")) - 1) * size);
            int end = Math.min(all.size(), start + size);
            return new JSONObject().fluentPut("end", end >= all.size()).fluentPut("nextIndex", Integer.parseInt(v(p, "pageindex")) + 1)
                    .fluentPut("list", new JSONObject().fluentPut("grasp_info", all.subList(start, end)));
        });
        // the dialog asks a courier with no dispatch area to set one; show_dialog is left out otherwise
        TopGatewayApi.APIS.put(P + "sdk.delivery.area.config.query", p -> account(p).dispatchArea != null ? new JSONObject()
                : new JSONObject().fluentPut("show_dialog", true).fluentPut("show_negative_button", true).fluentPut("message", "请设置派送区域"));
    }

    /** an account signed in with this session (the SDK's stored session and user carry the same) */
    public static Account addAccount(String session, String userId, String loginId, String phone, String alipay) {
        Account a = new Account();
        a.userId = userId;
        a.loginId = loginId;
        a.name = "快递员" + loginId;
        a.phone = phone;
        a.alipay = alipay;
        ACCOUNTS.put(session, a);
        return a;
    }

    static String v(Map<String, String> p, String key) {
        return LoginGatewayApi.v(p, key);
    }

    static Account account(Map<String, String> p) throws TopGatewayApi.Failure {
        Account a = ACCOUNTS.get(v(p, "session_code"));
        if (a == null) throw new TopGatewayApi.Failure("isv.session-invalid", "登录已失效");
        return a;
    }

    static Account byLogin(String loginId) throws TopGatewayApi.Failure {
        for (Account a : ACCOUNTS.values()) {
            if (loginId.equals(a.loginId)) return a;
        }
        throw new TopGatewayApi.Failure("isv.user-not-exist", "用户不存在");
    }

    static JSONObject sendTo(String phone) throws TopGatewayApi.Failure {
        return ((JSONObject) LoginGatewayApi.sendCode(phone)).fluentPut("mobile", phone);
    }

    /** the phone whose code was checked ("security_code", "code"), once */
    static String checkCode(Map<String, String> p) throws TopGatewayApi.Failure {
        String[] sent = LoginGatewayApi.SENT.get(v(p, "security_code"));
        if (sent == null || !sent[1].equals(v(p, "code"))) throw new TopGatewayApi.Failure("isv.check-code-error", "验证码错误");
        LoginGatewayApi.SENT.remove(v(p, "security_code"));
        return sent[0];
    }

    /** the checked phone goes to the account; one another account has needs replace=true */
    static Object bindMobile(Account a, Map<String, String> p) throws TopGatewayApi.Failure {
        String phone = checkCode(p);
        for (Account other : ACCOUNTS.values()) {
            if (other != a && phone.equals(other.phone)) {
                if (!"true".equals(v(p, "replace"))) {
                    // the code stays good for the repeat with replace=true
                    LoginGatewayApi.SENT.put(v(p, "security_code"), new String[]{phone, v(p, "code")});
                    return new JSONObject().fluentPut("exist", true).fluentPut("courier_error", new JSONObject()
                            .fluentPut("err_msg", "该手机号已绑定其他账号").fluentPut("light_err_msg", phone));
                }
                other.phone = null;
            }
        }
        a.phone = phone;
        return new JSONObject().fluentPut("exist", false);
    }

    /** the balance and a page of records from start_index_settlement; withdrawing needs a balance and a bound Alipay */
    static Object wallet(Map<String, String> p) throws TopGatewayApi.Failure {
        Account a = account(p);
        int start = Integer.parseInt(v(p, "start_index_settlement").isEmpty() ? "0" : v(p, "start_index_settlement"));
        int end = Math.min(a.statements.size(), start + Integer.parseInt(v(p, "limit").isEmpty() ? "10" : v(p, "limit")));
        JSONObject page = new JSONObject().fluentPut("list", new JSONObject().fluentPut("statement", a.statements.subList(Math.min(start, end), end)))
                .fluentPut("next_start_id_settlement", end < a.statements.size() ? end : -1).fluentPut("next_start_id_withdraw", -1);
        return new JSONObject(true).fluentPut("user_id", a.userId).fluentPut("total_deposit", a.wallet).fluentPut("day_income", "0.00")
                .fluentPut("could_withdraw", a.alipay != null && Double.parseDouble(a.wallet) > 0)
                .fluentPut("available_withdraw_desc", "每周二可提现").fluentPut("daily_withdraw_limit", "每日限额500元").fluentPut("list_result", page);
    }

    static String sign(String targetId) {
        // The sign is only the hex of target_id's String hashCode, with no key behind it, whereas
        // a real Alipay auth info string carries an RSA signature over its parameters made with
        // the merchant's private key.
        return "apiname=com.alipay.account.auth&target_id=" + targetId + "&sign=" + Integer.toHexString(targetId.hashCode());
    }

    /** the auth code's Alipay goes to the account; one another account has needs the forced bind (same auth code) */
    static Object bindAlipay(Account a, String authCode, boolean force) throws TopGatewayApi.Failure {
        String alipay = LoginGatewayApi.alipay(authCode);
        for (Account other : ACCOUNTS.values()) {
            if (other != a && alipay.equals(other.alipay)) {
                if (!force) {
                    LoginGatewayApi.AUTH_CODES.put(authCode, alipay);
                    return new JSONObject().fluentPut("biz_success", false).fluentPut("courier_error_dto", new JSONObject()
                            .fluentPut("err_code", 310).fluentPut("err_msg", "该支付宝已绑定其他账号").fluentPut("light_err_msg", "其他账号"));
                }
                other.alipay = null;
            }
        }
        a.alipay = alipay;
        return new JSONObject().fluentPut("biz_success", true).fluentPut("biz_data", user(a));
    }

    static JSONObject user(Account a) {
        return new JSONObject(true).fluentPut("cn_user_id", a.userId).fluentPut("login_id", a.loginId).fluentPut("name", a.name)
                .fluentPut("alipay_id", a.alipay).fluentPut("identity_card", a.alipay == null ? null : "3301061990" + a.userId);
    }
}
