package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valradex.R;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.net.BindException;
import java.net.URI;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubserver.StubServer;

/**
 * The stand-in server on the address of the app's server_url setting, shared by the tests of one
 * run (a busy port is waited for, so two runs on one machine take turns), and a wait that keeps the
 * main looper running while requests are answered on other threads.
 */
public final class TestSupport {
    private static StubServer server;

    public static synchronized StubServer server() {
        if (server == null) {
            int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
            long deadline = System.nanoTime() + TimeUnit.MINUTES.toNanos(15);
            while (server == null) {
                try {
                    server = StubServer.start(port);
                } catch (BindException e) {
                    if (System.nanoTime() > deadline) {
                        throw new IllegalStateException(e);
                    }
                    sleep(500);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // a request that an earlier test's screen still makes is answered before the server starts
        // anew (an older-program chat's held long-poll is the one left waiting: the reset ends it)
        await(() -> programThreads().allMatch(frames -> frames.contains("HttpUtils.sendPollingGet")));
        server.reset();
        return server;
    }

    /** The stacks of the other threads that are running the older program's code. */
    public static Stream<String> programThreads() {
        return Thread.getAllStackTraces().entrySet().stream()
                .filter(e -> e.getKey() != Thread.currentThread())
                .map(e -> Arrays.toString(e.getValue()))
                .filter(frames -> frames.contains("com.valradex."));
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void await(BooleanSupplier condition) {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls the stand-in server on the setting's address: POSTs the body (a form or JSON; null makes
     * a GET) with the cookie if one is given, and returns the answer's text, e.g.
     * call("admin/fail", "path=api/app-active&code=1").
     */
    public static String call(String path, String body, String cookie) {
        try {
            String base = RuntimeEnvironment.getApplication().getString(R.string.server_url);
            HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
            }
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String call(String path, String body) {
        return call(path, body, null);
    }

    public static JsonObject json(String path, String body) {
        return JsonParser.parseString(call(path, body)).getAsJsonObject();
    }

    /** A form body from name, value, name, value... */
    public static String form(String... pairs) {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
                    .append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
        }
        return body.toString();
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
