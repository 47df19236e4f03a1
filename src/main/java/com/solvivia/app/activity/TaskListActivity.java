/*
 * Shows the user's coin and cash balances and a list of tasks, and runs the sign-in flow when the
 * sign task is tapped. main starts two independent requests: the balance request fills the header
 * and the totalMoney/totalJinbi fields, and the task request fills taskList, which the adapter
 * renders. Tapping the sign task shows a loading dialog and posts the sign-in. It then fetches the
 * sign-in history and shows it in a sign dialog. The shared dialog field carries the loading
 * dialog across these two callbacks, and each success or failure path cancels it.
 */
package com.solvivia.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lzy.okgo.model.Response;
import com.solvivia.app.R;
import com.solvivia.app.adapter.TaskListAdapter;
import com.solvivia.app.bean.SignInfo;
import com.solvivia.app.bean.TaskInfoBean;
import com.solvivia.app.bean.TaskListInfo;
import com.solvivia.app.custom.RefreshViewNew;
import com.solvivia.app.fragment.TaskListFragment;
import com.solvivia.app.http.HttpCallbackNew;
import com.solvivia.app.http.HttpUtil;
import com.solvivia.app.interfaces.OnItemClickListener;
import com.solvivia.app.utils.DialogUtil;
import com.solvivia.app.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 任务列表
 */
public class TaskListActivity extends AbsActivity implements OnItemClickListener<TaskListInfo.TaskList> {

    /**
     * Task-type key strings; onItemClick matches against TaskListFragment.sign, not these
     * constants.
     */
    public static final String SignIn = "signIn"; // 签到
    public static final String postVideo = "postVideo"; // 发布作品
    public static final String likeVideo = "likeVideo"; // 点赞


    public static final String watchVideoRewards = "watchVideoRewards"; // 观看视频奖励
    public static final String shareVideo = "shareVideo";    //分享作品
    public static final String reviewReward = "reviewReward"; // 审核通过奖励
    public static final String invitationReward = "invitationReward"; // 邀请好友
    private TextView qqtTv;
    private TextView cashTv;
    private TextView txtInstructions;

