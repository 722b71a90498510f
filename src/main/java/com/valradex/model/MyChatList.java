package com.valradex.model;

import java.util.List;

public class MyChatList {
	private boolean result;
	private List<MyChatItem> msg;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public List<MyChatItem> getMsg() {
		return msg;
	}

	public void setMsg(List<MyChatItem> msg) {
		this.msg = msg;
	}
}
