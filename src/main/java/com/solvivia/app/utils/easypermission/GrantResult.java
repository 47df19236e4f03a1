package com.solvivia.app.utils.easypermission;

/**
 * The outcome of one permission in PermissionRequestListener.onGrant.
 */
public enum GrantResult {
    GRANT,  // 已授权
    DENIED, // 被拒绝
    IGNORE  // 忽略
}
