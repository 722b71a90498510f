package com.valradex.model;

import java.util.List;

public class HospitalList {
	private boolean result;
	private List<HospitalInfo.HospitalItem> msg;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public List<HospitalInfo.HospitalItem> getMsg() {
		return msg;
	}

	public void setMsg(List<HospitalInfo.HospitalItem> msg) {
		this.msg = msg;
	}
}
