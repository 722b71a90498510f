/*
 * Keeps mutable in-memory values that other code writes through setters and reads back through
 * getters: many boolean flags, a few int codes, a booking id, a refresh label and a header string.
 * Every accessor only reads or assigns its field, with no checks, copying or locking. A value
 * therefore stays until the next setter call, and it lasts only as long as the object. Callers
 * that share one instance see whatever was written last.
 */
package com.valradex.data;

public class TransferData {

	// 点击返回时退到哪一页
	private int MAIN_PAGE = 1;

	// 控制是否弹出退出对话框(用于我的咨询)(true:弹出，false:不弹出)
	private boolean showExitDialogFlag = true;

	// 科室分配
	private int DEPARTMENT_TYPE = -1;

	/**
	 * Starts false, like every flag here except showExitDialogFlag, so a reader sees false until
	 * some caller sets it.
	 */
	private boolean includeTitleMyChatFlag = false;

	private boolean includeTitleMyQuestionFlag = false;

	// 刷新是显示的文字（上拉刷新-松开刷新）
	private String refreshString = "松开可以刷新";

	// 问题详情到回复历史
	private boolean questionDetailsToReplyChatHistory = false;

	// 问题详情到立刻咨询
	private boolean questionDetailsToChatNow = false;
	
	private boolean html5ToChatNow = false;

	// 预约提示
	private boolean bookingToOrderNow = false;

	/**
	 * Each of the *ToOrderNow flags is its own field, and setting one never clears the others. A
	 * caller that sets one for a single transition must reset it itself, or later readers still
	 * see true.
	 */
	private boolean bookingUpButtonToOrderNow = false;

	private boolean myOrderDetailsToOrderNow = false;

	private boolean otherChatToOrderNow = false;

	// 预约信息改变
	private boolean changeInfoFlag = false;

	// 选择的问题分类
	private int typeChildSelIndex = 0;

	// 预约成功提示
	private boolean successOrderFlag = false;

	private boolean browserToOrderNow = false;

	// 控制是否从通知跳转而来
	private boolean fromNotiFlag = false;

	// 用于html5跳转
	private String bookingId = "";

	// 点击立刻咨询的位置来源（0:我的主页，1:咨询向导）
	private int TO_CHAT_NOW_FROM = -1;

	/**
	 * A plain counter with no bounds; setUnRead keeps zero, negative or any other int exactly as
	 * passed.
	 */
	private int unRead = 0;
	
	/**
	 * Unlike the other fields, this one has no initial value, so the getter returns null until the
	 * setter has run. It is also separate from the stored value in ValraDexAndroidPreference.
	 */
	private String IF_MODIFIED_SINCE;
	
	/**
	 * Returns 1 until setMAIN_PAGE stores some other value.
	 */
	public int getMAIN_PAGE() {
		return MAIN_PAGE;
	}

	public void setMAIN_PAGE(int mAIN_PAGE) {
		MAIN_PAGE = mAIN_PAGE;
	}

	public boolean isShowExitDialogFlag() {
		return showExitDialogFlag;
	}

	public void setShowExitDialogFlag(boolean showExitDialogFlag) {
		this.showExitDialogFlag = showExitDialogFlag;
	}

	public boolean isBrowserToOrderNow() {
		return browserToOrderNow;
	}

	public void setBrowserToOrderNow(boolean browserToOrderNow) {
		this.browserToOrderNow = browserToOrderNow;
	}

	public boolean isSuccessOrderFlag() {
		return successOrderFlag;
	}

	public void setSuccessOrderFlag(boolean successOrderFlag) {
		this.successOrderFlag = successOrderFlag;
	}

	public int getTypeChildSelIndex() {
		return typeChildSelIndex;
	}

	public void setTypeChildSelIndex(int typeChildSelIndex) {
		this.typeChildSelIndex = typeChildSelIndex;
	}

	public boolean isChangeInfoFlag() {
		return changeInfoFlag;
	}

	public void setChangeInfoFlag(boolean changeInfoFlag) {
		this.changeInfoFlag = changeInfoFlag;
	}

	public boolean isOtherChatToOrderNow() {
		return otherChatToOrderNow;
	}

	public void setOtherChatToOrderNow(boolean otherChatToOrderNow) {
		this.otherChatToOrderNow = otherChatToOrderNow;
	}

