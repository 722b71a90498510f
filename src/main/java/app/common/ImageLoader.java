package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.Crop;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.valradex.R;

import java.io.InputStream;
import java.io.OutputStream;

import app.ui.misc.CircleCrop;

/**
 * 图片加载: avatars through Glide, and the camera or album through PictureSelector, whose picked
 * image is cut to a centred square (the result's cutPath).
 */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * The user's photo (a file path) as a circle; the logo when there is none.
     */
    public void loadImage(Context context, String path, ImageView imageView) {
        if (TextUtils.isEmpty(path)) {
            imageView.setImageResource(R.drawable.icon_logo);
            return;
        }
        Glide.with(context).load(path).bitmapTransform(new CircleCrop(context))
                .error(R.drawable.icon_logo).into(imageView);
    }

    /**
     * The doctor's avatar, which has no picture of its own.
     */
    public void loadDefaultAvatar(Context context, ImageView imageView) {
        imageView.setImageResource(R.drawable.doctor);
    }

    public void openCamera(AppCompatActivity activity) {
        PictureSelector.create(activity).openCamera(SelectMimeType.ofImage())
                .setCropEngine(squareCrop).forResultActivity(PictureConfig.REQUEST_CAMERA);
    }

    public void openGallery(AppCompatActivity activity) {
        PictureSelector.create(activity).openGallery(SelectMimeType.ofImage())
                .setImageEngine(glideEngine).setCropEngine(squareCrop)
                .setSelectionMode(SelectModeConfig.SINGLE).forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Writes the centred square of the source to the destination and hands it back as the crop
     * result of the selector's own screen.
     */
    private final CropFileEngine squareCrop = (fragment, source, destination, dataSource, requestCode) -> {
        Context context = fragment.requireContext();
        try (InputStream in = context.getContentResolver().openInputStream(source);
             OutputStream out = context.getContentResolver().openOutputStream(destination)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size)
                    .compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            fragment.onActivityResult(requestCode, Crop.RESULT_CROP_ERROR, new Intent().putExtra(Crop.EXTRA_ERROR, e));
            return;
        }
        fragment.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra("output", destination));
    };

    private final ImageEngine glideEngine = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void pauseRequests(Context context) {
            Glide.with(context).pauseRequests();
        }

        @Override
        public void resumeRequests(Context context) {
            Glide.with(context).resumeRequests();
        }
    };
}
