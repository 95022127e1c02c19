/*
 * Stand-in for the app's backend, user part (not a real service): accounts, SMS-code checks,
 * password and profile changes, VIP payment (orders stay unpaid until test code marks them paid)
 * and the agreement/help pages.
 */
package stubserver;

import static stubserver.StubServer.BASE;
import static stubserver.StubServer.html;
import static stubserver.StubServer.json;
import static stubserver.StubServer.map;

import stubserver.StubServer.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

/**
 * Answers user and payment requests chosen by path in route, which gives null for any path it does
 * not handle. Accounts and tokens live in the shared StubServer maps and are changed under s.lock.
 * A login sets a random token for the user, and later calls find that user through userOf. A call
 * without a known user gets code 401, and a failed check gets 201. Orders are numbered from the
 * current time plus the sequence that also numbers users. They stay unpaid until markPaid runs,
 * which extends the owner's VIP end time by the plan's days, counting from the later of now and
 * the current end time.
 */
final class UserArea {
    /** {id, name, money in cents, days}. */
    private static final Object[][] SPECS = {
            {1, "月度会员", 2800, 30}, {2, "年度会员", 9800, 365}, {3, "永久会员", 19800, 36500}};
    /** {configId, configName, payType, payScene}; the app shows payType 1 and 2. */
    private static final Object[][] PAY_TYPES = {{1, "微信支付", 1, 1}, {2, "支付宝支付", 2, 1}};
    private static final Map<String, String> PAGES = new HashMap<>();

    static {
        PAGES.put("agreement", "用户协议");
        PAGES.put("privacy", "隐私政策");
        PAGES.put("vipAgreement", "会员服务协议");
        PAGES.put("help", "如何获取链接");
        PAGES.put("tutorial", "使用教程");
    }

    static final class Order {
        String orderNo, userCode, configName;
        Object[] spec;
        boolean paid;
    }

    private final StubServer s;
    final Map<String, Order> orders = new HashMap<>();
    volatile String lastOrderNo;

    UserArea(StubServer s) {
        this.s = s;
    }

    MockResponse route(StubServer.Req r) {
        switch (r.path) {
            case "/user/getUserData": return userData(r);
            case "/user/userPhoneLogin": return passwordLogin(r);
            case "/user/msgLogin": return smsLogin(r);
            case "/user/quickLogin":
                return json(map("code", "203", "message", "本机号码一键登录在此不可用，请用短信或密码登录"));
            case "/user/register": return register(r);
            case "/user/resetPwd": return resetPassword(r);
            case "/user/updatePwd": return updatePassword(r);
            case "/user/removeAccount": return removeAccount(r);
            case "/user/updateUserData": return updateUser(r);
            case "/pay/getPaySpecs": return specs(r);
            case "/pay/getPayTypeList": return payTypes(r);
            case "/pay/unifiedOrder":
            case "/xp/xpPlaceOrder": return placeOrder(r);
            case "/pay/queryOrder": return queryOrder(r);
            default: break;
        }
        if (r.path.startsWith("/pay/page/")) {
            return payPage(r.path.substring("/pay/page/".length()));
        }
        if (r.path.startsWith("/page/") && PAGES.containsKey(r.path.substring(6))) {
            String title = PAGES.get(r.path.substring(6));
            return html(title, "<p>这是“" + title + "”页面（后台替身提供的示例页）。</p>");
        }
        return null;
    }

    User createUser(String phone, String password) {
        synchronized (s.lock) {
            User u = new User();
            u.phone = phone;
            u.password = password;
            u.userCode = String.valueOf(++s.sequence);
            u.avatarUrl = BASE + "/file/avatar/" + u.userCode + ".png";
            s.usersByPhone.put(phone, u);
            return u;
        }
    }

    /** Gives the user a fresh token. */
    void login(User u) {
        synchronized (s.lock) {
            u.token = UUID.randomUUID().toString().replace("-", "");
            s.usersByToken.put(u.token, u);
        }
    }

    private static MockResponse loggedIn(User u, String message) {
        return json(map("code", "200", "message", message, "data", map("token", u.token, "userInfo", u.info())));
    }

    private static MockResponse fail(String message) {
        return json(map("code", "201", "message", message));
    }

