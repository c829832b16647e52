package stubserver;

import static stubserver.StubServer.*;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The account server "ucenter": /v1/login/*, /v2/login/* (header appid) and /v1/auth/* (header
 * appid plus token). Login flows return the user object as data and issue a new token each time.
 * SMS codes are checked per phone and type and used up by the call that acts on them; verifycode
 * only checks.
 */
final class UcenterApi {
    private static final Set<String> SMS_TYPES = Set.of("login", "code", "bind", "unbind", "passwd");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final DateTimeFormatter BIRTH = DateTimeFormatter.ofPattern("uuuuMMdd")
            .withResolverStyle(ResolverStyle.STRICT);

    private final StubServer s;

    UcenterApi(StubServer s) {
        this.s = s;
    }

    void register() {
        app("/v2/login/smscode", this::smsCode);
        app("/v1/login/phonelogin", this::phoneLogin);
        app("/v1/login/accountlogin", this::accountLogin);
        app("/v1/login/register", this::register);
        app("/v1/login/checkname", this::checkName);
        app("/v1/login/verifycode", this::verifyCode);
        app("/v1/login/phonepasswdlogin", this::phonePasswdLogin);
        app("/v1/login/phonereg", this::phoneReg);
        app("/v1/login/resetpwd", this::resetPwd);
        app("/v1/login/userphone", this::userPhone);
        app("/v1/login/findaccount", this::findAccount);
        app("/v1/login/identifyReg", this::identifyReg);
        app("/v2/login/ologin", this::oLogin);
        auth("/v1/auth/userinfo", r -> r.user.toJson());
        auth("/v1/auth/verifytoken", r -> r.user.toJson());
        auth("/v1/auth/logout", this::logout);
        auth("/v1/auth/identify", this::identify);
        auth("/v1/auth/resetphonepasswd", this::resetPhonePasswd);
        auth("/v1/auth/resetpwdbytel", this::resetPwdByTel);
        auth("/v1/auth/securephone", this::securePhone);
        auth("/v1/auth/changesecurephone", r -> changePhone(r, true));
        auth("/v1/auth/changetel", r -> changePhone(r, false));
        auth("/v1/auth/bindtel", this::bindTel);
        auth("/v1/auth/visitorBind", this::visitorBind);
        auth("/v1/auth/phonebindaccount", this::phoneBindAccount);
    }

    private void app(String path, Handler h) {
        s.route(path, s.withApp(h));
    }

    private void auth(String path, Handler h) {
        s.route(path, s.withUser(h));
    }

    // ---------------- /login ----------------

    private Object smsCode(Req r) {
        String phone = phone(r, "mobile"), type = r.str("sms_type");
        if (!SMS_TYPES.contains(type)) throw new ApiError(E_PARAM, "sms_type 无效: " + type);
        if (type.equals("bind") && s.byPhone(phone) != null) {
            throw new ApiError(E_PHONE, "该手机号已绑定其他账号");
        }
        if (Set.of("unbind", "passwd", "code").contains(type) && owners(phone).isEmpty()) {
            throw new ApiError(E_PHONE, "该手机号未绑定账号");
        }
        s.sendSms(phone, type);
        return Json.obj("mobile", phone, "sms_type", type);
    }

    private Object phoneLogin(Req r) {
        String phone = phone(r, "phone");
        s.useSms(phone, r.str("sms_code"), "login");
        return loginByPhone(phone);
    }

    /** Logs in the account of this phone, creating it on first use. */
    private Object loginByPhone(String phone) {
        Account a = s.byPhone(phone);
        if (a == null) {
            a = s.newAccount();
            a.phone = phone;
        }
        return s.issueToken(a);
    }

    private Object accountLogin(Req r) {
        Account a = s.byName(r.str("account"));
        if (a == null || !r.str("passwd").equals(a.passwd)) throw new ApiError(E_ACCOUNT, "账号或密码错误");
        return s.issueToken(a);
    }

    private Object register(Req r) {
        String name = freeName(r), passwd = r.str("passwd");
        Account a = s.newAccount();
        a.account = name;
        a.passwd = passwd;
        return s.issueToken(a);
    }

    private Object checkName(Req r) {
        return Json.obj("account", freeName(r));
    }

    private Object verifyCode(Req r) {
        String phone = phone(r, "phone");
        s.checkSms(phone, r.str("code"), r.str("code_type"));
        return Json.obj("phone", phone);
    }

