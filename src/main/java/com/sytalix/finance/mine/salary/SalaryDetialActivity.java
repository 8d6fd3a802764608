/*
 * Shows one salary record. Month and verify time come from result. A GET to the salary detail
 * endpoint, with the employee number and the record id, then returns the actual pay and an item
 * list. Only a response whose state is "000000" is used: actualSalary is shown to two decimals,
 * and each item becomes a name and money row in the adapter over data.
 */
package com.sytalix.finance.mine.salary;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.employee.app.MyApplication;
import com.example.employee.http.MyHttp;
import com.sytalix.finance.R;
import com.sytalix.finance.base.BaseActivity;
import com.sytalix.finance.base.G;
import com.sytalix.finance.tools.BaseTool;
import com.sytalix.finance.tools.GsonTool;
import com.sytalix.finance.view.TitleView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工资详情：PayActivity 传入 id、month、verifyTime，明细从 empSalaryDetail 获取
 */
public class SalaryDetialActivity extends BaseActivity {
	TextView tv_month, tv_verify_time, tv_actual;
	ListView listView;
	SimpleAdapter adapter;
	List<Map<String, String>> data = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finance_activity_salary_detial);
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setTitle(R.string.finscreens_salary_detial);
		tv_month = (TextView) findViewById(R.id.tv_month);
		tv_verify_time = (TextView) findViewById(R.id.tv_verify_time);
		tv_actual = (TextView) findViewById(R.id.tv_actual);
		listView = (ListView) findViewById(R.id.listView);
		// Each salary item is one row, with its name under "name" and its money under "content".
		adapter = new SimpleAdapter(this, data, R.layout.finance_item_list, new String[]{"name", "content"}, new int[]{R.id.name, R.id.content});
		listView.setAdapter(adapter);
		tv_month.setText(result.getString("month"));
		tv_verify_time.setText(result.getString("verifyTime"));
		// The header fields are set before the request, so they show even if it fails.
		sendHttp();
	}

	private void sendHttp() {
		// 与工资列表（PayActivity）相同，按员工号 GET 请求
		String url = G.address + G.empSalaryDetail + "?empNo=" + MyApplication.getEmployNo(this)
				+ "&id=" + result.getString("id");
		// The query string is built by plain concatenation, so empNo and id are sent exactly as
		// given, without URL-encoding.
		MyHttp.sendHttpGet(null, this, 0, url, new MyHttp.HttpResult() {
			@Override
			public void onSuccess(int flag, String response) {
				// Any state other than "000000" returns here, leaving the actual pay and the list
				// unchanged.
				if (!"000000".equals(GsonTool.getValue(response, "state"))) {
					return;
				}
				String body = GsonTool.getValue(response, "body");
				// Rounds half up to two places, so "3500.005" becomes 3500.01元, and a missing
				// value shows 0.00元.
				tv_actual.setText(BaseTool.getSaveTwo(GsonTool.getValue(body, "actualSalary")) + "元");
				JSONArray array = GsonTool.getArray(body, "items");
				// Clears before the loop so that a repeated response replaces the rows instead of
				// adding to them.
				data.clear();
				for (int i = 0; i < array.length(); i++) {
					Map<String, String> map = new HashMap<>();
					map.put("name", GsonTool.getValue(array, i, "name"));
					map.put("content", GsonTool.getValue(array, i, "money"));
					data.add(map);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int flag, String response) {
			}
		});
	}
}
