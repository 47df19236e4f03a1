/*
 * Builds an invite-poster screen that offers four ways to share it. main binds the views, and
 * initView then requests the user's invite code. On success, the code and a registration link
 * built from the response become the state read by the QR image and by the copy and share actions.
 * On failure, the code from the launching intent is shown along with a retry label. Saving renders
 * the poster layout to a bitmap and writes it to storage, but only once both storage permissions
 * are held.
 */
package com.solvivia.app.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivia.app.R;
import com.solvivia.app.http.HttpCallbackNew;
import com.solvivia.app.http.HttpUtil;
import com.solvivia.app.utils.DialogUtil;
import com.solvivia.app.utils.DownloadUtil;
import com.solvivia.app.utils.QRCodeUtil;
import com.solvivia.app.utils.SharedSdkUitl;
import com.solvivia.app.utils.ToastUtil;
import com.solvivia.app.utils.WordUtil;
import com.solvivia.app.view.UIUtils;

import org.json.JSONObject;

public class InviteFriendsActivity extends AbsActivity implements View.OnClickListener {
    private ClipboardManager cm;
    private ViewGroup layerPoster;
    private ImageView ivShareNewCustomer;
    private ImageView ivShareCenterImg;
    private ImageView ivShareGoldCoinLeftUp;
    private ImageView ivShareGoldCoinLeftDown;
    private ImageView ivShareGoldCoinRight;
    private ViewGroup layerIntro;
    private ImageView ivShareLogoBottom;
    private ImageView ivSendFriend;
    private ImageView ivShareWechat;
    private ImageView ivCopyLink;
    private ImageView ivDownloadLocal;
    private ImageView ivQRCode;
    private TextView txtInviteCode;
    private TextView txtRetry;

