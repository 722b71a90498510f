package com.valradex.model;

public class UserInfo {
	private boolean result;
	private UserInfoItem msg;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public UserInfoItem getMsg() {
		return msg;
	}

	public void setMsg(UserInfoItem msg) {
		this.msg = msg;
	}

	public static class UserInfoItem {
		private String name;
		private String age;
		private String mobile;
		private String cityname;
		private String city2name;
		private String cityid;
		private String city2id;

		public String getName() {
			return name;
		}

		public String getAge() {
			return age;
		}

		public String getMobile() {
			return mobile;
		}

		public String getCityname() {
			return cityname;
		}

		public String getCity2name() {
			return city2name;
		}

		public String getCityid() {
			return cityid;
		}

		public String getCity2id() {
			return city2id;
		}
	}
}
