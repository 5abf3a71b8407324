/*
 * Binds each order in a list to a row that shows its status label, its buttons, a summary text and
 * a one-row strip of product images. getView picks the label and button texts from code, the buy
 * type and the state. It then calls intent(i), which attaches click handlers to the btn, btn1 and
 * btn2 fields that getView has just set for that row, so those assignments must come first.
 * Confirming receipt calls FinshData, whose success callback sends message 0 to handler, and
 * handler opens MyOrderActivity with name "awaiting". The return and details buttons open
 * SubmitOrderActivity, and the tracking button opens LogisticsActivity.
 */
package com.alveno.qzmy.addpter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.alveno.qzmy.LogisticsActivity;
import com.alveno.qzmy.MyOrderActivity;
import com.alveno.qzmy.R;
import com.alveno.qzmy.SubmitOrderActivity;
import com.alveno.qzmy.modle.BaseModel;
import com.alveno.qzmy.modle.act.ActGoodsOrderModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;
import com.alveno.qzmy.utils.ViewHolder;

import java.util.HashMap;
import java.util.List;

public class AwaitingListviewGridAdapter extends BaseAdapter {
	private Activity context;
	private List<ActGoodsOrderModel> listModel;
	private int cw;// 每个item的宽度
	/**
	 * Passed to setHorizontalSpacing as raw pixels, while the column width is scaled by density.
	 */
	private int hSpacing = 10;
	private GridView gridView;
	/**
	 * Reassigned on every getView call, so these hold the buttons of the row bound last, not of
	 * every row.
	 */
	private RadioButton btn, btn1, btn2;
	/**
	 * Only the value 2 is tested; with it, rows of buy type 1, 2 or 3 in neither state 3 nor state
	 * 5 show the awaiting-receipt buttons, and the return button responds.
	 */
	private int code;
	/**
	 * Sent as user_id, with token as user_token, in each POST this adapter makes.
	 */
	private int id;
	private String download_android_url;
	private String token;

	public AwaitingListviewGridAdapter(List<ActGoodsOrderModel> listModel,
			Activity activity, int code, int id, String token,
			String download_android_url) {
		this.listModel = listModel;
		this.context = activity;
		this.code = code;
		this.id = id;
		this.token = token;
		this.download_android_url = download_android_url;
	}

