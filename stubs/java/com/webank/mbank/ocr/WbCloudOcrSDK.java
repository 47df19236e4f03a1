// Plain stand-in for the ID card OCR SDK (no camera or recognition service here; not rebuilt).
package com.webank.mbank.ocr;

import android.content.Context;
import android.os.Bundle;

import java.io.Serializable;

/**
 * Login always succeeds; the scan then reports at once, on the caller's thread, that no card could
 * be read here.
 */
public class WbCloudOcrSDK {

    private static final WbCloudOcrSDK sInstance = new WbCloudOcrSDK();

    public static WbCloudOcrSDK getInstance() {
        return sInstance;
    }

    public void init(Context context, Bundle data, OcrLoginListener listener) {
        listener.onLoginSuccess();
    }

    public void startActivityForOcr(Context context, IDCardScanResultListener listener, WBOCRTYPEMODE mode) {
        listener.onFinish("-1", "本机无法识别身份证");
    }

    /**
     * No card is ever read, so the result is empty.
     */
    public String getResultReturn() {
        return "";
    }

    public enum WBOCRTYPEMODE {
        WBOCRSDKTypeNormal, WBOCRSDKTypeFrontSide, WBOCRSDKTypeBackSide
    }

    public interface OcrLoginListener {
        void onLoginSuccess();

        void onLoginFailed(String errorCode, String message);
    }

    public interface IDCardScanResultListener {
        void onFinish(String errorCode, String message);
    }

    public static class InputData implements Serializable {
        public final String orderNo;
        public final String appId;
        public final String openApiAppVersion;
        public final String nonce;
        public final String userId;
        public final String sign;

        public InputData(String orderNo, String appId, String openApiAppVersion, String nonce, String userId, String sign) {
            this.orderNo = orderNo;
            this.appId = appId;
            this.openApiAppVersion = openApiAppVersion;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
        }
    }
}
