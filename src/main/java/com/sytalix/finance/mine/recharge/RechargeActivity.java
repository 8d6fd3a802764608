/*
 * Shows the available balance from result's "money" and adds a right title button that opens
 * RechargeBillActivity.
 */
package com.sytalix.finance.mine.recharge;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytalix.finance.R;
import com.sytalix.finance.base.BaseActivity;
import com.sytalix.finance.mine.bill.RechargeBillActivity;
import com.sytalix.finance.view.TitleView;

/**
 * 充值：显示传入的可用余额（"money"），右上角进入充值记录
 */
public class RechargeActivity extends BaseActivity {
	TextView tv_balance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finance_activity_recharge);
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setTitle(R.string.finscreens_recharge);
		titleView.setRight(R.string.finscreens_recharge_bill, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 充值记录读取 start、end，不传日期即查询全部
				setIntent(RechargeBillActivity.class, new Bundle());
			}
		});
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		// money is shown unformatted, so "12.5" displays as 可用余额：12.5元.
		tv_balance.setText("可用余额：" + result.getString("money") + "元");
	}
}
