/*
 * Seeds the staff users of app.json into the shared Store when constructed, then registers the
 * customer routes, and every handler that reads or changes the Store does so inside
 * synchronized(store). passwordOk compares passwords by plain equality and rejects a user whose
 * stored password is null or empty, which is how platform-login users, created with a null
 * password, are kept out of password login. Sign-in compares the Beijing day of latestSignIn with
 * today before adding signInPoints through store.addPoints. A lottery draw first deducts the cost,
 * then walks the bonuses subtracting weights from a hash of user id, draw count and current second
 * scaled by the total weight: with weights 1 and 3 and a hash of 0.5, pick is 2, then 1, then -2,
 * so the second prize wins. Each draw is prepended to u.draws, which total() sums. Recharge,
 * subscription, orders and subscription lists answer with fixed errors or empty lists.
 */
package com.fensarel.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server: customers (net/api/UserService, FeedbackService, PointService, ProductService,
 * OrderService). Users register and log in with the password exactly as the app sends it (the app hashes it first);
 * app.json holds the staff account, the sign-in reward, the lottery's cost and prizes and the product catalogue.
 * Sign-in is once per Beijing day; a lottery draw costs points and its prize is recorded. Recharge and product
 * subscription are payments: no payment is taken here, so they answer unpaid and nothing is credited.
 */
public class CustomerApi {
    private final Data data;
    private final Store store;

    public CustomerApi(Server server, Data data) {
        this.data = data;
        this.store = data.store;
        for (JsonElement e : Data.arr(data.app, "staff")) {
            JsonObject s = e.getAsJsonObject();
            Store.User u = store.newUser();
            u.username = s.get("username").getAsString();
            u.password = s.get("password").getAsString();
            u.nickname = s.get("nickname").getAsString();
            u.email = s.get("email").getAsString();
            u.roleInfo = s.get("roleInfo").getAsInt();
        }
        server.route("POST", "customer/register", this::register);
        server.route("POST", "customer/accountPasswordLogin", r -> {
            synchronized (store) {
                Store.User u = store.byUsername(r.str("username"));
                if (u == null || !passwordOk(u, r.str("password"))) return Json.restError("-1", "用户名或密码错误");
                return Json.rest(customer(u));
            }
        });
        server.route("POST", "customer/authCodeLogin", r -> Json.restError("-1", "短信验证码登录未开通，请使用账号密码登录"));
        server.route("POST", "customer/platformLogin", this::platformLogin);
        server.route("POST", "customer/platformBind", this::platformBind);
        server.route("POST", "customer/accountCancel", r -> {
            synchronized (store) {
                Store.User u = store.byUsername(r.str("username"));
                if (u == null || !passwordOk(u, r.str("password"))) return Json.restError("-1", "用户名或密码错误");
                store.users.remove(u.id);
                return Json.rest("账号已注销");
            }
        });
        server.route("POST", "customer/changePassword", r -> {
            synchronized (store) {
                Store.User u = store.byUsername(r.str("username"));
                if (u == null || !passwordOk(u, r.str("password"))) return Json.restError("-1", "原密码错误");
                if (!r.has("newPassword")) return Json.restError("-1", "新密码不能为空");
                u.password = r.str("newPassword");
                return Json.rest(customer(u));
            }
        });
        server.route("POST", "customer/forgetPasswordMail", r -> {
            synchronized (store) {
                for (Store.User u : store.users.values()) {
                    if (r.str("email").equalsIgnoreCase(u.email)) {
                        store.feedback.add(Json.obj("type", "resetMail", "to", u.email, "user", u.id, "time", System.currentTimeMillis()));
                        return Json.obj("success", true, "resultCode", "0", "resultMsg", "重置密码邮件已发往" + u.email);
                    }
                }
            }
            return Json.obj("success", false, "resultCode", "-1", "resultMsg", "该邮箱未注册");
        });
        server.route("POST", "customer/uploadAvatar", r -> {
            JsonObject b = r.json();
            synchronized (store) {
                Store.User u = b.has("username") ? store.byUsername(b.get("username").getAsString()) : b.has("id") ? store.user(b.get("id").getAsInt()) : null;
                if (u == null) return Json.restError("-1", "用户不存在");
                if (b.has("avatar") && !b.get("avatar").isJsonNull()) u.avatar = b.get("avatar").getAsString();
                if (b.has("nickname") && !b.get("nickname").isJsonNull()) u.nickname = b.get("nickname").getAsString();
                if (b.has("sex") && !b.get("sex").isJsonNull()) u.sex = b.get("sex").getAsString();
                return Json.rest(customer(u));
            }
        });
        server.route("POST", "customer/feedback/doFeedback", r -> {
            if (!r.has("content")) return Json.restError("-1", "反馈内容不能为空");
            synchronized (store) {
                store.feedback.add(Json.obj("idcustomer", r.integer("idcustomer", 0), "type", r.str("type"), "content", r.str("content"),
                        "time", System.currentTimeMillis()));
                return Json.rest(store.feedback.size());
            }
        });
        server.route("GET", "customer/point/{idcustomer}/list", r -> {
            synchronized (store) {
                Store.User u = store.user(Integer.parseInt(r.path("idcustomer")));
                return Json.page(u == null ? new ArrayList<>() : new ArrayList<>(u.flows), r.integer("page", 0), r.integer("size", 10));
            }
        });
        server.route("POST", "customer/point/{idcustomer}/recharge", r -> Json.restError("-1", "未支付：充值须完成支付，本服务不受理支付，积分未到账"));
        server.route("GET", "customer/point/isSignIn", r -> signIn(r.integer("id", -1), false));
        server.route("PUT", "customer/point/signIn", r -> signIn(r.json().has("id") ? r.json().get("id").getAsInt() : -1, true));
        server.route("POST", "customer/bonus/lottery", r -> lottery(r, false));
        server.route("POST", "customer/bonus/lucky", r -> lottery(r, true));
        server.route("POST", "customer/bonus/deposit", this::winnings);
        server.route("POST", "customer/product/{idproduct}/subcribe", r -> Json.restError("-1", "未支付：订阅须完成支付，本服务不受理支付，订阅未生效"));
        server.route("GET", "customer/customerProduct/{idcustomer}/listAll", r -> products(Integer.parseInt(r.path("idcustomer"))));
        server.route("GET", "customer/customerProduct/{idcustomer}/listSubscribe", r -> new ArrayList<>());
        server.route("GET", "customer/customerProduct/{idcustomer}/listSubscribeHistory", r -> new ArrayList<>());
        server.route("GET", "customer/{idcustomer}/orders", r -> Json.page(new ArrayList<>(), r.integer("page", 0), r.integer("size", 10)));
    }