	@Override
	public int getCount() {
		return listModel.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position, not the model; callers read listModel directly.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		// A recycled row keeps the texts, colours, visibility and listeners of the order it last
		// showed, so the steps below overwrite them.
		if (view == null) {
			view = context.getLayoutInflater().inflate(
					R.layout.all_view_listitem, null);
		}
			gridView = ViewHolder.get(view, R.id.gridview);
			TextView all_orderno = ViewHolder.get(view, R.id.all_orderno);
			TextView tv = ViewHolder.get(view, R.id.listitem_tv);
			TextView list_item_num = ViewHolder.get(view, R.id.list_item_num);
			TextView all_name = ViewHolder.get(view, R.id.all_name);
			btn = ViewHolder.get(view, R.id.listitem_btn);
			btn1 = ViewHolder.get(view, R.id.listitem_btn1);
			btn2 = ViewHolder.get(view, R.id.listitem_btna);
			// Both buttons are set visible first because the state-5 branch hides btn, and a
			// reused view would otherwise keep it hidden for a different state.
			btn.setVisibility(View.VISIBLE);
			btn1.setVisibility(View.VISIBLE);
			tv.setTextColor(Color.parseColor("#e21088"));
			btn1.setTextColor(Color.parseColor("#666666"));
			// Code-2 rows in neither state 3 nor state 5 get the awaiting-receipt texts with
			// tracking hidden. This branch and the next set the same views and differ only in the
			// buy types they accept.
			if (code == 2
					&& (listModel.get(i).getBuy_type().equals("2")
					|| listModel.get(i).getBuy_type().equals("3"))
					&& listModel.get(i).getState() != 5
					&& listModel.get(i).getState() != 3) {
				Log.i("casf", "待收货");
				tv.setText("待收货");
				tv.setTextColor(Color.parseColor("#e21088"));
				btn.setText("退货/退款");
				btn1.setText("确认收货");
				btn1.setTextColor(Color.parseColor("#e21088"));
				btn2.setVisibility(View.INVISIBLE);
				intent(i);
			} else if (code == 2
					&& listModel.get(i).getBuy_type().equals("1")
					&& listModel.get(i).getState() != 5
					&& listModel.get(i).getState() != 3) {
				tv.setText("待收货");
				tv.setTextColor(Color.parseColor("#e21088"));
				btn.setText("退货/退款");
				btn1.setText("确认收货");
				btn1.setTextColor(Color.parseColor("#e21088"));
				btn2.setVisibility(View.INVISIBLE);
				intent(i);
			} else if (listModel.get(i).getState() == 5) {
				tv.setText("退货中");
				btn1.setText("退货详情");
				btn.setVisibility(View.INVISIBLE);
				btn2.setVisibility(View.INVISIBLE);
				intent(i);
			} else if (listModel.get(i).getState() == 3) {
				tv.setText("待收货");
				tv.setTextColor(Color.parseColor("#e21088"));
				btn.setText("退货/退款");
				btn1.setText("确认收货");
				btn1.setTextColor(Color.parseColor("#e21088"));
				btn2.setVisibility(View.VISIBLE);
				intent(i);
			}

			all_name.setText(listModel.get(i).getGoods_name());
			list_item_num.setText("共"
					+ listModel.get(i).getBuy_num()
					+ "件商品" + "  需付款："
					+ listModel.get(i).getPay_price() + "元");
			all_orderno.setText("订单号：" + listModel.get(i).getOrder_no());

		// A new image adapter is built on every bind, so the strip always shows the images of this
		// row's order.
		AllGridviewAdapter gd = new AllGridviewAdapter(listModel.get(i)
				.getGood_imgs(), context);

		int imageCount = gd.getCount();
		int gridviewWidth = 0;
		int itemWidth = 100;
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// Widths are in pixels, with 100 dp per image plus 4 dp of room. For 3 images at density
		// 2.0 the grid is (int)(3 * 104 * 2.0) = 624 px wide, and each column is (int)(100 * 2.0)
		// = 200 px.
		gridviewWidth = (int) (imageCount * (itemWidth + 4) * density);
		itemWidth = (int) (itemWidth * density);

		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
		gridView.setLayoutParams(params);
		gridView.setColumnWidth(itemWidth);
		gridView.setHorizontalSpacing(hSpacing);
		gridView.setStretchMode(gridView.NO_STRETCH);
		// One column per image puts every image in a single row, and NO_STRETCH keeps each column
		// at the set width.
		gridView.setNumColumns(imageCount);
		gridView.setAdapter(gd);
		gd.notifyDataSetChanged();
		return view;
	}

