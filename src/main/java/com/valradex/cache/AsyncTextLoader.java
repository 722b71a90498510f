package com.valradex.cache;

import android.os.Handler;
import android.os.Looper;

import com.valradex.data.DataCenter;
import com.valradex.utils.http.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载预约信息（BOOKINGINFO 的应答）：有缓存时直接返回，否则在后台请求，完成后在主线程回调
 */
public class AsyncTextLoader {
	private final Map<String, String> textCache = new HashMap<String, String>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public String loadText(final String textTag, final String bookid, final TextCallback textCallback) {
		if (textCache.containsKey(textTag)) {
			return textCache.get(textTag);
		}
		new Thread() {
			public void run() {
				Map<String, String> apiParmasBooking = new HashMap<String, String>();
				apiParmasBooking.put("bookingid", bookid);
				final String req = HttpUtils.doPost(apiParmasBooking, DataCenter.getCommonData().getURL_NAMESPACE()
						+ DataCenter.getCommonData().getURL_POST(), DataCenter.getCommonData().getREQUEST_BOOKINGINFO());
				if (req == null || req.contains("false")) {
					return;
				}
				handler.post(new Runnable() {
					public void run() {
						textCache.put(textTag, req);
						textCallback.textLoaded(req, bookid, textTag);
					}
				});
			}
		}.start();
		return null;
	}

	public interface TextCallback {
		void textLoaded(String req, String bookid, String textTag);
	}
}
