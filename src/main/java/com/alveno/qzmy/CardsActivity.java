/*
 * Lists the signed-in user's cards or coupons for one store and opens the detail screen of a
 * tapped row. onCreate reads the store id and the name extra and loads the user id and token from
 * the user preferences. It posts a card_list request only when a token is present, then sets up
 * the title. A successful response stores the parsed list in cardModels, which both the adapter
 * and the click handler read. The name extra selects both the request's stype and which detail
 * screen a tap opens.
 */
package com.alveno.qzmy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alveno.qzmy.addpter.CardsAdapter;
import com.alveno.qzmy.customview.SDSimpleTitleView;
import com.alveno.qzmy.modle.CardsModels;
import com.alveno.qzmy.modle.act.CardModel;
import com.alveno.qzmy.modle.act.Models;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.util.HashMap;
import java.util.List;

public class CardsActivity extends BaseActivity {
	private SDSimpleTitleView titleView;
	private PullToRefreshListView lv;
	private List<Models> models;
	private List<CardModel> cardModels;
	private int stores_id;
	private SharedPreferences preferences;
	private int id;
	private String token;
	private String name;
	private Button btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cards);
		// A missing store id defaults to 0 and is still sent.
		stores_id=getIntent().getIntExtra("stores_id", 0);
		name=getIntent().getStringExtra("name");
		if(getSharedPreferences("user", MODE_PRIVATE)!=null){
			preferences =getSharedPreferences("user", MODE_PRIVATE);
			// With no saved values, id is 0 and token is empty, which skips the request below.
			id=preferences.getInt("id", 0);
		    token=preferences.getString("token", "");
		}
		// A missing or empty token skips the request, so the list never gets an adapter.
		if (token!=null&&!token.equals("")) {
			RequesData();
		}
		
		initView();
		
	}


	private void initView() {
		titleView = (SDSimpleTitleView) findViewById(R.id.cards_title);
		lv = (PullToRefreshListView) findViewById(R.id.act_my_coupon_lsv_coupons_cards);
		if (name!=null&&!name.equals("")) {
			if (name.equals("card")) {
				titleView.setTitle("体验卡");
			}else{
				titleView.setTitle("抵用券");
			}
		}
		titleView.setLeftButtonImage( R.drawable.fanghui_hei, new SDSimpleTitleView.OnLeftButtonClickListener() {

			@Override
			public void onLeftBtnClick(View button) {
				CardsActivity.this.finish();

			}
		}, null);
	}
	/**
	 * 请求卡券列表
	 */
	private void RequesData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", id+"");
		params.put("user_token", token);
		params.put("stores_id", stores_id+"");
		// stype is "2" for cards and "3" for any other name. name must be non-null here, since
		// equals is called on it.
		if (name.equals("card")) {
			params.put("stype","2");
		}else{
			params.put("stype","3");
		}
		UtilsOKHttp.getInstance().post("https://admin.example/App/Stores/card_list", params, new UtilsOKHttp.OKCallback() {

			@Override
			public void onSuccess(String result) {
				// Parses the whole response body. Only a non-null data list replaces cardModels
				// and fills the list; otherwise a no-data toast is shown.
				CardsModels actModel = JSON.parseObject(result, CardsModels.class);
				if (actModel.getData()!=null) {
					cardModels = actModel.getData();
					showCards();
				}else{
					SDToast.showToast("暂无数据");
				}
				
			}

			@Override
			public void onFail(String failResult) {

			}

		});

	}
	private void showCards(){
		// Builds a new adapter on each call, wrapping cardModels as the row data.
		lv.setAdapter(new CardsAdapter(cardModels, this));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// With a null or empty name, tapping a row does nothing.
				if (name!=null&&!name.equals("")) {
					if (name.equals("card")) {
						Intent intent = new Intent(CardsActivity.this,CardDetails.class);
						// The pull-to-refresh list counts a header row before the data, so arg2-1
						// maps the position to a data index. The first card arrives as position 1
						// and reads index 0.
						intent.putExtra("card_id",cardModels.get(arg2-1).getId());
						startActivity(intent);
					}else{
						Intent intent = new Intent(CardsActivity.this,CouponsDetails.class);
						intent.putExtra("card_id",cardModels.get(arg2-1).getId());
						startActivity(intent);
					}
				}
				
			}
		});
	}
}
