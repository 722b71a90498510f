package com.valradex.model;

public class UnRead {
	private boolean result;
	private UnReadCount msg;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public UnReadCount getMsg() {
		return msg;
	}

	public void setMsg(UnReadCount msg) {
		this.msg = msg;
	}

	public static class UnReadCount {
		private int channelcount;

		public int getChannelcount() {
			return channelcount;
		}
	}
}
