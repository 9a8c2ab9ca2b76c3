/*
 * Stand-in for the app's REST API server, which can't be had here: a small HTTP server on the
 * JDK's HttpServer that serves every path of APIInterFace. Its data lives in memory, starting from
 * the rows of seed.json beside it; errors come back with a 4xx status and {"message": "..."}.
 * Run it alone with: java -cp <classes and gson> apiserver.ApiServer [port]
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class ApiServer {
    private static final Gson GSON = new Gson();
    private static final String DEALER = "2";

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final HttpServer server;
    private volatile boolean answering;
    private volatile long lastAnswer = System.currentTimeMillis();

    /** Loads the seed rows and starts serving on localhost; port 0 takes a free one. */
    public ApiServer(int port) throws IOException {
        try (Reader seed = new InputStreamReader(ApiServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            JsonObject tablesJson = GSON.fromJson(seed, JsonObject.class);
            for (String table : tablesJson.keySet()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : tablesJson.getAsJsonArray(table)) {
                    rows.add(row.getAsJsonObject());
                }
                tables.put(table, rows);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** How long no request has been open, for callers that wait for a client's requests to end. */
    public long idleMillis() {
        return answering ? 0 : System.currentTimeMillis() - lastAnswer;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server stand-in at " + server.url());
    }

    private static class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        answering = true;
        int status = 200;
        Object answer;
        try {
            answer = route(exchange.getRequestURI().getPath().substring(1), exchange);
        } catch (ApiError e) {
            status = e.status;
            answer = message(e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            answer = message("Bad request: " + e);
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
        lastAnswer = System.currentTimeMillis();
        answering = false;
    }

    private Object route(String path, HttpExchange exchange) throws IOException {
        Headers headers = exchange.getRequestHeaders();
        switch (path) {
            case "user/login": {
                JsonObject login = body(exchange);
                JsonObject user = first("users", u -> text(u, "email").equals(text(login, "email"))
                        && text(u, "password").equals(text(login, "password")));
                if (user == null) {
                    throw new ApiError(401, "Invalid email or password");
                }
                return userOut(user);
            }
            case "user/detail":
                return userOut(byId("users", headers.getFirst("userId")));
            case "user/addDealer":
                return saveDealer(form(exchange));
            case "user/changePassword": {
                JsonObject change = body(exchange);
                JsonObject user = byId("users", text(change, "id"));
                if (text(change, "password").isEmpty()) {
                    throw new ApiError(400, "Password is required");
                }
                user.addProperty("password", text(change, "password"));
                return userOut(user);
            }
            case "user/dealers":
                return rows("users", u -> text(u, "user_type").equals(headers.getFirst("userType"))).stream()
                        .map(this::userOut).collect(Collectors.toList());
            case "user/search": {
                String query = headers.getFirst("query").toLowerCase();
                return rows("users", u -> text(u, "user_type").equals(DEALER)
                        && (text(u, "name").toLowerCase().contains(query) || text(u, "phone").contains(query)))
                        .stream().map(this::userOut).collect(Collectors.toList());
            }
            case "user/delete":
                tables.get("users").remove(byId("users", headers.getFirst("userId")));
                return message("Dealer deleted successfully");
            case "address/state":
                return found(tables.get("states"), "No state found");
            case "address/city":
                return found(rows("cities", c -> text(c, "state_id").equals(headers.getFirst("stateid"))), "No city found");
            case "warranty/packageList": {
                List<JsonObject> packages = new ArrayList<>();
                for (JsonObject row : tables.get("packages")) {
                    JsonObject pack = row.deepCopy();
                    JsonObject map = first("maps", m -> text(m, "package_id").equals(text(row, "id")));
                    if (map != null) {
                        pack.add("package_price", map.get("package_price"));
                    }
                    packages.add(pack);
                }
                return found(packages, "No package found");
            }
            case "warranty/attributes":
                return found(tables.get("attributes"), "No attribute found");
            case "warranty/packageDetail": {
                List<JsonObject> attributes = new ArrayList<>();
                for (JsonObject map : rows("maps", m -> text(m, "package_id").equals(headers.getFirst("packageid")))) {
                    JsonObject attribute = byId("attributes", text(map, "attribute_id"));
                    JsonObject row = new JsonObject();
                    row.add("attribute_id", attribute.get("id"));
                    row.add("attribute_name", attribute.get("attribute_name"));
                    attributes.add(row);
                }
                return found(attributes, "No attribute mapped to this package");
            }
            case "warranty/add":
                return saveWarranty(body(exchange));
            case "warranty/list":
                return found(warrantiesOf(headers.getFirst("userId"), w -> true), "No warranty found");
            case "warranty/search": {
                String query = headers.getFirst("query").toLowerCase();
                return found(warrantiesOf(headers.getFirst("userid"), w -> text(w, "chasis_no").toLowerCase().contains(query)
                        || text(w, "motor_no").toLowerCase().contains(query)), "No warranty found");
            }
            case "warranty/addMap": {
                JsonObject map = body(exchange);
                byId("packages", text(map, "package_id"));
                byId("attributes", text(map, "attribute_id"));
                map.addProperty("id", nextId("maps"));
                tables.get("maps").add(map);
                return map;
            }
            case "warranty/deleteMap": {
                String packageId = form(exchange).get("package_id");
                tables.get("maps").removeIf(m -> text(m, "package_id").equals(packageId));
                return "Package map deleted";
            }
            default:
                throw new ApiError(404, "No such path: " + path);
        }
    }

    /** Adds a dealer, or updates the one whose id the form carries; phone and email stay unique. */
    private JsonObject saveDealer(Map<String, String> form) {
        JsonObject dealer = form.containsKey("id") ? byId("users", form.get("id")) : new JsonObject();
        for (JsonObject user : tables.get("users")) {
            if (user != dealer && text(user, "phone").equals(form.get("phone"))) {
                throw new ApiError(409, "Phone number is already registered");
            }
            if (user != dealer && text(user, "email").equals(form.get("email"))) {
                throw new ApiError(409, "Email is already registered");
            }
        }
        for (String key : new String[]{"name", "email", "phone", "user_type"}) {
            dealer.addProperty(key, form.get(key));
        }
        JsonObject address = new JsonObject();
        address.addProperty("address", form.get("address"));
        address.addProperty("state_id", Integer.parseInt(form.get("state_id")));
        address.addProperty("city_id", Integer.parseInt(form.get("city_id")));
        dealer.add("address_details", address);
        if (!form.containsKey("id")) {
            dealer.addProperty("id", nextId("users"));
            dealer.addProperty("password", form.get("password"));
            dealer.addProperty("created_on", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            tables.get("users").add(dealer);
        }
        return userOut(dealer);
    }

    /** Adds a warranty, or updates the one with the given id and keeps its dealer. */
    private JsonObject saveWarranty(JsonObject sent) {
        JsonObject warranty = sent;
        if (sent.has("id") && sent.get("id").getAsInt() > 0) {
            warranty = byId("warranties", text(sent, "id"));
            JsonElement dealer = warranty.get("user_id");
            for (String key : sent.keySet()) {
                warranty.add(key, sent.get(key));
            }
            warranty.add("user_id", dealer);
        } else {
            warranty.addProperty("id", nextId("warranties"));
            tables.get("warranties").add(warranty);
        }
        for (String key : new String[]{"sold_date", "warrenty_from_date", "warrenty_to_date"}) {
            if (!text(warranty, key).isEmpty()) {
                warranty.addProperty(key, dateTime(text(warranty, key)));
            }
        }
        return warranty;
    }

    /** A dealer's own warranties, every warranty for anyone else. */
    private List<JsonObject> warrantiesOf(String userId, Predicate<JsonObject> match) {
        boolean dealer = text(byId("users", userId), "user_type").equals(DEALER);
        return rows("warranties", w -> (!dealer || text(w, "user_id").equals(userId)) && match.test(w));
    }

    /** Reads a date as year-month-day with an optional time: "2028-3-5" is "2028-03-05 00:00:00". */
    static String dateTime(String text) {
        Matcher parts = Pattern.compile("(\\d+)-(\\d+)-(\\d+)(?: (\\d+):(\\d+):(\\d+))?").matcher(text.trim());
        int[] values = new int[6];
        for (int i = 0; parts.matches() && i < values.length; i++) {
            values[i] = parts.group(i + 1) == null ? 0 : Integer.parseInt(parts.group(i + 1));
        }
        if (!parts.matches() || values[1] < 1 || values[1] > 12 || values[2] < 1 || values[2] > 31) {
            throw new ApiError(400, "Invalid date: " + text);
        }
        return String.format("%04d-%02d-%02d %02d:%02d:%02d", values[0], values[1], values[2], values[3], values[4], values[5]);
    }

    private JsonObject userOut(JsonObject user) {
        JsonObject out = user.deepCopy();
        out.remove("password");
        out.addProperty("item_sold", String.valueOf(rows("warranties", w -> text(w, "user_id").equals(text(user, "id"))).size()));
        return out;
    }

    private List<JsonObject> rows(String table, Predicate<JsonObject> match) {
        return tables.get(table).stream().filter(match).collect(Collectors.toList());
    }

    private JsonObject first(String table, Predicate<JsonObject> match) {
        return tables.get(table).stream().filter(match).findFirst().orElse(null);
    }

    private JsonObject byId(String table, String id) {
        JsonObject row = first(table, r -> text(r, "id").equals(id));
        if (row == null) {
            throw new ApiError(404, "No " + table + " row with id " + id);
        }
        return row;
    }

    private int nextId(String table) {
        return tables.get(table).stream().mapToInt(r -> r.get("id").getAsInt()).max().orElse(0) + 1;
    }

    /** An empty result as a 404 with a message; only the dealer lists answer it as []. */
    private static List<JsonObject> found(List<JsonObject> rows, String none) {
        if (rows.isEmpty()) {
            throw new ApiError(404, none);
        }
        return rows;
    }

    private static String text(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject message(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        return message;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        return GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                fields.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
