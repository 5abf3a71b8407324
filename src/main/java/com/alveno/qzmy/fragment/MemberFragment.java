/*
 * Hosts three child pages in a ViewPager under a titled bar of three radio buttons, with an image
 * line below the bar that slides to the selected tab. A page swipe and a button click run the same
 * steps: record the index, compute the line's target x into endx, recolour the buttons, then
 * animate from currImagex to endx. The fragment instance is retained across activity recreation,
 * while its view and page list are rebuilt each time onCreateView runs. Line positions come from
 * the screen width in pixels, split into thirds.
 */
package com.alveno.qzmy.fragment;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alveno.qzmy.R;
import com.alveno.qzmy.addpter.ProductViewpagerAdpter;
import com.alveno.qzmy.customview.SDGridView;
import com.alveno.qzmy.customview.SDSimpleTitleView;

import java.util.ArrayList;

public class MemberFragment extends BaseFragment {
    private ProductViewpagerAdpter viewpagerAdapter;
    private SDSimpleTitleView member_title;
    private LinearLayout act_redpacket_myll;
    private RadioGroup act_redpacket_rgmenu;
    private RadioButton act_redpacket_btn_all;
    private RadioButton act_redpacket_btn_used;
    private RadioButton act_redpacket_btn_overdue;
    private ViewPager RedPacketviewPager;
    private ImageView line;
    /**
     * Screen width in pixels, set by initImageView; the line targets use a third of it.
     */
    private int screenW = 0;
    /**
     * Index of the selected page, written on every swipe or click.
     */
    private int currfragment = 0;
    /**
     * Left margin of the line; it is set to 0 here, so tab 0 sits at x 0.
     */
    float offset;
    /**
     * Where the line currently rests; slideLine animates from here and then stores the new end.
     */
    private int currImagex;
    /**
     * Target x for the next slide, set by imageLineslide before slideLine reads it.
     */
    private int endx;
    private int screenWidth;
    private int screenHeight;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private SDGridView gridView;
    private String[] imageUrls = new String[]{
            "http://img.taodiantong.cn/v55183/infoimg/2013-07/130720115322ky.jpg",
            "http://pic30.nipic.com/20130626/8174275_085522448172_2.jpg",
            "http://pic18.nipic.com/20111215/577405_080531548148_2.jpg",
            "http://pic15.nipic.com/20110722/2912365_092519919000_2.jpg",
            "http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg"
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its page list and index fields, when the activity is
        // recreated; the view is still rebuilt.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_member, container, false);
        member_title = (SDSimpleTitleView) view.findViewById(R.id.member_title);
        act_redpacket_myll = (LinearLayout) view.findViewById(R.id.act_redpacket_myll);
        act_redpacket_rgmenu = (RadioGroup) view.findViewById(R.id.act_redpacket_rgmenu);
        act_redpacket_btn_all = (RadioButton) view.findViewById(R.id.act_redpacket_btn_all);
        act_redpacket_btn_used = (RadioButton) view.findViewById(R.id.act_redpacket_btn_used);
        act_redpacket_btn_overdue = (RadioButton) view.findViewById(R.id.act_redpacket_btn_overdue);
        line = (ImageView) view.findViewById(R.id.img_bottom_line);
        RedPacketviewPager = (ViewPager) view.findViewById(R.id.RedPacketviewPager);
        // init must run after every findViewById above, since it uses these views.
        init();
        return view;
    }

    private void init() {
        member_title.setTitle("会员尊享");
        initview();
        // Tab 0 is coloured as selected at start, matching the pager's first page.
        ChangeRadioButtonTextSize(0);
        initImageView();
        InintRadbuttion();
        //获取屏幕宽高
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }

