/*
 * Stand-in for com.lanliang.finance_loan_lib.bean.RepayFirstPageBean of the loan library
 * (not available): the loan API's repayFirstPage answer, bound by fastjson.
 */
package com.lanliang.finance_loan_lib.bean;

public class RepayFirstPageBean {

    /** 待还金额, a whole number as text. */
    private String waitRepayMoney;

    public String getWaitRepayMoney() {
        return waitRepayMoney;
    }

    public void setWaitRepayMoney(String waitRepayMoney) {
        this.waitRepayMoney = waitRepayMoney;
    }
}
