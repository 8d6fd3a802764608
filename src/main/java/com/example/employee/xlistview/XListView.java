package com.example.employee.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.employee.R;

/**
 * A ListView with a pull-to-refresh header row and a load-more footer row. The header is row 0,
 * so item positions in click callbacks are one higher than the adapter's indexes.
 * Pulling down at the top opens the header; releasing it past its full height starts a refresh
 * (IXListViewListener.onRefresh). While load-more is enabled, a click on the footer starts
 * IXListViewListener.onLoadMore. stopRefresh and stopLoadMore end them.
 */
public class XListView extends ListView {

	/** Pull distance is divided by this to give the header's height, as a resistance. */
	private static final float OFFSET_RADIO = 1.8f;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private View headerView;
	private TextView headerHint;
	private TextView headerTime;
	private View footerView;
	private TextView footerHint;
	/** Height the header must pass to refresh, and keeps while refreshing. */
	private int refreshHeight;
	private int headerHeight;
	private float lastY = -1;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);
		// The list measures a header row of height 0 as wrap content, so the row is a box and
		// the height is set on the header inside it.
		LinearLayout headerBox = new LinearLayout(context);
		headerView = inflater.inflate(R.layout.xlistview_header, headerBox, false);
		headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint);
		headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		headerHint.setText("下拉刷新");
		headerBox.addView(headerView, ViewGroup.LayoutParams.MATCH_PARENT, 0);
		addHeaderView(headerBox, null, false);
		footerView = inflater.inflate(R.layout.xlistview_footer, this, false);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint);
		footerHint.setText("查看更多");
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pullLoadEnable && !loading) {
					startLoadMore();
				}
			}
		});
		addFooterView(footerView, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/** Shows the footer and allows loading more, or hides it. */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** colorId: a colour resource for the footer row's background. */
	public void setFootViewColor(int colorId) {
		footerView.setBackgroundColor(getResources().getColor(colorId));
	}

	public void setRefreshTime(String time) {
		headerTime.setText("最近更新：" + time);
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			headerHint.setText("下拉刷新");
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footerHint.setText("查看更多");
		}
	}

	private void setHeaderHeight(int height) {
		headerHeight = Math.max(0, height);
		headerView.getLayoutParams().height = headerHeight;
		headerView.requestLayout();
	}

	private void startRefresh() {
		refreshing = true;
		headerHint.setText("正在刷新...");
		setHeaderHeight(refreshHeight);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		loading = true;
		footerHint.setText("正在加载...");
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (!refreshing && getFirstVisiblePosition() == 0 && (headerHeight > 0 || deltaY > 0)) {
				setHeaderHeight(headerHeight + (int) (deltaY / OFFSET_RADIO));
				headerHint.setText(headerHeight > refreshHeight ? "松开刷新数据" : "下拉刷新");
			}
			break;
		default:
			// Up or cancel: a pull past refreshHeight starts a refresh, a shorter one springs back.
			lastY = -1;
			if (!refreshing) {
				if (headerHeight > refreshHeight) {
					startRefresh();
				} else if (headerHeight > 0) {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
