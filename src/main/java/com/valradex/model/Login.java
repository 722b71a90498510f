package com.valradex.model;

public class Login {
	private boolean result;
	private String msg;
	private ChatServers chatservers;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public ChatServers getChatservers() {
		return chatservers;
	}

	public static class ChatServers {
		private String chatserver;
		private String chatport;
		private String chatnport;

		public String getChatserver() {
			return chatserver;
		}

		public String getChatport() {
			return chatport;
		}

		public String getChatnport() {
			return chatnport;
		}
	}
}
