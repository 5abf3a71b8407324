/*
 * Shows the user's orders as four swipeable pages (all, pending payment, awaiting delivery,
 * completed) under a row of four radio buttons with a sliding underline. Swipes, taps and intent
 * jumps all run the same steps: imageLineslide writes the underline's target x into endx,
 * ChangeRadioButtonTextSize recolors the buttons, and slideLine animates from currImagex to endx
 * and then saves endx as the new start. initImageView has to run before any of these, because the
 * targets are derived from screenW, which it fills. Intent extras can open the awaiting-delivery
 * or the pending-payment page directly.
 */
package com.alveno.qzmy;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alveno.qzmy.addpter.ProductViewpagerAdpter;
import com.alveno.qzmy.customview.SDGridView;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.fragment.AllFragment;
import com.alveno.qzmy.fragment.AwaitingDeliveryFragment;
import com.alveno.qzmy.fragment.CompletedFragment;
import com.alveno.qzmy.fragment.PaymentPendingFragment;

import java.util.ArrayList;

public class MyOrderActivity extends BaseActivity {
    private SDSimpleTitleView titleView;
    private RadioGroup act_redpacket_rgmenu;
    private RadioButton act_redpacket_btn_all, act_redpacket_btn_alla;// RB按钮
    private RadioButton act_redpacket_btn_used, act_redpacket_btn_overdue;// RB按钮
    private LinearLayout act_redpacket_myll;
    private ViewPager viewPager = null;// 横向ViewPager
    private ImageView line;
    private ProductViewpagerAdpter ViewpagermAdapter;// 适配器
    /**
     * Base x of the underline for the first tab. initImageView sets it to 0, and imageLineslide
     * adds it to every target.
     */
    float offset;
    /**
     * currImagex is where the underline was last animated to and where the next animation starts;
     * endx is the target that imageLineslide writes and slideLine reads.
     */
    private int currImagex, endx;
    /**
     * Filled by initImageView from the display metrics; each tab's underline slot is a quarter of
     * this width.
     */
    private int screenW = 0;// 屏幕宽度
    /**
     * Index of the selected page, written by page changes, button taps and the intent jumps.
     */
    private int currfragment = 0;// 当前页面
    // 横向适配器集合
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Read from the default display at the end of init, after the underline has already been set
     * up from screenW.
     */
    private int screenWidth;

    private int screenHeight;

    private SDSimpleTitleView member_title;

