package com.valradex.model;

import java.util.List;

public class DeskList {
	private boolean result;
	private List<DeskInfo> msg;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public List<DeskInfo> getMsg() {
		return msg;
	}

	public void setMsg(List<DeskInfo> msg) {
		this.msg = msg;
	}
}
