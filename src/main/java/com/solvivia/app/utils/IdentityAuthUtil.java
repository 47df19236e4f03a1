/*
 * Launches two identity checks through the WeBank cloud SDKs: face verification in start and
 * ID-card OCR in startOCR. Each builds a Bundle of options around an InputData filled from a
 * nested holder class. It then initializes the SDK with a login listener and opens the SDK's own
 * screen only from onLoginSuccess. Results are only logged or toasted. start additionally waits
 * for the camera permission on API 23 and above.
 */
package com.solvivia.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.solvivia.app.utils.easypermission.EasyPermission;
import com.solvivia.app.utils.easypermission.GrantResult;
import com.solvivia.app.utils.easypermission.PermissionRequestListener;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.mbank.ocr.WbCloudOcrSDK;
import com.webank.normal.tools.WLogger;

import java.util.Map;

/**
 * 身份核实相关工具
 */
public class IdentityAuthUtil {

    private static final String TAG = "IdentityAuthUtil";

    public static void start(final Activity activity) {
        // Camera permission is asked for at runtime from API 23 on. Face verification waits for it:
        // when it is not held yet, start runs again once the user grants it.
        if (Build.VERSION.SDK_INT >= 23) {
            // Captured before the request so the callback can tell whether this call had already
            // passed the permission check.
            final boolean held = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED;
            // The request is made even when the permission is already held; in that case the
            // callback shows toasts but does not re-enter start.
            EasyPermission.with(activity).addPermission(Manifest.permission.CAMERA).request(new PermissionRequestListener() {
                @Override
                public void onGrant(Map<String, GrantResult> result) {
                    // Toasts the number of permissions in the result map, here one.
                    ToastUtil.show(result.size() + "");
                    GrantResult result1 = result.get(Manifest.permission.CAMERA);
                    switch (result1) {
                        case DENIED:
                            ToastUtil.show("DENIED");
                            break;
                        case IGNORE:
                            ToastUtil.show("IGNORE");
                            break;
                        case GRANT:
                            ToastUtil.show("GRANT");
                            // Only re-enters when the permission was missing at this call; if it
                            // was held, this call goes on below and re-entering would initialize
                            // the SDK a second time.
                            if (!held) {
                                start(activity);
                            }
                            break;
                    }
                }

                @Override
                public void onCancel(String stopPermission) {
                    ToastUtil.show(stopPermission);
                }
            });
            // Returning here keeps the SDK from starting without the camera; the GRANT branch
            // above is what restarts the flow.
            if (!held) {
                return;
            }
        }

        Bundle data = new Bundle();

        StartData startData = new StartData();
        // The constructor is positional: faceId, agreementNo, app id, app version, nonce, userId,
        // sign, verify mode, licence, so reordering the arguments silently swaps values.
        WbCloudFaceVerifySdk.InputData inputData =
                new WbCloudFaceVerifySdk.InputData(startData.faceId, startData.agreementNo, startData.openApiAppId, startData.openApiAppVersion,
                        startData.openApiNonce, startData.userId, startData.userSign, startData.verifyMode, startData.keyLicence);
        data.putSerializable("inputData", inputData);
        data.putBoolean("showSuccessPage", false); // 是否显示结果页面
        data.putBoolean("showFailPage", false); // 是否显示结果页面
        data.putString("colorMode", "white");
        data.putString("customerTipsInUpload", "已提交审核，请等待结果");
        data.putInt("uiType", 1);
        data.putString("compareType", "idCard");
        data.putBoolean("videoUpload", true);
        data.putBoolean("videoCheck", false);
        data.putBoolean("enableCloseEyes", true);
        data.putBoolean("playVoice", false);
        // Login runs before verification; startWbFaceVeirifySdk is reached only through
        // onLoginSuccess, so nothing opens if login fails.
        WbCloudFaceVerifySdk.getInstance().initSdk(activity, data, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                //登录成功
                //启动人脸识别页面
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(activity, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        // A null result is ignored, and success or failure is only written to the
                        // log.
                        if (result != null) {
                            if (result.isSuccess()) {
                                Log.d(TAG, "刷脸成功！");
                            } else {
                                Log.d(TAG, "刷脸失败！");
                            }
                        }
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                //登录失败
            }
        });
    }

    public static void startOCR(final Activity activity) {
        Bundle data = new Bundle();
        StartOCRData startOCRData = new StartOCRData();
        // Positional arguments in the order order number, app id, app version, nonce, user id,
        // sign; the holder's field order differs, so match by name.
        WbCloudOcrSDK.InputData inputData =
                new WbCloudOcrSDK.InputData(startOCRData.orderNo, startOCRData.appId, startOCRData.openApiAppVersion,
                        startOCRData.nonce, startOCRData.userId, startOCRData.sign);

        data.putSerializable("inputData", inputData);

        data.putString("title_bar_color", "#409eff");
        data.putString("water_mask_text", "仅供本次业务使用");
        data.putLong("scan_time", 20000);

        //初始化OCR SDK
        WbCloudOcrSDK.getInstance().init(activity, data, new WbCloudOcrSDK.OcrLoginListener() {
            @Override
            public void onLoginSuccess() {
                //启动OCR识别
                WbCloudOcrSDK.getInstance().startActivityForOcr(activity, new WbCloudOcrSDK.IDCardScanResultListener() {
                    @Override
                    public void onFinish(String errorCode, String message) {
                        // "0" marks success; putting the literal first sends a null errorCode to
                        // the failure branch instead of throwing.
                        if ("0".equals(errorCode)) {
                            WLogger.d(TAG, "识别成功,识别身份证的结果是:" + WbCloudOcrSDK.getInstance().getResultReturn().toString());
                        } else {
                            WLogger.d(TAG, "识别失败:" + errorCode + " " + message);
                        }
                    }
                }, WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeNormal);
            }

            @Override
            public void onLoginFailed(String errorCode, String message) {
                // "-20000" gets a message about wrong input parameters; every other code is shown
                // with its code and message.
                if (errorCode.equals("-20000")) {
                    Toast.makeText(activity, "传入参数有误！" + message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "登录 OCR SDK 失败！errorCode= " + errorCode + " ;errorMsg=" + message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Static nested holder for the face-verification inputs; its package-private fields are read
     * directly by start.
     */
    static
    class StartData {
        FaceVerifyStatus.Mode verifyMode;
        String faceId;
        String agreementNo;
        String userId;
        String openApiAppId;
        String openApiAppVersion;
        String openApiNonce;
        String userSign;
        String keyLicence;
    }

    /**
     * Static nested holder for the OCR inputs, read field by field by startOCR.
     */
    static
    class StartOCRData {
        String nonce;
        String orderNo;
        String appId;
        String openApiAppVersion;
        String userId;
        String sign;
    }
}
