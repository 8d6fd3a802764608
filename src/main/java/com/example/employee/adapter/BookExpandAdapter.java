/*
 * Renders the book's company level: group rows show a company name only, and child rows show a
 * department name and its count, all read from the lists held by BookListAdapter. A view passed in
 * is reused, and a new one is inflated only when it is null.
 */
package com.example.employee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.employee.R;

import java.util.List;
import java.util.Map;

/**
 * Companies as groups and their departments (deptName, num) as children. The two lists are
 * index-aligned: children.get(i) holds the departments of groups.get(i).
 */
public class BookExpandAdapter extends BookListAdapter<String> {
	public BookExpandAdapter(Context context, List<String> groups, List<List<Map<String, String>>> children) {
		super(context, groups, children);
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		// A reused view skips inflation, and its texts are overwritten below; the count is blanked
		// because company groups carry none, so a reused row must not keep an old value.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.book_group_item, null);
		}
		((TextView) view.findViewById(R.id.name)).setText(groups.get(groupPosition));
		((TextView) view.findViewById(R.id.num)).setText("");
		return view;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.book_dept_item, null);
		}
		// Department rows use book_dept_item, a different layout from the group rows.
		Map<String, String> map = children.get(groupPosition).get(childPosition);
		((TextView) view.findViewById(R.id.name)).setText(map.get("deptName"));
		((TextView) view.findViewById(R.id.num)).setText(map.get("num"));
		return view;
	}
}
