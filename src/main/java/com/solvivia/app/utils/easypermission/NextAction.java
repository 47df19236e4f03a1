/*
 * Single-method callback that receives the NextActionType to act on next.
 */
package com.solvivia.app.utils.easypermission;

public interface NextAction {
    public void next(NextActionType nextActionType);
}
