/*
 * Holds the logged-in user in static fields shared across screens; every field starts as "", so
 * reading one before login gives an empty string, not null.
 */
package com.example.employee.bean;

/**
 * 登录用户的信息，登录成功后由LoginActivity填写
 */
public class UserBean {
	public static String username = "";
	public static String name = "";
	public static String employeeNo = "";
	public static String post = "";
	/** 所在部门，通讯录按它打开本部门 */
	public static String deptId = "";
	public static String deptName = "";
	/** 离职标志 "0"在职 "1"离职 */
	public static String DimissionFlag = "";
	/** 活动状态 "open"时首页显示活动通知 */
	public static String activityState = "";
	/** 登录时输入的密码 */
	public static String pw = "";
}
