/*
 * Binds MyPayBean salary records to rows showing month, verify time, actual pay, and labelled
 * lines for the amount due and the deductions. Rows are inflated once and reused through a
 * ViewHodler kept in the row tag. Each money value passes through MyTools.getSaveTwo before the 元
 * unit is appended.
 */
package com.example.employee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.employee.R;
import com.example.employee.bean.MyPayBean;
import com.example.employee.tools.MyTools;

import java.util.List;

public class PayAdapter extends BaseAdapter {
	Context context;
	List<MyPayBean> data;
	
      
	public PayAdapter(Context context, List<MyPayBean> data) {
		this.context = context;
		this.data = data;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHodler hodler;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.pay_item_ry,
					null);
			hodler = new ViewHodler();
			hodler.pay_month = (TextView) view.findViewById(R.id.pay_month);
			hodler.pay_date = (TextView) view.findViewById(R.id.pay_date);
			hodler.pay_money = (TextView) view.findViewById(R.id.pay_money);
			hodler.get_money = (TextView) view.findViewById(R.id.get_money);
			hodler.kc_money = (TextView) view.findViewById(R.id.kc_money);
			view.setTag(hodler);
		} else {
			hodler = (ViewHodler) view.getTag();
		}
	    // The month field is not shown raw; it goes through MyTools.getLastTwo first.
	    hodler.pay_month.setText(MyTools.getLastTwo(data.get(position).getMonth()));
	    hodler.pay_date.setText(data.get(position).getVerifyTime());
		// The large amount is the actual salary and carries no label. The amount-due and
		// total-debit lines carry their own labels, and all three end in 元.
		hodler.pay_money.setText(MyTools.getSaveTwo(data.get(position).getActualSalary())+"元");
	    hodler.get_money.setText("应发工资："+MyTools.getSaveTwo(data.get(position).getShouldSalary())+"元");
	    hodler.kc_money.setText("扣除款项："+MyTools.getSaveTwo(data.get(position).getTotalDebit())+"元");
		return view;
	}

	static class ViewHodler {
		TextView pay_month,pay_date,pay_money,get_money,kc_money;
	}
}
