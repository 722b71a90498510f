package com.valradex.data;

import com.valradex.model.QuestionTypeChild;

/**
 * 全局数据：服务器地址与请求名、界面间传递的数据、激活值和登录Cookie
 */
public class DataCenter {
	// 激活时上报的来源
	public static final String SOURCE = "android";
	public static final String BAIDU_MAP_KEY = "valradex";
	// 追加在图片地址 type 参数之后
	public static final String GET_IMAGE_VERSION_CODE = "&v=1";

	public static String activateValue = "";
	public static String userCookie = "";
	// 提问分类，启动时从服务器或缓存取得
	public static QuestionTypeChild questionTypeChild = new QuestionTypeChild();

	private static CommonData commonData;
	private static TransferData transferData;

	public static synchronized CommonData getCommonData() {
		if (commonData == null) {
			commonData = new CommonData();
		}
		return commonData;
	}

	public static synchronized TransferData getTransferData() {
		if (transferData == null) {
			transferData = new TransferData();
		}
		return transferData;
	}
}
