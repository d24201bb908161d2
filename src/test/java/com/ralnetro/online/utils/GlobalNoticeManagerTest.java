/*
 * Tests GlobalNoticeManager.checkForNotice against a local HTTP server that returns a fixed status
 * and body. The check helper points the manager at that server through a system property and
 * records whichever callback fires. It then drives the main looper until a result arrives, and the
 * tests read the recorded fields afterwards.
 */
package com.ralnetro.online.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.ralnetro.online.model.GlobalNotice;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalNoticeManagerTest {
    private GlobalNotice notice;
    private String error;

    private void check(int status, String body) throws Exception {
        // Port 0 lets the system choose a free port, which is read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("notice.api.url", "http://localhost:" + server.getAddress().getPort());
        // Cleared so a second check in one test cannot see the previous result, and so the loop
        // below waits for a fresh one.
        notice = null;
        error = null;
        GlobalNoticeManager.getInstance(RuntimeEnvironment.getApplication()).checkForNotice(
            new GlobalNoticeManager.NoticeCheckCallback() {
                public void onNoticeChecked(GlobalNotice checked) {
                    notice = checked;
                }

                public void onError(String message) {
                    error = message;
                }
            });
        // Up to 500 rounds of 10 ms, about five seconds; each idle runs callbacks posted to the
        // main looper.
        for (int i = 0; i < 500 && notice == null && error == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        server.stop(0);
    }

    @Test
    public void deliversNotice() throws Exception {
        check(200, "{'active':true,'message':'Down at noon','gif_url':'http://g/a.gif','contact_link':'http://c'}");
        assertTrue(notice.isActive());
        assertEquals("Down at noon http://g/a.gif http://c",
            notice.getMessage() + " " + notice.getGifUrl() + " " + notice.getContactLink());
    }

    @Test
    public void reportsErrors() throws Exception {
        // This body lacks gif_url and contact_link, and the test expects it to be reported as a
        // parse failure.
        check(200, "{'active':true,'message':'Down at noon'}");
        assertNull(notice);
        assertEquals("Failed to parse notice data", error);
        check(500, "{}");
        assertTrue(error.startsWith("Failed to fetch notice"));
    }
}
