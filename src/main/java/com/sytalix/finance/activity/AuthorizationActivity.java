/*
 * Grant screen of the finance module. The button posts the "use" and "pw" values from result as
 * username and password to G.address plus G.grantYGApp through HttpTool. On success the response
 * body is saved by EmToFinanceTool.saveLogin. MainActivity is then opened with address, username
 * and jsessionid taken from result, and this screen closes. A failed request does nothing here.
 */
package com.sytalix.finance.activity;

import android.os.Bundle;
import android.view.View;

import com.sytalix.finance.R;
import com.sytalix.finance.base.BaseActivity;
import com.sytalix.finance.base.G;

import com.sytalix.finance.tools.EmToFinanceTool;
import com.sytalix.finance.tools.HttpTool;
import com.sytalix.finance.view.TitleView;
import com.squareup.okhttp.FormEncodingBuilder;

/**
 * 授权：把员工账号（"use"、"pw"）授予金融模块，成功后进入钱包
 */
public class AuthorizationActivity extends BaseActivity implements HttpTool.HttpResult {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finance_activity_authorization);
		titleView = (TitleView) findViewById(R.id.titleView);
		titleView.setTitle(R.string.finscreens_authorization);
		findViewById(R.id.bn_authorization).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendHttp();
			}
		});
	}

	private void sendHttp() {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		builder.add("username", result.getString("use"));
		builder.add("password", result.getString("pw"));
		HttpTool.sendHttp(this, 0, "授权中", G.address + G.grantYGApp, builder, this);
	}

	@Override
	public void onSuccess(int flag, String body) {
		EmToFinanceTool.saveLogin(this, body);
		// Opening the next screen and finishing are posted to the UI thread, whatever thread
		// onSuccess runs on.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString("address", result.getString("address"));
				bundle.putString("username", result.getString("username"));
				bundle.putString("jsessionid", result.getString("jsessionid"));
				setIntent(MainActivity.class, bundle);
				finish();
			}
		});
	}

	@Override
	public void onFailure() {
	}
}
