package com.valradex.model;

import java.io.Serializable;

public class Doctor implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean result;
	private DoctorInfo msg;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public DoctorInfo getMsg() {
		return msg;
	}

	public void setMsg(DoctorInfo msg) {
		this.msg = msg;
	}
}
