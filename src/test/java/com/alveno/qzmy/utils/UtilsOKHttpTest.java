/*
 * Runs UtilsOKHttp.post under Robolectric against a local JDK HttpServer, with the system property
 * qzmy.server sending the request to that server while the URL's own path is kept. The listener
 * from callback() puts the success text or the failure text into got and notes whether it ran on
 * the main looper. waitForAnswer drives the main looper until one slot is filled or ten seconds
 * pass. tearDown clears the property and stops any server, so one test's redirect cannot reach the
 * next.
 */
package com.alveno.qzmy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class UtilsOKHttpTest {
    /**
     * Only the first test starts a server; in the other it stays null, which is why tearDown
     * checks it.
     */
    private HttpServer server;
    /**
     * Slot 0 holds the success body and slot 1 the failure text; each test expects exactly one of
     * them to be filled.
     */
    private final String[] got = new String[2];
    /**
     * Volatile because the server's handler thread writes it while the test thread reads it.
     */
    private volatile String seenPath;
    private volatile String seenBody;
    private boolean onMainThread;

    @After
    public void tearDown() {
        System.clearProperty("qzmy.server");
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void postGoesToServerBaseWithPathAndFieldsAndAnswersOnMainThread() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back when the property is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                seenPath = ex.getRequestURI().getPath();
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                // The whole form body is decoded at once, so the Chinese value can be matched as
                // plain text below.
                seenBody = URLDecoder.decode(buf.toString("UTF-8"), "UTF-8");
                byte[] reply = "{\"status\":200,\"info\":\"成功\"}".getBytes("UTF-8");
                ex.sendResponseHeaders(200, reply.length);
                OutputStream out = ex.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        System.setProperty("qzmy.server", "http://127.0.0.1:" + server.getAddress().getPort());

        HashMap<String, String> map = new HashMap<>();
        map.put("phone", "13800000000");
        map.put("name", "张三");
        // The success asserts below show that post copes with a null value; how that field is sent
        // is not checked.
        map.put("order_no", null);
        // The host here is replaced by the local server, while the path is kept; the seenPath
        // assert checks that.
        UtilsOKHttp.getInstance().post("http://admin.shop.example/Qizhuang/Login/onlogin", map, callback());
        // Nothing has been delivered yet, so the answer arrives later through the main looper
        // rather than inside post.
        assertNull(got[0]);
        waitForAnswer();

        assertNull(got[1]);
        assertEquals("{\"status\":200,\"info\":\"成功\"}", got[0]);
        assertTrue(onMainThread);
        assertEquals("/Qizhuang/Login/onlogin", seenPath);
        assertTrue(seenBody, seenBody.contains("phone=13800000000"));
        assertTrue(seenBody, seenBody.contains("name=张三"));
    }

    @Test
    public void unreachableServerCallsOnFail() throws Exception {
        // Binding port 0 and closing it at once gives a port that is very likely free, so the
        // connection is refused and onFail runs.
        ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = s.getLocalPort();
        s.close();
        System.setProperty("qzmy.server", "http://127.0.0.1:" + port);

        UtilsOKHttp.getInstance().post("http://server.example/Qizhuang/Login/start_page",
                new HashMap<String, String>(), callback());
        waitForAnswer();

        assertNull(got[0]);
        assertNotNull(got[1]);
        assertTrue(onMainThread);
    }

    private UtilsOKHttp.OKCallback callback() {
        return new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                onMainThread = Looper.myLooper() == Looper.getMainLooper();
                got[0] = result;
            }

            @Override
            public void onFail(String failResult) {
                onMainThread = Looper.myLooper() == Looper.getMainLooper();
                got[1] = failResult;
            }
        };
    }

    private void waitForAnswer() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (got[0] == null && got[1] == null && System.currentTimeMillis() < end) {
            // Robolectric runs main-looper tasks only when it is idled, so every pass runs any
            // posted callback, and the sleep gives the HTTP thread time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A final idle runs anything posted just as the loop stopped, so the asserts see the
        // settled state.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
