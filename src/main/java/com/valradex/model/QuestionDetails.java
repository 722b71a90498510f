package com.valradex.model;

import java.io.Serializable;
import java.util.List;

public class QuestionDetails implements Serializable {
	private static final long serialVersionUID = 1L;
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
