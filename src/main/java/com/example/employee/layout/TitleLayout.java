package com.example.employee.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.employee.R;

/**
 * Title bar of the employee screens, inflated from view_title_layout: a left view (back arrow and
 * "返回"), the title in the middle and a text view on the right. Clicks on the left and right views
 * go to the listener the screen passes; the screen tells them apart with getLeftId/getRightId.
 */
public class TitleLayout extends RelativeLayout {

	private View left;
	private ImageView leftImage;
	private TextView leftText;
	private TextView titleText;
	private TextView right;

	public TitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_title_layout, this);
		setBackgroundResource(R.color.app_title);
		left = findViewById(R.id.title_layout_left);
		leftImage = (ImageView) findViewById(R.id.title_layout_left_image);
		leftText = (TextView) findViewById(R.id.title_layout_left_text);
		titleText = (TextView) findViewById(R.id.title_layout_text);
		right = (TextView) findViewById(R.id.title_layout_right);
	}

	public void setTitleText(int resId) {
		titleText.setText(resId);
	}

	public void setTitleText(String text) {
		titleText.setText(text);
	}

	/** Shows the back view and sends its clicks to listener. */
	public void setLeftView(OnClickListener listener) {
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(listener);
	}

	/** Shows the left view with the given icon and text, its clicks going to listener. */
	public void setLeftView(int imageId, int textId, OnClickListener listener) {
		leftImage.setImageResource(imageId);
		leftText.setText(textId);
		setLeftView(listener);
	}

	/** View.VISIBLE, View.INVISIBLE or View.GONE. */
	public void setLeftView(int visibility) {
		left.setVisibility(visibility);
	}

	/** View.VISIBLE, View.INVISIBLE or View.GONE. */
	public void setRightView(int visibility) {
		right.setVisibility(visibility);
	}

	/** Sets the right view's visibility and text, its clicks going to listener. */
	public void setRightView(int visibility, int textId, OnClickListener listener) {
		right.setText(textId);
		right.setOnClickListener(listener);
		right.setVisibility(visibility);
	}

	public int getLeftId() {
		return left.getId();
	}

	public int getRightId() {
		return right.getId();
	}
}
