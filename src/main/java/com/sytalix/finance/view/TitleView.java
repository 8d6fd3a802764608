package com.sytalix.finance.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalix.finance.R;

/**
 * Title bar of the finance screens: back on the left (finishes the screen), the title in the
 * middle and a text button on the right that shows once setRight gives it a text and a listener.
 */
public class TitleView extends RelativeLayout {

	private TextView title;
	private TextView right;

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_title_view, this);
		setBackgroundResource(R.color.app_title);
		title = (TextView) findViewById(R.id.title_view_text);
		right = (TextView) findViewById(R.id.title_view_right);
		findViewById(R.id.title_view_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}
			}
		});
	}

	public void setTitle(int resId) {
		title.setText(resId);
	}

	public void setRight(int resId, OnClickListener listener) {
		right.setText(resId);
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(listener);
	}
}
