/*
 * Handles the payment plugin's "pay_init" and "pay" messages by calling the payment SDK core and
 * turning its callbacks into result bundles for the sender's listener. Init first checks by
 * reflection that the SDK class and its init, exit and pay methods exist, then merges message data
 * with init data cached from the first init call. Pay first makes sure READ_PHONE_STATE is
 * granted, asking for it if needed, then copies the message's SDKParams into an Intent for the top
 * activity. Replies carry "code" 1 for success or 0 for failure, with failure text under "data".
 */
package cn.uc.gamesdk.sa.plugin.pay.commanders;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.ninegame.genericframework.basic.GMessage;
import cn.ninegame.genericframework.basic.GundamCommander;
import cn.ninegame.genericframework.basic.IResultListener;
import cn.ninegame.genericframework.basic.RegisterMessage;
import cn.ninegame.genericframework.basic.ThreadMode;
import cn.uc.gamesdk.bridge.permission.PermissionResultCallbackBridge;
import cn.uc.gamesdk.lib.activity.TargetActivity;
import cn.uc.gamesdk.lib.permission.PermissionUtils;
import cn.uc.gamesdk.sa.plugin.log.UCLog;
import cn.uc.gamesdk.sa.plugin.utils.activity.CPActivity;
import cn.uc.gamesdk.shell.param.SDKParams;
import cn.uc.gamesdk.utils.base.AppContextHelper;
import cn.uc.gamesdk.utils.text.StringUtil;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import java.util.Iterator;
import java.util.Map;

public class PayCommander extends GundamCommander {
    private static final String TAG = "PayCommander";

    private static final String SDK_CLASS_NAME = "cn.uc.paysdk.SDKCore";
    private static final String INIT_METHOD = "initSDK";
    private static final String EXIT_METHOD = "exitSDK";
    private static final String CALLBACK_CLASS_NAME = "cn.uc.paysdk.face.commons.SDKCallbackListener";
    private static final String PAY_METHOD = "pay";

    /**
     * Init data kept across calls: taken from the first pay_init message, or an empty Bundle if it
     * had none, and never replaced afterwards, so its keys override those of later init messages.
     */
    private Bundle initBundle;

    @RegisterMessage(name = "pay_loader")
    public void funcLoader(GMessage message) {
    }

    /**
     * Prefers the activity TargetActivity reports as top and falls back to the CP activity; the
     * result can still be null if neither is set.
     */
    private Activity getTopActivity() {
        Activity target = TargetActivity.getTop();
        if (target == null) {
            target = CPActivity.getCPActivity();
        }
        return target;
    }


