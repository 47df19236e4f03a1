/*
 * Groups an id, name and status with a nested TaskListInfo list.
 */
package com.solvivia.app.bean;

import java.util.List;

public class TaskInfoBean {
    public String id;
    public String name;
    public List<TaskListInfo> taskList;
    public String status;
}
