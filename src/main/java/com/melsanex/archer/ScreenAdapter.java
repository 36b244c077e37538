/*
 * Decides whether the display has a notch. From Android P it asks the platform for a
 * DisplayCutout. On older versions it picks a check by manufacturer name, using reflection or a
 * system feature for Huawei, OPPO, vivo and Xiaomi, and reports false for any other maker.
 */
package com.melsanex.archer;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Method;

import org.cocos2dx.javascript.AppActivity;

public class ScreenAdapter {

    // 华为刘海屏判断
    private static boolean hasNotchHw() {
        boolean ret = false;
        try {
            AppActivity act = GlobalContext.getInstance().getActivity();
            ClassLoader cl = act.getClassLoader();
            // Loaded through the activity's class loader and invoked as a static method; any
            // exception leaves the result false.
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(hwNotchSizeUtil);
            return ret;
        } catch (Exception e) {
        }
        return ret;
    }

    // OPPO刘海屏判断
    private static boolean hasNotchOPPO() {
        AppActivity act = GlobalContext.getInstance().getActivity();
        return act.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    // vivo刘海屏判断
    private static boolean hasNotchVIVO() {
        boolean ret = false;
        try {
            Class ftFeature = Class.forName("android.util.FtFeature");
            Method method = ftFeature.getMethod("isFeatureSupport", int.class);

            // 0x00000020 -- 是否是刘海屏
            ret = (boolean) method.invoke(ftFeature, 0x00000020);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 小米刘海屏判断
    private static boolean hasNotchXiaoMi() {
        int result = 0;
        try {
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method getInt = systemProperties.getMethod("getInt", String.class, int.class);
            // Reads the ro.miui.notch system property, default 0, through reflection on the hidden
            // SystemProperties class. Only the value 1 counts as a notch, and a reflection failure
            // gives false.
            result = (int) getInt.invoke(systemProperties, "ro.miui.notch", 0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return result == 1;
    }

    public static boolean isNotchScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //获取DisplayCutout
            AppActivity act = GlobalContext.getInstance().getActivity();
            // Needs the decor view attached to a window, since getRootWindowInsets returns null
            // before that. Any non-null cutout counts as a notch.
            View decorView = act.getWindow().getDecorView();
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            DisplayCutout displayCutout = windowInsets.getDisplayCutout();
            return displayCutout != null;
        }
        String manufacturer = Build.MANUFACTURER;
        // Manufacturer names are compared case-insensitively.
        if (manufacturer.equalsIgnoreCase("huawei")) {
            return hasNotchHw();
        }
        if (manufacturer.equalsIgnoreCase("oppo")) {
            return hasNotchOPPO();
        }
        if (manufacturer.equalsIgnoreCase("vivo")) {
            return hasNotchVIVO();
        }
        if (manufacturer.equalsIgnoreCase("xiaomi")) {
            return hasNotchXiaoMi();
        }
        return false;
    }
}
