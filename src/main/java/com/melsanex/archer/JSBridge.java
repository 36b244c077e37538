/*
 * Builds a JS call string and evaluates it on the cocos GL thread. Each argument becomes an
 * escaped backtick template literal, e.g. ("AliGames","setPayFailed","x") gives
 * AliGames.getInstance().setPayFailed(`x`);
 */
package com.melsanex.archer;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JSBridge {
    private static final String LOG_TAG = "js-bridge";

    public static void callMethod(String className, String methodName, final String... args) {
        String jsStr = className + ".getInstance()." + methodName + "(";
        if (args.length == 0) {
            jsStr += ");";
        } else {
            for (String arg : args) {
                jsStr += ("`" + escapeTemplate(arg) + "`,");
            }
            // Drops the trailing comma that the loop leaves.
            jsStr = jsStr.substring(0, jsStr.length() - 1) + ");";
        }
        Logger.info(LOG_TAG, jsStr);
        final String finalJsStr = jsStr;
        // Evaluation is posted to the GL thread, so the JS may run after callMethod returns.
        GlobalContext.getInstance().getActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(finalJsStr);
            }
        });
    }

    // Keeps an argument inside its JS template literal.
    private static String escapeTemplate(String arg) {
        if (arg == null) {
            return null;
        }
        return arg.replace("\\", "\\\\").replace("`", "\\`").replace("$", "\\$");
    }
}
