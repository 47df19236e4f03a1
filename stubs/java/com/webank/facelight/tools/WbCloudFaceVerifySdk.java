// Plain stand-in for the face verification SDK (no camera or verification service here; not rebuilt).
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

/**
 * Login always succeeds; the check then reports at once, on the caller's thread, that no face
 * could be verified here.
 */
public class WbCloudFaceVerifySdk {

    private static final WbCloudFaceVerifySdk sInstance = new WbCloudFaceVerifySdk();

    public static WbCloudFaceVerifySdk getInstance() {
        return sInstance;
    }

    public void initSdk(Context context, Bundle data, WbCloudFaceVeirfyLoginListner listener) {
        // Ignores the context and the input Bundle. The SDK's initSdk logs in with those input
        // data before it calls the listener, and it can report onLoginFailed.
        listener.onLoginSuccess();
    }

    public void startWbFaceVeirifySdk(Context context, WbCloudFaceVeirfyResultListener listener) {
        listener.onFinish(new WbFaceVerifyResult(false, new WbFaceError("-1", "本机无法进行人脸核验")));
    }

    public static class InputData implements Serializable {
        public final String faceId;
        public final String agreementNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String userId;
        public final String userSign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String faceId, String agreementNo, String openApiAppId, String openApiAppVersion,
                         String openApiNonce, String userId, String userSign, FaceVerifyStatus.Mode verifyMode,
                         String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.userId = userId;
            this.userSign = userSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }
}
