package com.valradex.model;

import java.util.List;

public class UserChatList {
	private boolean result;
	private List<UserChatListItem> msg;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public List<UserChatListItem> getMsg() {
		return msg;
	}

	public void setMsg(List<UserChatListItem> msg) {
		this.msg = msg;
	}
}
