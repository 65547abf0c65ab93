package com.almenia.ty.satellite;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Serves the TLE server's files from stubs/tle, and waits for the app's background work. */
public class TestSupport {

    /**
     * One server for the whole JVM, shared by every test.
     */
    private static HttpServer server;

    /** Serves stubs/tle on the address that the app's tle_server setting names. */
    public static synchronized void serveTle() throws IOException {
        if (server != null) {
            return;
        }
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.tle_server));
        try {
            server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        } catch (BindException e) {
            return; // already served by this JVM's earlier sandbox
        }
        server.createContext("/", exchange -> {
            File file = new File("stubs/tle", exchange.getRequestURI().getPath());
            // A missing file gets a 404 with an empty body.
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // A length of -1 tells HttpServer there is no body, so an empty existing file also
            // answers 200 with none.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    /** Runs the main looper until the condition holds, while background tasks go on. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // idle() runs only the main looper; the sleep gives background threads time.
            Thread.sleep(20);
        }
    }
}