    /** A user who signed up by a platform has no password and cannot log in with one. */
    private static boolean passwordOk(Store.User u, String password) {
        return u.password != null && !u.password.isEmpty() && u.password.equals(password);
    }

    /** bean/Customer (the password as stored, i.e. as the app sent it: ChangePasswordActivity asks for the old one if set). */
    static Map<String, Object> customer(Store.User u) {
        return Json.obj("id", u.id, "username", u.username, "password", u.password, "nickname", u.nickname, "sex", u.sex, "mobile", u.mobile,
                "email", u.email, "qq", u.qq, "weibo", u.weibo, "weixin", u.weixin, "avatar", u.avatar, "roleInfo", u.roleInfo,
                "originData", u.originData);
    }

    private Object register(Req r) {
        String name = r.str("username");
        if (name.isEmpty() || !r.has("password")) return Json.restError("-1", "用户名和密码不能为空");
        synchronized (store) {
            if (store.byUsername(name) != null) return Json.restError("-1", "用户名已存在");
            if (r.has("email") && store.byUsername(r.str("email")) != null) return Json.restError("-1", "邮箱已被注册");
            Store.User u = store.newUser();
            u.username = name;
            u.nickname = name;
            u.email = r.str("email");
            u.password = r.str("password");
            if (name.matches("1\\d{10}")) u.mobile = name;
            return Json.rest(customer(u));
        }
    }

    /** Logs in by a platform id (qq, weibo or weixin of the body); a new platform id makes a new user. */
    private Object platformLogin(Req r) {
        JsonObject b = r.json();
        synchronized (store) {
            for (String key : new String[]{"qq", "weibo", "weixin"}) {
                if (!b.has(key) || b.get(key).isJsonNull() || b.get(key).getAsString().isEmpty()) continue;
                String id = b.get(key).getAsString();
                for (Store.User u : store.users.values()) {
                    if (id.equals(key.equals("qq") ? u.qq : key.equals("weibo") ? u.weibo : u.weixin)) return Json.rest(customer(u));
                }
                Store.User u = store.newUser();
                u.username = key + "_" + id;
                u.password = null;
                u.nickname = b.has("nickname") && !b.get("nickname").isJsonNull() ? b.get("nickname").getAsString() : u.username;
                if (b.has("avatar") && !b.get("avatar").isJsonNull()) u.avatar = b.get("avatar").getAsString();
                if (b.has("originData") && !b.get("originData").isJsonNull()) u.originData = b.get("originData").getAsString();
                if (key.equals("qq")) u.qq = id;
                else if (key.equals("weibo")) u.weibo = id;
                else u.weixin = id;
                return Json.rest(customer(u));
            }
        }
        return Json.restError("-1", "缺少第三方账号");
    }

    /** Binds the platform ids of the body to the user of its id. */
    private Object platformBind(Req r) {
        JsonObject b = r.json();
        synchronized (store) {
            Store.User u = b.has("id") ? store.user(b.get("id").getAsInt()) : null;
            if (u == null) return Json.restError("-1", "用户不存在");
            if (b.has("qq") && !b.get("qq").isJsonNull()) u.qq = b.get("qq").getAsString();
            if (b.has("weibo") && !b.get("weibo").isJsonNull()) u.weibo = b.get("weibo").getAsString();
            if (b.has("weixin") && !b.get("weixin").isJsonNull()) u.weixin = b.get("weixin").getAsString();
            return Json.rest(customer(u));
        }
    }

