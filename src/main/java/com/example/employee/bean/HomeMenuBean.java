/*
 * Wraps the home menu response's list of MenuBean items, with only a getter and setter.
 */
package com.example.employee.bean;

import java.util.List;

/**
 * 服务器返回的首页菜单 {"list":[{"name":..,"type":..},...]}
 */
public class HomeMenuBean {
	private List<MenuBean> list;

	public List<MenuBean> getList() {
		return list;
	}

	public void setList(List<MenuBean> list) {
		this.list = list;
	}
}
