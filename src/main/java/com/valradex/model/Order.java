package com.valradex.model;

import java.io.Serializable;

public class Order implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String no = "";
	private String hname;
	private String oname;
	private String hpic;
	private String bday;
	private String username;
	private String usertel;
	private String age;
	private String memo;
	private String bookingSummary = "";
	private int officeid;
	private int hospitalid;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNo() {
		return no;
	}

	public String getHname() {
		return hname;
	}

	public String getOname() {
		return oname;
	}

	public String getHpic() {
		return hpic;
	}

	public String getBday() {
		return bday;
	}

	public String getUsername() {
		return username;
	}

	public String getUsertel() {
		return usertel;
	}

	public String getAge() {
		return age;
	}

	public String getMemo() {
		return memo;
	}

	public String getBookingSummary() {
		return bookingSummary;
	}

	public int getOfficeid() {
		return officeid;
	}

	public int getHospitalid() {
		return hospitalid;
	}
}
