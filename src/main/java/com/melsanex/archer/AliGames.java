/*
 * Connects the game's JavaScript side to the UC game SDK for init, login, logout, exit, payment
 * and opening the app's store page. The public static methods get the activity from GlobalContext
 * and call UCGameSdk.defaultSdk(). Results arrive later in the shared receiver, whose handlers
 * report back to JS through JSBridge on the "AliGames" class. init must run first because it
 * registers that receiver, and destroy unregisters it. Exceptions that login and pay throw at once
 * become the same failure callbacks JS gets from the receiver.
 */
package com.melsanex.archer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class AliGames {
    private static final String LOG_TAG = "aligames-archer";
    private static final int APP_ID = 0;

    private static final SDKEventReceiver mSdkEventReceiver = new SDKEventReceiver() {

        @Subscribe(event = 1)
        private void onInitSucc() {
            showLog("初始化成功");
        }

        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            showLog("初始化失败:" + msg);
            showTips("初始化失败：" + msg);
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String loginMessage) {
            // The SDK's login message string goes to JS unchanged.
            JSBridge.callMethod("AliGames", "setLoginSuccess", loginMessage);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            showLog("登录失败:" + msg);
            JSBridge.callMethod("AliGames", "setLoginFailed", msg);
        }

        @Subscribe(event = 23)
        private void onAccountSwitch() {
            showLog("切换账号");
        }

        @Subscribe(event = 15)
        private void onExitSucc() {
            showLog("成功退出");
            // Ends the app's own process once the SDK confirms exit; JS gets no callback for this.
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        @Subscribe(event = 16)
        private void onExitCanceled() {
            showLog("放弃退出，继续游戏");
        }

        @Subscribe(event = 7)
        private void onPaySucc(Bundle bundle) {
            showLog("支付成功: " + bundle);
            bundle.putString("result", "00");
            // JS receives an empty string; the bundle's contents are only logged.
            JSBridge.callMethod("AliGames", "setPaySuccess", "");
        }

        @Subscribe(event = 8)
        private void onPayFail(String msg) {
            showLog("支付失败: " + msg);
            JSBridge.callMethod("AliGames", "setPayFailed", msg);
        }
    };

    /**
     * The receiver is registered before initSdk, so the handlers are in place when init results
     * are posted. Only AliLackActivityException is caught; it is reported to the log and as a JS
     * tip.
     */
    public static void init() {
        showLog("init");
        registerSDKEventReceiver();

        // 通过paramInfo传入游戏参数，进行SDK初始化
        ParamInfo paramInfo = new ParamInfo();
        paramInfo.setGameId(APP_ID);
        paramInfo.setOrientation(UCOrientation.PORTRAIT);

        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", paramInfo);
        try {
            // AppActivity must have stored itself in GlobalContext before this runs.
            AppActivity activity = GlobalContext.getInstance().getActivity();
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
            showLog("初始化异常：" +  e.getMessage());
            showTips("初始化失败：" +  e.getMessage());
        }
    }

    /**
     * Passes null as the SDK params. Any exception reaches JS as setLoginFailed with a fixed
     * message, not the exception text; the normal result comes later through the receiver.
     */
    public static void login() {
        showLog("login");
        AppActivity activity = GlobalContext.getInstance().getActivity();
        try {
            UCGameSdk.defaultSdk().login(activity, null);
        } catch (Exception e) {
            e.printStackTrace();
            showLog("登录异常：" +  e.getMessage());
            JSBridge.callMethod("AliGames", "setLoginFailed", "登录异常");
        }
    }

    public static void logout() {
        showLog("logout");
        AppActivity activity = GlobalContext.getInstance().getActivity();
        try {
            // If logout throws, the error is only printed and JS is not told.
            UCGameSdk.defaultSdk().logout(activity, null);
        } catch (AliLackActivityException | AliNotInitException e) {
            e.printStackTrace();
        }
    }

    public static void exitGame() {
        showLog("exitGame");
        final AppActivity activity = GlobalContext.getInstance().getActivity();
        // The SDK exit call runs on the UI thread whatever thread calls exitGame; the outcome
        // returns through the receiver's exit handlers.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UCGameSdk.defaultSdk().exit(activity, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Expects JSON whose "orderData" field holds JSON text, e.g.
     * {"orderData":"{\"amount\":\"1.00\",...}"}, so it is parsed twice. The seven order fields are
     * copied as strings into SDKParams under the same key names.
     */
    public static void pay(String jsonString) {
        showLog("pay:" + jsonString);
        // Every field defaults to "". If parsing stops at a missing key, JS hears setPayFailed and
        // no order is sent.
        String callbackInfo = "", amount = "", notifyUrl = "", cpOrderId = "", accountId = "", signType = "", sign = "";
        try {
            JSONObject payData = new JSONObject(jsonString);
            JSONObject orderData = new JSONObject(payData.getString("orderData"));

            callbackInfo = orderData.getString("callbackInfo");
            amount = orderData.getString("amount");
            notifyUrl = orderData.getString("notifyUrl");
            cpOrderId = orderData.getString("cpOrderId");
            accountId = orderData.getString("accountId");
            signType = orderData.getString("signType");
            sign = orderData.getString("sign");
        } catch (JSONException e) {
            e.printStackTrace();
            JSBridge.callMethod("AliGames", "setPayFailed", e.getMessage());
            return;
        }
        // 创建订单参数
        SDKParams sdkParams = new SDKParams();
        // 游戏透传信息
        sdkParams.put("callbackInfo", callbackInfo);
        // 订单金额
        sdkParams.put("amount", amount);
        // 游戏的支付回调通知地址
        sdkParams.put("notifyUrl", notifyUrl);
        // 订单号
        sdkParams.put("cpOrderId", cpOrderId);
        // 游戏传递的UID
        sdkParams.put("accountId", accountId);
        // 加密类型
        sdkParams.put("signType", signType);
        // 签名字段
        sdkParams.put("sign", sign);

        showLog(sdkParams.toString());

        // Errors thrown here become setPayFailed with the exception message; the real pay result
        // comes later through onPaySucc or onPayFail.
        try {
            AppActivity activity = GlobalContext.getInstance().getActivity();
            UCGameSdk.defaultSdk().pay(activity, sdkParams);
        } catch (Exception e) {
            showLog("支付异常：" +  e.getMessage());
            JSBridge.callMethod("AliGames", "setPayFailed", e.getMessage());
        }
    }

    public static void gotoAppStore() {
        showLog("gotoAppStore");
        Context activity = GlobalContext.getInstance().getActivity();
        String packageName = activity.getPackageName();
        //虚拟url地址
        String url = "https://game.example/";
        try {
            //跳转到应用在应用市场展示。
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("cn.ninegame.gamemanager");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException anf) {// 没有安装应用市场，使用浏览器跳转
            showLog("要跳转的应用市场不存在!");
            Intent browserIntent = new Intent();
            browserIntent.setAction(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            // With package and component cleared the intent stays implicit, so the system picks
            // any app that can view the url.
            browserIntent.setPackage(null);
            browserIntent.setComponent(null);
            activity.startActivity(browserIntent);
        } catch (Exception e) {
            showLog("跳转应用市场异常：" + e.getMessage());
        }
    }

    public static void destroy() {
        unregisterSDKEventReceiver();
    }

    private static void registerSDKEventReceiver() {
        UCGameSdk.defaultSdk().registerSDKEventReceiver(mSdkEventReceiver);
    }

    private static void unregisterSDKEventReceiver() {
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(mSdkEventReceiver);
    }

    private static void showLog(String msg) {
        Logger.info(LOG_TAG, msg);
    }

    /**
     * Tips go to the JS "Platform" class, not to "AliGames".
     */
    private static void showTips(String msg) {
        JSBridge.callMethod("Platform", "showTips", msg);
    }
}
