/*
 * Turns JSON reply text from the server into model objects, with one static method per target
 * class, each creating its own Gson and mapping keys onto that class's fields. Nothing is shared
 * between calls, so the methods need no set-up and can be called in any order. Keys without a
 * matching field are ignored, and fields without a key keep their Java defaults. Malformed text,
 * or a value whose JSON type does not fit its field, throws JsonSyntaxException to the caller,
 * except in the chat-head parser, which returns null instead.
 */
package com.valradex.utils.http;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valradex.model.BookingInfo;
import com.valradex.model.Chat;
import com.valradex.model.ChatCome;
import com.valradex.model.ChatData;
import com.valradex.model.ChatDetailsHistory;
import com.valradex.model.ChatHeadShow;
import com.valradex.model.DeskList;
import com.valradex.model.Doctor;
import com.valradex.model.DoctorList;
import com.valradex.model.HospitalInfo;
import com.valradex.model.HospitalList;
import com.valradex.model.Login;
import com.valradex.model.Logout;
import com.valradex.model.MapModel;
import com.valradex.model.MyChatList;
import com.valradex.model.NewQuestion;
import com.valradex.model.OrderList;
import com.valradex.model.PostImageModel;
import com.valradex.model.PushMsgItemAps;
import com.valradex.model.PushMsgs;
import com.valradex.model.QuestionDetails;
import com.valradex.model.QuestionList;
import com.valradex.model.QuestionTypeChild;
import com.valradex.model.Register;
import com.valradex.model.ResponseMessage;
import com.valradex.model.UnRead;
import com.valradex.model.UserChatList;
import com.valradex.model.UserInfo;
import com.valradex.model.VerifyNum;

/*
 * JSON数据处理类
 */
public class JsonUtils {

	/*
	 * 问题列表数据
	 */
	public static QuestionList parseQuestionListFromJson(String jsonData) {
		// A fresh Gson per call avoids shared state at the cost of rebuilding its type adapters
		// every time; every method below follows the same pattern.
		Gson gson = new Gson();
		// For a null or empty jsonData Gson returns null instead of throwing, so callers get null
		// and must check it before use.
		QuestionList questionList = gson.fromJson(jsonData, QuestionList.class);
		return questionList;
	}

	/*
	 * 医院列表数据
	 */
	public static HospitalList parseHospitalListFromJson(String jsonData) {
		Gson gson = new Gson();
		HospitalList hospitalList = gson.fromJson(jsonData, HospitalList.class);
		return hospitalList;
	}

	/*
	 * 医院数据
	 */
	public static HospitalInfo parseHospitalInfoFromJson(String jsonData) {
		Gson gson = new Gson();
		HospitalInfo hospitalInfo = gson.fromJson(jsonData, HospitalInfo.class);
		return hospitalInfo;
	}

	/*
	 * 医生数据
	 */
	public static Doctor parseDoctorFromJson(String jsonData) {
		Gson gson = new Gson();
		Doctor doctor = gson.fromJson(jsonData, Doctor.class);
		return doctor;
	}

	/*
	 * 医生列表数据
	 */
	public static DoctorList parseDoctorListFromJson(String jsonData) {
		Gson gson = new Gson();
		DoctorList doctorList = gson.fromJson(jsonData, DoctorList.class);
		return doctorList;
	}

	/*
	 * 科室列表数据(一级)
	 */
	public static DeskList parseDeskListFromJson(String jsonData) {
		Gson gson = new Gson();
		DeskList deskList = gson.fromJson(jsonData, DeskList.class);
		return deskList;
	}

	/*
	 * 问题详情数据
	 */
	public static QuestionDetails parseQuestionDetailsFromJson(String jsonData) {
		Gson gson = new Gson();
		// Nested fields are mapped by their declared types, so a change in the JSON shape of any
		// nested value fails the whole parse rather than just that field.
		QuestionDetails questionDetails = gson.fromJson(jsonData,
				QuestionDetails.class);
		return questionDetails;
	}

	/*
	 * 订单列表数据
	 */
	public static OrderList parseOrderListFromJson(String jsonData) {
		Gson gson = new Gson();
		OrderList orderList = gson.fromJson(jsonData, OrderList.class);
		return orderList;
	}

	/*
	 * 我的会话列表
	 */
	public static Chat parseChatFromJson(String jsonData) {
		Gson gson = new Gson();
		Chat chat = gson.fromJson(jsonData, Chat.class);
		return chat;
	}

	/*
	 * 会话具体内容列表
	 */
	public static ChatDetailsHistory parseChatDetailsHistoryFromJson(
			String jsonData) {
		Gson gson = new Gson();
		ChatDetailsHistory chatDetailsHistory = gson.fromJson(jsonData,
				ChatDetailsHistory.class);
		return chatDetailsHistory;
	}

	/*
	 * 验证手机短信获取数据
	 */
	public static VerifyNum parseVerifyNumFromJson(String jsonData) {
		Gson gson = new Gson();
		VerifyNum verifyNum = gson.fromJson(jsonData, VerifyNum.class);
		return verifyNum;
	}

	/*
	 * 用户注册提交数据
	 */
	public static Register parseRegisterFromJson(String jsonData) {
		Gson gson = new Gson();
		Register register = gson.fromJson(jsonData, Register.class);
		return register;
	}

