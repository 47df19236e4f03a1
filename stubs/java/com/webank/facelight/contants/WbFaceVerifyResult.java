// Plain stand-in for the face verification SDK's result (not rebuilt).
package com.webank.facelight.contants;

public class WbFaceVerifyResult {
    private boolean success;
    private WbFaceError error;

    public WbFaceVerifyResult(boolean success, WbFaceError error) {
        this.success = success;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public WbFaceError getError() {
        return error;
    }
}
