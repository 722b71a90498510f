package com.valradex.model;

import java.util.List;

public class DoctorList {
	private boolean result;
	private List<DoctorInfo> msg;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public List<DoctorInfo> getMsg() {
		return msg;
	}

	public void setMsg(List<DoctorInfo> msg) {
		this.msg = msg;
	}
}
