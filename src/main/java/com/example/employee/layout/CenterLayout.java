/*
 * A compound row view that inflates center_item_ry into itself and exposes setters for its icon,
 * name label, divider, click listener and two badges. The constructor must finish findView before
 * any setter runs, because the setters use the cached children.
 */
package com.example.employee.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.employee.R;

public class CenterLayout extends RelativeLayout{

	public ImageView im;
	View line;
	TextView nameText;
	TextView msgNum;
	public CenterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing this as the root attaches the inflated children directly, so view and this share
		// one hierarchy.
		View view = inflater.inflate(R.layout.center_item_ry, this);
		findView(view);
	 	
	}
	TextView new_num;
	private void findView(View view){
		im = (ImageView)view.findViewById(R.id.center_im_left);
		line = view.findViewById(R.id.center_im);
		nameText=(TextView) view.findViewById(R.id.center_text_name);
		msgNum=(TextView) view.findViewById(R.id.center_msg_num);
	}
	
	public void setView(int resId,int nameId,OnClickListener listener,boolean flag){
		// false hides line with INVISIBLE so it keeps its space; true leaves its current
		// visibility unchanged.
		if(!flag){
			line.setVisibility(View.INVISIBLE);
		}
		im.setImageResource(resId);
		nameText.setText(nameId);
		setOnClickListener(listener);
	}
	
	public void setNameText(String name){
		nameText.setText(name);
	}
	
	public void setView(int resId,String name,OnClickListener listener,boolean flag){
		if(!flag){
			line.setVisibility(View.INVISIBLE);
		}
		im.setImageResource(resId);
		nameText.setText(name);
		setOnClickListener(listener);
	}
	
	/**
	 * v is a View visibility constant such as View.VISIBLE or View.GONE; the new_num view is
	 * looked up on each call.
	 */
	public void setDot(int v){
		TextView num = (TextView) findViewById(R.id.new_num);
		num.setVisibility(v);
	}
	
	
	public void setMsgNum(String msg) {
		// Null or empty text hides the count with GONE so it takes no space; any other text shows
		// it.
		if(TextUtils.isEmpty(msg)){
			msgNum.setVisibility(View.GONE);
		}else {
			msgNum.setVisibility(View.VISIBLE);
			msgNum.setText(msg);
		}
	}
	
}
