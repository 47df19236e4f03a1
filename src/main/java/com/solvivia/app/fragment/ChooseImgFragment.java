package com.solvivia.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.solvivia.app.interfaces.CommonCallback;
import com.solvivia.app.utils.ToastUtil;
import com.solvivia.app.utils.easypermission.EasyPermission;
import com.solvivia.app.utils.easypermission.GrantResult;
import com.solvivia.app.utils.easypermission.PermissionRequestListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Headless fragment that takes a photo with the camera or picks one from the album and hands the
 * image file to the callback. Both files are kept in the app's external Pictures folder.
 */
public class ChooseImgFragment extends Fragment {
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    private CommonCallback<File> mOnCompleted;
    private File mCameraFile;//拍照保存的文件

    public void setOnCompleted(CommonCallback<File> onCompleted) {
        mOnCompleted = onCompleted;
    }

    /**
     * 拍照. The manifest declares CAMERA, so the camera app may only be started once it is granted.
     */
    public void forwardCamera() {
        EasyPermission.with(getActivity()).addPermission(Manifest.permission.CAMERA).request(new PermissionRequestListener() {
            @Override
            public void onGrant(Map<String, GrantResult> results) {
                if (results.get(Manifest.permission.CAMERA) == GrantResult.GRANT) {
                    openCamera();
                } else {
                    ToastUtil.show("没有相机权限");
                }
            }

            @Override
            public void onCancel(String permission) {
            }
        });
    }

    private void openCamera() {
        mCameraFile = createImageFile();
        // The camera app writes into the file through a content uri from the FileProvider.
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", mCameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 相册
     */
    public void forwardAlumb() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            mOnCompleted.callback(mCameraFile);
        } else if (requestCode == REQUEST_ALBUM) {
            // The picked image is a content uri; it is copied into a file of our own.
            File file = createImageFile();
            try (InputStream in = getContext().getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            mOnCompleted.callback(file);
        }
    }

    private File createImageFile() {
        return new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
    }
}
