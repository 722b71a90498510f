package com.valradex.model;

import java.util.ArrayList;
import java.util.List;

public class ChatDetails {
	private int chatid;
	private int bookingid;
	private DoctorInfo doctorinfo;
	private List<ChatDetailsInfoItem> info = new ArrayList<ChatDetailsInfoItem>();
	private ChatDetailsHistory history = new ChatDetailsHistory();
	private ChatComment chatcomment;

	public int getChatid() {
		return chatid;
	}

	public int getBookingid() {
		return bookingid;
	}

	public void setBookingid(int bookingid) {
		this.bookingid = bookingid;
	}

	public DoctorInfo getDoctorinfo() {
		return doctorinfo;
	}

	public void setDoctorinfo(DoctorInfo doctorinfo) {
		this.doctorinfo = doctorinfo;
	}

	public List<ChatDetailsInfoItem> getInfo() {
		return info;
	}

	public ChatDetailsHistory getHistory() {
		return history;
	}

	public ChatComment getChatcomment() {
		return chatcomment;
	}
}
