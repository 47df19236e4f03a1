/*
 * Describes one task category and its task rows. Both the category and each TaskList row mix
 * public fields, which the client fills in itself, with private fields that have accessors. Code
 * that builds the list on the client must therefore set those public fields after the data
 * arrives. Every getter returns the stored value with no default or conversion.
 */
package com.solvivia.app.bean;

import java.util.List;

/**
 * 任务分类：id "1" 视频任务，"2"、"3" 普通任务
 */
public class TaskListInfo {
    //不由服务器下发
    public String categoryTitle;
    /**
     * Filled in on the client like categoryTitle; null until set.
     */
    public String categorySubTitle;
    private String id;
    private String name;
    private String desc;
    /**
     * Null until setTaskList is called, so callers that iterate getTaskList must allow for that.
     */
    private List<TaskList> taskList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<TaskList> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<TaskList> taskList) {
        this.taskList = taskList;
    }

    /**
     * Static nested, so rows can be created without a category instance.
     */
    public static class TaskList {
        //签到任务是否已签到，不由服务器下发
        public boolean isSign;
        private String id;
        private String amount;
        private String title;
        /**
         * False until set, like every boolean here.
         */
        private boolean enable;
        private String remark;
        private String reward_num;
        /**
         * task_count and remain_times are primitive ints, so they read 0 when never set and are
         * never null.
         */
        private int task_count;
        private String thumb;
        private String param;
        private int remain_times;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getReward_num() {
            return reward_num;
        }

        public void setReward_num(String reward_num) {
            this.reward_num = reward_num;
        }

        public int getTask_count() {
            return task_count;
        }

        public void setTask_count(int task_count) {
            this.task_count = task_count;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getParam() {
            return param;
        }

        public void setParam(String param) {
            this.param = param;
        }

        public int getRemain_times() {
            return remain_times;
        }

        public void setRemain_times(int remain_times) {
            this.remain_times = remain_times;
        }
    }
}
