/*
 * Runs Reporter against a local MockWebServer whose URL goes into the archer.reporter.url system
 * property, then checks the single GET it receives: the path, the source, and the URL-encoded JSON
 * in userAttr and eventAttr. GameData is set before the activity starts, so the user attributes
 * carry its player id and version.
 */
package com.melsanex.archer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;

public class ReporterTest extends AppTest {
    @Test
    public void reportSendsOneGetWithEncodedAttributes() throws Exception {
        // The previous value is kept and put back in finally, so later tests see the property as
        // before.
        String setting = System.getProperty("archer.reporter.url");
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("ok"));
            server.start();
            System.setProperty("archer.reporter.url", server.url("/WebTrack").toString());
            GameData.setData("playerId=7&gameVersion=1.2");
            start(false);

            // Reporter is called directly; consent is not needed for this call.
            Reporter.report("level_up", "click", "a b");

            // Waits up to ten seconds; takeRequest returns null if no request arrived in that
            // time.
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("GET", request.getMethod());
            HttpUrl url = request.getRequestUrl();
            assertEquals("/WebTrack", url.encodedPath());
            assertEquals("game-client", url.queryParameter("source"));
            String query = request.getPath().substring(request.getPath().indexOf('?') + 1);
            // userAttr is not the first parameter, and its value starts with an encoded {"
            // (%7B%22).
            assertTrue(query.contains("&userAttr=%7B%22"));
            // Takes the raw value between userAttr= and the next &, then URL-decodes it into JSON.
            JSONObject user = new JSONObject(URLDecoder.decode(query.split("userAttr=")[1].split("&")[0], "utf-8"));
            assertEquals("aligames", user.getString("channelId"));
            assertEquals("7", user.getString("roleInfoId"));
            assertEquals("1.2", user.getString("version"));
            JSONObject event = new JSONObject(URLDecoder.decode(query.split("eventAttr=")[1].split("&")[0], "utf-8"));
            assertEquals("level_up", event.getString("message"));
            assertEquals("a b", event.getString("args"));
        } finally {
            System.setProperty("archer.reporter.url", setting);
        }
    }
}
