/*
 * Sends POST and GET requests through one shared AsyncHttpClient, adds the stored session cookie
 * as a "jsessionid" header, and passes each text response to a HttpResult callback tagged with the
 * caller's flag. Before that callback runs, the JSON field LOGIN_STATE is checked. OTHER_LOGIN or
 * NOT_LOGIN shows a toast and starts LoginActivity in a fresh task instead of calling
 * hr.onSuccess. The dialog variants also close a progress dialog on every outcome. For a session
 * to exist, setCookieStore must run before the login request and saveSession after it;
 * setWebSesson can then pass the same cookie to a WebView.
 */
package com.example.employee.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.example.employee.LoginActivity;
import com.example.employee.app.G;
import com.example.employee.app.MyApplication;
import com.example.employee.tools.JsonUtil;
import com.example.employee.tools.MyNetwork;
import com.example.employee.tools.MyTools;
import com.sytalix.finance.tools.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

public class MyHttp {
	
	
	/**
	 * Callback for text requests; flag is whatever the caller passed in, so one listener can tell
	 * several requests apart.
	 */
	public interface HttpResult{
		public void onSuccess(int flag, String response);
		public void onFailure(int flag, String response);
	}
	
	public interface HttpIMResult{
		public void onSuccess(int flag, byte[] response);
		public void onFailure(int flag, byte[] response);
	}
	
	
    /**
     * Every method uses this one client, so headers added to it stay on it for all later requests,
     * including those added by sendHttpWithHeader.
     */
    public static final AsyncHttpClient client = new AsyncHttpClient();
	static{
		// 1*60*1000 = 60000 ms, a one-minute timeout.
		client.setTimeout(1*60*1000);
	}
	/**
	 * 设置请求头，在此处添加请求头参数，和sendHttp(Context context, final int flag,String url, RequestParams params,final HttpResult hr)配合使用
	 * */
	public static void sendHttpWithHeader(Map<String, String>  header,final Dialog dia ,final Context context,final int flag,String url, RequestParams params,final HttpResult hr ){
		// A null or empty map adds nothing, and the call then behaves like the dialog overload of
		// sendHttp.
		if(header!=null&&header.size()>0){
			for(Map.Entry<String, String> entry:header.entrySet()){
				LogUtil.verbose("============= sendHttpWithHeader ========" + entry.getKey()+ "="+entry.getValue());
				client.addHeader(entry.getKey(), entry.getValue());
			}
		}
		sendHttp(dia, context, flag, url, params, hr);
	}
	
	// 该方法不需要等待动画，默认不传参，不需要等待取消等待动画
	public static void sendHttp(Context context, final int flag,final String url, final RequestParams params,final HttpResult hr){
		// A network type of 0 is treated as offline: a toast is shown and no request is sent, so
		// hr receives no callback at all.
		if(MyNetwork.getNetWorkType(context)==0){
			MyTools.toMSG(context, "网络连接失败，请设置");
			return;
		}
		// The header value is the JSESSIONID cookie captured by saveSession; before login nothing
		// is added.
		if(G.SESSION_ID!=null){  
			client.addHeader("jsessionid", G.SESSION_ID.getValue());
		}
		client.post(url, params, new TextHttpResponseHandler() {	
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				LogUtil.d(url+"?"+params);
				LogUtil.d(responseString);
				// context must be an Activity because it is cast here; registering it through
				// addActivity_one means the logout loops below also finish it.
				MyApplication application = (MyApplication) ((Activity)context).getApplication();
				application.addActivity_one((Activity)context);
				// hr.onSuccess runs only when LOGIN_STATE is neither OTHER_LOGIN nor NOT_LOGIN;
				// both logout branches end the call without it.
				if(JsonUtil.getJsontoString(responseString, "LOGIN_STATE").equals("OTHER_LOGIN")){
					MyTools.toMSG(context, "账号在别处登录");
					// 退出登录
					Intent loginIntent = new Intent(context, LoginActivity.class);
					// NEW_TASK together with CLEAR_TASK starts LoginActivity as the root of a new
					// task and drops the existing back stack.
					loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					//　启动登录界面
					context.startActivity(loginIntent);
					// 销毁所有的列表
					for (int i = 0; i < application.getActivityList_one().size(); i++) {
						application.getActivityList_one().get(i).finish();
					}	
				}else if(JsonUtil.getJsontoString(responseString, "LOGIN_STATE").equals("NOT_LOGIN")){
					MyTools.toMSG(context, "登录失效");
					// 退出登录
					Intent loginIntent = new Intent(context,LoginActivity.class);
					loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					//　启动登录界面
					context.startActivity(loginIntent);
					// 销毁所有的列表
					for (int i = 0; i < application.getActivityList_one().size(); i++) {
						application.getActivityList_one().get(i).finish();
					}	
				}else{
					hr.onSuccess(flag, responseString);		
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// The status code and throwable are dropped, so the caller sees only the flag and
				// the body text.
				hr.onFailure(flag, responseString);
			}

		});
	}

