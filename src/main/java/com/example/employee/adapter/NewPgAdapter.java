/*
 * Shows news rows with a title, a line joining creation time and reading count, and an optional
 * rounded thumbnail loaded through Universal Image Loader. Only the two-argument constructor sets
 * the list and builds the display options. getView fills a ViewHolder cached in the row tag and
 * hides the image when the map has no usable imgUrl. Otherwise it prefixes the path with G.address
 * and hands it to the shared ImageLoader instance.
 */
package com.example.employee.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.employee.R;
import com.example.employee.app.G;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.util.List;
import java.util.Map;

public class NewPgAdapter extends BaseAdapter {
	Context context=null;
	DisplayImageOptions options;
	List<Map<String, String>> list;
	/**
	 * Holder of the row being bound; it is reassigned on every getView call, so it only describes
	 * the current row inside that call.
	 */
	ViewHolder h= null;
	private ListView mListView;
	public NewPgAdapter(Context context) {
		super();
		this.context = context;
	}
	public NewPgAdapter(Context context, List<Map<String, String>> list) {
		super();
		this.context = context;
		this.list = list;
		initOptions();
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

	public View getView(int position, View view, ViewGroup parent) {
		// Remembers the parent from the first getView call; the cast assumes the adapter is
		// attached to a ListView.
		if(mListView==null)
			mListView = (ListView) parent;
		if(view == null){
			h = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.new_list_item_picture, null);
			h.title = (TextView)view.findViewById(R.id.title);
			h.title_one = (TextView)view.findViewById(R.id.title_one);
			h.im = (ImageView)view.findViewById(R.id.im);
			view.setTag(h);
		}else{
			h = (ViewHolder)view.getTag();
		}
		
		h.title.setText(list.get(position).get("title"));
		// E.g. createTime "10:30" and readingQuantity "42" give "10:30  42人阅读".
		h.title_one.setText(list.get(position).get("createTime")+"  "+ list.get(position).get("readingQuantity")+"人阅读");
		String url= G.address+list.get(position).get("imgUrl");
		// The full URL is kept as the ImageView's tag even when the image ends up hidden.
		h.im.setTag(url);
		// A null, empty or literal "null" imgUrl hides the thumbnail instead of requesting a URL
		// that is only the base address.
		if(TextUtils.isEmpty(list.get(position).get("imgUrl")) || list.get(position).get("imgUrl").equals("null") || list.get(position).get("imgUrl").equals("")){
			h.im.setVisibility(View.GONE);
		}else{
			h.im.setVisibility(View.VISIBLE);
			// Because of resetViewBeforeLoading and the loading drawable, a recycled row shows the
			// placeholder rather than the previous picture until the bitmap arrives.
			ImageLoader.getInstance().displayImage(url, h.im, options);
		}

		return view;
	}
	
	private void initOptions() {
		// RGB_565 drops alpha and uses half the memory per pixel of ARGB_8888, EXACTLY_STRETCHED
		// scales the bitmap to the view's size, and results are cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.news_loading01)
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				// one displayer per options: the rounded one fades the view in too
				.displayer(new RoundedBitmapDisplayer(20) {// 圆角
					// The 20 is the corner radius in pixels; after the rounded bitmap is set, the
					// wrapped view fades in over 100 ms.
					@Override
					public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
						super.display(bitmap, imageAware, loadedFrom);
						FadeInBitmapDisplayer.animate(imageAware.getWrappedView(), 100);// 渐入
					}
				})
				.build();
	}
	
			
	static class ViewHolder{
		TextView title,title_one;
	    ImageView im;
	}
}
