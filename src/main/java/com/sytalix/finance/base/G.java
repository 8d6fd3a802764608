/*
 * Holds process-wide settings for the finance module as public static, non-final fields, so any
 * code can read or reassign them at runtime. It carries device and session values, a base host
 * with three base addresses derived from it, one absolute repay URL that does not use that host,
 * and many relative endpoint paths grouped by feature. The paths hold no host; each relative path
 * begins with "/app".
 */
package com.sytalix.finance.base;

public class G {
	/**
	 * These start as null, or 0 for the ints, and hold nothing until other code assigns them.
	 */
	public static String headUrl_str;
	public static String IMEI;
	public static String PHONE_IP;
	public static String PHONE_SYSTEM_VERSION;
	public static String DimissionFlag;
	public static int PHONE_W;
	public static int PHONE_H;
	public static String PHONE_MAC;
	public static int TAKE_PHONE=0;
	// 本地手机刷脸
	public static int LOCAL_PHONE = 1;
	// 中交手机刷脸
	public static int CRIP_PHONE = 3;
	/**
	 * Static, so one value is shared by every class in the process; it starts at 0.
	 */
	public static int MAIN_FLAG=0;
	public static String CLIENTID = "";
	public static String MODE = "00";
	/**
	 * 接口地址
	 */
	public static String financeHost = "https://finance.example";


	/**
	 * Concatenated once when G is first loaded; reassigning financeHost later leaves address,
	 * address_im and address_up on the old host. With financeHost as shown, address ends in
	 * "/mobile", address_im in "/source" and address_up in "/file-supchain".
	 */
	public static String address = G.financeHost + "/mobile";
	public static String address_im = G.financeHost + "/source";
	public static String address_up = G.financeHost + "/file-supchain";
	// 借款接口：还款首页（待还金额）
	public static String repayFirstPageUrl = "http://203.0.113.14:4455/api/loan/mobile/repayDetail/repayFirstPage";
	
	/**
	 * 工资类
	 */
	
	// 未读工资
	public static String queryNotReadSysEmpSalary = "/app/queryNotReadSysEmpSalary";
	//查询所有工资（已读，未读工资）
	public static String queryEmpSalary = "/app/queryEmpSalary";
	/**
	 * queryEmpSalary above and queryEmpSalarys further down are separate strings, one letter
	 * apart.
	 */
	public static String readSysEmpSalary="/app/readSysEmpSalary";

	
	/**
	 * 用户相关接口
	 */
	public static String getToken = "/app/init"; // 获取token
	/**
	 * The user paths from here to changeJrPayPwd all sit directly under /app/ with no feature
	 * segment.
	 */
	public static String sendVerification = "/app/sendVerification"; // 获取验证码
	public static String checkVerification = "/app/checkVerification";// 校验验证码
	public static String register = "/app/register"; // 跟据手机号注册
	public static String grantYGApp = "/app/grantYGApp";// 赋予app相关信息
	public static String login = "/app/login"; // 跟据手机号和密码登录
	public static String resetPassword = "/app/resetPassword"; // 重置密码接口(仅支持通过手机号已注册的用户),忘记登录密码
	public static String changePassword = "/app/changePassword"; // 修改登录密码(通过验证旧密码)(需要登录用户)
	public static String checkPayPwd = "/app/checkPayPwd"; //检查是否设置支付密码 (需要登录用户)
	public static String setPayPwd = "/app/setPayPwd"; //设置支付密码 (首次设置支付密码,只需要验证登录密码)(需要登录用户)
	public static String resetPayPwd = "/app/resetPayPwd"; // 重置支付密码接口(仅支持通过手机验证码重置)
	public static String changePayPwd = "/app/changePayPwd"; // 修改支付密码 (通过验证旧支付密码,修改为新支付密码)(需要登录用户)
	public static String changeJrPayPwd = "/app/changeJrPayPwd";// 跟据手机号和新密码修改支付密码(仅支持通过手机验证码重置密码)(需要登陆用户)

	/**
	 * 查询银行列表
	 */
	public static String queryBankList = "/app/bank/queryBankList";
	/**
	 * bankLimitList and ylLimitList further down are separate paths under /app/bank, not aliases.
	 */
	public static String bankLimitList = "/app/bank/bankLimitList";//获取快捷支付额度

	/**
	 * 
	 * 个人银行卡相关
	 */
	public static String queryBankCardList = "/app/bankCard/queryBankCardList";// 根据用户id查询所有银行卡列表(需要登陆用户)

