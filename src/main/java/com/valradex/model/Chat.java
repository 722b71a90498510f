package com.valradex.model;

public class Chat {
	private boolean result;
	private ChatDetails msg;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public ChatDetails getMsg() {
		return msg;
	}

	public void setMsg(ChatDetails msg) {
		this.msg = msg;
	}
}