	public boolean isFromNotiFlag() {
		return fromNotiFlag;
	}

	public void setFromNotiFlag(boolean fromNotiFlag) {
		this.fromNotiFlag = fromNotiFlag;
	}

	public String getBookingId() {
		return bookingId;
	}

	/**
	 * A null argument is stored as is, so getBookingId can return null even though the field
	 * starts as the empty string.
	 */
	public void setBookingId(String bookingId) {
		this.bookingId = bookingId;
	}

	public boolean isMyOrderDetailsToOrderNow() {
		return myOrderDetailsToOrderNow;
	}

	public void setMyOrderDetailsToOrderNow(boolean myOrderDetailsToOrderNow) {
		this.myOrderDetailsToOrderNow = myOrderDetailsToOrderNow;
	}

	public boolean isBookingUpButtonToOrderNow() {
		return bookingUpButtonToOrderNow;
	}

	public void setBookingUpButtonToOrderNow(boolean bookingUpButtonToOrderNow) {
		this.bookingUpButtonToOrderNow = bookingUpButtonToOrderNow;
	}

	public boolean isBookingToOrderNow() {
		return bookingToOrderNow;
	}

	public void setBookingToOrderNow(boolean bookingToOrderNow) {
		this.bookingToOrderNow = bookingToOrderNow;
	}

	public boolean isHtml5ToChatNow() {
		return html5ToChatNow;
	}

	public void setHtml5ToChatNow(boolean html5ToChatNow) {
		this.html5ToChatNow = html5ToChatNow;
	}

	public boolean isQuestionDetailsToChatNow() {
		return questionDetailsToChatNow;
	}

	public void setQuestionDetailsToChatNow(boolean questionDetailsToChatNow) {
		this.questionDetailsToChatNow = questionDetailsToChatNow;
	}

	public boolean isQuestionDetailsToReplyChatHistory() {
		return questionDetailsToReplyChatHistory;
	}

	public void setQuestionDetailsToReplyChatHistory(
			boolean questionDetailsToReplyChatHistory) {
		this.questionDetailsToReplyChatHistory = questionDetailsToReplyChatHistory;
	}

	public String getRefreshString() {
		return refreshString;
	}

	/**
	 * As with bookingId, null is accepted here, so getRefreshString can return null instead of the
	 * initial label.
	 */
	public void setRefreshString(String refreshString) {
		this.refreshString = refreshString;
	}

	public int getUnRead() {
		return unRead;
	}

	public void setUnRead(int unRead) {
		this.unRead = unRead;
	}

	/**
	 * Returns -1 until setDEPARTMENT_TYPE is called; the setter accepts any int.
	 */
	public int getDEPARTMENT_TYPE() {
		return DEPARTMENT_TYPE;
	}

	public void setDEPARTMENT_TYPE(int dEPARTMENT_TYPE) {
		DEPARTMENT_TYPE = dEPARTMENT_TYPE;
	}

	public boolean isIncludeTitleMyChatFlag() {
		return includeTitleMyChatFlag;
	}

	public void setIncludeTitleMyChatFlag(boolean includeTitleMyChatFlag) {
		this.includeTitleMyChatFlag = includeTitleMyChatFlag;
	}

	public boolean isIncludeTitleMyQuestionFlag() {
		return includeTitleMyQuestionFlag;
	}

	public void setIncludeTitleMyQuestionFlag(
			boolean includeTitleMyQuestionFlag) {
		this.includeTitleMyQuestionFlag = includeTitleMyQuestionFlag;
	}

	/**
	 * Returns -1 until set, which is neither of the two sources listed on the field. The setter
	 * stores any int, not only 0 or 1.
	 */
	public int getTO_CHAT_NOW_FROM() {
		return TO_CHAT_NOW_FROM;
	}

	public void setTO_CHAT_NOW_FROM(int tO_CHAT_NOW_FROM) {
		TO_CHAT_NOW_FROM = tO_CHAT_NOW_FROM;
	}

	public String getIF_MODIFIED_SINCE() {
		return IF_MODIFIED_SINCE;
	}

	public void setIF_MODIFIED_SINCE(String iF_MODIFIED_SINCE) {
		IF_MODIFIED_SINCE = iF_MODIFIED_SINCE;
	}
	
	


}
