/*
 * Checks the home screen's tabs and pages: the views each tab shows, the screen each account row
 * opens, and what the index page loads and stores. The tab helper waits before clicking and then
 * idles the main looper so the switch takes effect. The index test gives the location service a
 * last known location before the screen opens.
 */
package com.alveno.qzmy.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.location.*;
import android.support.v4.view.*;
import android.widget.*;

import com.alveno.qzmy.*;

import org.robolectric.shadows.ShadowAlertDialog;
import org.junit.*;
import org.robolectric.*;

public class HomeTest extends Acc {

    private void tab(HomeActivity h, int id) throws InterruptedException {
        Thread.sleep(50); // the tabs' TimeThread re-enables them
        click(h, id);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Home by default; stores and member tabs; the account tab opens Login when logged out. */
    @Test
    public void tabsLoggedOut() throws Exception {
        HomeActivity h = open(HomeActivity.class);
        assertNotNull(h.findViewById(R.id.index_lv));
        // While logged out, the account tab starts LoginActivity.
        tab(h, R.id.rbadmin);
        assertEquals(LoginActivity.class.getName(), nextClass(h));
        tab(h, R.id.stores);
        assertNotNull(h.findViewById(R.id.gridview));
        tab(h, R.id.rbmember);
        assertNotNull(h.findViewById(R.id.RedPacketviewPager));
    }

    /** The account tab shows my_indx and every row leads to its screen. */
    @Test
    public void accountPage() throws Exception {
        TestSupport.login(b, RuntimeEnvironment.getApplication());
        final HomeActivity h = open(HomeActivity.class);
        tab(h, R.id.rbadmin);
        // admin_tv exists only once the account page is inflated, hence the null check before
        // reading it.
        TestSupport.waitFor(() -> h.findViewById(R.id.admin_tv) != null && text(h, R.id.admin_tv).equals("¥500.00"));
        assertEquals("小美", text(h, R.id.frag_personal_center_txt_money_all));
        assertEquals("2张", text(h, R.id.admin_tv1));
        assertEquals("1张", text(h, R.id.admin_tv2));
        assertEquals("1张待使用", text(h, R.id.admin_tv3));
        // Drains the intents started while loading, so each row's click below is read on its own.
        while (next(h) != null) {
        }
        // Rows and targets pair by index; two of the rows both open CardActivity.
        int[] rows = {R.id.admin_ll, R.id.admin_rl, R.id.admin_rl1, R.id.admin_rl2, R.id.admin_rl3, R.id.admin_rl4,
                R.id.admin_rl5, R.id.admin_rl6, R.id.admin_rl7, R.id.admin_rl8};
        Class<?>[] to = {PersonalDataActivity.class, BalanceActivity.class, StoreMembershipCardActivity.class,
                CardActivity.class, CardActivity.class, MyOrderActivity.class, MyReservationActivity.class,
                ReceiveGoodsActivity.class, ComplaintsSuggestionsActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(h, rows[i]);
            assertEquals(to[i].getName(), nextClass(h));
        }
        ((android.view.ViewGroup) h.findViewById(R.id.admin_title)).getChildAt(2).performClick();
        assertEquals(MessageActivity.class.getName(), nextClass(h));
    }

    /** IndexFragment: banner, articles, hot words and search, the city and the prefs other screens read. */
    @Test
    public void indexPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Sets the network provider's last known location; the page stores its coordinates in the
        // user prefs as the strings 114.05 and 22.54.
        Location loc = new Location(LocationManager.NETWORK_PROVIDER);
        loc.setLongitude(114.05);
        loc.setLatitude(22.54);
        loc.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, loc);
        final SharedPreferences p = app.getSharedPreferences("user", Context.MODE_PRIVATE);
        final HomeActivity h = open(HomeActivity.class);
        final ListView lv = (ListView) h.findViewById(R.id.index_lv);
        final LinearLayout hot = (LinearLayout) h.findViewById(R.id.index_hot_ll);
        // Waits for all four loads: the article list, the hot words, the download url and the
        // city.
        TestSupport.waitFor(() -> lv.getAdapter() != null && hot.getChildCount() > 1
                && !p.getString("download_android_url", "").isEmpty() && !p.getString("cit", "").isEmpty());
        assertEquals("深圳", p.getString("cit", ""));
        assertEquals("深圳", text(h, R.id.index_city));
        assertEquals("114.05", p.getString("longitude", ""));
        assertEquals("22.54", p.getString("latitude", ""));
        assertEquals("http://server.example/download/qzmy.apk", p.getString("download_android_url", ""));
        assertEquals(3, ((ViewPager) h.findViewById(R.id.index_vp)).getAdapter().getCount());
        // One list row per backend article.
        assertEquals(b.state.table("articles").size(), lv.getAdapter().getCount());

        // Row 0 opens the article details with that article's praise_id.
        lv.performItemClick(null, 0, 0);
        Intent i = next(h);
        assertEquals(ParticularsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(row("articles", "id", 1).getIntValue("praise_id"), i.getIntExtra("praise_id", 0));

        // Child 1 of the hot-word row is a hot word, and clicking it starts a search with that
        // word as keywords.
        hot.getChildAt(1).performClick();
        assertEquals("补水", next(h).getStringExtra("keywords"));
        type(h, R.id.index_search_et, "美甲");
        click(h, R.id.index_search_btn);
        i = next(h);
        assertEquals(SouSuResultActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("美甲", i.getStringExtra("keywords"));

        // Picking item 1 of the city dialog updates both the prefs and the label.
        click(h, R.id.index_city);
        ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        d.clickOnItem(1);
        assertEquals("广州", p.getString("cit", ""));
        assertEquals("广州", text(h, R.id.index_city));
    }
}
