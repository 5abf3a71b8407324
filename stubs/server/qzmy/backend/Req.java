// Stand-in for the app's real backend (server side, not part of the app): one request's form fields.
package qzmy.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** The form fields of one request, the path, and the logged-in user check. */
public class Req {
    public final String path;
    public final String method;
    public final Map<String, String> form;
    public final State state;
    /** "http://HOST:PORT" as the client addressed this server (for building full URLs in replies). */
    public final String base;

    public Req(String path, String method, Map<String, String> form, State state, String base) {
        this.path = path;
        this.base = base;
        this.method = method;
        this.form = form;
        this.state = state;
    }

    /** The field's value, "" if absent. */
    public String s(String name) {
        String v = form.get(name);
        return v == null ? "" : v;
    }

    /** The field as an int, 0 if absent or blank; a non-number answers 0 too. */
    public int i(String name) {
        String v = s(name).trim();
        if (v.length() == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /** The user row for user_id + user_token; throws ApiError 90004 when they don't match. */
    public JSONObject user() {
        JSONObject u = state.userByToken(i("user_id"), s("user_token"));
        if (u == null) {
            throw new ApiError(90004, "登录已过期,请重新登录");
        }
        return u;
    }
}
