package com.valradex.model;

import java.io.Serializable;

public class MyChatItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String did;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDid() {
		return did;
	}
}
