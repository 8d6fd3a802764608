/*
 * The book's second level: departments are group rows with their counts, and people are child rows
 * with an optional selection tick. The ADD_F mode is fixed at construction and read on each child
 * bind; this class only reads is_select and never writes it.
 */
package com.example.employee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.employee.R;

import java.util.List;
import java.util.Map;

/**
 * Sub-departments (deptName, num) as groups and their people (name, post, is_select) as
 * children. With ADD_F 1 each person shows a tick, checked while is_select is "1"; with ADD_F 0
 * the tick is hidden.
 */
public class BookSecondExpandAdapter extends BookListAdapter<Map<String, String>> {
	/**
	 * 1 shows the ticks; any other value hides them, not just 0.
	 */
	int ADD_F;

	public BookSecondExpandAdapter(Context context, List<Map<String, String>> groups, List<List<Map<String, String>>> children, int ADD_F) {
		super(context, groups, children);
		this.ADD_F = ADD_F;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.book_group_item, null);
		}
		((TextView) view.findViewById(R.id.name)).setText(groups.get(groupPosition).get("deptName"));
		((TextView) view.findViewById(R.id.num)).setText(groups.get(groupPosition).get("num"));
		return view;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.book_people_item, null);
		}
		Map<String, String> map = children.get(groupPosition).get(childPosition);
		((TextView) view.findViewById(R.id.name)).setText(map.get("name"));
		((TextView) view.findViewById(R.id.post)).setText(map.get("post"));
		CheckBox select = (CheckBox) view.findViewById(R.id.select);
		// Both branches set the visibility, and the checked state is set whenever the tick shows,
		// because rows are reused and would otherwise keep the previous person's tick.
		if (ADD_F == 1) {
			select.setVisibility(View.VISIBLE);
			// A missing is_select (null) or any value other than "1" leaves the box unchecked.
			select.setChecked("1".equals(map.get("is_select")));
		} else {
			select.setVisibility(View.GONE);
		}
		return view;
	}
}
