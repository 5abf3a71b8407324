// Stand-in for the app's real backend (server side, not part of the app): the orders area - my goods
// orders (list, details, receipt, cancel), returns with their photos, delivery addresses, and the seller's
// side (ship, agree to or refuse a return, refund) as paths outside the app's.
package qzmy.backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

/**
 * Tables: orders (state 1 unpaid, 2 paid not shipped, 3 shipped, 4 received, 5 return in progress,
 * 6 return done), back_orders (returns: state 1 waiting for the seller, 2 agreed, 3 courier sent,
 * 4 refunded, 5 refused; pre_state = the order's state before the return), return_addresses (the
 * seller's address for returns, first row), addresses (is_set 2 = the user's one default),
 * users.money and money_log (refunds), back_imgs (uploaded return photos: path, data base64).
 */
public class OrderRoutes {

    public static void register(final Backend b) {
        // MyOrderActivity tabs {page, size, act all|unpay|unfinish|finish}: the user's orders, newest first.
        b.route("/Qizhuang/Enjoy/goods_order_list", new Route() {
            public Object handle(Req q) {
                int uid = q.user().getIntValue("id");
                String act = q.s("act");
                List<JSONObject> rows = new ArrayList<JSONObject>();
                List<JSONObject> all = q.state.where("orders", "user_id", uid);
                for (int i = all.size() - 1; i >= 0; i--) {
                    JSONObject o = all.get(i);
                    String tn = o.getString("tuan_no");
                    JSONObject t = tn == null || tn.length() == 0 ? null : q.state.find("tuans", "tuan_no", tn);
                    if (t != null) {
                        MallRoutes.settle(q.state, t);
                    }
                    int s = o.getIntValue("state");
                    if ("all".equals(act) || "unpay".equals(act) && s == 1
                            || "unfinish".equals(act) && (s == 2 || s == 3 || s == 5)
                            || "finish".equals(act) && (s == 4 || s == 6)) {
                        rows.add(o);
                    }
                }
                int size = q.i("size") > 0 ? q.i("size") : 10;
                int from = (Math.max(q.i("page"), 1) - 1) * size;
                if (from >= rows.size()) {
                    return Backend.ok("暂无数据", null);
                }
                return Backend.ok(rows.subList(from, Math.min(rows.size(), from + size)));
            }
        });
        // OrderDetailsActivity {order_no}: the order with its address, postage and courier.
        b.route("/Qizhuang/Enjoy/baoorder_info", new Route() {
            public Object handle(Req q) {
                return Backend.ok(order(q));
            }
        });
        // Confirm receipt {order_no}: a shipped order (3) becomes received (4).
        b.route("/Qizhuang/Enjoy/finish_order", new Route() {
            public Object handle(Req q) {
                JSONObject o = order(q);
                if (o.getIntValue("state") == 2) {
                    throw new ApiError(10091, "卖家还未发货,暂不能提前收货喔!");
                }
                if (o.getIntValue("state") != 3) {
                    throw new ApiError(10092, "该订单不能确认收货");
                }
                o.put("state", 4);
                o.put("finish_time", String.valueOf(now()));
                return Backend.ok("确认收货成功", null);
            }
        });
        // Cancel an unpaid order {order_no}: the order is deleted (and the group it opened, unpaid).
        b.route("/Qizhuang/Enjoy/bao_order_del", new Route() {
            public Object handle(Req q) {
                JSONObject o = order(q);
                if (o.getIntValue("state") != 1) {
                    throw new ApiError(10093, "只能取消未付款的订单");
                }
                q.state.table("orders").remove(o);
                JSONObject t = q.state.find("tuans", "tuan_no", o.getString("tuan_no"));
                if (t != null && t.getIntValue("state") == 0 && State.same(t.get("user_id"), o.get("user_id"))) {
                    q.state.table("tuans").remove(t);
                }
                return Backend.ok("取消订单成功", null);
            }
        });
        // SubmitOrderActivity and its fragments {order_no}: the order's return; state 0 when none.
        b.route("/Qizhuang/Enjoy/back_order_info", new Route() {
            public Object handle(Req q) {
                JSONObject o = order(q);
                JSONObject r = backOf(q.state, o.getString("order_no"));
                if (r == null) {
                    JSONObject d = new JSONObject(true);
                    d.put("order_no", o.getString("order_no"));
                    d.put("state", 0);
                    return Backend.ok("暂无退货申请", d);
                }
                return Backend.ok(r);
            }
        });
        // A return photo {back_img "data:image/jpeg;base64,..."}: stored; data = its upload path.
        b.route("/Qizhuang/Enjoy/back_img_upload", new Route() {
            public Object handle(Req q) {
                q.user();
                String img = q.s("back_img");
                byte[] bytes;
                try {
                    bytes = Base64.getMimeDecoder().decode(img.substring(img.indexOf(',') + 1));
                } catch (IllegalArgumentException e) {
                    bytes = new byte[0];
                }
                if (!img.startsWith("data:image/") || bytes.length == 0) {
                    throw new ApiError(10094, "图片上传失败");
                }
                final int id = q.state.nextId("back_imgs");
                final String path = "back/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "_" + id + ".jpg";
                JSONObject row = new JSONObject(true);
                row.put("id", id);
                row.put("path", path);
                row.put("data", Base64.getEncoder().encodeToString(bytes));
                q.state.table("back_imgs").add(row);
                final byte[] stored = bytes;
                b.route("/data/upload/" + path, new Route() {
                    public Object handle(Req r) {
                        return new Backend.Raw("image/jpeg", stored);
                    }
                });
                return Backend.ok("上传成功", path);
            }
        });
        // Apply for a return {order_no, cause, remark, back_img "p1|p2", back_money}; also re-applies
        // after a refusal. The order goes to 5 (退货中).
        b.route("/Qizhuang/Enjoy/back_order_step1", new Route() {
            public Object handle(Req q) {
                JSONObject o = order(q);
                JSONObject r = backOf(q.state, o.getString("order_no"));
                if (r != null && r.getIntValue("state") != 5) {
                    throw new ApiError(10095, "退货申请已提交,请等待卖家处理");
                }
                int s = o.getIntValue("state");
                if (s != 2 && s != 3) {
                    throw new ApiError(10096, "该订单不能申请退货");
                }
                if (q.s("cause").trim().length() == 0) {
                    throw new ApiError(10097, "请填写退货原因");
                }
                BigDecimal m = money(q.s("back_money"));
                if (m.signum() <= 0 || m.compareTo(money(o.getString("pay_price"))) > 0) {
                    throw new ApiError(10098, "退款金额有误");
                }
                if (r == null) {
                    r = new JSONObject(true);
                    int id = q.state.nextId("back_orders");
                    r.put("id", id);
                    r.put("back_no", "R" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", 100000 + id));
                    r.put("order_no", o.getString("order_no"));
                    r.put("user_id", o.getIntValue("user_id"));
                    r.put("type", 1);
                    r.put("create_time", String.valueOf(now()));
                    JSONObject seller = q.state.table("return_addresses").get(0);
                    r.put("back_address", seller.getString("back_address"));
                    r.put("back_user", seller.getString("back_user"));
                    r.put("back_tell", seller.getString("back_tell"));
                    q.state.table("back_orders").add(r);
                }
                r.put("cause", q.s("cause"));
                r.put("remark", q.s("remark"));
                r.put("back_img", q.s("back_img"));
                r.put("back_money", m.toPlainString());
                r.put("state", 1);
                r.put("kuaidi", "");
                r.put("kuaidi_no", "");
                r.put("update_time", String.valueOf(now()));
                r.put("pre_state", s);
                o.put("state", 5);
                JSONObject d = new JSONObject(true);
                d.put("back_no", r.getString("back_no"));
                return Backend.ok("申请已提交", d);
            }
        });
        // The user sends the goods back {back_no, kuaidi, kuaidi_no}: agreed (2) -> courier sent (3).
        b.route("/Qizhuang/Enjoy/back_order_step2", new Route() {
            public Object handle(Req q) {
                int uid = q.user().getIntValue("id");
                JSONObject r = q.state.find("back_orders", "back_no", q.s("back_no"));
                if (r == null || r.getIntValue("user_id") != uid) {
                    throw new ApiError(10100, "退货单不存在");
                }
                if (r.getIntValue("state") != 2) {
                    throw new ApiError(10101, "卖家尚未同意退货,不能填写物流");
                }
                if (q.s("kuaidi").trim().length() == 0 || q.s("kuaidi_no").trim().length() == 0) {
                    throw new ApiError(10102, "请填写物流公司和物流单号");
                }
                r.put("kuaidi", q.s("kuaidi").trim());
                r.put("kuaidi_no", q.s("kuaidi_no").trim());
                r.put("state", 3);
                r.put("update_time", String.valueOf(now()));
                return Backend.ok("提交成功", null);
            }
        });

        // The seller's side (not the app's paths; a test or a command calls them as the seller would).
        // {order_no, kuaidi, kuaidi_no}: a paid order (2; a group order once its group is complete) is shipped (3).
        b.route("/Seller/ship", new Route() {
            public Object handle(Req q) {
                JSONObject o = q.state.find("orders", "order_no", q.s("order_no"));
                if (o == null || o.getIntValue("state") != 2) {
                    throw new ApiError(10110, "该订单不能发货");
                }
                JSONObject t = q.state.find("tuans", "tuan_no", o.getString("tuan_no"));
                if ("1".equals(o.getString("buy_type")) && (t == null || t.getIntValue("state") != 2)) {
                    throw new ApiError(10111, "拼团未完成,不能发货");
                }
                if (q.s("kuaidi").trim().length() == 0 || q.s("kuaidi_no").trim().length() == 0) {
                    throw new ApiError(10102, "请填写物流公司和物流单号");
                }
                o.put("kuaidi", q.s("kuaidi").trim());
                o.put("kuaidi_no", q.s("kuaidi_no").trim());
                o.put("state", 3);
                return Backend.ok("发货成功", null);
            }
        });
        // {back_no or order_no}: a waiting return (1) is agreed (2).
        b.route("/Seller/back_agree", new Route() {
            public Object handle(Req q) {
                JSONObject r = sellerBack(q, 1);
                r.put("state", 2);
                r.put("update_time", String.valueOf(now()));
                return Backend.ok("已同意退货", null);
            }
        });
        // {back_no or order_no}: a waiting return (1) is refused (5); the order goes back to its state before.
        b.route("/Seller/back_refuse", new Route() {
            public Object handle(Req q) {
                JSONObject r = sellerBack(q, 1);
                r.put("state", 5);
                r.put("update_time", String.valueOf(now()));
                JSONObject o = q.state.find("orders", "order_no", r.getString("order_no"));
                o.put("state", r.getIntValue("pre_state"));
                return Backend.ok("已拒绝退货", null);
            }
        });
        // {back_no or order_no}: a return whose goods were sent back (3) is refunded (4) to the user's
        // balance (a money_log row); the order becomes 6 (退货完成).
        b.route("/Seller/refund", new Route() {
            public Object handle(Req q) {
                JSONObject r = sellerBack(q, 3);
                r.put("state", 4);
                r.put("update_time", String.valueOf(now()));
                JSONObject o = q.state.find("orders", "order_no", r.getString("order_no"));
                o.put("state", 6);
                JSONObject u = q.state.find("users", "id", r.getIntValue("user_id"));
                BigDecimal m = money(r.getString("back_money"));
                u.put("money", money(u.getString("money")).add(m).setScale(2).toPlainString());
                JSONObject log = new JSONObject(true);
                log.put("id", q.state.nextId("money_log"));
                log.put("user_id", u.getIntValue("id"));
                log.put("type", 1);
                log.put("stores_id", 0);
                log.put("project_id", 0);
                log.put("change", "+" + m.toPlainString());
                log.put("remark", "退款 " + o.getString("goods_name"));
                log.put("create_time", String.valueOf(now()));
                q.state.table("money_log").add(log);
                return Backend.ok("退款成功", null);
            }
        });

        // The user's delivery addresses, the default first.
        b.route("/Qizhuang/My/address_list", new Route() {
            public Object handle(Req q) {
                return Backend.ok(addresses(q.state, q.user().getIntValue("id")));
            }
        });
        // SubmitOrdersActivity / SubmitSpeltOrderActivity: the default address (none: no data).
        b.route("/Qizhuang/My/default_address", new Route() {
            public Object handle(Req q) {
                List<JSONObject> list = addresses(q.state, q.user().getIntValue("id"));
                if (list.isEmpty()) {
                    return Backend.ok("请添加收货地址", null);
                }
                return Backend.ok(list.get(0));
            }
        });
        // {act add|update|del, address_id, name, tell, city, address_detail, is_set 2 = default}.
        // There is always one default while the user has addresses: is_set 2 moves it here; the first
        // address, or the default's removal, makes one.
        b.route("/Qizhuang/My/set_address", new Route() {
            public Object handle(Req q) {
                int uid = q.user().getIntValue("id");
                String act = q.s("act");
                JSONObject a = null;
                if ("update".equals(act) || "del".equals(act)) {
                    a = q.state.find("addresses", "address_id", q.i("address_id"));
                    if (a == null || a.getIntValue("user_id") != uid) {
                        throw new ApiError(10124, "地址不存在");
                    }
                } else if (!"add".equals(act)) {
                    throw new ApiError(10125, "操作有误");
                }
                if ("del".equals(act)) {
                    q.state.table("addresses").remove(a);
                    List<JSONObject> rest = q.state.where("addresses", "user_id", uid);
                    if (a.getIntValue("is_set") == 2 && !rest.isEmpty()) {
                        rest.get(0).put("is_set", 2);
                    }
                    return Backend.ok("删除成功", null);
                }
                if (q.s("name").trim().length() == 0) {
                    throw new ApiError(10120, "请填写收货人姓名");
                }
                if (!q.s("tell").trim().matches("1\\d{10}")) {
                    throw new ApiError(10121, "请输入正确的手机号码");
                }
                if (q.s("city").trim().length() == 0) {
                    throw new ApiError(10122, "请选择所在地区");
                }
                if (q.s("address_detail").trim().length() == 0) {
                    throw new ApiError(10123, "请填写详细地址");
                }
                boolean first = q.state.where("addresses", "user_id", uid).isEmpty();
                if (a == null) {
                    a = new JSONObject(true);
                    int id = q.state.nextId("addresses", "address_id");
                    a.put("id", id);
                    a.put("address_id", id);
                    a.put("user_id", uid);
                    a.put("is_set", 1);
                    q.state.table("addresses").add(a);
                }
                a.put("name", q.s("name").trim());
                a.put("tell", q.s("tell").trim());
                a.put("city", q.s("city").trim());
                a.put("address_detail", q.s("address_detail").trim());
                if (q.i("is_set") == 2 || first) {
                    for (JSONObject o : q.state.where("addresses", "user_id", uid)) {
                        o.put("is_set", 1);
                    }
                    a.put("is_set", 2);
                }
                return Backend.ok("add".equals(act) ? "添加成功" : "修改成功", null);
            }
        });
    }

    /** The user's order named by order_no; 10090 when there is none. */
    private static JSONObject order(Req q) {
        int uid = q.user().getIntValue("id");
        JSONObject o = q.state.find("orders", "order_no", q.s("order_no"));
        if (o == null || o.getIntValue("user_id") != uid) {
            throw new ApiError(10090, "订单不存在");
        }
        return o;
    }

    /** The latest return of an order, or null. */
    private static JSONObject backOf(State s, String orderNo) {
        List<JSONObject> l = s.where("back_orders", "order_no", orderNo);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** The return named by back_no (or the latest of order_no), which must be in the given state. */
    private static JSONObject sellerBack(Req q, int state) {
        JSONObject r = q.s("back_no").length() > 0 ? q.state.find("back_orders", "back_no", q.s("back_no"))
                : backOf(q.state, q.s("order_no"));
        if (r == null) {
            throw new ApiError(10100, "退货单不存在");
        }
        if (r.getIntValue("state") != state) {
            throw new ApiError(10103, "退货单状态不符");
        }
        return r;
    }

    /** The user's addresses, the default (is_set 2) first. */
    static List<JSONObject> addresses(State s, int uid) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject a : s.where("addresses", "user_id", uid)) {
            if (a.getIntValue("is_set") == 2) {
                out.add(0, a);
            } else {
                out.add(a);
            }
        }
        return out;
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s == null || s.trim().length() == 0 ? "0" : s.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO.setScale(2);
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
