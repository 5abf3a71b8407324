/*
 * Lists project names as toggleable items for multiple selection. A parallel isCheck array, sized
 * once in the constructor, holds each row's checked state. choiceState flips a row, records or
 * removes its name and project id in the public lists, and refreshes, while getView styles every
 * row from isCheck. The model list must keep its size after construction, because the array is
 * never resized.
 */
package com.alveno.qzmy.addpter;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alveno.qzmy.R;
import com.alveno.qzmy.modle.act.RescheduledItemsModel;
import com.alveno.qzmy.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AboutAdapter extends BaseAdapter {

	private List<RescheduledItemsModel> listModel;
	private Activity context;
	public List<String> lists = new ArrayList<String>();
	/**
	 * Holds ids in the order their rows were checked, alongside the names in lists.
	 */
	public List<Integer> list = new ArrayList<Integer>();
	private boolean[] isCheck;
	/**
	 * changeSelected refreshes only when the position differs, and getView does not read this
	 * value.
	 */
	public int mSelect = 0; // 选中项

	public AboutAdapter(List<RescheduledItemsModel> listModel, Activity context) {
		this.listModel = listModel;
		this.context = context;
		if (null != listModel) {
			isCheck = new boolean[listModel.size()];
			for (int i = 0; i < listModel.size(); i++) {
				isCheck[i] = false;
			}
		}
	}

	public void changeSelected(int positon) { // 刷新方法
		if (positon != mSelect) {
			mSelect = positon;
			notifyDataSetChanged();
		}
	}


	@Override
	public int getCount() {
		return listModel.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself, not the model at that position.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {

		View v = view;
		// Reuses a recycled row when one is offered and inflates a new one only otherwise.
		if (v == null) {
			v = context.getLayoutInflater().inflate(R.layout.about_view, null);
		}

		TextView about_tv = ViewHolder.get(v, R.id.about_tv);

		about_tv.setText(listModel.get(i).getProject_name());
		// 改变背景颜色的
		if (isCheck[i]) {
			about_tv.setBackgroundResource(R.drawable.xuanze01);
			about_tv.setTextColor(Color.parseColor("#e21088"));
		}else{
			about_tv.setBackgroundResource(R.drawable.xuanze);
			about_tv.setTextColor(Color.parseColor("#343434"));
		}

		return v;
	}

	public void choiceState(int post) {
		// Example: checking rows 0 and then 2 gives ids [a, c] and names [A, C]; unchecking row 0
		// then leaves [c] and [C].
		isCheck[post] = !isCheck[post];
		if (isCheck[post]) {
			lists.add(listModel.get(post).getProject_name());
			list.add(Integer.valueOf(listModel.get(post).getUser_projectid()));
			Log.i("asdds", list.toString()+"--"+post+"---"+list.size());
		} else {
			lists.remove(listModel.get(post).getProject_name());
			// When a single id remains, the list is emptied outright. In the other branches remove
			// receives an Integer object, so remove(Object) deletes the first equal id rather than
			// the entry at an index.
			if (list.size()==1) {
				list.clear();
			}else if (list.size()==post) {
				list.remove(Integer.valueOf(listModel.get(post).getUser_projectid()));
			}else {
				list.remove(Integer.valueOf(listModel.get(post).getUser_projectid()));
			}
			
			Log.i("asdds", list.toString()+"--"+post+"---"+list.size());
		}
		notifyDataSetChanged();;
	}
	
	public void choiceStates() {
	}
}
