// Plain stand-in for the face verification SDK's status holder (not rebuilt).
package com.webank.facelight.ui;

public class FaceVerifyStatus {

    /**
     * 核验模式
     */
    public enum Mode {
        GRADE, MIDDLE, ADVANCED
    }
}
