/*
 * Notified with the VideoBean to switch to when the video changes.
 */
package com.solvivia.app.interfaces;

import com.solvivia.app.bean.VideoBean;

public interface VideoChangeListener {
    void changeVideo(VideoBean videoBean);
}
