// Stand-in for the Cocos engine's JS bridge: there is no JS engine here, so evalString logs the
// script it was given under its own tag.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String LOG_TAG = "Cocos2dxJavascriptJavaBridge";

    public static int evalString(String value) {
        Log.i(LOG_TAG, value);
        return 0;
    }
}
