package com.valradex.model;

import java.io.Serializable;

public class DoctorInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private String title;
	private String oname;
	private String hname;
	private String intro;
	private String pic;
	private int oid;
	private int hid;
	private boolean online;

	public int getId() {
		return id;
	}

	public void setId(int id) {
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

	public String getOname() {
		return oname;
	}

	public String getHname() {
		return hname;
	}

	public String getIntro() {
		return intro;
	}

	public String getPic() {
		return pic;
	}

	public int getOid() {
		return oid;
	}

	public int getHid() {
		return hid;
	}

	public boolean isOnline() {
		return online;
	}
}