    private Object phonePasswdLogin(Req r) {
        Account a = s.byPhone(phone(r, "phone"));
        if (a == null || !r.str("passwd").equals(a.phonePasswd)) throw new ApiError(E_ACCOUNT, "手机号或密码错误");
        return s.issueToken(a);
    }

    /** Sets the phone password: a new phone gets a new account; a known one needs its own token. */
    private Object phoneReg(Req r) {
        String phone = phone(r, "phone"), passwd = r.str("passwd");
        Account a = s.byPhone(phone);
        if (a == null) {
            a = s.newAccount();
            a.phone = phone;
            a.phonePasswd = passwd;
            return s.issueToken(a);
        }
        if (s.tokens.get(nz(r.header("token"))) != a) throw new ApiError(E_TOKEN, "请先使用该手机号登录");
        if (a.phonePasswd != null) throw new ApiError(E_STATE, "该手机号已设置密码");
        a.phonePasswd = passwd;
        return a.toJson();
    }

    /** Forgotten account password: phone_type 1 = bound phone, 2 = secure phone. */
    private Object resetPwd(Req r) {
        Account a = s.byName(r.str("account"));
        if (a == null) throw new ApiError(E_ACCOUNT, "账号不存在");
        String phone = phone(r, "phone");
        if (!phone.equals(r.integer("phone_type") == 1 ? a.phone : a.spPhone)) {
            throw new ApiError(E_PHONE, "手机号与账号不匹配");
        }
        s.useSms(phone, r.str("sms_code"), "passwd", "code");
        a.passwd = r.str("passwd");
        return Json.obj("account", a.account);
    }

    private Object userPhone(Req r) {
        Account a = s.byName(r.str("account"));
        if (a == null) throw new ApiError(E_ACCOUNT, "账号不存在");
        return Json.obj("phone", nz(a.phone), "secure_phone", nz(a.spPhone));
    }

