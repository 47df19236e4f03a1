/*
 * Shows a FAQ page whose bar title and body text are taken from the launching intent under
 * INTENT_KEY_TITLE and INTENT_KEY_CONTENT.
 */
package com.solvivia.app.activity;

import android.content.Intent;
import android.widget.TextView;

import com.solvivia.app.R;

/**
 * VVT FAQ
 */

public class VVTFAQActivity extends AbsActivity {


    /**
     * VVTDetailActivity fills these with the btn_vvt_faq string and the desc text from its wallet
     * response.
     */
    public static final String INTENT_KEY_TITLE = "title";
    public static final String INTENT_KEY_CONTENT = "content";
    private TextView contentTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vvt_faq;
    }


    @Override
    protected void main() {
        super.main();
        contentTv = findViewById(R.id.content);

        final Intent intent = getIntent();

        if (intent != null) {

            String titleStr = intent.getStringExtra(INTENT_KEY_TITLE);
            setBarTitle(titleStr);
            String contentStr = intent.getStringExtra(INTENT_KEY_CONTENT);
            contentTv.setText(contentStr);


        }

    }


}
