/*
 * Shows the signed-in employee's salary statements as a paged pull-to-refresh list, and opens the
 * detail screen for a tapped month. onCreate reads the employee number and fetches page 1.
 * onRefresh and onLoadMore move currentPage and call sendHttp again; its callback clears the
 * shared myPayBeanList only for page 1, appends each page and refreshes the adapter. When the
 * starting intent asks for it, onStart also reports the statements as read and keeps the outcome
 * in isReadSuccess. The title's back button and the system back key both finish through
 * setResultFinish, which hands that flag back to the caller.
 */
package com.example.employee.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.employee.CenterActivity;
import com.example.employee.R;
import com.example.employee.adapter.PayAdapter;
import com.example.employee.app.MyApplication;
import com.example.employee.bean.MyPayBean;
import com.example.employee.http.MyHttp;
import com.example.employee.layout.TitleLayout;
import com.example.employee.tools.JsonUtil;
import com.example.employee.xlistview.XListView;
import com.sytalix.finance.base.G;
import com.sytalix.finance.mine.salary.SalaryDetialActivity;

import java.util.ArrayList;
import java.util.List;

public class PayActivity extends Activity implements View.OnClickListener,XListView.IXListViewListener
{
	TitleLayout pay_title;
	XListView pay_Listview;
	/**
	 * Filled in place by sendHttp; the adapter is built over this same list in findView and is
	 * told of changes with notifyDataSetChanged.
	 */
	List<MyPayBean> myPayBeanList = new ArrayList<MyPayBean>();
	String employeeNo;
	/**
	 * 1-based page sent as the begin parameter; 1 means a fresh list, and each load-more adds one.
	 */
	int currentPage = 1;
	String TAG = PayActivity.class.getSimpleName();
	PayAdapter adapter ;
	TextView payTipsView;
	/**
	 * Becomes true only after readSysEmpSalary gets state 000000, and nothing sets it back to
	 * false.
	 */
	boolean isReadSuccess = false;// 是否已阅读
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		employeeNo = MyApplication.getEmployNo(PayActivity.this);
		findView();
		intiTitle();
		sendHttp();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// Checked on every start, so coming back to this screen with the same intent reports the
		// read again.
		boolean isCallReadServer = getIntent().getBooleanExtra(CenterActivity.Call_Read_Server, false);// 是否调用读数接口
		if (isCallReadServer)
		{
			readSysEmpSalary();
		}
	}
	
	private void findView()
	{
		payTipsView = (TextView) findViewById(R.id.pay_tips);
		pay_Listview = (XListView) findViewById(R.id.pay_Listview);
		pay_Listview.setPullLoadEnable(true);
		pay_Listview.setXListViewListener(this);
		pay_title = (TitleLayout) findViewById(R.id.pay_title);
		adapter = new PayAdapter(PayActivity.this, myPayBeanList);
		pay_Listview.setAdapter(adapter);
		pay_Listview.setFootViewColor(R.color.app_center_bk);
		pay_Listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions run one ahead of the beans, so position 1 maps to index 0; that
				// bean's id, month and verifyTime go to the detail screen.
				Log.v(TAG, "==== onItemClick === "+JSON.toJSONString(myPayBeanList.get(position-1)));
				Bundle bundle = new Bundle();
				bundle.putString("id", myPayBeanList.get(position-1).getId());
				bundle.putString("month", myPayBeanList.get(position-1).getMonth());
				bundle.putString("verifyTime", myPayBeanList.get(position-1).getVerifyTime());
				Intent i = new Intent(PayActivity.this,SalaryDetialActivity.class);
				i.putExtras(bundle);
				startActivity(i);
			}
		});
	}

	private void intiTitle()
	{
		pay_title.setTitleText(R.string.title_activity_pay);
		pay_title.setLeftView(this);
		pay_title.setRightView(View.GONE);
	}
	
	/**
	 * Returns RESULT_OK in every case; the caller tells success apart by the Is_Read_Success
	 * extra.
	 */
	public void setResultFinish() {
		Intent intent = new Intent();
		intent.putExtra(CenterActivity.Is_Read_Success, isReadSuccess);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onClick(View view)
	{
		if (view.getId() == pay_title.getLeftId())
		{
			setResultFinish();
		}
	}
	@Override
	public void onBackPressed() {
		setResultFinish();
	}

	/**
	 * 网络联接并获取到返回数据
	 */
	private void sendHttp()
	{
		// Ten rows per page; for example, after two load-mores the request carries
		// begin=3&rows=10.
		String url = G.address + G.queryEmpSalary + "?empNo=" + employeeNo + "&begin="
			+ currentPage + "&rows=10";
		
		MyHttp.sendHttpGet(null, PayActivity.this, 130, url, new MyHttp.HttpResult()
		{

			@Override
			public void onSuccess(int state, String response)
			{// 如果请求成功后,解析数据
				// Spinners stop before parsing, so they end even when parsing throws.
				onLoad();
				try
				{
					String resultState = JsonUtil.getJsontoString(response, "state");
					// Only state 000000 counts as success; any other state leaves the list
					// untouched.
					if (resultState.equals("000000"))
					{
						// Page 1 replaces the list, and later pages append to it.
						if (currentPage <= 1)
						{
							myPayBeanList.clear();
						}
						String body = JsonUtil.getJsontoString(response, "body");
						List<MyPayBean> resultList = JSON.parseArray(body, MyPayBean.class);
						myPayBeanList.addAll(resultList);
						adapter.notifyDataSetChanged();
						// The tip is built from the first bean's month only on page 1, and stays
						// as it is while later pages load.
						if(currentPage == 1 && myPayBeanList != null && myPayBeanList.size() > 0){
							// The month is split on a literal dot and its second part is used,
							// with one leading zero dropped: a part of 05 gives 5, and 12 stays
							// 12.
							String strs[] = myPayBeanList.get(0).getMonth().split("\\.");
							String monthStr = strs[1];
							if(monthStr.startsWith("0")){
								monthStr = monthStr.substring(1);
							}
							if (myPayBeanList != null && myPayBeanList.size() > 0)
							{
								payTipsView.setVisibility(View.VISIBLE);
								payTipsView.setText("本人已收到$1月份的工资结算清单，如有异议需在3天内反馈工资结算员，逾期未反馈意见视同确认工资结算清单中的项目及数额。".replace("$1", monthStr));
							} else {
								payTipsView.setVisibility(View.GONE);
							}
						}
					} else if (currentPage > 1)
					{
						// the page that was not given is asked for again by the next load-more
						currentPage--;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// A parse error on an empty first page hides the tip; on later pages the tip
					// stays.
					if (currentPage == 1 && (myPayBeanList == null || myPayBeanList.size() <= 0))
					{
						payTipsView.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onFailure(int state, String response)
			{
				// A failed request stops the spinners and leaves the list and its next page as they were.
				onLoad();
				if (currentPage > 1)
				{
					currentPage--;
				}
			}
		});
	}

	@Override
	public void onRefresh()
	{
		// Resetting the page makes the callback clear the list before it adds the new first page.
		currentPage = 1;
		sendHttp();
	}

	@Override
	public void onLoadMore()
	{
		// Raised before the request; a failure or a non-success state lowers it again.
		currentPage++;
		sendHttp();
	}

	private void onLoad()
	{
		pay_Listview.stopRefresh();
		pay_Listview.stopLoadMore();
		pay_Listview.setRefreshTime("刚刚");
	}

	/**
	 * 读数接口
	 */
	private void readSysEmpSalary(){
		// Reports the statements as read; a network failure or a non-success reply leaves
		// isReadSuccess as it was.
		String url = G.address + G.readSysEmpSalary + "?empNo=" + employeeNo;
		MyHttp.sendHttpGet(null, PayActivity.this, 130, url, new MyHttp.HttpResult()
		{
			@Override
			public void onFailure(int state, String response){}
			
			@Override
			public void onSuccess(int state, String response)
			{
				try
				{
					String resultState = JsonUtil.getJsontoString(response, "state");
					if (resultState.equals("000000"))
					{
						Log.v(TAG, "已阅读的读数接口调用成功！");
						isReadSuccess = true;
					} else {
						Log.v(TAG, "已阅读的读数接口调用失败  ->  "+JsonUtil.getJsontoString(response, "message"));
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}
}
