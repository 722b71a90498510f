/*
 * Wraps the app's default SharedPreferences file in paired static setters and getters, with one
 * key constant per stored value. Each setter opens an editor, puts a single value and calls
 * commit(), which writes to storage before it returns. Each getter reads the same key and supplies
 * a fixed default when the key is absent; two of those defaults are derived from the server_url
 * string resource. The class keeps no state of its own beyond the key constants. setUserCookie
 * also assigns DataCenter.userCookie, and setUserPassword stores a SHA-256 hex digest instead of
 * the text it receives.
 */
package com.valradex.data;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.valradex.R;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// getDefaultSharedPreferences(Context); 内部文件PackageName_preferences.xml
public class ValraDexAndroidPreference {
	
	/**
	 * These keys are public so other code can use the same names. Every key must keep one value
	 * type, because SharedPreferences throws ClassCastException when, for example, a key written
	 * with putInt is read with getString.
	 */
	public static final String USER_NAME = "user_name";
	public static final String USER_TOKEN = "user_token";
	public static final String VERSION = "version";	
	public static final String LOGINING_TAG = "logining_tag";
	public static final String ACTIVATE_TAG = "activate_tag";
	public static final String ACTIVATE_VALUE = "activate_value";
	/**
	 * Private keys are reached only through the methods below, so each one's type stays fixed by
	 * its single setter and getter pair.
	 */
	private static final String PUSH_MSG_ANDROID_INTERVAL_TIME_CHANGE_FLAG= "push_msg_android_interval_time_change_flag";
	private static final String PUSH_MSG_ANDROID_INTERVAL_TIME= "push_msg_android_interval_time";
	private static final String SERVICE_INDEX_NOMAIL = "service_index_nomail";
	private static final String SERVICE_INDEX = "service_index";
	private static final String CHAT_SERVER = "chat_server";
	private static final String CHAT_PORT = "chat_port";	
	private static final String CHAT_NPORT = "chat_nport";		
	private static final String LAST_SERVICE_TIMER_TIME = "last_service_timer_time";
	private static final String FAST_SEARCH_FLAG = "fast_search_flag";
	private static final String USER_ADDRESS_INFO = "user_address_info";
	private static final String WINDOW_WIDTH= "window_width";
	private static final String WINDOW_HEIGHT = "window_height";
	private static final String QUESTION_TYPE_CHILD_JSON = "question_type_child_json";
	private static final String USER_COOKIE = "user_cookie";
	private static final String USER_PASSWORD = "user_password";	
	public static final String CITY_NAME = "city_name";
	public static final String CITY_CODE = "city_code";
	public static final String JING_WEI = "jing_wei";

	/**
	 * The strings match the HTTP conditional request header names, but in this class they serve
	 * only as preference keys.
	 */
	private static final String If_Modified_Since = "If-Modified-Since";
	private static final String If_None_Match = "If-None-Match";

    /**
     * Overwrites any earlier value. Passing null makes putString remove the key, so
     * getIfModifiedSince then falls back to its fixed default.
     */
    public static void setIfModifiedSince(Context context,String str) {		
		Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
		ed.putString(If_Modified_Since, str);
		ed.commit();
    }	
    
