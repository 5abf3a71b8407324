// Stand-in for the app's real backend (server side, not part of the app): its in-memory data.
package qzmy.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend's data: db is seed.json parsed afresh (one top-level key per table, each a list of
 * JSONObject rows; plus "config", an object of single settings). Rows are matched loosely:
 * 1 and "1" are the same value.
 */
public class State {
    public static final String SEED_RESOURCE = "qzmy/backend/seed.json";
    public static final String SEED_FILE = "stubs/server/qzmy/backend/seed.json";

    public final JSONObject db;
    /** mobile -> the last SMS code sent to it. */
    public final Map<String, String> smsCodes = new HashMap<String, String>();

    public State() {
        db = JSON.parseObject(seedText(), Feature.OrderedField);
    }

    /** The rows of a table (live: add/remove change the state); an absent table is created empty. */
    @SuppressWarnings("unchecked")
    public List<JSONObject> table(String name) {
        JSONArray a = db.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            db.put(name, a);
        }
        return (List<JSONObject>) (List<?>) a;
    }

    /** The single settings object "config" (agreement, start image, recharge amounts ...). */
    public JSONObject config() {
        JSONObject c = db.getJSONObject("config");
        if (c == null) {
            c = new JSONObject(true);
            db.put("config", c);
        }
        return c;
    }

    /** Max "id" of the table + 1 (1 for an empty table). */
    public int nextId(String table) {
        return nextId(table, "id");
    }

    /** Max of the given id field of the table + 1. */
    public int nextId(String table, String key) {
        int max = 0;
        for (JSONObject r : table(table)) {
            Integer v = intOf(r.get(key));
            if (v != null && v > max) {
                max = v;
            }
        }
        return max + 1;
    }

    /** The first row whose key equals value (loosely), or null. */
    public JSONObject find(String table, String key, Object value) {
        for (JSONObject r : table(table)) {
            if (same(r.get(key), value)) {
                return r;
            }
        }
        return null;
    }

    /** All rows whose key equals value (loosely), in table order (a new list; the rows are live). */
    public List<JSONObject> where(String table, String key, Object value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject r : table(table)) {
            if (same(r.get(key), value)) {
                out.add(r);
            }
        }
        return out;
    }

    /** The user row with this id whose "token" is the given non-empty token, or null. */
    public JSONObject userByToken(int userId, String token) {
        if (token == null || token.length() == 0) {
            return null;
        }
        JSONObject u = find("users", "id", userId);
        if (u == null || !token.equals(u.getString("token"))) {
            return null;
        }
        return u;
    }

    /** Loose equality: null only equals null; otherwise compared as strings (numbers as ints when whole). */
    public static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        return norm(a).equals(norm(b));
    }

    private static String norm(Object o) {
        if (o instanceof Number) {
            double d = ((Number) o).doubleValue();
            if (d == Math.rint(d)) {
                return String.valueOf((long) d);
            }
        }
        return String.valueOf(o);
    }

    private static Integer intOf(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        if (o != null) {
            try {
                return Integer.parseInt(o.toString().trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    private static String cachedSeed;

    private static synchronized String seedText() {
        if (cachedSeed == null) {
            try {
                InputStream in = State.class.getClassLoader().getResourceAsStream(SEED_RESOURCE);
                if (in == null) {
                    File f = new File(SEED_FILE);
                    if (!f.exists()) {
                        throw new IllegalStateException("seed not found: classpath " + SEED_RESOURCE
                                + " nor " + f.getAbsolutePath());
                    }
                    in = new FileInputStream(f);
                }
                try {
                    ByteArrayOutputStream bo = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        bo.write(buf, 0, n);
                    }
                    cachedSeed = new String(bo.toByteArray(), StandardCharsets.UTF_8);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return cachedSeed;
    }
}
