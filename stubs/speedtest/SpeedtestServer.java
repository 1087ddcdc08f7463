package speedtest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the speed-test servers, which are outside. On this machine's loopback it accepts
 * the ping connection, takes the HTTP PUT upload and streams the download until the client goes,
 * counting the bytes each way. The settings point the app at it: ping server 127.0.0.1, upload
 * http://127.0.0.1:PORT/ and download http://127.0.0.1:PORT/100M.iso; the ping connects to port
 * 80.
 */
public final class SpeedtestServer implements AutoCloseable {
  private final HttpServer server;
  private final ExecutorService threads = Executors.newCachedThreadPool();
  private final AtomicLong received = new AtomicLong();
  private final AtomicLong sent = new AtomicLong();

  public SpeedtestServer(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
    server.createContext("/", this::handle);
    server.setExecutor(threads);
    server.start();
  }

  private void handle(HttpExchange exchange) {
    byte[] buffer = new byte[65536];
    try {
      if ("PUT".equals(exchange.getRequestMethod())) {
        InputStream in = exchange.getRequestBody();
        for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
          received.addAndGet(read);
        }
        exchange.sendResponseHeaders(200, -1);
      } else {
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        while (true) {
          out.write(buffer);
          sent.addAndGet(buffer.length);
        }
      }
    } catch (IOException e) {
      // The client stopped the test and closed the connection.
    } finally {
      exchange.close();
    }
  }

  /** Bytes taken from uploads. */
  public long bytesReceived() {
    return received.get();
  }

  /** Bytes sent in downloads. */
  public long bytesSent() {
    return sent.get();
  }

  @Override
  public void close() {
    server.stop(0);
    threads.shutdownNow();
  }
}
