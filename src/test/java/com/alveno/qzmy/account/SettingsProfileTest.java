/*
 * Covers settings, the personal data screen and complaints for the demo user, who is logged in
 * before each test; that user's prefs are kept in p. The settings test checks where each row leads
 * and that logout removes id and token. The personal data test checks the loaded fields, an email
 * the screen refuses, and that a saved nickname reaches the account page after a pause and resume
 * of the home activity.
 */
package com.alveno.qzmy.account;

import static org.junit.Assert.*;

import android.content.*;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.alveno.qzmy.*;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.junit.*;
import org.robolectric.*;

public class SettingsProfileTest extends Acc {
    private SharedPreferences p;

    @Before
    public void login() {
        TestSupport.login(b, RuntimeEnvironment.getApplication());
        p = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /** Settings: login password, about us (-> agreement), and log out (clears id and token, opens Login). */
    @Test
    public void settings() {
        SettingActivity s = open(SettingActivity.class);
        click(s, R.id.setting_loginpassword);
        assertEquals(LoginPassword.class.getName(), nextClass(s));
        click(s, R.id.setting_about);
        AboutUsActivity about = open(AboutUsActivity.class, next(s));
        click(about, R.id.about_us_rl);
        Intent i = next(about);
        assertEquals(ServiceAgreementActivity.class.getName(), i.getComponent().getClassName());
        // The agreement is loaded with loadDataWithBaseURL, so the shadow's last recorded call
        // holds the HTML to check.
        final ShadowWebView w = Shadows.shadowOf((WebView) open(ServiceAgreementActivity.class, i).findViewById(R.id.tv));
        TestSupport.waitFor(() -> w.getLastLoadDataWithBaseURL() != null);
        assertTrue(w.getLastLoadDataWithBaseURL().data.contains("用户服务协议"));
        // Logout removes the id and token keys themselves, not just their values, and finishes
        // settings.
        click(s, R.id.setting_logout);
        assertEquals(LoginActivity.class.getName(), nextClass(s));
        assertTrue(s.isFinishing());
        assertFalse(p.contains("token"));
        assertFalse(p.contains("id"));
    }

    /** Personal data: shows the profile, saves the edits; the account page shows the change. */
    @Test
    public void personalData() throws Exception {
        // Kept as a controller so the home activity can be paused and resumed later.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        final HomeActivity h = c.get();
        // As in HomeTest's tab helper, the tabs take clicks only after a short delay.
        Thread.sleep(50);
        click(h, R.id.rbadmin);
        // A balance starting with ¥5 shows that the account page has loaded.
        TestSupport.waitFor(() -> h.findViewById(R.id.admin_tv) != null && text(h, R.id.admin_tv).startsWith("¥5"));
        click(h, R.id.admin_ll);
        final PersonalDataActivity a = open(PersonalDataActivity.class, next(h));
        TestSupport.waitFor(() -> text(a, R.id.personal_mobile).length() > 0);
        assertEquals("小美", text(a, R.id.personal_nicename));
        assertEquals("林小美", text(a, R.id.personal_name));
        assertEquals("13800000000", text(a, R.id.personal_mobile));
        assertEquals("1995-08-16", text(a, R.id.personal_birthday));
        assertEquals("xiaomei@example.com", text(a, R.id.personal_email));
        // An invalid email is refused, and nothing is saved.
        type(a, R.id.personal_email, "bad");
        click(a, R.id.personal_save);
        TestSupport.waitFor(() -> isToast("邮箱格式不正确"));
        type(a, R.id.personal_nicename, "美美");
        type(a, R.id.personal_email, "mm@example.com");
        click(a, R.id.personal_save);
        TestSupport.waitFor(() -> a.isFinishing());
        JSONObject u = row("users", "id", 1);
        assertEquals("美美", u.getString("user_nicename"));
        assertEquals("mm@example.com", u.getString("user_email"));
        // Pause and resume make the account page load again, so the new nickname shows.
        c.pause().resume();
        TestSupport.waitFor(() -> text(h, R.id.frag_personal_center_txt_money_all).equals("美美"));
    }

    /** Complaints and suggestions: an empty text is refused; a text is kept by the backend. */
    @Test
    public void complaints() {
        final ComplaintsSuggestionsActivity a = open(ComplaintsSuggestionsActivity.class);
        click(a, R.id.complaints_btn);
        assertEquals("请输入投诉或建议内容", toast());
        type(a, R.id.complaints_et, "希望增加夜间营业时间");
        click(a, R.id.complaints_btn);
        TestSupport.waitFor(() -> a.isFinishing());
        assertEquals("提交成功", toast());
        // The complaint row for user 1 holds the submitted text.
        assertEquals("希望增加夜间营业时间", rows("complaints", "user_id", 1).get(0).getString("content"));
    }
}
