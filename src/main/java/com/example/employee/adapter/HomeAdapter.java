/*
 * Binds MenuBean items to cells showing a name, an optional badge count and an icon, reusing cells
 * through a ViewHolder stored as the view tag. The icon comes from a local drawable when the
 * bean's num is "-100"; otherwise Glide loads it from a URL built from G.address,
 * G.getpurseImageById and the bean's type.
 */
package com.example.employee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.employee.R;
import com.example.employee.app.G;
import com.example.employee.bean.MenuBean;
import com.example.employee.tools.MyTools;

import java.util.List;

public class HomeAdapter extends BaseAdapter {
	Context context=null;
	List<MenuBean> list;
	public HomeAdapter(Context context, List<MenuBean> list) {
		super();
		this.context = context;
		this.list = list;
	}
	public int getCount() {
		return list.size();
	}
	public Object getItem(int position) {
     return list.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if(view == null){
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_home, null);
			holder.home_text_three = (TextView)view.findViewById(R.id.home_text_three);
			holder.new_num = (TextView) view.findViewById(R.id.new_num);
			holder.home_im_three = (ImageView)view.findViewById(R.id.home_im_three);
			//强制设置图片大小
			holder.home_im_three.setMaxWidth(MyTools.dp2px(65, context));
			holder.home_im_three.setMaxHeight(MyTools.dp2px(60, context));
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		
		holder.home_text_three.setText(list.get(position).getName());
		
		//存在新消息的时候
		if(list.get(position).isShow()) {
			holder.new_num.setVisibility(View.VISIBLE);
			holder.new_num.setText(list.get(position).getNum());
		} else {			
			holder.new_num.setVisibility(View.GONE);
		}
	
		// getNum must not be null here, since equals is called on it even when the badge is
		// hidden.
		if (list.get(position).getNum().equals("-100")) {
			holder.home_im_three.setImageResource(list.get(position).getImId());
		} else{			
			// Glide binds the request to the view, so a recycled cell's earlier load is replaced
			// rather than landing late on the wrong item.
			Glide.with(context).load(G.address + G.getpurseImageById+"?type="+list.get(position).getType()).into(holder.home_im_three);
		}
	
		
		
		
		return view;
	}
	
	static class ViewHolder{
		TextView home_text_three, new_num;
		ImageView home_im_three;
	}
	
}
