package com.valradex.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Question implements Serializable {
	private static final long serialVersionUID = 1L;
	private int userid;
	private String title;
	private long dateadd;
	private int rcount;
	private List<Reply> replys = new ArrayList<Reply>();

	public int getUserid() {
		return userid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getDateadd() {
		return dateadd;
	}

	public int getRcount() {
		return rcount;
	}

	public List<Reply> getReplys() {
		return replys;
	}
}
