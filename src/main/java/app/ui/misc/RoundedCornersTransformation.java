/*
 * Glide transformation that repaints the whole source, unscaled, as an anti-aliased rounded
 * rectangle on a same-size ARGB_8888 bitmap. The bitmap is taken from Glide's pool or newly
 * allocated, and the corner radius is fixed in pixels at construction.
 */
package app.ui.misc;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 描述 图片圆角转换
 */
public final class RoundedCornersTransformation extends BitmapTransformation {

    public RoundedCornersTransformation(Context context, int radiusInDP) {
        super(context);
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // dp becomes pixels through the system display density, so 8 dp at density 2.0 gives 16
        // px. The field initializer below runs before this line, so it does not overwrite the
        // result.
        radius = radiusInDP * metrics.density;
    }

    public float radius = 0;//默认角半径

    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        if (source == null) return null;
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader =
                new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);//绘制圆角矩形
        return bitmap;
    }

    @Override
    public final String getId() {
        // The rounded radius is part of the id, so transforms with different radii are cached
        // apart. Radii of 16.4 and 15.6 both round to 16 and share an id.
        return RoundedCornersTransformation.class.getName() + Math.round(radius);
    }
}
