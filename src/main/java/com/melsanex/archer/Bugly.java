/*
 * Reports crashes and caught errors to Tencent Bugly, tagged with channel, device id and model
 * taken from Native. postException forwards errors only when the devType game-data value is "3".
 * It drops repeats by stack prefix and attaches appVersion and every key=value pair of GameData as
 * extra data.
 */
package com.melsanex.archer;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Bugly {
    private static final String LOG_TAG = "bugly";
    private static final String APP_ID = "YOUR_BUGLY_APP_ID";
    /**
     * Stack prefixes already posted in this process. The list only grows, so each distinct prefix
     * is posted once per run.
     */
    private static final ArrayList<String> exceptionList = new ArrayList<>();

    public static void init() {
        Context context = GlobalContext.getInstance().getActivity().getApplicationContext();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(Native.getChannelId());
        strategy.setDeviceID(Native.getDeviceId());
        strategy.setDeviceModel(Native.getDeviceType());
        strategy.setAppPackageName(context.getPackageName());
        CrashReport.initCrashReport(context, APP_ID, false, strategy);
    }

    public static void setAppVersion(String version) {
        Context context = GlobalContext.getInstance().getActivity().getApplicationContext();
        CrashReport.setAppVersion(context, version);
    }

    private static boolean isExceptionRepeat(String msg) {
        if (exceptionList.contains(msg)) {
            return true;
        } else {
            exceptionList.add(msg);
            return false;
        }
    }

    public static void postException(int category, String tag, String msg, String stack) {
        if (GameData.getDataByKey("devType").equals("3")) {
            // Repeats are keyed on the first 80 characters of the stack, so two stacks that share
            // those characters count as one and only the first is posted. Shorter stacks are keyed
            // whole.
            if (!isExceptionRepeat(stack.substring(0, Math.min(stack.length(), 80)))) {
                Map<String, String> map = new HashMap<>();
                map.put("appVersion", Native.getAppVersion());

                String[] globalDataArr = GameData.getData().split("&");
                for (String s : globalDataArr) {
                    // A pair that does not split into exactly two parts keeps its key with an
                    // empty value, e.g. "flag" maps flag to "" and "a=b=c" maps a to "".
                    String[] param = s.split("=");
                    if (param.length == 2) {
                        map.put(param[0], param[1]);
                    } else {
                        map.put(param[0], "");
                    }
                }

                Bugly.postException(category, tag, msg, stack, map);
            }
        }
    }

    private static void postException(int category, String tag, String msg, String stack, Map<String, String> map) {
        Logger.info(LOG_TAG, "提交错误日志");
        CrashReport.postException(category, tag, msg, stack, map);
    }

    public static void test() {
        CrashReport.testJavaCrash();
    }
}
