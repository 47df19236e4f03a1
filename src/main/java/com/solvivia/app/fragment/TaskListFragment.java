/*
 * Builds the task page: it loads the task list, sign status, balances, FAQ text and treasure chest
 * state through HttpUtil, then inflates each list category into layerList. Video tasks become
 * tiles in two rows, and other tasks become rows whose button label and tap action come from the
 * task's param. Response handlers share several fields: the static isSign, signButton, totalMoney
 * and totalJinbi, and boxId, phaseId and boxAmount. main registers with EventBus, onResume reloads
 * everything, and onDestroy unregisters, stops the chest timer and resets isSign.
 */
package com.solvivia.app.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.mpt.android.stv.Slice;
import com.mpt.android.stv.SpannableTextView;
import com.solvivia.app.R;
import com.solvivia.app.activity.InviteCenterActivity;
import com.solvivia.app.activity.MyWalletActivity;
import com.solvivia.app.activity.QQTDetailActivity;
import com.solvivia.app.activity.TixianshuomingActivity;
import com.solvivia.app.adapter.TaskListAdapter;
import com.solvivia.app.bean.SignInfo;
import com.solvivia.app.bean.TaskInfoVideoReward;
import com.solvivia.app.bean.TaskListInfo;
import com.solvivia.app.bean.TreasureChestBean;
import com.solvivia.app.event.FinishWatchTaskEvent;
import com.solvivia.app.event.FollowEvent;
import com.solvivia.app.event.PlayTaskVideoEvent;
import com.solvivia.app.glide.ImgLoader;
import com.solvivia.app.http.HttpCallbackNew;
import com.solvivia.app.http.HttpUtil;
import com.solvivia.app.utils.DialogUtil;
import com.solvivia.app.utils.SharedPreferencesUtil;
import com.solvivia.app.utils.ToastUtil;
import com.solvivia.app.utils.ad.AdUtil;
import com.solvivia.app.view.UIUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives FollowEvent and FinishWatchTaskEvent on the main thread while registered, which is from
 * main until onDestroy.
 */
public class TaskListFragment extends AbsFragment {

    /**
     * Extra key under which getTaskIntent stores the task id on the broadcast sent for video
     * tasks.
     */
    public static final String INTENT_KEY_TASK_ID = "intent_key_task_id";
    private static final String TAG = "TaskListFragment";
    /**
     * boxId and phaseId come from the latest chest info response and are sent back unchanged when
     * the chest is claimed.
     */
    private String boxId;
    private String phaseId;


    //任务列表项目
    public static final int TASK_TYPE_SIGN = 1;
    public static final int TASK_TYPE_INVITE = 2;
    public static final int TASK_TYPE_LEVEL_ONE_FRIENDS = 3;
    public static final int TASK_TYPE_LEVEL_TWO_FRIENDS = 4;
    /**
     * Passed to AdUtil.setTaskInfo for the reward-video tiles. TASK_TYPE_AD is passed for ad and
     * shipin tasks; no other code in this list is referenced in this fragment.
     */
    public static final int TASK_TYPE_VIDEO = 5;
    public static final int TASK_TYPE_WATCH_VIDEO = 6;
    public static final int TASK_TYPE_AD = 7;
    public static final int TASK_TYPE_LITTLE_VIDEO = 8;
    public static final int TASK_TYPE_NEW_GREET = 9;
    public static final int TASK_TYPE_BONUS = 10;
    public static final int TASK_TYPE_SYS_REWARDS = 11;
    public static final int TASK_TYPE_SYS_DEDUCT = 12;
    public static final int TASK_TYPE_EXTRA_COIN = 13;
    public static final int TASK_TYPE_EXTRA_MONEY = 14;

    /**
     * Values of a task's param that pick the button label and click action in initNormalTask; ad
     * and shipin share both the tap action and the label.
     */
    public static final String sign = "sign";
    public static final String video = "video";
    public static final String invite = "invite";
    public static final String ad = "ad";
    public static final String shipin = "shipin";
    /**
     * Static, so every instance of this fragment shares it. It is -1 until the sign status
     * answers, then 0 or 1 from the server, set to 1 after a successful sign, and back to -1 in
     * onDestroy.
     */
    public static int isSign = -1;


