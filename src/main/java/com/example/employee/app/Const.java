/*
 * Holds the server base URLs. There is a staff host, a finance host with three paths derived from
 * it (mobile, source, file-supchain), and two more environments that each spell out the same three
 * paths. The test_* fields are what the rest of the app is pointed at, and they copy the
 * production-named bases.
 */
package com.example.employee.app;

public class Const {
			
	public static String HOST_BASE_EM = "https://staff-app.example";
	public static String HOST_BASE_EM_ENV = "http://192.168.158.245:8886";
	public static String financeHost = "https://finance-app.example";//正式

	/**
	 * These are built once when the class loads, so reassigning financeHost afterwards leaves them
	 * unchanged.
	 */
	public static String HOST_BASE = financeHost +"/mobile";
	public static String HOST_BASE_IM = financeHost +"/source";
	public static String HOST_BASE_UP = financeHost +"/file-supchain";

	//测试环境
	public static String HOST_ENV = "http://192.168.158.247:80/mobile";
	//im
	public static String HOST_ENV_IM = "http://192.168.158.247:80/source";
	//上传环境
	public static String HOST_ENV_UP = "http://192.168.158.247:80/file-supchain";

	//abc环境
	public static String HOST_ENV_ABC = "http://192.168.10.191:10357/mobile";
	//im
	public static String HOST_ENV_ABC_IM = "http://192.168.10.191:10357/source";
	//上传环境
	public static String HOST_ENV_ABC_UP = "http://192.168.10.191:10357/file-supchain";
	
	
	/**
	 * Copied at class load like the fields above; switching environment means pointing these four
	 * assignments at the other constants.
	 */
	public static String test_employ_ip = Const.HOST_BASE_EM;	
	public static String test_finance_address = Const.HOST_BASE;
	//im
	public static String test_finance_address_im = Const.HOST_BASE_IM;
	//上传
	public static String test_finance_address_up = Const.HOST_BASE_UP;
	
}
