package com.solvivia.app.utils.easypermission;

import java.util.Map;

/**
 * Receives the outcome of a permission request: either a result for each permission, or the name
 * of the one the user cancelled.
 */
public abstract class PermissionRequestListener {
    /**
     * 请求权限授权之后的回调
     *
     * @param results 每一个权限对应的请求结果集合
     */
    public abstract void onGrant (Map<String, GrantResult> results);

    /**
     *
     * @param permission 被用户取消的权限名字
     */
    public abstract void onCancel (String permission);
}