	/**
	 * Captures position, so each listener reads the order it was attached for even after the btn
	 * fields move on to other rows.
	 */
	private void intent(final int position) {
		btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {


				Log.i("casf","fasfas"+code+listModel.get(position).getBuy_type()+"--"+listModel.get(position).getState());
				// State 3 with code 2 confirms receipt through FinshData. State 5 opens
				// SubmitOrderActivity with the order number and amount. Other code-2 rows of buy
				// type 1, 2 or 3 only show a toast saying the seller has not shipped yet, and any
				// other combination does nothing.
				if (listModel.get(position).getState() == 3 &&code==2 && listModel.get(position).getState() != 5) {
					Log.i("casf","fasfas2");
					FinshData(listModel.get(position).getOrder_no());
				} else if (listModel.get(position).getState() == 5) {
					Intent intent = new Intent(context, SubmitOrderActivity.class);
					intent.putExtra("order_no", listModel.get(position).getOrder_no());
					intent.putExtra("order_money", listModel.get(position).getPay_price());
					context.startActivity(intent);

				} else if (code == 2 && (listModel.get(position).getBuy_type().equals("2") || listModel.get(position).getBuy_type().equals("3") || listModel.get(position).getBuy_type().equals("1")) && listModel.get(position).getState() != 5&&listModel.get(position).getState() != 3) {
					SDToast.showToast("卖家还未发货,暂不能提前收货喔!");

				}


			}
		});
		//退货退款
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {


				// When code is not 2, the return button does nothing.
				if (code == 2) {
					Intent i = new Intent(context, SubmitOrderActivity.class);
					i.putExtra("order_no", listModel.get(position).getOrder_no());
					i.putExtra("order_money", listModel.get(position).getPay_price());
					context.startActivity(i);
				}

			}
		});
		//物流查询
		btn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Passes the courier and the tracking number as the extras kuaidi and kuaidi_no.
				Intent i = new Intent(context, LogisticsActivity.class);
				i.putExtra("kuaidi", listModel.get(position).getKuaidi());
				i.putExtra("kuaidi_no", listModel.get(position).getKuaidi_no());
				context.startActivity(i);

			}
		});
	}

	/**
	 * Built with the no-argument constructor, so it runs messages on the looper of the thread that
	 * created the adapter, whichever thread FinshData's callback runs on.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Intent intent = new Intent(context, MyOrderActivity.class);
				intent.putExtra("name", "awaiting");
				context.startActivity(intent);
				break;

			}
		};
	};

	/**
	 * Posts the user id, token and order number to the delete endpoint and shows the server's info
	 * text on success. onFail is empty, so a failed request shows nothing.
	 */
	private void DeleteData(String orderNo) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", id + "");
		params.put("user_token", token);
		params.put("order_no", orderNo);
		UtilsOKHttp.getInstance().post("https://admin.example/Qizhuang/Enjoy/bao_order_del", params,
				new UtilsOKHttp.OKCallback() {

					@Override
					public void onSuccess(String result) {
						BaseModel actModel = JSON.parseObject(result,
								BaseModel.class);
						SDToast.showToast(actModel.getInfo());
					}

					@Override
					public void onFail(String failResult) {
					}
				});
	}

	/**
	 * Sends the same parameters as DeleteData to finish_order. After showing the reply it sends
	 * message 0, so handler reopens the order list on the awaiting tab.
	 */
	private void FinshData(String orderNo) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", id + "");
		params.put("user_token", token);
		params.put("order_no", orderNo);
		UtilsOKHttp.getInstance().post("https://admin.example/Qizhuang/Enjoy/finish_order", params,
				new UtilsOKHttp.OKCallback() {

					@Override
					public void onSuccess(String result) {
						BaseModel actModel = JSON.parseObject(result,
								BaseModel.class);
						SDToast.showToast(actModel.getInfo());
						Message message = Message.obtain();
						message.what = 0;
						handler.sendMessage(message);
					}

					@Override
					public void onFail(String failResult) {
					}
				});
	}

	/**
	 * Builds a web link to download_android_url, titled with the goods name, with the goods image
	 * from the upload path as its thumbnail and the pay price in its description. It then opens
	 * the share panel for the four listed platforms.
	 */
	private void share(int i) {
		UMImage thumb = new UMImage(context, "https://admin.example/data/upload/"
				+ listModel.get(i).getGoods_img());
		UMWeb web = new UMWeb(download_android_url);
		web.setTitle(listModel.get(i).getGoods_name());
		web.setThumb(thumb);
		web.setDescription("邀请你速来参团！仅" + listModel.get(i).getPay_price() + "元");
		new ShareAction(context)
				.withMedia(web)
				.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE)
				.setCallback(shareListener).open();
	}

	/**
	 * Reports each share outcome as a long toast; onStart shows nothing.
	 */
	private UMShareListener shareListener = new UMShareListener() {

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(context, "分享取消", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(context, "分享失败" + t.getMessage(),
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {

			Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {
		}
	};
}
