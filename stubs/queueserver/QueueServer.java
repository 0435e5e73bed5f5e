/*
 * Stand-in for the queue web service the kiosk calls (the real one is a remote server). It serves
 * the multipart POSTs of RetrofitApi under /webservices/ and the logo under /uploads/, from the
 * accounts, categories, form fields and bookings in queue-data.json beside this file. Tickets and
 * used bookings are kept in memory for the life of the process.
 *
 * Start alone: java -cp ... queueserver.QueueServer PORT (see README). Tests call start(0).
 */
package queueserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class QueueServer {
    static final Path DIR = Paths.get("stubs", "queueserver");

    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, Integer> lastToken = new HashMap<>();
    private final Map<String, Integer> waiting = new HashMap<>();
    private final Set<String> usedBookings = new HashSet<>();

    private QueueServer(int port) throws IOException {
        data = new Gson().fromJson(Files.readString(DIR.resolve("queue-data.json")), JsonObject.class);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/webservices/", this::handleApi);
        http.createContext("/uploads/", this::handleFile);
        http.start();
    }

    public static QueueServer start(int port) throws IOException {
        return new QueueServer(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        QueueServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Queue server stand-in on http://127.0.0.1:" + server.getPort() + "/");
    }

    private void handleFile(HttpExchange exchange) throws IOException {
        Path file = DIR.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "image/png", new byte[0]);
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(file));
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring("/webservices/".length());
        Map<String, String> parts = parseMultipart(exchange);
        JsonObject reply;
        synchronized (this) {
            reply = answer(action, parts);
        }
        send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject answer(String action, Map<String, String> parts) {
        switch (action) {
            case "admin_login":
                return login(parts.get("username"), parts.get("password"));
            case "queue_data":
                return queueData(parts.get("domainId"));
            case "queue_generate":
                return generate(parts, false);
            case "queue_generate_static":
                return generate(parts, true);
            case "validateBookingId":
                return validateBooking(parts.get("domainId"), parts.get("booking_refID"));
            case "booking_ticket_generate":
                return bookingTicket(parts);
            default:
                return error("Unknown service " + action);
        }
    }

    private JsonObject login(String username, String password) {
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("username").getAsString().equals(username)
                    && account.get("password").getAsString().equals(password)) {
                JsonObject reply = account.deepCopy();
                reply.remove("username");
                reply.remove("password");
                reply.addProperty("status", "success");
                reply.addProperty("message", "Login successful");
                return reply;
            }
        }
        return error("Invalid username or password");
    }

    private JsonObject queueData(String domainId) {
        JsonObject domain = domain(domainId);
        if (domain == null) {
            return error("Unknown domain");
        }
        JsonObject reply = formSetup(domain, domain.get("formfields"));
        reply.add("categories", domain.get("categories"));
        reply.addProperty("message", "Categories loaded");
        return reply;
    }

    private JsonObject generate(Map<String, String> parts, boolean isStatic) {
        JsonObject domain = domain(parts.get("domainId"));
        if (domain == null) {
            return error("Unknown domain");
        }
        if (!isUserOf(parts.get("domainId"), parts.get("userId"))) {
            return error("Unknown user");
        }
        String[] names;
        String minutes;
        if (isStatic) {
            JsonObject visit = domain.has("static") ? domain.getAsJsonObject("static").getAsJsonObject(parts.get("parent")) : null;
            if (visit == null) {
                return error("Unknown visit type");
            }
            if (parts.get("parent").equals("appointment") && !contains(domain.getAsJsonArray("hro_codes"), parts.get("hro_code"))) {
                return error("Invalid HRO Code");
            }
            names = new String[]{visit.get("name").getAsString(), "", ""};
            minutes = visit.get("minutes").getAsString();
        } else {
            JsonObject[] path = categoryPath(domain, parts.get("parent"), parts.get("child"), parts.get("subchild"));
            if (path == null) {
                return error("Unknown category");
            }
            names = new String[3];
            minutes = "0";
            for (int i = 0; i < 3; i++) {
                names[i] = path[i] == null ? "" : path[i].get("name").getAsString();
                if (path[i] != null) {
                    minutes = path[i].get("minutes").getAsString();
                }
            }
        }
        String queueKey = parts.get("domainId") + "/" + parts.get("parent") + "/" + parts.get("child") + "/" + parts.get("subchild");
        return ticket(parts.get("domainId"), domain, queueKey, names, minutes);
    }

    private JsonObject validateBooking(String domainId, String bookingId) {
        JsonObject domain = domain(domainId);
        if (domain == null) {
            return error("Unknown domain");
        }
        if (booking(domain, bookingId) == null || usedBookings.contains(domainId + "/" + bookingId)) {
            return error("Invalid Booking ID");
        }
        JsonObject reply = formSetup(domain, domain.get("booking_formfields"));
        reply.addProperty("message", "Booking ID is valid");
        return reply;
    }

    private JsonObject bookingTicket(Map<String, String> parts) {
        String domainId = parts.get("domainId");
        JsonObject domain = domain(domainId);
        if (domain == null) {
            return error("Unknown domain");
        }
        if (!isUserOf(domainId, parts.get("userId"))) {
            return error("Unknown user");
        }
        JsonObject booking = booking(domain, parts.get("booking_refID"));
        if (booking == null || !usedBookings.add(domainId + "/" + parts.get("booking_refID"))) {
            return error("Invalid Booking ID");
        }
        String[] names = {booking.get("parent_name").getAsString(), booking.get("child_name").getAsString(), booking.get("subchild_name").getAsString()};
        return ticket(domainId, domain, domainId + "/booking/" + String.join("/", names), names, booking.get("minutes").getAsString());
    }

    private JsonObject ticket(String domainId, JsonObject domain, String queueKey, String[] names, String minutes) {
        int token = lastToken.getOrDefault(domainId, domain.get("first_token").getAsInt()) + 1;
        lastToken.put(domainId, token);
        int before = waiting.getOrDefault(queueKey, 0);
        waiting.put(queueKey, before + 1);

        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.addProperty("message", "Your queue number " + token + " will be sent by SMS");
        reply.addProperty("token", String.valueOf(token));
        reply.addProperty("queue_count", String.valueOf(before));
        reply.addProperty("arrived", new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(new Date()));
        reply.addProperty("parent_name", names[0]);
        reply.addProperty("child_name", names[1]);
        reply.addProperty("subchild_name", names[2]);
        reply.addProperty("waitingTime", "Estimated waiting time : " + before * Integer.parseInt(minutes) + " minutes");
        return reply;
    }

    private JsonObject formSetup(JsonObject domain, JsonElement formfields) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.add("formfields", formfields);
        reply.add("fixformfields", domain.get("fixformfields"));
        reply.add("notice_msg", domain.get("notice_msg"));
        reply.add("disclaimer_queue_enable", domain.get("disclaimer_queue_enable"));
        reply.add("disclaimer_queue_message", domain.get("disclaimer_queue_message"));
        return reply;
    }

    /** The category, child and sub-category for these ids; null when they do not fit together. */
    private JsonObject[] categoryPath(JsonObject domain, String parent, String child, String sub) {
        for (JsonElement element : domain.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject().getAsJsonObject("Category");
            if (!category.get("id").getAsString().equals(parent)) {
                continue;
            }
            JsonArray children = element.getAsJsonObject().getAsJsonArray("Childcategory");
            if (isNone(child)) {
                return children.size() == 0 && isNone(sub) ? new JsonObject[]{category, null, null} : null;
            }
            JsonObject childCategory = find(children, child);
            if (childCategory == null) {
                return null;
            }
            JsonArray subs = childCategory.getAsJsonArray("Subcategory");
            if (isNone(sub)) {
                return subs.size() == 0 ? new JsonObject[]{category, childCategory, null} : null;
            }
            JsonObject subCategory = find(subs, sub);
            return subCategory == null ? null : new JsonObject[]{category, childCategory, subCategory};
        }
        return null;
    }

    private static boolean isNone(String id) {
        return id == null || id.isEmpty() || id.equals("0") || id.equals("null");
    }

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement element : list) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean contains(JsonArray list, String value) {
        for (JsonElement element : list) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject domain(String domainId) {
        JsonObject domains = data.getAsJsonObject("domains");
        return domainId != null && domains.has(domainId) ? domains.getAsJsonObject(domainId) : null;
    }

    private JsonObject booking(JsonObject domain, String bookingId) {
        for (JsonElement element : domain.getAsJsonArray("bookings")) {
            if (element.getAsJsonObject().get("booking_refID").getAsString().equals(bookingId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean isUserOf(String domainId, String userId) {
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("domainId").getAsString().equals(domainId) && account.get("userId").getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject error(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "error");
        reply.addProperty("message", message);
        return reply;
    }

    /** Text parts of a multipart/form-data body, by name. */
    private static Map<String, String> parseMultipart(HttpExchange exchange) throws IOException {
        Map<String, String> parts = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameStart = part.indexOf("name=\"");
            if (headerEnd < 0 || nameStart < 0 || nameStart > headerEnd) {
                continue;
            }
            String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
            String value = part.substring(headerEnd + 4);
            parts.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
        return parts;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
