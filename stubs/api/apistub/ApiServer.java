package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the web API the app reads (the 庄子 chapters and sections, and the news), which
 * can't be reached here. It answers the app's POSTs on 127.0.0.1 from the hand-written data.json
 * beside it, and serves the news pictures. The app reaches it through OkhttpUtil's jisuapi.url
 * setting. It can't check keys: any non-empty appkey is taken.
 */
public final class ApiServer {
    private final JSONObject data;

    private ApiServer() throws IOException, JSONException {
        data = new JSONObject(new String(read("data.json"), StandardCharsets.UTF_8));
    }

    /** Starts the stand-in on a free port of 127.0.0.1. */
    public static HttpServer start() throws IOException, JSONException {
        ApiServer api = new ApiServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/zhuangzi/chapter", exchange -> api.answer(exchange, api::chapters));
        server.createContext("/zhuangzi/detail", exchange -> api.answer(exchange, api::detail));
        server.createContext("/news/get", exchange -> api.answer(exchange, api::news));
        // Any path under /pic/ gets the same news.png, whatever file name it asks for, so every
        // news item shows one picture here, where a real picture host would send back the image
        // named in the path.
        server.createContext("/pic/", exchange -> send(exchange, 200, "image/png", read("news.png")));
        server.start();
        return server;
    }

    private interface Handler {
        JSONObject handle(Map<String, String> form, HttpExchange exchange) throws JSONException;
    }

    private void answer(HttpExchange exchange, Handler handler) throws IOException {
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject body;
        try {
            String appkey = form.get("appkey");
            body = appkey == null || appkey.isEmpty() ? status(101, "APPKEY为空") : handler.handle(form, exchange);
        } catch (JSONException e) {
            body = status(202, e.getMessage());
        }
        send(exchange, 200, "application/json;charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject chapters(Map<String, String> form, HttpExchange exchange) throws JSONException {
        return status(0, "ok").put("result", data.getJSONArray("chapters"));
    }

    private JSONObject detail(Map<String, String> form, HttpExchange exchange) throws JSONException {
        JSONObject detail = data.getJSONObject("details").optJSONObject(String.valueOf(form.get("detailid")));
        return detail == null ? status(201, "详情不存在") : status(0, "ok").put("result", detail);
    }

    private JSONObject news(Map<String, String> form, HttpExchange exchange) throws JSONException {
        JSONArray all = data.getJSONObject("news").optJSONArray(String.valueOf(form.get("channel")));
        int start = Integer.parseInt(form.getOrDefault("start", "0"));
        int num = Integer.parseInt(form.getOrDefault("num", "10"));
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JSONArray list = new JSONArray();
        for (int i = start; all != null && i < all.length() && i < start + num; i++) {
            JSONObject item = new JSONObject(all.getJSONObject(i).toString());
            list.put(item.put("pic", host + "/pic/" + item.getString("pic")));
        }
        return status(0, "ok").put("result", new JSONObject().put("channel", form.get("channel")).put("list", list));
    }

    private static JSONObject status(int status, String msg) {
        try {
            return new JSONObject().put("status", status).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
