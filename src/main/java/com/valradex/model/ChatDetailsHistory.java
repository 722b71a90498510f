package com.valradex.model;

import java.util.ArrayList;
import java.util.List;

public class ChatDetailsHistory {
	private boolean result;
	private List<ChatDetailsHistoryItem> msg = new ArrayList<ChatDetailsHistoryItem>();
	private List<DoctorItem> doctors = new ArrayList<DoctorItem>();
	private boolean lastPage;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public List<ChatDetailsHistoryItem> getMsg() {
		return msg;
	}

	public void setMsg(List<ChatDetailsHistoryItem> msg) {
		this.msg = msg;
	}

	public List<DoctorItem> getDoctors() {
		return doctors;
	}

	public void setDoctors(List<DoctorItem> doctors) {
		this.doctors = doctors;
	}

	public boolean isLastPage() {
		return lastPage;
	}
}