    private SDGridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        // 抬头
        titleView = (SDSimpleTitleView) findViewById(R.id.myorder_title);
        // RB按钮
        // 全部
        act_redpacket_btn_alla = (RadioButton) findViewById(R.id.act_redpacket_btn_alla);
        act_redpacket_myll = (LinearLayout) findViewById(R.id.act_redpacket_myll);
        // RG
        act_redpacket_rgmenu = (RadioGroup) findViewById(R.id.act_redpacket_rgmenu);
        // 待付款
        act_redpacket_btn_all = (RadioButton) findViewById(R.id.act_redpacket_btn_all);
        // 待发货
        act_redpacket_btn_used = (RadioButton) findViewById(R.id.act_redpacket_btn_used);
        // 已完成
        act_redpacket_btn_overdue = (RadioButton) findViewById(R.id.act_redpacket_btn_overdue);
        // 横向线
        line = (ImageView) findViewById(R.id.img_bottom_line);
        viewPager = (ViewPager) findViewById(R.id.myorder_vp);// 横向ViewPager
        // init wires up and colors the views found above, so every findViewById has to come first.
        init();
    }



    private void init() {
        titleView.setTitle("我的订单");
        titleView.setLeftButtonImage(R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {

            @Override
            public void onLeftBtnClick(View v) {
                // The back button in the title only closes this activity.
                finish();
            }
        }, null);
        // initview has to come first, because it builds the pages that the intent jumps at the end
        // of init select.
        initview();
        // 默认字体颜色
        ChangeRadioButtonTextSize(0);
        // 初始化线
        initImageView();
        // 调用监听
        InintRadbuttion();
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // Only the presence of each extra is checked, not its value. If both extras are present,
        // the pending-payment jump runs second, so the screen ends on page 1.
        if (getIntent().getStringExtra("name") != null) {
            gotoAwitFragment();
        }
        if (getIntent().getStringExtra("usb") != null) {
            gotoPayFragment();
        }
    }

    private void initview() {
        // The position in the list is the page index: 0 all, 1 pending payment, 2 awaiting
        // delivery, 3 completed. These match the tab indexes used by imageLineslide and
        // ChangeRadioButtonTextSize.
        AllFragment all = new AllFragment();
        PaymentPendingFragment ppf = new PaymentPendingFragment();
        AwaitingDeliveryFragment adf = new AwaitingDeliveryFragment();
        CompletedFragment completed = new CompletedFragment();
        fragments.add(all);
        fragments.add(ppf);
        fragments.add(adf);
        fragments.add(completed);
        // With four pages at most three are off screen, so a limit of 4 keeps every fragment alive
        // and swiping never rebuilds one.
        viewPager.setOffscreenPageLimit(4);// 限制页数
        ViewpagermAdapter = new ProductViewpagerAdpter(getSupportFragmentManager());// 适配器
        ViewpagermAdapter.setList(fragments);
        viewPager.setAdapter(ViewpagermAdapter);
        // 监听滑动到第几页
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe takes the same path as a tap: compute the target x, recolor the buttons,
                // then animate from the last saved position.
                currfragment = position;
                imageLineslide(position);
                ChangeRadioButtonTextSize(position);
                slideLine(currImagex, endx);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
    }

    /**
     * Despite its name, this sets text colors. The button for postion gets rbutton_checked and the
     * other three get text_black, with buttons mapped as alla 0, all 1, used 2, overdue 3. A value
     * outside 0 to 3 leaves every color unchanged.
     */
    private void ChangeRadioButtonTextSize(int postion) {
        switch (postion) {
            case 0:
                act_redpacket_btn_alla
                        .setTextColor(getResources().getColor(R.color.rbutton_checked));
                act_redpacket_btn_all
                        .setTextColor(getResources().getColor(R.color.text_black));
                act_redpacket_btn_used
                        .setTextColor(getResources().getColor(R.color.text_black));
                act_redpacket_btn_overdue
                        .setTextColor(getResources().getColor(R.color.text_black));
                break;
            case 1:
                act_redpacket_btn_alla
                        .setTextColor(getResources().getColor(R.color.text_black));
                act_redpacket_btn_all
                        .setTextColor(getResources().getColor(R.color.rbutton_checked));
                act_redpacket_btn_used
                        .setTextColor(getResources().getColor(R.color.text_black));
                act_redpacket_btn_overdue
                        .setTextColor(getResources().getColor(R.color.text_black));
                break;
            case 2:
                act_redpacket_btn_alla
                        .setTextColor(getResources().getColor(R.color.text_black));
                act_redpacket_btn_all
                        .setTextColor(getResources().getColor(R.color.text_black));
                act_redpacket_btn_used
                        .setTextColor(getResources().getColor(R.color.rbutton_checked));
                act_redpacket_btn_overdue
                        .setTextColor(getResources().getColor(R.color.text_black));
                break;
            case 3:
                act_redpacket_btn_alla
                        .setTextColor(getResources().getColor(R.color.text_black));
                act_redpacket_btn_all
                        .setTextColor(getResources().getColor(R.color.text_black));
                act_redpacket_btn_used
                        .setTextColor(getResources().getColor(R.color.text_black));
                act_redpacket_btn_overdue
                        .setTextColor(getResources().getColor(R.color.rbutton_checked));
                break;

        }
    }

    // 为分类按钮添加监听
    private void InintRadbuttion() {
        // 全部
        act_redpacket_btn_alla.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                currfragment = 0;
                // imageLineslide must run before slideLine because the call reads endx. If
                // setCurrentItem has already fired onPageSelected, currImagex equals endx here, so this
                // animation keeps the line in place.
                viewPager.setCurrentItem(0);
                imageLineslide(0);
                ChangeRadioButtonTextSize(0);
                slideLine(currImagex, endx);
            }
        });
        // 待付款
        act_redpacket_btn_all.setOnClickListener(new View.OnClickListener() {
            // The button named act_redpacket_btn_all opens page 1, pending payment; page 0 belongs
            // to act_redpacket_btn_alla.
            public void onClick(View v) {
                currfragment = 1;
                viewPager.setCurrentItem(1);
                imageLineslide(1);
                ChangeRadioButtonTextSize(1);
                slideLine(currImagex, endx);
            }
        });
        // 待发货
        act_redpacket_btn_used.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                currfragment = 2;
                viewPager.setCurrentItem(2);
                imageLineslide(2);
                ChangeRadioButtonTextSize(2);
                slideLine(currImagex, endx);
            }
        });
        // 已完成
        act_redpacket_btn_overdue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                currfragment = 3;
                viewPager.setCurrentItem(3);
                imageLineslide(3);
                ChangeRadioButtonTextSize(3);
                slideLine(currImagex, endx);

            }
        });

    }

    public void initImageView() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        // The underline starts at x 0 under an identity matrix, so currImagex 0 matches where it
        // is drawn before any animation.
        offset = 0;
        currImagex = (int) offset;
        Matrix matrix = new Matrix();
        matrix.postTranslate(0, 0);
        line.setImageMatrix(matrix);
    }

    // 横向线从当前位置滑动到目标位置
    public void slideLine(int fromX, int toX) {
        // Both arguments are x positions in pixels. The line moves from one to the other over
        // 300 ms.
        Animation animation = new TranslateAnimation(fromX, toX, 0, 0);
        // Saved before the animation starts, so the next call animates from this spot.
        currImagex = toX;
        // A TranslateAnimation moves only the drawing, not the view. Fill-after keeps the line at
        // toX instead of snapping back.
        animation.setFillAfter(true);
        animation.setDuration(300);
        line.startAnimation(animation);

    }

    /**
     * Each tab slot is screenW / 4 wide, using integer division. With screenW 1080 the targets for
     * tabs 0 to 3 are 0, 270, 540 and 810; with 1081 they are the same. Any other index leaves
     * endx as it was, and since slideLine has already saved that value in currImagex, the next
     * animation keeps the line still.
     */
    public void imageLineslide(int currradioButton) {
        switch (currradioButton) {
            case 0:
                endx = (int) offset;

                break;
            case 1:
                endx = (int) ((screenW / 4) + offset);

                break;
            case 2:
                endx = (int) offset + (screenW / 4) * 2;

                break;
            case 3:
                endx = (int) offset + (screenW / 4) * 3;

                break;
        }
    }
    /**
     * Runs the same steps as tapping the awaiting-delivery button; init calls it when the intent
     * carries a name extra.
     */
    private void gotoAwitFragment() {
        currfragment = 2;
        viewPager.setCurrentItem(2);
        imageLineslide(2);
        ChangeRadioButtonTextSize(2);
        slideLine(currImagex, endx);
    }

    /**
     * Runs the same steps as tapping the pending-payment button; init calls it when the intent
     * carries a usb extra.
     */
    private void gotoPayFragment() {
        currfragment = 1;
        viewPager.setCurrentItem(1);
        imageLineslide(1);
        ChangeRadioButtonTextSize(1);
        slideLine(currImagex, endx);
    }

}
