/*
 * Outer wrapper of a finance response: state, body and message as strings. The body stays raw text
 * for the caller to parse further.
 */
package com.sytalix.finance.bean;

/**
 * 金融接口返回的外层：state、body、message。body 为对象时以 JSON 文本保存。
 */
public class FinanceBaseBean {
	private String state;
	private String body;
	private String message;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
