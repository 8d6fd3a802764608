/*
 * Stand-in for com.lanliang.finance_loan_lib.manager.LoadingDialogManager of the loan library
 * (not available): one loading dialog with a message, shown and hidden.
 */
package com.lanliang.finance_loan_lib.manager;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialogManager {

    private static LoadingDialogManager instance;
    private ProgressDialog dialog;

    public static synchronized LoadingDialogManager getInstance() {
        if (instance == null) {
            instance = new LoadingDialogManager();
        }
        return instance;
    }

    public void showDialog(Context context, String msg) {
        hideDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
