/*
 * The login SDK's TOP APIs ("milavan.member.wireless.*") on the stand-in gateway, one line each
 * in TopGatewayApi.APIS. In-memory state: the code an SMS "sent" is the code the check accepts
 * (SMS holds each phone's last message), personal accounts by phone, employees by
 * "cp_code|cp_user_id" with the devices they logged in from, Alipay users by the auth codes that
 * the Alipay app issued for them, and QR login tokens.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LoginGatewayApi {
    static final String P = "milavan.member.wireless.";

    public static class Person {
        public String mobile;
        public String alipay;
        public final String session = UUID.randomUUID().toString();
    }

    public static class Employee {
        public String cpCode;
        public String cpUserId;
        public String mobile;
        public String alipay;
        public final Set<String> devices = new HashSet<>();
    }

    /** phone -> the last code sent to it */
    public static final Map<String, String> SMS = new ConcurrentHashMap<>();
    /** security_code -> {phone, code} */
    static final Map<String, String[]> SENT = new ConcurrentHashMap<>();
    /** iv_token -> phone */
    static final Map<String, String> IV = new ConcurrentHashMap<>();
    static final Map<String, Person> PERSONS = new ConcurrentHashMap<>();
    static final Map<String, Person> SESSIONS = new ConcurrentHashMap<>();
    public static final Map<String, Employee> EMPLOYEES = new ConcurrentHashMap<>();
    /** Alipay auth code -> Alipay user */
    static final Map<String, String> AUTH_CODES = new ConcurrentHashMap<>();
    /** QR token -> "new", "scanned", "confirmed" or "cancelled" */
    public static final Map<String, String> QR = new ConcurrentHashMap<>();

    public static void install(StubServer server) {
        TopGatewayApi.APIS.put(P + "courier.sendlogincheckcode", p -> sendCode(v(p, "mobile")));
        TopGatewayApi.APIS.put(P + "courier.sendregistercheckcode", p -> sendCode(v(p, "mobile")));
        TopGatewayApi.APIS.put(P + "courier.send.change.mobile.code", p -> { session(p); return sendCode(v(p, "mobile")); });
        TopGatewayApi.APIS.put(P + "courier.checkmobilecheckcode", p -> ivToken(p));
        TopGatewayApi.APIS.put(P + "courier.check.person.mobile.checkcode", p -> ivToken(p));
        TopGatewayApi.APIS.put(P + "courier.loginregisterbyivtoken", p -> login(person(phoneOf(p))));
        TopGatewayApi.APIS.put(P + "courier.loginregisterbyivtoken.authcode", p -> bindPhone(p, false));
        TopGatewayApi.APIS.put(P + "courier.force.loginregisterbyivtoken.authcode", p -> bindPhone(p, true));
        TopGatewayApi.APIS.put(P + "courier.check.change.mobile.code", p -> changePhone(p, false));
        TopGatewayApi.APIS.put(P + "courier.force.change.mobile", p -> changePhone(p, true));
        TopGatewayApi.APIS.put(P + "courier.getbgxbindusers", p -> bindUsers(session(p)));
        TopGatewayApi.APIS.put(P + "courier.getalipaysign", p -> "apiname=com.alipay.account.auth&target_id=" + v(p, "target_id") + "&sign=" + Integer.toHexString(v(p, "target_id").hashCode()));
        TopGatewayApi.APIS.put(P + "courier.bindalipaybyauthcode", p -> bindAlipay(p));
        TopGatewayApi.APIS.put(P + "courier.loginbyalipayauthcode", p -> login(alipayUser(v(p, "authcode"))));
        TopGatewayApi.APIS.put(P + "courier.change.alipay", p -> { session(p).alipay = alipay(v(p, "alipay_auth_code")); return true; });
        TopGatewayApi.APIS.put(P + "is.same.alipay", p -> alipay(v(p, "alipay_auth_code")).equals(session(p).alipay));
        TopGatewayApi.APIS.put(P + "courier.unbindingalipay", p -> unbindAlipay(p));
        TopGatewayApi.APIS.put(P + "courier.isalipaycertified", p -> user(session(p).mobile, "", session(p).alipay));
        TopGatewayApi.APIS.put(P + "courier.employee.login.union", p -> employeeLogin(p));
        TopGatewayApi.APIS.put(P + "courier.employee.loginbyalipayauthcode.union", p -> employeeLoginByAlipay(p));
        TopGatewayApi.APIS.put(P + "courier.employee.change.cpuserid", p -> changeCpUserId(p));
        TopGatewayApi.APIS.put(P + "courier.employee.stop.emp.account.union", p -> { employee(v(p, "cp_code") + "|" + v(p, "cp_user_id")).alipay = null; alipay(v(p, "auth_code")); return true; });
        TopGatewayApi.APIS.put(P + "courier.check.device.changed.alipay", p -> checkDeviceByAlipay(p));
        TopGatewayApi.APIS.put(P + "courier.get.employee.ivinfo", p -> ivInfo(employee(v(p, "cp_code") + "|" + v(p, "cp_user_id"))));
        TopGatewayApi.APIS.put(P + "courier.senddevicechangedcheckcode", p -> sendCode(employee(v(p, "login_id")).mobile));
        TopGatewayApi.APIS.put(P + "courier.checkdevicechangedcode", p -> checkDevice(p));
        TopGatewayApi.APIS.put(P + "session.scancabinetqrcode", p -> qr(p, "new", "scanned"));
        TopGatewayApi.APIS.put(P + "session.confirmcabinetqrcode", p -> qr(p, "scanned", "confirmed"));
        TopGatewayApi.APIS.put(P + "session.cancelcabinetqrcode", p -> qr(p, "scanned", "cancelled"));
    }

    /** what the Alipay app hands back for a user who agreed: an auth code the gateway knows */
    public static String alipayAuthCode(String alipayUser) {
        String code = "AC" + UUID.randomUUID().toString().replace("-", "");
        AUTH_CODES.put(code, alipayUser);
        return code;
    }

    public static Employee addEmployee(String cpCode, String cpUserId, String mobile) {
        Employee e = new Employee();
        e.cpCode = cpCode;
        e.cpUserId = cpUserId;
        e.mobile = mobile;
        EMPLOYEES.put(cpCode + "|" + cpUserId, e);
        return e;
    }

    /** a QR login code shown on another screen */
    public static String newQrToken() {
        String token = UUID.randomUUID().toString();
        QR.put(token, "new");
        return token;
    }

    static String v(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value;
    }

    static Object sendCode(String mobile) throws TopGatewayApi.Failure {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new TopGatewayApi.Failure("isv.mobile-invalid", "手机号格式不正确");
        String code = String.valueOf(100000 + (int) (Math.random() * 900000));
        String security = UUID.randomUUID().toString();
        SENT.put(security, new String[]{mobile, code});
        SMS.put(mobile, code);
        JSONObject data = new JSONObject();
        data.put("security_code", security);
        return data;
    }

    /** the phone whose code was checked, once */
    static String checkCode(Map<String, String> p) throws TopGatewayApi.Failure {
        String[] sent = SENT.get(v(p, "security_code"));
        if (sent == null || !sent[1].equals(v(p, "check_code"))) throw new TopGatewayApi.Failure("isv.check-code-error", "验证码错误");
        SENT.remove(v(p, "security_code"));
        return sent[0];
    }

    static Object ivToken(Map<String, String> p) throws TopGatewayApi.Failure {
        String mobile = checkCode(p);
        String token = UUID.randomUUID().toString();
        IV.put(token, mobile);
        JSONObject data = new JSONObject();
        data.put("iv_token", token);
        data.put("account_id", PERSONS.containsKey(mobile) ? PERSONS.get(mobile).session.substring(0, 8) : "");
        return data;
    }

    static String phoneOf(Map<String, String> p) throws TopGatewayApi.Failure {
        String mobile = IV.get(v(p, "iv_token"));
        if (mobile == null) throw new TopGatewayApi.Failure("isv.iv-token-invalid", "核身凭证无效");
        return mobile;
    }

    public static Person person(String mobile) {
        return PERSONS.computeIfAbsent(mobile, m -> {
            Person person = new Person();
            person.mobile = m;
            SESSIONS.put(person.session, person);
            return person;
        });
    }

    static Person session(Map<String, String> p) throws TopGatewayApi.Failure {
        Person person = SESSIONS.get(v(p, "session_code"));
        // the SDK's sign-in session is the session of the person with its account's phone
        SdkGatewayApi.Account account = SdkGatewayApi.SESSIONS.get(v(p, "session_code"));
        if (person == null && account != null && account.phone != null) person = person(account.phone);
        if (person == null) throw new TopGatewayApi.Failure("isv.session-invalid", "会话已失效，请重新登录");
        return person;
    }

    static JSONObject user(String mobile, String cpCode, String alipay) {
        JSONObject user = new JSONObject();
        user.put("cpMobile", mobile);
        user.put("cpCode", cpCode);
        user.put("tag1", alipay == null ? "" : "alipay:1");
        return user;
    }

    static JSONObject login(Person person) {
        JSONObject session = new JSONObject();
        session.put("session_code", person.session);
        JSONObject data = new JSONObject();
        data.put("sessionDO", session);
        data.put("userInfoDO", user(person.mobile, "", person.alipay));
        return data;
    }

    /** an Alipay user logs in with a phone: the phone's account gets the Alipay */
    static Object bindPhone(Map<String, String> p, boolean force) throws TopGatewayApi.Failure {
        String alipay = AUTH_CODES.get(v(p, "auth_code"));
        if (alipay == null) throw new TopGatewayApi.Failure("isv.auth-code-invalid", "支付宝授权无效");
        Person person = person(phoneOf(p));
        if (person.alipay != null && !person.alipay.equals(alipay) && !force) {
            throw new TopGatewayApi.Failure("313", "该手机号已被其他支付宝账号绑定");
        }
        person.alipay = alipay;
        return login(person);
    }

    /** the Alipay user of an auth code, once */
    static String alipay(String authCode) throws TopGatewayApi.Failure {
        String alipay = AUTH_CODES.remove(authCode);
        if (alipay == null) throw new TopGatewayApi.Failure("isv.auth-code-invalid", "支付宝授权无效");
        return alipay;
    }

    static Person alipayUser(String authCode) throws TopGatewayApi.Failure {
        String alipay = alipay(authCode);
        for (Person person : PERSONS.values()) {
            if (alipay.equals(person.alipay)) return person;
        }
        throw new TopGatewayApi.Failure("isv.alipay-no-mobile", "该支付宝尚未绑定手机");
    }

    static Object unbindAlipay(Map<String, String> p) throws TopGatewayApi.Failure {
        Person person = session(p);
        if (!alipay(v(p, "alipay_auth_code")).equals(person.alipay)) return false;
        person.alipay = null;
        return true;
    }

    /** the employee's Alipay is the one that proves who they are: bound at the first such login */
    static Object employeeLoginByAlipay(Map<String, String> p) throws TopGatewayApi.Failure {
        Employee e = employee(v(p, "cp_code") + "|" + v(p, "cp_user_id"));
        String alipay = alipay(v(p, "auth_code"));
        if (e.alipay != null && !e.alipay.equals(alipay)) throw new TopGatewayApi.Failure("383", "该账号已绑定其他支付宝");
        e.alipay = alipay;
        e.devices.clear();
        return employeeLogin(p);
    }

    /** the employee of this company with this Alipay gets the new cp_user_id */
    static Object changeCpUserId(Map<String, String> p) throws TopGatewayApi.Failure {
        String alipay = alipay(v(p, "auth_code"));
        for (Employee e : EMPLOYEES.values()) {
            if (e.cpCode.equals(v(p, "cp_code")) && alipay.equals(e.alipay)) {
                EMPLOYEES.remove(e.cpCode + "|" + e.cpUserId);
                e.cpUserId = v(p, "cp_user_id");
                EMPLOYEES.put(e.cpCode + "|" + e.cpUserId, e);
                return true;
            }
        }
        return false;
    }

    static Object checkDeviceByAlipay(Map<String, String> p) throws TopGatewayApi.Failure {
        Employee e = employee(v(p, "login_id"));
        if (!alipay(v(p, "alipay_auth_code")).equals(e.alipay)) return false;
        e.devices.add(v(p, "device_id"));
        return true;
    }

    static Object changePhone(Map<String, String> p, boolean force) throws TopGatewayApi.Failure {
        Person person = session(p);
        String mobile = checkCode(p);
        Person other = PERSONS.get(mobile);
        if (other != null && other != person && !force) throw new TopGatewayApi.Failure("313", "该手机号已被其他账号使用");
        PERSONS.remove(person.mobile == null ? "" : person.mobile);
        person.mobile = mobile;
        PERSONS.put(mobile, person);
        return true;
    }

    static Object bindAlipay(Map<String, String> p) throws TopGatewayApi.Failure {
        Person person = session(p);
        String alipay = AUTH_CODES.remove(v(p, "alipay_auth_code"));
        JSONObject data = new JSONObject();
        data.put("biz_success", alipay != null);
        if (alipay == null) {
            JSONObject error = new JSONObject();
            error.put("err_code", 0);
            error.put("err_msg", "支付宝授权无效");
            data.put("courier_error_dto", error);
        } else {
            person.alipay = alipay;
            data.put("biz_data", user(person.mobile, "", alipay));
        }
        return data;
    }

    static Employee employee(String loginId) throws TopGatewayApi.Failure {
        Employee e = EMPLOYEES.get(loginId);
        if (e == null) throw new TopGatewayApi.Failure("isv.employee-not-exist", "员工账号不存在");
        return e;
    }

    /** a device the employee never used needs an identity check (203) */
    static Object employeeLogin(Map<String, String> p) throws TopGatewayApi.Failure {
        Employee e = employee(v(p, "cp_code") + "|" + v(p, "cp_user_id"));
        if (!e.devices.isEmpty() && !e.devices.contains(v(p, "device_id"))) {
            throw new TopGatewayApi.Failure("203", "您在新设备上登录，请先核验身份");
        }
        e.devices.add(v(p, "device_id"));
        Person person = e.mobile == null ? new Person() : person(e.mobile);
        SESSIONS.put(person.session, person);
        JSONObject emp = new JSONObject();
        emp.put("emplogindtos", new JSONArray().fluentAdd(account(e)));
        JSONObject cntd = new JSONObject();
        cntd.put("success", true);
        return new JSONObject().fluentPut("primaryAccount", login(person)).fluentPut("empAccounts", emp).fluentPut("cntd_login_result", cntd);
    }

    /** an employee's company account, logged in */
    static JSONObject account(Employee e) {
        JSONObject session = new JSONObject();
        session.put("session_code", UUID.randomUUID().toString());
        JSONObject account = new JSONObject();
        account.put("sessionDO", session);
        account.put("userInfoDO", user(e.mobile, e.cpCode, e.alipay));
        return account;
    }

    /** the company accounts with the person's phone */
    static Object bindUsers(Person person) {
        JSONArray users = new JSONArray();
        for (Employee e : EMPLOYEES.values()) {
            if (person.mobile != null && person.mobile.equals(e.mobile)) users.add(account(e));
        }
        return new JSONObject().fluentPut("bind_users", users);
    }

    static Object ivInfo(Employee e) {
        JSONObject data = new JSONObject();
        data.put("mobile", e.mobile == null ? "" : e.mobile.substring(0, 3) + "****" + e.mobile.substring(7));
        data.put("alipay_account", e.alipay == null ? "" : e.alipay);
        return data;
    }

    static Object checkDevice(Map<String, String> p) throws TopGatewayApi.Failure {
        Employee e = employee(v(p, "login_id"));
        String mobile = checkCode(p);
        if (!mobile.equals(e.mobile)) return false;
        e.devices.add(v(p, "device_id"));
        return true;
    }

    static Object qr(Map<String, String> p, String from, String to) throws TopGatewayApi.Failure {
        session(p);
        String token = v(p, "to_token");
        if (!from.equals(QR.get(token))) throw new TopGatewayApi.Failure("isv.qrcode-invalid", "二维码已失效，请重新扫码");
        QR.put(token, to);
        return true;
    }
}
