package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import standin.StandIns;

/**
 * Stand-in for the game's login and pay server (the one PostToPHP posts to), on a loopback
 * port. Logins with an account (openid or id) get a player id kept per account; orders with a
 * uid and a positive amount get a new order id; a pay callback is accepted for issued orders only.
 * Each request is printed and kept with the other stand-ins' calls.
 */
public class GameServer {
    private final HttpServer server;
    private final Map<String, Integer> playerIds = new HashMap<String, Integer>();
    private final Set<String> orders = new HashSet<String>();
    private int nextOrder = 1;

    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        String answer;
        try {
            if (path.equals("/Login/Openqq")) {
                answer = login(form);
            } else if (path.equals("/Order/register")) {
                answer = registerOrder(form);
            } else if (path.equals("/Android/openqq")) {
                answer = new JSONObject().put("ret", orders.contains(form.get("orderID")) ? 0 : 1001).toString();
            } else {
                answer = null;
            }
        } catch (JSONException e) {
            answer = "{\"state\":1099,\"msg\":\"bad json\"}";
        }
        StandIns.record("GameServer " + exchange.getRequestMethod() + " " + path + " " + form + " -> " + answer);
        byte[] body = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String login(Map<String, String> form) throws JSONException {
        String loginData = form.get("login_data");
        JSONObject account = new JSONObject(URLDecoder.decode(loginData == null ? "{}" : loginData, StandardCharsets.UTF_8));
        String name = account.optString("openid", account.optString("id", ""));
        if (name.isEmpty()) {
            return new JSONObject().put("state", 1001).put("msg", "no account").toString();
        }
        Integer id = playerIds.get(name);
        if (id == null) {
            id = 10001 + playerIds.size();
            playerIds.put(name, id);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        return new JSONObject().put("state", 1000).put("msg", "login ok").put("id", id).put("token", token)
                .put("sign", UUID.randomUUID().toString().replace("-", "")).put("player_info", form.get("player_info")).toString();
    }

    private String registerOrder(Map<String, String> form) throws JSONException {
        String uid = form.get("uid");
        double amount;
        try {
            amount = Double.parseDouble(form.get("amount"));
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (uid == null || uid.isEmpty() || !(amount > 0)) {
            return new JSONObject().put("state", 1002).put("msg", "bad order").toString();
        }
        String orderId = "CP" + (100000 + nextOrder++);
        orders.add(orderId);
        return new JSONObject().put("state", 1000).put("cporderid", orderId).toString();
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
