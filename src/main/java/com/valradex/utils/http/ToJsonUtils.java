/*
 * Builds the JSON text for outgoing chat messages by filling a new ChatData with the given values
 * and serializing it with a fresh Gson; chatDataToJson sets only text and image, while
 * chatBookingDataToJson also sets type, data and action.
 */
package com.valradex.utils.http;

import com.google.gson.Gson;
import com.valradex.model.ChatData;

/*
 * JSON数据填充类
 */
public class ToJsonUtils {

	/*
	 * 聊天数据填充
	 */
	public static String chatDataToJson(String text,String image){
		Gson gson = new Gson();
		ChatData chatData=new ChatData();
		chatData.setText(text);
		chatData.setImage(image);
		// Gson skips null fields by default, so a null argument leaves its key out of the output
		// instead of writing null.
		String chatDataJson=gson.toJson(chatData);
		return chatDataJson;
	}
	/*
	 * 预约填充
	 */
	public static  String chatBookingDataToJson(String text,String image,String type,String data,String action){
		Gson gson = new Gson();
		ChatData chatData=new ChatData();
		chatData.setText(text);
		chatData.setImage(image);
		chatData.setType(type);
		chatData.setData(data);
		chatData.setAction(action);
		String chatDataJson=gson.toJson(chatData);
		return chatDataJson;
	}
}
