/*
 * Data holder for one entry of the bill list: id, amount, payment way, time, type and its info
 * text, balance, order number and remark. Every value is kept as a string exactly as set, with no
 * parsing, checks or defaults, so each getter returns null until its setter has run.
 */
package com.sytalix.finance.bean;

/**
 * 账单列表中的一条记录
 */
public class AccountListBean {
	private String id;
	private String rechargeMoney;
	private String payWay;
	private String rechargeTime;
	private String type;
	private String balance;
	private String orderNo;
	private String remark;
	private String typeInfo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRechargeMoney() {
		return rechargeMoney;
	}

	public void setRechargeMoney(String rechargeMoney) {
		this.rechargeMoney = rechargeMoney;
	}

	public String getPayWay() {
		return payWay;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	public String getRechargeTime() {
		return rechargeTime;
	}

	public void setRechargeTime(String rechargeTime) {
		this.rechargeTime = rechargeTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTypeInfo() {
		return typeInfo;
	}

	public void setTypeInfo(String typeInfo) {
		this.typeInfo = typeInfo;
	}
}
