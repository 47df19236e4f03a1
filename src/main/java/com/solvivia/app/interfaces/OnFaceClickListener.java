/*
 * Reports a tapped emotion's name and image id, or a tap on delete.
 */
package com.solvivia.app.interfaces;

public interface OnFaceClickListener {
    void onFaceClick(String emotionName, int emotionImgId);

    void onFaceDeleteClick();
}
