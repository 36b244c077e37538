// Stand-in for the NGA ad SDK's ad loader: a rewarded-video load reports no fill, unless a test's
// own call has supplied an ad, which the next load then delivers.
package cn.sirius.nga.ad;

import cn.sirius.nga.config.AdPlacement;

public class NGAdBase {
    private static final int ERROR_NO_FILL = 20001;
    private static boolean sAdSupplied = false;

    /** A test's own call: the next rewarded-video load is filled. */
    public static void supplyRewardVideoAd() {
        sAdSupplied = true;
    }

    public void loadRewardVideoAd(AdPlacement placement, RewardVideoAdListener listener) {
        if (!sAdSupplied) {
            listener.onError(ERROR_NO_FILL, "no ad for " + placement.getCodeId());
            return;
        }
        sAdSupplied = false;
        NGRewardVideoAd ad = new NGRewardVideoAd();
        listener.onRewardVideoAdLoad(ad);
        listener.onRewardVideoCached(ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(NGRewardVideoAd ad);

        void onRewardVideoCached(NGRewardVideoAd ad);
    }
}
