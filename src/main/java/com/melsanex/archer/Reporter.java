/*
 * Sends one analytics event per report call as an HTTP GET. The query string carries two
 * URL-encoded JSON objects: userAttr, with device, channel and player fields drawn from Native and
 * GameData, and eventAttr, with the message, operation, args and a timestamp. The call is queued
 * on OkHttp and report returns at once; the reply body or error message is only printed.
 */
package com.melsanex.archer;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;
import java.net.URLEncoder;

import org.cocos2dx.okhttp3.Call;
import org.cocos2dx.okhttp3.Callback;
import org.cocos2dx.okhttp3.OkHttpClient;
import org.cocos2dx.okhttp3.Request;
import org.cocos2dx.okhttp3.Response;
import org.json.JSONObject;

public class Reporter {
    public static final String APP_START = "app_start";

    /**
     * Last timestamp handed out by getReportTime, kept across calls.
     */
    private static long lastReportTime = 0;

    /**
     * Returns the current milliseconds, bumped by one when it equals the previous result. Two
     * reports both read at clock 1000 get 1000 and 1001.
     */
    private static long getReportTime() {
        long time = System.currentTimeMillis();
        if (lastReportTime == time) {
            ++time;
        }
        lastReportTime = time;
        return time;
    }

    public static void report(String message, String operation, String args) {
        Context act = GlobalContext.getInstance().getActivity();

        // A new client is created for every report.
        OkHttpClient client = new OkHttpClient();

        // The log service's endpoint; the archer.reporter.url property points it elsewhere.
        String url = System.getProperty("archer.reporter.url", "https://tls-cn-beijing.volces.com/WebTrack") +
                "?ProjectId=YOUR_PROJECT_ID" +
                "&TopicId=YOUR_TOPIC_ID&";
        // If any field fails to build, the exception is only printed. The request still goes out
        // with whatever query parameters were appended before the failure.
        try {
            // 用户行为事件数据
            JSONObject userAttr = new JSONObject();
            String imei = Settings.Secure.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID);
            String channelId = act.getResources().getString(R.string.channel_id);
            userAttr.put("imei", imei);
            userAttr.put("channelId", channelId);
            userAttr.put("deviceType", Native.getDeviceType());
            userAttr.put("deviceSystemType", "Android " + Native.getSystemVersion());
            userAttr.put("roleInfoId", GameData.getDataByKey("playerId"));
            userAttr.put("appVersion", Native.getAppVersion());
            userAttr.put("version", GameData.getDataByKey("gameVersion"));

            // 此处为客户端事件数据，item自定义k-v
            JSONObject eventAttr = new JSONObject();
            eventAttr.put("eventId", "trigger");
            eventAttr.put("eventTime", getReportTime());
            eventAttr.put("message", message);
            eventAttr.put("operation", operation);
            eventAttr.put("args", args);

            url += "userAttr=" + URLEncoder.encode(userAttr.toString(), "utf-8");
            url += "&eventAttr=" + URLEncoder.encode(eventAttr.toString(), "utf-8");
            url += "&source=game-client";

            Logger.info("Reporter", url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Request request = new Request.Builder().url(url).build();

        // 创建执行对象
        Call call = client.newCall(request);

        // 调用数据接口后，打印返回结果
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                System.out.println(response.body().string());
            }
        });
    }
}
