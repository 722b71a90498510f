package com.valradex.model;

import java.io.Serializable;

public class Reply implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private int did;
	private String dname;
	private String dtitle;
	private String dpic = "";
	private int hid;
	private String hname;
	private String oname;
	private String reply;
	private int doctorid;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDid() {
		return did;
	}

	public String getDname() {
		return dname;
	}

	public String getDtitle() {
		return dtitle;
	}

	public String getDpic() {
		return dpic;
	}

	public int getHid() {
		return hid;
	}

	public String getHname() {
		return hname;
	}

	public String getOname() {
		return oname;
	}

	public String getReply() {
		return reply;
	}

	public int getDoctorid() {
		return doctorid;
	}
}