    private Dialog signDialog;
    private TextView qqtTv;//金币值
    private SpannableTextView cashTv;//现金
    private LinearLayout layerList;
    private View loadingView;

    private View layerVideoRewardTitle;
    private LinearLayout layerVideoTask1;
    private LinearLayout layerVideoTask2;
    private LayoutInflater layoutInflater;
    private Dialog dialog;
    /**
     * Button of the sign task in the list currently shown. It is cleared when the list is rebuilt
     * and set again when a sign task is inflated, so a late sign status response relabels it only
     * if it exists.
     */
    private TextView signButton;
    private Button btnRight;//常见问题
    /**
     * Filled by getGuize. Until that answers, the FAQ button sends a null content extra.
     */
    private String faqStr;

    private View layerTreasureChest;
    private ImageView ivTreasureChest;
    private TextView txtTreasureChest;
    private TextView txtInstructions;

    /**
     * True only while a chest countdown with positive remaining time runs; showCoinDialog then
     * shows a tip instead of claiming.
     */
    private boolean isCountDown = false;

    /**
     * Replaced as a whole on each non-empty task list response.
     */
    private List<TaskListInfo> taskList = new ArrayList<>();
    private List<TaskInfoVideoReward> taskInfoVideoRewards = new ArrayList<>(7);
    private CountDownTimer treasureCountDownTimer;
    /**
     * Amount from the latest chest info response, shown in the coin dialog when the chest is
     * tapped.
     */
    private String boxAmount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_list;
    }

    @Override
    protected void main() {
        // Only views and listeners are set up here; the list, balances and sign state are
        // requested in initListData, which onResume calls.
        layoutInflater = LayoutInflater.from(getContext());

        qqtTv = (TextView) mRootView.findViewById(R.id.qqtTv);
        cashTv = (SpannableTextView) mRootView.findViewById(R.id.cashTv);


        mRootView.findViewById(R.id.xianjinshouyiBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MyWalletActivity.class);
                // Holds "0.00" until requestMoneyInfo succeeds, so an early tap passes that
                // default.
                intent.putExtra("cash", totalMoney);
                startActivity(intent);
            }
        });

        mRootView.findViewById(R.id.qqtBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), QQTDetailActivity.class);
                intent.putExtra("qqt", totalJinbi);
                startActivity(intent);
            }
        });


        layerList = (LinearLayout) mRootView.findViewById(R.id.layer_list);
        loadingView = mRootView.findViewById(R.id.layer_loading);
        layerTreasureChest = mRootView.findViewById(R.id.layer_treasure_chest);
        ivTreasureChest = (ImageView) mRootView.findViewById(R.id.iv_treasure_chest);
        txtTreasureChest = (TextView) mRootView.findViewById(R.id.txt_treasure_chest);
        layerTreasureChest.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showCoinDialog(boxAmount);
            }
        });

        // Must be balanced by the unregister in onDestroy; both @Subscribe methods receive events
        // only after this call.
        EventBus.getDefault().register(this);

        // Chest info is also requested in every onResume.
        getTreasureChestInfo();

        View layerTop = mRootView.findViewById(R.id.layer_top);
        UIUtils.setViewSize(layerTop, 0, 448);

        layerTop.setFocusable(true);
        layerTop.setFocusableInTouchMode(true);
        // Gives the header focus so the page opens with focus on it.
        layerTop.requestFocus();


        btnRight = (Button) mRootView.findViewById(R.id.bt_right);
        btnRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), TixianshuomingActivity.class);
                intent.putExtra("title", "常见问题");

                // faqStr may still be null if getGuize has not answered.
                intent.putExtra("content", faqStr);
                startActivity(intent);
            }
        });

        txtInstructions = (TextView) mRootView.findViewById(R.id.txt_instructions);


        initVideoTask();
    }

    private void initVideoTask() {
        layerVideoTask1 = (LinearLayout) mRootView.findViewById(R.id.layer_video_task1);
        layerVideoTask2 = (LinearLayout) mRootView.findViewById(R.id.layer_video_task2);
    }

    private void getGuize() {
        // Looks up the config by key and keeps the remark of each data entry whose param matches,
        // so with several matches the last one wins. Any code other than 1, or an empty array,
        // leaves faqStr as it was.
        HttpUtil.getConfigValue("常见问题", new HttpCallbackNew() {
            @Override
            public void onSuccess(int code, String msg, JSONObject result) {
                if (code == 1) {
                    JSONArray dataJson = result.optJSONArray("data");
                    if (null != dataJson && dataJson.length() > 0) {
                        for (int i = 0; i < dataJson.length(); i++) {
                            JSONObject jsonObject = dataJson.optJSONObject(i);
                            String param = jsonObject.optString("param");
                            if ("常见问题".equals(param)) {
                                faqStr = jsonObject.optString("remark");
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

    /**
     * 获取签到状态
     */
    private void isSign() {
        // Stores the server's 0 or 1 in the static isSign and relabels the sign button if the list
        // is already built. If this answers first, initNormalTask reads isSign when it creates the
        // button, so either order ends with the right label.
        HttpUtil.isSign(new HttpCallbackNew() {
            @Override
            public void onSuccess(int code, String msg, JSONObject result) {
                if (code == 1) {
                    isSign = result.optInt("data");//0：没有签到，1.签到了
                    if (signButton != null) {
                        if (isSign == 1) {
                            signButton.setText("已签到");
                        } else {
                            signButton.setText("立即签到");
                        }
                    }
                }
            }
        });
    }


    /**
     * 显示任务列表
     *
     * @param taskList 任务列表
     */
    private void bindListData(List<TaskListInfo> taskList) {
        // initListData calls this only with a non-empty list, so each call clears the old views
        // and rebuilds them. signButton is reset because its view is being removed; a sign task in
        // the new list sets it again.
        int size = taskList.size();
        //移除全部的控件
        if (size > 0) {
            layerList.removeAllViews();
            signButton = null;
        }
        for (int i = 0; i < size; i++) {
            TaskListInfo taskListInfo = taskList.get(i);
            // An ITEM_TYPE_1 entry becomes a header plus two rows of video tiles. ITEM_TYPE_2 and
            // ITEM_TYPE_3 become a header plus a vertical list of task rows, and entries with any
            // other id are skipped.
            if (TaskListAdapter.ITEM_TYPE_1.equals(taskListInfo.getId())) {
                View viewCategory = layoutInflater.inflate(R.layout.item_category, null);
                TextView txtTitle = (TextView) viewCategory.findViewById(R.id.txt_category_title);
                TextView txtSubTitle = (TextView) viewCategory.findViewById(R.id.txt_category_sub_title);
                txtTitle.setText(taskListInfo.getName());
                txtSubTitle.setText(taskListInfo.getDesc());

                LinearLayout layerTask1 = (LinearLayout) layoutInflater.inflate(R.layout.item_task_video1, null);
                LinearLayout layerTask2 = (LinearLayout) layoutInflater.inflate(R.layout.item_task_video2, null);
                // Fresh row layouts are inflated for each category and filled here, then added
                // under the header in order: header, first row, second row.
                initVideoTaskData(layerTask1, layerTask2, taskListInfo.getTaskList());

                layerList.addView(viewCategory);
                layerList.addView(layerTask1);
                layerList.addView(layerTask2);

            } else if (TaskListAdapter.ITEM_TYPE_2.equals(taskListInfo.getId())
                    || TaskListAdapter.ITEM_TYPE_3.equals(taskListInfo.getId())) {
                //创建目录

                View viewCategory = layoutInflater.inflate(R.layout.item_category, null);
                TextView txtTitle = (TextView) viewCategory.findViewById(R.id.txt_category_title);
                TextView txtSubTitle = (TextView) viewCategory.findViewById(R.id.txt_category_sub_title);
                txtTitle.setText(taskListInfo.getName());
                txtSubTitle.setText(taskListInfo.getDesc());
                //加载布局，并初始化数据
                LinearLayout layerTaskNormal = (LinearLayout) layoutInflater.inflate(R.layout.item_task_category_normal,
                        null);
                initNormalTask(layerTaskNormal, taskListInfo.getTaskList());

                layerList.addView(viewCategory);
                layerList.addView(layerTaskNormal);
            }
        }
    }

    /**
     * 初始化任务列表中的视频任务数据
     *
     * @param taskLists 任务列表中的视频任务数据
     */
    private void initVideoTaskData(LinearLayout layerVideoTask1, LinearLayout layerVideoTask2,
                                   List<TaskListInfo.TaskList> taskLists) {
        // Tiles with index below 4 go to the first row, the rest to the second, and the last tile
        // is double width. With 7 tasks, row one holds tiles 0–3 at weight 1 each (total 4), and
        // row two holds tiles 4 and 5 at weight 1 plus tile 6 at weight 2 (also 4), so both rows
        // split their width the same way.
        int size = taskLists.size();
        for (int i = 0; i < size; i++) {
            final TaskListInfo.TaskList taskList = taskLists.get(i);
            //视频任务项目
            View videoItem = layoutInflater.inflate(R.layout.item_task_video, null);
            // For the last task a different layout replaces the one just inflated, and it gets the
            // wider size below.
            if (i == size - 1) {
                //最后一个视频任务项目
                videoItem = layoutInflater.inflate(R.layout.item_task_video_left, null);

            }
            ImageView ivBg = (ImageView) videoItem.findViewById(R.id.iv_bg);
            TextView txtValue = (TextView) videoItem.findViewById(R.id.txt_value);
            //设置视频项目的点击事件
            videoItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The amount must parse as an int. A value such as "1.5" throws
                    // NumberFormatException, so the tap only prints the stack trace and opens no
                    // ad.
                    String amount = taskList.getAmount();
                    try {
                        int intAmount = Integer.parseInt(amount);
                        AdUtil.getInstance().setTaskInfo(taskList.getId(), TASK_TYPE_VIDEO).setAdType(AdUtil.AD_TYPE_REWARD)
                                .openRewardAd(getActivity(), "视频奖励", intAmount);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });
            //标题
            txtValue.setText(taskList.getTitle());
            if (taskList.isEnable()) {
                //未观看
                videoItem.setEnabled(true);
                txtValue.setEnabled(true);
                // The drawable is picked by name from the tile's position: index 2 looks up
                // "bg_task_vedio_untreated_03", and a disabled tile uses the "treated" name with
                // the same suffix.
                ivBg.setBackground(ContextCompat.getDrawable(getActivity(), getResources()
                        .getIdentifier("bg_task_vedio_untreated_0" + (i + 1), "drawable", getActivity().getPackageName())));
            } else {
                //已经观看
                videoItem.setEnabled(false);
                txtValue.setEnabled(false);
                ivBg.setBackground(ContextCompat.getDrawable(getActivity(), getResources()
                        .getIdentifier("bg_task_vedio_treated_0" + (i + 1), "drawable", getActivity().getPackageName())));
            }

            // Width 0 with a weight lets the tiles share the row width by weight; -2 is
            // WRAP_CONTENT for the height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2);
            if (i == size - 1) {
                //创建最后一个视频项目的参数配置
                layoutParams.weight = (float) 2.0;
                UIUtils.setViewSize(ivBg, 352, 131);
            } else {
                layoutParams.weight = 1;
                UIUtils.setViewSize(ivBg, 173, 131);
            }

            //每行第一个项目不加左边距
            if (i != 0 && i != 4) {
                // Indexes 0 and 4 start the two rows, matching the i < 4 split below, so those
                // tiles get no left gap.
                layoutParams.leftMargin = 7;
            }

            if (i < 4) {
                layerVideoTask1.addView(videoItem, layoutParams);
            } else {
                layerVideoTask2.addView(videoItem, layoutParams);
            }
        }
    }

    /**
     * 初始化任务列表中的普通任务数据
     *
     * @param itemView 任务列表项目视图
     * @param taskList 任务列表中的任务
     */
    private void initNormalTask(LinearLayout itemView, List<TaskListInfo.TaskList> taskList) {
        // Each task becomes one item_task_normal row appended to itemView. The row's button label
        // and click action depend on the task's param.
        int size = taskList.size();
        for (int i = 0; i < size; i++) {
            //创建一个item_task_normal布局文件的视图
            View item = layoutInflater.inflate(R.layout.item_task_normal, null);
            //item里面的图片，文字布局
            ImageView leftImg = (ImageView) item.findViewById(R.id.iv_icon);
            TextView rightBtn = (TextView) item.findViewById(R.id.txt_status);
            TextView taskTitle = (TextView) item.findViewById(R.id.txt_title);
            TextView taskValue = (TextView) item.findViewById(R.id.txt_reward_value);//金币数量
            TextView taskContent = (TextView) item.findViewById(R.id.txt_description);

            //设置按钮宽度
            UIUtils.setViewSize(rightBtn, 150, 0);


            final TaskListInfo.TaskList taskList1 = taskList.get(i);

            //设置相关项目的属性
            taskTitle.setText(taskList1.getTitle());
            taskContent.setText(taskList1.getRemark());

            taskValue.setText(taskList1.getReward_num());
            // Builds text such as "(3/5)" from task_count and reward_num; txt_qqt_value combines
            // it with the amount, and that formatted text is what the row finally shows.
            StringBuilder strLeftCount = new StringBuilder();
            strLeftCount.append("(").append(taskList1.getTask_count()).append("/")
                    .append(taskList1.getReward_num()).append(")");
            taskValue.setText(getString(R.string.txt_qqt_value, taskList1.getAmount(), strLeftCount.toString()));
            ImgLoader.display(taskList1.getThumb(), leftImg);

            final String param = taskList1.getParam();

            if ("video".equals(param)) {
                // Posted each time the list is built, so subscribers get one event per video task
                // on every reload, which means every resume.
                EventBus.getDefault().post(new PlayTaskVideoEvent(taskList1.getRemain_times()));
            }

            if (taskList1.isEnable()) {
                rightBtn.setEnabled(true);
            } else {
                rightBtn.setEnabled(false);
            }

            Log.d(TAG, "initNormalTask: param" + param);

            // While isSign is still -1, the sign task shows the not-signed label, the same as for
            // 0.
            if (sign.equals(param)) {
                signButton = rightBtn;
                if (isSign == 1) {
                    rightBtn.setText("已签到");
                } else {
                    rightBtn.setText("立即签到");
                }
            } else if (video.equals(param)) {
                rightBtn.setText("立即观看");
            } else if (invite.equals(param)) {
                rightBtn.setText("立即邀请");
            } else if (ad.equals(param)) {
                rightBtn.setText("立即点击");
            } else if (shipin.equals(param)) {
                rightBtn.setText("立即点击");
            }

            rightBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String taskId = taskList1.getId();
                    if (sign.equals(param)) {
                        // isSign is read at tap time, so after a successful sign on this page a
                        // tap shows the sign record instead of signing again.
                        if (isSign == 1) {
                            //已签到，显示签到记录
                            getQiandaoList();
                        } else {
                            //未签到
                            sign(taskList1.getId());
                        }
                    } else if (video.equals(param)) {
                        //视频任务
                        getContext().sendBroadcast(getTaskIntent("tiao_shou_ye", taskId));
                    } else if (invite.equals(param)) {//邀请
                        startActivity(new Intent(getContext(), InviteCenterActivity.class));
                    } else if (ad.equals(param) || shipin.equals(param)) {//广告
                        try {
                            // Ad tasks pass reward_num, not amount, as the int for openAdTask; a
                            // non-numeric value only prints the stack trace.
                            int rewardNum = Integer.parseInt(taskList1.getReward_num());
                            AdUtil.getInstance().setTaskInfo(taskId, TASK_TYPE_AD).setAdType(AdUtil.AD_TYPE_REWARD)
                                    .openAdTask(getActivity(), "广告奖励", rewardNum);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            //设置item的tag
            item.setTag(taskList1);


            //配置item的参数
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-1, -2);
            // Half the default padding above and below separates consecutive task rows.
            itemParams.topMargin = (int) getResources().getDimension(R.dimen.app_default_half_padding);
            itemParams.bottomMargin = (int) getResources().getDimension(R.dimen.app_default_half_padding);

            //将item放入itemView
            itemView.addView(item, itemParams);
        }
    }

    private Intent getTaskIntent(String action, String id) {
        // Action-only intent used for sendBroadcast; the id is its only extra.
        Intent intent = new Intent(action);
        intent.putExtra(INTENT_KEY_TASK_ID, id);
        return intent;
    }

    /**
     * 初始化任务列表数据
     */
    private void initListData() {
        //显示加载布局
        loadingView.setVisibility(View.VISIBLE);

        // The loading view is hidden only when a non-empty list arrives. An empty list, or a
        // callback after the fragment is detached, leaves it as it is.
        HttpUtil.getTaskList(new HttpCallbackNew() {
            @Override
            public void onSuccess(int code, String msg, JSONObject result) {
                // An answer that arrives after the page has been left is dropped.
                if (!isAdded()) return;
                JSONArray dataArray = result.optJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {
                    taskList.clear();
                    // fastjson maps each element of the data array to a TaskListInfo, including
                    // its nested task list.
                    taskList.addAll(JSON.parseArray(dataArray.toString(), TaskListInfo.class));
                    bindListData(taskList);
                    //隐藏加载布局
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
            }
        });
        // These three requests start right after the list request without waiting for it, and each
        // one updates its own part of the page.
        isSign();
        requestMoneyInfo();
        getGuize();
    }

    /**
     * Defaults until requestMoneyInfo succeeds; they are passed to the wallet and coin detail
     * screens and read by coinToCash.
     */
    String totalMoney = "0.00", totalJinbi = "0.00";

    /**
     * 请求用户收益信息
     */
    private void requestMoneyInfo() {
        // On code 1 it reads cny, point_1 and pre_fenhong from data, with parseStr turning missing
        // or "null" values into "0". Any other code or an error shows zeros but leaves totalMoney
        // and totalJinbi unchanged.
        HttpUtil.getMondyYue(new HttpCallbackNew() {
            @Override
            public void onSuccess(int code, String msg, JSONObject info) {
                if (!isAdded()) return;
                if (1 == code) {

                    totalMoney = parseStr(info.optJSONObject("data").optString("cny"));
                    totalJinbi = parseStr(info.optJSONObject("data").optString("point_1"));
                    qqtTv.setText(totalJinbi);
                    // Clears earlier slices so repeated refreshes do not append; the amount is
                    // then drawn at sp_24 and the currency unit at sp_15.
                    cashTv.reset();
                    cashTv.addSlice(new Slice.Builder(totalMoney).textColor(getResources().getColor(R.color.white)).textSize
                            (getResources().getDimensionPixelSize(R.dimen.sp_24)).build());
                    cashTv.addSlice(new Slice.Builder(getString(R.string.unit_rmb)).textColor(getResources().getColor(R.color
                            .white)).textSize(getResources().getDimensionPixelSize(R.dimen.sp_15)).build());
                    cashTv.display();
                    String fenHone = parseStr(info.optJSONObject("data").optString("pre_fenhong"));
                    txtInstructions.setText(getString(R.string.txt_task_list_fenhong, fenHone));
                } else {
                    qqtTv.setText("0");
                    cashTv.setText("0");
                    cashTv.display();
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
     * 金币兑换现金
     */
    private void coinToCash() {
        // Allows one conversion per day by comparing today's day of month with the stored one. The
        // day is saved before the balance checks, so a day with no coins still counts as done.
        int curDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int saveDay = SharedPreferencesUtil.getInstance().getCoinToCashDay();
        if (saveDay == curDay) {
            Log.i("jinbi", "今日已兑换");
            return;
        }
        SharedPreferencesUtil.getInstance().saveCoinToCashDay(curDay);
        if (TextUtils.isEmpty(totalJinbi) || "null".equals(totalJinbi)) {
            return;
        }
        double dbJinbi = Double.parseDouble(totalJinbi);
        // Written as !(x > 0) so NaN is rejected along with zero and negative values.
        if (!(dbJinbi > 0)) {
            return;
        }
        HttpUtil.coinToCash(dbJinbi, new HttpCallbackNew() {
            @Override
            public void onSuccess(int code, String msg, JSONObject result) {
                // The result is only logged; balances on screen are not refreshed here.
                Log.i("jinbi", 1 == code ? "金币兑换成功" : "金币兑换失败 = " + msg);
            }

            @Override
            public void onError() {
                super.onError();
                Log.i("jinbi", "金币兑换失败");
            }
        });
    }


    private String parseStr(String str) {
        // Null, empty or the literal "null" become "0"; anything else passes through, e.g. "12.50"
        // stays "12.50".
        return TextUtils.isEmpty(str) || "null".equals(str) ? "0" : str;
    }

    public void backClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                break;
        }
    }

    private void sign(final String id) {
        // The loading dialog is kept in the dialog field. On failure it is cancelled right away;
        // on success getQiandaoList's response cancels it.
        dialog = DialogUtil.loadingDialog(getContext(), "签到中");
        dialog.show();
        HttpUtil.qiandao(new HttpCallbackNew() {
            @Override
            public void onSuccess(int code, String msg, JSONObject result) {
                if (1 == code) {
                    isSign = 1;
                    ToastUtil.show("签到成功");
                    getQiandaoList();
                    // Reports the task as done with a count of 1 and no callback. The list is then
                    // reloaded so the sign row shows the signed label.
                    HttpUtil.overTask(id, 1, null);
                    //更新列表
                    initListData();
                } else {
                    dialog.cancel();
                    ToastUtil.show("" + msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                dialog.cancel();
                ToastUtil.show("签到失败，请稍后重试!");
            }
        }, id);
    }

    private void getQiandaoList() {
        // Used both right after signing and when an already-signed user taps the sign button. It
        // closes any loading dialog, then shows the record with its next reward.
        HttpUtil.qiandaoList(new HttpCallbackNew() {
            @Override
            public void onSuccess(int code, String msg, JSONObject result) {
                if (!isAdded()) return;

                if (dialog != null) {
                    dialog.cancel();
                }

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
                if (dialog != null) {
                    dialog.cancel();
                }
            }
        });
    }

    private void showQiandaoDialog(List<SignInfo> signInfos, String nextReward) {
        // The dialog is built from the first data it gets and reused afterwards, so later calls
        // show it again without the newer arguments.
        if (signDialog == null) {
            signDialog = DialogUtil.showSignDialog(getContext(), signInfos, nextReward);
        }
        if (!signDialog.isShowing()) {
            signDialog.show();
        }
    }

    /**
     * 页面显示或隐藏
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the list, sign state, balances, FAQ text and chest state.
        initListData();
        getTreasureChestInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
    }

    @Override
    public void onDestroy() {
        // Cancels requests tagged "getAttentionVideo", stops receiving events and stops the chest
        // timer so its callback no longer touches views.
        HttpUtil.cancel("getAttentionVideo");
        EventBus.getDefault().unregister(this);
        if (treasureCountDownTimer != null) {
            treasureCountDownTimer.cancel();
        }
        // Resets the shared sign state so the next instance starts as unknown until its own
        // request answers.
        isSign = -1;
        super.onDestroy();
    }

    /**
     * 显示宝箱开后的dialog
     *
     * @param qqtValue 领取多少金币
     */
    private void showCoinDialog(String qqtValue) {
        // While the chest countdown runs, the tap only shows a tip. Otherwise the dialog shows
        // boxAmount, the ids from the last chest info response are used to claim, and the chest
        // info is fetched again once the claim has answered.
        if (isCountDown) {
            ToastUtil.show(getString(R.string.tip_chest_count_down));
            return;
        } else {
            DialogUtil.showCoinDialog(getActivity(), qqtValue);
            getTreasureChest(phaseId, boxId);
        }
    }

    /**
     * 获取宝箱信息
     */
    private void getTreasureChestInfo() {
        // Stores phase, id and amount for the next claim and updates the chest view; any code
        // other than 1 changes nothing.
        HttpUtil.getTreasureChestInfo(new HttpCallbackNew() {
            @Override
            public void onSuccess(int code, String msg, JSONObject result) {
                if (!isAdded()) return;
                if (code == 1) {
                    TreasureChestBean treasureChestBean = JSON.parseObject(result.optJSONObject("data").toString(), TreasureChestBean.class);
                    updateTreasureStatus(treasureChestBean.getStatus(), treasureChestBean.getRemain_time());
                    phaseId = treasureChestBean.getPhase();
                    boxId = treasureChestBean.getId();
                    boxAmount = treasureChestBean.getAmount();
                }
            }
        });
    }

    /**
     * 领取宝箱奖励
     *
     * @param phaseId 宝箱期ID
     * @param boxId   宝箱ID
     */
    private void getTreasureChest(String phaseId, String boxId) {
        // Shows the server's message whatever the code, then reloads the task list and the chest
        // state.
        HttpUtil.getTreasureChest(new HttpCallbackNew() {
            @Override
            public void onSuccess(int code, String msg, JSONObject result) {
                if (!isAdded()) return;
                UIUtils.toast(getContext(), msg);
                refresh();
                getTreasureChestInfo();
            }
        }, phaseId, boxId);
    }

    /**
     * 更新宝箱状态显示
     *
     * @param status 宝箱状态
     */
    private void updateTreasureStatus(int status, long remainTime) {
        // For a received chest, any running timer is cancelled before a new one starts, so only
        // one runs. isCountDown is set only when time remains, and on timeout the chest is
        // re-enabled and isCountDown cleared. Status 0 enables the chest directly; other statuses
        // change nothing.
        if (status == TreasureChestBean.STATUS_RECEIVED) {
            ivTreasureChest.setImageResource(R.mipmap.bg_treasure_chest_open);
            ivTreasureChest.setEnabled(false);
            if (treasureCountDownTimer != null) {
                treasureCountDownTimer.cancel();
            }
            if (remainTime > 0) {
                isCountDown = true;
            }

            treasureCountDownTimer = UIUtils.countDowm(getContext(), remainTime, txtTreasureChest, getString(R.string
                    .tip_treasure_chest_open), new UIUtils.OnTimeOutListener() {
                @Override
                public void onTimeOut() {
                    enableTreasureChest();
                    isCountDown = false;
                }
            });
        } else if (status == 0) {
            enableTreasureChest();
        }
    }

    /**
     * 开宝箱显示标识
     */
    private void enableTreasureChest() {
        // Closed image, open hint text and an enabled image together mark the chest as ready to
        // claim.
        ivTreasureChest.setImageResource(R.mipmap.bg_treasure_chest_close);
        txtTreasureChest.setText(R.string.tip_treasure_chest_open);
        ivTreasureChest.setEnabled(true);
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Reloads everything initListData covers; it is called after a chest claim and when a
        // watch task finishes.
        initListData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishWatchTaskEvent(FinishWatchTaskEvent event) {
        // A finished watch task reloads the whole list so the task's new count and state appear.
        refresh();
    }
}
