// Stand-in for the app's real backend (server side, not part of the app): the Login controller
// (start page, SMS code, register, log in, forgotten password, service agreement).
package qzmy.backend;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

public class LoginRoutes {
    private static final SecureRandom RND = new SecureRandom();

    public static void register(final Backend b) {
        // InitActivity: data {start_img} = a full URL of the splash image, served below.
        b.route("/Qizhuang/Login/start_page", new Route() {
            public Object handle(Req q) {
                JSONObject d = new JSONObject(true);
                d.put("start_img", q.base + b.state.config().getString("start_img"));
                return Backend.ok(d);
            }
        });
        b.route(b.state.config().getString("start_img"), new Route() {
            public Object handle(Req q) {
                return new Backend.Raw("image/png", Backend.png(360, 640, 0xE21088));
            }
        });
        // RegisterActivity: {mobile}; the code is "sent" by printing it, and kept.
        b.route("/Qizhuang/Login/sendsms", new Route() {
            public Object handle(Req q) {
                String mobile = mobile(q);
                String code = String.format("%06d", RND.nextInt(1000000));
                q.state.smsCodes.put(mobile, code);
                System.out.println("SMS to " + mobile + ": " + code);
                return Backend.ok("验证码已发送", null);
            }
        });
        // RegisterActivity: {mobile, yzm, user_pass, reuser_pass}
        b.route("/Qizhuang/Login/onregister", new Route() {
            public Object handle(Req q) {
                String mobile = mobile(q);
                String pass = passwords(q);
                checkCode(q, mobile);
                if (q.state.find("users", "mobile", mobile) != null) {
                    throw new ApiError(10005, "该手机号已注册");
                }
                JSONObject u = new JSONObject(true);
                u.put("id", q.state.nextId("users"));
                u.put("mobile", mobile);
                u.put("user_pass", pass);
                u.put("pay_pass", "");
                u.put("user_nicename", "用户" + mobile.substring(mobile.length() - 4));
                u.put("head_img", "");
                u.put("sex", 0);
                u.put("birthday", "");
                u.put("money", "0.00");
                u.put("token", "");
                u.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
                q.state.table("users").add(u);
                q.state.smsCodes.remove(mobile);
                return Backend.ok("注册成功", null);
            }
        });
        // LoginActivity: {user_login, user_pass} -> data {user_id, user_token}
        b.route("/Qizhuang/Login/onlogin", new Route() {
            public Object handle(Req q) {
                String mobile = q.s("user_login");
                if (mobile.length() == 0) {
                    throw new ApiError(10001, "手机号不能为空");
                }
                JSONObject u = q.state.find("users", "mobile", mobile);
                if (u == null) {
                    throw new ApiError(10002, "该手机号未注册");
                }
                if (!q.s("user_pass").equals(u.getString("user_pass"))) {
                    throw new ApiError(10003, "密码错误");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                u.put("token", token);
                JSONObject d = new JSONObject(true);
                d.put("user_id", u.getIntValue("id"));
                d.put("user_token", token);
                return Backend.ok("登录成功", d);
            }
        });
        // RegisterActivity (register="password"): {mobile, yzm, user_pass, reuser_pass}
        b.route("/Qizhuang/Login/onforgetpass", new Route() {
            public Object handle(Req q) {
                String mobile = mobile(q);
                String pass = passwords(q);
                checkCode(q, mobile);
                JSONObject u = q.state.find("users", "mobile", mobile);
                if (u == null) {
                    throw new ApiError(10002, "该手机号未注册");
                }
                u.put("user_pass", pass);
                u.put("token", "");
                q.state.smsCodes.remove(mobile);
                return Backend.ok("修改密码成功", null);
            }
        });
        // ServiceAgreementActivity: {user_id, user_token} (sent logged out too) -> data = HTML
        b.route("/Qizhuang/Login/serve_ag", new Route() {
            public Object handle(Req q) {
                return Backend.ok(q.state.config().getString("agreement"));
            }
        });
    }

    static String mobile(Req q) {
        String mobile = q.s("mobile");
        if (mobile.length() == 0) {
            throw new ApiError(10001, "手机号不能为空");
        }
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(10001, "手机号格式不正确");
        }
        return mobile;
    }

    static String passwords(Req q) {
        String pass = q.s("user_pass");
        if (pass.length() == 0) {
            throw new ApiError(10006, "密码不能为空");
        }
        if (!pass.equals(q.s("reuser_pass"))) {
            throw new ApiError(10006, "两次密码不一致");
        }
        return pass;
    }

    /** The yzm field must be the code last sent to this mobile. */
    static void checkCode(Req q, String mobile) {
        String code = q.state.smsCodes.get(mobile);
        if (q.s("yzm").length() == 0) {
            throw new ApiError(10004, "验证码不能为空");
        }
        if (code == null || !code.equals(q.s("yzm"))) {
            throw new ApiError(10004, "验证码错误");
        }
    }
}
