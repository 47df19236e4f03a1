/*
 * Robolectric tests for the invite friends screen, which shows the invite code and a QR code of
 * the registration link, copies the link, saves a poster and shares it. start launches the
 * activity with OLD123 as the passed-in code. The server reply replaces that code, and when the
 * server is down the passed code stays shown along with a retry view. setUp clears the
 * FileProvider cache before each test.
 */
package com.solvivia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solvivia.app.R;
import com.solvivia.app.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendsActivityTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Before
    public void setUp() throws Exception {
        TestSupport.clearFileProviderCache();
    }

    private InviteFriendsActivity start() {
        Intent intent = new Intent().setClassName("com.solvivia.app", InviteFriendsActivity.class.getName())
                .putExtra(InviteFriendsActivity.INTENT_KEY_INVITE_CODE, "OLD123");
        return Robolectric.buildActivity(InviteFriendsActivity.class, intent).setup().get();
    }

    @Test
    public void showsCodeAndQrCopiesSavesAndShares() throws Exception {
        final InviteFriendsActivity a = start();
        final TextView code = a.findViewById(R.id.txt_invite_code);
        TestSupport.waitFor(() -> "邀请码：8K3Q2P".equals(code.getText().toString()));
        // The link is the server base URL plus reg?invite_code= and the code the server returned.
        String link = server.url() + "reg?invite_code=8K3Q2P";
        // The QR bitmap is the view's background, and its pixels are decoded with ZXing and must
        // give back exactly the link.
        Bitmap qr = ((BitmapDrawable) a.findViewById(R.id.iv_qr_code).getBackground()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());

        a.findViewById(R.id.iv_copy_link).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // 没有存储权限时先申请，不保存
        a.findViewById(R.id.iv_download_local).performClick();
        // Index 1 of the requested permissions is the write permission, and the click saves
        // nothing until permission is held.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[1]);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        // Taking the permission request intent here keeps it from being returned as the next
        // started activity later.
        shadowOf(a).getNextStartedActivity();
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.iv_download_local).performClick();
        // Once both storage permissions are granted, the poster is written and handed to the media
        // scanner, and its saved path is read back.
        String saved = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
        assertTrue(saved.endsWith("qiaqia_video.jpg") && new File(saved).length() > 0);
        assertEquals("海报已保存，可在相册中查看", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // 写不进去（接下来几秒的文件名处都已是目录）：提示失败，加载框也关掉
        long now = System.currentTimeMillis();
        // One directory per millisecond, 5000 in all, so the timestamp-prefixed name the next save
        // picks is already taken by a directory.
        for (long t = now; t < now + 5000; t++) {
            new File(new File(saved).getParentFile(), t + "qiaqia_video.jpg").mkdir();
        }
        a.findViewById(R.id.iv_download_local).performClick();
        assertEquals("海报保存失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // 分享：没装微信时提示，不打开别的
        a.findViewById(R.id.iv_share_wechat_circle).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // No activity handles the share yet, so nothing is started.
        assertNull(shadowOf(a).getNextStartedActivity());

        // 发给微信好友：ACTION_SEND 一张海报图片
        ComponentName wx = new ComponentName("com.tencent.mm", "com.tencent.mm.ShareImgUI");
        // Registering an image-share activity under the package the screen looks for makes that
        // app appear installed.
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(wx);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(wx, filter);
        a.findViewById(R.id.iv_send_wechat_friend).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, started.getAction());
        Uri uri = started.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared through the app's FileProvider authority, and the URI's last segment
        // names a non-empty file in Pictures.
        assertEquals("com.solvivia.app.fileprovider", uri.getAuthority());
        assertTrue(new File(a.getExternalFilesDir("Pictures"), uri.getLastPathSegment()).length() > 0);

        // 分享：把二维码里的链接作为文字发给微信
        IntentFilter text = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        text.addCategory(Intent.CATEGORY_DEFAULT);
        // The same activity now also accepts text/plain, so the circle button sends the link
        // instead of showing the not-installed toast.
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(wx, text);
        a.findViewById(R.id.iv_share_wechat_circle).performClick();
        started = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertEquals("com.tencent.mm", started.getPackage());
        assertEquals(link, started.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void failedCodeRequestShowsPassedCodeAndRetryAsksAgain() throws Exception {
        // With the server stopped the code request fails, so the OLD123 from the intent stays and
        // the retry view appears.
        server.stop();
        final InviteFriendsActivity a = start();
        final View retry = a.findViewById(R.id.txt_generate_failed);
        final TextView code = a.findViewById(R.id.txt_invite_code);
        TestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("邀请码：OLD123", code.getText().toString());

        server.start();
        TestSupport.clearFileProviderCache();
        // Retrying after the restart fetches the code and hides the retry view again.
        retry.performClick();
        TestSupport.waitFor(() -> retry.getVisibility() == View.GONE);
        assertEquals("邀请码：8K3Q2P", code.getText().toString());
    }
}
