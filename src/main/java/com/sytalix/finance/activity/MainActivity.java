/*
 * Wallet home with two content areas, mine and buy, of which setPage shows one at a time. onCreate
 * records whether the user has no phone number. It adds MineFragment to the mine area only on a
 * fresh start, because after recreation the fragment manager restores the fragment itself. Each
 * onResume posts a RefreshMoneyEvent on the default EventBus so that subscribers can reload the
 * amount due.
 */
package com.sytalix.finance.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sytalix.finance.R;
import com.sytalix.finance.base.BaseActivity;
import com.sytalix.finance.broadcast.RefreshMoneyEvent;
import com.sytalix.finance.fragment.MineFragment;
import com.sytalix.finance.tools.DialogTool;
import com.sytalix.finance.view.TitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 钱包首页：我的（MineFragment）；第 2 页为理财购买
 */
public class MainActivity extends BaseActivity {
	/**
	 * 用户没有手机号时为 true，借款相关入口需先绑定手机号
	 */
	public boolean needBindingPhone;
	View main_mine, main_buy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finance_activity_main);
		// A null phone and an empty phone both count as missing.
		needBindingPhone = TextUtils.isEmpty(app.getUserBean().getPhone());
		main_mine = findViewById(R.id.main_mine);
		main_buy = findViewById(R.id.main_buy);
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setTitle(R.string.finscreens_buy);
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.main_mine, new MineFragment()).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 刷新待还金额
		EventBus.getDefault().post(new RefreshMoneyEvent());
	}

	/**
	 * 切换页面：2 理财购买，其他为我的
	 */
	public void setPage(int page, boolean smoothScroll) {
		// Any page other than 2, including 0 and 1, shows the mine area.
		if (page == 2) {
			main_mine.setVisibility(View.GONE);
			main_buy.setVisibility(View.VISIBLE);
		} else {
			main_buy.setVisibility(View.GONE);
			main_mine.setVisibility(View.VISIBLE);
		}
	}

	public void showBindingPhoneDialog() {
		DialogTool.ComDialog(this, getString(R.string.finscreens_bind_phone), new DialogTool.DPComplete() {
			@Override
			public void sucess(String content) {
			}
		});
	}
}
