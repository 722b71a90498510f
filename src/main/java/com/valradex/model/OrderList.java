package com.valradex.model;

import java.util.List;

public class OrderList {
	private boolean result;
	private List<Order> msg;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public List<Order> getMsg() {
		return msg;
	}

	public void setMsg(List<Order> msg) {
		this.msg = msg;
	}
}