    @RegisterMessage(name = "pay_init", threadMode = ThreadMode.BACKGROUND)
    public void funcPayInit(final GMessage message) {
        // With no CP activity there is no host for initSDK, so the call returns without notifying
        // the listener.
        if (CPActivity.getCPActivity() == null) {
            return;
        }

        if (initBundle == null) {
            initBundle = message.bundleData;
        }

        if (initBundle == null) {
            initBundle = new Bundle();
        }

        final IResultListener iResultListener = message.resultListener;

        if (hasPaymentSdk()) {
            Bundle payInitData = new Bundle();


            // Message data goes in first and cached init data second, so on a shared key the
            // cached value wins: key "a" set to 1 in the message and 2 in initBundle yields 2.
            if (message.bundleData != null) {
                payInitData.putAll(message.bundleData);
            }

            if (initBundle != null) {
                payInitData.putAll(initBundle);
            } else {
                initBundle = message.bundleData;
            }

            try {
                // The callback reports code 1 on success, or code 0 with "(code)message" in "data"
                // on error.
                SDKCore.initSDK(CPActivity.getCPActivity(), buildInitIntent(payInitData), new SDKCallbackListener() {

                    @Override
                    public void onSuccessful(int code, Response response) {
                        UCLog.debug("ucgamesasdk_log", TAG, "支付初始化成功");
                        if (iResultListener != null) {
                            Bundle backData = new Bundle();
                            backData.putInt("code", 1);
                            iResultListener.onResult(backData);
                        }
                    }

                    @Override
                    public void onErrorResponse(SDKError error) {
                        UCLog.debug("ucgamesasdk_log", TAG, "支付初始化失败,code: " + error.getMessage());
                        if (iResultListener != null) {
                            Bundle backData = new Bundle();
                            backData.putInt("code", 0);
                            backData.putString("data", "(" + error.getCode() + ")" + error.getMessage());
                            iResultListener.onResult(backData);
                        }
                    }
                });
            } catch (SDKError error) {
                // initSDK can also throw SDKError directly; that is reported in the same format as
                // the error callback.
                error.printStackTrace();
                if (iResultListener != null) {
                    Bundle backData = new Bundle();
                    backData.putInt("code", 0);
                    backData.putString("data", "(" + error.getCode() + ")" + error.getMessage());
                    iResultListener.onResult(backData);
                }
            }
        } else {
            // Reflection found no usable payment SDK, so the listener gets code 0 with a fixed
            // message instead of an SDK error.
            UCLog.debug("ucgamesasdk_log", TAG, "支付初始化失败,未发现支付环境");
            if (iResultListener != null) {
                Bundle backData = new Bundle();
                backData.putInt("code", 0);
                backData.putString("data", "未发现支付环境");
                iResultListener.onResult(backData);
            }
        }
    }

