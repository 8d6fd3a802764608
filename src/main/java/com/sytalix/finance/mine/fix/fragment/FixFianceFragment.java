/*
 * Loads fixed-term finance records for one status and shows them as a four-column list. onCreate
 * sends the request through HttpTool with the host activity's token. onSuccess turns each record
 * into a map keyed "one" to "four", choosing which fields fill columns two to four by the type
 * field, then swaps the maps into data on the UI thread. The host must be a BaseActivity, and type
 * must be set before onCreate runs.
 */
package com.sytalix.finance.mine.fix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sytalix.finance.R;
import com.sytalix.finance.base.BaseActivity;
import com.sytalix.finance.base.G;
import com.sytalix.finance.tools.GsonTool;
import com.sytalix.finance.tools.HttpTool;
import com.squareup.okhttp.FormEncodingBuilder;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定期理财列表：type "1" 募集中，"0" 持有中，"2" 已结清
 */
public class FixFianceFragment extends Fragment implements HttpTool.HttpResult {
	/**
	 * Read twice: once as the request's type in onCreate, and again in onSuccess to pick the
	 * columns.
	 */
	public String type;
	ListView listView;
	TextView tv_empty;
	SimpleAdapter adapter;
	/**
	 * The adapter wraps this exact list, so it is refilled in place with clear and addAll rather
	 * than replaced.
	 */
	List<Map<String, String>> data = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Asks for the first 100 records, starting at 0, with no date filter.
		sendListHttp(0, 100, null, null, type);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.finance_fragment_fix_fiance, container, false);
		listView = (ListView) view.findViewById(R.id.listView);
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		// The keys map by position to item_one through item_four, and onSuccess fills every row
		// under these same four keys.
		adapter = new SimpleAdapter(getActivity(), data, R.layout.finance_item_fix_fiance,
				new String[]{"one", "two", "three", "four"},
				new int[]{R.id.item_one, R.id.item_two, R.id.item_three, R.id.item_four});
		listView.setAdapter(adapter);
		// The empty view shows whenever data has no rows, including before the first answer
		// arrives.
		listView.setEmptyView(tv_empty);
		return view;
	}

	/**
	 * 重新加载列表（从 begin 开始 rows 条，日期为空时不按日期查询）
	 */
	public void sendListHttp(int begin, int rows, String startDate, String endDate, String type) {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		// Casts the host to BaseActivity to read the token, so the fragment must be attached to
		// one when this runs.
		builder.add("token", ((BaseActivity) getActivity()).app.getToken());
		builder.add("begin", begin + "");
		builder.add("rows", rows + "");
		// onSuccess picks columns by the type field, not by this argument.
		builder.add("type", type);
		if (!TextUtils.isEmpty(startDate)) {
			builder.add("startDate", startDate);
		}
		if (!TextUtils.isEmpty(endDate)) {
			builder.add("endDate", endDate);
		}
		// Flag 0 reaches onSuccess, which does not look at it.
		HttpTool.sendHttp((BaseActivity) getActivity(), 0, G.address + G.regularList, builder, this);
	}

	@Override
	public void onSuccess(int flag, String body) {
		// A missing or unreadable "rows" gives an empty array, which clears the list.
		JSONArray array = GsonTool.getArray(body, "rows");
		final List<Map<String, String>> rows = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			Map<String, String> map = new HashMap<>();
			map.put("one", GsonTool.getValue(array, i, "productName"));
			// For type "1", a record with rate 4.5 shows "4.5%" in column two, followed by its
			// invest money and invest time.
			if ("1".equals(type)) {
				// 募集中：年化收益，投资额度，购买时间
				map.put("two", GsonTool.getValue(array, i, "rate") + "%");
				map.put("three", GsonTool.getValue(array, i, "investMoney"));
				map.put("four", GsonTool.getValue(array, i, "investTime"));
			} else if ("0".equals(type)) {
				// 持有中：投资额度，预期收益，剩余天数
				map.put("two", GsonTool.getValue(array, i, "investMoney"));
				map.put("three", GsonTool.getValue(array, i, "expectIncome"));
				map.put("four", GsonTool.getValue(array, i, "surplusDays"));
			} else {
				// 已结清：投资额度，赚取收益，结清日期
				map.put("two", GsonTool.getValue(array, i, "investMoney"));
				// Any type other than "1" or "0", null included, takes this settled layout.
				map.put("three", GsonTool.getValue(array, i, "income"));
				map.put("four", GsonTool.getValue(array, i, "settleDate"));
			}
			rows.add(map);
		}
		// Maps are built on the calling thread, and only the change to data and the adapter notify
		// run on the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				data.clear();
				data.addAll(rows);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * A failure leaves the current list as it is.
	 */
	@Override
	public void onFailure() {
	}
}
