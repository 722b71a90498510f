package com.valradex.model;

import java.util.ArrayList;
import java.util.List;

public class PushMsgs {
	private String err;
	private List<PushMsgsItem> msgs = new ArrayList<PushMsgsItem>();

	public String getErr() {
		return err;
	}

	public List<PushMsgsItem> getMsgs() {
		return msgs;
	}
}
