/*
 * Collects a real name, an ID number and three ID photos: front, back and handheld. Tapping a
 * photo slot records which slot it is and offers a camera-or-album dialog. A ChooseImgFragment
 * with no view of its own then hands back the chosen file through a callback. That callback shows
 * the image in the slot named by currentType and appends its path to imageFilePath, so currentType
 * must be set before the picker opens. The submit button hands off to IdentityAuthUtil.
 */
package com.solvivia.app.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.solvivia.app.R;
import com.solvivia.app.fragment.ChooseImgFragment;
import com.solvivia.app.glide.ImgLoader;
import com.solvivia.app.interfaces.CommonCallback;
import com.solvivia.app.utils.DialogUtil;
import com.solvivia.app.utils.IdentityAuthUtil;
import com.solvivia.app.utils.WordUtil;
import com.solvivia.app.view.UIUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 实名认证
 */

public class IdentityAuthenticationActivity extends AbsActivity implements View.OnClickListener {

    /**
     * These constants name the photo slot that is waiting for an image.
     */
    public static final int TYPE_FRONT = 1;
    public static final int TYPE_BACK = 2;
    public static final int TYPE_HAND = 3;
    /**
     * Set when a slot is tapped and read when the picked file comes back.
     */
    private int currentType;
    private EditText editRealityName;
    private EditText editIDCardNumber;
    private ImageView ivIDCardFront;
    private ImageView ivIDCardBack;
    private ImageView ivIDCardHand;
    private Button btnStartIdentify;
    private ChooseImgFragment chooseImgFragment;

    private File currentSelectedFile;
    /**
     * Paths are appended in the order images arrive; 3 is only the starting capacity.
     */
    private ArrayList<String> imageFilePath = new ArrayList<>(3);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_identity_authentication;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.title_identity_authentication));
        editRealityName = findViewById(R.id.edit_reality_name);
        editIDCardNumber = findViewById(R.id.edit_idcard_number);
        ivIDCardFront = findViewById(R.id.iv_id_card_front);
        ivIDCardBack = findViewById(R.id.iv_id_card_back);
        ivIDCardHand = findViewById(R.id.iv_id_card_hand);
        btnStartIdentify = findViewById(R.id.btn_start_identity);
        // All three photo slots are sized to 189 by 129 through UIUtils.
        UIUtils.setViewSize(ivIDCardFront, 189, 129);
        UIUtils.setViewSize(ivIDCardBack, 189, 129);
        UIUtils.setViewSize(ivIDCardHand, 189, 129);
        ivIDCardFront.setOnClickListener(this);
        ivIDCardBack.setOnClickListener(this);
        ivIDCardHand.setOnClickListener(this);
        btnStartIdentify.setOnClickListener(this);
        initImageChooseFragment();
    }

    private void initImageChooseFragment() {
        chooseImgFragment = new ChooseImgFragment();
        chooseImgFragment.setOnCompleted(new CommonCallback<File>() {
            @Override
            public void callback(File file) {
                currentSelectedFile = file;
                setPictureByType();
            }
        });
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // The fragment is added by tag with no container, so it only runs the camera and album
        // flows, and commit applies it asynchronously.
        ft.add(chooseImgFragment, "ChooseImgFragment").commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_id_card_front:
                getPicture(TYPE_FRONT);
                break;
            case R.id.iv_id_card_back:
                getPicture(TYPE_BACK);
                break;
            case R.id.iv_id_card_hand:
                getPicture(TYPE_HAND);
                break;
            case R.id.btn_start_identity:
                startIdentify();
                break;
        }
    }


    private void getPicture(int type) {
        currentType = type;
        editAvatar();
    }

    /**
     * 选择拍照或相册获取图片
     */
    private void editAvatar() {
        DialogUtil.showStringArrayDialog(mContext, new String[]{getResources().getString(R.string.相机),
                getResources().getString(R.string.相册),}, new DialogUtil.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int position) {
                if (chooseImgFragment != null) {
                    // Position 0 is the camera entry; any other position opens the album.
                    if (position == 0) {
                        chooseImgFragment.forwardCamera();
                    } else {
                        chooseImgFragment.forwardAlumb();
                    }
                }
            }
        });
    }

    /**
     * 根据类型设置对应的 image view
     */
    private void setPictureByType() {
        // A type matching no constant leaves every view unchanged, for example when currentType is
        // still 0 before any tap.
        switch (currentType) {
            case TYPE_FRONT:
                setPicture(ivIDCardFront);
                break;
            case TYPE_BACK:
                setPicture(ivIDCardBack);
                break;
            case TYPE_HAND:
                setPicture(ivIDCardHand);
                break;
        }
    }

    /**
     * 显示所选图片并记录其路径
     *
     * @param imageView 绑定对象
     */
    private void setPicture(ImageView imageView) {
        // The file from the picker callback is shown in the given view, and its absolute path is
        // appended on every pick.
        ImgLoader.display(currentSelectedFile, imageView);
        imageFilePath.add(currentSelectedFile.getAbsolutePath());
    }

    private void startIdentify() {
        // Verification is handed to IdentityAuthUtil with this activity as its context.
        IdentityAuthUtil.start(this);
    }
}
