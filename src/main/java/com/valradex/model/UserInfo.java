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

		public void setName(String name) {
			this.name = name;
		}

		public String getAge() {
			return age;
		}

		public void setAge(String age) {
			this.age = age;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getCityname() {
			return cityname;
		}

		public void setCityname(String cityname) {
			this.cityname = cityname;
		}

		public String getCity2name() {
			return city2name;
		}

		public void setCity2name(String city2name) {
			this.city2name = city2name;
		}

		public String getCityid() {
			return cityid;
		}

		public void setCityid(String cityid) {
			this.cityid = cityid;
		}

		public String getCity2id() {
			return city2id;
		}

		public void setCity2id(String city2id) {
			this.city2id = city2id;
		}
	}
}
