/*
 * Shows the fixed-term and demand totals from result, each followed by 元, and opens
 * FixFianceActivity when the fixed-term row is tapped.
 */
package com.sytalix.finance.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytalix.finance.R;
import com.sytalix.finance.base.BaseActivity;
import com.sytalix.finance.mine.fix.FixFianceActivity;
import com.sytalix.finance.view.TitleView;

/**
 * 理财记录：定期、活期累计金额，定期进入定期理财
 */
public class FinanceSelectActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finance_activity_finance_select);
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setTitle(R.string.finscreens_finance_select);
		((TextView) findViewById(R.id.tv_fix)).setText(result.getString("totalFixMoney") + "元");
		((TextView) findViewById(R.id.tv_live)).setText(result.getString("totalLiveMoney") + "元");
		findViewById(R.id.ly_fix).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes no Bundle, so the fixed-term screen receives nothing from this one.
				setIntent(FixFianceActivity.class, null);
			}
		});
	}
}
