package com.dalsalin.bsfb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elravik.framework.DorreVikWrapper;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Helpers for the tests: log reading, waiting on the main looper, a local HTTP server on loopback. */
public class TestSupport {

    /** Drops the channel plugins' process-wide state, as a new process of the game would start without it. */
    public static void newChannelState() throws ReflectiveOperationException {
        Field instance = DorreVikWrapper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The messages logged under tag, in order. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static boolean logged(String tag, String text) {
        for (String message : logs(tag)) {
            if (message.contains(text)) return true;
        }
        return false;
    }

    /** Runs the main looper until text is logged under tag; background threads may take a while. */
    public static void waitForLog(String tag, String text) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (logged(tag, text)) return;
            Thread.sleep(10);
        }
        fail("not logged under " + tag + ": " + text + "; logged: " + logs(tag));
    }

    /** A server on loopback that answers each path as it is told, and keeps what it was sent. */
    public static class Server {
        private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
        public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
        public final List<String> soapActions = Collections.synchronizedList(new ArrayList<>());
        private final HttpServer server;

        public Server() throws IOException {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                soapActions.add(exchange.getRequestHeaders().getFirst("SOAPAction"));
                Object[] answer = answers.getOrDefault(exchange.getRequestURI().getPath(), new Object[] {404, new byte[0]});
                byte[] body = (byte[]) answer[1];
                exchange.sendResponseHeaders((Integer) answer[0], body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }

        public void answer(String path, int status, byte[] body) {
            answers.put(path, new Object[] {status, body});
        }

        public void answer(String path, int status, String body) {
            answer(path, status, body.getBytes(StandardCharsets.UTF_8));
        }

        public String url(String path) {
            return "http://127.0.0.1:" + server.getAddress().getPort() + path;
        }

        public void stop() {
            server.stop(0);
        }
    }
}
