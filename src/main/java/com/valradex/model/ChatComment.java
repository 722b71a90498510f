package com.valradex.model;

import java.io.Serializable;

public class ChatComment implements Serializable {
	private static final long serialVersionUID = 1L;
	private int marknum;
	private String summary;

	public int getMarknum() {
		return marknum;
	}

	public String getSummary() {
		return summary;
	}
}