    private MockResponse userData(StubServer.Req r) {
        User u = s.userOf(r);
        if (u == null) {
            return json(map("code", "401", "message", "登录已失效，请重新登录"));
        }
        synchronized (s.lock) {
            return loggedIn(u, "success");
        }
    }

    private MockResponse passwordLogin(StubServer.Req r) {
        synchronized (s.lock) {
            User u = s.usersByPhone.get(r.str("userPhone"));
            if (u == null || u.password.isEmpty() || !u.password.equals(r.str("passWord"))) {
                return fail("手机号或密码错误");
            }
            login(u);
            return loggedIn(u, "登录成功");
        }
    }

    /** SMS-code login; an unknown phone gets a new account without a password. */
    private MockResponse smsLogin(StubServer.Req r) {
        String phone = r.str("userPhone");
        if (!s.checkSms(phone, r.str("smsLsh"), r.str("smsCode"))) {
            return fail("验证码错误");
        }
        synchronized (s.lock) {
            User u = s.usersByPhone.get(phone);
            if (u == null) {
                u = createUser(phone, "");
            }
            login(u);
            return loggedIn(u, "登录成功");
        }
    }

    private MockResponse register(StubServer.Req r) {
        String phone = r.str("userPhone");
        if (!phone.matches("1[3-9][0-9]{9}")) return fail("手机号格式不正确");
        if (r.str("userPassword").isEmpty()) return fail("请输入密码");
        synchronized (s.lock) {
            if (s.usersByPhone.containsKey(phone)) return fail("该手机号已注册");
        }
        if (!s.checkSms(phone, r.str("smsLsh"), r.str("code"))) return fail("验证码错误");
        synchronized (s.lock) {
            User u = createUser(phone, r.str("userPassword"));
            u.name = r.str("userName");
            if (!r.str("gender").isEmpty()) u.gender = r.str("gender");
            u.birthday = r.str("birthDay");
            return json(map("code", "200", "message", "注册成功", "data", u.info()));
        }
    }

    private MockResponse resetPassword(StubServer.Req r) {
        String phone = r.str("userPhone");
        if (r.str("newPassword").isEmpty()) return fail("请输入新密码");
        synchronized (s.lock) {
            if (!s.usersByPhone.containsKey(phone)) return fail("该手机号未注册");
        }
        if (!s.checkSms(phone, r.str("smsLsh"), r.str("code"))) return fail("验证码错误");
        synchronized (s.lock) {
            s.usersByPhone.get(phone).password = r.str("newPassword");
        }
        return json(map("code", "200", "message", "密码已重置"));
    }

    private MockResponse updatePassword(StubServer.Req r) {
        User u = s.userOf(r);
        if (u == null) return json(map("code", "401", "message", "请先登录"));
        if (r.str("passWord").isEmpty()) return fail("请输入新密码");
        synchronized (s.lock) {
            u.password = r.str("passWord");
        }
        return json(map("code", "200", "message", "密码已修改"));
    }

    private MockResponse removeAccount(StubServer.Req r) {
        User u = s.userOf(r);
        if (u == null) return json(map("code", "401", "message", "请先登录"));
        synchronized (s.lock) {
            if (!u.phone.equals(r.str("userPhone"))) return fail("手机号与当前账号不一致");
            s.usersByPhone.remove(u.phone);
            s.usersByToken.values().removeIf(x -> x == u);
        }
        return json(map("code", "200", "message", "账号已注销"));
    }

    /** Empty values leave the stored ones as they are. */
    private MockResponse updateUser(StubServer.Req r) {
        User u = s.userOf(r);
        if (u == null) return json(map("code", "401", "message", "请先登录"));
        synchronized (s.lock) {
            if (!r.str("userName").isEmpty()) u.name = r.str("userName");
            if (!r.str("gender").isEmpty()) u.gender = r.str("gender");
            if (!r.str("birthDay").isEmpty()) u.birthday = r.str("birthDay");
            if (!r.str("userUrl").isEmpty()) u.avatarUrl = r.str("userUrl");
            return json(map("code", "200", "message", "修改成功", "data", u.info()));
        }
    }

