/*
 * Fills the same row layout as the account list from AccountListBean records, but takes the icon
 * from a flag fixed at construction instead of each record's pay way. Recycled rows reuse a tagged
 * ViewHolder; each bind sets amount, pay-way text, time and balance, then shows a badge for
 * withdrawals under review or failed.
 */
package com.sytalix.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytalix.finance.R;
import com.sytalix.finance.bean.AccountListBean;

import java.util.List;

public class WithdrawAdapter extends BaseAdapter {
	Context context;
	List<AccountListBean> list;
	/**
	 * Icon for every row: 0 recharge, 1 withdraw, 2 income, 3 repayment, 4 chosen per record; any
	 * other value sets no icon, leaving a recycled row's old one.
	 */
	int flag;

	public WithdrawAdapter(Context context, List<AccountListBean> list,int flag) {
		this.context = context;
		this.list = list;
		this.flag=flag;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.finance_item_account_list, null);
			holder.name = (TextView) convertView.findViewById(R.id.account_name);
			holder.content = (TextView) convertView.findViewById(R.id.account_content);
			holder.time = (TextView) convertView.findViewById(R.id.account_time);
			holder.im=(ImageView)convertView.findViewById(R.id.im);
			holder.im_state=(ImageView)convertView.findViewById(R.id.im_state);
			holder.account_balance=(TextView)convertView.findViewById(R.id.account_balance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.name.setText(list.get(position).getRechargeMoney());
		holder.content.setText(list.get(position).getPayWay());
		holder.time.setText(list.get(position).getRechargeTime());
		if(flag==1){
			holder.im.setImageResource(R.mipmap.withdraw_card_icon);
		}
		if(flag==0){
			holder.im.setImageResource(R.mipmap.recharge_card_icon);
		}
		if(flag==2){
			holder.im.setImageResource(R.mipmap.income_bill_icon);
		}
		if(flag==3){
			holder.im.setImageResource(R.mipmap.bill_icon_repayment);
		}
		if(flag==4){
			// Calling equals on the literal tolerates a null typeInfo, which falls to the
			// repayment icon.
			if("service_charge".equals(list.get(position).getTypeInfo())){
				holder.im.setImageResource(R.mipmap.licai_icon);
			}else{
				holder.im.setImageResource(R.mipmap.bill_icon_repayment);
			}
		}

		// The type must be non-null, as equals is called on it. The else branch hides the badge so
		// a recycled row does not keep one from a previous record.
		if(list.get(position).getType().equals("提现中")){
			holder.im_state.setImageResource(R.mipmap.shenhe_icon);
			holder.im_state.setVisibility(View.VISIBLE);
		}else if (list.get(position).getType().equals("提现失败")){
			holder.im_state.setImageResource(R.mipmap.failed_icon);
			holder.im_state.setVisibility(View.VISIBLE);
		}else{
			holder.im_state.setVisibility(View.GONE);
		}
		holder.account_balance.setText("余额:"+list.get(position).getBalance());
		return convertView;
	}

	static class ViewHolder {
		TextView name,account_balance;
		TextView content;
		TextView time;
		ImageView im,im_state;

	}
}
