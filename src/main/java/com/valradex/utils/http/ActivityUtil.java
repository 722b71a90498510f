/*
 * Holds the intent extra keys and the request and result codes that screens share, plus bitmap
 * helpers that shrink or rotate photos on disk. The resize helpers read the file twice: first a
 * bounds-only decode to pick a subsample factor, then a real decode followed by scaling to a fixed
 * pixel budget. resizeImage writes its result as JPEG to the path from getResizedImagePath, while
 * resizeBitmap returns the bitmap. rotateImage either rewrites the file in place or returns a new
 * bitmap, depending on the overload.
 */
package com.valradex.utils.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ActivityUtil {

	public final static String PLAZA_ID_KEY = "cn.lifepie.plaza.id";

	public final static String REQUEST_CODE_KEY = "cn.lifepie.request.code";

	public final static String COMMENT_TYPE_INTENT_KEY = "cn.lifepie.commentType";

	/**
	 * Request codes for picking or capturing a photo; they are kept apart from the 100–110 range
	 * used below so onActivityResult can tell the cases apart.
	 */
	public final static int SELECT_IMAGE_REQUEST_CODE = 200;

	public final static int CAPTURE_IMAGE_REQUEST_CODE = 201;

	public final static String IMAGE_KEY = "cn.lifepie.image.key";

	public final static int IMAGE_DIALOG_ID = 1000;

	public final static String USER_ID_KEY = "cn.lifepie.user.id";

	public final static String USER_TYPE_KEY = "cn.lifepie.user.type";

	public final static String COMMENT_PARENT_ID_INTENT_KEY = "cn.lifepie.commentParentId";

	public final static String COMMENT_CONTENT_KEY = "cn.lifepie.comment.content";

	public final static String COMMENT_IMAGE_KEY = "cn.lifepie.comment.image";

	public final static String COMMENT_CREATOR_IMAGE_KEY = "cn.lifepie.comment.creator.image";

	public final static String COMMENT_CREATOR_NAME_KEY = "cn.lifepie.comment.creator.name";

	public final static String COMMENT_CREATOR_SEX_KEY = "cn.lifepie.comment.sex";

	public final static String COMMENT_CREATOR_ID_KEY = "cn.lifepie.comment.creator.id";

	public final static String COMMENT_TIME_KEY = "cn.lifepie.comment.time";

	public final static String STORY_ID_KEY = "cn.lifepie.story.id";

	public final static String SHAKE_TEXT_KEY = "cn.lifepie.shaketext";

	public final static String SHAKE_CONTENT_KEY = "cn.lifepie.shakecontent";

	public final static String SHAKE_TITLE_KEY = "cn.lifepie.shaketitle";

	public final static String TREND_ID_KEY = "cn.lifepie.trend.id";

	public final static String TREND_TYPE_KEY = "cn.lifepie.trend.type";

	public final static String TREND_REPLY_NUM_KEY = "cn.lifepie.trend.reply.num";

	public final static String FROM_SHAKE_KEY = "cn.lifepie.fromshake";

	public final static String LIST_POSITION_KEY = "cn.lifepie.list.index";

	/**
	 * Request codes passed to startActivityForResult; the result codes further down reuse 100 and
	 * 101, which is fine because they arrive in the resultCode argument rather than requestCode.
	 */
	public final static int CREATE_COMMENT_REQUEST_CODE = 100;

	public final static int CREATE_WISH_REQUEST_CODE = 101;

	public final static int CREATE_TREND_REQUEST_CODE = 102;

	public final static int OPEN_TREND_REQUEST_CODE = 103;

	public final static int REGISTER_REQUEST_CODE = 104;

	public final static int LOGIN_REQUEST_CODE = 105;

	public final static int PICK_ACTIVITY_REQUEST_CODE = 106;

	public final static int SINAWB_LOGIN_REQUEST_CODE = 107;

	public final static int TENCENTWB_LOGIN_REQUEST_CODE = 108;

	public final static int BAIDU_LOGIN_REQUEST_CODE = 109;

	public final static int CREATE_TOPIC_REQUEST_CODE = 110;

	public final static String TREND_TARGET_TYPE_INTENT_KEY = "cn.lifepie.trend.target.type";

	public final static String TREND_TARGET_ID_KEY = "cn.lifepie.trend.target.id";

	public final static String TREND_TARGET_NAME_KEY = "cn.lifepie.trend.target.name";

	public final static String BIND_TYPE_KEY = "cn.lifepie.bind.type";

	public final static String ASTRO_TARGET_ID_KEY = "cn.lifepie.astro.target.id";

	public final static String TREND_DISTANCE_KEY = "cn.lifepie.trend.distance";

	public final static String TREND_LATITUDE_KEY = "cn.lifepie.trend.latitude";

	public final static String TREND_LONGITUDE_KEY = "cn.lifepie.trend.longitude";

	public final static String USER_NAME_KEY = "cn.lifepie.user.name";

	public final static String CINEMA_ID_KEY = "cn.lifepie.cinema.id";

	public final static String MOVIE_ID_KEY = "cn.lifepie.movie.id";

	public final static String CINEMA_NAME_KEY = "cn.lifepie.cinema.name";

	public final static String CINEMA_LATITUDE_KEY = "cn.lifepie.cinema.latidude";

	public final static String CINEMA_LONGITUDE_KEY = "cn.lifepie.cinema.longitude";

	public final static String CINEMA_IMAGE_KEY = "cn.lifepie.cinema.image";

	public final static String CINEMA_ADDRESS_KEY = "cn.lifepie.ciname.address";

	public final static String CINEMA_PHONE_KEY = "cn.lifepie.cinema.phone";

	public final static String CINEMA_DISTANCE_KEY = "cn.lifepie.cinema.distance";

	public final static String TREND_IS_FOCUS_KEY = "cn.lifepie.trend.isfocus";

	public final static String CINEMA_DESCRIPTION_KEY = "cn.lifepie.cinema.description";

	public final static String MOVIE_NAME_KEY = "cn.lifepie.movie.name";

	public final static String MOVIE_TIMELIST_KEY = "cn.lifepie.movie.timelist";

	public final static String LOCATION_COLLECT_TYPE_KEY = "cn.lifepie.location.collect.type";

	public final static String LOCATION_NAME_KEY = "cn.lifepie.location.name";

	public final static String LOCATION_ADDRESS_KEY = "cn.lifepie.location.address";

	public final static String RESTAURANT_ID_KEY = "cn.lifepie.restaurant.id";

	public final static String RESTAURANT_SEARCH_KEY = "cn.lifepie.restaurant.key";

	public final static String TREND_SEARCH_KEY = "cn.lifepie.trend.search.key";

	public final static String TOPIC_ID_KEY = "cn.lifepie.topic.id";

	public final static String TOPIC_TITLE_KEY = "cn.lifepie.topic.title";

	public final static String DISCOUNT_ID_KEY = "cn.lifepie.discount.id";

	public static int DELETE_TREND_RESULT_CODE = 100;

	public static int REGISTER_SUCCESSFUL_RESULT_CODE = 101;

	public static String getResizedImagePath() {
		// Fixed output location, so each resizeImage call overwrites the previous result.
		return "/sdcard/DCIM/resized_image.jpg";
	}

	public static boolean resizeImage(String path) {

		File file = new File(path);
		if (!file.exists()) {
			return false;
		}
		// 图片最多保留的像素数
		final int IMAGE_MAX_SIZE = 922320;
		try {
			InputStream is = new FileInputStream(path);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			// Only the width and height are filled in here; for a file that cannot be decoded they
			// come back as -1, so the product is 1 and the scale stays at 1.
			BitmapFactory.decodeStream(is, null, options);
			is.close();

			int scale = 1;
			// Finds the smallest whole scale that brings width times height divided by scale
			// squared under the budget; for a 4000×3000 image, 2 gives 3,000,000 and 3 gives
			// 1,333,333, while 4 gives 750,000, so the loop stops at 4.
			while (options.outWidth * options.outHeight
					* (1 / Math.pow(scale, 2)) > IMAGE_MAX_SIZE) {
				scale++;
			}

			is = new FileInputStream(path);

			Bitmap map = null;

			if (scale > 1) {
				// Steps back one so the subsampled decode stays above the budget, leaving
				// createScaledBitmap to do the exact reduction; in the example above the decode
				// uses 3.
				scale--;
				BitmapFactory.Options newOptions = new BitmapFactory.Options();
				// 缩小图片
				newOptions.inSampleSize = scale;

				map = BitmapFactory.decodeStream(is, null, newOptions);

				// 按原宽高比计算缩放后的宽高
				int height = map.getHeight();
				int width = map.getWidth();
				// Solves x·y = IMAGE_MAX_SIZE with x/y equal to the decoded aspect ratio; a 4:3
				// image gives y ≈ 831.7 and x ≈ 1108.9, truncated to 1108×831, or 920,748 pixels.
				double y = Math.sqrt(IMAGE_MAX_SIZE / ((double) width / height));
				double x = y / height * width;
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(map, (int) x,
						(int) y, true);
				// Frees the intermediate decode right away, since both full bitmaps would
				// otherwise be held in memory together.
				map.recycle();
				map = scaledBitmap;
				System.gc();
			} else {
				map = BitmapFactory.decodeStream(is);
			}
			// 不是能解码的图片
			if (map == null) {
				is.close();
				return false;
			}
			FileOutputStream os = new FileOutputStream(getResizedImagePath());
			// Writes at JPEG quality 50 whatever the source format was.
			map.compress(Bitmap.CompressFormat.JPEG, 50, os);
			os.close();
			is.close();
			return true;
		} catch (IOException e) {
			// Any IOException, such as an unwritable output path, turns into a false return.
			Log.e("", e.getMessage(), e);
			return false;
		}
	}

	
	public static Bitmap resizeBitmap(String path) {

		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		// 图片最多保留的像素数
		final int IMAGE_MAX_SIZE = 922320;
		Bitmap map = null;
		try {
			InputStream is = new FileInputStream(path);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			BitmapFactory.decodeStream(is, null, options);
			is.close();

			int scale = 1;
			while (options.outWidth * options.outHeight
					* (1 / Math.pow(scale, 2)) > IMAGE_MAX_SIZE) {
				scale++;
			}

			is = new FileInputStream(path);

			// Uses the same scale search as resizeImage; the pre-decrement gives the same
			// subsample factor, one below the scale the loop found.
			if (scale > 1) {
				BitmapFactory.Options newOptions = new BitmapFactory.Options();
				// 缩小图片
				newOptions.inSampleSize = --scale;

				Bitmap decoded = BitmapFactory.decodeStream(is, null, newOptions);

				// 按原宽高比计算缩放后的宽高
				int height = decoded.getHeight();
				int width = decoded.getWidth();
				double y = Math.sqrt(IMAGE_MAX_SIZE / ((double) width / height));
				double x = y / height * width;
				map = Bitmap.createScaledBitmap(decoded, (int) x, (int) y, true);
				decoded.recycle();
				System.gc();
			} else {
				// Without subsampling, a file that cannot be decoded makes this null, which the
				// method returns unchanged.
				map = BitmapFactory.decodeStream(is);
			}
			
			is.close();
			return map;
		} catch (IOException e) {
			Log.e("", e.getMessage(), e);
			return null;
		}
	}

	public static boolean rotateImage(String path, float angle) {
		File file = new File(path);
		if (!file.exists()) {
			return false;
		}

		try {
			InputStream is = new FileInputStream(path);

			// Decoding reads the path directly, so the whole file is loaded at full size before
			// rotating.
			Bitmap map = BitmapFactory.decodeFile(path);
			is.close();
			if (map == null) {
				return false;
			}

			int height = map.getHeight();
			int width = map.getWidth();

			Matrix matrix = new Matrix();
			matrix.setTranslate(width / 2, height / 2);
			// Rotates about the centre; createBitmap sizes the output to the rotated bounds, so a
			// 90° turn swaps width and height.
			matrix.preRotate(angle, width / 2, height / 2);

			Bitmap rotated = Bitmap.createBitmap(map, 0, 0, map.getWidth(),
					map.getHeight(), matrix, true);
			map.recycle();

			// Overwrites the source file at quality 100, which re-encodes it as JPEG even if it
			// was in another format.
			FileOutputStream os = new FileOutputStream(path);
			rotated.compress(Bitmap.CompressFormat.JPEG, 100, os);
			os.close();
			rotated.recycle();

			return true;
		} catch (IOException e) {
			Log.e("", e.getMessage(), e);
			return false;
		}

	}

	/**
	 * The input bitmap is not recycled here, so the caller owns both the input and the rotated
	 * copy.
	 */
	public static Bitmap rotateImage(Bitmap map, float angle) {

		int height = map.getHeight();
		int width = map.getWidth();

		Matrix matrix = new Matrix();
		matrix.setTranslate(width / 2, height / 2);
		matrix.preRotate(angle, width / 2, height / 2);

		Bitmap rotated = Bitmap.createBitmap(map, 0, 0, map.getWidth(),
				map.getHeight(), matrix, true);

		return rotated;

	}

}