	/*
	 * 登陆数据
	 */
	public static Login parseLoginFromJson(String jsonData) {
		Gson gson = new Gson();
		// Quoted numbers such as "3" are accepted for numeric fields, but a non-numeric string in
		// such a field throws JsonSyntaxException.
		Login login = gson.fromJson(jsonData, Login.class);
		return login;
	}

	/*
	 * 获取用户信息
	 */
	public static UserInfo parseUserInfoFromJson(String jsonData) {
		Gson gson = new Gson();
		UserInfo userInfo = gson.fromJson(jsonData, UserInfo.class);
		return userInfo;
	}

	/*
	 * 获取未读信息
	 */
	public static UnRead parseUnReadFromJson(String jsonData) {
		Gson gson = new Gson();
		UnRead unRead = gson.fromJson(jsonData, UnRead.class);
		return unRead;
	}

	/*
	 * 获取聊天列表头部信息
	 */
	public static ChatHeadShow parseChatHeadShowFromJson(String jsonData) {
		Gson gson = new Gson();
		try {
			// Only JsonSyntaxException is caught, and null or empty input also comes back as null,
			// so a null result can mean either a text-only failure reply or no input at all.
			return gson.fromJson(jsonData, ChatHeadShow.class);
		} catch (JsonSyntaxException e) {
			// 失败应答的 msg 为文字，没有头部信息
			return null;
		}
	}

	/*
	 * 获取新问题信息
	 */
	public static NewQuestion parseNewQuestionFromJson(String jsonData) {
		Gson gson = new Gson();
		NewQuestion newQuestion = gson.fromJson(jsonData, NewQuestion.class);
		return newQuestion;
	}

	/*
	 * 获取登出信息
	 */
	public static Logout parseLogoutFromJson(String jsonData) {
		Gson gson = new Gson();
		Logout logout = gson.fromJson(jsonData, Logout.class);
		return logout;
	}

	/*
	 * 获取reverse我的会话列表信息
	 */
	public static MyChatList parseMyChatListFromJson(String jsonData) {
		Gson gson = new Gson();
		// Keys are matched to MyChatList's serialized field names, so renaming a field silently
		// leaves it at its default instead of failing the parse.
		MyChatList myChatList = gson.fromJson(jsonData, MyChatList.class);
		return myChatList;
	}

	/*
	 * 获取reverse具体会话列表信息
	 */
	public static UserChatList parseUserChatListFromJson(String jsonData) {
		Gson gson = new Gson();
		UserChatList userChatList = gson.fromJson(jsonData, UserChatList.class);
		return userChatList;
	}

	/*
	 * 获取具体会话内容信息
	 */
	public static ChatData parseChatDataFromJson(String jsonData) {
		Gson gson = new Gson();
		ChatData chatData = gson.fromJson(jsonData, ChatData.class);
		return chatData;
	}

	/*
	 * 获取具体会话内容中预约信息
	 */
	public static BookingInfo parseBookingInfoFromJson(String jsonData) {
		Gson gson = new Gson();
		BookingInfo bookingInfo = gson.fromJson(jsonData, BookingInfo.class);
		return bookingInfo;
	}

	/*
	 * 获取具体会话内容中地图信息
	 */
	public static MapModel parseMapModelFromJson(String jsonData) {
		Gson gson = new Gson();
		MapModel mapModel = gson.fromJson(jsonData, MapModel.class);
		return mapModel;
	}

	/*
	 * 上下线信息反馈
	 */
	public static ResponseMessage parseResponseMessageFromJson(String jsonData) {
		Gson gson = new Gson();
		ResponseMessage responseMessage = gson.fromJson(jsonData, ResponseMessage.class);
		return responseMessage;
	}
	
	/*
	 * 有新的输入信息返回
	 */
	public static ChatCome parseChatComeFromJson(String jsonData) {
		Gson gson = new Gson();
		ChatCome chatCome = gson.fromJson(jsonData, ChatCome.class);
		return chatCome;
	}
	
	/*
	 * 上传图片信息返回
	 */
	public static PostImageModel parsePostImageModelFromJson(String jsonData) {
		Gson gson = new Gson();
		PostImageModel postImageModel = gson.fromJson(jsonData, PostImageModel.class);
		return postImageModel;
	}
	
	
	/*
	 * 消息推送模型
	 */
	public static PushMsgs parsePushMsgsFromJson(String jsonData) {
		Gson gson = new Gson();
		PushMsgs pushMsgs = gson.fromJson(jsonData, PushMsgs.class);
		return pushMsgs;
	}
	
	/*
	 * 消息具体推送
	 */
	public static PushMsgItemAps parsePushMsgItemApsFromJson(String jsonData) {
		Gson gson = new Gson();
		PushMsgItemAps pushMsgItemAps = gson.fromJson(jsonData, PushMsgItemAps.class);
		return pushMsgItemAps;
	}
	
	/*
	 * 分类问题数据
	 */
	public static QuestionTypeChild parseQuestionTypeChildFromJson(String jsonData) {
		Gson gson = new Gson();
		QuestionTypeChild questionTypeChild = gson.fromJson(jsonData,QuestionTypeChild.class);
		return questionTypeChild;
	}
}
