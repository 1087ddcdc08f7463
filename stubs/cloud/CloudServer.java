package cloud;

import com.amplifyframework.AmplifyException;
import com.amplifyframework.core.model.AuthRule;
import com.amplifyframework.core.model.AuthStrategy;
import com.amplifyframework.core.model.Model;
import com.amplifyframework.core.model.ModelOperation;
import com.amplifyframework.core.model.ModelSchema;
import com.amplifyframework.datastore.generated.model.Logfile;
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
import java.util.Base64;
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
 *
 * The API is authorised by the user pool: a request without a token that the SignInServer issued
 * is refused, and the caller is the token's cognito:username. Each request then follows the
 * model's auth rules: a create records the caller as owner, a list or get gives only what the
 * caller may read (for a logfile, the caller's own and those shared with the caller; the other
 * models, to any signed-in user), and an update or delete touches only the caller's own.
 */
public final class CloudServer implements AutoCloseable {
  private static final Pattern FIELD = Pattern.compile("\\{\\s*(list|get|create|update|delete)(\\w+?)(WithLimit)?\\s*\\(");
  private static final Pattern INLINE = Pattern.compile("(\\w+):\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|[^,\\s}]+)");

  private final HttpServer server;
  private final SignInServer signIn;
  private final Map<String, Map<String, JSONObject>> store = new ConcurrentHashMap<>();

  public CloudServer(int port, SignInServer signIn) throws IOException {
    this.signIn = signIn;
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
      String token = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", "");
      if (!signIn.issued(token)) {
        throw new JSONException("Unauthorized: valid authorization header not provided");
      }
      JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8));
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
      reply.put("data", new JSONObject().put(name, answer(operation, model, variables, input, claims)));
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

  private Object answer(String operation, String model, JSONObject variables, JSONObject input, JSONObject claims)
      throws JSONException {
    Map<String, JSONObject> objects = objects(model);
    switch (operation) {
      case "list":
        return children(model, null, null, claims);
      case "get":
        JSONObject found = objects.get(variables.getString("id"));
        return found == null ? JSONObject.NULL : withChildren(model, permitted(model, ModelOperation.READ, found, claims), claims);
      case "create":
        JSONObject created = new JSONObject(input.toString());
        if (!created.has("id")) {
          created.put("id", UUID.randomUUID().toString());
        }
        created.put("__typename", model);
        for (AuthRule rule : rules(model)) {
          if (rule.getAuthStrategy() == AuthStrategy.OWNER && rule.getOperationsOrDefault().contains(ModelOperation.CREATE)
              && created.isNull(rule.getOwnerFieldOrDefault())) {
            created.put(rule.getOwnerFieldOrDefault(), claims.optString(rule.getIdentityClaimOrDefault()));
          }
        }
        objects.put(created.getString("id"), permitted(model, ModelOperation.CREATE, created, claims));
        return created;
      case "update":
        JSONObject stored = permitted(model, ModelOperation.UPDATE, objects.get(input.getString("id")), claims);
        for (String key : iterable(input)) {
          stored.put(key, input.get(key));
        }
        return stored;
      default:
        return objects.remove(permitted(model, ModelOperation.DELETE, objects.get(input.getString("id")), claims).getString("id"));
    }
  }

  /** The object, when it exists and one of its model's auth rules lets the caller do the operation. */
  private static JSONObject permitted(String model, ModelOperation operation, JSONObject object, JSONObject claims)
      throws JSONException {
    if (object == null || !allowed(rules(model), operation, object, claims)) {
      throw new JSONException("Not Authorized to " + operation + " this " + model + " or it does not exist");
    }
    return object;
  }

  private static boolean allowed(List<AuthRule> rules, ModelOperation operation, JSONObject object, JSONObject claims) {
    for (AuthRule rule : rules) {
      if (!rule.getOperationsOrDefault().contains(operation)) {
        continue;
      }
      if (rule.getAuthStrategy() == AuthStrategy.PRIVATE) {
        return true;
      }
      if (rule.getAuthStrategy() == AuthStrategy.OWNER) {
        String caller = claims.optString(rule.getIdentityClaimOrDefault());
        Object owner = object.opt(rule.getOwnerFieldOrDefault());
        JSONArray owners = owner instanceof JSONArray ? (JSONArray) owner : new JSONArray().put(owner);
        for (int i = 0; i < owners.length(); i++) {
          if (caller.equals(owners.opt(i))) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /** The auth rules of a generated model. */
  private static List<AuthRule> rules(String model) throws JSONException {
    try {
      return ModelSchema.fromModelClass(Class.forName(Logfile.class.getPackage().getName() + "." + model)
          .asSubclass(Model.class)).getAuthRules();
    } catch (ClassNotFoundException | AmplifyException e) {
      throw new JSONException("No model " + model);
    }
  }

  /** A logfile with its measurements, a measurement with its neighbours. */
  private JSONObject withChildren(String model, JSONObject object, JSONObject claims) throws JSONException {
    JSONObject copy = new JSONObject(object.toString());
    switch (model) {
      case "Logfile":
        copy.put("measurements", children("Measurement", "logfileID", object.getString("id"), claims));
        copy.put("dualMeasurements", children("DualMeasurement", "logfileID", object.getString("id"), claims));
        break;
      case "Measurement":
        copy.put("neighbors", children("Neighbor", "measurementID", object.getString("id"), claims));
        break;
      case "DualMeasurement":
        copy.put("neighbors", children("DualNeighbor", "measurementID", object.getString("id"), claims));
        break;
      default:
        break;
    }
    return copy;
  }

  /** The objects of a model that the caller may read, all of them or the children of one parent. */
  private JSONObject children(String model, String key, String parentId, JSONObject claims) throws JSONException {
    JSONArray items = new JSONArray();
    List<AuthRule> rules = rules(model);
    for (JSONObject child : objects(model).values()) {
      if ((key == null || parentId.equals(child.optString(key))) && allowed(rules, ModelOperation.READ, child, claims)) {
        items.put(withChildren(model, child, claims));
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
