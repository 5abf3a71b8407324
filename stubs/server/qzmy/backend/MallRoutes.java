// Stand-in for the app's real backend (server side, not part of the app): the Enjoy controller of the
// mall area (beauty tips, goods, group deals, placing and paying orders, the lucky-wheel and red-packet pages).
package qzmy.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Tables: articles, goods (goods_type 1 sale, 2 group deal; stock_num, sale_num), tuans (open groups:
 * state 0 not yet paid by its opener, 1 in progress, 2 complete, 3 failed; tuan_order = the paid members),
 * orders (goods orders: state 1 unpaid, 2 paid; buy_type "1" group, "2" group goods alone, "3" sale goods),
 * card_orders (store service/card/voucher purchases: state 1 unpaid, 2 paid), users.money, money_log, draws.
 */
public class MallRoutes {

    public static void register(final Backend b) {
        long now = now();
        // The seed's open groups start when the server does, keeping their length.
        for (JSONObject t : b.state.table("tuans")) {
            if (t.getIntValue("state") == 1) {
                long len = t.getLongValue("out_time") - t.getLongValue("create_time");
                t.put("create_time", String.valueOf(now));
                t.put("out_time", String.valueOf(now + (len > 0 ? len : 86400)));
            }
        }

        // HairdressingFragment {page, size}: data = list of articles, newest first.
        b.route("/Qizhuang/Enjoy/wisdom", new Route() {
            public Object handle(Req q) {
                q.user();
                List<JSONObject> all = new ArrayList<JSONObject>(q.state.table("articles"));
                Collections.reverse(all);
                JSONArray out = new JSONArray();
                for (JSONObject a : page(all, q)) {
                    JSONObject o = new JSONObject(true);
                    for (String k : new String[]{"praise_id", "praise_name", "source", "look_num", "praise_img",
                            "create_time", "content_type", "link_url"}) {
                        o.put(k, a.get(k));
                    }
                    out.add(o);
                }
                return Backend.ok(out);
            }
        });
        // ParticularsActivity {praise_id}: one article; each read counts.
        b.route("/Qizhuang/Enjoy/wisdom_d", new Route() {
            public Object handle(Req q) {
                q.user();
                JSONObject a = q.state.find("articles", "praise_id", q.i("praise_id"));
                if (a == null) {
                    throw new ApiError(10040, "文章不存在");
                }
                a.put("look_num", a.getIntValue("look_num") + 1);
                return Backend.ok(a);
            }
        });
        // {goods_type, page, size}: data {goods, draw_url, share_url}.
        b.route("/Qizhuang/Enjoy/goods_list", new Route() {
            public Object handle(Req q) {
                q.user();
                JSONArray goods = new JSONArray();
                for (JSONObject g : page(q.state.where("goods", "goods_type", q.i("goods_type")), q)) {
                    JSONObject o = new JSONObject(true);
                    o.put("goods_id", g.getIntValue("id"));
                    o.put("goods_name", g.getString("goods_name"));
                    o.put("goods_img", g.getString("goods_img"));
                    o.put("stock_num", g.getIntValue("stock_num"));
                    o.put("price", g.getString("price"));
                    o.put("sale_price", g.getString("sale_price"));
                    o.put("tuan_price", g.getString("tuan_price"));
                    goods.add(o);
                }
                JSONObject d = new JSONObject(true);
                d.put("goods", goods);
                d.put("draw_url", q.base + q.state.config().getString("draw_url"));
                d.put("share_url", q.base + q.state.config().getString("share_url"));
                return Backend.ok(d);
            }
        });
        // CommodityDetailsActivity, SpellDealsDetailsActivity {goods_id}: one goods, images as [{img}].
        b.route("/Qizhuang/Enjoy/goods_info", new Route() {
            public Object handle(Req q) {
                q.user();
                return Backend.ok(goodsInfo(goods(q.state, q.i("goods_id"))));
            }
        });
        // TuxedoActivity {goods_id, page, size}: the goods' groups (open ones first).
        b.route("/Qizhuang/Enjoy/tuan_list", new Route() {
            public Object handle(Req q) {
                JSONObject u = q.user();
                JSONObject g = goods(q.state, q.i("goods_id"));
                List<JSONObject> open = new ArrayList<JSONObject>();
                List<JSONObject> closed = new ArrayList<JSONObject>();
                for (JSONObject t : q.state.where("tuans", "goods_id", g.getIntValue("id"))) {
                    settle(q.state, t);
                    if (t.getIntValue("state") == 1) {
                        open.add(t);
                    } else if (t.getIntValue("state") > 1) {
                        closed.add(t);
                    }
                }
                open.addAll(closed);
                JSONArray out = new JSONArray();
                for (JSONObject t : page(open, q)) {
                    JSONObject o = new JSONObject(true);
                    o.put("tuan_no", t.getString("tuan_no"));
                    o.put("goods_id", g.getIntValue("id"));
                    o.put("state", t.getIntValue("state"));
                    o.put("tuan_price", g.getString("tuan_price"));
                    o.put("post_price", g.getString("post_price"));
                    o.put("tuan_rule", g.getString("tuan_rule"));
                    o.put("people_num", t.getIntValue("people_num"));
                    o.put("sale_price", g.getString("sale_price"));
                    o.put("goods_name", g.getString("goods_name"));
                    o.put("goods_img", g.getString("goods_img"));
                    o.put("user_tuan", member(t, u.getIntValue("id")) != null ? 2 : 0);
                    o.put("tuan_order", t.getJSONArray("tuan_order"));
                    out.add(o);
                }
                return Backend.ok(out);
            }
        });
        // SpeltActivity {tuan_no, act}: act "order_no" means tuan_no is one of the group's order numbers.
        b.route("/Qizhuang/Enjoy/tuan_info", new Route() {
            public Object handle(Req q) {
                q.user();
                String no = q.s("tuan_no");
                if ("order_no".equals(q.s("act"))) {
                    JSONObject o = q.state.find("orders", "order_no", no);
                    no = o == null ? "" : o.getString("tuan_no");
                }
                JSONObject t = q.state.find("tuans", "tuan_no", no);
                if (t == null || no.length() == 0) {
                    throw new ApiError(10050, "该团不存在");
                }
                settle(q.state, t);
                JSONObject g = goods(q.state, t.getIntValue("goods_id"));
                JSONObject d = goodsInfo(g);
                d.put("goods_img", g.getString("goods_img"));
                d.put("goods_type", g.getIntValue("goods_type"));
                d.put("tuan_no", t.getString("tuan_no"));
                d.put("tuan_state", t.getIntValue("state"));
                d.put("out_time", t.getString("out_time"));
                d.put("create_time", t.getString("create_time"));
                d.put("update_time", t.getString("create_time"));
                JSONArray members = new JSONArray();
                for (Object m : t.getJSONArray("tuan_order")) {
                    JSONObject o = new JSONObject(true);
                    o.put("tuan_state", t.getIntValue("state"));
                    o.put("user_type", ((JSONObject) m).getIntValue("user_type"));
                    o.put("head_img", ((JSONObject) m).getString("head_img"));
                    members.add(o);
                }
                d.put("tuan_order", members);
                d.put("sy_pepole_num", t.getIntValue("state") == 2 ? 0 : t.getIntValue("people_num") - members.size());
                d.put("sy_time", t.getIntValue("state") <= 1 ? Math.max(0, t.getLongValue("out_time") - now()) : 0);
                return Backend.ok(d);
            }
        });
        // PaymentOrderActivity, a new goods order {type sale|separate|separates, tsa pingtuan|bupingtuan,
        // tuan_no, goods_id, address_id, buy_num, liuyan}: an unpaid order; data {tuan_order: its order_no}.
        b.route("/Qizhuang/Enjoy/add_order", new Route() {
            public Object handle(Req q) {
                JSONObject u = q.user();
                int uid = u.getIntValue("id");
                String type = q.s("type");
                JSONObject g = goods(q.state, q.i("goods_id"));
                int want = "sale".equals(type) ? 1 : 2;
                if (!"sale".equals(type) && !"separate".equals(type) && !"separates".equals(type)
                        || g.getIntValue("goods_type") != want) {
                    throw new ApiError(10061, "订单类型有误");
                }
                JSONObject a = q.state.find("addresses", "address_id", q.i("address_id"));
                if (a == null || a.getIntValue("user_id") != uid) {
                    throw new ApiError(10062, "请选择收货地址");
                }
                int n = "sale".equals(type) ? q.i("buy_num") : 1;
                if (n < 1) {
                    throw new ApiError(10063, "购买数量有误");
                }
                if (g.getIntValue("stock_num") < n) {
                    throw new ApiError(10064, "该商品暂无库存");
                }
                String tuanNo = "";
                if ("separates".equals(type)) {
                    if ("pingtuan".equals(q.s("tsa"))) {
                        JSONObject t = q.state.find("tuans", "tuan_no", q.s("tuan_no"));
                        if (t == null || t.getIntValue("goods_id") != g.getIntValue("id")) {
                            throw new ApiError(10050, "该团不存在");
                        }
                        checkJoin(q.state, t, uid);
                        tuanNo = t.getString("tuan_no");
                    } else {
                        JSONObject t = new JSONObject(true);
                        t.put("id", q.state.nextId("tuans"));
                        tuanNo = number("T", q.state.nextId("tuans"));
                        t.put("tuan_no", tuanNo);
                        t.put("goods_id", g.getIntValue("id"));
                        t.put("user_id", uid);
                        t.put("state", 0);
                        t.put("people_num", g.getIntValue("people_num"));
                        t.put("create_time", String.valueOf(now()));
                        t.put("out_time", String.valueOf(now() + 86400));
                        t.put("tuan_order", new JSONArray());
                        q.state.table("tuans").add(t);
                    }
                }
                BigDecimal unit = money("separates".equals(type) ? g.getString("tuan_price") : g.getString("price"));
                BigDecimal post = money(g.getString("post_price"));
                JSONObject o = new JSONObject(true);
                int id = q.state.nextId("orders");
                o.put("id", id);
                o.put("order_no", number("B", id));
                o.put("tuan_no", tuanNo);
                o.put("user_id", uid);
                o.put("goods_id", g.getIntValue("id"));
                o.put("buy_type", "sale".equals(type) ? "3" : "separate".equals(type) ? "2" : "1");
                o.put("goods_name", g.getString("goods_name"));
                o.put("goods_img", g.getString("goods_img"));
                o.put("good_imgs", g.getJSONArray("goods_lunimg"));
                o.put("buy_num", n);
                o.put("price", unit.toPlainString());
                o.put("post_price", post.toPlainString());
                o.put("pay_price", unit.multiply(new BigDecimal(n)).add(post).setScale(2).toPlainString());
                o.put("state", 1);
                o.put("address_id", a.getIntValue("address_id"));
                o.put("name", a.getString("name"));
                o.put("tell", a.getString("tell"));
                o.put("city", a.getString("city"));
                o.put("address_detail", a.getString("address_detail"));
                o.put("liuyan", q.s("liuyan"));
                o.put("kuaidi", "");
                o.put("kuaidi_no", "");
                o.put("finish_time", "");
                o.put("create_time", String.valueOf(now()));
                q.state.table("orders").add(o);
                JSONObject d = new JSONObject(true);
                d.put("tuan_order", o.getString("order_no"));
                return Backend.ok("下单成功", d);
            }
        });
        // PaymentOrderActivity for OrderActivity {flag, card_id, stores_id, user_card_id, type, project_num}:
        // an unpaid purchase of a service, card or voucher at the amount the stores area prices it.
        b.route("/Qizhuang/Enjoy/card_order", new Route() {
            public Object handle(Req q) {
                JSONObject u = q.user();
                String flag = q.s("flag");
                int userCardId = q.i("user_card_id");
                if (userCardId > 0) {
                    JSONObject v = q.state.find("user_cards", "user_card_id", userCardId);
                    if (v == null || v.getIntValue("user_id") != u.getIntValue("id") || v.getIntValue("state") != 1) {
                        throw new ApiError(10065, "抵用券不可用");
                    }
                }
                String price = StoresRoutes.price(q.state, flag, q.i("card_id"), q.s("type"), userCardId);
                JSONObject o = new JSONObject(true);
                int id = q.state.nextId("card_orders");
                o.put("id", id);
                o.put("order_no", number("C", id));
                o.put("user_id", u.getIntValue("id"));
                o.put("flag", flag);
                o.put("card_id", q.i("card_id"));
                o.put("stores_id", q.i("stores_id"));
                o.put("user_card_id", userCardId);
                o.put("type", q.s("type"));
                o.put("project_num", q.i("project_num"));
                o.put("pay_price", money(price).toPlainString());
                o.put("state", 1);
                o.put("create_time", String.valueOf(now()));
                q.state.table("card_orders").add(o);
                JSONObject d = new JSONObject(true);
                d.put("tuan_order", o.getString("order_no"));
                return Backend.ok("下单成功", d);
            }
        });
        // Pay by balance {order_no, pay_pass}: checks the pay password and the balance.
        b.route("/Qizhuang/Enjoy/balance_pay", new Route() {
            public Object handle(Req q) {
                JSONObject u = q.user();
                JSONObject o = unpaid(q.state, q.s("order_no"), u.getIntValue("id"));
                String pass = u.getString("pay_pass");
                if (pass == null || pass.length() == 0) {
                    throw new ApiError(10071, "请先设置支付密码");
                }
                if (!pass.equals(q.s("pay_pass"))) {
                    throw new ApiError(10072, "支付密码错误");
                }
                BigDecimal amount = money(o.getString("pay_price"));
                BigDecimal balance = money(u.getString("money"));
                if (balance.compareTo(amount) < 0) {
                    throw new ApiError(10073, "余额不足");
                }
                checkPayable(q.state, o, u);
                u.put("money", balance.subtract(amount).setScale(2).toPlainString());
                JSONObject log = new JSONObject(true);
                log.put("id", q.state.nextId("money_log"));
                log.put("user_id", u.getIntValue("id"));
                log.put("type", 1);
                log.put("stores_id", o.containsKey("goods_id") ? 0 : o.getIntValue("stores_id"));
                log.put("project_id", 0);
                log.put("change", "-" + amount.toPlainString());
                log.put("remark", o.containsKey("goods_id") ? "商城购物 " + o.getString("goods_name") : "门店购买");
                log.put("create_time", String.valueOf(now()));
                q.state.table("money_log").add(log);
                paid(q.state, o, u, "balance");
                return Backend.ok("支付成功", null);
            }
        });
        // Pay by WeChat {order_no}: the prepay fields for the SDK; the order stays unpaid until WeChat pays it.
        b.route("/Qizhuang/Enjoy/wx_pay", new Route() {
            public Object handle(Req q) {
                JSONObject u = q.user();
                JSONObject o = unpaid(q.state, q.s("order_no"), u.getIntValue("id"));
                JSONObject d = new JSONObject(true);
                // The appid, partnerid and sign are fixed strings here rather than values for a
                // real merchant. A real WeChat Pay prepay response carries a sign computed from
                // the other fields with the merchant's key, and the WeChat SDK rejects a payment
                // request whose sign does not match, so these fields cannot start an actual
                // payment.
                d.put("appid", "YOUR_WECHAT_APP_ID");
                d.put("partnerid", "1900000109");
                d.put("prepayid", "wx" + o.getString("order_no"));
                d.put("packages", "Sign=WXPay");
                d.put("noncestr", Long.toHexString(System.nanoTime()));
                d.put("timestamp", String.valueOf(now()));
                d.put("sign", "STANDIN");
                d.put("out_trade_no", o.getString("order_no"));
                return Backend.ok(d);
            }
        });
        // The lucky-wheel page (draw_url, GET ?user_id=&token=) and its draw: one prize a day into draws.
        b.route(b.state.config().getString("draw_url"), new Route() {
            public Object handle(Req q) {
                return page("幸运大转盘", "<p>每天可抽奖一次，奖品放入「我的奖品」。</p>"
                        + "<button id=\"go\" onclick=\"fetch('/Qizhuang/Enjoy/draw_go'+location.search)"
                        + ".then(function(r){return r.json()}).then(function(j){document.getElementById('res')"
                        + ".innerText=j.info})\">开始抽奖</button><p id=\"res\"></p>");
            }
        });
        b.route("/Qizhuang/Enjoy/draw_go", new Route() {
            public Object handle(Req q) {
                JSONObject u = q.state.userByToken(q.i("user_id"), q.s("token"));
                if (u == null) {
                    throw new ApiError(90004, "登录已过期,请重新登录");
                }
                String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
                for (JSONObject d : q.state.where("draws", "user_id", u.getIntValue("id"))) {
                    if (today.equals(new SimpleDateFormat("yyyyMMdd").format(new Date(d.getLongValue("draw_time") * 1000)))) {
                        throw new ApiError(10080, "今天已经抽过奖了");
                    }
                }
                List<JSONObject> cards = q.state.table("cards");
                JSONObject c = cards.get((int) (now() % cards.size()));
                JSONObject d = new JSONObject(true);
                int id = q.state.nextId("draws");
                d.put("id", id);
                d.put("draw_id", id);
                d.put("user_id", u.getIntValue("id"));
                d.put("jx_id", c.getIntValue("id"));
                d.put("type", c.getIntValue("card_type") == 2 ? 3 : 2);
                d.put("card_name", c.getString("card_name"));
                d.put("draw_name", c.getString("card_name"));
                d.put("draw_time", String.valueOf(now()));
                d.put("draw_img", c.getString("card_img"));
                d.put("draw_content", c.getString("card_d"));
                d.put("state", 0);
                q.state.table("draws").add(d);
                return Backend.ok("恭喜抽中：" + c.getString("card_name"), null);
            }
        });
        // The red-packet page (share_url): its link "#fx" opens the app's share board.
        b.route(b.state.config().getString("share_url"), new Route() {
            public Object handle(Req q) {
                return page("分享领红包", "<p>邀请好友注册七妆美业，好友完成首单后您可获得红包。</p>"
                        + "<a id=\"fx\" href=\"#\">立即分享</a>");
            }
        });
    }

