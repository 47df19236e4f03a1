/*
 * Renders the task center as one row per TaskListInfo category, filling each row with child views
 * for its tasks. Category id "1" gets video tiles laid out in two rows, ids "2" and "3" get a
 * vertical list of normal tasks, and any other id shows only the title and subtitle. A video tile
 * opens a reward ad directly with the task's amount. Normal tasks share one click listener, which
 * reads the task from the view's tag and passes it to the OnItemClickListener. Sign-in status
 * reads the static TaskListFragment.isSign at both bind time and click time.
 */
package com.solvivia.app.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvivia.app.R;
import com.solvivia.app.bean.TaskListInfo;
import com.solvivia.app.fragment.TaskListFragment;
import com.solvivia.app.glide.ImgLoader;
import com.solvivia.app.interfaces.OnItemClickListener;
import com.solvivia.app.utils.ad.AdUtil;
import com.solvivia.app.view.UIUtils;

import java.util.List;

/**
 * 任务中心列表的适配器
 */
public class TaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Category ids compared with TaskListInfo.getId() to choose which task layout a row gets.
     */
    public static final String ITEM_TYPE_1 = "1";
    public static final String ITEM_TYPE_2 = "2";
    public static final String ITEM_TYPE_3 = "3";
    private List<TaskListInfo> taskListInfos;
    private OnItemClickListener onItemClickListener;
    private LayoutInflater layoutInflater;
    private View.OnClickListener mOnClickListener;
    private Activity activity;

    public TaskListAdapter(Activity activity, OnItemClickListener onItemClickListener, List<TaskListInfo> taskListInfos) {
        this.taskListInfos = taskListInfos;
        this.onItemClickListener = onItemClickListener;
        layoutInflater = LayoutInflater.from(activity);
        this.activity = activity;
        // Shared by every normal-task row and by each category row view. Only normal-task rows get
        // a TaskList tag here, so a tap on a category row finds a null tag and does nothing.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskListInfo.TaskList bean = (TaskListInfo.TaskList) v.getTag();
                if (bean != null) {
                    // For a sign-in task, an isSign value of 1 marks the bean as already signed
                    // before it is dispatched. The flag is only ever set to true, never cleared.
                    // The position passed is always 0.
                    if ("signIn".equals(bean.getParam())) {
                        if (TaskListFragment.isSign == 1) {
                            bean.isSign = true;
                        }
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(bean, 0);
                    }
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return taskListInfos.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every category uses the same layout; viewType is ignored.
        LinearLayout itemView = (LinearLayout) layoutInflater.inflate(R.layout.item_task, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bindData(taskListInfos.get(position));
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtSubTitle;
        LinearLayout layerVideoTask1;
        LinearLayout layerVideoTask2;
        LinearLayout layerNormalTask;

        public ItemViewHolder(LinearLayout itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_category_title);
            txtSubTitle = itemView.findViewById(R.id.txt_category_sub_title);
            layerVideoTask1 = itemView.findViewById(R.id.layer_video_task1);
            layerVideoTask2 = itemView.findViewById(R.id.layer_video_task2);
            layerNormalTask = itemView.findViewById(R.id.layer_normal_task);
            itemView.setOnClickListener(mOnClickListener);
        }

        void bindData(TaskListInfo bean) {
            txtTitle.setText(bean.getName());
            txtSubTitle.setText(bean.getDesc());
            // A recycled holder drops the tasks and sections of the category it showed before.
            layerVideoTask1.removeAllViews();
            layerVideoTask2.removeAllViews();
            layerNormalTask.removeAllViews();
            layerVideoTask1.setVisibility(View.GONE);
            layerVideoTask2.setVisibility(View.GONE);
            layerNormalTask.setVisibility(View.GONE);
            // For example, a category with id "1" shows both video rows and hides the normal-task
            // container.
            if (ITEM_TYPE_1.equals(bean.getId())) {
                layerVideoTask1.setVisibility(View.VISIBLE);
                layerVideoTask2.setVisibility(View.VISIBLE);
                initVideoTaskData(layerVideoTask1, layerVideoTask2, bean.getTaskList());
            } else if (ITEM_TYPE_2.equals(bean.getId()) || ITEM_TYPE_3.equals(bean.getId())) {
                layerNormalTask.setVisibility(View.VISIBLE);
                initNormalTask(layerNormalTask, bean.getTaskList());
            }
        }
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtSubTitle;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_category_title);
            txtSubTitle = itemView.findViewById(R.id.txt_category_sub_title);
        }

        void bindData(TaskListInfo bean) {
            txtTitle.setText(bean.categoryTitle);
            txtSubTitle.setText(bean.categorySubTitle);
        }
    }


    /**
     * Builds one tile per video task. A tap parses the task amount as an int and opens a reward ad
     * tagged with the task id. A non-numeric amount prints the stack trace and opens no ad.
     */
    private void initVideoTaskData(LinearLayout layerVideoTask1, LinearLayout layerVideoTask2, final List<TaskListInfo.TaskList> taskLists) {
        final int size = taskLists.size();
        for (int i = 0; i < size; i++) {
            final TaskListInfo.TaskList taskList = taskLists.get(i);
            View videoItem = layoutInflater.inflate(R.layout.item_task_video, null);
            ImageView ivBg = videoItem.findViewById(R.id.iv_bg);
            TextView txtValue = videoItem.findViewById(R.id.txt_value);
            videoItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String amount = taskList.getAmount();
                    try {
                        int intAmount = Integer.parseInt(amount);
                        AdUtil.getInstance().setTaskInfo(taskList.getId(), TaskListFragment.TASK_TYPE_VIDEO).setAdType(AdUtil.AD_TYPE_REWARD).openRewardAd(activity, "视频奖励",intAmount );
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            });
            txtValue.setText(taskList.getTitle());
            // A disabled view does not fire its click listener, so tiles for disabled tasks cannot
            // open the ad.
            if (taskList.isEnable()) {
                videoItem.setEnabled(true);
                txtValue.setEnabled(true);
                // The background is looked up by resource name built from the tile's position. For
                // example, the second enabled tile uses "bg_task_vedio_untreated_02", and the
                // second disabled tile uses the matching "treated" name.
                ivBg.setBackground(ContextCompat.getDrawable(activity, activity.getResources().getIdentifier("bg_task_vedio_untreated_0" + (i + 1), "drawable", activity.getPackageName())));
            } else {
                videoItem.setEnabled(false);
                txtValue.setEnabled(false);
                ivBg.setBackground(ContextCompat.getDrawable(activity, activity.getResources().getIdentifier("bg_task_vedio_treated_0" + (i + 1), "drawable", activity.getPackageName())));
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The last tile gets twice the weight and a wider image (352 against 173) so it can
            // fill more of its row.
            if (i == size - 1) {
                layoutParams.weight = 2.0f;
                UIUtils.setViewSize(ivBg, 352, 131);

            } else {
                layoutParams.weight = 1.0f;
                UIUtils.setViewSize(ivBg, 173, 131);
            }
            // 前4个放第一行，其余放第二行
            if (i < 4) {
                layerVideoTask1.addView(videoItem, layoutParams);
            } else {
                layerVideoTask2.addView(videoItem, layoutParams);
            }

        }
    }

    /**
     * Adds one full-width row per task to the container. Only the status label follows isEnable;
     * the row itself stays clickable either way.
     */
    private void initNormalTask(LinearLayout itemView, List<TaskListInfo.TaskList> taskLists) {
        int size = taskLists.size();
        for (int i = 0; i < size; i++) {
            View item = layoutInflater.inflate(R.layout.item_task_normal, null);
            ImageView iv_icon = item.findViewById(R.id.iv_icon);
            TextView txtStatus = item.findViewById(R.id.txt_status);
            TextView txtTitle = item.findViewById(R.id.txt_title);
            TextView txtRewardValue = item.findViewById(R.id.txt_reward_value);
            TextView txtDescription = item.findViewById(R.id.txt_description);
            TaskListInfo.TaskList taskList = taskLists.get(i);
            txtTitle.setText(taskList.getTitle());
            txtDescription.setText(taskList.getRemark());
            txtRewardValue.setText(taskList.getReward_num());
            ImgLoader.display(taskList.getThumb(), iv_icon);

            if (taskList.isEnable()) {
                txtStatus.setEnabled(true);
            } else {
                txtStatus.setEnabled(false);
            }
            // Unlisted param values keep the layout's default status text.
            String param = taskList.getParam();
            // The status label depends on param. For sign it also depends on
            // TaskListFragment.isSign, where 1 means already signed. An unlisted param keeps the
            // layout's default text.
            if (TaskListFragment.sign.equals(param)) {
                if (TaskListFragment.isSign == 1) {
                    txtStatus.setText("已签到");
                } else {
                    txtStatus.setText("立即签到");
                }
            } else if ("postVideo".equals(param)) {
                txtStatus.setText("发布视频");
            } else if ("likeVideo".equals(param)) {
                txtStatus.setText("立即点赞");
            } else if ("shareVideo".equals(param)) {
                txtStatus.setText("立即分享");
            } else if (TaskListFragment.invite.equals(param)) {
                txtStatus.setText("立即邀请");
            } else if (TaskListFragment.video.equals(param)) {
                txtStatus.setText("立即观看");
            } else if ("reviewReward".equals(param)) {
                txtStatus.setText("立即评论");
            }
            item.setOnClickListener(mOnClickListener);
            // The tag must hold the TaskList, because mOnClickListener casts the tag back to that
            // type.
            item.setTag(taskList);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.addView(item, layoutParams);

        }
    }
}