    private Object findAccount(Req r) {
        String phone = phone(r, "phone");
        List<Account> found = owners(phone);
        if (found.isEmpty()) throw new ApiError(E_PHONE, "该手机号未绑定账号");
        s.useSms(phone, r.str("sms_code"), "code");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Account a : found) {
            list.add(Json.obj("user_id", a.userId, "name", a.name(), "last_login_time", String.valueOf(a.lastLogin)));
        }
        return Json.obj("accounts", list);
    }

    private Object identifyReg(Req r) {
        String name = freeName(r), passwd = r.str("passwd");
        String cardName = checkCardName(r.str("card_name")), cardId = checkIdCard(r.str("card_id"));
        Account a = s.newAccount();
        a.account = name;
        a.passwd = passwd;
        setIdentity(a, cardName, cardId);
        return s.issueToken(a);
    }

    /** One-tap carrier login; the stand-in carrier token is "ologin-<phone>". */
    private Object oLogin(Req r) {
        // The carrier value must be present but is not used. The phone number is read straight
        // from the token text, whereas a real one-tap carrier login sends the token to the
        // carrier's service to get the number.
        r.str("carrier");
        String token = r.str("token");
        String phone = token.startsWith("ologin-") ? token.substring(7) : "";
        if (!phone.matches("1[3-9]\\d{9}")) throw new ApiError(E_TOKEN, "一键登录 token 无效");
        return loginByPhone(phone);
    }

    // ---------------- /auth (r.user is the token's owner) ----------------

    private Object logout(Req r) {
        s.tokens.remove(r.header("token"));
        return Json.obj("uid", r.user.uid);
    }

    private Object identify(Req r) {
        if (r.user.identify == 1) throw new ApiError(E_STATE, "已完成实名认证");
        setIdentity(r.user, checkCardName(r.str("card_name")), checkIdCard(r.str("card_id")));
        return r.user.toJson();
    }

    private Object resetPhonePasswd(Req r) {
        if (r.user.phone == null) throw new ApiError(E_PHONE, "未绑定手机");
        s.useSms(r.user.phone, r.str("sms_code"), "passwd");
        r.user.phonePasswd = r.str("passwd");
        return r.user.toJson();
    }

    /** Account password by SMS: phone_type 1 = bound phone, 2 = secure phone. */
    private Object resetPwdByTel(Req r) {
        String phone = r.integer("phone_type") == 1 ? r.user.phone : r.user.spPhone;
        if (phone == null) throw new ApiError(E_PHONE, "未绑定该类手机");
        s.useSms(phone, r.str("sms_code"), "passwd", "code");
        r.user.passwd = r.str("passwd");
        return r.user.toJson();
    }

    private Object securePhone(Req r) {
        if (r.user.spPhone != null) throw new ApiError(E_STATE, "已绑定密保手机");
        String phone = phone(r, "phone");
        s.useSms(phone, r.str("sms_code"), "bind");
        r.user.spPhone = phone;
        return r.user.toJson();
    }

    /** Moves the bound (or secure) phone: old_code "unbind" on the old one, a "bind" code on the new. */
    private Object changePhone(Req r, boolean secure) {
        String old = secure ? r.user.spPhone : r.user.phone, phone = phone(r, "phone");
        String oldCode = r.str("old_code"), newCode = r.str(secure ? "new_code" : "code");
        if (old == null) throw new ApiError(E_PHONE, "未绑定该手机");
        if (!secure && s.byPhone(phone) != null) throw new ApiError(E_PHONE, "该手机号已绑定其他账号");
        s.checkSms(old, oldCode, "unbind");
        s.useSms(phone, newCode, "bind");
        s.useSms(old, oldCode, "unbind");
        if (secure) r.user.spPhone = phone;
        else r.user.phone = phone;
        return r.user.toJson();
    }

    private Object bindTel(Req r) {
        if (r.user.phone != null) throw new ApiError(E_STATE, "已绑定手机");
        String phone = phone(r, "phone");
        if (s.byPhone(phone) != null) throw new ApiError(E_PHONE, "该手机号已绑定其他账号");
        s.useSms(phone, r.str("code"), "bind");
        r.user.phone = phone;
        return r.user.toJson();
    }

    private Object visitorBind(Req r) {
        if (!r.user.visitor) throw new ApiError(E_STATE, "不是游客账号");
        String name = freeName(r), passwd = r.str("passwd");
        r.user.account = name;
        r.user.passwd = passwd;
        r.user.visitor = false;
        return r.user.toJson();
    }

    private Object phoneBindAccount(Req r) {
        if (r.user.account != null) throw new ApiError(E_STATE, "已绑定账号");
        String name = freeName(r), passwd = r.str("passwd");
        r.user.account = name;
        r.user.passwd = passwd;
        return r.user.toJson();
    }

    // ---------------- checks ----------------

    private static String phone(Req r, String key) {
        String phone = r.str(key);
        if (!phone.matches("1[3-9]\\d{9}")) throw new ApiError(E_PARAM, "手机号格式错误");
        return phone;
    }

    /** Accounts whose bound or secure phone is this one. */
    private List<Account> owners(String phone) {
        List<Account> l = new ArrayList<>();
        for (Account a : s.accounts) if (phone.equals(a.phone) || phone.equals(a.spPhone)) l.add(a);
        return l;
    }

    /** The "account" parameter: 6-20 letters, digits, _ @ . and not only digits; unused (else 1011). */
    private String freeName(Req r) {
        String name = r.str("account");
        if (!name.matches("[A-Za-z0-9_@.]{6,20}") || name.matches("\\d+")) {
            throw new ApiError(E_PARAM, "账号需为6-20位字母、数字或_@.，且不能全为数字");
        }
        if (s.byName(name) != null) throw new ApiError(E_NAME_TAKEN, "账号已存在");
        return name;
    }

    /** Mainland ID number: 18 chars, check digit, real birth date, at least 18 years old. */
    static String checkIdCard(String id) {
        id = id.trim().toUpperCase();
        if (!id.matches("[1-8]\\d{16}[0-9X]")) throw new ApiError(E_IDCARD, "身份证号格式错误");
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) throw new ApiError(E_IDCARD, "身份证号校验失败");
        LocalDate birth;
        try {
            birth = LocalDate.parse(id.substring(6, 14), BIRTH);
        } catch (DateTimeParseException e) {
            throw new ApiError(E_IDCARD, "身份证出生日期无效");
        }
        if (birth.isAfter(LocalDate.now()) || birth.getYear() < 1900) throw new ApiError(E_IDCARD, "身份证出生日期无效");
        if (Period.between(birth, LocalDate.now()).getYears() < 18) throw new ApiError(E_MINOR, "未满18周岁，无法完成认证");
        return id;
    }

    /** A real name in Chinese characters (· allowed), 2-15 long. */
    static String checkCardName(String name) {
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) throw new ApiError(E_PARAM, "姓名格式错误");
        return name;
    }

    private static void setIdentity(Account a, String cardName, String cardId) {
        a.cardName = cardName;
        a.cardNum = cardId;
        a.identify = 1;
    }
}
