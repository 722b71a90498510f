package com.valradex.model;

import java.util.ArrayList;
import java.util.List;

public class QuestionTypeChild {
	private boolean result;
	private List<GroupChildGridInfo> msg = new ArrayList<GroupChildGridInfo>();

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public List<GroupChildGridInfo> getMsg() {
		return msg;
	}

	public void setMsg(List<GroupChildGridInfo> msg) {
		this.msg = msg;
	}
}
