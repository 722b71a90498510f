package com.valradex.model;

import java.util.List;

public class QuestionList {
	private boolean result;
	private List<Question> msg;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public List<Question> getMsg() {
		return msg;
	}

	public void setMsg(List<Question> msg) {
		this.msg = msg;
	}
}
