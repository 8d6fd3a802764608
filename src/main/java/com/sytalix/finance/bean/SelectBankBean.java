/*
 * Carries one bank's name and code, which have getters only, and a ckeck flag, the only field with
 * a setter.
 */
package com.sytalix.finance.bean;

/**
 * 银行列表中的一家银行（queryBankList 返回的数组元素）
 */
public class SelectBankBean {
	private String bankName;
	private String bankCode;
	private boolean ckeck;

	public String getBankName() {
		return bankName;
	}

	public String getBankCode() {
		return bankCode;
	}

	public boolean isCkeck() {
		return ckeck;
	}

	public void setCkeck(boolean ckeck) {
		this.ckeck = ckeck;
	}
}
