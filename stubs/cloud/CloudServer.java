package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the cloud GraphQL server (an AppSync API), which cannot be had here. On this
 * machine's loopback (res/raw/amplifyconfiguration.json points the app at port 20002) it answers
 * the list, get, create (also createLogfileWithLimit), update and delete requests of the models in
 * com.amplifyframework.datastore.generated.model from its own store. A get of a logfile or a
 * measurement brings its children along, as the app reads them.
 */
public final class CloudServer implements AutoCloseable {
  private static final Pattern FIELD = Pattern.compile("\\{\\s*(list|get|create|update|delete)(\\w+?)(WithLimit)?\\s*\\(");
  private static final Pattern INLINE = Pattern.compile("(\\w+):\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|[^,\\s}]+)");

  private final HttpServer server;
  private final Map<String, Map<String, JSONObject>> store = new ConcurrentHashMap<>();

  public CloudServer(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
    server.createContext("/graphql", this::handle);
    server.start();
  }

  /** The stored objects of one model, by id. */
  public Map<String, JSONObject> objects(String model) {
    return store.computeIfAbsent(model, key -> new ConcurrentHashMap<>());
  }

  private void handle(HttpExchange exchange) throws IOException {
    JSONObject reply = new JSONObject();
    try {
      JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      String query = request.getString("query");
      Matcher field = FIELD.matcher(query);
      if (!field.find()) {
        throw new JSONException("No operation in the request");
      }
      String operation = field.group(1);
      String model = operation.equals("list") ? field.group(2).replaceAll("s$", "") : field.group(2);
      JSONObject variables = request.optJSONObject("variables");
      JSONObject input = variables != null && variables.has("input") ? variables.getJSONObject("input") : inline(query);
      String name = operation + field.group(2) + (field.group(3) == null ? "" : field.group(3));
      reply.put("data", new JSONObject().put(name, answer(operation, model, variables, input)));
    } catch (JSONException e) {
      try {
        reply.put("errors", new JSONArray().put(new JSONObject().put("message", e.getMessage())));
      } catch (JSONException impossible) {
        throw new IOException(impossible);
      }
    }
    byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().add("Content-Type", "application/json");
    exchange.sendResponseHeaders(200, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  private Object answer(String operation, String model, JSONObject variables, JSONObject input) throws JSONException {
    Map<String, JSONObject> objects = objects(model);
    switch (operation) {
      case "list":
        JSONArray items = new JSONArray();
        for (JSONObject object : objects.values()) {
          items.put(withChildren(model, object));
        }
        return new JSONObject().put("items", items).put("nextToken", JSONObject.NULL);
      case "get":
        JSONObject found = objects.get(variables.getString("id"));
        return found == null ? JSONObject.NULL : withChildren(model, found);
      case "create":
        JSONObject created = new JSONObject(input.toString());
        if (!created.has("id")) {
          created.put("id", UUID.randomUUID().toString());
        }
        created.put("__typename", model);
        objects.put(created.getString("id"), created);
        return created;
      case "update":
        JSONObject stored = objects.get(input.getString("id"));
        if (stored == null) {
          throw new JSONException("No " + model + " " + input.getString("id"));
        }
        for (String key : iterable(input)) {
          stored.put(key, input.get(key));
        }
        return stored;
      default:
        JSONObject removed = objects.remove(input.getString("id"));
        if (removed == null) {
          throw new JSONException("No " + model + " " + input.getString("id"));
        }
        return removed;
    }
  }

  /** A logfile with its measurements, a measurement with its neighbours. */
  private JSONObject withChildren(String model, JSONObject object) throws JSONException {
    JSONObject copy = new JSONObject(object.toString());
    switch (model) {
      case "Logfile":
        copy.put("measurements", children("Measurement", "logfileID", object.getString("id")));
        copy.put("dualMeasurements", children("DualMeasurement", "logfileID", object.getString("id")));
        break;
      case "Measurement":
        copy.put("neighbors", children("Neighbor", "measurementID", object.getString("id")));
        break;
      case "DualMeasurement":
        copy.put("neighbors", children("DualNeighbor", "measurementID", object.getString("id")));
        break;
      default:
        break;
    }
    return copy;
  }

  private JSONObject children(String model, String key, String parentId) throws JSONException {
    JSONArray items = new JSONArray();
    for (JSONObject child : objects(model).values()) {
      if (parentId.equals(child.optString(key))) {
        items.put(withChildren(model, child));
      }
    }
    return new JSONObject().put("items", items).put("nextToken", JSONObject.NULL);
  }

  /** The input written into the query text, as createLogfileWithLimit sends it. */
  private static JSONObject inline(String query) throws JSONException {
    JSONObject input = new JSONObject();
    int start = query.indexOf("input:");
    if (start < 0) {
      return input;
    }
    String body = query.substring(query.indexOf('{', start) + 1, query.indexOf('}', start));
    Matcher pair = INLINE.matcher(body);
    while (pair.find()) {
      input.put(pair.group(1), new JSONTokener(pair.group(2)).nextValue());
    }
    return input;
  }

  private static List<String> iterable(JSONObject object) {
    List<String> keys = new ArrayList<>();
    object.keys().forEachRemaining(keys::add);
    return keys;
  }

  @Override
  public void close() {
    server.stop(0);
  }
}
