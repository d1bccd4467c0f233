package com.yanyun.edu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.network.ApiUrls;

/** A server on 127.0.0.1 for the tests: answers every path with the next of its replies (the last one repeats) and keeps the bodies it got. */
public class LoopbackApi {
  public final List<String> requests = new CopyOnWriteArrayList<>();
  private final HttpServer http;

  public LoopbackApi(String... replies) throws IOException {
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    http.createContext("/", ex -> {
      requests.add(ex.getRequestURI().getPath() + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      byte[] reply = replies[Math.min(requests.size(), replies.length) - 1].getBytes(StandardCharsets.UTF_8);
      ex.sendResponseHeaders(200, reply.length);
      try (OutputStream out = ex.getResponseBody()) {
        out.write(reply);
      }
    });
    http.start();
    ApiUrls.setBaseUrl("http://127.0.0.1:" + http.getAddress().getPort());
  }

  public void stop() {
    http.stop(0);
    ApiUrls.setBaseUrl(ApiUrls.DEFAULT_BASE_URL);
  }

  /** Runs the main looper until the condition holds (replies arrive on other threads). */
  public static void await(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }
}
