/*
 * Shows three fragment pages in a ViewPager, with three radio buttons as tabs and a bottom
 * indicator line that slides under the selected tab. Swiping reaches onPageSelected and tapping a
 * button runs its click listener. Both paths set currfragment, compute the line's target with
 * imageLineslide, recolor the labels and animate with slideLine. imageLineslide must run before
 * slideLine, because slideLine reads the endx it sets. slideLine then records endx in currImagex
 * as the next starting point. The intent's name extra picks the title and is handed to every page.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alveno.qzmy.addpter.ProductViewpagerAdpter;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.fragment.CardFragment;
import com.alveno.qzmy.fragment.CouponFragment;
import com.alveno.qzmy.fragment.InactiveFragment;

import java.util.ArrayList;

public class CardActivity extends BaseActivity {
	private SDSimpleTitleView cardtitle;
	private ViewPager vp;
	private RadioGroup act_redpacket_rgmenu;
	private RadioButton all,jh,used;
	/**
	 * Pages in adapter order: index 0 inactive, 1 card, 2 coupon. The button listeners and the
	 * line math in imageLineslide rely on this order.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ImageView line;
	private String[] imageUrls = {"http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg","http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg","http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg","http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg","http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg"};
	/**
	 * Left edge of the indicator line in pixels. initImageView sets it to 0, and it is added to
	 * every computed position.
	 */
	float offset;
	private ProductViewpagerAdpter ViewpagermAdapter;
	private int screenW = 0;
	private int currfragment = 0;
	private String name;
	private int screenWidth;
	private int screenHeight;
	/**
	 * The x where the line currently rests. slideLine sets it to the target, so the next animation
	 * starts from there.
	 */
	private int currImagex;
	/**
	 * Target x for the selected page, written by imageLineslide and read by slideLine.
	 */
	private int endx;
	private String city;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card);
		name=getIntent().getStringExtra("name");
		// city is set only when the storesFragments extra is present and non-empty; otherwise it
		// stays null.
		if (getIntent().getStringExtra("storesFragments")!=null&&!getIntent().getStringExtra("storesFragments").equals("")) {
		city=getIntent().getStringExtra("storesFragments");
		}
		cardtitle = (SDSimpleTitleView) findViewById(R.id.card_title);
		vp = (ViewPager) findViewById(R.id.card_viewpager);
		all = (RadioButton) findViewById(R.id.act_myprize_btn_all);
		jh = (RadioButton) findViewById(R.id.act_myprize_btn_jh);
		used = (RadioButton) findViewById(R.id.act_myprize_btn_used);
		act_redpacket_rgmenu = (RadioGroup) findViewById(R.id.act_mycoupon_rgmenu);
		line = (ImageView) findViewById(R.id.img_bottom_line);
		init();
	}
	private void init() {
		// A null or empty name keeps the title from the layout. "card" gives the card title and
		// any other value gives the coupon title.
		if (name!=null&&!name.equals("")) {
			if (name.equals("card")) {
				cardtitle.setTitle("体验卡");
			}else{
				cardtitle.setTitle("抵用券");
			}
		}
		cardtitle.setLeftButtonImage( R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {
			
			@Override
			public void onLeftBtnClick(View button) {
				CardActivity.this.finish();
			}
		}, null);
		// The pages and page listener are installed first, then page 0 is highlighted to match the
		// ViewPager's starting item and the line is reset before taps are wired.
		initview();
		ChangeRadioButtonTextSize(0);
		initImageView();
		InintRadbuttion();
		WindowManager wm = this.getWindowManager();
		
		Display display = wm.getDefaultDisplay();

		screenWidth = display.getWidth();

		screenHeight = display.getHeight();
	
	
	}
	
	private void initview() {
		InactiveFragment inactiveFragment = new InactiveFragment();
		
		Bundle bundle = new Bundle();
		bundle.putString("DATA", name);
		// Only the inactive page receives the store value; the other two pages get just DATA.
		if(getIntent().getStringExtra("storesFragments")!=null&&!getIntent().getStringExtra("storesFragments").equals("")){
			bundle.putString("storesFragments", city);
		}
		inactiveFragment.setArguments(bundle);
		CardFragment cardFragment = new CardFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putString("DATA", name);
		cardFragment.setArguments(bundle2);
		CouponFragment couponFragment = new CouponFragment();
		Bundle bundle3 = new Bundle();
		bundle3.putString("DATA", name);
		couponFragment.setArguments(bundle3);
		fragments.add(inactiveFragment);
		fragments.add(cardFragment);
		fragments.add(couponFragment);
		ViewpagermAdapter = new ProductViewpagerAdpter(getSupportFragmentManager());
		ViewpagermAdapter.setList(fragments);
		vp.setAdapter(ViewpagermAdapter);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Runs for swipes and for setCurrentItem calls that change the page. endx must be
				// computed before slideLine reads it.
				currfragment = arg0; 
				imageLineslide(arg0);
				ChangeRadioButtonTextSize(arg0);
				slideLine(currImagex, endx);
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	/**
	 * Sets label colors, not sizes. Position 0 highlights jh, 1 highlights all and 2 highlights
	 * used, and the other two buttons get the normal color. Any other position changes nothing.
	 */
	private void ChangeRadioButtonTextSize(int postion) {
		switch (postion) {
		case 0:
			all.setTextColor(getResources().getColor(R.color.rbutton));
			used.setTextColor(getResources().getColor(R.color.rbutton));
			jh.setTextColor(getResources().getColor(R.color.rbutton_checked));
			break;
		case 1:
			all.setTextColor(getResources().getColor(R.color.rbutton_checked));
			used.setTextColor(getResources().getColor(R.color.rbutton));
			jh.setTextColor(getResources().getColor(R.color.rbutton));
			break;
		case 2:
			all.setTextColor(getResources().getColor(R.color.rbutton));
			used.setTextColor(getResources().getColor(R.color.rbutton_checked));
			jh.setTextColor(getResources().getColor(R.color.rbutton));
			break;

		default:
			break;
		}
		
	}
	/**
	 * 为选项按钮设置点击事件，切换到对应页面
	 */
	private void InintRadbuttion() {
		// all opens page 1, jh opens page 0 and used opens page 2, matching the fragments order
		// rather than the order the buttons are declared.
		all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				currfragment = 1;
				// If the page actually changes, setCurrentItem also reaches onPageSelected, which
				// runs the same steps first. currImagex then already equals endx, so the slide
				// below starts and ends at the target.
				vp.setCurrentItem(1);
				imageLineslide(1);
				ChangeRadioButtonTextSize(1);
				slideLine(currImagex, endx);
				
				
			}
		});
		used.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				currfragment = 2;
				vp.setCurrentItem(2);
				imageLineslide(2);
				ChangeRadioButtonTextSize(2);
				slideLine(currImagex, endx);
				
			}
		});
		jh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				currfragment = 0;
				vp.setCurrentItem(0);
				imageLineslide(0);
				ChangeRadioButtonTextSize(0);
				slideLine(currImagex, endx);
				
				
			}
		});
	}
	/**
	 * 初始化滑动条的位置
	 */
	public void initImageView() {
		// Full screen width in pixels; each of the three tabs spans a third of it.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		offset = 0f;
		currImagex = (int) offset;
		Matrix matrix = new Matrix();
		// With offset 0 the matrix places the line image at the left edge, under the first tab.
		matrix.postTranslate(offset, 0);
		line.setImageMatrix(matrix);
	}
	/**
	 * 将滑动条从开始位置平移到结束位置
	 * @param fromX 开始位置
	 * @param toX 结束位置
	 */
	public void slideLine(int fromX, int toX) {
		// Moves only horizontally, from fromX to toX pixels relative to the view's laid-out
		// position.
		Animation animation = new TranslateAnimation(fromX, toX, 0, 0);
		// Recorded before the animation plays, so the next call starts where this one ends.
		currImagex = toX;
		// Keeps the line at toX after the 300 ms animation; without it the view would jump back to
		// its layout position.
		animation.setFillAfter(true);
		animation.setDuration(300);
		line.startAnimation(animation);
	}
	/**
	 * 滑动条的结束位置
	 * @param currradioButton
	 */
	public void imageLineslide(int currradioButton) {
		// Target is the page index times a third of the screen width, plus offset. Any other index
		// leaves endx unchanged.
		switch (currradioButton) {
		case 0:
			endx = (int) (offset);
			break;
		case 1:
			endx = (int) ((screenW / 3) + offset);
			break;
		case 2:
			// With screenW 1080, page 1 gives 360 and page 2 gives 720. Integer division drops the
			// remainder, so a width of 1081 also gives 360 per step.
			endx = (int) (offset + (screenW / 3) * 2);
			break;
		}
	}

}