	public static String getIfModifiedSince(Context context) {
		// Thu, 16 May 2013 06:39:22 GMT
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				If_Modified_Since, "Thu, 16 May 2013 06:39:22 GMT");

	}	
	
    public static void setIfNoneMatch(Context context,String str) {		
		Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
		ed.putString(If_None_Match, str);
		ed.commit();
    }	
    
	/**
	 * The string "0" is returned until setIfNoneMatch stores a value.
	 */
	public static String getIfNoneMatch(Context context) {
		// 预设值
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				If_None_Match, "0");

	}
    
    /**
     * Stores the host text unchecked. Once any value is saved here, getChatServer stops deriving
     * the host from server_url.
     */
    public static void setChatServer(Context context,String chat_server) {		
		Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
		ed.putString(CHAT_SERVER, chat_server);
		ed.commit();
    }	
    
    /**
     * The stored value is a host name kept as text. Until one is written, the host of the
     * server_url setting is used (and its port for the chat port).
     */
    public static String getChatServer(Context context) {
		// 预设值
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				CHAT_SERVER, Uri.parse(context.getString(R.string.server_url)).getHost());

    }
	
    public static void setChatPort(Context context,String chat_port) {		
		Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
		ed.putString(CHAT_PORT, chat_port);
		ed.commit();
    }	
    
    /**
     * The default is server_url's port converted to text. Uri.getPort() returns -1 when the URL
     * has no explicit port, so such a URL yields "-1" here, not the scheme's usual port.
     */
    public static String getChatPort(Context context) {
		// 预设值
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				CHAT_PORT, String.valueOf(Uri.parse(context.getString(R.string.server_url)).getPort()));

    }
        
    public static void setChatNPort(Context context,String chat_nport) {		
		Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
		ed.putString(CHAT_NPORT, chat_nport);
		ed.commit();
    }	
    
    /**
     * Unlike the other two chat settings, this default is a fixed literal and is not taken from
     * server_url.
     */
    public static String getChatNPort(Context context) {
		// 预设值
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				CHAT_NPORT, "3820");

    }
    
	
    /**
     * Besides the file, this also writes the in-memory DataCenter.userCookie, so both hold the
     * same value once the call returns. getUserCookie reads only the file, never DataCenter.
     */
    public static void setUserCookie(Context context,String user_cookie) {

		// 获取PackageName_preferences.xml, 对外部程序无效
		Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
		ed.putString(USER_COOKIE, user_cookie);
		// 将数据实例化到DataCenter中
		DataCenter.userCookie = user_cookie;

		ed.commit();
	}

	public static String getUserCookie(Context context) {
		// 预设值
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				USER_COOKIE, "");

	}  
	
    public static void setQuestionTypeChildJson(Context context,String question_type_child_json) {		
		Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
		ed.putString(QUESTION_TYPE_CHILD_JSON, question_type_child_json);
		ed.commit();
    }	
    
	/**
	 * Returns the stored JSON text unparsed, or "" when none is stored, so callers must handle the
	 * empty case before parsing.
	 */
	public static String getQuestionTypeChildJson(Context context) {
		// 预设值
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				QUESTION_TYPE_CHILD_JSON, "");

	}    

    public static void setWindowWidth(Context context,int window_width) {		
		Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
		ed.putInt(WINDOW_WIDTH, window_width);
		ed.commit();
    }	
    
    /**
     * 0 means no width has been stored yet. Width and height are written by separate calls, so one
     * can be present without the other.
     */
    public static int getWindowWidth(Context context) {
		// 预设值
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(
				WINDOW_WIDTH, 0);


    }
    
    public static void setWindowHeight(Context context,int window_height) {		
		Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
		ed.putInt(WINDOW_HEIGHT, window_height);
		ed.commit();
    }	
    
    public static int getWindowHeight(Context context) {
		// 预设值
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(
				WINDOW_HEIGHT, 0);	

    }    
    
    public static void setUserAddressInfo(Context context,String user_address_info) {		
		Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
		ed.putString(USER_ADDRESS_INFO, user_address_info);
		ed.commit();
    }
    
	public static String getUserAddressInfo(Context context) {
		// 预设值
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				USER_ADDRESS_INFO, "");

	}    
    
    public static void setFastSearchFlag(Context context,boolean fast_search_flag) {		
		Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
		ed.putBoolean(FAST_SEARCH_FLAG, fast_search_flag);
		ed.commit();
    }

	public static boolean getFastSearchFlag(Context context) {
		// 预设值
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
				FAST_SEARCH_FLAG, false);

	}    
    
    /**
     * Kept as a long; getLastServiceTimerTime returns 0 until the first call to this setter.
     */
    public static void setLastServiceTimerTime(Context context,long last_service_timer_time) {		
		Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
		ed.putLong(LAST_SERVICE_TIMER_TIME, last_service_timer_time);
		ed.commit();
    }
    
	public static long getLastServiceTimerTime(Context context) {
		// 预设值
		return PreferenceManager.getDefaultSharedPreferences(context).getLong(
				LAST_SERVICE_TIMER_TIME, 0);

	}      
	
    /**
     * This index and the one under SERVICE_INDEX_NOMAIL are separate keys, and writing one never
     * changes the other.
     */
    public static void setServiceIndex(Context context,int service_index) {		
		Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
		ed.putInt(SERVICE_INDEX, service_index);
		ed.commit();
    }
    
	public static int getServiceIndex(Context context) {
		// 预设值
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(
				SERVICE_INDEX, 0);

	}        
	
    public static void setServiceIndexNomail(Context context,int service_index_nomail) {		
		Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
		ed.putInt(SERVICE_INDEX_NOMAIL, service_index_nomail);
		ed.commit();
    }
    
	public static int getServiceIndexNomail(Context context) {
		// 预设值
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(
				SERVICE_INDEX_NOMAIL, 0);

	}          
	
    public static void setPushMsgAndroidIntervalTimeChangeFlag(Context context,boolean push_msg_android_interval_time_change_flag) {		
		Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
		ed.putBoolean(PUSH_MSG_ANDROID_INTERVAL_TIME_CHANGE_FLAG, push_msg_android_interval_time_change_flag);
		ed.commit();
    }
    
	public static boolean getPushMsgAndroidIntervalTimeChangeFlag(Context context) {
		// 预设值
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
				PUSH_MSG_ANDROID_INTERVAL_TIME_CHANGE_FLAG, false);

	}	
	
	
	public static void setPushMsgAndroidIntervalTime(Context context,
			int interval) {
		Editor ed = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		ed.putInt(PUSH_MSG_ANDROID_INTERVAL_TIME, interval);
		ed.commit();
	}
    
	/**
	 * With nothing stored, the default is 3*60*1000 = 180000. The setter takes any int, zero and
	 * negatives included, and stores it unchanged.
	 */
	public static int getPushMsgAndroidIntervalTime(Context context) {
		// 预设值
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(
				PUSH_MSG_ANDROID_INTERVAL_TIME, 3*60*1000);

	}	
	
	/**
	 * City name, city code and JING_WEI are three independent keys. Writing one does not update
	 * the others, so a reader may see values that came from different writes.
	 */
	public static void setCityName(Context context,
			String cityName) {
		Editor ed = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		ed.putString(CITY_NAME, cityName);
		ed.commit();
	}
    
	public static String getCityName(Context context) {
		// 预设值
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				CITY_NAME, "");

	}	
	
	
	public static void setCityCode(Context context,
			String cityCode) {
		Editor ed = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		ed.putString(CITY_CODE, cityCode);
		ed.commit();
	}
    
	public static String getCityCode(Context context) {
		// 预设值
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				CITY_CODE, "");

	}
	
	
	public static void setJingWei(Context context,
			String jingWei) {
		Editor ed = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		ed.putString(JING_WEI, jingWei);
		ed.commit();
	}
    
	public static String getJingWei(Context context) {
		// 预设值
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				JING_WEI, "");

	}	
	
	
	public static void setVersion(Context context,
			String version) {
		Editor ed = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		ed.putString(VERSION, version);
		ed.commit();
	}
    
	public static String getVersion(Context context) {
		// 预设值
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				VERSION, "");

	}	
 
	public static void setActivateValue(Context context, String str) {
		Editor ed = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		ed.putString(ACTIVATE_VALUE, str);
		ed.commit();
	}

	/**
	 * Returns the string "0", not an empty string, when no value has been stored.
	 */
	public static String getActivateValue(Context context) {
		// 预设值
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				ACTIVATE_VALUE, "0");

	}
	
	public static void setActivateTag(Context context, boolean select) {
		Editor ed = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		ed.putBoolean(ACTIVATE_TAG, select);
		ed.commit();
	}

	public static boolean getActivateTag(Context context) {
		// 预设值
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
				ACTIVATE_TAG, false);

	}	
	
	public static void setLoginingTag(Context context, boolean select) {
		// 获取PackageName_preferences.xml, 对外部程序无效
		Editor ed = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		ed.putBoolean(LOGINING_TAG, select);
		ed.commit();
	}

	public static boolean getLoginingTag(Context context) {
		// 预设值
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
				LOGINING_TAG, false);

	}
	
	/**
	 * Stores the id with putInt, so USER_TOKEN must always be read with getInt. getUserToken
	 * returns 0 when the key is absent.
	 */
	public static void setUserToken(Context context, int id) {
		Editor ed = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		ed.putInt(USER_TOKEN, id);
		ed.commit();
	}

	public static int getUserToken(Context context) {
		// 预设值
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(
				USER_TOKEN, 0);

	}

	public static void setUserName(Context context, String num) {
		Editor ed = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		ed.putString(USER_NAME, num);
		ed.commit();
	}

	public static String getUserName(Context context) {
		// 预设值
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				USER_NAME, "");

	}
	
	/**
	 * The password must be non-null: getBytes is called on it, and a null argument throws
	 * NullPointerException before anything is written.
	 */
	public static void setUserPassword(Context context, String password) {
		Editor ed = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		// 只存密码的 SHA-256 摘要，不存明文
		try {
			// BigInteger(1, digest) reads the 32 digest bytes as a positive number, and %064x pads
			// it back to 64 lowercase hex digits. Without the padding, a digest starting with byte
			// 0x00 would print as only 62 digits. Code that checks a password must hash the
			// candidate the same way before comparing it with getUserPassword.
			ed.putString(USER_PASSWORD, String.format("%064x", new BigInteger(1,
					MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)))));
		} catch (NoSuchAlgorithmException e) {
			// The exception leaves this method before commit() runs, so any digest stored earlier
			// stays unchanged.
			throw new IllegalStateException(e);
		}
		ed.commit();
	}

	/**
	 * This returns the stored password's SHA-256 digest (hex), or "" when no password has been stored.
	 */
	public static String getUserPassword(Context context) {
		// 预设值
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				USER_PASSWORD, "");

	}

}
