/*
 * The three choices a NextAction callback receives during a permission request sequence.
 */
package com.solvivia.app.utils.easypermission;

public enum NextActionType {
    IGNORE, // 忽略该权限申请，直接申请后面的权限
    NEXT,   // 重新发起权限申请
    STOP    // 不再申请权限，单子权限申请未通过
}
