package cloud;

import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the sign-in service (a Cognito user pool), which cannot be had here. On this
 * machine's loopback, port 20003 (the Endpoint in res/raw/amplifyconfiguration.json), it signs in
 * the users added to it with their passwords, by the USER_PASSWORD_AUTH flow, and hands out
 * unsigned tokens, which it keeps so that the CloudServer can tell them from others. Nobody is
 * signed in until a test adds a user and signs in.
 */
public final class SignInServer implements AutoCloseable {
  private final HttpServer server;
  private final Map<String, String> passwords = new ConcurrentHashMap<>();
  private final Set<String> tokens = ConcurrentHashMap.newKeySet();

  public SignInServer(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
    server.createContext("/", this::handle);
    server.start();
  }

  public void addUser(String name, String password) {
    passwords.put(name, password);
  }

  /** Whether the token is one that this server handed out. */
  public boolean issued(String token) {
    return tokens.contains(token);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String target = String.valueOf(exchange.getRequestHeaders().getFirst("X-Amz-Target"));
    int status = 200;
    JSONObject reply = new JSONObject();
    try {
      JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      if (target.endsWith(".InitiateAuth") && "USER_PASSWORD_AUTH".equals(request.optString("AuthFlow"))) {
        JSONObject parameters = request.getJSONObject("AuthParameters");
        String user = parameters.getString("USERNAME");
        if (!parameters.getString("PASSWORD").equals(passwords.get(user))) {
          status = 400;
          reply.put("__type", "NotAuthorizedException").put("message", "Incorrect username or password.");
        } else {
          reply.put("ChallengeParameters", new JSONObject()).put("AuthenticationResult", new JSONObject()
              .put("AccessToken", token(user, "access")).put("IdToken", token(user, "id"))
              .put("RefreshToken", UUID.randomUUID().toString()).put("ExpiresIn", 3600).put("TokenType", "Bearer"));
        }
      } else if (target.endsWith(".GlobalSignOut") || target.endsWith(".RevokeToken")) {
        reply = new JSONObject();
      } else {
        status = 400;
        reply.put("__type", "InvalidParameterException").put("message", "Not offered by the stand-in: " + target);
      }
    } catch (JSONException e) {
      status = 400;
    }
    byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().add("Content-Type", "application/x-amz-json-1.1");
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  private String token(String user, String use) throws JSONException {
    long now = System.currentTimeMillis() / 1000;
    JSONObject claims = new JSONObject().put("sub", user).put("username", user).put("cognito:username", user)
        .put("token_use", use).put("iat", now).put("exp", now + 3600);
    String token = part(new JSONObject().put("alg", "none").toString()) + "." + part(claims.toString()) + "." + part("unsigned");
    tokens.add(token);
    return token;
  }

  private static String part(String text) {
    return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
  }

  @Override
  public void close() {
    server.stop(0);
  }
}
