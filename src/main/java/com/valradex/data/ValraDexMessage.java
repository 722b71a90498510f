/*
 * Declares only int constants, grouped under short comments, with a FINISH and ERROR pair for many
 * operations; the class has no fields of its own and no methods. The values do not follow
 * declaration order, so pick a new one only after checking every group, because the compiler
 * accepts two names with the same value. They are compile-time constants, which Java inlines into
 * the classes that use them, so changing a value means recompiling those classes too.
 */
package com.valradex.data;

/**
 * The values in use are 1–9, 16–25, 32–41, 48–57 and 64–71; the numbers between those ranges
 * appear nowhere in this class.
 */
public class ValraDexMessage {
	
	
	//simple notice
    public static final int HOSPITAL_ICON_FINISH = 17;
    public static final int SIMPLE_CHAT_NEW_MESSAGE = 18;
    public static final int SIMPLE_CHAT_POST_MESSAGE = 19; 

	//ui
    public static final int USER_LOGOUT_FINISH = 9;  
    public static final int USER_LOGOUT_ERROR = 16;
    public static final int USER_UPDATE_PASSWORD_FINISH = 32;
    public static final int USER_UPDATE_PASSWORD_ERROR = 33;
    public static final int CHAT_IMAGE_SHOW_FINISH = 34;
    public static final int CHAT_HEAD_SHOW_FINISH = 35;   
    public static final int CHAT_HEAD_IMAGE_SHOW_FINISH = 36;
    public static final int BOOKINGINFO_UPDATE_PERSONAL_DETAILS_GETUSERINFO_FINISH = 37;

	//navigation
	public static final int USER_UPDATE_PERSONAL_DETAILS_GETUSERINFO_FINISH = 24;
	public static final int USER_UPDATE_PERSONAL_DETAILS_GETUSERINFO_ERROR = 25;   
	public static final int CHAT_HEAD_SHOW_FROM_HTML5_FINISH = 51;
	public static final int CHAT_HEAD_IMAGE_SHOW_FROM_HTML5_FINISH = 52;

    
	//inner
    public static final int USER_MAIN_UNREAD_FINISH = 21;   
  
    public static final int USER_UPDATE_PERSONAL_DETAILS_FINISH = 22; 
    public static final int USER_UPDATE_PERSONAL_DETAILS_ERROR = 23;   


    
    
    //public
    public static final int GET_VERIFY_NUM_FINISH = 1;
	/**
	 * This group holds 1 to 8, but GET_VERIFY_NUM_ERROR is 6 rather than the number next to its
	 * FINISH code of 1.
	 */
	public static final int USER_REGISTER_FINISH = 2;
	public static final int USER_REGISTER_ERROR = 3;
	public static final int USER_LOGIN_FINISH = 4;
	public static final int USER_LOGIN_ERROR = 5;
	public static final int GET_VERIFY_NUM_ERROR = 6;
	public static final int SEND_NEW_QUESTION_FINISH = 7;
	public static final int SEND_NEW_QUESTION_ERROR = 8;
	public static final int USER_ORDER_FINISH = 20;
	

	
	public static final int GET_ACTIVATE_VALUE_FINISH = 57;
	public static final int GET_BOOKINGID_FROM_CHATID_FINISH = 71;

	public static final int GET_MYCHATITEM_FINISH = 55;
	public static final int GET_MYCHATITEM_ERROR = 56;
	public static final int GET_BOOKINGINFO_FROM_BOOKINGID_FINISH = 53;
	public static final int GET_BOOKINGINFO_FROM_BOOKINGID_ERROR = 54;
	public static final int GET_QUESTION_TYPE_CHILD_FINISH = 65;

	public static final int GET_ORDER_FROM_BOOKINGINFO_FINISH = 70;
	public static final int GET_HOSPITALINFO_FROM_HOSPITALID_FINISH = 70;
	public static final int GET_HOSPITALINFO_FROM_HOSPITALID_ERROR = 71;
	public static final int BOOKINGINFO_UPDATE_PERSONAL_DETAILS_GETUSERINFO_ERROR = 70;
	
	public static final int GET_CHATID_FROM_HUODONGID_FINISH = 49;	
	public static final int GET_CHATID_FROM_HUODONGID_ERROR = 50;	
	
	
	
	//ui
	public static final int UPDATE_ADDRESS_FINISH = 64;
	public static final int CHANGE_PASSWORD_FINISH = 66;
	public static final int CHANGE_PASSWORD_ERROR = 67;
	
	public static final int SUBMIT_CHAT_COMMENT_FINISH = 68;
	public static final int SUBMIT_CHAT_COMMENT_ERROR = 69;

	//public network
	public static final int USER_ORDER_FROM_CHAT_FINISH = 38;
	/**
	 * Together with 38 above, this group uses 38 to 41 and then 48, skipping 42 to 47.
	 */
	public static final int USER_ORDER_FROM_CHAT_POST_FINISH = 39;
	public static final int USER_ORDER_FROM_CHAT_POST_ERROR = 40;
	public static final int USER_ORDER_FROM_ORDER_DETAILS_FINISH = 41;
	public static final int USER_ORDER_FROM_ORDER_DETAILS_ERROR = 48;
	
	
	
}
