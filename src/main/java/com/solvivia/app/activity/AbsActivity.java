/*
 * Base activity shared by the app's screens, giving them a title bar, a transparent status bar and
 * a `main` hook. `onCreate` fixes the order: it sets the status bar, inflates the subclass layout
 * from `getLayoutId()` and binds the title-bar views by fixed ids. It then wires both back buttons
 * to `onBackPressed` and sets `mContext`, and only then calls `main(Bundle)`, which by default
 * forwards to `main()`. Every title-bar setter checks its view for null, so a layout without some
 * of these ids still works and the calls for the missing views do nothing.
 */
package com.solvivia.app.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.solvivia.app.R;

public abstract class AbsActivity extends AppCompatActivity {
    /**
     * Set in `onCreate` just before `main` runs, so it is usable inside `main` and anything called
     * after it, but still null during `getLayoutId()`.
     */
    protected Context mContext;

    private View layerTitle;

    private ImageView imgBack;//返回图片按钮
    private TextView txtBack;//返回字体按钮
    private TextView txtTitle;//标题
    private TextView txtRight;//右侧按钮

    /**
     * Layout resource inflated by `onCreate`; its title-bar views are found by the ids
     * `layer_title`, `btn_back`, `txt_back`, `txt_title` and `txt_right`.
     */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(getLayoutId());
        // Must follow `setContentView`; before it the lookups would search an empty window and
        // every title-bar field would stay null.
        initTitleBar();
        mContext = this;
        // Subclasses override either `main(Bundle)`, if they need the saved state, or `main()`;
        // all setup lives there, not in `onCreate`.
        main(savedInstanceState);
    }

    private void initTitleBar() {
        layerTitle = findViewById(R.id.layer_title);
        imgBack = (ImageView) findViewById(R.id.btn_back);
        txtBack = (TextView) findViewById(R.id.txt_back);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtRight = (TextView) findViewById(R.id.txt_right);

        setBackAction();
    }

    /**
     * 设置标题背景颜色
     *
     * @param resId 颜色值
     */
    public void setTitleBackground(@IdRes int resId) {
        // The int goes straight to `setBackgroundColor` as an ARGB color; no resource lookup
        // happens here.
        int color = resId;
        if (layerTitle != null) {
            layerTitle.setBackgroundColor(color);
        }
    }

    /**
     * 设置无背景色标题
     */
    public void setTransparentTitleBackground() {
        if (layerTitle != null) {
            layerTitle.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setBarTitle(String title) {
        if (txtTitle != null) {
            txtTitle.setText(title);
        }
    }

    /**
     * 设置标题和右侧按钮
     *
     * @param title    标题
     * @param txtRight 右侧按钮
     */
    public void setBarTitleARight(String title, String txtRight) {
        if (txtTitle != null) {
            txtTitle.setText(title);
        }
        // `this.` is needed because the `String` parameter has the same name as the field and
        // shadows it.
        if (this.txtRight != null) {
            this.txtRight.setText(txtRight);
        }
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setBarTitle(int title) {
        // The int overload passes the value to `setText(int)`, so it is read as a string resource
        // id, not shown as a number.
        if (txtTitle != null) {
            txtTitle.setText(title);
        }
    }

    /**
     * 设置标题和右侧按钮
     *
     * @param title    标题
     * @param txtRight 右侧按钮
     */
    public void setBarTitleARight(int title, int txtRight) {
        if (txtTitle != null) {
            txtTitle.setText(title);
        }
        if (this.txtRight != null) {
            this.txtRight.setText(txtRight);
        }
    }

    /**
     * 隐藏txtBack
     */
    public void hideTxtBack() {
        if (txtBack != null) {
            txtBack.setVisibility(View.GONE);
        }
    }

    /**
     * 设置返回按钮
     *
     * @param resid 资源id
     */
    public void setImageBack(@DrawableRes int resid) {
        if (imgBack != null) {
            imgBack.setImageResource(resid);
        }

    }

    /**
     * 设置返回按钮监听
     */
    private void setBackAction() {
        // The image and the text back buttons both end in `onBackPressed`, so a subclass that
        // overrides `onBackPressed` changes both.
        if (imgBack != null) {
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        if (txtBack != null) {
            txtBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * 设置右侧按钮监听
     */
    public void setRightAction(View.OnClickListener onClickListener) {
        if (txtRight != null) {
            txtRight.setOnClickListener(onClickListener);
        }
    }

    /**
     * The default drops the saved state; a subclass that overrides this without calling `super`
     * skips `main()`.
     */
    protected void main(Bundle savedInstanceState){
        main();
    }

    protected void main() {

    }

    /**
     * Looks up `titleView` on every call, a different view from the `txt_title` bound at startup.
     * For a `String` argument this overload is chosen over `Activity.setTitle(CharSequence)`.
     */
    protected void setTitle(String str) {
        TextView titleView = (TextView) findViewById(R.id.titleView);
        if (titleView != null) {
            titleView.setText(str);
        }
    }

    /**
     * Only the `btn_back` id triggers anything; clicks from views with any other id are ignored.
     */
    public void backClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    private void setStatusBar() {
        // Below API 21 the window is left untouched.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // `LAYOUT_FULLSCREEN` plus `LAYOUT_STABLE` lets the content extend under the status
            // bar without shifting when system bars change.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // `setStatusBarColor` only takes effect when the window draws the system bar
            // backgrounds and the translucent-status flag is cleared, hence the two flag calls
            // around it.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 设置空视图显示
     *
     * @param rv        LRecyclerView
     * @param tvNoData  显示无数据视图
     * @param dataArray 数据源,一般是应该判断数据源是否有
     */
    public void setEmptyView(LRecyclerView rv, View tvNoData, String[] dataArray) {
        // A null or zero-length array counts as empty; in that case the placeholder is handed to
        // the list, which controls when it is shown.
        if (dataArray != null && dataArray.length > 0) {
            tvNoData.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
        } else {
            rv.setEmptyView(tvNoData);
        }

    }
}