	/**
	 * Same flow as the overload without a dialog, except that dia is also cancelled when offline,
	 * on success and on failure.
	 */
	public static void sendHttp(final Dialog dia ,final Context context, final int flag,final String url, final RequestParams params,final HttpResult hr){
		if(MyNetwork.getNetWorkType(context)==0){
			MyTools.toMSG(context, "网络连接失败，请设置");
			if(dia !=null){
				dia.cancel();
			}
			return;
		}		
		if(G.SESSION_ID!=null){  //session不为空时，添加session值到请求头
			client.addHeader("jsessionid", G.SESSION_ID.getValue());
		}
		client.post(url, params, new TextHttpResponseHandler() {	
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if(dia != null){
					// The dialog is closed only while it is showing and the context is non-null.
					if(dia.isShowing()&&context!=null){
						dia.cancel();
					}
				}
				LogUtil.d(url+"?"+params);
				LogUtil.d(responseString);
				MyApplication application = (MyApplication) ((Activity)context).getApplication();
				application.addActivity_one((Activity)context);
				// In this overload the OTHER_LOGIN branch starts LoginActivity but finishes no
				// registered activities; only NOT_LOGIN runs the finish loop.
				if(JsonUtil.getJsontoString(responseString, "LOGIN_STATE").equals("OTHER_LOGIN")){
					MyTools.toMSG(context, "账号在别处登录");
					// 退出登录
					Intent loginIntent = new Intent(context, LoginActivity.class);
					loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					//　启动登录界面
					context.startActivity(loginIntent);
				}else if(JsonUtil.getJsontoString(responseString, "LOGIN_STATE").equals("NOT_LOGIN")){
					MyTools.toMSG(context, "登录失效");
					// 退出登录
					Intent loginIntent = new Intent(context,LoginActivity.class);
					loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					//　启动登录界面
					context.startActivity(loginIntent);
					// 销毁所有的列表
					for (int i = 0; i < application.getActivityList_one().size(); i++) {
						application.getActivityList_one().get(i).finish();
					}	
				}else{
					hr.onSuccess(flag, responseString);		
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if(dia != null){
					if(dia.isShowing()&&context!=null){
						dia.cancel();
					}
				}
				// With a null context, hr is not told of the failure.
				if(context == null){
					return;
				}
				hr.onFailure(flag, responseString);
			}

		});
	}	
	
