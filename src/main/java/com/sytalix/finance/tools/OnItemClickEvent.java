/*
 * Ignores item clicks that come too soon after the previous one: onItemClick asks onDoubClick
 * whether less than delayTime milliseconds have passed since the last click, and passes only the
 * clicks that pass this check to the subclass's onsingleItemClick.
 */
package com.sytalix.finance.tools;

import android.view.View;
import android.widget.AdapterView;

/**
 * 
* OnItemClickEvent: GridView,ListView的点击事件，防止重复点击
 */
public abstract class OnItemClickEvent implements AdapterView.OnItemClickListener {
	public long lastTime;
	public long delayTime = 500;// 防重复点击时间
	public final static long longDelayTime = 1000;

	/**
	 * 短时间间隔
	 */
	public OnItemClickEvent() {
		super();
	}

	/**
	 * long 长时间间隔
	 */
	public OnItemClickEvent(boolean b) {
		super();
		if(b)
		delayTime = longDelayTime;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (onDoubClick()) {
			return;
		}else{
			onsingleItemClick(parent, view, position, id);
		}
	}

	/**
	 * 连续快速点击判断，点击事件间隔小于delayTime时返回true
	 */
	public boolean onDoubClick() {
		boolean flag = false;
		long currentTime = System.currentTimeMillis();
		// With delayTime 500, clicks at 1000 and 1300 ms differ by 300, so the second is dropped.
		if (currentTime - lastTime < delayTime) {
			flag = true;
		}
		// Rejected clicks also move lastTime, so steady rapid tapping keeps every click after the
		// first suppressed.
		lastTime = currentTime;
		return flag;
	}

	/**
	 * 单击事件处理
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	public abstract void onsingleItemClick(AdapterView<?> parent, View view,
			int position, long id);
}
