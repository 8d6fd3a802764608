/*
 * Adapter for a bank picker list. Each row shows the bank name from its SelectBankBean, and shows
 * the check image only when that bean is marked checked. Rows are recycled through a ViewHolder
 * kept as the view's tag, so child views are looked up once per inflated row. The list is held by
 * reference, so a changed check flag appears the next time the row is bound.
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
import com.sytalix.finance.bean.SelectBankBean;

import java.util.List;

/**
 * 选择银行列表：银行名称，选中的银行显示勾选标记
 */
public class SelectBankCardAdapter extends BaseAdapter {
	Context context;
	List<SelectBankBean> list;

	public SelectBankCardAdapter(Context context, List<SelectBankBean> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.finance_item_select_bank, null);
			holder.name = (TextView) convertView.findViewById(R.id.bank_name);
			holder.im_check = (ImageView) convertView.findViewById(R.id.im_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getBankName());
		// Visibility is set both ways on every bind, because a recycled row may still carry the
		// previous bank's check state.
		holder.im_check.setVisibility(list.get(position).isCkeck() ? View.VISIBLE : View.GONE);
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		ImageView im_check;
	}
}