    private static Backend.Raw page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
        return new Backend.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Refuses paying an order whose goods ran out or whose group can no longer take this buyer. */
    static void checkPayable(State s, JSONObject o, JSONObject u) {
        if (!o.containsKey("goods_id")) {
            return;
        }
        if (goods(s, o.getIntValue("goods_id")).getIntValue("stock_num") < o.getIntValue("buy_num")) {
            throw new ApiError(10064, "该商品暂无库存");
        }
        JSONObject t = s.find("tuans", "tuan_no", o.getString("tuan_no"));
        if (t != null && t.getIntValue("state") != 0) {
            checkJoin(s, t, u.getIntValue("id"));
        }
    }

    /** A paid order: stock and sales, the group (opened by its opener's payment, complete when full), or the store holding. */
    static void paid(State s, JSONObject o, JSONObject u, String payType) {
        o.put("state", 2);
        o.put("pay_type", payType);
        o.put("pay_time", String.valueOf(now()));
        if (!o.containsKey("goods_id")) {
            StoresRoutes.grant(s, u.getIntValue("id"), o.getString("flag"), o.getIntValue("card_id"),
                    o.getIntValue("stores_id"), o.getString("type"), o.getIntValue("project_num"),
                    o.getIntValue("user_card_id"));
            return;
        }
        JSONObject g = goods(s, o.getIntValue("goods_id"));
        g.put("stock_num", g.getIntValue("stock_num") - o.getIntValue("buy_num"));
        g.put("sale_num", g.getIntValue("sale_num") + o.getIntValue("buy_num"));
        JSONObject t = s.find("tuans", "tuan_no", o.getString("tuan_no"));
        if (t == null || o.getString("tuan_no").length() == 0) {
            return;
        }
        JSONObject m = new JSONObject(true);
        m.put("user_id", u.getIntValue("id"));
        m.put("head_img", u.getString("head_img"));
        m.put("user_type", t.getIntValue("state") == 0 ? 1 : 2);
        m.put("order_no", o.getString("order_no"));
        t.getJSONArray("tuan_order").add(m);
        if (t.getIntValue("state") == 0) {
            int hours = g.getIntValue("tuan_hours") > 0 ? g.getIntValue("tuan_hours") : 24;
            t.put("state", 1);
            t.put("create_time", String.valueOf(now()));
            t.put("out_time", String.valueOf(now() + hours * 3600L));
        }
        if (t.getJSONArray("tuan_order").size() >= t.getIntValue("people_num")) {
            t.put("state", 2);
        }
    }

