/*
 * Holds a finance user's identity, account amounts and status flags, all as strings. Identity
 * fields and the amounts up to walletFinanceMoney have getters and setters, while the later
 * totals, income figures, flags and email have setters only. EmToFinanceTool.saveLogin builds one
 * at login and fills only loginName, name, phone and type, so every other field stays null until
 * something sets it.
 */
package com.sytalix.finance.bean;

/**
 * 金融模块的用户及其账户信息
 */
public class UserBean {
	private String loginName; // 登录名
	private String name; // 姓名
	private String phone; // 手机号
	private String type; // 用户类型 0员工
	private String suppType; // 0供应商 1经销商 其他为供应商&经销商
	/**
	 * Amounts are kept as received text, not numbers. Convert them with BaseTool.isNumtoDouble or
	 * getSaveTwo before any arithmetic; both treat non-numeric or null text as 0.
	 */
	private String balance; // 账户余额
	private String allAccount; // 账户总额
	private String frozenMoney; // 冻结金额
	private String withdrawIng; // 提现中
	private String withdrawSuccess; // 提现成功
	private String rechargeTotal; // 充值总额
	private String financeMoney; // 理财金额
	private String walletFinanceMoney; // 钱包理财金额
	private String totalFinanceMoney; // 理财总额
	private String totalIncome; // 累计收益
	private String yesterdayIncome; // 昨日收益
	/**
	 * Flags are string codes rather than booleans. For example, isPayPwd is "1" or "0", so compare
	 * it with equals instead of parsing it.
	 */
	private String isPayPwd; // 1设置过支付密码 0未设置
	private String isBankCard; // 是否绑定银行卡
	private String isCard; // 是否实名认证
	private String isInfo; // 是否完善信息
	private String isBuyHand;
	private String isWagesChange;
	private String isRegularChange;
	private String email; // 是否绑定邮箱

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSuppType() {
		return suppType;
	}

	public void setSuppType(String suppType) {
		this.suppType = suppType;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getAllAccount() {
		return allAccount;
	}

	public void setAllAccount(String allAccount) {
		this.allAccount = allAccount;
	}

	public String getFrozenMoney() {
		return frozenMoney;
	}

	public void setFrozenMoney(String frozenMoney) {
		this.frozenMoney = frozenMoney;
	}

	public String getWithdrawIng() {
		return withdrawIng;
	}

	public void setWithdrawIng(String withdrawIng) {
		this.withdrawIng = withdrawIng;
	}

	public String getWithdrawSuccess() {
		return withdrawSuccess;
	}

	public void setWithdrawSuccess(String withdrawSuccess) {
		this.withdrawSuccess = withdrawSuccess;
	}

	public String getRechargeTotal() {
		return rechargeTotal;
	}

	public void setRechargeTotal(String rechargeTotal) {
		this.rechargeTotal = rechargeTotal;
	}

	public String getFinanceMoney() {
		return financeMoney;
	}

	public void setFinanceMoney(String financeMoney) {
		this.financeMoney = financeMoney;
	}

	public String getWalletFinanceMoney() {
		return walletFinanceMoney;
	}

	public void setWalletFinanceMoney(String walletFinanceMoney) {
		this.walletFinanceMoney = walletFinanceMoney;
	}

	public void setTotalFinanceMoney(String totalFinanceMoney) {
		this.totalFinanceMoney = totalFinanceMoney;
	}

	public void setTotalIncome(String totalIncome) {
		this.totalIncome = totalIncome;
	}

	public void setYesterdayIncome(String yesterdayIncome) {
		this.yesterdayIncome = yesterdayIncome;
	}

	public void setIsPayPwd(String isPayPwd) {
		this.isPayPwd = isPayPwd;
	}

	public void setIsBankCard(String isBankCard) {
		this.isBankCard = isBankCard;
	}

	public void setIsCard(String isCard) {
		this.isCard = isCard;
	}

	public void setIsInfo(String isInfo) {
		this.isInfo = isInfo;
	}

	public void setIsBuyHand(String isBuyHand) {
		this.isBuyHand = isBuyHand;
	}

	public void setIsWagesChange(String isWagesChange) {
		this.isWagesChange = isWagesChange;
	}

	public void setIsRegularChange(String isRegularChange) {
		this.isRegularChange = isRegularChange;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