    /**
     * Set by the code request, or from the intent extra when that request fails.
     */
    private String inviteCode;
    /**
     * Null until a successful request builds it, or until getQRCodeImage substitutes its fallback
     * page.
     */
    private String link;
    /**
     * Extra key that InviteCenterActivity uses to pass its displayed code.
     */
    public static final String INTENT_KEY_INVITE_CODE = "intent_key_invite_code";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_friends;
    }

    @Override
    protected void main() {
        //初始化剪切板
        cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        setTransparentTitleBackground();

        initView();
        // Sizes are applied synchronously, before the code request started in initView can return.
        initViewSize();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    private void initView() {
        layerPoster = findViewById(R.id.layer_poster);
        ivShareNewCustomer = findViewById(R.id.iv_share_new_customer);
        ivShareCenterImg = findViewById(R.id.iv_share_center_img);
        ivShareGoldCoinLeftUp = findViewById(R.id.iv_share_gold_coin_left_up);
        ivShareGoldCoinLeftDown = findViewById(R.id.iv_share_gold_coin_left_down);
        ivShareGoldCoinRight = findViewById(R.id.iv_share_gold_coin_right);
        layerIntro = findViewById(R.id.layer_intro);
        ivShareLogoBottom = findViewById(R.id.iv_share_logo_bottom);

        ivSendFriend = findViewById(R.id.iv_send_wechat_friend);
        ivShareWechat = findViewById(R.id.iv_share_wechat_circle);
        ivCopyLink = findViewById(R.id.iv_copy_link);
        ivDownloadLocal = findViewById(R.id.iv_download_local);

        ivQRCode = findViewById(R.id.iv_qr_code);
        txtInviteCode = findViewById(R.id.txt_invite_code);
        txtRetry = findViewById(R.id.txt_generate_failed);


        ivSendFriend.setOnClickListener(this);
        ivShareWechat.setOnClickListener(this);
        ivCopyLink.setOnClickListener(this);
        ivDownloadLocal.setOnClickListener(this);
        txtRetry.setOnClickListener(this);

        getInviteCode();
    }

    private void getInviteCode() {
        HttpUtil.postGetCode(new HttpCallbackNew(true) {
            @Override
            public void onSuccess(int successCode, String msg, JSONObject data) {
                // Hides the retry label on every success, including one triggered by that label.
                txtRetry.setVisibility(View.GONE);

                // Reads a nested "data" object. If it is missing, inviteCode and link keep their
                // previous values, and initViewData still redraws the QR code (using the fallback
                // page when link is empty).
                JSONObject jsonObject = data.optJSONObject("data");
                if (null != jsonObject) {
                    inviteCode = jsonObject.optString("yaoqing_code");
                    txtInviteCode.setText(getString(R.string.txt_invite_code, inviteCode));
                    // For example, reg_url "r" and code "AB12" give "r?invite_code=AB12".
                    link = jsonObject.optString("reg_url") + "?invite_code=" + inviteCode;
                }

                initViewData();
            }

            @Override
            public void onError() {
                super.onError();
                // On failure, link is left unchanged and the QR code is not redrawn. Tapping the
                // now-visible label repeats the request.
                txtRetry.setVisibility(View.VISIBLE);
                Intent intent = getIntent();
                if (null != intent) {
                    // getStringExtra returns null when the extra is absent, so that null is what
                    // gets formatted into the label.
                    inviteCode = intent.getStringExtra(INTENT_KEY_INVITE_CODE);
                    txtInviteCode.setText(getString(R.string.txt_invite_code, inviteCode));
                }
            }
        });
    }

    private void initViewSize() {
        UIUtils.setViewSize(ivShareNewCustomer, 642, 0);
        UIUtils.setViewSize(ivShareCenterImg, 750, 800);
        UIUtils.setViewSize(ivShareGoldCoinLeftUp, 140, 96);
        UIUtils.setViewSize(ivShareGoldCoinLeftDown, 51, 96);
        UIUtils.setViewSize(ivShareGoldCoinRight, 199, 201);
        UIUtils.setViewSize(ivShareLogoBottom, 282, 72);
        UIUtils.setViewSize(ivQRCode, 204, 204);
    }

    private void initViewData() {
        // The QR bitmap is set as the view's background, not its image source.
        ivQRCode.setBackground(new BitmapDrawable(getResources(), getQRCodeImage()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_generate_failed:
                // 获取邀请码
                getInviteCode();
                break;
            case R.id.iv_send_wechat_friend:
                sendFriend();
                break;
            case R.id.iv_share_wechat_circle:
                shareWechat();
                break;
            case R.id.iv_copy_link:
                // Copies the current link field, which reflects the last successful request or the
                // fallback set by getQRCodeImage.
                copyLink(link);
                break;
            case R.id.iv_download_local:
                downloadToLocal();
                break;
        }
    }

    private void loadData() {
        link = "";

        initViewData();
    }

    private void sendFriend() {
        SharedSdkUitl sharedSdkUitl = new SharedSdkUitl();
        sharedSdkUitl.shareWechatImage(this);
    }

    private void shareWechat() {
        // Plain-text send intent limited to one package. resolveActivity returns null when nothing
        // in that package handles it, so a toast replaces a startActivity call that would
        // otherwise throw ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.tencent.mm");
        intent.putExtra(Intent.EXTRA_TEXT, link);
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtil.show("未安装微信");
            return;
        }
        startActivity(intent);
    }

    private void copyLink(String link) {
        try {
            ClipData mClipData = ClipData.newPlainText("solvivia_share_link", link);
            cm.setPrimaryClip(mClipData);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(getString(R.string.tip_copy_failed));
            return;
        }
        ToastUtil.show(getString(R.string.tip_copy_success));
    }

    private void downloadToLocal() {
        save();
    }

    private void save() {

        // Runtime permissions exist from API 23 (M). On older versions they are granted at
        // install, so the download starts directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Asks for both permissions together with request code 100, then returns without
                // saving in this call.
                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                        , 100);
                return;
            }
            download();
        } else {
            download();
        }
    }

    private void download() {
        // The loading dialog is dismissed from the capture callback once the save has succeeded or
        // failed.
        Dialog dialog = DialogUtil.loadingDialog(mContext, WordUtil.getString(R.string.downloading));
        dialog.show();
        // Renders layerPoster into a bitmap and delivers it to the callback, where the file is
        // written.
        UIUtils.getBitmapFromView(this, layerPoster, new UIUtils.CacheResult() {
            @Override
            public void result(Bitmap bitmap) {
                // A millisecond timestamp prefix gives repeated saves distinct names, such as
                // "<millis>qiaqia_video.jpg".
                String fileName = System.currentTimeMillis() + "qiaqia_video.jpg";
                boolean saveSuccess = new DownloadUtil().saveBitmap(InviteFriendsActivity.this, bitmap, fileName);
                if (saveSuccess) {
                    ToastUtil.show(getString(R.string.tip_save_invite_pic_success_see_it));
                } else {
                    ToastUtil.show(getString(R.string.tip_save_invite_pic_failed));
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * An empty or null link is replaced by a fixed registration page and stored back into link, so
     * later copy and share actions use the same URL as the code. The bitmap is requested at 500 by
     * 500 pixels.
     */
    private Bitmap getQRCodeImage() {
        if (TextUtils.isEmpty(link)) {
            link = "http://www.app.example/h5/reg.html";
        }
        return QRCodeUtil.createQRCodeBitmap(link, 500, 500);
    }
}