    /** A group deal's open group that this user may still join by paying. */
    private static void checkJoin(State s, JSONObject t, int uid) {
        settle(s, t);
        if (t.getIntValue("state") != 1) {
            throw new ApiError(10051, "该团已结束");
        }
        if (member(t, uid) != null) {
            throw new ApiError(10052, "您已参团或是开团人");
        }
        if (t.getJSONArray("tuan_order").size() >= t.getIntValue("people_num")) {
            throw new ApiError(10053, "该团人数已满");
        }
    }

    /** An open group past its deadline short of people fails: its paid members get their money back. */
    static void settle(State s, JSONObject t) {
        if (t.getIntValue("state") != 1 || t.getLongValue("out_time") > now()) {
            return;
        }
        t.put("state", 3);
        for (Object m : t.getJSONArray("tuan_order")) {
            JSONObject o = s.find("orders", "order_no", ((JSONObject) m).getString("order_no"));
            if (o == null || o.getIntValue("state") != 2) {
                continue;
            }
            JSONObject u = s.find("users", "id", o.getIntValue("user_id"));
            if (u != null && "balance".equals(o.getString("pay_type"))) {
                u.put("money", money(u.getString("money")).add(money(o.getString("pay_price"))).setScale(2).toPlainString());
            }
            o.put("state", 6);
        }
    }

