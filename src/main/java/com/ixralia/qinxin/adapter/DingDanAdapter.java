/*
 * Binds order records into list rows showing the order number, the amount with a yuan suffix, the
 * time, the description and a state label chosen from type and state. For types 1 (recharge) and 2
 * (spend), state "1" reads as paid and any other state as unpaid. For type 3 (withdrawal), "1"
 * reads as withdrawn and any other state as requested. For a type outside 1 to 3 the state text is
 * not set at all.
 */
package com.ixralia.qinxin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixralia.qinxin.R;
import com.ixralia.qinxin.bean.DingDanBean;

import java.util.ArrayList;

public class DingDanAdapter extends MyBaseAdapter<DingDanBean> {

	public DingDanAdapter(Context context, ArrayList<DingDanBean> beans) {
		super(context, beans);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dingdan_item, parent,
					false);
		}
		TextView dindan_num = ViewHolder.get(convertView, R.id.dindan_num);
		TextView dindan_time = ViewHolder.get(convertView, R.id.dindan_time);
		TextView dindan_money = ViewHolder.get(convertView, R.id.dindan_money);
		TextView dindan_type = ViewHolder.get(convertView, R.id.dindan_type);
		TextView dindan_state = ViewHolder.get(convertView, R.id.dindan_state);

		dindan_num.setText(beans.get(position).getOrderNum());
		// The amount is shown with the yuan sign appended, so a num of 50 shows as "50元".
		dindan_money.setText(beans.get(position).getNum()+"元");
		dindan_time.setText(beans.get(position).getTime());
		dindan_type.setText(beans.get(position).getContent());
		/***
		 * 1.充值，2.消费3.提现
		 */
		if(beans.get(position).getType().equals("1")){
			if(beans.get(position).getState().equals("1")){
				dindan_state.setText("已支付");
			}else{
				dindan_state.setText("未支付");
			}
		}else if(beans.get(position).getType().equals("2")){
			if(beans.get(position).getState().equals("1")){
				dindan_state.setText("已支付");
			}else{
				dindan_state.setText("未支付");
			}
			
		}else if(beans.get(position).getType().equals("3")){
			// For withdrawals the same state "1" means the money has gone out, while any other
			// state only means the request was filed.
			if(beans.get(position).getState().equals("1")){
				dindan_state.setText("已提现");
			}else{
				dindan_state.setText("已申请");
			}
			
		}
		return convertView;
	}

}
