/*
 * Shows the withdraw screen and passes its balance label, with this activity, to
 * PayPasswordTool.sendBalanceHttp; no text is set here.
 */
package com.sytalix.finance.mine.withdraw;

import android.os.Bundle;
import android.widget.TextView;

import com.sytalix.finance.R;
import com.sytalix.finance.base.BaseActivity;
import com.sytalix.finance.tools.PayPasswordTool;
import com.sytalix.finance.view.TitleView;

/**
 * 提现：显示可用余额
 */
public class WithDrawSelectActivity extends BaseActivity {
	TextView tv_balance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finance_activity_withdraw_select);
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setTitle(R.string.finscreens_withdraw);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		// tv_balance must already be found, because the view itself is handed over.
		PayPasswordTool.sendBalanceHttp(this, tv_balance);
	}
}
