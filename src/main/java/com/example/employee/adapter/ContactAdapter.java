package com.example.employee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.employee.R;

import java.util.List;
import java.util.Map;

/**
 * One row per person: the name and the company unit (UNITNAME).
 */
public class ContactAdapter extends BaseAdapter {
	Context context;
	List<Map<String, String>> list;

	/**
	 * The listener is kept in the signature only; every caller passes null and the rows have
	 * nothing for it to listen to.
	 */
	public ContactAdapter(Context context, List<Map<String, String>> list, View.OnClickListener listener) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.contact_item, null);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.unit = (TextView) view.findViewById(R.id.unit_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.name.setText(list.get(position).get("name"));
		holder.unit.setText(list.get(position).get("UNITNAME"));
		return view;
	}

	static class ViewHolder {
		TextView name, unit;
	}
}
