/*
 * QQT detail screen. It shows the QQT balance, its CNY estimate and an intro text, two
 * RewardListFragment tabs in a ViewPager with an indicator, and a link to a rights description
 * page. main first shows the "qqt" extra passed by the caller, then getInfos starts two requests.
 * getUserAmount replaces the balance texts with server values, and getGuize fills quanyishuoming,
 * which the link's click handler passes on as page content. The "location" extra picks the tab
 * that opens first.
 */
package com.solvivia.app.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.solvivia.app.R;
import com.solvivia.app.custom.ViewPagerIndicator;
import com.solvivia.app.fragment.AbsFragment;
import com.solvivia.app.fragment.RewardListFragment;
import com.solvivia.app.http.HttpCallbackNew;
import com.solvivia.app.http.HttpUtil;
import com.solvivia.app.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QQTDetailActivity extends AbsActivity {

    /**
     * The extra holds one of the three LOCATION_ values below: MAIN and MY open the first tab,
     * FRIEND opens the second.
     */
    public static final String INTENT_KEY_LOCATION = "location";
    public static final int LOCATION_MAIN = 1;
    public static final int LOCATION_MY = 2;
    public static final int LOCATION_FRIEND = 3;
    private ViewPager viewPager;
    private ViewPagerIndicator indicator;
    private List<AbsFragment> mFragmentList;
    private int location = LOCATION_MAIN;
    private String qqtNum;
    private TextView qqtTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qqtdetail;
    }

    @Override
    protected void main() {
        super.main();
        setTransparentTitleBackground();
        setBarTitleARight(R.string.title_qqt, R.string.title_qqt_exchange_btn);
        setRightAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show(getString(R.string.tip_qqt_exchange_center));
            }
        });
        // Shows the amount from the wallet screen at once; getUserAmount overwrites it when its
        // response arrives, and it is null if the extra is absent.
        qqtNum = getIntent().getStringExtra("qqt");
        qqtTv = (TextView) findViewById(R.id.qqtTv);
        qqtTv.setText(qqtNum);
        huansuanTv = (TextView) findViewById(R.id.huansuanTv);
        jieshaoTv=(TextView)findViewById(R.id.jieshao);
        indicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.vp_qqt);
        findViewById(R.id.qysmTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QQTDetailActivity.this, TixianshuomingActivity.class);
                intent.putExtra("title", "权益说明");
                // Passed as it stands, so it is null if tapped before getGuize succeeds or if no
                // matching config entry came back.
                intent.putExtra("content", quanyishuoming);
                startActivity(intent);
            }
        });
        location = getIntent().getIntExtra(INTENT_KEY_LOCATION, LOCATION_MAIN);
        initTab();
        getInfos();
    }

    private void initTab() {
        mFragmentList = new ArrayList<>();
        // Fragment order must match the titles array below, since the indicator labels tabs by
        // position.
        mFragmentList.add(RewardListFragment.newInstance(1));
        mFragmentList.add(RewardListFragment.newInstance(2));
        String[] titles = {getString(R.string.tab_my_reward), getString(R.string.tab_friend_contribute)};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return mFragmentList.get(i);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        });
        indicator.setVisibleChildCount(2);
        indicator.setTitles(titles);
        indicator.setChangeSize(false);
        indicator.setChangeColor(false);
        // Titles are set before the pager is attached so the indicator has labels for both tabs.
        indicator.setViewPager(viewPager);
        // Any other location value leaves the pager on the item it already shows.
        if (location == LOCATION_MY || location == LOCATION_MAIN) {
            viewPager.setCurrentItem(0);
        } else if (location == LOCATION_FRIEND) {
            viewPager.setCurrentItem(1);
        }
    }

    private String quanyishuoming;
    private TextView jieshaoTv;
    private void getInfos() {
        getUserAmount();
        getGuize();
    }

    private double huansuan;

    private void getUserAmount() {
        HttpUtil.getMondyYue(new HttpCallbackNew() {
            @Override
            public void onSuccess(int code, String msg, JSONObject info) {
                // Same balance endpoint as the wallet screen; point_1 is the QQT amount, qqt_cny
                // is its CNY value and point1_price fills the intro format string.
                JSONObject jsonData = info.optJSONObject("data");
                if (jsonData != null) {
                    qqtNum = jsonData.optString("point_1");
                    qqtTv.setText(qqtNum);
                    String qqtCny = jsonData.optString("qqt_cny");
                    huansuanTv.setText("≈￥" + qqtCny);
                    String moneyPrice = jsonData.optString("point1_price");
                    jieshaoTv.setText(getString(R.string.txt_qqt_intro, moneyPrice));
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                Log.i("video", "失败了");
            }
        });
    }

    private TextView huansuanTv;

    private void getGuize() {
        HttpUtil.getConfigValue("coin_scale", new HttpCallbackNew() {
            @Override
            public void onSuccess(int code, String msg, JSONObject result) {
                // Only code 1 is handled; the loop ignores entries whose param is "coin_scale" and
                // keeps the remark of the entry whose param is "权益说明", so with several such
                // entries the last one wins.
                if (code == 1) {
                    JSONArray dataJson = result.optJSONArray("data");
                    if (dataJson != null && dataJson.length() > 0) {
                        for (int i = 0; i < dataJson.length(); i++) {
                            JSONObject jsonObject = dataJson.optJSONObject(i);
                            String param = jsonObject.optString("param");
                            if (!"coin_scale".equals(param)) {
                                if ("权益说明".equals(param)) {
                                    quanyishuoming = jsonObject.optString("remark");
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    private void calculate() {
        // An empty or null amount skips the calculation; a non-numeric one is caught and only
        // logged.
        if (TextUtils.isEmpty(qqtNum)) {
            return;
        }
        try {
            double qqtNumDouble = Double.parseDouble(qqtNum);
            // The rate is multiplied by the amount and shown with two decimals, so a rate of 0.5
            // and an amount of "3" give "≈￥1.50".
            huansuanTv.setText("≈￥" + String.format("%.2f", huansuan * qqtNumDouble));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("huansuan", "换算出错了");
        }
    }
}
