package com.valradex.data;

import com.valradex.R;
import com.velvavan.tec.app.MyApp;

/**
 * 服务器地址和请求名。所有地址都在设置 server_url 所指的服务器上：接口为
 * URL_NAMESPACE + URL_POST(或 URL_POST_MSG) + 请求名，以表单 POST 提交。
 */
public class CommonData {
	// 不带结尾的 "/"，页面地址在其后接 "/hospital/..."
	private final String URL_NAMESPACE;
	// 快聊长轮询服务器 "http://host:port/"，登录后按服务器返回的 chatservers 设置
	private String URL_NAMESPACE_SIMPLE_CHAT;
	private int width;
	private int height;

	public CommonData() {
		String server = MyApp.instance.getString(R.string.server_url);
		URL_NAMESPACE = server.replaceAll("/+$", "") + "/valradex";
		URL_NAMESPACE_SIMPLE_CHAT = server.replaceAll("/*$", "/");
	}

	public String getURL_NAMESPACE() {
		return URL_NAMESPACE;
	}

	public String getURL_POST() {
		return "/api/";
	}

	public String getURL_POST_MSG() {
		return "/msg/";
	}

	public String getURL_PUSH_MSG_NAMESPACE() {
		return URL_NAMESPACE + "/push";
	}

	// 互动专区等 html5 页面，调用者在其后接 "?..." 或 "more.php?..."
	public String getURL_HTML5() {
		return URL_NAMESPACE + "/html5/";
	}

	// 图片地址，调用者在其后接 "?key=...&type=..."
	public String getURL_IMAGE() {
		return URL_NAMESPACE + "/client/image.php";
	}

	public void setURL_NAMESPACE_SIMPLE_CHAT(String uRL_NAMESPACE_SIMPLE_CHAT) {
		URL_NAMESPACE_SIMPLE_CHAT = uRL_NAMESPACE_SIMPLE_CHAT;
	}

	// 长轮询地址，调用者在其后接 "?id=..."
	public String getREQUEST_SIMPLE_CHAT() {
		return URL_NAMESPACE_SIMPLE_CHAT + "valradex/poll";
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getREQUEST_JIHUO() { return "jihuo"; }
	public String getREQUEST_QUESTION_TYPE_CHILD() { return "question_type_child"; }
	public String getREQUEST_UPDADDRDETAIL() { return "updaddrdetail"; }
	public String getREQUEST_LOGIN() { return "login"; }
	public String getREQUEST_REGISTER() { return "register"; }
	public String getREQUEST_GETUSERINFO() { return "getuserinfo"; }
	public String getREQUEST_UPDUSERINFO() { return "upduserinfo"; }
	public String getREQUEST_CHANGE_PASSWORD2() { return "change_password2"; }
	public String getREQUEST_LOGOUT() { return "logout"; }
	public String getREQUEST_CHECKAD() { return "checkad"; }
	public String getREQUEST_UNREADCOUNT() { return "unreadcount"; }
	public String getREQUEST_USERCHATLIST() { return "userchatlist"; }
	public String getREQUEST_QUESTIONLIST() { return "questionlist"; }
	public String getREQUEST_NEWQUESTION() { return "newquestion"; }
	public String getREQUEST_CHATINFO() { return "chatinfo"; }
	public String getREQUEST_INITCHATLIST() { return "initchatlist"; }
	public String getREQUEST_GETHISTORYMESSAGE() { return "gethistorymessage"; }
	public String getREQUEST_CHATHDINTRO() { return "chathdintro"; }
	public String getREQUEST_GET_HOSPITALINFO_BY_CHATID() { return "get_hospitalinfo_by_chatid"; }
	public String getREQUEST_DOCTORINFO() { return "doctorinfo"; }
	public String getREQUEST_DOCTORLIST() { return "doctorlist"; }
	public String getREQUEST_OFFICELIST() { return "officelist"; }
	public String getREQUEST_HOSPITALINFO() { return "hospitalinfo"; }
	public String getREQUEST_BOOKINGFORCHATID() { return "bookingforchatid"; }
	public String getREQUEST_BOOKING() { return "booking"; }
	public String getREQUEST_UPDBOOKING() { return "updbooking"; }
	public String getREQUEST_BOOKINGINFO() { return "bookinginfo"; }
	public String getREQUEST_BOOKINGHISTORY() { return "bookinghistory"; }
	public String getREQUEST_CHATHISTORY() { return "chathistory"; }
	public String getREQUEST_HUODONGCHAT() { return "huodongchat"; }
	public String getREQUEST_SUBMIT_CHAT_COMMENT() { return "submit_chat_comment"; }
	public String getREQUEST_UPLOAD_IMAGE() { return "upload_image"; }
	public String getREQUEST_CHAT_POST() { return "chat_post"; }
	public String getREQUEST_CHAT_PULL() { return "chat_pull"; }
	public String getREQUEST_CURRENT_TIME() { return "current_time"; }
}
