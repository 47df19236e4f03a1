// Plain stand-in for the face verification SDK's error (not rebuilt).
package com.webank.facelight.contants;

public class WbFaceError {
    private String code;
    private String desc;

    public WbFaceError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return code + " " + desc;
    }
}
