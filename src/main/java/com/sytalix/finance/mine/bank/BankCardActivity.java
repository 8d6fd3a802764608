/*
 * Lets the user choose a bank. The title bar's right button opens SelectBankActivity for a result,
 * and the chosen name comes back in the "name" extra and is shown in tv_bank.
 */
package com.sytalix.finance.mine.bank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytalix.finance.R;
import com.sytalix.finance.base.BaseActivity;
import com.sytalix.finance.view.TitleView;

/**
 * 银行卡管理：右上角选择银行，显示选中的银行
 */
public class BankCardActivity extends BaseActivity {
	TextView tv_bank;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finance_activity_bank_card);
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setTitle(R.string.finscreens_bank_card);
		titleView.setRight(R.string.activity_select_bank, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1 must match the check in onActivityResult; changing one means
				// changing the other.
				startActivityForResult(new Intent(BankCardActivity.this, SelectBankActivity.class), 1);
			}
		});
		tv_bank = (TextView) findViewById(R.id.tv_bank);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SelectBankActivity 以结果码 0 返回，没有选择时 data 为 null
		if (requestCode == 1 && data != null) {
			// resultCode is not checked. Any return with data for request 1 updates the label, and
			// a missing "name" extra gives null, which leaves it empty.
			tv_bank.setText(data.getStringExtra("name"));
		}
	}
}
