/*
 * Shows rewarded-video ads through the NGAdSdk SDK and reports the outcome to JS. init initializes
 * the SDK and starts it only after init succeeds. The start callback sets the shared isStart flag
 * that showAd checks. showAd loads an ad for the given placement id, shows a JS loading overlay
 * while it loads, and plays the ad as soon as it loads. A verified reward tells JS
 * "showAdSuccess"; failures reach JS as loadAdFailed or showAdFailed on the "AdSdk" class.
 */
package com.melsanex.archer;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.ad.NGRewardVideoAd;
import cn.sirius.nga.config.AdPlacement;
import cn.sirius.nga.config.NGAdConfig;
import cn.sirius.nga.config.NGCustomController;

import com.melsanex.archer.aligamesad.UIUtil;

public class AliGamesAd {
    private static final String LOG_TAG = "AliGamesAd";
    private static final String PLATFORM_CLASS_NAME = "Platform";
    private static final String AD_SDK_CLASS_NAME = "AdSdk";
    private static final String APP_ID = "YOUR_APP_ID";
    /**
     * Set only by the start callback and never reset, so it stays true once the SDK has started.
     */
    private static boolean isStart = false;
    /**
     * Holds the ad most recently loaded or cached; each load in showAd overwrites it.
     */
    private static NGRewardVideoAd mNGRewardVideoAd;

    public static void init() {
        NGAdSdk.init(GlobalContext.getInstance().getActivity(),
                new NGAdConfig.Builder()
                    .setAppId(APP_ID)
                    .setCustomController(getNGCustomController())
                    .build(),
                new NGAdSdk.Callback() {
                    @Override
                    public void success() {
                        Logger.info(LOG_TAG, "sdk初始化成功");
                        // Start is chained inside the init success callback. Init and start
                        // failures are only logged, so JS is not told, and isStart stays false.
                        NGAdSdk.start(new NGAdSdk.Callback() {
                            @Override
                            public void success() {
                                Logger.info(LOG_TAG, "广告sdk启动成功");
                                isStart = true;
                            }
                            @Override
                            public void fail(int code, String message) {
                                Logger.info(LOG_TAG, "sdk启动失败，错误码：" + code + "，错误原因：" + message);
                            }
                        });
                    }

                    @Override
                    public void fail(int code, String message) {
                        Logger.info(LOG_TAG, "sdk初始化失败，错误码：" + code + "，错误原因：" + message);
                    }
                }
        );
    }

    // Every privacy setting is left to the SDK defaults.
    private static NGCustomController getNGCustomController() {
        return new NGCustomController() {

            @Override
            public boolean alist() {
                return super.alist();
            }

            @Override
            public boolean isCanUsePermissionRecordAudio() {
                return super.isCanUsePermissionRecordAudio();
            }

            @Override
            public boolean isCanUsePhoneState() {
                return super.isCanUsePhoneState();
            }

            @Override
            public boolean isCanUseLocation() {
                return super.isCanUseLocation();
            }

            @Override
            @Nullable
            public String getAndroidId() {
                return super.getAndroidId();
            }

            @Override
            public boolean isCanUseWifiState() {
                return super.isCanUseWifiState();
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return super.isCanUseWriteExternal();
            }

            @Override
            @Nullable
            public String getMacAddress() {
                return super.getMacAddress();
            }

            @Override
            @Nullable
            public String getDevImei() {
                return super.getDevImei();
            }

            @Override
            @Nullable
            public String getDevOaid() {
                return super.getDevOaid();
            }

            @Override
            public boolean isCanUseAndroidId() {
                return super.isCanUseAndroidId();
            }

        };
    }

    public static void showAd(String id) {
        Activity activity = GlobalContext.getInstance().getActivity();
        // Before the SDK has started, this logs and JS hears loadAdFailed, without the loading
        // overlay.
        if (isStart) {
            // A new ad native is created on each call. The requested media size is the full screen
            // width and height in pixels.
            NGAdBase adNative = NGAdSdk.getAdManager().createAdNative(activity);
            AdPlacement adPlacement = new AdPlacement.Builder()
                    .setCodeId(id) //广告id
                    .setImageAcceptedSize(
                            UIUtil.getScreenWidthInPx(activity),
                            UIUtil.getScreenHeightInPx(activity)
                    ) //期望图像，视频的分辨率
                    .build();

            Logger.info(LOG_TAG, "广告开始加载，id为:" + id);
            // The error callback and the load callback both hide this overlay; the cached callback
            // does not.
            JSBridge.callMethod(PLATFORM_CLASS_NAME, "showLoading", "广告加载中");
            adNative.loadRewardVideoAd(adPlacement, new NGAdBase.RewardVideoAdListener() {

                @Override
                public void onError(int code, String message) {
                    JSBridge.callMethod(PLATFORM_CLASS_NAME, "hideLoading");
                    Logger.info(LOG_TAG, "激励广告加载失败，错误码：" + code);
                    JSBridge.callMethod(AD_SDK_CLASS_NAME, "loadAdFailed", message);
                }

                @Override
                public void onRewardVideoAdLoad(NGRewardVideoAd ngRewardVideoAd) {
                    mNGRewardVideoAd = ngRewardVideoAd;
                    JSBridge.callMethod(PLATFORM_CLASS_NAME, "hideLoading");
                    Logger.info(LOG_TAG, "激励广告加载成功");
                    // The listener is attached before showRewardVideoAd so that events from the
                    // show reach it, and the ad is shown as soon as it loads.
                    mNGRewardVideoAd.setRewardAdInteractionListener(getAdRewardListener());
                    mNGRewardVideoAd.showRewardVideoAd(activity);
                }

                @Override
                public void onRewardVideoCached(NGRewardVideoAd ngRewardVideoAd) {
                    // Only stores the cached ad; it neither shows it nor touches the overlay.
                    mNGRewardVideoAd = ngRewardVideoAd;
                }
            });
        } else {
            Logger.info(LOG_TAG, "广告sdk显示失败");
            JSBridge.callMethod(AD_SDK_CLASS_NAME, "loadAdFailed", "广告sdk显示失败");
        }
    }

    /**
     * A new listener is built for each shown ad. Only video errors and verified rewards reach JS;
     * show, close and completion are only logged, and bar clicks and skips do nothing.
     */
    private static NGRewardVideoAd.RewardAdInteractionListener getAdRewardListener() {
        return new NGRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                Logger.info(LOG_TAG, "激励广告已打开");
            }

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdClose() {
                Logger.info(LOG_TAG, "激励广告被关闭");
            }

            @Override
            public void onVideoComplete() {
                Logger.info(LOG_TAG, "激励广告播放完毕");
            }

            @Override
            public void onVideoError() {
                Logger.info(LOG_TAG, "激励广告展示失败");
                JSBridge.callMethod(PLATFORM_CLASS_NAME, "hideLoading");
                JSBridge.callMethod(AD_SDK_CLASS_NAME, "showAdFailed", "激励广告展示失败");
            }

            @Override
            public void onRewardArrived(boolean rewardVerify, int rewardAmount, Bundle extra) {
                // An unverified reward is only logged, so JS gets neither success nor failure for
                // it.
                if (!rewardVerify) {
                    Logger.info(LOG_TAG, "激励广告奖励发放失败");
                } else {
                    Logger.info(LOG_TAG, "激励广告奖励达成，发放奖励");
                    JSBridge.callMethod(AD_SDK_CLASS_NAME, "showAdSuccess");
                }
            }

            @Override
            public void onSkippedVideo() {

            }
        };
    }
}
