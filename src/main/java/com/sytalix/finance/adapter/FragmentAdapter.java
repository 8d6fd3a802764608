/*
 * Backs a ViewPager with a list of fragments: page i is list item i, and the page count is the
 * list size. The list is held by reference, not copied.
 */
package com.sytalix.finance.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager的Fragment适配器，按列表顺序显示
 */
public class FragmentAdapter extends FragmentPagerAdapter {
	ArrayList<Fragment> list;

	public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
