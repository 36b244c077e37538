// Stand-in for the Cocos engine's bundled OkHttp: hands on to com.squareup.okhttp3.
package org.cocos2dx.okhttp3;

import java.io.IOException;

public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
