package com.valradex.model;

import java.io.Serializable;
import java.util.List;

public class HospitalInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean result;
	private List<HospitalItem> msg;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public List<HospitalItem> getMsg() {
		return msg;
	}

	public void setMsg(List<HospitalItem> msg) {
		this.msg = msg;
	}

	public static class HospitalItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private int id;
		private String name;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}
	}
}
