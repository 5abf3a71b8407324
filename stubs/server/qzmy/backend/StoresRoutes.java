// Stand-in for the app's real backend (server side, not part of the app): the stores area
// (stores and their pages, service items and projects, cards and vouchers for sale, buying,
// technicians and bookings, store member cards and balances, the card wallet and activation,
// full-text search).
package qzmy.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class StoresRoutes {

    public static void register(final Backend b) {
        // StoresFragment: {stype, load_lng, load_lat, city}; stype 1 = nearby (by distance from
        // load_lng/load_lat), 2 = by sales, else table order. city "" = every city.
        b.route("/Qizhuang/Stores/stores_list", new Route() {
            public Object handle(Req q) {
                q.user();
                List<JSONObject> out = new ArrayList<JSONObject>();
                String city = q.s("city").trim();
                for (JSONObject s : q.state.table("stores")) {
                    if (city.length() == 0 || sameCity(s.getString("city"), city)) {
                        out.add(s);
                    }
                }
                if (q.s("stype").equals("1") && q.s("load_lat").length() > 0 && q.s("load_lng").length() > 0) {
                    final double lat = num(q.s("load_lat"));
                    final double lng = num(q.s("load_lng"));
                    Collections.sort(out, new Comparator<JSONObject>() {
                        public int compare(JSONObject a, JSONObject c) {
                            return Double.compare(distance(lat, lng, a), distance(lat, lng, c));
                        }
                    });
                } else if (q.s("stype").equals("2")) {
                    Collections.sort(out, new Comparator<JSONObject>() {
                        public int compare(JSONObject a, JSONObject c) {
                            return c.getIntValue("sale_num") - a.getIntValue("sale_num");
                        }
                    });
                }
                return Backend.ok(out);
            }
        });
        // ShopActivity: {stores_id} -> the store (ShopModel).
        b.route("/Qizhuang/Stores/stores_d", new Route() {
            public Object handle(Req q) {
                q.user();
                return Backend.ok(store(q.state, q.i("stores_id")));
            }
        });
        // ServiceProjectsActivity: {stores_id} -> [{item_id, item_name}]
        b.route("/Qizhuang/Stores/item_list", new Route() {
            public Object handle(Req q) {
                q.user();
                return Backend.ok(q.state.where("items", "stores_id", q.i("stores_id")));
            }
        });
        // ChestFragment (stype 1 + item_id: service projects) and CardsActivity (stype 2 cards,
        // 3 vouchers) under both paths the code posts to.
        Route cardList = new Route() {
            public Object handle(Req q) {
                q.user();
                List<JSONObject> out = new ArrayList<JSONObject>();
                if (q.s("stype").equals("1")) {
                    for (JSONObject p : q.state.where("projects", "stores_id", q.i("stores_id"))) {
                        if (q.s("item_id").length() == 0 || State.same(p.get("item_id"), q.i("item_id"))) {
                            out.add(project(q.state, p));
                        }
                    }
                } else {
                    int type = q.s("stype").equals("2") ? 2 : 3;
                    for (JSONObject c : q.state.where("cards", "stores_id", q.i("stores_id"))) {
                        if (c.getIntValue("card_type") == type) {
                            out.add(c);
                        }
                    }
                }
                return Backend.ok(out);
            }
        };
        b.route("/Qizhuang/Stores/card_list", cardList);
        b.route("/App/Stores/card_list", cardList);
        // ServiceDetailsActivity: {card_id = project id} -> the project with item, store.
        b.route("/Qizhuang/Stores/project_d", new Route() {
            public Object handle(Req q) {
                q.user();
                return Backend.ok(project(q.state, projectRow(q.state, q.i("card_id"))));
            }
        });
        // CardDetails / CouponsDetails: {card_id} -> the card (ActCardModel) with stores_name.
        b.route("/Qizhuang/Stores/card_d", new Route() {
            public Object handle(Req q) {
                q.user();
                JSONObject c = cardRow(q.state, q.i("card_id"));
                JSONObject d = new JSONObject(true);
                d.putAll(c);
                d.put("stores_name", store(q.state, c.getIntValue("stores_id")).getString("stores_name"));
                return Backend.ok(d);
            }
        });
        // OrderActivity: {stype 1 service / 2 card / 3 voucher, card_id, stores_id, act duo|dan}
        b.route("/Qizhuang/Stores/card_buy_step1", new Route() {
            public Object handle(Req q) {
                JSONObject u = q.user();
                JSONObject d = new JSONObject(true);
                if (q.s("stype").equals("1")) {
                    JSONObject p = project(q.state, projectRow(q.state, q.i("card_id")));
                    d.put("project_name", p.getString("project_name"));
                    d.put("item_name", p.getString("item_name"));
                    d.put("price", p.getString("price"));
                    d.put("vip_price", p.getString("vip_price"));
                    d.put("project_num", p.getIntValue("project_num"));
                    JSONArray vouchers = new JSONArray();
                    for (JSONObject c : q.state.where("user_cards", "user_id", u.get("id"))) {
                        if (c.getIntValue("card_type") == 3 && c.getIntValue("state") == 1
                                && State.same(c.get("stores_id"), p.get("stores_id"))) {
                            JSONObject v = new JSONObject(true);
                            v.put("user_card_id", c.get("user_card_id"));
                            v.put("card_name", c.getString("card_name"));
                            v.put("touch_amount", c.getString("touch_amount"));
                            vouchers.add(v);
                        }
                    }
                    d.put("diyong_list", vouchers);
                } else {
                    JSONObject c = cardRow(q.state, q.i("card_id"));
                    d.put("card_name", c.getString("card_name"));
                    d.put("item_name", itemName(q.state, c.get("item_id")));
                    d.put("price", c.getString("price"));
                }
                return Backend.ok(d);
            }
        });
        // TechnicianActivity: {stores_id} -> [{beaut_id, name, head_img, fuwu_num}]
        b.route("/Qizhuang/Stores/beaut_list", new Route() {
            public Object handle(Req q) {
                q.user();
                return Backend.ok(q.state.where("beauts", "stores_id", q.i("stores_id")));
            }
        });
        // AboutActivity: {stores_id} -> what the user holds there: project_list and user_card.
        b.route("/Qizhuang/Stores/subscribe_project_list", new Route() {
            public Object handle(Req q) {
                JSONObject u = q.user();
                JSONArray projects = new JSONArray();
                for (JSONObject p : q.state.where("user_projects", "user_id", u.get("id"))) {
                    if (State.same(p.get("stores_id"), q.i("stores_id")) && p.getIntValue("project_num") > 0) {
                        JSONObject r = new JSONObject(true);
                        r.put("user_projectid", p.get("user_projectid"));
                        r.put("project_name", p.getString("project_name"));
                        r.put("num", p.get("project_num"));
                        projects.add(r);
                    }
                }
                JSONArray cards = new JSONArray();
                for (JSONObject c : q.state.where("user_cards", "user_id", u.get("id"))) {
                    if (State.same(c.get("stores_id"), q.i("stores_id")) && c.getIntValue("card_type") == 2
                            && c.getIntValue("state") == 1 && c.getIntValue("num") > 0) {
                        JSONObject r = new JSONObject(true);
                        r.put("user_cardid", c.get("user_card_id"));
                        r.put("card_name", c.getString("card_name"));
                        r.put("num", c.get("num"));
                        cards.add(r);
                    }
                }
                JSONObject d = new JSONObject(true);
                d.put("project_list", projects);
                d.put("user_card", cards);
                return Backend.ok(d);
            }
        });
        // AboutActivity: a new booking.
        b.route("/Qizhuang/Stores/subscribe_project", new Route() {
            public Object handle(Req q) {
                JSONObject u = q.user();
                JSONObject row = new JSONObject(true);
                int sid = q.state.nextId("subscribes", "user_subscribeid");
                row.put("id", sid);
                row.put("user_subscribeid", sid);
                row.put("state", 1);
                row.put("user_id", u.get("id"));
                JSONObject clash = booking(q, row, 0);
                if (clash != null) {
                    return clash;
                }
                row.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
                q.state.table("subscribes").add(row);
                return Backend.ok("预约成功", null);
            }
        });
        // AboutActivity (reschedule): the same fields plus old_user_subscribeid.
        b.route("/Qizhuang/My/update_user_subscribelist", new Route() {
            public Object handle(Req q) {
                JSONObject u = q.user();
                JSONObject old = ownBooking(q, u, q.i("old_user_subscribeid"));
                JSONObject row = new JSONObject(true);
                JSONObject clash = booking(q, row, old.getIntValue("user_subscribeid"));
                if (clash != null) {
                    return clash;
                }
                old.putAll(row);
                return Backend.ok("修改成功", null);
            }
        });
        // MyReservationActivity: {page, size} -> the user's bookings, latest time first.
        b.route("/api/My/user_subscribelist", new Route() {
            public Object handle(Req q) {
                JSONObject u = q.user();
                List<JSONObject> mine = q.state.where("subscribes", "user_id", u.get("id"));
                Collections.sort(mine, new Comparator<JSONObject>() {
                    public int compare(JSONObject a, JSONObject c) {
                        return Long.compare(c.getLongValue("subscribe_time"), a.getLongValue("subscribe_time"));
                    }
                });
                int size = q.i("size") > 0 ? q.i("size") : 5;
                int page = q.i("page") > 0 ? q.i("page") : 1;
                JSONArray out = new JSONArray();
                for (int i = (page - 1) * size; i < mine.size() && i < page * size; i++) {
                    out.add(bookingView(q.state, mine.get(i)));
                }
                return Backend.ok(out);
            }
        });
        // MyReservationAdapter (and the unused path of MyReservationActivity): cancel.
        Route cancel = new Route() {
            public Object handle(Req q) {
                JSONObject u = q.user();
                q.state.table("subscribes").remove(ownBooking(q, u, q.i("user_subscribeid")));
                return Backend.ok("取消成功", null);
            }
        };
        b.route("/Qizhuang/My/del_user_subscribelist", cancel);
        b.route("/api/My/del_user_subscribelist", cancel);
        // StoreMembershipCardActivity: the stores where the user holds a balance, sessions or cards.
        b.route("/Qizhuang/My/stores_user_list", new Route() {
            public Object handle(Req q) {
                JSONObject u = q.user();
                JSONArray out = new JSONArray();
                for (JSONObject s : q.state.table("stores")) {
                    JSONObject su = storeUser(q.state, u.get("id"), s.get("id"));
                    boolean holds = su != null;
                    for (JSONObject p : q.state.where("user_projects", "user_id", u.get("id"))) {
                        holds |= State.same(p.get("stores_id"), s.get("id")) && p.getIntValue("project_num") > 0;
                    }
                    if (holds) {
                        JSONObject r = new JSONObject(true);
                        r.put("stores_img", s.getString("stores_img"));
                        r.put("user_id", u.get("id"));
                        r.put("stores_userid", su == null ? 0 : su.get("stores_userid"));
                        r.put("stores_id", s.get("id"));
                        r.put("stores_name", s.getString("stores_name"));
                        out.add(r);
                    }
                }
                return Backend.ok(out);
            }
        });
        // StoreMemberCardDetailsActivity: {stores_id} -> balance and sessions left at that store.
        b.route("/Qizhuang/My/stores_user_d", new Route() {
            public Object handle(Req q) {
                JSONObject u = q.user();
                JSONObject su = storeUser(q.state, u.get("id"), q.i("stores_id"));
                JSONObject d = new JSONObject(true);
                d.put("user_storesid", su == null ? 0 : su.get("stores_userid"));
                d.put("stores_balance", su == null ? "0.00" : su.getString("stores_balance"));
                d.put("stores_id", q.i("stores_id"));
                JSONArray projects = new JSONArray();
                for (JSONObject p : q.state.where("user_projects", "user_id", u.get("id"))) {
                    if (State.same(p.get("stores_id"), q.i("stores_id"))) {
                        JSONObject r = new JSONObject(true);
                        r.put("item_name", p.getString("item_name"));
                        r.put("project_name", p.getString("project_name"));
                        r.put("project_num", p.get("project_num"));
                        r.put("project_id", p.get("project_id"));
                        projects.add(r);
                    }
                }
                d.put("user_project", projects);
                return Backend.ok(d);
            }
        });
        // BalanceDetailActivity: {stores_id, project_id, page, size} -> the project's usage log.
        b.route("/Qizhuang/My/user_projectmingxi", new Route() {
            public Object handle(Req q) {
                JSONObject u = q.user();
                List<JSONObject> mine = new ArrayList<JSONObject>();
                for (JSONObject l : q.state.where("money_log", "user_id", u.get("id"))) {
                    if (State.same(l.get("type"), 2) && State.same(l.get("stores_id"), q.i("stores_id"))
                            && State.same(l.get("project_id"), q.i("project_id"))) {
                        mine.add(l);
                    }
                }
                Collections.sort(mine, new Comparator<JSONObject>() {
                    public int compare(JSONObject a, JSONObject c) {
                        return Long.compare(c.getLongValue("create_time"), a.getLongValue("create_time"));
                    }
                });
                int size = q.i("size") > 0 ? q.i("size") : 10;
                int page = q.i("page") > 0 ? q.i("page") : 1;
                JSONArray out = new JSONArray();
                for (int i = (page - 1) * size; i < mine.size() && i < page * size; i++) {
                    out.add(mine.get(i));
                }
                return Backend.ok(out);
            }
        });
        // MoneyRechargeActivity: {stores_id} -> {stores_name, money (the user's balance there), stores_id}
        b.route("/Qizhuang/Stores/stores_money", new Route() {
            public Object handle(Req q) {
                JSONObject u = q.user();
                JSONObject s = store(q.state, q.i("stores_id"));
                JSONObject su = storeUser(q.state, u.get("id"), s.get("id"));
                JSONObject d = new JSONObject(true);
                d.put("stores_name", s.getString("stores_name"));
                d.put("money", su == null ? "0.00" : su.getString("stores_balance"));
                d.put("stores_id", s.get("id"));
                return Backend.ok(d);
            }
        });
        // CardFragment / CouponFragment: {type 1 cards / 2 vouchers, state 1 usable / 2 used}
        b.route("/Qizhuang/My/user_cardlist", new Route() {
            public Object handle(Req q) {
                JSONObject u = q.user();
                int type = q.s("type").equals("1") ? 2 : 3;
                JSONArray out = new JSONArray();
                for (JSONObject c : q.state.where("user_cards", "user_id", u.get("id"))) {
                    if (c.getIntValue("card_type") == type && State.same(c.get("state"), q.i("state"))) {
                        JSONObject r = new JSONObject(true);
                        r.putAll(c);
                        JSONObject card = q.state.find("cards", "id", c.get("card_id"));
                        JSONObject st = q.state.find("stores", "id", c.get("stores_id"));
                        r.put("card_img", card == null ? "" : card.getString("card_img"));
                        r.put("stores_name", st == null ? "" : st.getString("stores_name"));
                        out.add(r);
                    }
                }
                return Backend.ok(out);
            }
        });
        // InactiveFragment: {type 3 cards / 2 vouchers} -> won cards not yet activated.
        b.route("/Qizhuang/IntoStore/FindCard", new Route() {
            public Object handle(Req q) {
                JSONObject u = q.user();
                JSONArray out = new JSONArray();
                for (JSONObject d : q.state.where("draws", "user_id", u.get("id"))) {
                    if (State.same(d.get("type"), q.i("type")) && d.getIntValue("state") == 0) {
                        out.add(d);
                    }
                }
                return Backend.ok(out);
            }
        });
        // InactiveDetailsActivity: {draw_id, city} -> the prize and the stores of that city where
        // it can be activated (each with the store's card it becomes).
        b.route("/Qizhuang/IntoStore/ChoseStore", new Route() {
            public Object handle(Req q) {
                JSONObject u = q.user();
                JSONObject draw = ownDraw(q, u);
                JSONObject prize = new JSONObject(true);
                prize.put("draw_img", draw.getString("draw_img"));
                prize.put("draw_name", draw.getString("draw_name"));
                prize.put("draw_content", draw.getString("draw_content"));
                JSONArray stores = new JSONArray();
                for (JSONObject c : drawCards(q.state, draw)) {
                    JSONObject s = q.state.find("stores", "id", c.get("stores_id"));
                    if (s != null && (q.s("city").length() == 0 || sameCity(s.getString("city"), q.s("city")))) {
                        JSONObject r = new JSONObject(true);
                        r.put("stores_name", s.getString("stores_name"));
                        r.put("stores_id", s.get("id"));
                        r.put("card_id", c.get("id"));
                        stores.add(r);
                    }
                }
                JSONObject d = new JSONObject(true);
                d.put("prize_info", prize);
                d.put("stores_info", stores);
                return Backend.ok(d);
            }
        });
        // InactiveDetailsActivity: {draw_id, stores_id, card_id} -> the prize becomes that card.
        b.route("/Qizhuang/IntoStore/jihuo", new Route() {
            public Object handle(Req q) {
                JSONObject u = q.user();
                JSONObject draw = ownDraw(q, u);
                if (draw.getIntValue("state") != 0) {
                    throw new ApiError(417, "该卡已激活");
                }
                JSONObject c = q.state.find("cards", "id", q.i("card_id"));
                if (c == null || !State.same(c.get("stores_id"), q.i("stores_id"))
                        || !drawCards(q.state, draw).contains(c)) {
                    throw new ApiError(418, "请选择激活门店");
                }
                draw.put("state", 1);
                addCard(q.state, u.getIntValue("id"), c);
                return Backend.ok("激活成功", null);
            }
        });
        // SouSuResultActivity: {keyword} -> {count, data: [{type, post_id, link_url, title, img}]};
        // type 1 store, 2 service, 3 card, 4 voucher, 5 article. No match leaves data out.
        b.route("/Qizhuang/Index/full_search", new Route() {
            public Object handle(Req q) {
                q.user();
                String kw = q.s("keyword").trim();
                JSONArray out = new JSONArray();
                if (kw.length() > 0) {
                    for (JSONObject s : q.state.table("stores")) {
                        hit(out, kw, 1, s.get("id"), s.getString("stores_name"), s.getString("stores_img"));
                    }
                    for (JSONObject p : q.state.table("projects")) {
                        hit(out, kw, 2, p.get("id"), p.getString("project_name"), p.getString("project_img"));
                    }
                    for (JSONObject c : q.state.table("cards")) {
                        hit(out, kw, c.getIntValue("card_type") == 2 ? 3 : 4, c.get("id"), c.getString("card_name"), c.getString("card_img"));
                    }
                    for (JSONObject a : q.state.table("articles")) {
                        hit(out, kw, 5, a.get("praise_id"), a.getString("praise_name"), a.getString("praise_img"));
                    }
                }
                JSONObject d = new JSONObject(true);
                d.put("count", out.size());
                if (out.size() > 0) {
                    d.put("data", out);
                }
                return Backend.ok(d);
            }
        });
    }

    // ---- what other areas call -------------------------------------------------------------

    /**
     * The amount payable for a purchase, as OrderActivity shows it: a service costs vip_price
     * (type "model") or price, less the chosen voucher's touch_amount; a card or voucher its price.
     */
    public static String price(State s, String flag, int cardId, String type, int userCardId) {
        double p;
        if ("service".equals(flag)) {
            JSONObject pr = projectRow(s, cardId);
            p = num("model".equals(type) ? pr.getString("vip_price") : pr.getString("price"));
            JSONObject v = userCardId > 0 ? s.find("user_cards", "user_card_id", userCardId) : null;
            if (v != null && v.getIntValue("card_type") == 3 && v.getIntValue("state") == 1) {
                p -= num(v.getString("touch_amount"));
            }
        } else {
            p = num(cardRow(s, cardId).getString("price"));
        }
        return String.valueOf(Math.max(p, 0));
    }

    /**
     * Gives a paid purchase to the buyer (see README.md): project sessions, an experience
     * card or a voucher; marks the voucher used for it.
     */
    public static void grant(State s, int userId, String flag, int cardId, int storesId, String type, int projectNum, int userCardId) {
        if ("service".equals(flag)) {
            JSONObject p = projectRow(s, cardId);
            int n = "model".equals(type) ? (projectNum > 0 ? projectNum : p.getIntValue("project_num")) : 1;
            JSONObject up = null;
            for (JSONObject r : s.where("user_projects", "user_id", userId)) {
                if (State.same(r.get("project_id"), cardId)) {
                    up = r;
                }
            }
            if (up == null) {
                up = new JSONObject(true);
                int id = s.nextId("user_projects", "user_projectid");
                up.put("id", id);
                up.put("user_projectid", id);
                up.put("user_id", userId);
                up.put("stores_id", p.get("stores_id"));
                up.put("project_id", p.get("id"));
                up.put("item_name", itemName(s, p.get("item_id")));
                up.put("project_name", p.getString("project_name"));
                up.put("project_num", 0);
                s.table("user_projects").add(up);
            }
            up.put("project_num", up.getIntValue("project_num") + n);
            log(s, userId, p.getIntValue("stores_id"), p.getIntValue("id"), "+" + n, "购买项目");
            p.put("sale_num", p.getIntValue("sale_num") + 1);
        } else {
            JSONObject c = cardRow(s, cardId);
            addCard(s, userId, c);
            c.put("sale_num", c.getIntValue("sale_num") + 1);
        }
        if (userCardId > 0) {
            JSONObject v = s.find("user_cards", "user_card_id", userCardId);
            if (v != null && State.same(v.get("user_id"), userId)) {
                v.put("state", 2);
            }
        }
    }

    /** Adds amount to the user's member balance at a store (a paid store recharge). */
    public static void addStoreBalance(State s, int userId, int storesId, double amount) {
        JSONObject su = storeUser(s, userId, storesId);
        if (su == null) {
            su = new JSONObject(true);
            int id = s.nextId("store_users", "stores_userid");
            su.put("id", id);
            su.put("stores_userid", id);
            su.put("user_id", userId);
            su.put("stores_id", storesId);
            su.put("stores_balance", "0.00");
            s.table("store_users").add(su);
        }
        su.put("stores_balance", String.format(Locale.US, "%.2f", num(su.getString("stores_balance")) + amount));
    }

    // ---- helpers -----------------------------------------------------------------------------

    private static void addCard(State s, int userId, JSONObject c) {
        JSONObject r = new JSONObject(true);
        int id = s.nextId("user_cards", "user_card_id");
        r.put("id", id);
        r.put("user_cardid", id);
        r.put("user_card_id", id);
        r.put("user_id", userId);
        r.put("card_id", c.get("id"));
        r.put("stores_id", c.get("stores_id"));
        JSONObject st = s.find("stores", "id", c.get("stores_id"));
        r.put("stores_name", st == null ? "" : st.getString("stores_name"));
        r.put("card_type", c.get("card_type"));
        r.put("card_name", c.getString("card_name"));
        r.put("card_img", c.getString("card_img"));
        r.put("item_name", itemName(s, c.get("item_id")));
        r.put("touch_amount", c.getIntValue("card_type") == 3 ? c.getString("touch_amount") : "0");
        r.put("num", c.getIntValue("card_type") == 2 ? c.getIntValue("num") : 1);
        r.put("state", 1);
        r.put("end_time", c.getString("end_time"));
        r.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        s.table("user_cards").add(r);
    }

    private static void log(State s, int userId, int storesId, int projectId, String change, String remark) {
        JSONObject l = new JSONObject(true);
        l.put("id", s.nextId("money_log"));
        l.put("user_id", userId);
        l.put("type", 2);
        l.put("stores_id", storesId);
        l.put("project_id", projectId);
        l.put("change", change);
        l.put("remark", remark);
        l.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        s.table("money_log").add(l);
    }

    /**
     * Checks a booking's fields and fills row (returns null); a technician booked within an hour
     * of that time gives the 411 reply with the technician's booked times.
     */
    private static JSONObject booking(Req q, JSONObject row, int exceptId) {
        JSONObject u = q.user();
        JSONObject st = store(q.state, q.i("stores_id"));
        JSONObject beaut = q.state.find("beauts", "beaut_id", q.i("beaut_id"));
        if (beaut == null || !State.same(beaut.get("stores_id"), st.get("id"))) {
            throw new ApiError(412, "请选择美容师");
        }
        List<Integer> projectIds = ids(q.s("user_projectid"));
        List<Integer> cardIds = ids(q.s("user_cardid"));
        if (projectIds.isEmpty() && cardIds.isEmpty()) {
            throw new ApiError(413, "请选择预约项目或体验卡");
        }
        long time;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            f.setLenient(false);
            time = f.parse(q.s("subscribe_time").trim()).getTime() / 1000;
        } catch (ParseException e) {
            throw new ApiError(414, "请选择预约时间");
        }
        List<String> names = new ArrayList<String>();
        List<String> items = new ArrayList<String>();
        int projectId = 0;
        for (int id : projectIds) {
            JSONObject p = q.state.find("user_projects", "user_projectid", id);
            if (p == null || !State.same(p.get("user_id"), u.get("id")) || !State.same(p.get("stores_id"), st.get("id"))
                    || p.getIntValue("project_num") <= 0) {
                throw new ApiError(415, "该项目已无剩余次数");
            }
            names.add(p.getString("project_name"));
            items.add(p.getString("item_name"));
            if (projectId == 0) {
                projectId = p.getIntValue("project_id");
            }
        }
        for (int id : cardIds) {
            JSONObject c = q.state.find("user_cards", "user_card_id", id);
            if (c == null || !State.same(c.get("user_id"), u.get("id")) || !State.same(c.get("stores_id"), st.get("id"))
                    || c.getIntValue("state") != 1 || c.getIntValue("card_type") != 2) {
                throw new ApiError(415, "该体验卡不可用");
            }
            names.add(c.getString("card_name"));
            items.add(c.getString("item_name"));
        }
        JSONArray booked = new JSONArray();
        boolean clash = false;
        for (JSONObject b : q.state.where("subscribes", "beaut_id", beaut.get("beaut_id"))) {
            if (b.getIntValue("user_subscribeid") == exceptId) {
                continue;
            }
            JSONObject t = new JSONObject(true);
            t.put("subscribe_time", b.getString("subscribe_time"));
            t.put("beaut_name", beaut.getString("name"));
            booked.add(t);
            clash |= Math.abs(b.getLongValue("subscribe_time") - time) < 3600;
        }
        if (clash) {
            JSONObject o = Backend.fail(411, "该美容师该时间段已被预约");
            o.put("data", booked);
            return o;
        }
        row.put("stores_id", st.get("id"));
        row.put("stores_name", st.getString("stores_name"));
        row.put("beaut_id", beaut.get("beaut_id"));
        row.put("beaut_name", beaut.getString("name"));
        row.put("subscribe_time", String.valueOf(time));
        row.put("user_projectids", join(projectIds));
        row.put("user_cardids", join(cardIds));
        row.put("user_projectid", projectIds.isEmpty() ? 0 : projectIds.get(0));
        row.put("user_cardid", cardIds.isEmpty() ? 0 : cardIds.get(0));
        row.put("project_id", projectId);
        row.put("item_name", join(items));
        row.put("project_name", join(names));
        row.put("remark", q.s("remark"));
        return null;
    }

    private static JSONObject bookingView(State s, JSONObject b) {
        JSONObject r = new JSONObject(true);
        r.put("user_subscribeid", b.get("user_subscribeid"));
        r.put("subscribe_time", b.getString("subscribe_time"));
        r.put("stores_id", b.get("stores_id"));
        r.put("stores_name", b.getString("stores_name"));
        r.put("beaut_name", b.getString("beaut_name"));
        r.put("item_name", b.getString("item_name"));
        r.put("project_name", b.getString("project_name"));
        r.put("remark", b.getString("remark"));
        r.put("project_id", b.get("project_id"));
        r.put("user_projectid", b.getIntValue("user_projectid"));
        r.put("user_cardid", b.getIntValue("user_cardid"));
        r.put("create_time", b.getString("create_time"));
        return r;
    }

    private static JSONObject ownBooking(Req q, JSONObject u, int id) {
        JSONObject b = q.state.find("subscribes", "user_subscribeid", id);
        if (b == null || !State.same(b.get("user_id"), u.get("id"))) {
            throw new ApiError(416, "预约不存在");
        }
        return b;
    }

    private static JSONObject ownDraw(Req q, JSONObject u) {
        JSONObject d = q.state.find("draws", "draw_id", q.i("draw_id"));
        if (d == null || !State.same(d.get("user_id"), u.get("id"))) {
            throw new ApiError(416, "该卡不存在");
        }
        return d;
    }

    /** The cards a won prize can become: its card (jx_id) and the same card at other stores. */
    private static List<JSONObject> drawCards(State s, JSONObject draw) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONObject base = s.find("cards", "id", draw.get("jx_id"));
        if (base != null) {
            for (JSONObject c : s.table("cards")) {
                if (c.getIntValue("card_type") == base.getIntValue("card_type")
                        && State.same(c.getString("card_name"), base.getString("card_name"))) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    private static JSONObject store(State s, int id) {
        JSONObject st = s.find("stores", "id", id);
        if (st == null) {
            throw new ApiError(404, "门店不存在");
        }
        return st;
    }

    private static JSONObject projectRow(State s, int id) {
        JSONObject p = s.find("projects", "id", id);
        if (p == null) {
            throw new ApiError(404, "项目不存在");
        }
        return p;
    }

    private static JSONObject cardRow(State s, int id) {
        JSONObject c = s.find("cards", "id", id);
        if (c == null) {
            throw new ApiError(404, "卡券不存在");
        }
        return c;
    }

    /** A project with its item_name, stores_name. */
    private static JSONObject project(State s, JSONObject p) {
        JSONObject d = new JSONObject(true);
        d.putAll(p);
        d.put("item_name", itemName(s, p.get("item_id")));
        JSONObject st = s.find("stores", "id", p.get("stores_id"));
        d.put("stores_name", st == null ? "" : st.getString("stores_name"));
        return d;
    }

    private static String itemName(State s, Object itemId) {
        JSONObject i = s.find("items", "item_id", itemId);
        return i == null ? "" : i.getString("item_name");
    }

    private static JSONObject storeUser(State s, Object userId, Object storesId) {
        for (JSONObject r : s.where("store_users", "user_id", userId)) {
            if (State.same(r.get("stores_id"), storesId)) {
                return r;
            }
        }
        return null;
    }

    private static void hit(JSONArray out, String kw, int type, Object id, String title, String img) {
        if (title != null && title.contains(kw)) {
            JSONObject r = new JSONObject(true);
            r.put("type", type);
            r.put("post_id", id);
            r.put("link_url", "");
            r.put("title", title);
            r.put("img", img);
            out.add(r);
        }
    }

    private static boolean sameCity(String a, String b) {
        if (a == null) {
            return false;
        }
        String x = a.replace("市", "");
        String y = b.replace("市", "");
        return x.equals(y);
    }

    private static double distance(double lat, double lng, JSONObject s) {
        double la = Math.toRadians(num(s.getString("lat")) - lat);
        double ln = Math.toRadians(num(s.getString("lng")) - lng);
        double a = Math.sin(la / 2) * Math.sin(la / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(num(s.getString("lat")))) * Math.sin(ln / 2) * Math.sin(ln / 2);
        return 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static List<Integer> ids(String s) {
        List<Integer> out = new ArrayList<Integer>();
        if (s == null) {
            return out;
        }
        for (String p : s.split(",")) {
            p = p.trim();
            if (p.length() > 0) {
                try {
                    out.add(Integer.parseInt(p));
                } catch (NumberFormatException e) {
                    throw new ApiError(415, "预约项目有误");
                }
            }
        }
        return out;
    }

    private static String join(List<?> l) {
        StringBuilder b = new StringBuilder();
        for (Object o : l) {
            if (b.length() > 0) {
                b.append(",");
            }
            b.append(o);
        }
        return b.toString();
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
