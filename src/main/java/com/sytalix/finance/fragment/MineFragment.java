/*
 * Shows the signed-in user's account page. On each start it requests the user profile, copies the
 * returned fields into the application-wide user bean, and then fills the balance, finance amount,
 * name and identity labels on the UI thread. A RefreshMoneyEvent on EventBus triggers a separate
 * query for the amount still to repay, shown with comma grouping. Clicks read the same user bean
 * to build a Bundle of amounts for the screens they open, and the dismissal flag in G decides
 * which buttons get listeners and which are greyed out. EventBus registration spans onCreateView
 * to onDestroy.
 */
package com.sytalix.finance.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.share.com.okhttp.HttpManager;
import app.share.com.okhttp.callback.RequestCallback;
import app.share.com.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.example.employee.search.PayActivity;
import com.sytalix.finance.R;
import com.sytalix.finance.activity.MainActivity;
import com.sytalix.finance.base.BaseActivity;
import com.sytalix.finance.base.G;
import com.sytalix.finance.base.HSSNApplication;
import com.sytalix.finance.broadcast.RefreshMoneyEvent;
import com.sytalix.finance.mine.AccountBalanceActivity;
import com.sytalix.finance.mine.FinanceSelectActivity;
import com.sytalix.finance.mine.bank.BankCardActivity;
import com.sytalix.finance.mine.bill.AccountListActivity;
import com.sytalix.finance.mine.message.MessageActivity;
import com.sytalix.finance.mine.recharge.RechargeActivity;
import com.sytalix.finance.mine.withdraw.WithDrawSelectActivity;
import com.sytalix.finance.tools.BaseTool;
import com.sytalix.finance.tools.GsonTool;
import com.sytalix.finance.tools.HttpTool;
import com.sytalix.finance.view.CircleImageView;
import com.lanliang.finance_loan_lib.bean.RepayFirstPageBean;
import com.lanliang.finance_loan_lib.manager.LoadingDialogManager;
import com.lanliang.finance_loan_lib.ui.FLMainActivity;
import com.lanliang.finance_loan_lib.ui.loan.FLLoanRecordsActivity;
import com.lanliang.finance_loan_lib.utils.ToastUtil;
import com.squareup.okhttp.FormEncodingBuilder;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends Fragment implements View.OnClickListener, HttpTool.HttpResult {
	TextView back_em, msg_count, name, balance, type, financeMoney,noMoney; // type显示用户身份（员工，供应商）
	ImageView im_account;
	TextView bnBuy,// 理财购买
			bnApply,// 借款申请
			bnRecharge,// 充值
			bnWithdraw,// 提现
			bnSalary,// 我的工资
			bnAccount,// 回款与账单
			bnBank,// 银行卡管理
			bnFinanceRecord,// 理财记录
			bnLoanRecord,// 借款记录
			bnRepayment;// 还款
    LinearLayout bnBalance,  // 账户余额(钱包内钱)
             bnFinance,//  理财金额(挂钩金额)
    		 bnNoMoney;  //  未还金额(待还金额)
	View view;
	/**
	 * Hidden only after a successful profile response (request type 0), so it stays visible if the
	 * request fails.
	 */
	private TextView txtLoading;

    /**
     * 固定期 累计金额
     */
	String totalFixMoney;
    /**
     *  活期 累计金额
     */
	String totalLiveMoney;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.finance_fragment_mine, container,
				false);
		findView(view);
		// 注册刷新金额事件
		if (!EventBus.getDefault().isRegistered(this)) {
			// The isRegistered check matters because EventBus throws if the same subscriber
			// registers twice, which a re-created view would otherwise cause.
			EventBus.getDefault().register(this);
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every onStart, not just once, so amounts changed on other screens are reloaded
		// when the user comes back to this tab.
		sendUserHttp();
	}

	/**
	 * The event carries no data that is read here; MAIN delivery lets repayFirstPage show its
	 * dialog and update noMoney from the UI thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void Refresh(RefreshMoneyEvent event){
		repayFirstPage();
	}

	/**
	 * Every view must be bound before setLeaveLayout runs, since it dereferences them all; the
	 * flag is read once per view creation, so a later change to G.DimissionFlag only takes effect
	 * when the view is rebuilt.
	 */
	private void findView(View view) {
		this.txtLoading = (TextView) view.findViewById(R.id.loading);
		this.back_em = (TextView) view.findViewById(R.id.back_em);
		this.msg_count = (TextView) view.findViewById(R.id.msg_count);
		this.name = (TextView) view.findViewById(R.id.name);
		this.type = (TextView) view.findViewById(R.id.type);
		this.balance = (TextView) view.findViewById(R.id.balance);
		this.financeMoney = (TextView) view.findViewById(R.id.financeMoney);
		this.noMoney = (TextView) view.findViewById(R.id.noMoney);
		this.im_account = (ImageView) view.findViewById(R.id.im_account);
		this.bnBuy = (TextView) view.findViewById(R.id.bnBuy);
		this.bnApply = (TextView) view.findViewById(R.id.bnApply);
		this.bnRecharge = (TextView) view.findViewById(R.id.bnRecharge);
		this.bnWithdraw = (TextView) view.findViewById(R.id.bnWithdraw);
		this.bnSalary = (TextView) view.findViewById(R.id.bnSalary);
		this.bnAccount = (TextView) view.findViewById(R.id.bnAccount);
		this.bnBank = (TextView) view.findViewById(R.id.bnBank);
		this.bnFinanceRecord = (TextView) view.findViewById(R.id.bnFinanceRecord);
		this.bnLoanRecord = (TextView) view.findViewById(R.id.bnLoanRecord);
		this.bnRepayment = (TextView) view.findViewById(R.id.bnRepayment);
		this.bnBalance = (LinearLayout) view.findViewById(R.id.bnBalance);
		this.bnFinance = (LinearLayout) view.findViewById(R.id.bnFinance);
		this.bnNoMoney = (LinearLayout) view.findViewById(R.id.bnNoMoney);
		// 离职时理财购买，借款申请，充值，我的工资，账单，借款记录不可点击
		setLeaveLayout(G.DimissionFlag);
	}

	/**
	 * 设置离职布局
	 */
	private void setLeaveLayout(String DimissionFlag) {
		// The back control gets a listener in both branches, so leaving the page works even for a
		// dismissed user.
		back_em.setOnClickListener(this);
		// Only the exact string "1" counts as dismissed; null or any other value falls to the else
		// branch, which wires all fourteen remaining controls.
		if ("1".equals(DimissionFlag)) {
			im_account.setOnClickListener(this);
			bnWithdraw.setOnClickListener(this);
			bnBank.setOnClickListener(this);
			bnFinanceRecord.setOnClickListener(this);
			bnRepayment.setOnClickListener(this);
			// These still get a listener when dismissed, but onClick checks the flag again and
			// does nothing for bnBalance and bnFinance in that state.
			bnBalance.setOnClickListener(this);
			bnFinance.setOnClickListener(this);
			bnNoMoney.setOnClickListener(this);
			// The six dismissed-user features lose their listener here and are shown in grey
			// (204,204,204) with their unclick icons below.
			bnBuy.setOnClickListener(null);
			bnApply.setOnClickListener(null);
			bnRecharge.setOnClickListener(null);
			bnSalary.setOnClickListener(null);
			bnAccount.setOnClickListener(null);
			bnLoanRecord.setOnClickListener(null);
			bnBuy.setTextColor(Color.rgb(204, 204, 204));
			bnApply.setTextColor(Color.rgb(204, 204, 204));
			bnRecharge.setTextColor(Color.rgb(204, 204, 204));
			bnSalary.setTextColor(Color.rgb(204, 204, 204));
			bnAccount.setTextColor(Color.rgb(204, 204, 204));
			bnLoanRecord.setTextColor(Color.rgb(204, 204, 204));
			setTextDrawable(R.mipmap.mine_icon_buy_financial_unclick, bnBuy);
			setTextDrawable(R.mipmap.mine_icon_loan_unclick, bnApply);
			setTextDrawable(R.mipmap.mine_icon_recharge_unclick, bnRecharge);
			setTextDrawable(R.mipmap.mine_icon_income_unclick, bnSalary);
			setTextDrawable(R.mipmap.mine_icon_bill_unclick, bnAccount);
			setTextDrawable(R.mipmap.mine_icon_loan_record_unclick, bnLoanRecord);
		} else {
			im_account.setOnClickListener(this);
			bnBalance.setOnClickListener(this);
			bnFinance.setOnClickListener(this);
			bnNoMoney.setOnClickListener(this);
			bnBuy.setOnClickListener(this);
			bnApply.setOnClickListener(this);
			bnRecharge.setOnClickListener(this);
			bnWithdraw.setOnClickListener(this);
			bnSalary.setOnClickListener(this);
			bnAccount.setOnClickListener(this);
			bnBank.setOnClickListener(this);
			bnFinanceRecord.setOnClickListener(this);
			bnLoanRecord.setOnClickListener(this);
			bnRepayment.setOnClickListener(this);

		}
	}

	/**
	 * 设置TextView图标显示
	 */
	private void setTextDrawable(int resID, TextView t) {
		Drawable drawable = getResources().getDrawable(resID);
		// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// Places the icon in the top slot and clears the other three; setCompoundDrawables uses
		// the bounds set above, without which nothing is drawn.
		t.setCompoundDrawables(null, drawable, null, null);
	}

	@Override
	public void onClick(View v) {
		// Built on every click, whichever view was tapped; only the balance, finance, recharge and
		// finance-record branches pass it on.
		Bundle b = new Bundle();
		// Sums the two amounts as doubles, then formats the result with getSaveTwo and appends 元;
		// e.g. allAccount "100.5" and walletFinanceMoney "20" give the sum 120.5 before
		// formatting.
		b.putString("total", BaseTool.getSaveTwo("" + (BaseTool.isNumtoDouble(((BaseActivity) getActivity()).app
				.getUserBean().getAllAccount())
				+ BaseTool.isNumtoDouble(((BaseActivity) getActivity()).app.getUserBean()
						.getWalletFinanceMoney()))) + "元");
		// These values are the raw bean strings with 元 appended, so a null field becomes the text
		// "null元".
		b.putString("balance", ((BaseActivity) getActivity()).app.getUserBean()
				.getBalance() + "元");
		b.putString("frozenMoney",
				((BaseActivity) getActivity()).app.getUserBean().getFrozenMoney()
						+ "元");
		b.putString("rechargeTotal",
				((BaseActivity) getActivity()).app.getUserBean().getRechargeTotal()
						+ "元");
		b.putString("withdrawIng",
				((BaseActivity) getActivity()).app.getUserBean().getWithdrawIng()
						+ "元");
		b.putString("financeMoney",
				((BaseActivity) getActivity()).app.getUserBean().getFinanceMoney()
						+ "元");
		b.putString("walletFinanceMoney",
				((BaseActivity) getActivity()).app.getUserBean()
						.getWalletFinanceMoney() + "元");
		b.putString("withdrawSuccess",
				((BaseActivity) getActivity()).app.getUserBean()
						.getWithdrawSuccess() + "元");
		// Plain ifs rather than else-if; a branch that returns after the phone-binding dialog
		// skips the checks below it.
		int id = v.getId();
		if (id == back_em.getId()) {
			getActivity().finish();
		}
		if (id == im_account.getId()) {
			((BaseActivity) getActivity()).setIntent(MessageActivity.class, null);
		}
		// Both balance boxes open the same AccountBalanceActivity with the same Bundle, and only
		// when the user is not dismissed.
		if (id == bnBalance.getId()&&!"1".equals(G.DimissionFlag)) {
			// 账户余额
			((BaseActivity) getActivity()).setIntent(AccountBalanceActivity.class, b);
		}
		if (id == bnFinance.getId()&&!"1".equals(G.DimissionFlag)) {
			// 理财金额
			((BaseActivity) getActivity()).setIntent(AccountBalanceActivity.class, b);
		}
		// Requires the host to be MainActivity; an unbound phone shows the binding dialog and
		// stops before any screen opens.
		if (id == bnNoMoney.getId()) {
			// 未还金额
			if (((MainActivity)getActivity()).needBindingPhone){
				((MainActivity)getActivity()).showBindingPhoneDialog();
				return;
			}
			Intent intent = new Intent(getActivity(), FLLoanRecordsActivity.class);
			intent.putExtra("selectLoanRecords", true);
			// Request code 1 with selectLoanRecords true, identical to the loan-record branch, so
			// both boxes lead to the same records screen.
			startActivityForResult(intent, 1);
		}
		// Switches MainActivity to page index 2 instead of starting a new activity.
		if (id == bnBuy.getId()) {
			// 员工购买理财
			((MainActivity) getActivity()).setPage(2, true);
		}
		if (id == bnApply.getId()) {
			// 借款申请
			if (((MainActivity)getActivity()).needBindingPhone){
				((MainActivity)getActivity()).showBindingPhoneDialog();
				return;
			}
			// Loan application and repayment launch the same FLMainActivity with userType 0 and
			// the login name from the application's user bean.
			Intent intent = new Intent(getActivity(), FLMainActivity.class);
			intent.putExtra("userType", 0);
			intent.putExtra("userName",HSSNApplication.getInstance(getActivity()).getUserBean().getLoginName());
			startActivity(intent);
		}
		// Adds "money" as the raw balance string, without the 元 suffix used by the other Bundle
		// entries.
		if (id == bnRecharge.getId()) {
			// 充值
			b.putString("money", ((BaseActivity) getActivity()).app.getUserBean()
					.getBalance());
			((BaseActivity) getActivity()).setIntent(RechargeActivity.class, b);
		}
		if (id == bnWithdraw.getId()) {
			// 提现
			((BaseActivity) getActivity()).setIntent(WithDrawSelectActivity.class,
					null);
		}
		if (id == bnSalary.getId()) {
			// 我的工资
			((BaseActivity) getActivity()).setIntent(PayActivity.class, null);
		}
		if (id == bnAccount.getId()) {
			// 账单
			((BaseActivity) getActivity()).setIntent(AccountListActivity.class,
					null);
		}
		if (id == bnBank.getId()) {
			// 银行卡管理
			((BaseActivity) getActivity()).setIntent(BankCardActivity.class, null);
		}
		// Both totals come from the last profile response and are null until onSuccess has handled
		// request type 0.
		if (id == bnFinanceRecord.getId()) {
			// 理财记录
            b.putString("totalFixMoney",totalFixMoney);
            b.putString("totalLiveMoney",totalLiveMoney);
			((BaseActivity) getActivity()).setIntent(FinanceSelectActivity.class, b);
		}
		if (id == bnLoanRecord.getId()) {
			// 借款记录
			if (((MainActivity)getActivity()).needBindingPhone){
				((MainActivity)getActivity()).showBindingPhoneDialog();
				return;
			}
			Intent intent = new Intent(getActivity(), FLLoanRecordsActivity.class);
			intent.putExtra("selectLoanRecords", true);
			startActivityForResult(intent, 1);
		}
		if (id == bnRepayment.getId()) {
			// 还款
			if (((MainActivity)getActivity()).needBindingPhone){
				((MainActivity)getActivity()).showBindingPhoneDialog();
				return;
			}
			Intent intent = new Intent(getActivity(), FLMainActivity.class);
			intent.putExtra("userType", 0);
			intent.putExtra("userName",HSSNApplication.getInstance(getActivity()).getUserBean().getLoginName());
			startActivity(intent);
		}
	}

	public void setMsgTxt(String str) {
		// Null, empty or "0" hides the badge entirely instead of showing a zero count.
		if (TextUtils.isEmpty(str) || "0".equals(str)) {
			msg_count.setVisibility(View.GONE);
		} else {
			msg_count.setText(str);
			msg_count.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Sends the session token under request type 0; the result comes back to onSuccess or
	 * onFailure of this fragment.
	 */
	private void sendUserHttp(){
		FormEncodingBuilder builder = new FormEncodingBuilder();
		builder.add("token", ((BaseActivity) getActivity()).app.getToken());
		HttpTool.sendHttp((BaseActivity) getActivity(), 0,
				G.address + G.user, builder,
				this);
	}
	@Override
	public void onSuccess(int httpType, String result) {
		// Request type 0 is the profile; each field is stored in the shared user bean, so other
		// screens reading it see the new values.
		if (httpType == 0) {
			((BaseActivity) getActivity()).app.getUserBean().setName(GsonTool.getValue(result,"name"));
			((BaseActivity) getActivity()).app.getUserBean().setIsBankCard(GsonTool.getValue(result,"isBankCard"));
			((BaseActivity) getActivity()).app.getUserBean().setBalance(GsonTool.getValue(result,"balance"));
			((BaseActivity) getActivity()).app.getUserBean().setAllAccount(GsonTool.getValue(result,"allAccount"));
			((BaseActivity) getActivity()).app.getUserBean().setSuppType(GsonTool.getValue(result,"suppType"));
			((BaseActivity) getActivity()).app.getUserBean().setFrozenMoney(GsonTool.getValue(result,"frozenMoney"));
			((BaseActivity) getActivity()).app.getUserBean().setWithdrawIng(GsonTool.getValue(result,"withdrawIng"));
			((BaseActivity) getActivity()).app.getUserBean().setYesterdayIncome(GsonTool.getValue(result,"yesterdayIncome"));
			((BaseActivity) getActivity()).app.getUserBean().setRechargeTotal(GsonTool.getValue(result,"rechargeTotal"));
			((BaseActivity) getActivity()).app.getUserBean().setIsPayPwd(GsonTool.getValue(result,"isPayPwd"));
			((BaseActivity) getActivity()).app.getUserBean().setEmail(GsonTool.getValue(result,"isEmail"));
			((BaseActivity) getActivity()).app.getUserBean().setIsCard(GsonTool.getValue(result,"isCard"));
			((BaseActivity) getActivity()).app.getUserBean().setIsInfo(GsonTool.getValue(result,"isInfo"));
			((BaseActivity) getActivity()).app.getUserBean().setIsBuyHand(GsonTool.getValue(result,"isBuyHand"));
			((BaseActivity) getActivity()).app.getUserBean().setTotalIncome(GsonTool.getValue(result,"totalIncome"));
			((BaseActivity) getActivity()).app.getUserBean().setIsWagesChange(GsonTool.getValue(result,"isWagesChange"));
			((BaseActivity) getActivity()).app.getUserBean().setIsRegularChange(GsonTool.getValue(result,"isRegularChange"));
			((BaseActivity) getActivity()).app.getUserBean().setFinanceMoney(GsonTool.getValue(result,"financeMoney"));
			((BaseActivity) getActivity()).app.getUserBean().setWalletFinanceMoney(GsonTool.getValue(result,"walletFinanceMoney"));
			((BaseActivity) getActivity()).app.getUserBean().setWithdrawSuccess(GsonTool.getValue(result,"withdrawSuccess"));
			((BaseActivity) getActivity()).app.getUserBean().setTotalFinanceMoney(GsonTool.getValue(result,"totalFinanceMoney"));
            // Kept in fields rather than in the bean, and read only by the finance-record click.
            totalFixMoney=GsonTool.getValue(result,"totalFixMoney");
			totalLiveMoney=GsonTool.getValue(result,"totalLiveMoney");


			// runOnUiThread posts the label updates to the UI thread, or runs them at once if
			// already on it.
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					txtLoading.setVisibility(View.GONE);
					balance.setText(((BaseActivity) getActivity()).app.getUserBean()
							.getBalance());
					financeMoney.setText(((BaseActivity) getActivity()).app.getUserBean()
							.getFinanceMoney());
					name.setText(((BaseActivity) getActivity()).app.getUserBean().getName());
					// Type "0" means employee; otherwise suppType "0" is supplier, "1" is dealer,
					// and any other value, e.g. "2", shows both; a null type or suppType would
					// throw here.
					if (((BaseActivity) getActivity()).app.getUserBean().getType()
							.equals("0")) {
						type.setText("(员工)");
					} else {
						if (((BaseActivity) getActivity()).app.getUserBean()
								.getSuppType().equals("0")) {
							type.setText("(供应商)");
						} else if (((BaseActivity) getActivity()).app.getUserBean()
								.getSuppType().equals("1")) {
							type.setText("(经销商)");
						} else {
							type.setText("(供应商&经销商)");
						}
					}
				}
			});
		}
		// Request type 11 stores the head-image URL in G.headUrl_str without touching the views.
		if (httpType == 11) {
			G.headUrl_str = GsonTool.getValue(result, "headUrl");
		}
	}
    public  void setUser(){

      if (((BaseActivity) getActivity()).app.getUserBean()
            .getType().equals("0")) {

    }

    }

	public void repayFirstPage() {
		// The loading dialog shown here is hidden in each of the three callbacks below, whatever
		// the outcome.
		LoadingDialogManager.getInstance().showDialog(getActivity(),"还款查询中");
		HttpManager.getInstance().doRestFulGet(getActivity(), G.repayFirstPageUrl, null, new RequestCallback(){

			@Override
			public void success(String result) {
				super.success(result);
				LoadingDialogManager.getInstance().hideDialog();
				RepayFirstPageBean b = JSON.parseObject(result, RepayFirstPageBean.class);
				// Integer.valueOf needs a whole-number string; a value such as "12.5" would throw
				// NumberFormatException before the label is set.
				noMoney.setText(StringUtils.getCommaNumber(Integer.valueOf(b.getWaitRepayMoney())));
			}

			@Override
			public void onError(Call call, Exception e) {
				super.onError(call, e);
				LoadingDialogManager.getInstance().hideDialog();
				// Transport failures show the exception text as a toast; the string-error callback
				// below only hides the dialog.
				ToastUtil.show(getActivity(),e.toString());
			}

			@Override
			public void onError(String msg) {
				super.onError(msg);
				LoadingDialogManager.getInstance().hideDialog();
			}
		});
	}


	public CircleImageView getIm_icon() {
		return null;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView; the isRegistered check keeps unregister
		// from running on a subscriber that isn't registered.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * A failed request changes nothing: the loading label stays visible and the previous values
	 * remain.
	 */
	@Override
	public void onFailure() {
	}
}
