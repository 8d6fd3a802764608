/*
 * Lists label/value rows built from maps with "name" and "job" keys, reusing inflated rows through
 * a ViewHolder kept in the view tag. The row at index 3 shows an icon and, when tapped, passes its
 * position to the BookCallListener given by the caller. Rows at indexes 5, 6 and 7 copy their
 * "job" value to the clipboard on tap and show a toast.
 */
package com.example.employee.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.employee.R;
import com.example.employee.tools.MyTools;

import java.util.List;
import java.util.Map;

public class BookDetialAdapter extends BaseAdapter {
	Context context;
	List<Map<String, String>> list;
	/**
	 * Optional callback; a tap on the index 3 row does nothing while it is null.
	 */
	BookCallListener bookCallListener;
	
	public BookDetialAdapter(Context context, List<Map<String, String>> list,  BookCallListener bookCallListener) {
		this.context = context;
		this.list = list;
		this.bookCallListener = bookCallListener;
	}

	public BookDetialAdapter(Context context) {
		this.context = context;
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

	/**
	 * position is final so the anonymous listeners below can capture it.
	 */
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if(view == null){
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.book_detial_item, null);
			holder.name = (TextView)view.findViewById(R.id.name);
			holder.job = (TextView)view.findViewById(R.id.job);
			holder.im = (ImageView)view.findViewById(R.id.im);
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}

		holder.name.setText(list.get(position).get("name"));
		holder.job.setText(list.get(position).get("job"));
		// A recycled row drops the icon and the tap of the row it showed before.
		holder.im.setVisibility(View.GONE);
		view.setOnClickListener(null);
		
		if(position == 3) {
			// A null value, an empty one or the literal text "null" keeps the icon hidden and the
			// row untappable; e.g. job "null" at index 3 leaves the tap reset above in place.
			if(TextUtils.isEmpty(list.get(position).get("job")) || list.get(position).get("job").equals("null")) {
				holder.im.setVisibility(View.GONE);
			} else {
				
				holder.im.setVisibility(View.VISIBLE);
				//打电话
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						
						if(bookCallListener != null) {
							
							// The listener receives the row index, not the value, so it must read
							// the list itself.
							bookCallListener.callPhone(position);
						}
					}
				});
			}
		}
		
		// Indexes 3 and 5–7 never overlap, so at most one of the two listener branches applies to
		// a row.
		if(position == 7 || position == 5 || position == 6) {
			
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				   //得到剪贴板管理器
				   ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
				   // The list is read at tap time, so a value changed after binding is the one
				   // that gets copied.
				   cmb.setText(list.get(position).get("job")); 
				   MyTools.toMSG(context, "已复制到剪切板");
				}
			});
		}
		

		return view;
	}
	
	static class ViewHolder{
		TextView name,job;
		ImageView im;
		
	}
	
	public interface BookCallListener{
		void callPhone(int position);
	}

}
