/*
 * Glide transformation that cuts the largest centred square out of the source and paints it as an
 * anti-aliased circle on a square ARGB_8888 bitmap. That bitmap is reused from Glide's bitmap pool
 * when one of that size is free and allocated otherwise.
 */
package app.ui.misc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 描述 图片圆形转换
 */
public final class CircleCrop extends BitmapTransformation {

    public CircleCrop(Context context) {
        super(context);
    }

    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        if (source == null) return null;
        // The shorter side sets the square. For a 300x200 source, size is 200, x is 50 and y is 0,
        // so equal margins are cut from the longer side.
        int size = Math.min(source.getWidth(), source.getHeight());

        float x = (source.getWidth() - size) / 2.0f;
        float y = (source.getHeight() - size) / 2.0f;

        Bitmap src = Bitmap.createBitmap(source, (int) x, (int) y, size, size);
        Bitmap bitmap = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader =
                new BitmapShader(src, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float radius = size / 2.0f;
        // Centre and radius are both half the side, so the circle touches all four edges of the
        // square.
        canvas.drawCircle(radius, radius, radius, paint);
        return bitmap;
    }

    @Override
    public final String getId() {
        return CircleCrop.class.getName();
    }
}
