/*
 * Robolectric tests for the identity verification screen: its three photo slots, the camera
 * permission flow, and the checks started through IdentityAuthUtil. choose taps a slot and picks
 * an item from its dialog. answerPermission plays back the system permission request as an
 * activity result. jpeg makes real image bytes for both the camera file and the album content URI.
 * Outcomes are read from toasts and from the IdentityAuthUtil log tag.
 */
package com.solvivia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.solvivia.app.R;
import com.solvivia.app.TestSupport;
import com.solvivia.app.utils.IdentityAuthUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class IdentityAuthenticationActivityTest {
    private IdentityAuthenticationActivity a;

    @Before
    public void setUp() throws Exception {
        TestSupport.clearFileProviderCache();
        a = Robolectric.buildActivity(IdentityAuthenticationActivity.class,
                new Intent().setClassName("com.solvivia.app", IdentityAuthenticationActivity.class.getName())).setup().get();
    }

    /** 点照片位，在弹出的列表里选第 which 项 */
    private void choose(int slot, int which) {
        a.findViewById(slot).performClick();
        // The first list item is the take-photo option, so which 0 means camera and 1 means album.
        assertEquals("拍照", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        // Idling the main looper runs the work posted by the click before the test goes on.
        shadowOf(a.getMainLooper()).idle();
    }

    /** 用户在系统权限框里的回答，像系统一样作为权限申请的结果交回 */
    private void answerPermission(boolean grant) {
        // The permission request shows up as a started activity with the REQUEST_PERMISSIONS
        // action, which is how the framework asks the system.
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        if (grant) {
            // Granting on the shadow application as well keeps later permission checks in line
            // with the answer.
            shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        // The extras hold the permission names and a matching results array, in the same form the
        // system returns them.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
        shadowOf(a.getMainLooper()).idle();
    }

    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 40x30 bitmap compressed at quality 90 gives bytes that decode as a picture.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private void waitPicture(final ImageView slot) throws Exception {
        TestSupport.waitFor(() -> slot.getDrawable() != null);
    }

    @Test
    public void cameraAndAlbumFillTappedSlotsThenCheckStarts() throws Exception {
        // 相机：先申请相机权限，同意后拍照写入 fragment 建的文件
        choose(R.id.iv_id_card_front, 0);
        answerPermission(true);
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the JPEG into the Pictures directory under the last segment of the
        // camera output URI, then returns RESULT_OK.
        try (FileOutputStream o = new FileOutputStream(new File(a.getExternalFilesDir("Pictures"), out.getLastPathSegment()))) {
            o.write(jpeg());
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        waitPicture(a.findViewById(R.id.iv_id_card_front));

        // 相册：选中的图片是 content uri
        choose(R.id.iv_id_card_back, 1);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The album result carries only a URI, so the content resolver is set to return JPEG bytes
        // for it.
        shadowOf(a.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg()));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        waitPicture(a.findViewById(R.id.iv_id_card_back));
        // Only the tapped slots are filled, and the hand-held slot stays empty.
        assertNull(((ImageView) a.findViewById(R.id.iv_id_card_hand)).getDrawable());

        a.findViewById(R.id.btn_start_identity).performClick();
        shadowOf(a.getMainLooper()).idle();
        // GRANT reports the permission state, and the first IdentityAuthUtil log line shows that
        // the face check ran and failed here.
        assertEquals("GRANT", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("IdentityAuthUtil").get(0).msg.contains("刷脸失败"));
    }

    @Test
    public void deniedCameraPermissionIsReported() {
        choose(R.id.iv_id_card_hand, 0);
        answerPermission(false);
        assertEquals("没有相机权限", ShadowToast.getTextOfLatestToast());
        // The denial shows exactly one toast and starts no camera intent.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(a).getNextStartedActivity());

        // API 23 起就要申请相机权限；拒绝时不开始刷脸，同意后才开始
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            a.findViewById(R.id.btn_start_identity).performClick();
            shadowOf(a.getMainLooper()).idle();
        } finally {
            // The finally block resets SDK_INT to 35, so later steps run at that level even if the
            // click throws.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        answerPermission(false);
        assertEquals("DENIED", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("IdentityAuthUtil").isEmpty());
        a.findViewById(R.id.btn_start_identity).performClick();
        shadowOf(a.getMainLooper()).idle();
        answerPermission(true);
        assertTrue(ShadowLog.getLogsForTag("IdentityAuthUtil").get(0).msg.contains("刷脸失败"));
    }

    @Test
    public void ocrCheckLogsInAndReportsItCannotReadCard() {
        // startOCR is called directly, and its first log line carries code -1 with the
        // card-not-readable message.
        IdentityAuthUtil.startOCR(a);
        assertEquals("识别失败:-1 本机无法识别身份证", ShadowLog.getLogsForTag("IdentityAuthUtil").get(0).msg);
    }
}
