/*
 * Shows and edits the user's profile: nickname, sex, birthday, home place, a short profile text
 * and an avatar photo. initData fills the rows from the PersonInfo record with id 1, creating that
 * record with placeholder values if it is missing, and loads the avatar from the path stored under
 * user_photo. Row taps open dialogs whose listener classes apply the edits. Photo taps go through
 * a bottom sheet and showPermissionTipDialog, which tracks camera and album permission state in
 * SpUtils before opening the camera, the gallery or the settings screen. Picked images come back
 * in onActivityResult, and onBackPressed offers to write the row texts back to the record when
 * isModified is set.
 */
package com.velvavan.tec.ui.activity.person;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.utils.MediaUtils;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.velvavan.tec.base.BackBaseActivity;
import com.velvavan.tec.model.data.base.PersonInfo;
import com.velvavan.tec.ui.widget.LocalItemView;
import com.velvavan.tec.ui.widget.MultiItemLinearLayout;
import com.valradex.R;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import app.dialog.AlertDialogBuilder;

import person.listeners.AlbumClickListener;
import person.listeners.BottomSheetDismissListener;
import person.listeners.CameraClickListener;
import person.listeners.DatePickerCancelListener;
import person.listeners.DatePickerDismissListener;
import person.listeners.DateSelectListener;
import person.listeners.DialogTextClickListener;
import person.listeners.PermissionDialogCallback;
import person.listeners.SexSelectListener;

import util.Logger;

import base.BasePresenter;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;

import person.PersonPresenter;

import app.common.ImageLoader;
import app.common.NetworkUtil;
import app.common.LocationPermissionHelper;
import app.common.SpUtils;

/**
 * 个人信息
 */
public class PersonActivity extends BackBaseActivity {

    /**
     * Each row shows its current value as right-hand text. onBackPressed reads these texts back
     * when saving, so they act as the working copy of the edits.
     */
    public MultiItemLinearLayout photoItem;
    public MultiItemLinearLayout nickNameItem;
    public MultiItemLinearLayout sexItem;
    public MultiItemLinearLayout birthdayItem;
    public MultiItemLinearLayout homePlaceItem;
    public MultiItemLinearLayout profileItem;
    /**
     * Holds the profile text itself. It is hidden when empty, and its text is what onBackPressed
     * saves as the profile.
     */
    public TextView profileText;

    /**
     * Options for the sex dialog, which preselects index 1, the second entry.
     */
    public CharSequence[] sexOptions = {"男", "女"};
    /**
     * Starts false. While it stays false, onBackPressed finishes at once; the save prompt appears
     * only once it is true.
     */
    public boolean isModified = false;
    public static final int INIT_MARKER;

    static {
        INIT_MARKER = 0;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_person;
    }

    @Override
    public final void initView() {
        photoItem = findViewById(R.id.multi_photo);
        nickNameItem = findViewById(R.id.multi_nick_name);
        sexItem = findViewById(R.id.multi_sex);
        birthdayItem = findViewById(R.id.multi_birthday);
        homePlaceItem = findViewById(R.id.multi_home_place);
        profileItem = findViewById(R.id.multi_profile);
        profileText = findViewById(R.id.tv_profile);
    }

    @Override
    public final void initData() {
        setTitleText("个人信息");
        // A stored id of 0 counts as no id, and the row then shows the placeholder. Any other
        // value is shown as its decimal text, so 1024 becomes "1024".
        long id = SpUtils.getLong("user_id");
        String userId = "设置";
        if (id != 0L) {
            userId = "" + id;
        }
        nickNameItem.setRightText(userId);
        // The profile always lives in the LitePal row with id 1, and onBackPressed saves to that
        // same id.
        PersonInfo info = LitePal.find(PersonInfo.class, 1L);
        if (info != null) {
            // Empty stored values fall back to the id text for the nickname and to the placeholder
            // for birthday and home place; sex is shown exactly as stored.
            String nickName = !TextUtils.isEmpty(info.getNickName()) ? info.getNickName() : userId;
            String birthday = TextUtils.isEmpty(info.getBirthday()) ? "设置" : info.getBirthday();
            String homePlace = !TextUtils.isEmpty(info.getHomePlace()) ? info.getHomePlace() : "设置";
            nickNameItem.setRightText(nickName);
            birthdayItem.setRightText(birthday);
            sexItem.setRightText(info.getSex());
            homePlaceItem.setRightText(homePlace);
            String profile = info.getProfile();
            // An empty profile hides its text view with GONE and labels the row for adding.
            // Otherwise the text is shown and the row is labelled for changing it.
            if (TextUtils.isEmpty(profile)) {
                profileItem.setRightText("添加");
                profileText.setVisibility(View.GONE);
            } else {
                profileItem.setRightText("修改");
                profileText.setText(profile);
                profileText.setVisibility(View.VISIBLE);
            }
        } else {
            // On a first visit, a record is created with placeholder texts and uid 1 and then
            // saved, so the next load finds it. Apart from the nickname row set above, the rows
            // are not updated here.
            info = new PersonInfo();
            info.setBirthday("设置");
            info.setUid(1L);
            info.setProfile("");
            info.setSex("设置");
            info.setHomePlace("设置");
            info.setNickName(userId);
            info.save();
        }
        // The avatar path defaults to an empty string; onActivityResult writes this key whenever a
        // photo is picked.
        String photo = SpUtils.getString("user_photo", "");
        // 初始化图片
        ImageView iconView = photoItem.getRightIconView();
        ImageLoader.getInstance().loadImage(PersonActivity.this, photo, iconView);
    }

