package com.solvivia.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.solvivia.app.R;
import com.solvivia.app.view.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享
 */
public class SharedSdkUitl {

    /**
     * Sends the invite poster (layer_poster of the activity, with the code and the QR code) to
     * WeChat as a plain ACTION_SEND share of a JPEG.
     */
    public void shareWechatImage(final Activity activity) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setPackage("com.tencent.mm");
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtil.show("未安装微信");
            return;
        }
        UIUtils.getBitmapFromView(activity, activity.findViewById(R.id.layer_poster), new UIUtils.CacheResult() {
            @Override
            public void result(Bitmap bitmap) {
                File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "invite_poster.jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.show("分享失败");
                    return;
                }
                // The receiving app reads the file through a content uri from the FileProvider.
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(intent);
            }
        });
    }
}
