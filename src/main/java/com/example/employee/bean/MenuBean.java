/*
 * Plain holder for one home menu item; name and type appear in the HomeMenuBean response shape,
 * while num, show and imId do not, so show starts false and imId 0.
 */
package com.example.employee.bean;

/**
 * 首页菜单的一项：名称、类型码、角标数字、是否显示角标、本地图标
 */
public class MenuBean {
	private String name;
	private String type;
	private String num;
	private boolean show;
	private int imId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public int getImId() {
		return imId;
	}

	public void setImId(int imId) {
		this.imId = imId;
	}
}
