/*
 * Stand-in for com.lanliang.finance_loan_lib.utils.ToastUtil of the loan library (not available).
 */
package com.lanliang.finance_loan_lib.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
