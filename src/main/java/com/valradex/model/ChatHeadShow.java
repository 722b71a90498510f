package com.valradex.model;

public class ChatHeadShow {
	private boolean result;
	private HeadShow msg;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public HeadShow getMsg() {
		return msg;
	}

	public void setMsg(HeadShow msg) {
		this.msg = msg;
	}

	public static class HeadShow {
		private Hospital hospital;
		private HeadDoctor doctor;

		public Hospital getHospital() {
			return hospital;
		}

		public HeadDoctor getDoctor() {
			return doctor;
		}
	}

	public static class Hospital {
		private String id;
		private String name;
		private String content;
		private String pic;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public String getContent() {
			return content;
		}

		public String getPic() {
			return pic;
		}
	}

	public static class HeadDoctor {
		private String id;
		private String name;
		private String title;
		private String content;
		private String pic;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public String getPic() {
			return pic;
		}
	}
}
