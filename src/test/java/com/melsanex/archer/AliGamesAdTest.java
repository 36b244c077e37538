/*
 * Checks AliGamesAd's rewarded-ad path through the scripts it sends to the game engine and through
 * its log lines. With no ad supplied, showAd shows and hides loading and then reports a load
 * failure; once an ad is supplied, a second showAd succeeds and the close is logged. When the
 * started flag is cleared, showAd only logs and reports failure, with no loading calls.
 */
package com.melsanex.archer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.sirius.nga.ad.NGAdBase;

import java.lang.reflect.Field;

import org.junit.Test;

public class AliGamesAdTest extends AppTest {
    @Test
    public void rewardedAdLoadsShowsAndRewards() {
        start(true);

        AliGamesAd.showAd("ad-1");
        // Supplying an ad between the two calls is what separates the failing first showAd from
        // the succeeding second one.
        NGAdBase.supplyRewardVideoAd();
        AliGamesAd.showAd("ad-2");

        assertEquals("[Platform.getInstance().showLoading(`广告加载中`);, Platform.getInstance().hideLoading();, "
                + "AdSdk.getInstance().loadAdFailed(`no ad for ad-1`);, "
                + "Platform.getInstance().showLoading(`广告加载中`);, Platform.getInstance().hideLoading();, "
                + "AdSdk.getInstance().showAdSuccess();]", evaluated().toString());
        assertTrue(logs("AliGamesAd").contains("激励广告被关闭"));
    }

    @Test
    public void beforeSdkStartReportsLoadFailure() throws Exception {
        start(false);
        // The private static started flag is cleared by reflection, because static state may still
        // be set from an earlier test in the same sandbox.
        Field isStart = AliGamesAd.class.getDeclaredField("isStart");
        isStart.setAccessible(true);
        isStart.setBoolean(null, false);

        AliGamesAd.showAd("ad-1");

        assertEquals("[广告sdk显示失败]", logs("AliGamesAd").toString());
        assertEquals("[AdSdk.getInstance().loadAdFailed(`广告sdk显示失败`);]", evaluated().toString());
    }
}
