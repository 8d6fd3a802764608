/*
 * Holds the employee app's server bases, relative request paths and a few shared values as mutable
 * statics. Callers join a base and a path: G.address + G.login for login, and G.address +
 * G.address_news + G.getNewsList, giving ".../news/app/getNewsList", for the news list.
 */
package com.example.employee.app;

import org.apache.http.cookie.Cookie;

import java.util.ArrayList;
import java.util.List;

/**
 * The employee app's settings and server paths. Every field is public static and not final, so
 * the start command and tests can point the hosts at another server.
 */
public class G {
	// 员工服务器
	public static String address = Const.test_employ_ip;
	// 小贷审批服务器
	public static String SmallLoanApplyHost = Const.test_employ_ip + "/smallloan";
	// 登录后保存的session
	public static Cookie SESSION_ID;
	public static String CLIENTID = "";
	// 图片的请求码
	public static int LOCAL_PHONE = 1;
	/**
	 * The two image request codes differ, so a result handler can tell which source answered.
	 */
	public static int CRIP_PHONE = 3;
	// 添加常用联系人时选中的工号
	public static List<String> employ_list = new ArrayList<String>();

	public static String login = "/app/login";
	public static String getImageById = "/app/getImageById";
	public static String getpurseImageById = "/app/getpurseImageById";
	public static String editHeadPortarit = "/app/editHeadPortarit";
	public static String getImageNum = "/app/getImageNum";
	public static String address_news = "/news";
	public static String newsIdentifyByeditNum = "/app/newsIdentifyByeditNum";
	public static String getNewsList = "/app/getNewsList";
	public static String exceptionFlag = "/app/exceptionFlag";
	public static String getDaTangToken = "/app/getDaTangToken";
	public static String getEworkToken = "/app/getEworkToken";
	/**
	 * getTodoNums and smallLoan end in a literal $1, which this class never replaces.
	 */
	public static String getTodoNums = "/app/getTodoNums/$1";
	public static String smallLoan = "/app/smallLoan/$1";
	public static String getInfoAndRate = "/app/getInfoAndRate";
	/**
	 * protocol and appDownload are full URLs built on the test host, not paths to append to
	 * address.
	 */
	public static String protocol = Const.test_employ_ip + "/protocol.html";
	public static String appDownload = Const.test_employ_ip + "/download.html";
	public static String searchEmployee = "/app/searchEmployee";
	public static String getContacts = "/app/getContacts";
	public static String getTopContacts = "/app/getTopContacts";
	public static String addTopContact = "/app/addTopContact";
	public static String deleteContact = "/app/deleteContact";
	public static String getNewInfo = "/app/getNewInfo";
}