    private static JSONObject member(JSONObject t, int uid) {
        for (Object m : t.getJSONArray("tuan_order")) {
            if (((JSONObject) m).getIntValue("user_id") == uid) {
                return (JSONObject) m;
            }
        }
        return null;
    }

    private static JSONObject unpaid(State s, String no, int uid) {
        JSONObject o = s.find("orders", "order_no", no);
        if (o == null) {
            o = s.find("card_orders", "order_no", no);
        }
        if (o == null || no.length() == 0 || o.getIntValue("user_id") != uid) {
            throw new ApiError(10070, "订单不存在");
        }
        if (o.getIntValue("state") != 1) {
            throw new ApiError(10074, "订单已支付");
        }
        return o;
    }

    private static JSONObject goods(State s, int id) {
        JSONObject g = s.find("goods", "id", id);
        if (g == null) {
            throw new ApiError(10060, "商品不存在");
        }
        return g;
    }

    private static JSONObject goodsInfo(JSONObject g) {
        JSONObject d = new JSONObject(true);
        d.put("id", g.getIntValue("id"));
        d.put("goods_img", g.getJSONArray("goods_lunimg"));
        for (String k : new String[]{"goods_name", "sale_price", "tuan_price", "price", "post_price", "tuan_rule", "good_info"}) {
            d.put(k, g.getString(k));
        }
        d.put("people_num", g.getIntValue("people_num"));
        d.put("stock_num", g.getIntValue("stock_num"));
        d.put("sale_num", g.getIntValue("sale_num"));
        return d;
    }

    private static List<JSONObject> page(List<JSONObject> rows, Req q) {
        int size = q.i("size") > 0 ? q.i("size") : 10;
        int from = (Math.max(q.i("page"), 1) - 1) * size;
        return from >= rows.size() ? new ArrayList<JSONObject>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s == null || s.trim().length() == 0 ? "0" : s.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO.setScale(2);
        }
    }

    private static String number(String prefix, int seq) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", 100000 + seq);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
