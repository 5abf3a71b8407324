/*
 * Uses RegisterActivity in three ways: registration and password reset, both reached from the
 * login links, and setting the pay password from settings. Each test requests an SMS code and
 * reads it from the backend's smsCodes. It then fills in the code and both passwords and checks
 * the backend row.
 */
package com.alveno.qzmy.account;

import static org.junit.Assert.*;

import android.content.*;
import android.view.*;
import android.widget.*;

import com.alveno.qzmy.*;

import org.junit.*;
import org.robolectric.*;

public class RegisterTest extends Acc {

    private RegisterActivity fromLogin(int linkId) {
        LoginActivity l = open(LoginActivity.class);
        click(l, linkId);
        return open(RegisterActivity.class, next(l));
    }

    /**
     * The button shows the 60-second countdown at once, before the reply arrives; the code is read
     * under the state lock because the backend writes it.
     */
    private String sendCode(RegisterActivity r, String mobile) {
        type(r, R.id.registre_phone, mobile);
        click(r, R.id.act_registe_btn_sand_validate);
        assertEquals("60秒后重发", text(r, R.id.act_registe_btn_sand_validate));
        TestSupport.waitFor(() -> isToast("获取验证码成功"));
        synchronized (b.state) {
            return b.state.smsCodes.get(mobile);
        }
    }

    private void fill(RegisterActivity r, String code, String p1, String p2) {
        type(r, R.id.registre_etyzm, code);
        type(r, R.id.registre_password, p1);
        type(r, R.id.registre_password2, p2);
    }

    /** Register with the SMS code; a wrong code and differing passwords are refused. */
    @Test
    public void register() {
        final RegisterActivity r = fromLogin(R.id.login_register);
        String code = sendCode(r, "13622223333");
        // The passwords differ on purpose; the agreement check is hit first and the password match
        // second.
        fill(r, code, "abc123", "abc124");
        click(r, R.id.register);
        assertEquals("请先勾选服务协议", toast());
        ((CheckBox) r.findViewById(R.id.agree_provision_chk)).setChecked(true);
        click(r, R.id.register);
        assertEquals("两次密码不一致!", toast());
        // A code that surely differs from the one sent: 111111 if the sent code is 000000, else
        // 000000.
        fill(r, code.equals("000000") ? "111111" : "000000", "abc123", "abc123");
        click(r, R.id.register);
        TestSupport.waitFor(() -> isToast("验证码错误"));
        // A refused code creates no user.
        assertNull(row("users", "mobile", "13622223333"));
        fill(r, code, "abc123", "abc123");
        click(r, R.id.register);
        TestSupport.waitFor(() -> r.isFinishing());
        assertEquals("注册成功", toast());
        assertEquals(LoginActivity.class.getName(), nextClass(r));
        assertEquals("abc123", row("users", "mobile", "13622223333").getString("user_pass"));
    }

    /** Reset a forgotten password with the SMS code. */
    @Test
    public void forgotPassword() {
        final RegisterActivity r = fromLogin(R.id.forgotpassword);
        // In the reset flow the register_ll part is hidden.
        assertEquals(View.GONE, r.findViewById(R.id.register_ll).getVisibility());
        String code = sendCode(r, "13800000000");
        fill(r, code, "newpass", "newpass");
        click(r, R.id.register);
        TestSupport.waitFor(() -> r.isFinishing());
        assertEquals("修改密码成功", toast());
        assertEquals("newpass", row("users", "id", 1).getString("user_pass"));
    }

    /** Settings -> 交易密码 sets the pay password (6 digits, the account's own mobile). */
    @Test
    public void payPasswordFromSettings() {
        TestSupport.login(b, org.robolectric.RuntimeEnvironment.getApplication());
        SettingActivity s = open(SettingActivity.class);
        click(s, R.id.setting_paypassword);
        Intent i = next(s);
        // Settings passes a register extra, and the screen opened with it shows the pay password
        // title.
        assertNotNull(i.getStringExtra("register"));
        final RegisterActivity r = open(RegisterActivity.class, i);
        assertEquals("交易密码", text(r, R.id.register_tv));
        String code = sendCode(r, "13800000000");
        // Five digits are refused; six digits are stored as pay_pass.
        fill(r, code, "12345", "12345");
        click(r, R.id.register);
        TestSupport.waitFor(() -> isToast("交易密码只能为六位数字"));
        fill(r, code, "654321", "654321");
        click(r, R.id.register);
        TestSupport.waitFor(() -> r.isFinishing());
        assertEquals("设置交易密码成功", toast());
        assertEquals("654321", row("users", "id", 1).getString("pay_pass"));
    }
}