	/**
	 * Every path in this group shares the /app/bankCard/ prefix; getBankToWithdraw,
	 * queryBankreCharge and getBankToRepayment further down use it too.
	 */
	public static String addBankCard = "/app/bankCard/addBankCard";// 用户添加银行卡(需要登陆用户)

	public static String deleteBankCard = "/app/bankCard/deleteBankCard";// 用户删除银行卡(需要登陆用户)

	public static String bindBankCard = "/app/bankCard/bindBankCard";// 开通绑卡功能(需要登陆用户)

	public static String unbindBankCard = "/app/bankCard/unbindBankCard";// 用户解绑银行卡(需要登陆用户)

	public static String activate = "/app/bankCard/activate";// 激活或冻结银行卡(需要登陆用户)

	/**
	 * 通用接口
	 */
	public static String currentTotal = "/app/account/currentTotal"; // 获取活期首页信息
	/**
	 * Every path in this group lives under /app/account/, as do user, balance, message and the
	 * head-image paths further down.
	 */
	public static String currentList = "/app/account/currentList"; // 活期交易记录(目前无机构号)
	public static String regularTotal = "/app/account/regularTotal";// 获取定期首页信息
	public static String regularList = "/app/account/regularList";// 我的定期项目列表(需要登陆用户)
	/**
	 * Not the same as productDetail_no, which points at /app/productDetail without the account
	 * segment.
	 */
	public static String productDetail = "/app/account/productDetail"; // 我的定期项目列表详情(需要登陆用户)
	public static String queryBills = "/app/account/queryBills";// 全部交易记录查询(需要登陆用户)
	/**
	 * The account-level recharge and withdraw queries here differ from queryRecharges_detial and
	 * queryWithdraws_detial further down, which sit under /app/recharge and /app/withdraw.
	 */
	public static String queryRechanges = "/app/account/queryRechanges";// 充值记录查询(需要登陆用户)
	public static String queryWithdraws = "/app/account/queryWithdraws";// 提现记录查询(需要登陆用户)
	public static String queryRepays  = "/app/account/queryRepays";// 还款记录查询(需要登陆用户)
	public static String queryFinance  = "/app/account/queryFinance";// 收益记录查询(需要登陆用户)
	public static String fundDetail="/app/account/fundDetail";//首页资金详情
	
	
	/**
	 * 理财
	 */
	public static String financePro = "/app/financePro";
	public static String productDetail_no = "/app/productDetail";//产品详情
	public static String investList = "/app/productDetail/investList";//买入记录
	public static String repayPlan="/app/productDetail/repayPlan";//回款计划
	/**
	 * fix_pay extends the buy_invest path with /pay.
	 */
	public static String fix_pay = "/app/invest/pay";//马上投资
	public static String buy_invest = "/app/invest";//购买
	
	/**
	 * 消息
	 */
	public static String message = "/app/account/message";
	/**
	 * message_detail and message_count extend the message path with one more segment.
	 */
	public static String message_detail = "/app/account/message/detail";
	public static String message_count = "/app/account/message/count";
	
	/**
	 * 活期理财
	 */
	public static String getLiveLoans = "/app/live/getLiveLoans";// 活期额度
	public static String getBankToWithdraw = "/app/bankCard/getBankToWithdraw";// 可转出银行卡
	public static String live = "/app/withdraw/live";// 转出
	/**
	 * 充值
	 */
	public static String queryBankreCharge = "/app/bankCard/queryBankreCharge"; // 查询充值银行卡
	public static String abcSms = "/app/recharge/abcSms"; // 短信验证接口
	public static String abcPay = "/app/recharge/abcPay"; // 确认支付接口
	/**
	 * ccbPay further down holds this same path, so the two fields name one endpoint.
	 */
	public static String unionOrder = "/app/recharge/unionOrder"; // 充值接口
	public static String queryRecharges_detial="/app/recharge/queryRecharges";// 充值记录
	
	
	/**
	 * 提现
	 */
	public static String insert = "/app/withdraw/insert"; //提现
	public static String queryWithdraws_detial="/app/withdraw/queryWithdraws";// 我的提现记录
	/**
	 * 个人/企业认证
	 */
	public static String status="/app/userinfo/status";//获取用信息（是否认证，会员等级）
	/**
	 * user is under /app/account/ while status and person_save are under /app/userinfo/.
	 */
	public static String user="/app/account/user";//查询用户账户信息
	public static String authentication="/app/authentication";//个人认证
	public static String person_save="/app/userinfo/save";//个人信息保存
	public static String baseInfo_p="/app/baseInfo_p";//查询个人认证信息
	public static String getLevelList="/app/area/getLevelList";//获取省市县
	public static String company_save_add="/app/enterpriseinfo/save_add";//保存企业信息
	public static String baseInfo_q="/app/baseInfo_q";//查询企业信息
	public static String company_save_add_gr="/app/enterpriseinfo/save_add_gr";//保存个人信息
	
