/*
 * Shared base for the book's expandable lists: it answers counts, items and ids from a group list
 * and a parallel list of child-row maps, and leaves row views to subclasses. The lists are held as
 * passed, not copied, so a caller's changes show after notifyDataSetChanged.
 */
package com.example.employee.adapter;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import java.util.List;
import java.util.Map;

/**
 * The contacts book's two-level lists: groups, and for each group (index-aligned) its rows. Every
 * row is tappable.
 */
public abstract class BookListAdapter<T> extends BaseExpandableListAdapter {
	Context context;
	List<T> groups;
	List<List<Map<String, String>>> children;

	BookListAdapter(Context context, List<T> groups, List<List<Map<String, String>>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	public int getGroupCount() {
		return groups.size();
	}

	public int getChildrenCount(int groupPosition) {
		// children needs an entry for every group index, an empty list when a group has no rows.
		return children.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Child ids repeat across groups, since the first child of each group is 0; hasStableIds
	 * returning false keeps the list from treating them as unique.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
