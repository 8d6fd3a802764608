/*
 * Builds dialogs: each method creates its dialog, shows it right away and returns it so the caller
 * can close it later.
 */
package com.example.employee.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's dialogs.
 */
public class MyDialog {

	/**
	 * 网络请求时的等待框，返回时已显示，请求结束后由MyHttp关闭
	 */
	public static Dialog NetDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("正在加载中···");
		// A touch outside does not close the loading box, but the dialog stays cancelable.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	/**
	 * 新年活动通知，用户点"关闭"后消失
	 */
	public static Dialog NewsYearDialog(Context context) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle("新年快乐")
				.setMessage("新春佳节来临之际，祝您和家人新年快乐，万事如意！")
				.setPositiveButton("关闭", null)
				.create();
		dialog.show();
		return dialog;
	}
}
