/*
 * Loads an image file scaled down by a power of two so that both sides fit a limit, and encodes
 * bitmaps as PNG into a byte array or an in-memory stream.
 */
package com.valradex.utils.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valradex.utils.log.IWLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ZipImageUtils {
	@SuppressWarnings("deprecation") 
	public static Bitmap revitionImageSize(Context context, String path,
			int size) throws IOException {

		// The bounds pass reads only the file's dimensions, without decoding its pixels.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inSampleSize = 2;
		options.inTempStorage = new byte[5 * 1024];
		// This pass fills outWidth and outHeight with the file's full size and returns no bitmap;
		// if the file cannot be decoded, both stay -1.
		BitmapFactory.decodeFile(path, options);

		// find the smallest power-of-two shift that fits both sides within size
		int i = 0;
		// Example: a 3000x2000 image with size 800 tries shifts 0, 1 and 2, stops at 750x500 and
		// gives inSampleSize 4; with -1 sizes the loop stops at once.
		while (true) {
			if (options.outWidth >> i <= size && options.outHeight >> i <= size) {
				break;
			}
			i++;
		}
		options.inSampleSize = (int) Math.pow(2.0D, i);
		// Bounds-only mode must be switched off here, or the second decode would also return no
		// bitmap.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		IWLog.i("baos", "baosize="+String.valueOf(baos.toByteArray().length));
		return baos.toByteArray();
	}
	
	public static InputStream Bitmap2IS(Bitmap bm)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		InputStream sbs = new ByteArrayInputStream(baos.toByteArray());
		return sbs;
	}
}