    /**
     * Copies every SDKParams entry into the Intent as a String extra, turning null values into ""
     * and others into their toString(). A null params or iterator leaves the Intent unchanged; the
     * same Intent is returned.
     */
    private Intent fillIntent(Intent i, SDKParams params) {
        if (params != null) {
            Iterator<Map.Entry<String, Object>> iterator = params.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    String valueString = entry.getValue() == null ? "" : entry.getValue().toString();
                    i.putExtra(entry.getKey(), valueString);

                }
                return i;
            }
        }
        return i;
    }


    /**
     * Expects message.bundleData to hold an SDKParams under "sdkParams"; the SDK callbacks call
     * resultListener without a null check, so it must be set.
     */
    private void doPay(final GMessage message) {
        SDKParams params = (SDKParams) message.bundleData.getSerializable("sdkParams");

        Activity targetActivity = getTopActivity();

        Intent i = new Intent();
        fillIntent(i, params);

        final IResultListener iResultListener = message.resultListener;
        try {

            UCLog.debug("ucgamesasdk_log", TAG, "支付参数:" + i.getExtras());

            // Exceptions thrown while starting pay are caught below and reported as code 0 with
            // the exception message.
            SDKCore.pay(targetActivity, i, new SDKCallbackListener() {

                @Override
                public void onSuccessful(int code, Response response) {
                    // 101: pay response
                    if (response.getType() == 101) {
                        // Only type 101 responses reach the listener; any other type is just
                        // logged below.
                        UCLog.debug("ucgamesasdk_log", TAG, "支付成功");
                        Bundle backData = new Bundle();
                        backData.putString("response", response.getData());
                        backData.putInt("code", 1);
                        iResultListener.onResult(backData);
                        UCLog.info(TAG, "onSuccessful,After callback:" + backData);

                        // the listener may put a "result" value into the bundle
                        String result = backData.getString("result");
                        // "result" is read back from the same bundle after onResult returns, so
                        // the listener must write it before returning; only "00" or "01" goes to
                        // setMessage, anything else, absent included, logs a warning.
                        if (StringUtil.equals(result, "00") || StringUtil.equals(result, "01")) {
                            response.setMessage(result);
                        } else {
                            UCLog.warn("ucgamesasdk_log", TAG + ",doPay + 没有收到cp回传的result值，支付SDK需要这个值");
                        }
                    }
                    UCLog.debug("ucgamesasdk_log", TAG, "支付回调：" + response.getType());

                }

                @Override
                public void onErrorResponse(SDKError error) {
                    // Failure reply adds the SDK's numeric error code under "SDKStatus" next to
                    // the message in "data".
                    String errorMessage = error.getMessage();
                    UCLog.debug("ucgamesasdk_log", TAG, "支付失败:" + errorMessage);
                    Bundle backData = new Bundle();
                    backData.putInt("code", 0);
                    backData.putInt("SDKStatus", error.getCode());
                    backData.putString("data", errorMessage);
                    iResultListener.onResult(backData);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (iResultListener != null) {
                Bundle backData = new Bundle();
                backData.putInt("code", 0);
                backData.putString("data", e.getMessage());
                iResultListener.onResult(backData);
            }
        }
    }

    /**
     * Wraps doPay in a Runnable so it runs either at once on this thread, when READ_PHONE_STATE is
     * already granted, or later from the permission callback.
     */
    @RegisterMessage(name = "pay")
    public void funcPay(final GMessage message) {
        UCLog.debug("ucgamesasdk_log", TAG, "funcPay");
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                doPay(message);
            }
        };
        if (!PermissionUtils.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            SDKParams params = new SDKParams();
            params.put("flag", 301989888);
            params.put("opendialog",true);
            params.put("dialogText","系统需要手机信息权限确保您的支付安全\n若要进行支付，请到系统设置进行授权");
            // Only finished decides: it runs doPay when the result bundle maps READ_PHONE_STATE to
            // true, otherwise it shows a toast and replies code 0.
            PermissionUtils.requestPermissionsForResult(new String[]{Manifest.permission.READ_PHONE_STATE},
                    new PermissionResultCallbackBridge() {
                        @Override
                        public void onGranted(String permission) {

                        }

                        @Override
                        public void onDenied(String permission) {

                        }

                        @Override
                        public void finished(Bundle bundle) {
                            if (bundle != null && bundle.getBoolean(Manifest.permission.READ_PHONE_STATE, false)) {
                                runnable.run();
                            } else {
                                String msg = "授权失败无法完成支付";
                                AppContextHelper.toast(msg);
                                final IResultListener iResultListener = message.resultListener;
                                if (iResultListener != null) {
                                    Bundle backData = new Bundle();
                                    backData.putInt("code", 0);
                                    backData.putString("data", msg);
                                    iResultListener.onResult(backData);
                                }
                            }
                        }
                    },
                    params,
                    4);
        } else {
            runnable.run();
        }
    }

    /**
     * "biz_id" is set to "JY" first, then initBundle and the merged bundle are added, so a
     * "biz_id" key in either bundle replaces the default and later values overwrite earlier ones.
     */
    private Intent buildInitIntent(Bundle bundle) {
        Intent payInit = new Intent();
        payInit.putExtra("biz_id", "JY");
        payInit.putExtras(initBundle);
        payInit.putExtras(bundle);
        UCLog.debug("ucgamesasdk_log", TAG, "支付初始化参数:" + payInit.getExtras());
        return payInit;
    }

    /**
     * True only if SDKCore and its callback interface load and expose initSDK(Activity, Intent,
     * listener), exitSDK(Activity) and pay(Activity, Intent, listener); any lookup failure leaves
     * it false.
     */
    private boolean hasPaymentSdk() {
        boolean hasPayment = false;
        try {
            Class clazz = Class.forName(SDK_CLASS_NAME);
            Class callbackClazz = Class.forName(CALLBACK_CLASS_NAME);
            clazz.getMethod(INIT_METHOD, Activity.class, Intent.class, callbackClazz);
            clazz.getMethod(EXIT_METHOD, Activity.class);
            clazz.getMethod(PAY_METHOD, Activity.class, Intent.class, callbackClazz);
            hasPayment = true;
        } catch (ClassNotFoundException e) {
            // A missing class is logged only at debug level; other reflection failures, such as a
            // missing method, are logged as errors.
            UCLog.debug("Payment", "", "未发现支付环境");
        } catch (Exception e) {
            UCLog.error("Payment", "", e);
        }

        return hasPayment;
    }
}
