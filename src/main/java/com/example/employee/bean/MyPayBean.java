/*
 * Plain holder for one payslip, with the month, the time and every amount kept as strings and no
 * arithmetic done here.
 */
package com.example.employee.bean;

/**
 * 一条工资条
 */
public class MyPayBean {
	private String id;
	/** 月份，如"2019.03" */
	private String month;
	private String verifyTime;
	/** 实发工资 */
	private String actualSalary;
	/** 应发工资 */
	private String shouldSalary;
	/** 扣除款项 */
	private String totalDebit;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getVerifyTime() {
		return verifyTime;
	}

	public void setVerifyTime(String verifyTime) {
		this.verifyTime = verifyTime;
	}

	public String getActualSalary() {
		return actualSalary;
	}

	public void setActualSalary(String actualSalary) {
		this.actualSalary = actualSalary;
	}

	public String getShouldSalary() {
		return shouldSalary;
	}

	public void setShouldSalary(String shouldSalary) {
		this.shouldSalary = shouldSalary;
	}

	public String getTotalDebit() {
		return totalDebit;
	}

	public void setTotalDebit(String totalDebit) {
		this.totalDebit = totalDebit;
	}
}
