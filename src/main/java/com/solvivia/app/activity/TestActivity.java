/*
 * Shows the activity_test layout and does nothing else, since main is empty.
 */
package com.solvivia.app.activity;

import com.solvivia.app.R;

public class TestActivity extends AbsActivity{
    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void main() {
    }
}
