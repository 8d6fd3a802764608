/*
 * Builds the finance screens' dialogs: three wait dialogs that differ in whether back cancels them
 * and whether they are shown, a confirm box, and a filter dialog. In the filter dialog, the picked
 * title index lives in a one-element array shared by its listeners. showPicked recolours the
 * titles and pickDate fills the date labels. Only the bn_sure button writes the pick back into the
 * caller's beans and calls back with both dates and the index.
 */
package com.sytalix.finance.tools;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytalix.finance.R;
import com.sytalix.finance.bean.DialogStyleBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 弹出框：等待框、确认框、查询条件选择框
 */
public class DialogTool {

	/**
	 * 查询条件的标题：FianceBillOneActivity 加载完成后将其置为 null，本类不读不写
	 */
	public static String finance_style;

	/**
	 * 确认框的回调
	 */
	public interface DPComplete {
		public void sucess(String content);
	}

	/**
	 * 查询条件框的回调：开始、结束日期（yyyy-MM-dd，未选为 ""）和选中的条件下标（未选中为 -1）
	 */
	public interface DialogCompleteWithDate {
		public void sucess(String start, String end, int index);
	}

	/**
	 * 等待框，显示出来，可以取消
	 */
	public static Dialog WaitDialog(Context context, String msg) {
		Dialog dialog = createWaitDialog(context, msg);
		dialog.setCancelable(true);
		dialog.show();
		return dialog;
	}

	/**
	 * 等待框，显示出来，不能取消
	 */
	public static Dialog WaitDialogWithNotCancel(Context context, String msg) {
		Dialog dialog = createWaitDialog(context, msg);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	/**
	 * 等待框，不能取消；只创建，由调用者 show
	 */
	public static Dialog WaitDialogWithNotCancelTwo(Context context, String msg) {
		Dialog dialog = createWaitDialog(context, msg);
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * Shared by the three wait builders: a titleless dialog showing msg that a touch outside never
	 * closes. Whether back cancels it is left to each caller.
	 */
	private static Dialog createWaitDialog(Context context, String msg) {
		Dialog dialog = new Dialog(context);
		// The window feature must be requested before setContentView, or the platform throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.finance_dialog_wait);
		((TextView) dialog.findViewById(R.id.tv_msg)).setText(msg);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 确认框：确定时回调 sucess(msg)，取消只关闭
	 */
	public static Dialog ComDialog(Context context, final String msg, final DPComplete complete) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setMessage(msg)
				.setPositiveButton(R.string.fincore_sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Closes the box before calling back, and passes back the same msg the box
						// showed.
						dialog.dismiss();
						complete.sucess(msg);
					}
				})
				.setNegativeButton(R.string.fincore_cancel, null)
				.create();
		dialog.show();
		return dialog;
	}

	/**
	 * 查询条件选择框
	 *
	 * @param showStyle 是否显示条件（data 中的标题，最多选中一个，再点选中的一个取消选中）
	 * @param showDate  是否显示开始、结束日期
	 * @param data      条件，select 为当前选中；确定后写回选中状态。可为 null
	 */
	public static Dialog SelectDialog(final Context context, boolean showStyle, boolean showDate,
			final List<DialogStyleBean> data, final DialogCompleteWithDate complete) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.finance_dialog_select);
		final TextView tv_start = (TextView) dialog.findViewById(R.id.tv_start);
		final TextView tv_end = (TextView) dialog.findViewById(R.id.tv_end);
		// Hiding a section changes only visibility. With showStyle false, titles are still built
		// from data, and the index is still reported and written back.
		dialog.findViewById(R.id.ly_style).setVisibility(showStyle ? View.VISIBLE : View.GONE);
		dialog.findViewById(R.id.ly_date).setVisibility(showDate ? View.VISIBLE : View.GONE);

		// picked[0] is the index currently picked in the dialog, -1 for none
		final int[] picked = {-1};
		// Title views are stored in data order, so showPicked can recolour them by index.
		final List<TextView> titles = new ArrayList<TextView>();
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				// Only the first bean with select set starts picked. Later ones are ignored, and
				// the sure button clears them.
				if (data.get(i).isSelect() && picked[0] == -1) {
					picked[0] = i;
				}
			}
			LinearLayout ly_titles = (LinearLayout) dialog.findViewById(R.id.ly_titles);
			LinearLayout row = null;
			for (int i = 0; i < data.size(); i++) {
				// three titles a row
				if (i % 3 == 0) {
					// Opens a new row every third title. For example, 7 titles give rows at i = 0,
					// 3 and 6 holding 3, 3 and 1 titles, and the last title spans its row because
					// each has weight 1.
					row = new LinearLayout(context);
					row.setOrientation(LinearLayout.HORIZONTAL);
					ly_titles.addView(row, new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				final int index = i;
				TextView title = new TextView(context);
				title.setText(data.get(i).getTitle());
				title.setGravity(Gravity.CENTER);
				title.setPadding(0, 20, 0, 20);
				title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping the picked title sets -1, and tapping another moves the pick, so
						// at most one is highlighted.
						picked[0] = picked[0] == index ? -1 : index;
						showPicked(context, titles, picked[0]);
					}
				});
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1);
				lp.setMargins(8, 8, 8, 8);
				row.addView(title, lp);
				titles.add(title);
			}
			// Applies the first highlight from the beans' flags before the dialog shows.
			showPicked(context, titles, picked[0]);
		}

		tv_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDate(context, tv_start);
			}
		});
		tv_end.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDate(context, tv_end);
			}
		});
		dialog.findViewById(R.id.bn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes: data keeps its earlier flags, and complete is not called.
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.bn_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (data != null) {
					for (int i = 0; i < data.size(); i++) {
						// Writes the pick into every bean before the callback, so the caller sees
						// current flags; with -1 they all become false.
						data.get(i).setSelect(i == picked[0]);
					}
				}
				dialog.dismiss();
				// Both dates are read from the labels' text at this moment and are not kept
				// anywhere else.
				complete.sucess(tv_start.getText().toString(), tv_end.getText().toString(), picked[0]);
			}
		});
		dialog.show();
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		return dialog;
	}

	/**
	 * Only the title at picked gets the select colours. With -1 or an index out of range, all
	 * titles get the unselect colours.
	 */
	private static void showPicked(Context context, List<TextView> titles, int picked) {
		for (int i = 0; i < titles.size(); i++) {
			boolean select = i == picked;
			titles.get(i).setBackgroundColor(context.getResources().getColor(
					select ? R.color.fincore_select_bg : R.color.fincore_unselect_bg));
			titles.get(i).setTextColor(context.getResources().getColor(
					select ? R.color.fincore_select_text : R.color.fincore_unselect_text));
		}
	}

	/**
	 * 选日期，写成 yyyy-MM-dd；从框中已有的日期或今天开始
	 */
	private static void pickDate(Context context, final TextView textView) {
		// Starts at today. If the label splits into three dash parts, they set the date, with the
		// middle part lowered by 1 for Calendar's 0-based months, so 03 becomes month 2.
		Calendar c = Calendar.getInstance();
		String[] ymd = textView.getText().toString().split("-");
		if (ymd.length == 3) {
			c.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
		}
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// The picker's month is 0-based, so 1 is added back. %02d pads, so 2 becomes "02",
				// and Locale.US keeps ASCII digits on any device locale.
				textView.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}
}
