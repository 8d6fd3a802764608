/*
 * One option in a selection dialog: its title and whether it is selected, which is false until
 * set.
 */
package com.sytalix.finance.bean;

/**
 * 选择弹出框中的一个条件：标题和是否选中
 */
public class DialogStyleBean {
	private String title;
	private boolean select;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