	/**
	 * 应收账款
	 */
	public static String getScfLoanRollInfo="/app/scfLoan/getScfLoanRollInfo";//通过存贷通编号获取应收账款相关信息
	public static String getUserCredit="/app/supp/getUserCredit";//获取应收款获取额度
	public static String queryUserLoans="/app/debt/queryUserLoans";//可变现债务列表
	/**
	 * The path carries an Emp segment that the field name leaves out, as does the path of
	 * queryUserLoanComplete.
	 */
	public static String queryUserLoanRepaying="/app/debt/queryEmpUserLoanRepaying";//可变现债务列表-待还款-滚存
	public static String queryUserLoanComplete="/app/debt/queryEmpUserLoanComplete";//可变现债务列表-已完成
	public static String queryUserDebtAmount="/app/debt/queryUserDebtAmount";//可变现债务金额
	public static String queryCurMonthWaitingRepayMoney="/app/debt/queryCurMonthWaitingRepayMoney";//获取本月应还金额
	public static String queryUserLoanInfos_pt="/app/debt/queryUserLoanInfos_pt";//获取存贷通信息
	public static String queryUserLoanInfos_qy="/app/debt/queryUserLoanInfos_qy";//获取合作企业列表
	/**
	 * The path ends in applyYszk, not in the field name.
	 */
	public static String supply_apply="/app/scfLoan/applyYszk";//申请保理融资
	public static String querySubCompany="/app/supp/querySubCompany";//获取合作企业信息
	public static String queryConnInfo="/app/scfLoan/queryConnInfo";//获取企业存贷通信息
	/**
	 * Same path as getUserCredit above, so both fields reach one endpoint.
	 */
	public static String queryUserBalanceCredit="/app/supp/getUserCredit";//获取借款额度
	public static String getUserCreditAll="/app/supp/getUserCreditAll";//查询用户借款综合额度
	public static String smsUserLoan = "/app/smsUserLoan";
	/**
	 * queryBankCard is under /app/suppcustomer/, the same prefix as suppcustomer_save, not under
	 * /app/bank.
	 */
	public static String queryBankCard="/app/suppcustomer/queryBankCard";//查询银行列表
	public static String supply_save="/app/scfLoan/save";//发起存贷通申请
	public static String suppcustomer_save="/app/suppcustomer/save"; //保存供应商银行卡信息
	/**
	 * 头像上传
	 */
	public static String headUrlUpload="/app/account/headUrlUpload";//上传头像
	public static String headUrl="/app/account/headUrl";//获取头像
	
	/**
	 * 企业认证信息
	 */
	public static String getSuppAudit="/app/enterpriseinfo/getSuppAudit";//查询企业信息
	public static String submitAudit="/app/enterpriseinfo/submitAudit";//提交审核
	public static String getSuppAuditPic="/app/enterpriseinfo/getSuppAuditPic";//查询图片信息
	
	public static String uploadImg="/app/uploadImg";//上传企业营业执照等信息
	
	/**
	 * 工资信息
	 */
	public static String getEmpSalarys="/app/getEmpSalarys";//获取最近12个月的工资信息
	public static String empSalaryDetail="/app/empSalaryDetail";//获取某个月的具体工资情况
	/**
	 * empSalaryDetail and empSalaryDetailOfNew share a comment but are separate paths;
	 * getEmpSalarys and queryEmpSalarys likewise.
	 */
	public static String empSalaryDetailOfNew="/app/empSalaryDetailOfNew";//获取某个月的具体工资情况
	public static String queryEmpSalarys="/app/queryEmpSalarys";//获取最近12个月的工资信息
	public static String sumSalary="/app/sumSalary";//最近月份总收入
	
	
	/**
	 * 协议相关接口
	 * 
	 */
	public static String protocolDetail="/app/protocol/protocolDetail";//获取协议模板
	public static String getList="/app/protocol/getList";//获取该用户可阅读协议列表
	public static String invest_count="/app/invest/count";//我的理财数据统计
	public static String invest_record="/app/invest/record";//投资记录
	public static String likeContent="/app/protocol/likeContent";//登陆前查订阅的协议
	