    private void initview() {
        // Cleared first because a retained instance still holds the old list when onCreateView
        // runs again.
        fragments.clear();
        ActivityFragment activityFragment = new ActivityFragment();
        HairdressingFragment hairdressingFragment = new HairdressingFragment();
        SaleFragment saleFragment = new SaleFragment();
        // Page order is hairdressing, activity, sale; the buttons all, used and overdue map to
        // indices 0, 1 and 2.
        fragments.add(hairdressingFragment);
        fragments.add(activityFragment);
        fragments.add(saleFragment);
        //把Fragment添加到List集合里面
        RedPacketviewPager.setOffscreenPageLimit(3);
        //viewpager加载adapter
        viewpagerAdapter = new ProductViewpagerAdpter(getChildFragmentManager());
        // The child fragment manager scopes the pages to this fragment. An offscreen limit of 3
        // covers all three pages, so none is destroyed while swiping.
        viewpagerAdapter.setList(fragments);
        RedPacketviewPager.setAdapter(viewpagerAdapter);
        //viewpager滑动切换变化
        RedPacketviewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Same sequence as the button clicks, so a swipe and a tap leave the line and the
                // colours in the same state.
                currfragment = position;
                imageLineslide(position);
                ChangeRadioButtonTextSize(position);
                slideLine(currImagex, endx);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sets text colours only: the button at postion gets rbutton_checked and the other two get
     * rbutton. Any index outside 0 to 2 changes nothing.
     */
    private void ChangeRadioButtonTextSize(int postion) {
        switch (postion) {
            case 0:
                act_redpacket_btn_all.setTextColor(getResources().getColor(R.color.rbutton_checked));
                act_redpacket_btn_used.setTextColor(getResources().getColor(R.color.rbutton));
                act_redpacket_btn_overdue.setTextColor(getResources().getColor(R.color.rbutton));
                break;
            case 1:
                act_redpacket_btn_all.setTextColor(getResources().getColor(R.color.rbutton));
                act_redpacket_btn_used.setTextColor(getResources().getColor(R.color.rbutton_checked));
                act_redpacket_btn_overdue.setTextColor(getResources().getColor(R.color.rbutton));
                break;
            case 2:
                act_redpacket_btn_all.setTextColor(getResources().getColor(R.color.rbutton));
                act_redpacket_btn_used.setTextColor(getResources().getColor(R.color.rbutton));
                act_redpacket_btn_overdue.setTextColor(getResources().getColor(R.color.rbutton_checked));
                break;
        }
    }


    //监听button点击事件跳转到对应的页面
    private void InintRadbuttion() {
        // setCurrentItem also triggers onPageSelected when the page changes, which repeats these
        // steps. By then currImagex already equals endx, so the repeat animates over zero
        // distance.
        act_redpacket_btn_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currfragment = 0;
                RedPacketviewPager.setCurrentItem(0);
                imageLineslide(0);
                ChangeRadioButtonTextSize(0);
                slideLine(currImagex, endx);
            }
        });
        act_redpacket_btn_used.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currfragment = 1;
                RedPacketviewPager.setCurrentItem(1);
                imageLineslide(1);
                ChangeRadioButtonTextSize(1);
                slideLine(currImagex, endx);
            }
        });
        act_redpacket_btn_overdue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currfragment = 2;
                RedPacketviewPager.setCurrentItem(2);
                imageLineslide(2);
                ChangeRadioButtonTextSize(2);
                slideLine(currImagex, endx);
            }
        });
    }

    /**
     * Reads the width through DisplayMetrics. With offset 0 the matrix translation is 0, so the
     * line starts at the left edge.
     */
    public void initImageView() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;// 获取分辨率宽度
        offset = 0;
        currImagex = (int) offset;

        Matrix matrix = new Matrix();
        matrix.postTranslate(offset - offset, 0);
        line.setImageMatrix(matrix);
    }

    //动画条件，滑动位置变化
    public void slideLine(int fromX, int toX) {
        // Moves along x only, from fromX to toX over 300 ms. fillAfter keeps the line drawn at toX
        // after the animation ends, because the view itself is not moved.
        Animation animation = new TranslateAnimation(fromX, toX, 0, 0);
        // Stored before the animation starts, so the next slide begins from this end.
        currImagex = toX;
        animation.setFillAfter(true);
        animation.setDuration(300);
        line.startAnimation(animation);
    }

    //底部条目滑动变化
    public void imageLineslide(int currradioButton) {
        // With screenW 1080, tab 0 gives 0, tab 1 gives 360 and tab 2 gives 1080 / 3 * 2 = 720.
        // Division happens before the multiplication, so a width of 1000 gives 666 for tab 2.
        switch (currradioButton) {
            case 0:
                endx = (int) offset;
                break;
            case 1:
                endx = (int) ((screenW / 3) + offset);
                break;
            case 2:
                endx = (int) offset + screenW / 3 * 2;
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
