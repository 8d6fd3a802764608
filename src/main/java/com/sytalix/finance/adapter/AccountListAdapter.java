/*
 * Fills rows of the finance_item_account_list layout from a list of AccountListBean records, one
 * row per element in list order. getView reuses recycled rows through a ViewHolder kept in the
 * view's tag, then sets amount, content, time and balance text. The private getString maps a
 * pay-way code to a label and sets the row icon as a side effect, so each row's icon comes from
 * its record's pay way.
 */
package com.sytalix.finance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytalix.finance.R;
import com.sytalix.finance.bean.AccountListBean;

import java.util.List;

public class AccountListAdapter extends BaseAdapter {
	Context context;
	/**
	 * Stored as given, not copied; getCount and getView read it on every call.
	 */
	List<AccountListBean> list;
	public AccountListAdapter(Context context, List<AccountListBean> list) {
		this.context = context;
		this.list = list;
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
		// Ids are positions, so an id names a slot rather than a record.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// No recycled row is available: inflate one and cache its children in a holder set as the
		// tag, so rebinding a recycled row skips findViewById. With a null parent, the root's XML
		// layout params are not applied.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.finance_item_account_list, null);
			holder.name = (TextView) convertView.findViewById(R.id.account_name);
			holder.content = (TextView) convertView.findViewById(R.id.account_content);
			holder.time = (TextView) convertView.findViewById(R.id.account_time);
			holder.account_balance = (TextView) convertView.findViewById(R.id.account_balance);
			holder.im=(ImageView)convertView.findViewById(R.id.im);
			holder.im_state=(ImageView)convertView.findViewById(R.id.im_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(list.get(position).getRechargeMoney());
		// This call is what sets the icon; the content text it sets is replaced on the next line
		// by getType().
		holder.content.setText(getString(list.get(position).getPayWay(),holder.im));
		holder.content.setText(list.get(position).getType());
		// Hidden on every bind, so the state badge never shows in this list.
		holder.im_state.setVisibility(View.GONE);
		holder.time.setText(list.get(position).getRechargeTime());
		holder.account_balance.setText("余额:"+list.get(position).getBalance());
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView content;
		TextView time;
		TextView account_balance;
		ImageView im,im_state;
	}
	/**
	 * Matches codes with case-sensitive equals. A null, empty or unlisted code returns "" and
	 * leaves im untouched, so a recycled row keeps its earlier icon. Example: "withdraw_fee" gives
	 * "提现手续费" with the withdraw card icon.
	 */
	private String getString(String str,ImageView im){
		String temp = "";
		if (TextUtils.isEmpty(str)) {
		} else if (str.equals("withdraw")) {
			temp = "提现";
			im.setImageResource(R.mipmap.withdraw_card_icon);
		}else if(str.equals("fixed_invest_success")){
			temp = "购买定期理财产品";
			im.setImageResource(R.mipmap.licai_icon);
		} else if (str.equals("live_invest_success")) {
			temp = "购买活期理财产品";
			im.setImageResource(R.mipmap.licai_icon);
		} else if (str.equals("live_invest_out_to_bank")) {
			temp = "活期转出-银行卡";
			im.setImageResource(R.mipmap.recharge_card_icon);
		} else if (str.equals("withdraw_fail")) {
			temp = "提现失败";
			im.setImageResource(R.mipmap.withdraw_card_icon);
		}else if (str.equals("withdraw_fee")) {
			temp = "提现手续费";
			im.setImageResource(R.mipmap.withdraw_card_icon);
		}else if (str.equals("apply_recharge")) {
			temp = "充值中";
			im.setImageResource(R.mipmap.recharge_card_icon);
		}else if (str.equals("recharge_success")) {
			temp = "充值成功";
			im.setImageResource(R.mipmap.recharge_card_icon);
		}else if (str.equals("normal_repay")) {
			temp = "定期理财回款本金";
			im.setImageResource(R.mipmap.licai_icon);
		}else if (str.equals("live_invest_out")) {
			temp = "活期理财回款本金";
			im.setImageResource(R.mipmap.licai_icon);
		}else if (str.equals("service_charge")) {
			temp = "提前还本手续费";
			im.setImageResource(R.mipmap.licai_icon);
		}else if (str.equals("live_invest_out_to_account")) {
			temp = "活期理财转出-余额";
			im.setImageResource(R.mipmap.withdraw_card_icon);
		}else if (str.equals("fixed_invest_earnings")) {
			temp = "定期理财回款利息";
			im.setImageResource(R.mipmap.income_bill_icon);
		}else if (str.equals("live_invest_earnings")) {
			temp = "活期收益";
			im.setImageResource(R.mipmap.income_bill_icon);
		}else if (str.equals("apply_loan")) {
			temp = "贷款资金到账";
			im.setImageResource(R.mipmap.daikuan_icon);
		}else if (str.equals("salary_recharge")) {
			temp = "工资充值到余额";
			im.setImageResource(R.mipmap.recharge_card_icon);
		}else if (str.equals("repayment_success")) {
			temp = "工资充值到余额";
			im.setImageResource(R.mipmap.bill_icon_repayment);
		}
		
		
		return temp;
	}
}
