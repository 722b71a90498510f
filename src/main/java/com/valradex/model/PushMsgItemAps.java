package com.valradex.model;

public class PushMsgItemAps {
	private Aps aps;

	public Aps getAps() {
		return aps;
	}

	public static class Aps {
		private String alert;
		private ApsData data;

		public String getAlert() {
			return alert;
		}

		public ApsData getData() {
			return data;
		}

		public void setData(ApsData data) {
			this.data = data;
		}
	}

	public static class ApsData {
		private String id;
		private String type;
		private String method;
		private String url;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getMethod() {
			return method;
		}

		public String getUrl() {
			return url;
		}
	}
}
