/*
 * Fills eight amount labels on the account balance screen, each read from result by key and shown
 * as-is with no formatting or request. The keys must match what the launching screen supplies; the
 * total uses the key "total", not allAccount.
 */
package com.sytalix.finance.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.sytalix.finance.R;
import com.sytalix.finance.base.BaseActivity;
import com.sytalix.finance.view.TitleView;

/**
 * 账户资产：显示传入的各项金额
 */
public class AccountBalanceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finance_activity_account_balance);
		// setContentView must run first, because before it findViewById finds no views and the
		// setTitle call would fail on null.
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setTitle(R.string.finscreens_account_balance);
		((TextView) findViewById(R.id.tv_total)).setText(result.getString("total"));
		((TextView) findViewById(R.id.tv_balance)).setText(result.getString("balance"));
		((TextView) findViewById(R.id.tv_frozen_money)).setText(result.getString("frozenMoney"));
		((TextView) findViewById(R.id.tv_recharge_total)).setText(result.getString("rechargeTotal"));
		((TextView) findViewById(R.id.tv_withdraw_ing)).setText(result.getString("withdrawIng"));
		((TextView) findViewById(R.id.tv_withdraw_success)).setText(result.getString("withdrawSuccess"));
		((TextView) findViewById(R.id.tv_finance_money)).setText(result.getString("financeMoney"));
		((TextView) findViewById(R.id.tv_wallet_finance_money)).setText(result.getString("walletFinanceMoney"));
	}
}
