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

	public void setChatid(int chatid) {
		this.chatid = chatid;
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

	public void setChatcomment(ChatComment chatcomment) {
		this.chatcomment = chatcomment;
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

	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}

	public int getDoctorid() {
		return doctorid;
	}

	public void setDoctorid(int doctorid) {
		this.doctorid = doctorid;
	}

	public int getUnreadnum() {
		return unreadnum;
	}

	public void setUnreadnum(int unreadnum) {
		this.unreadnum = unreadnum;
	}

	public String getLastmsg() {
		return lastmsg;
	}

	public void setLastmsg(String lastmsg) {
		this.lastmsg = lastmsg;
	}

	public String getLasttime() {
		return lasttime;
	}

	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}
}