	/**
	 * Variant without a flag: both callbacks always receive 0, and it neither registers the
	 * context nor finishes any activities on logout, so context is never cast to Activity here.
	 */
	public static void sendHttpPostSimple(final Dialog dia ,final Context context,final String url, final RequestParams params,final HttpResult hr){
		if(MyNetwork.getNetWorkType(context)==0){
			MyTools.toMSG(context, "网络连接失败，请设置");
			if(dia !=null){
				dia.cancel();
			}
			return;
		}		
		if(G.SESSION_ID!=null){  //session不为空时，添加session值到请求头
			client.addHeader("jsessionid", G.SESSION_ID.getValue());
		}
		client.post(url, params, new TextHttpResponseHandler() {	
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if(dia != null){
					if(dia.isShowing()&&context!=null){
						dia.cancel();
					}
				}
				if(JsonUtil.getJsontoString(responseString, "LOGIN_STATE").equals("OTHER_LOGIN")){
					MyTools.toMSG(context, "账号在别处登录");
					// 退出登录
					Intent loginIntent = new Intent(context, LoginActivity.class);
					loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					//　启动登录界面
					context.startActivity(loginIntent);
				}else if(JsonUtil.getJsontoString(responseString, "LOGIN_STATE").equals("NOT_LOGIN")){
					MyTools.toMSG(context, "登录失效");
					// 退出登录
					Intent loginIntent = new Intent(context,LoginActivity.class);
					loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					//　启动登录界面
					context.startActivity(loginIntent);

				}else{
					hr.onSuccess(0, responseString);		
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if(dia != null){
					if(dia.isShowing()&&context!=null){
						dia.cancel();
					}
				}
				if(context == null){
					return;
				}
				hr.onFailure(0, responseString);
			}

		});
	}	
	
	
	/**
	 * Get请求
	 * @param dia 
	 * @param context
	 * @param flag
	 * @param url
	 * @param hr
	 */
	public static void sendHttpGet(final Dialog dia ,final Context context, final int flag,final String url,final HttpResult hr){
		if(MyNetwork.getNetWorkType(context)==0){
			MyTools.toMSG(context, "网络连接失败，请设置");
			if(dia !=null){
				dia.cancel();
			}
			return;
		}	
		if(G.SESSION_ID!=null){  //session不为空时，添加session值到请求头
			client.addHeader("jsessionid", G.SESSION_ID.getValue());
		}
		// A GET request sends no params, so any query must already be part of url.
		client.get(url, new TextHttpResponseHandler() {
		
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if(dia != null){
					if(dia.isShowing()&&context!=null){
						dia.cancel();
					}
				}
				
				// Same Activity cast as in sendHttp, so context must be an Activity here too.
				MyApplication application = (MyApplication) ((Activity)context).getApplication();
				application.addActivity_one((Activity)context);						
				if(JsonUtil.getJsontoString(responseString, "LOGIN_STATE").equals("OTHER_LOGIN")){
					MyTools.toMSG(context, "账号在别处登录");
					// 退出登录
					Intent loginIntent = new Intent(context, LoginActivity.class);
					loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					//　启动登录界面
					context.startActivity(loginIntent);
				}else if(JsonUtil.getJsontoString(responseString, "LOGIN_STATE").equals("NOT_LOGIN")){
					MyTools.toMSG(context, "登录失效");
					// 退出登录
					Intent loginIntent = new Intent(context,LoginActivity.class);
					loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					//　启动登录界面
					context.startActivity(loginIntent);
					// 销毁所有的列表
					for (int i = 0; i < application.getActivityList_one().size(); i++) {
						application.getActivityList_one().get(i).finish();
					}	
				}else{
					hr.onSuccess(flag, responseString);		
				}
			
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if(dia != null){
					if(dia.isShowing()&&context!=null){
						dia.cancel();
					}
				}
				if(context == null){
					return;
				}
				hr.onFailure(flag, responseString);
			}
		});
		
	}
	

    /**
     * 当登录成功时候，保存好相应的session
     */
	public static Cookie saveSession(Context context){
		// AsyncHttpClient.setCookieStore stores the store under the "http.cookie-store" attribute,
		// so this is null unless setCookieStore ran first.
		CookieStore cookieStore =  (CookieStore) client.getHttpContext().getAttribute("http.cookie-store");
		if(cookieStore!=null){
	    	// Only the JSESSIONID cookie is kept. A store without one leaves the previous value in
	    	// place, and that value is returned.
	    	for(Cookie cookie:cookieStore.getCookies()){        		
	    		// The name match ignores case; if several cookies match, the last one iterated is
	    		// kept.
	    		if("JSESSIONID".equalsIgnoreCase(cookie.getName()))
	    		G.SESSION_ID=cookie;
	    	}
		}else{
			LogUtil.verbose("=====我的session : null");
		}
		// Returns null if no session has ever been captured.
		return G.SESSION_ID;
	}
	
	/**
	 * 设置好相应的session
	 */	
	public static void setWebSesson(WebView view,Context context,String url){
		// createInstance must come before the CookieSyncManager.getInstance() call below.
		CookieSyncManager.createInstance(context);
	    CookieManager cookieManager = CookieManager.getInstance();
	    Cookie cc=G.SESSION_ID;
	    if(cc!=null){
		    // For a cookie JSESSIONID with value abc, the string is "JSESSIONID=abc; domain=" plus
		    // its domain, then "; path=" plus G.address followed by the cookie's path.
		    String cookiestring=cc.getName()+"="+cc.getValue()+"; domain="+cc.getDomain()+"; path="+G.address+cc.getPath(); 
		    cookieManager.setCookie(url, cookiestring);
		    CookieSyncManager.getInstance().sync();
		    // The page is loaded only when a session cookie exists; with none, the view is left
		    // untouched.
		    view.loadUrl(url);
	    }
	}
	
	/**
	 * Replaces the client's cookie store with one kept in SharedPreferences, so cookies outlive
	 * the process; saveSession reads them from this store.
	 */
	public static void setCookieStore(Context context){
		PersistentCookieStore cookieStore = new PersistentCookieStore(context);
		client.setCookieStore(cookieStore);	
	}	
}