    private RefreshViewNew mRefreshView;
    private List<TaskInfoBean> oriTasklist = new ArrayList<>();
    /**
     * The adapter receives this same list instance in initList and it is refilled in place, so
     * reassigning it would leave the adapter showing the old list.
     */
    private List<TaskListInfo> taskList = new ArrayList<>();
    private TaskListAdapter adapter;
    /**
     * Loading dialog for the sign-in flow, opened in qiandao and cancelled by whichever callback
     * ends the flow.
     */
    private Dialog dialog;
    /**
     * Sign dialog, built once on first use and reused afterwards.
     */
    private Dialog signDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_list;
    }


    /**
     * Both start at "0" so the header and the cash button have a value before the balance request
     * returns; failed requests leave them unchanged.
     */
    String totalMoney = "0";
    String totalJinbi = "0";

    @Override
    protected void main() {
        super.main();
        qqtTv = findViewById(R.id.qqtTv);
        cashTv = findViewById(R.id.cashTv);
        txtInstructions = findViewById(R.id.txt_instructions);
        mRefreshView = findViewById(R.id.refreshView);
        findViewById(R.id.xianjinshouyiBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TaskListActivity.this, CashEarningsActivity.class);
                // The "cash" extra carries totalMoney (amountSum). It is read at click time, so it
                // holds the last successful response's value, or "0".
                intent.putExtra("cash", totalMoney);
                startActivity(intent);
            }
        });

        requestMoneyInfo();
        initList();


    }


    /**
     * 初始化任务列表
     */
    private void initList() {

        mRefreshView.setNoDataLayoutId(R.layout.view_no_data_default);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new TaskListAdapter(this, this, taskList);
        final LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRefreshView.setAdapter(lRecyclerViewAdapter);
        // Load-more is off because the whole task list arrives in one response.
        mRefreshView.setLoadMoreEnable(false);
        mRefreshView.initData();
        // On code 1 the data array replaces taskList's contents and the wrapping adapter is
        // notified; any other code keeps the rows already shown.
        HttpUtil.getTaskList(new HttpCallbackNew() {
            @Override
            public void onSuccess(int code, String msg, JSONObject info) {
                if (1 == code) {
                    taskList.clear();
                    taskList.addAll(JSON.parseArray(info.optJSONArray("data").toString(), TaskListInfo.class));
                    lRecyclerViewAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Fetches balances. On code 1 it keeps amountSum as totalMoney and coinSum as totalJinbi after
     * parseStr, and shows them with pre_fenhong inserted into the txt_task_list_fenhong string;
     * other codes and errors show zeros in the header only.
     */
    private void requestMoneyInfo() {
        //获取金币和现金余额
        HttpUtil.getMondyYue(new HttpCallbackNew() {
            @Override
            public void onSuccess(int code, String msg, JSONObject info) {
                if (1 == code) {
                    totalMoney = parseStr(info.optJSONObject("data").optString("amountSum"));
                    totalJinbi = parseStr(info.optJSONObject("data").optString("coinSum"));
                    qqtTv.setText(totalJinbi);
                    cashTv.setText(totalMoney + " 元");
                    String instructions = parseStr(info.optJSONObject("data").optString("pre_fenhong"));
                    txtInstructions.setText(getString(R.string.txt_task_list_fenhong, instructions));

                } else {
                    qqtTv.setText("0");
                    cashTv.setText("0  元");

                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);

                Log.i("video", "失败了");
                qqtTv.setText("0");
                cashTv.setText("0  元");
            }
        });
    }

    /**
     * Maps an empty string or the text null to "0" and returns anything else as is: "" gives "0",
     * "null" gives "0", "12.5" stays "12.5".
     */
    private String parseStr(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str) ? "0" : str;
    }


    @Override
    public void backClick(View v) {
        // Only the bar's back button triggers back navigation.
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    @Override
    public void onItemClick(TaskListInfo.TaskList bean, int position) {
        // Only the sign task reacts to taps; other task types are ignored here.
        if (TaskListFragment.sign.equals(bean.getParam())) {
            qiandao();
        }
    }


    /**
     * On code 1 the loading dialog stays open and getQiandaoList takes over, cancelling it when
     * the history returns; on any other code the server message is toasted and the dialog is
     * cancelled here.
     */
    private void qiandao() {
        dialog = DialogUtil.loadingDialog(this, "签到中");
        dialog.show();
        HttpUtil.qiandao(new HttpCallbackNew() {
            @Override
            public void onSuccess(int code, String msg, JSONObject result) {

                if (1 == code){
                    ToastUtil.show("签到成功");
                    getQiandaoList();
                }else {
                    dialog.cancel();
                    ToastUtil.show(""+msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                dialog.cancel();
                ToastUtil.show("签到失败，请稍后重试!");
            }
        }, "15");
    }


    private void getQiandaoList() {
        HttpUtil.qiandaoList(new HttpCallbackNew() {
            @Override
            public void onSuccess(int code, String msg, JSONObject result) {

                // The loading dialog is cancelled before anything else is read, so the loading
                // state ends whatever the response; a missing data object means no sign dialog
                // appears.
                dialog.cancel();
                JSONObject jsonData = result.optJSONObject("data");
                if (jsonData != null) {
                    String nextReward = jsonData.optString("next_reward");
                    List<SignInfo> signInfos = JSON.parseArray(jsonData.optJSONArray("list").toString(), SignInfo.class);
                    showQiandaoDialog(signInfos, nextReward);
                }

            }

            @Override
            public void onError() {
                super.onError();
                dialog.cancel();
            }
        });
    }

    /**
     * The dialog is built only when signDialog is null, so it holds the list and next reward of
     * the first call; later calls just show that same dialog again if it is hidden.
     */
    private void showQiandaoDialog(List<SignInfo> signInfos, String nextReward) {
        if (signDialog == null) {
            signDialog = DialogUtil.showSignDialog(this, signInfos, nextReward);
        }

        if (!signDialog.isShowing()) {
            signDialog.show();
        }
    }

}
