/*
 * Static helpers with no shared state: toasts, digit checks, string trimming and rounding, and
 * dp-to-px conversion.
 */
package com.example.employee.tools;

import android.content.Context;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Small helpers: toasts, number checks and formats, dp to px.
 */
public class MyTools {

	public static void toMSG(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 是否是整数，如"85"
	 */
	public static boolean isNum(String str) {
		// The empty string fails because + needs at least one digit, and signs or decimal points
		// also fail.
		return str != null && str.matches("[0-9]+");
	}

	/**
	 * 取最后两位，如"2019.03"得"03"
	 */
	public static String getLastTwo(String str) {
		if (str == null || str.length() <= 2) {
			return str;
		}
		return str.substring(str.length() - 2);
	}

	/**
	 * 保留两位小数，如"1234.5"得"1234.50"；不是数字时原样返回
	 */
	public static String getSaveTwo(String str) {
		try {
			return new BigDecimal(str.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
		} catch (Exception e) {
			return str;
		}
	}

	public static int dp2px(int dp, Context context) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5 is
		// 5.0, giving 5.
		return (int) (dp * scale + 0.5f);
	}
}
