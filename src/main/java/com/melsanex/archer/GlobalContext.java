/*
 * A lazily created holder for the current AppActivity, which the other classes read before calling
 * an SDK or JS; getActivity returns null until setActivity runs.
 */
package com.melsanex.archer;

import org.cocos2dx.javascript.AppActivity;

public class GlobalContext {
    private static GlobalContext mInstance = null;
    private AppActivity mActivity = null;

    public static GlobalContext getInstance() {
        if (mInstance == null) {
            mInstance = new GlobalContext();
        }
        return mInstance;
    }

    public AppActivity getActivity() {
        return mActivity;
    }

    public void setActivity(AppActivity activity) {
        this.mActivity = activity;
    }
}
