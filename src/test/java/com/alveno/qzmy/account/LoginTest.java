/*
 * Exercises the login screen against the backend: phone and password login, its input checks, the
 * backend's refusal of a wrong password, a failed connection, and QQ sign-in with phone binding. A
 * successful login shows as the activity finishing and HomeActivity starting, with id and token in
 * the user prefs matching the backend's row.
 */
package com.alveno.qzmy.account;

import static org.junit.Assert.*;

import android.content.*;

import com.alibaba.fastjson.JSONObject;
import com.alveno.qzmy.*;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends Acc {

    private SharedPreferences prefs(LoginActivity a) {
        return a.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /** Phone + password logs in, stores id and token, opens the home screen. */
    @Test
    public void phoneLogin() {
        final LoginActivity a = open(LoginActivity.class);
        type(a, R.id.login_user, "13800000000");
        type(a, R.id.login_password, "123456");
        click(a, R.id.login_btn);
        // The login reply arrives asynchronously, and the activity finishing marks that it came
        // back as a success.
        TestSupport.waitFor(() -> a.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextClass(a));
        assertEquals("登录成功", toast());
        JSONObject u = row("users", "id", 1);
        assertEquals(1, prefs(a).getInt("id", 0));
        assertEquals(u.getString("token"), prefs(a).getString("token", ""));
    }

    /** The phone login's checks, in order, and the backend's refusal of a wrong password. */
    @Test
    public void loginChecks() {
        final LoginActivity a = open(LoginActivity.class);
        // Each step fixes one field and breaks another, so each check's toast appears on its own.
        // These toasts are read at once, while the wrong-password refusal has to wait for the
        // backend's reply.
        type(a, R.id.login_user, "13800000000");
        click(a, R.id.login_btn);
        assertEquals("密码不能为空!", toast());
        type(a, R.id.login_user, "");
        type(a, R.id.login_password, "123456");
        click(a, R.id.login_btn);
        assertEquals("手机号不能为空!", toast());
        type(a, R.id.login_user, "1380000");
        click(a, R.id.login_btn);
        assertEquals("手机号格式不正确!", toast());
        type(a, R.id.login_user, "13800000000");
        type(a, R.id.login_password, "bad");
        click(a, R.id.login_btn);
        TestSupport.waitFor(() -> isToast("密码错误"));
        assertNull(next(a));
        // A refused login stores no token.
        assertEquals("", prefs(a).getString("token", ""));
    }

    /** A login that can't reach the backend closes its progress dialog and says so. */
    @Test
    public void loginOutOfReach() {
        final LoginActivity a = open(LoginActivity.class);
        type(a, R.id.login_user, "13800000000");
        type(a, R.id.login_password, "123456");
        // Goes offline only after typing, so only the request itself fails.
        TestSupport.offline();
        click(a, R.id.login_btn);
        TestSupport.waitFor(() -> isToast("网络连接失败"));
        // The progress dialog shown for the request is closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** QQ sign-in with no phone bound -> MobilActivity binds a phone by SMS code -> home; next time 200 -> home with the token stored. */
    @Test
    public void qqLoginBindsPhoneThenLogsIn() {
        final LoginActivity a = open(LoginActivity.class);
        click(a, R.id.imageView5);
        // A one-slot array lets the lambda keep the intent, because next removes it from the
        // queue.
        final Intent[] got = new Intent[1];
        TestSupport.waitFor(() -> (got[0] = next(a)) != null);
        assertEquals(MobilActivity.class.getName(), got[0].getComponent().getClassName());
        int uid = got[0].getIntExtra("user_id", 0);
        // The sign-in made a user row with an empty mobile.
        assertEquals("", row("users", "id", uid).getString("mobile"));

        final MobilActivity m = open(MobilActivity.class, got[0]);
        type(m, R.id.mobil_phone, "13711112222");
        // 000000 is sent first as a wrong code; the real code is then read from the backend's
        // smsCodes under the state lock.
        type(m, R.id.mobil_yzm, "000000");
        click(m, R.id.mobil_send);
        TestSupport.waitFor(() -> isToast("获取验证码成功"));
        click(m, R.id.mobil_btn);
        TestSupport.waitFor(() -> isToast("验证码错误"));
        synchronized (b.state) {
            type(m, R.id.mobil_yzm, b.state.smsCodes.get("13711112222"));
        }
        click(m, R.id.mobil_btn);
        TestSupport.waitFor(() -> m.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextClass(m));
        JSONObject u = row("users", "id", uid);
        assertEquals("13711112222", u.getString("mobile"));
        assertEquals(u.getString("token"), prefs(a).getString("token", ""));

        // Clearing the prefs logs out; with the phone now bound, the second QQ sign-in goes
        // straight to home.
        prefs(a).edit().clear().commit();
        final LoginActivity a2 = open(LoginActivity.class);
        click(a2, R.id.imageView5);
        TestSupport.waitFor(() -> a2.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextClass(a2));
        assertEquals(uid, prefs(a2).getInt("id", 0));
        assertEquals(row("users", "id", uid).getString("token"), prefs(a2).getString("token", ""));
    }
}
