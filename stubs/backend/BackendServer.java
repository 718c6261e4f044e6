// Stand-in for the app's backend (R.string.mobile_url) and for the payment API (R.string.payment_url),
// neither of which can be had here: one small HTTP server on this machine. It serves the module data
// of a sample restaurant from the files in stubs/data and does the work of the POST endpoints:
// users (registration, login, profile), orders, payments and push devices are kept in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class BackendServer {

    public static final int PORT = 18080;
    private static final String ANONYMOUS_TOKEN = "anonymous";
    private static final Path DATA = Paths.get("stubs", "data");

    /** Registered users by token. */
    public static final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    public static final List<JsonObject> orders = new CopyOnWriteArrayList<>();
    public static final List<JsonObject> payments = new CopyOnWriteArrayList<>();
    public static final List<JsonObject> devices = new CopyOnWriteArrayList<>();
    public static final List<JsonObject> subscriptions = new CopyOnWriteArrayList<>();

    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start();
    }

    /**
     * Starts the server once; a server that already listens on the port is taken as this one.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.createContext("/", BackendServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String endpoint = path.length > 1 ? path[1] : "";
        JsonObject body = "POST".equals(exchange.getRequestMethod())
                ? new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject()
                : null;
        int status = 200;
        JsonElement reply;
        switch (endpoint) {
            case "logo.png":
                send(exchange, 200, "image/png", Files.readAllBytes(DATA.resolve("logo.png")));
                return;
            case "logo":
                reply = data(new Gson().toJsonTree("http://localhost:" + PORT + "/logo.png"));
                break;
            case "modules":
                reply = data(file("modules.json"));
                break;
            case "module":
                // An unknown token is told beside the module's data.
                reply = data(file("module-" + body.get("moduleName").getAsString() + ".json"));
                if (!knownToken(body)) {
                    reply.getAsJsonObject().addProperty("message", "INVALID_TOKEN");
                }
                break;
            case "catalogue":
                reply = knownToken(body) ? data(file("products.json")) : message("INVALID_TOKEN");
                break;
            case "user":
                reply = user(path[2], body);
                break;
            case "mail":
                JsonArray products = body.getAsJsonObject("order").getAsJsonObject("orderDetails").getAsJsonArray("products");
                if (products == null || products.size() == 0) {
                    status = 400;
                    reply = message("EMPTY_ORDER");
                } else {
                    orders.add(body);
                    reply = new JsonObject();
                    reply.getAsJsonObject().addProperty("orderId", String.valueOf(orders.size()));
                    reply.getAsJsonObject().addProperty("orderDate", System.currentTimeMillis());
                }
                break;
            case "payments":
                status = payment(exchange, body);
                reply = status == 200 ? payments.get(payments.size() - 1) : message("PAYMENT_REFUSED");
                break;
            case "push":
                ("device".equals(path[2]) ? devices : subscriptions).add(body);
                send(exchange, 200, "application/json", new byte[0]);
                return;
            default:
                status = 404;
                reply = message("NOT_FOUND");
        }
        send(exchange, status, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * register: a new phone gets a user with a token; login: phone and password must match;
     * update: the user of the token gets the given keys.
     */
    private static JsonElement user(String action, JsonObject body) {
        JsonObject user = null;
        for (JsonObject known : users.values()) {
            if (known.get("phone").equals(body.get("phone"))) {
                user = known;
            }
        }
        switch (action) {
            case "register":
                if (user != null) {
                    return message("PHONE_ALREADY_REGISTERED");
                }
                user = body.deepCopy();
                String userId = String.valueOf(users.size() + 1);
                user.addProperty("token", UUID.randomUUID().toString());
                user.addProperty("userId", userId);
                user.addProperty("shareUrl", "http://localhost:" + PORT + "/share/" + userId);
                user.addProperty("promoCode", "FRIEND" + userId);
                users.put(user.get("token").getAsString(), user);
                break;
            case "login":
                if (user == null || !user.get("password").equals(body.get("password"))) {
                    return message("WRONG_CREDENTIALS");
                }
                break;
            default:
                user = users.get(body.get("token").getAsString());
                if (user == null) {
                    return message("INVALID_TOKEN");
                }
                for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
                    if (!entry.getKey().equals("token")) {
                        user.add(entry.getKey(), entry.getValue());
                    }
                }
        }
        JsonObject reply = user.deepCopy();
        reply.remove("password");
        return data(reply);
    }

    /**
     * Checks the Basic authorization against payment service 11 of the catalogue module and the
     * amount; an accepted payment gets a new confirmation token.
     */
    private static int payment(HttpExchange exchange, JsonObject body) throws IOException {
        String credentials = null;
        for (JsonElement service : file("module-catalogue.json").getAsJsonObject().getAsJsonArray("paymentServices")) {
            JsonObject kassa = service.getAsJsonObject();
            if (kassa.get("method").getAsInt() == 11) {
                credentials = kassa.get("publicKey").getAsString() + ":" + kassa.get("privateKey").getAsString();
            }
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (credentials == null || authorization == null || !authorization.equals(
                "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)))) {
            return 401;
        }
        JsonObject amount = body.getAsJsonObject("amount");
        if (amount == null || !amount.has("value")) {
            return 400;
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("id", UUID.randomUUID().toString());
        payment.addProperty("status", "pending");
        payment.add("amount", amount);
        payment.add("description", body.get("description"));
        JsonObject confirmation = new JsonObject();
        confirmation.addProperty("type", "embedded");
        confirmation.addProperty("confirmation_token", "ct-" + UUID.randomUUID());
        payment.add("confirmation", confirmation);
        payments.add(payment);
        return 200;
    }

    private static boolean knownToken(JsonObject body) {
        String token = body.has("token") ? body.get("token").getAsString() : null;
        return ANONYMOUS_TOKEN.equals(token) || (token != null && users.containsKey(token));
    }

    private static JsonElement file(String name) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8));
    }

    private static JsonObject data(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    private static JsonObject message(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("message", message);
        return reply;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