    @Override
    public final void initListener() {
        photoItem.setOnItemClickListener(() -> {
            // The bottom sheet offers camera, album or cancel, and each button's listener is given
            // the sheet.
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(PersonActivity.this);
            bottomSheetDialog.setDismissWithAnimation(false);
            bottomSheetDialog.setContentView(R.layout.bottomsheet_layout_picture);
            TextView cancelBtn = bottomSheetDialog.findViewById(R.id.btn_cancel);
            TextView photoBtn = bottomSheetDialog.findViewById(R.id.btn_take_picture);
            TextView galleryBtn = bottomSheetDialog.findViewById(R.id.btn_photo_album);
            galleryBtn.setVisibility(View.VISIBLE);
            // The buttons are looked up from the content view set just above, so setContentView
            // must come before the findViewById calls. The sheet is shown before the click
            // listeners are attached.
            bottomSheetDialog.show();
            cancelBtn.setOnClickListener(new BottomSheetDismissListener(bottomSheetDialog));
            photoBtn.setOnClickListener(new CameraClickListener(PersonActivity.this, bottomSheetDialog));
            galleryBtn.setOnClickListener(new AlbumClickListener(PersonActivity.this, bottomSheetDialog));
        });
        // Request types passed to showEditDialog are 1 for the nickname, 3 for the home place and
        // 4 for the profile. DialogTextClickListener receives the type.
        nickNameItem.setOnItemClickListener(() -> showEditDialog(PersonActivity.this, 1, "昵称"));
        sexItem.setOnItemClickListener(new LocalItemView.OnItemClickListener() {
            @Override
            public final void onItemClick() {
                // A single-choice dialog with index 1 preselected and no listener on the choice
                // itself. Confirming goes to SexSelectListener, which is built with 0.
                AlertDialogBuilder builder = new AlertDialogBuilder(PersonActivity.this);
                builder.setTitle("性别");
                builder.setPositiveButton("确定", new SexSelectListener(PersonActivity.this, 0));
                builder.setNegativeButton("取消", null);
                builder.setSingleChoiceItems(sexOptions, 1, null);
                builder.show();
            }
        });
        homePlaceItem.setOnItemClickListener(() -> showEditDialog(PersonActivity.this, 3, "居住地"));
        profileItem.setOnItemClickListener(() -> showEditDialog(PersonActivity.this, 4, "个人简介"));
        birthdayItem.setOnItemClickListener(() -> {

            Calendar calendarFirst = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendarFirst.clear();
            calendarFirst.add(Calendar.MONTH, 1);
            calendarFirst.set(Calendar.MONTH, Calendar.JANUARY);
            calendarFirst.set(Calendar.MONTH, Calendar.DECEMBER);
            calendarFirst.add(Calendar.YEAR, 1);

            // A calendar-mode date picker with default constraints. The confirm button's
            // DateSelectListener is given the picker itself.
            MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
            builder.setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR);
            CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
            builder.setPositiveButtonText("确定");
            builder.setNegativeButtonText("取消");
            // If building the constraints or the picker throws IllegalArgumentException, the
            // exception is swallowed and no picker appears for that tap.
            try {
                // 日期选择器
                builder.setCalendarConstraints(constraintsBuilder.build());
                MaterialDatePicker<Long> picker = builder.build();
                picker.addOnPositiveButtonClickListener(new DateSelectListener(PersonActivity.this, picker));
                picker.addOnNegativeButtonClickListener(DatePickerDismissListener.PERSON_CLICK);
                picker.addOnCancelListener(DatePickerCancelListener.INSTANCE);
                // The picker's toString() value serves as its fragment tag.
                picker.show(getSupportFragmentManager(), picker.toString());
            } catch (IllegalArgumentException e) {
                // do nothing
            }

        });
        // Sets the profile row from whatever text the view holds at this point. An empty text uses
        // INVISIBLE, which keeps the view's space, unlike the GONE used in initData.
        if (TextUtils.isEmpty(profileText.getText().toString())) {
            profileText.setVisibility(View.INVISIBLE);
            profileItem.setRightText("添加");
        } else {
            profileText.setVisibility(View.VISIBLE);
            profileItem.setRightText("修改");
        }
    }

    @Override
    public final BasePresenter createPresenter() {
        return new PersonPresenter(1);
    }

    /**
     * 显示权限说明对话框并申请权限
     * @param pickType 类型
     */
    public static void showPermissionTipDialog(PersonActivity activity, int pickType) {
        // pickType selects the flow: 0 means camera, any other value means the photo album via
        // storage permission, or via the photos permission from Android 13 on.
        String permission = (pickType == 0) ? Manifest.permission.CAMERA
                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // The tip title and description come from string resources picked by the same split:
        // camera for 0, album otherwise.
        String userTip = activity.getString((pickType == 0) ? R.string.take_phone_user_tip : R.string.take_picture_user_tip);
        String userDesc = activity.getString((pickType == 0) ? R.string.take_phone_desc_user_tip : R.string.take_picture_desc_user_tip);

        // Both branches keep a small state in SpUtils, where 3 means granted and 2 means granted
        // before but not now. Trace: camera granted sets 3 and opens the camera. After a revoke
        // the check fails, the stored 3 becomes 2, and the settings screen opens with code 0. Any
        // other stored value falls through to the tip dialog and the permission request below.
        if (pickType == 0) {
            // 相机
            boolean cameraPermissionState = LocationPermissionHelper.isPermissionGranted(activity, Manifest.permission.CAMERA);
            Log.d("PersonActivity", "userTip:  cameraPermissionState=" + cameraPermissionState);
            if (cameraPermissionState) {
                // 已授予权限
                activity.setCameraPermissionShow(3);
            } else if (SpUtils.getInt("camera_permission_show") == 3) {
                activity.setCameraPermissionShow(2);
            }
            // Read again after the possible update above, so the branch sees the new value.
            int cameraPermissionShow = SpUtils.getInt("camera_permission_show");
            if (cameraPermissionShow == 2) {
                LocationPermissionHelper.openSettings(activity, 0);
                return;
            } else if (cameraPermissionShow == 3) {
                // 相机已经授权过
                ImageLoader.getInstance().openCamera(activity);
                return;
            }
        } else {
            // 图库
            boolean picturePermissionState = LocationPermissionHelper.isPermissionGranted(activity, permission);
            Log.d("PersonActivity", "userTip: picturePermissionState=" + picturePermissionState);
            if (picturePermissionState) {
                // 已授予读取相册权限
                activity.setPicturePermissionShow(3);
            } else if (SpUtils.getInt("picture_permission_show") == 3) {
                activity.setPicturePermissionShow(2);
            }
            // Same logic as the camera branch, but with its own key, so camera and album states
            // are tracked separately.
            int picturePermissionShow = SpUtils.getInt("picture_permission_show");
            if (picturePermissionShow == 2) {
                LocationPermissionHelper.openSettings(activity, 0);
                return;
            } else if (picturePermissionShow == 3) {
                // 相册已经授权过
                ImageLoader.getInstance().openGallery(activity);
                return;
            }
        }

        // The tip dialog explains the permission. It is shown before the request is made, and
        // PermissionDialogCallback receives it together with pickType.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Dialog);
        AlertDialog dialog = builder.create();
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_layout_permission_2, null);
        // 设置标题
        TextView titleText = dialogView.findViewById(R.id.tv_title);
        titleText.setText(userTip);
        // 设置内容
        TextView contentText = dialogView.findViewById(R.id.tv_content);
        contentText.setText(userDesc);
        // 设置图片
        ImageView photoView = dialogView.findViewById(R.id.iv_photo);
        photoView.setImageResource(R.drawable.icon_logo);
        dialog.setView(dialogView);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Anchored to the top edge of the window with a y offset of 30.
        attributes.gravity = Gravity.TOP;
        attributes.y = 30;
        window.setAttributes(attributes);
        window.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_bg_permission_dialog_view));

        // 显示对话框
        dialog.show();

        LocationPermissionHelper.request(activity, new PermissionDialogCallback(activity, dialog, pickType), permission);
    }

    /**
     * Stores the camera state that showPermissionTipDialog reads back; 2 and 3 are the values it
     * acts on.
     */
    public final void setCameraPermissionShow(int state) {
        Logger.info("PersonActivity", "setCameraPermissionShow: state=" + state);
        SpUtils.putInt("camera_permission_show", state);
    }

    /**
     * Stores the album state under a key separate from the camera state, with the same meanings
     * for 2 and 3.
     */
    public final void setPicturePermissionShow(int state) {
        Logger.info("PersonActivity", "setPicturePermissionShow: state=" + state);
        SpUtils.putInt("picture_permission_show", state);
    }

    /**
     * 显示Dialog对话框
     * @param activity 当前Activity
     * @param requestType 类型
     * @param title 标题
     */
    public static void showEditDialog(PersonActivity activity, int requestType, String title) {
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        // Made non-cancelable, and the negative button has no listener. The positive button's
        // DialogTextClickListener gets requestType, which ties the dialog to one row.
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setView(R.layout.dialog_layout_edit_text);
        // 确定
        builder.setPositiveButton("修改", new DialogTextClickListener(activity, requestType));
        // 取消按钮
        builder.setNegativeButton("取消", null);
        // 对话框
        builder.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only successful results of the picture library's album or camera requests. A
        // cancel is only logged, and any other combination is ignored.
        if (resultCode == Activity.RESULT_OK
                 && (requestCode == PictureConfig.CHOOSE_REQUEST
                || requestCode == PictureConfig.REQUEST_CAMERA)) {
            List<LocalMedia> images = PictureSelector.obtainSelectorList(data);
            // Items with a width or height of 0 are measured from their path, as an image or a
            // video according to the mime type; items of any other type keep their sizes.
            for (LocalMedia media : images) {
                if (media.getWidth() == 0 || media.getHeight() == 0) {
                    if (PictureMimeType.isHasImage(media.getMimeType())) {
                        MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(LitePalApplication.getContext(), media.getPath());
                        media.setWidth(imageExtraInfo.getWidth());
                        media.setHeight(imageExtraInfo.getHeight());
                    } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                        MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(LitePalApplication.getContext(), media.getPath());
                        media.setWidth(videoExtraInfo.getWidth());
                        media.setHeight(videoExtraInfo.getHeight());
                    }
                }
                Log.i("PersonActivity", "文件名: " + media.getFileName());
                Log.i("PersonActivity", "是否压缩:" + media.isCompressed());
                Log.i("PersonActivity", "初始路径:" + media.getPath());
                Log.i("PersonActivity", "绝对路径:" + media.getRealPath());
                Log.i("PersonActivity", "是否裁剪:" + media.isCut());
                Log.i("PersonActivity", "裁剪路径:" + media.getCutPath());
                Log.i("PersonActivity", "是否开启原图:" + media.isOriginal());
                Log.i("PersonActivity", "原图路径:" + media.getOriginalPath());
                Log.i("PersonActivity", "原始宽高: " + media.getWidth() + "x" + media.getHeight());
                Log.i("PersonActivity", "裁剪宽高: " + media.getCropImageWidth() + "x" + media.getCropImageHeight());
                Log.i("PersonActivity", "文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(media.getSize()));
                Log.i("PersonActivity", "文件时长: " + media.getDuration());
                // The crop path is shown and saved as the avatar. With several items each one
                // overwrites the previous, so the last item wins.
                String cutPath = media.getCutPath();
                // 初始化图片
                ImageView iconView = photoItem.getRightIconView();
                ImageLoader.getInstance().loadImage(PersonActivity.this, cutPath, iconView);
                SpUtils.putString("user_photo", cutPath);
            }
        }else if(resultCode == Activity.RESULT_CANCELED){
            Log.i("PersonActivity", "onActivityResult PictureSelector Cancel");
        }
    }

    @Override
    public final void onBackPressed() {
        // With no changes the screen closes at once, without the save dialog.
        if (!isModified) {
            finish();
            return;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setCancelable(false);
        builder.setMessage("是否要保存当前变更信息？");
        builder.setTitle("温馨提示");
        builder.setPositiveButton("保存", (dialog, which) -> {
            // Saves to the same id-1 record that initData uses, or to a new record if that one is
            // gone. Row texts are written as they are, placeholders included.
            PersonInfo info = LitePal.find(PersonInfo.class, 1L);
            if (info == null) {
                info = new PersonInfo();
            }
            info.setBirthday(birthdayItem.getRightText());
            info.setHomePlace(homePlaceItem.getRightText());
            info.setProfile(profileText.getText().toString());
            info.setSex(sexItem.getRightText());
            info.setNickName(nickNameItem.getRightText());
            // The screen finishes only if the save succeeds; otherwise it stays open.
            if (info.save()) {
                finish();
            }
        });
        // Cancelling leaves the screen without saving anything.
        builder.setNegativeButton("取消", (dialog, which) -> finish());
        builder.show();
    }
}
