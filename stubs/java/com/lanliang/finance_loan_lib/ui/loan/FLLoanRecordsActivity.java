/*
 * Stand-in for com.lanliang.finance_loan_lib.ui.loan.FLLoanRecordsActivity, the loan library's
 * loan records screen (not available): a plain screen that shows the extras it was opened with
 * (selectLoanRecords).
 */
package com.lanliang.finance_loan_lib.ui.loan;

import com.lanliang.finance_loan_lib.ui.FLMainActivity;

public class FLLoanRecordsActivity extends FLMainActivity {

    @Override
    protected String title() {
        return "借款记录";
    }
}