    /** bean/customer/SignIn: success = not yet signed in today (asking) / signed in now (signing). */
    private Object signIn(int id, boolean sign) {
        synchronized (store) {
            Store.User u = store.user(id);
            if (u == null) return Json.obj("success", false, "resultCode", "-1", "resultMsg", "用户不存在", "resultData", null);
            long now = System.currentTimeMillis();
            boolean today = u.latestSignIn != null && Json.dayOf(u.latestSignIn) == Json.dayOf(now);
            boolean ok = !today;
            if (sign && ok) {
                u.latestSignIn = now;
                store.addPoints(u, "签到", data.app.get("signInPoints").getAsDouble(), now);
            }
            return Json.obj("success", ok, "resultCode", ok ? "0" : "-1", "resultMsg", ok ? (sign ? "签到成功" : "今日未签到") : "今日已签到",
                    "resultData", Json.obj("customer", Json.obj("id", u.id, "points", u.points), "latestSignIn", u.latestSignIn));
        }
    }

    /** Prizes, cost and balance (initLottery), or one draw: cost taken, prize chosen by weight and recorded (lucky). */
    private Object lottery(Req r, boolean draw) {
        JsonObject cfg = data.app.getAsJsonObject("lottery");
        int cost = cfg.get("cost").getAsInt();
        List<Object> bonuses = new ArrayList<>();
        double totalWeight = 0;
        for (JsonElement e : cfg.getAsJsonArray("bonuses")) {
            JsonObject b = e.getAsJsonObject();
            bonuses.add(Json.obj("id", b.get("id").getAsInt(), "money", b.get("money").getAsDouble()));
            totalWeight += b.get("weight").getAsDouble();
        }
        JsonObject body = r.json();
        synchronized (store) {
            Store.User u = body.has("id") ? store.user(body.get("id").getAsInt()) : null;
            if (u == null) return Json.obj("success", false, "resultCode", "-1", "resultMsg", "用户不存在", "resultData", null);
            if (!draw) {
                return Json.obj("success", true, "resultCode", "0", "resultMsg", "", "resultData", Json.obj("bonusIntegral", cost,
                        "customerId", u.id, "customerPoints", (int) u.points, "lottery", u.points >= cost, "bonuses", bonuses));
            }
            if (u.points < cost) {
                return Json.obj("success", false, "resultCode", "-9", "resultMsg", "积分不足", "resultData", Json.obj("bonusIntegral", cost,
                        "customerId", u.id, "customerPoints", u.points, "lottery", false, "lucky", 0.0, "totalBonus", total(u), "bonuses", bonuses));
            }
            long now = System.currentTimeMillis();
            store.addPoints(u, "积分抽奖", -cost, now);
            double pick = Atmos.hash("lucky", u.id, u.draws.size(), now / 1000) * totalWeight;
            double lucky = 0;
            for (JsonElement e : cfg.getAsJsonArray("bonuses")) {
                JsonObject b = e.getAsJsonObject();
                pick -= b.get("weight").getAsDouble();
                if (pick < 0) {
                    lucky = b.get("money").getAsDouble();
                    break;
                }
            }
            u.draws.add(0, Json.obj("bonus", lucky, "bonusTime", now));
            return Json.obj("success", true, "resultCode", "0", "resultMsg", "", "resultData", Json.obj("bonusIntegral", cost,
                    "customerId", u.id, "customerPoints", u.points, "lottery", u.points >= cost, "lucky", lucky, "totalBonus", total(u),
                    "bonuses", bonuses));
        }
    }

    private static double total(Store.User u) {
        double sum = 0;
        for (Map<String, Object> d : u.draws) sum += (Double) d.get("bonus");
        return Atmos.round1(sum * 10) / 10.0;
    }

    /** bean/customer/WithdrawEntity: the user's prizes won (no money is paid out here). */
    private Object winnings(Req r) {
        JsonObject body = r.json();
        synchronized (store) {
            Store.User u = body.has("id") ? store.user(body.get("id").getAsInt()) : null;
            if (u == null) return Json.obj("success", false, "resultCode", "-1", "resultMsg", "用户不存在", "resultData", null);
            return Json.obj("success", true, "resultCode", "0", "resultMsg", "", "resultData", Json.obj(
                    "customer", Json.obj("id", u.id, "nickname", u.nickname, "avatar", u.avatar),
                    "sumBonus", total(u), "bonusRecords", new ArrayList<>(u.draws)));
        }
    }

    /** bean/CustomerProductModel: the catalogue of app.json as this customer sees it (nothing is paid for: only free ones carry his id). */
    private Object products(int customer) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : Data.arr(data.app, "products")) {
            JsonObject p = e.getAsJsonObject();
            out.add(Json.obj("id", p.get("id").getAsInt(), "name", p.get("name").getAsString(), "describe", p.get("describe").getAsString(),
                    "icon", null, "price", p.get("price").getAsDouble(), "state", p.get("state").getAsInt(),
                    "idcustomer", p.get("state").getAsInt() == 2 ? customer : null));
        }
        return out;
    }
}