	public static String judgePayPwd="/app/judgePayPwd";//判断银行卡是否已经激活
	public static String balance="/app/account/balance";//用户可用余额
	public static String investRepay="/app/account/investRepay";//查询该用户所有类型理财是否有回款

	/**
	 * mine_dot's path ends in /dot, not in the field name.
	 */
	public static String mine_dot="/app/account/dot";//我的圆点数
	public static String ylLimitList="/app/bank/ylLimitList";//银联支付金额限制
	
	public static String idCardFront="/app/pics/idCardFront";//上传身份证正面
	public static String idCardBack="/app/pics/idCardBack";//上传身份证背面
	
	//省份编码的接口
	public static String getAllInfoByAreaCode="/app/area/getAllInfoByAreaCode";
	
	/**
	 * Distinct from grantYGApp among the user paths, though both sit directly under /app.
	 */
	public static String grantSuppApp="/app/grantSuppApp";
	
	
	//债务信息查询
	public static String queryUserLoanInfo="/app/debt/queryUserLoanInfo";
	
	//工资金融接口
	public static String employInfo="/app/userinfo/employInfo";
	//贷款产品列表
	public static String loanProduct="/app/scfLoan/employ/loanProduct";
	//我要贷款（申请）
	public static String applyLoan="/app/scfLoan/employ/applyLoan";
	//工资借钱的贷款详情查询
	public static String loanDetial="/app/scfLoan/employ/loanDetial";
	//工资金融借贷详情列表查询
	public static String loanMoneyList="/app/scfLoan/employ/loanMoneyList";
	//还款列表
	public static String repaymentList="/app/debt/repaymentList";//还款列表
	/**
	 * repaymentListDetial extends the repaymentList path with the Detial suffix, used as written.
	 */
	public static String repaymentListDetial="/app/debt/repaymentListDetial";//还款列表详情
	//查询利息 
	public static String getLxRepayInfo="/app/debt/getLxRepayInfo";
	//查询本金
	public static String getBjRepayInfo="/app/debt/getBjRepayInfo";
	//查询提前还款的数据 手续费什么的
	public static String getTqRepayInfo="/app/debt/getTqRepayInfo";
	//查询用户还款的银行卡
	public static String getBankToRepayment="/app/bankCard/getBankToRepayment";
	//发送还款验证码
	public static String employAbcSms="/app/recharge/emoloy/abcSms";
	//还本
	public static String saveBjRepay="/app/debt/saveBjRepay";
	//还息
	public static String saveLxRepay="/app/debt/saveLxRepay";
	
	//我的借款
	public static String queryEmpLoanRepayment="/app/account/queryEmpLoanRepayment";
	//我的债务
	public static String queryEmpDebtRepayment="/app/account/queryEmpDebtRepayment";
	
	//申请中 放款中   贷款成功	还款中 还款成功
	//{“id”:””,”state”:”1”}
	public static String loanDetialById="/app/scfLoan/employ/loanDetialById";//详情查询
	//{“id”:””,”state”:”1”}
	public static String getAllRepayMoney="/app/debt/getAllRepayMoney";//全部还款明细
	
	//借款协议
	public static String getProtocol="/app/protocol/getProtocol";
	
	/**
	 * Like most debt paths, it sits under /app/debt/.
	 */
	public static String queryNopayInfos="/app/debt/queryNopayInfos";//未缴款企业列表
	
	public static String getHomeRate="/app/protocol/getHomeRate";
	
	/**
	 * Same path as unionOrder; the path ending in /ccbPay is held by ccbPayUrl, not by this field.
	 */
	public static String ccbPay = "/app/recharge/unionOrder"; // 建行充值
	public static String ccbShowDetail= "/app/ccbShowDetail"; // 查询详情
	public static String ccbPayUrl = "/app/recharge/ccbPay";//生成建行支付链接地址
	public static String showServiceCharge = "/app/account/showServiceCharge";//是否显示还款手续费
	public static String getServiceCharge = "/app/account/getServiceCharge";//获取手续费
	
	/**
	 * ccbPayResult shares the /app/recharge/ prefix with ccbPayUrl.
	 */
	public static String ccbPayResult = "/app/recharge/ccbPayResult";//建行充值结果查询
	
	/**
	 * These three paths are used exactly as written; cancelAbcsign's path uses a lower-case s,
	 * unlike the other two.
	 */
	public static String abcSign = "/app/doAbcSign";	//农行签章
	public static String searchAbcSign = "/app/searchAbcSign";	//查询农行签章
	public static String cancelAbcsign= "/app/cancelAbcsign";	//农行终止签章
}
