package com.sytalix.finance.broadcast;

/**
 * 刷新金额事件（EventBus）
 */
public class RefreshMoneyEvent {
}