    private MockResponse specs(StubServer.Req r) {
        if (s.userOf(r) == null) return json(map("code", "401", "message", "请先登录"));
        List<Object> data = new ArrayList<>();
        for (Object[] spec : SPECS) {
            data.add(map("id", spec[0], "specsName", spec[1], "specsMoney", spec[2], "createTime",
                    "2024-01-01 00:00:00", "isEnable", 1, "apkNo", "official", "specsDay", spec[3]));
        }
        return json(map("code", "200", "message", "success", "data", data));
    }

    private MockResponse payTypes(StubServer.Req r) {
        if (s.userOf(r) == null) return json(map("code", "401", "message", "请先登录"));
        List<Object> data = new ArrayList<>();
        for (Object[] t : PAY_TYPES) {
            data.add(map("configId", t[0], "configName", t[1], "payType", t[2], "payScene", t[3]));
        }
        return json(map("code", "200", "message", "success", "data", data));
    }

    private MockResponse placeOrder(StubServer.Req r) {
        User u = s.userOf(r);
        if (u == null) return json(map("code", "401", "message", "请先登录"));
        Object[] spec = find(SPECS, r.str("specsId"));
        Object[] type = find(PAY_TYPES, r.str("configId"));
        if (spec == null) return fail("会员套餐不存在");
        if (type == null) return fail("该支付方式不可用");
        Order o = new Order();
        synchronized (s.lock) {
            o.orderNo = "AW" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + (++s.sequence);
            o.userCode = u.userCode;
            o.spec = spec;
            o.configName = (String) type[1];
            orders.put(o.orderNo, o);
        }
        lastOrderNo = o.orderNo;
        String page = "https://app2025.vendor.example:8099/pay/page/" + o.orderNo;
        // payType 1 opens the page URL; payType 2 gets an HTML form that the web view loads.
        String sign = (Integer) type[2] == 1 ? page : "<form name=\"pay\" method=\"get\" action=\"" + page
                + "\"></form><script>document.forms['pay'].submit();</script>";
        return json(map("code", "200", "message", "下单成功", "data", map("orderLsh", o.orderNo,
                "out_trade_no", o.orderNo, "ordersign", sign, "totalFee", spec[2])));
    }

    private MockResponse queryOrder(StubServer.Req r) {
        User u = s.userOf(r);
        if (u == null) return json(map("code", "401", "message", "请先登录"));
        synchronized (s.lock) {
            Order o = orders.get(r.str("outTradeNo"));
            if (o == null || !o.userCode.equals(u.userCode)) return fail("订单不存在");
            return json(map("code", "200", "message", "success", "data", map("outTradeNo", o.orderNo,
                    "payState", o.paid ? "2" : "1", "specsName", o.spec[1], "totalFee", o.spec[2])));
        }
    }

    private MockResponse payPage(String orderNo) {
        Order o;
        synchronized (s.lock) {
            o = orders.get(orderNo);
        }
        if (o == null) return html("订单不存在", "<p>" + orderNo + "</p>");
        return html("会员支付", String.format(Locale.ROOT, "<p>订单号：%s</p><p>%s：%.2f元</p><p>支付方式：%s</p>"
                + "<p>这里是支付页的替身，不能付款；订单状态：%s。</p>", o.orderNo, o.spec[1],
                (Integer) o.spec[2] / 100.0, o.configName, o.paid ? "已支付" : "未支付"));
    }

    boolean markPaid(String orderNo) {
        synchronized (s.lock) {
            Order o = orders.get(orderNo);
            if (o == null) return false;
            o.paid = true;
            for (User u : s.usersByPhone.values()) {
                if (u.userCode.equals(o.userCode)) {
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
                    long from = System.currentTimeMillis();
                    try {
                        from = Math.max(from, f.parse(u.vipTime).getTime());
                    } catch (Exception ignored) {
                        // no VIP time yet
                    }
                    int days = (Integer) o.spec[3];
                    u.vipState = "1";
                    u.vipTime = f.format(new Date(from + days * 86400000L));
                    u.vipDay = String.valueOf(days);
                }
            }
            return true;
        }
    }

    private static Object[] find(Object[][] rows, String id) {
        return Arrays.stream(rows).filter(row -> String.valueOf(row[0]).equals(id)).findFirst().orElse(null);
    }
}
