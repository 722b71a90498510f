package com.valradex.model;

public class MapModel {
	private String jingwei;

	public String getJingwei() {
		return jingwei;
	}
}
