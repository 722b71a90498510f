package com.valradex.model;

import java.io.Serializable;

public class DoctorItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private int did;
	private String dname;
	private String dpic;
	private String dtitle;
	private String hname;
	private int hid;

	public int getDid() {
		return did;
	}

	public String getDname() {
		return dname;
	}

	public String getDpic() {
		return dpic;
	}

	public String getDtitle() {
		return dtitle;
	}

	public String getHname() {
		return hname;
	}

	public int getHid() {
		return hid;
	}
}
