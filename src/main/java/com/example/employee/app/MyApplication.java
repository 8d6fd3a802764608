/*
 * Sets up process-wide services when the app starts and gives screens shared state. That state
 * covers the static instance, the cookie store through MyHttp, the image loader, the employee
 * number in the "employee" preferences, two registries of open activities and a string map. Other
 * classes reach the object through getInstance.
 */
package com.example.employee.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.example.employee.http.MyHttp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The employee app's Application: keeps the session cookies (through MyHttp), the image loader,
 * the logged-in employee number and the lists of open screens.
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	/** 网络请求所经过的页面，登录失效时一起关闭 */
	private List<Activity> activityList_one = new ArrayList<Activity>();
	/** 个人中心等页面 */
	private List<Activity> listActivity = new ArrayList<Activity>();
	/** 页面之间共用的值，如token、visitServerUrl */
	private Map<String, String> values = new HashMap<String, String>();

	@Override
	public void onCreate() {
		super.onCreate();
		// instance is set only here, so getInstance returns null until the Application has been
		// created.
		instance = this;
		// Application.onCreate runs before any activity, so the cookie store and image loader are
		// ready before a screen sends a request or loads an image.
		MyHttp.setCookieStore(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static MyApplication getInstance() {
		return instance;
	}

	private static SharedPreferences getEmploySp(Context context) {
		return context.getSharedPreferences("employee", Context.MODE_PRIVATE);
	}

	/**
	 * 登录成功后保存的工号
	 */
	public static String getEmployNo(Context context) {
		// Returns "" when no login has stored a number yet.
		return getEmploySp(context).getString("employeeNo", "");
	}

	public static void setEmployNo(Context context, String employeeNo) {
		// commit writes synchronously, so a read straight after sees the new number.
		getEmploySp(context).edit().putString("employeeNo", employeeNo).commit();
	}

	public void put(String key, String value) {
		values.put(key, value);
	}

	public void addActivity_one(Activity activity) {
		// Adding the same activity twice is ignored; the list keeps the order of first addition.
		if (!activityList_one.contains(activity)) {
			activityList_one.add(activity);
		}
	}

	/**
	 * Returns the live list, not a copy, so a caller's changes change the registry.
	 */
	public List<Activity> getActivityList_one() {
		return activityList_one;
	}

	public void setListActivity(Activity activity) {
		if (!listActivity.contains(activity)) {
			listActivity.add(activity);
		}
	}
}
