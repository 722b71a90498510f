package com.valradex.model;

public class DeskInfo {
	private int id;
	private String name;
	private String intro;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getIntro() {
		return intro;
	}
}
