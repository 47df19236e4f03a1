/*
 * Supplies the activity_main layout to AbsActivity and adds no behaviour of its own.
 */
package com.solvivia.app.activity;

import com.solvivia.app.R;

/**
 * 启动页：布局中放置任务中心 TaskListFragment。
 */
public class MainActivity extends AbsActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
}
