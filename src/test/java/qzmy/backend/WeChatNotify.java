package qzmy.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Locale;

/**
 * Test code only: stands in for WeChat Pay's server notice to the backend, which never comes here (no WeChat).
 * A test registers it on its backend to mark a WeChat payment paid, then delivers the result to WXPayEntryActivity.
 */
public class WeChatNotify {

    public static void register(Backend b) {
        // WeChat Pay's server notify (not called by the app): {out_trade_no} marks a recharge paid
        // and credits the platform balance (with a money_log row) or the store balance.
        b.route("/Qizhuang/Recharge/wx_notify", new Route() {
            public Object handle(Req q) {
                JSONObject r = q.state.find("recharges", "out_trade_no", q.s("out_trade_no"));
                if (r == null) {
                    throw new ApiError(10016, "订单不存在");
                }
                if (State.same(r.get("state"), 1)) {
                    return Backend.ok("SUCCESS", null);
                }
                r.put("state", 1);
                double amount = AccountRoutes.parse(r.getString("amount"));
                int uid = r.getIntValue("user_id");
                int storesId = r.getIntValue("stores_id");
                if (storesId == 0) {
                    JSONObject u = q.state.find("users", "id", uid);
                    u.put("money", String.format(Locale.US, "%.2f", AccountRoutes.parse(u.getString("money")) + amount));
                    u.put("recharge_count", AccountRoutes.rechargeCount(q.state, u) - 1);
                    JSONObject log = new JSONObject(true);
                    log.put("id", q.state.nextId("money_log"));
                    log.put("user_id", uid);
                    log.put("type", 1);
                    log.put("stores_id", 0);
                    log.put("project_id", 0);
                    log.put("change", "+" + r.getString("amount"));
                    log.put("remark", "充值");
                    log.put("create_time", AccountRoutes.now());
                    q.state.table("money_log").add(log);
                } else {
                    StoresRoutes.addStoreBalance(q.state, uid, storesId, amount);
                }
                return Backend.ok("SUCCESS", null);
            }
        });
        // WeChat Pay's server notify (not called by the app) {out_trade_no}: pays the order as balance_pay does,
        // without the password and the balance; refused like it when the goods or the group can't take it.
        b.route("/Qizhuang/Enjoy/wx_notify", new Route() {
            public Object handle(Req q) {
                String no = q.s("out_trade_no");
                JSONObject o = q.state.find("orders", "order_no", no);
                if (o == null) {
                    o = q.state.find("card_orders", "order_no", no);
                }
                if (o == null || no.length() == 0) {
                    throw new ApiError(10070, "订单不存在");
                }
                if (o.getIntValue("state") != 1) {
                    return Backend.ok("SUCCESS", null);
                }
                JSONObject u = q.state.find("users", "id", o.getIntValue("user_id"));
                MallRoutes.checkPayable(q.state, o, u);
                MallRoutes.paid(q.state, o, u, "wechat");
                return Backend.ok("SUCCESS", null);
            }
        });
    }
}
