/*
 * Shows a text page whose bar title and body both come from the launching intent, read under the
 * title and content keys; an absent extra yields null for that field.
 */
package com.solvivia.app.activity;

import android.content.Intent;
import android.widget.TextView;

import com.solvivia.app.R;

/**
 * 提现说明  FAQ
 */

public class TixianshuomingActivity extends AbsActivity {


    /**
     * Extra keys callers use to pass the title and body.
     */
    public static final String title = "title";
    public static final String content = "content";
    private TextView contentTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tixianshuoming;
    }


    @Override
    protected void main() {
        super.main();
        contentTv = findViewById(R.id.content);

        final Intent intent = getIntent();

        if (intent != null) {

            String titleStr = intent.getStringExtra(title);
            setBarTitle(titleStr);
            String contentStr = intent.getStringExtra(content);
            contentTv.setText(contentStr);


        }

    }


}
