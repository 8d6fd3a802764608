/*
 * Shared helpers: toasts that work from any thread, access to the HSSNApplication instance,
 * reading a request body back as text, and lenient number parsing where bad input becomes 0.
 */
package com.sytalix.finance.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sytalix.finance.base.HSSNApplication;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

import okio.Buffer;

/**
 * 常用工具
 */
public class BaseTool {

	/**
	 * 提示信息。May be called from any thread: off the main thread the toast is posted to it.
	 */
	public static void toMSG(final Context context, final String msg) {
		// Compares the current looper with the main one. A Toast made on a thread with no looper
		// throws, so off the main thread the toast is posted instead.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public static HSSNApplication getApp(Context context) {
		return HSSNApplication.getInstance(context);
	}

	/**
	 * 表单的参数，如 token=abc&begin=0 (URL-encoded, as sent)
	 */
	public static String getParam(RequestBody body) {
		Buffer buffer = new Buffer();
		try {
			// If writing fails, the trace is printed and whatever was buffered is returned,
			// possibly empty.
			body.writeTo(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer.readUtf8();
	}

	/**
	 * 保留两位小数，如 "12.5" 得 "12.50"；不是数字按 0
	 */
	public static String getSaveTwo(String num) {
		// valueOf goes through the double's shortest decimal text, so "2.675" rounds to 2.68, not
		// 2.67.
		return BigDecimal.valueOf(isNumtoDouble(num)).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * 字符串转 double；空或不是数字得 0
	 */
	public static double isNumtoDouble(String num) {
		try {
			// A null input fails on trim and is caught, giving 0 like any unparsable text. Outer
			// spaces are dropped, so " 7 " gives 7.0.
			return Double.parseDouble(num.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
