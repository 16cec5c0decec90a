// Stand-in for the tracker server behind Links (http://tracker.example/familytracks/*.php), which can't be had here.
// A small working replacement on the JDK's HTTP server: it keeps users and requests in memory and answers each page
// from what it was sent. Parameters come in the query string, as the app sends them.
package familytracks;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FamilyTracksServer {
    // lat and lon are space-separated histories, newest last, "0" before any fix
    static class User {
        String mobile, name, email, password, lat, lon, time;
    }

    static class TrackRequest {
        String from, to, status = "pending";
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<TrackRequest> requests = new ArrayList<>();
    private final HttpServer server;

    public FamilyTracksServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/familytracks/", this::handle);
        server.start();
    }

    public String url(String page) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/familytracks/" + page;
    }

    public synchronized void reset() {
        users.clear();
        requests.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> parameters = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] keyValue = pair.split("=", 2);
                parameters.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        String path = exchange.getRequestURI().getPath();
        String answer = answer(path.substring(path.lastIndexOf('/') + 1), parameters);
        byte[] body = (answer == null ? "Not Found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public synchronized String answer(String page, Map<String, String> parameters) {
        String mobile = parameters.get("mobile");
        User user = users.get(mobile);
        switch (page) {
            case "register.php":
                if (user != null) return new JSONObject(Map.of("success", 3, "message", "Mobile number already registered")).toString();
                user = new User();
                user.mobile = mobile;
                user.name = parameters.get("username");
                user.email = parameters.get("email");
                user.password = parameters.get("password");
                user.lat = parameters.getOrDefault("lat", "0");
                user.lon = parameters.getOrDefault("lon", "0");
                user.time = parameters.getOrDefault("time", "");
                users.put(mobile, user);
                return new JSONObject(Map.of("success", 1, "message", "Registered successfully")).toString();
            case "login.php":
                if (user == null || !user.password.equals(parameters.get("password")))
                    return new JSONArray(List.of(Map.of("res", "failed"))).toString();
                return new JSONArray(List.of(Map.of("res", "success", "name", user.name))).toString();
            case "update_location.php":
                if (user == null) return new JSONObject(Map.of("success", 0)).toString();
                user.lat += " " + parameters.get("lat");
                user.lon += " " + parameters.get("lon");
                user.time = parameters.get("time");
                return new JSONObject(Map.of("success", 1)).toString();
            case "fetch_location.php":
                if (user == null) return "[]";
                return new JSONArray(List.of(Map.of("lat", user.lat, "lon", user.lon, "time", user.time))).toString();
            case "fetch_family.php":
                JSONArray family = new JSONArray();
                for (TrackRequest request : requests) {
                    User member = users.get(request.to);
                    if (request.from.equals(mobile) && request.status.equals("accepted") && member != null)
                        family.put(new JSONObject(Map.of("to_username", member.name, "to_mobile", member.mobile, "lat", member.lat, "lon", member.lon)));
                }
                return family.toString();
            case "request_by_me.php":
                JSONArray sent = new JSONArray();
                for (TrackRequest request : requests) {
                    User member = users.get(request.to);
                    if (request.from.equals(mobile))
                        sent.put(new JSONObject(Map.of("name", member == null ? "" : member.name, "number", request.to, "status", request.status)));
                }
                return new JSONObject(Map.of("Value", sent)).toString();
            case "sent_request.php":
                TrackRequest request = new TrackRequest();
                request.from = mobile;
                request.to = parameters.get("to");
                requests.add(request);
                return new JSONObject(Map.of("success", 1)).toString();
            case "accept_request.php":
                for (TrackRequest pending : requests) {
                    if (pending.to.equals(mobile) && pending.from.equals(parameters.get("from"))) pending.status = "accepted";
                }
                return new JSONObject(Map.of("success", 1)).toString();
            default:
                return null;
        }
    }
}
