package com.solvivia.app.utils.easypermission;

/**
 * Called before a permission is asked for again. The implementation must call nextAction.next to
 * continue, retry or stop the sequence.
 */
public interface RequestPermissionRationalListener {
    /**
     * 判断用户是否能否拒绝权限
     *
     * @param permission             权限名称
     * @param shouldRequestRationale 是否应该请求当前权限，一般在用户拒绝过一次以后会回调true，
     *                               同时可以在onRequestPermissionRational中向用户弹框，表述清楚为什么要请求当前权限
     * @param nextAction             之后的动作，IGNORE：忽略当前权限，继续后面的权限申请，NEXT：重新申请当前权限，STOP：停止申请权限
     */
    public void onRequestPermissionRational (String permission, boolean shouldRequestRationale, NextAction nextAction);
}
