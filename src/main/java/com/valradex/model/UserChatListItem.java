package com.valradex.model;

import java.io.Serializable;

public class UserChatListItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private int chatid;
	private String type;
	private ChatComment chatcomment;
	private DoctorItem doctorinfo;
	private int totalnum;
	private int doctorid;
	private int unreadnum;
	private String lastmsg;
	private String lasttime;

	public int getChatid() {
		return chatid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ChatComment getChatcomment() {
		return chatcomment;
	}

	public DoctorItem getDoctorinfo() {
		return doctorinfo;
	}

	public void setDoctorinfo(DoctorItem doctorinfo) {
		this.doctorinfo = doctorinfo;
	}

	public int getTotalnum() {
		return totalnum;
	}

	public int getDoctorid() {
		return doctorid;
	}

	public int getUnreadnum() {
		return unreadnum;
	}

	public String getLastmsg() {
		return lastmsg;
	}

	public String getLasttime() {
		return lasttime;
	}
}
