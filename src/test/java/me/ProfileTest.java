package me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.valradex.R;
import com.velvavan.tec.ui.activity.main.MainActivity;
import com.velvavan.tec.ui.activity.person.PersonActivity;
import com.velvavan.tec.ui.widget.MultiItemLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import support.Host;
import support.TestSupport;

/**
 * The profile edited in PersonActivity is kept and shown on the Me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Test
    public void editedProfileShowsOnMeTabAfterRestart() throws Exception {
        TestSupport.server();
        Host host = Me.start();
        PersonActivity person = Me.open(host, R.id.multi_person_info, PersonActivity.class);

        // nickname, through the text dialog
        editNickname(host, "小林");
        // sex, through the single choice
        Me.click(host, R.id.multi_sex);
        ListView choices = ((androidx.appcompat.app.AlertDialog) host.dialog()).getListView();
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        Me.press(host.dialog(), DialogInterface.BUTTON_POSITIVE);
        // birthday, through the date picker: a day of the shown month, then OK
        Me.click(host, R.id.multi_birthday);
        Dialog picker = pickerDialog(person);
        AdapterView<?> month = (AdapterView<?>) find(picker.getWindow().getDecorView(), "MaterialCalendarGridView");
        month.performItemClick(null, month.getCount() / 2, 0);
        picker.findViewById(com.google.android.material.R.id.confirm_button).performClick();
        host.pump();
        // avatar, through the album, whose permission is the photos one from Android 13 on: the
        // selector's answer holds the cut image
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        tapInSheet(host, R.id.btn_photo_album);
        ShadowActivity.IntentForResult album = shadowOf(person).getNextStartedActivityForResult();
        assertEquals(PictureConfig.CHOOSE_REQUEST, album.requestCode);
        File photo = File.createTempFile("cut", ".png");
        Files.copy(Paths.get("src/main/res/drawable/icon_logo.png"), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setMimeType("image/png");
        media.setCutPath(photo.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        shadowOf(person).receiveResult(album.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        String birthday = rightText(person, R.id.multi_birthday);
        assertNotEquals("设置", birthday);

        // back asks to keep the edits; 保存 writes them
        host.back();
        Me.press(host.dialog(), DialogInterface.BUTTON_POSITIVE);
        host.pump();
        MainActivity main = host.await(MainActivity.class);
        assertEquals("小林", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());

        // a new start shows them again
        Host again = Me.start();
        assertEquals("小林", ((TextView) again.current().findViewById(R.id.tv_name)).getText().toString());
        ImageView avatar = again.current().findViewById(R.id.iv_photo);
        TestSupport.await(() -> avatar.getDrawable() instanceof GlideDrawable);
        PersonActivity reopened = Me.open(again, R.id.multi_person_info, PersonActivity.class);
        assertEquals("男", rightText(reopened, R.id.multi_sex));
        assertEquals(birthday, rightText(reopened, R.id.multi_birthday));
        assertEquals(photo.getPath(), RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getString("user_photo", ""));
    }

    @Test
    public void backWithoutEditsClosesWithoutAsking() {
        TestSupport.server();
        Host host = Me.start();
        Me.open(host, R.id.multi_person_info, PersonActivity.class);
        host.back();
        assertNull(host.dialog());
        host.await(MainActivity.class);
    }

    /** The toolbar shows one back arrow, the layout's, and it goes back as the back key does: edits ask to be saved. */
    @Test
    public void toolbarArrowAsksToSaveEdits() {
        TestSupport.server();
        Host host = Me.start();
        PersonActivity person = Me.open(host, R.id.multi_person_info, PersonActivity.class);
        editNickname(host, "小林");
        host.pump();
        assertNull(person.toolbar.getNavigationIcon());
        Me.click(host, R.id.toolbar_back);
        assertEquals("是否要保存当前变更信息？", ((TextView) host.dialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void cameraOpensOnceThePermissionIsGranted() {
        TestSupport.server();
        Host host = Me.start();
        PersonActivity person = Me.open(host, R.id.multi_person_info, PersonActivity.class);
        tapInSheet(host, R.id.btn_take_picture);
        Dialog tip = host.dialog();
        AboutTest.answer(person, 0, Manifest.permission.CAMERA, true);
        assertFalse(tip.isShowing());
        assertEquals(PictureConfig.REQUEST_CAMERA, shadowOf(person).getNextStartedActivityForResult().requestCode);
        assertEquals(3, LogoutTest.prefs().getInt("camera_permission_show", 0));
    }

    @Test
    public void albumRefusedForGoodSendsToTheAppSettings() {
        TestSupport.server();
        Host host = Me.start();
        PersonActivity person = Me.open(host, R.id.multi_person_info, PersonActivity.class);
        tapInSheet(host, R.id.btn_photo_album);
        AboutTest.answer(person, 0, Manifest.permission.READ_MEDIA_IMAGES, false);
        assertEquals(2, LogoutTest.prefs().getInt("picture_permission_show", 0));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Me.nextStarted(person).getAction());
        tapInSheet(host, R.id.btn_photo_album);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Me.nextStarted(person).getAction());
    }

    /**
     * Opens the avatar sheet and taps one of its buttons, past the selector's double-tap guard
     * (whose last tap time outlives a test).
     */
    static void tapInSheet(Host host, int button) {
        Me.click(host, R.id.multi_photo);
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        host.dialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String rightText(Activity activity, int id) {
        return ((MultiItemLinearLayout) activity.findViewById(id)).getRightText();
    }

    static Dialog pickerDialog(PersonActivity person) {
        for (Fragment f : person.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return ((DialogFragment) f).getDialog();
            }
        }
        throw new AssertionError("no picker");
    }

    static View find(View view, String type) {
        if (view.getClass().getSimpleName().equals(type)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Sets the nickname through PersonActivity's text dialog. */
    private static void editNickname(Host host, String name) {
        Me.click(host, R.id.multi_nick_name);
        Dialog dialog = host.dialog();
        ((EditText) dialog.findViewById(android.R.id.text1)).setText(name);
        Me.press(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
