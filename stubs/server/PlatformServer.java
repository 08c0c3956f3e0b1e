/*
 * Stand-in for the platform server (the real one can't be had here), settings in platform.properties.
 * From the project's root: java stubs/server/PlatformServer.java <port>; the tests call start(0).
 * Pay is a billing stand-in: orders answer unpaid unless a test's own call sets paid.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class PlatformServer {
    public static boolean paid;
    public static final Map<String, List<String>> roles = new HashMap<>();
    static final Properties settings = new Properties();
    static final Map<String, String[]> users = new HashMap<>();
    static final Map<String, String> tokens = new HashMap<>();
    static final Map<String, List<String>> smalls = new HashMap<>();

    public static void main(String[] args) throws Exception {
        System.out.println("platform server on port " + start(Integer.parseInt(args[0])));
    }

    public static int start(int port) throws IOException {
        settings.load(new FileReader("stubs/server/platform.properties", UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", PlatformServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = exchange.getRequestURI().getRawQuery() + "&" + new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        String answer;
        try {
            answer = "{\"code\":1,\"msg\":\"ok\",\"data\":" + json(answer(form.get("ac"), form)) + "}";
        } catch (IllegalArgumentException e) {
            answer = "{\"code\":0,\"msg\":" + json(e.getMessage()) + "}";
        }
        byte[] bytes = answer.getBytes(UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    static Object answer(String ac, Map<String, String> form) {
        String uid = tokens.get(form.get("token"));
        if ("AppLogin".equals(ac)) {
            String key = settings.getProperty("app." + form.get("appid") + ".key");
            if (key == null || !md5(form.get("appid") + form.get("time") + key).equals(form.get("sign"))) {
                throw new IllegalArgumentException("签名错误");
            }
            Map<String, Object> config = new HashMap<>();
            for (String name : new String[]{"android_build", "gonggao", "zhiyin", "tishi"}) {
                config.put(name, settings.getProperty(name));
            }
            config.put("tiaoshi", Integer.valueOf(settings.getProperty("tiaoshi")));
            config.put("pactBean", Map.of("title", settings.getProperty("pact.title"), "content", settings.getProperty("pact.content")));
            return config;
        } else if ("login".equals(ac)) {
            String[] user = users.computeIfAbsent(form.get("username"), n -> new String[]{form.get("password"), "" + (10000 + users.size())});
            if (!user[0].equals(form.get("password"))) {
                throw new IllegalArgumentException("密码错误");
            }
            tokens.values().remove(user[1]);
            String token = UUID.randomUUID().toString();
            tokens.put(token, user[1]);
            return Map.of("uid", user[1], "token", token);
        } else if ("heartbeat".equals(ac)) {
            return uid != null;
        } else if ("news".equals(ac)) {
            List<Object> news = new ArrayList<>();
            for (int i = 1; settings.containsKey("news." + i + ".title"); i++) {
                news.add(Map.of("id", "" + i, "title", settings.getProperty("news." + i + ".title"), "content", settings.getProperty("news." + i + ".content")));
            }
            return news;
        } else if (uid == null) {
            throw new IllegalArgumentException("登录已失效,请重新登录");
        }
        List<String> mine = smalls.computeIfAbsent(uid, u -> new ArrayList<>());
        if ("Small_list".equals(ac)) {
            List<Object> list = new ArrayList<>();
            for (String id : mine) {
                list.add(Map.of("id", id, "name", "小号" + (list.size() + 1)));
            }
            return list;
        } else if ("Small_add".equals(ac)) {
            return mine.add(uid + "-" + (mine.size() + 1));
        } else if ("role".equals(ac) && mine.contains(form.get("small"))) {
            return roles.computeIfAbsent(form.get("small"), s -> new ArrayList<>())
                    .add(form.get("roleName") + "/" + form.get("charId") + "/" + form.get("serverName"));
        } else if ("pay".equals(ac)) {
            String money = form.get("money");
            if (!String.valueOf(money).matches("\\d+(\\.\\d\\d?)?") || Double.parseDouble(money) <= 0) {
                throw new IllegalArgumentException("金额错误: " + money);
            } else if (!paid) {
                throw new IllegalArgumentException("订单 " + form.get("orderid") + " 未支付");
            }
            return Map.of("orderid", form.get("orderid"));
        }
        throw new IllegalArgumentException("请求无效: " + ac);
    }

    static String json(Object value) {
        if (value instanceof Map || value instanceof List) {
            boolean map = value instanceof Map;
            StringJoiner out = new StringJoiner(",", map ? "{" : "[", map ? "}" : "]");
            for (Object item : map ? ((Map<?, ?>) value).entrySet() : (List<?>) value) {
                out.add(map ? json(((Map.Entry<?, ?>) item).getKey()) + ":" + json(((Map.Entry<?, ?>) item).getValue()) : json(item));
            }
            return out.toString();
        }
        return value instanceof String ? "\"" + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"" : "" + value;
    }

    static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
