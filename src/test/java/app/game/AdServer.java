package app.game;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad and update server for tests and runs: a JDK HttpServer on 127.0.0.1 that serves what a
 * test puts, else the files under src/test/resources/adserver/ (update.json, promos.json,
 * incentive.json, images/). Port 0 picks a free port.
 */
public final class AdServer {
  private final HttpServer server;
  private final Map<String, byte[]> files = new ConcurrentHashMap<>();
  private final Set<String> requested = ConcurrentHashMap.newKeySet();

  public AdServer(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath().substring(1);
      requested.add(path);
      byte[] body = files.get(path);
      if (body == null) {
        try (InputStream in = AdServer.class.getResourceAsStream("/adserver/" + path)) {
          body = in == null ? null : in.readAllBytes();
        }
      }
      exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
      if (body != null) {
        exchange.getResponseBody().write(body);
      }
      exchange.close();
    });
    server.start();
  }

  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  public void put(String path, String body) {
    files.put(path, body.getBytes(StandardCharsets.UTF_8));
  }

  public boolean requested(String path) {
    return requested.contains(path);
  }

  public void stop() {
    server.stop(0);
  }
}
