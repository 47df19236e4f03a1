/*
 * A generic result callback; subclasses may turn on a loading dialog, which is off and null by
 * default.
 */
package com.solvivia.app.interfaces;

import android.app.Dialog;

public abstract class CommonCallback<T>{
    public abstract void callback(T bean);
    public boolean showLoadingDialog() {
        return false;
    }
    public Dialog createLoadingDialog() {
        return null;
    }
}
