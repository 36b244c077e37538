// Stand-in for the NGA ad SDK's entry point: no ad network is behind it. Init and start always
// succeed, and the ad manager hands out ad loaders.
package cn.sirius.nga;

import android.app.Activity;
import android.content.Context;

import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.config.NGAdConfig;

public class NGAdSdk {
    private static final AdManager sAdManager = new AdManager();

    public static void init(Context context, NGAdConfig config, Callback callback) {
        callback.success();
    }

    public static void start(Callback callback) {
        callback.success();
    }

    public static AdManager getAdManager() {
        return sAdManager;
    }

    public interface Callback {
        void success();

        void fail(int code, String message);
    }

    public static class AdManager {
        public NGAdBase createAdNative(Activity activity) {
            return new NGAdBase();
        }
    }
}
