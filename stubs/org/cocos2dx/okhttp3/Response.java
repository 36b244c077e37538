// Stand-in for the Cocos engine's bundled OkHttp: hands on to com.squareup.okhttp3.
package org.cocos2dx.okhttp3;

public class Response {
    private final okhttp3.Response response;

    Response(okhttp3.Response response) {
        this.response = response;
    }

    public ResponseBody body() {
        return new ResponseBody(response.body());
    }
}
