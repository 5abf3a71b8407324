// Stand-in for the app's real backend (server side, not part of the app): the account area
// (third-party sign-in and phone binding, my account, profile, feedback, messages, platform
// balance history, pay password, home page data, recharge orders and their WeChat notify).
package qzmy.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class AccountRoutes {
    private static final SecureRandom RND = new SecureRandom();

    public static void register(final Backend b) {
        // LoginActivity (QQ / WeChat): {openid, name, head, type}. 201 = no phone bound yet (data
        // {user_id, user_token} for MobilActivity), 200 = logged in (data {user_id, user_token}).
        b.route("/Qizhuang/Oauth/index", new Route() {
            public Object handle(Req q) {
                String openid = q.s("openid");
                if (openid.length() == 0) {
                    throw new ApiError(10007, "授权失败");
                }
                JSONObject link = null;
                for (JSONObject o : q.state.where("oauth", "openid", openid)) {
                    if (State.same(o.get("type"), q.s("type"))) {
                        link = o;
                    }
                }
                JSONObject u = link == null ? null : q.state.find("users", "id", link.get("user_id"));
                if (u == null) {
                    u = newUser(q.state, "", q.s("name"), q.s("head"));
                    link = new JSONObject(true);
                    link.put("id", q.state.nextId("oauth"));
                    link.put("openid", openid);
                    link.put("type", q.s("type"));
                    link.put("user_id", u.getIntValue("id"));
                    q.state.table("oauth").add(link);
                }
                JSONObject d = login(u);
                if (u.getString("mobile") == null || u.getString("mobile").length() == 0) {
                    JSONObject o = Backend.fail(201, "请绑定手机号");
                    o.put("data", d);
                    return o;
                }
                return Backend.ok("登录成功", d);
            }
        });
        // MobilActivity: {user_id, user_token, mobile, yzm}. A mobile that already has an account
        // takes over the third-party sign-in (the new empty account is dropped).
        b.route("/Qizhuang/Oauth/bind_mobile", new Route() {
            public Object handle(Req q) {
                JSONObject u = q.user();
                String mobile = LoginRoutes.mobile(q);
                LoginRoutes.checkCode(q, mobile);
                if (u.getString("mobile") != null && u.getString("mobile").length() > 0) {
                    throw new ApiError(10008, "该账号已绑定手机号");
                }
                JSONObject owner = q.state.find("users", "mobile", mobile);
                if (owner != null) {
                    for (JSONObject o : q.state.where("oauth", "user_id", u.get("id"))) {
                        o.put("user_id", owner.getIntValue("id"));
                    }
                    q.state.table("users").remove(u);
                    u = owner;
                } else {
                    u.put("mobile", mobile);
                }
                q.state.smsCodes.remove(mobile);
                return Backend.ok("绑定成功", login(u));
            }
        });
        // AdminFragment, BalanceActivity, PersonalDataActivity, and other areas: {user_id, user_token}
        b.route("/Qizhuang/My/my_indx", new Route() {
            public Object handle(Req q) {
                JSONObject u = q.user();
                int uid = u.getIntValue("id");
                JSONObject d = new JSONObject(true);
                d.put("user_id", uid);
                d.put("head_img", imageUrl(q, u.getString("head_img")));
                d.put("user_nicename", str(u.getString("user_nicename")));
                d.put("money", money(u.getString("money")));
                int tiyan = 0;
                int diyong = 0;
                for (JSONObject c : q.state.where("user_cards", "user_id", uid)) {
                    if (State.same(c.get("state"), 1) && State.same(c.get("card_type"), 2)) {
                        tiyan++;
                    } else if (State.same(c.get("state"), 1) && State.same(c.get("card_type"), 3)) {
                        diyong++;
                    }
                }
                d.put("diyong_num", diyong);
                d.put("tiyan_num", tiyan);
                d.put("huiyuan_num", q.state.where("store_users", "user_id", uid).size());
                d.put("mobile", str(u.getString("mobile")));
                d.put("name", str(u.getString("name")));
                d.put("birthday", str(u.getString("birthday")));
                d.put("user_email", str(u.getString("user_email")));
                return Backend.ok(d);
            }
        });
        // PersonalDataActivity: {user_id, user_token, user_nicename, name, birthday, user_email}
        b.route("/Qizhuang/My/edit_profile", new Route() {
            public Object handle(Req q) {
                JSONObject u = q.user();
                String nick = q.s("user_nicename").trim();
                if (nick.length() == 0) {
                    throw new ApiError(10009, "昵称不能为空");
                }
                String birthday = q.s("birthday").trim();
                if (birthday.length() > 0 && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
                    throw new ApiError(10009, "生日格式不正确");
                }
                String email = q.s("user_email").trim();
                if (email.length() > 0 && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    throw new ApiError(10009, "邮箱格式不正确");
                }
                u.put("user_nicename", nick);
                u.put("name", q.s("name").trim());
                u.put("birthday", birthday);
                u.put("user_email", email);
                return Backend.ok("保存成功", null);
            }
        });
        // ComplaintsSuggestionsActivity: {user_id, user_token, content}
        b.route("/Qizhuang/My/feedback", new Route() {
            public Object handle(Req q) {
                JSONObject u = q.user();
                String content = q.s("content").trim();
                if (content.length() == 0) {
                    throw new ApiError(10010, "内容不能为空");
                }
                JSONObject r = new JSONObject(true);
                r.put("id", q.state.nextId("complaints"));
                r.put("user_id", u.getIntValue("id"));
                r.put("content", content);
                r.put("create_time", now());
                q.state.table("complaints").add(r);
                return Backend.ok("提交成功", null);
            }
        });
        // MessageActivity / MessageProjectActivity: {user_id, user_token, act: list|del|delall, notice_id}
        b.route("/Qizhuang/My/my_notice", new Route() {
            public Object handle(Req q) {
                JSONObject u = q.user();
                int uid = u.getIntValue("id");
                String act = q.s("act");
                if (act.equals("list")) {
                    return Backend.ok(newestFirst(q.state.where("messages", "user_id", uid)));
                }
                if (act.equals("del")) {
                    for (Iterator<JSONObject> it = q.state.table("messages").iterator(); it.hasNext(); ) {
                        JSONObject m = it.next();
                        if (State.same(m.get("user_id"), uid) && State.same(m.get("id"), q.i("notice_id"))) {
                            it.remove();
                            return Backend.ok("删除成功", null);
                        }
                    }
                    throw new ApiError(10011, "消息不存在");
                }
                if (act.equals("delall")) {
                    q.state.table("messages").removeAll(q.state.where("messages", "user_id", uid));
                    return Backend.ok("删除成功", null);
                }
                throw new ApiError(10011, "参数错误");
            }
        });
        // BalanceDetailActivity (platform mode): {user_id, user_token, type:"1", stores_id:"", page, size}
        b.route("/Qizhuang/My/my_money_mingxi", new Route() {
            public Object handle(Req q) {
                JSONObject u = q.user();
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (JSONObject r : newestFirst(q.state.where("money_log", "user_id", u.get("id")))) {
                    if (State.same(r.get("type"), q.s("type").length() == 0 ? "1" : q.s("type"))) {
                        rows.add(r);
                    }
                }
                return Backend.ok(page(rows, q.i("page"), q.i("size")));
            }
        });
        // RegisterActivity (pay-password mode): {user_id, user_token, mobile, yzm, pay_pass, repay_pass}
        b.route("/Qizhuang/Index/setpay_pass", new Route() {
            public Object handle(Req q) {
                JSONObject u = q.user();
                String mobile = LoginRoutes.mobile(q);
                if (!mobile.equals(u.getString("mobile"))) {
                    throw new ApiError(10012, "手机号与当前账号不符");
                }
                String pass = q.s("pay_pass");
                if (!pass.matches("\\d{6}")) {
                    throw new ApiError(10006, "交易密码只能为六位数字");
                }
                if (!pass.equals(q.s("repay_pass"))) {
                    throw new ApiError(10006, "两次密码不一致");
                }
                LoginRoutes.checkCode(q, mobile);
                u.put("pay_pass", pass);
                q.state.smsCodes.remove(mobile);
                return Backend.ok("设置交易密码成功", null);
            }
        });
        // IndexFragment: banners (source_data) and articles (praise_data)
        b.route("/Qizhuang/Index/index", new Route() {
            public Object handle(Req q) {
                JSONArray praise = new JSONArray();
                for (JSONObject a : q.state.table("articles")) {
                    JSONObject p = new JSONObject(true);
                    p.put("praise_id", a.getIntValue("praise_id"));
                    p.put("praise_name", a.getString("praise_name"));
                    p.put("praise_img", a.getString("praise_img"));
                    praise.add(p);
                }
                JSONObject d = new JSONObject(true);
                d.put("source_data", q.state.table("banners"));
                d.put("praise_data", praise);
                return Backend.ok(d);
            }
        });
        // IndexFragment: hot search words
        b.route("/Qizhuang/Index/resou", new Route() {
            public Object handle(Req q) {
                return Backend.ok(q.state.table("hot_words"));
            }
        });
        // IndexFragment: the cities that have stores, in store order
        b.route("/Qizhuang/Index/city_list", new Route() {
            public Object handle(Req q) {
                List<String> cities = new ArrayList<String>();
                for (JSONObject s : q.state.table("stores")) {
                    String c = s.getString("city");
                    if (c != null && c.length() > 0 && !cities.contains(c)) {
                        cities.add(c);
                    }
                }
                return Backend.ok(cities);
            }
        });
        // IndexFragment: the app's download links (the link shares use)
        b.route("/Qizhuang/Index/download_url", new Route() {
            public Object handle(Req q) {
                JSONObject d = new JSONObject(true);
                d.put("download_android_url", q.state.config().getString("download_android_url"));
                d.put("download_ios_url", q.state.config().getString("download_ios_url"));
                return Backend.ok(d);
            }
        });
        // RechargeActivity: the two amounts, the description and how many more recharges are allowed
        b.route("/Qizhuang/Recharge/cz_serve_info", new Route() {
            public Object handle(Req q) {
                JSONObject u = q.user();
                JSONObject c = q.state.config();
                JSONObject d = new JSONObject(true);
                d.put("cz_amount1", c.getString("cz_amount1"));
                d.put("cz_amount2", c.getString("cz_amount2"));
                d.put("cz_server", c.getString("cz_server"));
                d.put("recharge_count", rechargeCount(q.state, u));
                return Backend.ok(d);
            }
        });
        // ChongZhiActivity (platform, stores_id ""), RechargeActivity on open, and the store top-up:
        // {user_id, user_token, is_stores, amount, pay_type, stores_id} -> an unpaid order and the
        // WeChat PayReq fields.
        b.route("/Qizhuang/Recharge/to_recharge", new Route() {
            public Object handle(Req q) {
                JSONObject u = q.user();
                double amount;
                try {
                    amount = Double.parseDouble(q.s("amount").trim());
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                if (amount <= 0) {
                    throw new ApiError(10013, "充值金额不正确");
                }
                int storesId = q.i("stores_id");
                if (storesId == 0) {
                    JSONObject c = q.state.config();
                    if (amount != parse(c.getString("cz_amount1")) && amount != parse(c.getString("cz_amount2"))) {
                        throw new ApiError(10013, "充值金额不正确");
                    }
                    if (rechargeCount(q.state, u) <= 0) {
                        throw new ApiError(10014, "暂不能购买此卡!");
                    }
                } else if (q.state.find("stores", "id", storesId) == null) {
                    throw new ApiError(10015, "门店不存在");
                }
                int id = q.state.nextId("recharges");
                String outTradeNo = "R" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + id;
                JSONObject r = new JSONObject(true);
                r.put("id", id);
                r.put("out_trade_no", outTradeNo);
                r.put("user_id", u.getIntValue("id"));
                r.put("stores_id", storesId);
                r.put("amount", String.format(Locale.US, "%.2f", amount));
                r.put("pay_type", q.s("pay_type"));
                r.put("state", 0);
                r.put("create_time", now());
                q.state.table("recharges").add(r);
                JSONObject d = new JSONObject(true);
                d.put("appid", "YOUR_WECHAT_APP_ID");
                d.put("partnerid", "1900000109");
                d.put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
                d.put("package", "Sign=WXPay");
                d.put("noncestr", Long.toHexString(RND.nextLong()));
                d.put("timestamp", now());
                d.put("sign", UUID.randomUUID().toString().replace("-", "").toUpperCase());
                d.put("out_trade_no", outTradeNo);
                return Backend.ok(d);
            }
        });
    }

    /** A new account (third-party sign-in: no mobile, no password). */
    static JSONObject newUser(State s, String mobile, String nick, String head) {
        JSONObject u = new JSONObject(true);
        u.put("id", s.nextId("users"));
        u.put("mobile", mobile);
        u.put("user_pass", "");
        u.put("pay_pass", "");
        u.put("user_nicename", nick);
        u.put("name", "");
        u.put("head_img", head);
        u.put("sex", 0);
        u.put("birthday", "");
        u.put("user_email", "");
        u.put("money", "0.00");
        u.put("recharge_count", s.config().getIntValue("recharge_count"));
        u.put("token", "");
        u.put("create_time", now());
        s.table("users").add(u);
        return u;
    }

    /** Issues a fresh token: data {user_id, user_token}. */
    static JSONObject login(JSONObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        u.put("token", token);
        JSONObject d = new JSONObject(true);
        d.put("user_id", u.getIntValue("id"));
        d.put("user_token", token);
        return d;
    }

    static int rechargeCount(State s, JSONObject u) {
        return u.containsKey("recharge_count") ? u.getIntValue("recharge_count") : s.config().getIntValue("recharge_count");
    }

    /** A stored image path as a full URL (head_img is shown as a full URL by the app); "" stays "". */
    static String imageUrl(Req q, String path) {
        if (path == null || path.length() == 0 || path.startsWith("http")) {
            return str(path);
        }
        return q.base + "/data/upload/" + path;
    }

    static String money(String m) {
        return String.format(Locale.US, "%.2f", parse(m));
    }

    static double parse(String s) {
        try {
            return Double.parseDouble(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String str(String s) {
        return s == null ? "" : s;
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** Rows sorted by create_time, newest first (a new list). */
    static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<JSONObject>(rows);
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("create_time"), a.getLongValue("create_time"));
            }
        });
        return out;
    }

    /** Page (1-based) of size rows; page < 1 is 1, size < 1 is 10. */
    static List<JSONObject> page(List<JSONObject> rows, int page, int size) {
        if (page < 1) {
            page = 1;
        }
        if (size < 1) {
            size = 10;
        }
        int from = Math.min((page - 1) * size, rows.size());
        return new ArrayList<JSONObject>(rows.subList(from, Math.min(from + size, rows.size())));
    }
}
