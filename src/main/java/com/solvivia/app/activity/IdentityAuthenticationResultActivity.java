/*
 * Shows the outcome of real-name verification: a result image sized 440 by 300, a close icon in
 * place of the text back button, and the name and ID number, each formatted into its own string
 * template. The single button finishes the activity.
 */
package com.solvivia.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivia.app.R;
import com.solvivia.app.utils.WordUtil;
import com.solvivia.app.view.UIUtils;

/**
 * 实名认证结果
 */

public class IdentityAuthenticationResultActivity extends AbsActivity implements View.OnClickListener {


    private ImageView ivAuthResult;
    private Button btnBackHome;
    private TextView txtName;
    private TextView txtIdCardNum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_identity_authentication_result;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.title_real_name_authentication));
        hideTxtBack();
        setImageBack(R.drawable.ic_close);
        ivAuthResult = findViewById(R.id.iv_auth_result);
        btnBackHome = findViewById(R.id.btn_back_home);
        txtName = findViewById(R.id.txt_name);
        txtIdCardNum = findViewById(R.id.txt_id_card_num);
        btnBackHome.setOnClickListener(this);
        UIUtils.setViewSize(ivAuthResult, 440, 300);
        setData("哥斯拉", "323232");

    }


    /**
     * Each value is inserted into a format string resource rather than being set as raw text.
     */
    private void setData(String name, String idCardNum) {
        txtName.setText(getString(R.string.txt_auth_result_name, name));
        txtIdCardNum.setText(getString(R.string.txt_auth_result_id, idCardNum));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back-home button is handled; it just finishes this activity.
            case R.id.btn_back_home:
                finish();
                break;
        }
    }
}
