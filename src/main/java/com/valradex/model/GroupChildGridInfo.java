package com.valradex.model;

public class GroupChildGridInfo {
	private String name;
	private int parent;
	private int id;

	public GroupChildGridInfo() {
	}

	public GroupChildGridInfo(String name, int parent, int id) {
		this.name = name;
		this.parent = parent;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public int getParent() {
		return parent;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
