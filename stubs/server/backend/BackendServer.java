/*
 * Stand-in for MagicBean's own backend, which is not here: accounts and tokens in memory, JSON
 * {code, message, data} answers to the app's form posts, and a folder's files under /files/.
 * Run: java stubs/server/backend/BackendServer.java [port] [account] [password] [folder]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BackendServer {
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, Integer> userIds = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    public static HttpServer start(int port, String account, String password, File folder) throws IOException {
        BackendServer backend = new BackendServer();
        backend.passwords.put(account, password);
        backend.userIds.put(account, 1);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/user/login", exchange -> reply(exchange, 200, backend.login(form(exchange)).getBytes("UTF-8")));
        server.createContext("/user/editPwd", exchange -> reply(exchange, 200, backend.editPwd(form(exchange)).getBytes("UTF-8")));
        server.createContext("/files/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath().substring("/files/".length()));
            reply(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
        });
        server.start();
        return server;
    }

    private String login(Map<String, String> form) {
        String account = form.get("account");
        if (!passwords.containsKey(account) || !passwords.get(account).equals(form.get("password"))) {
            return json(1, "账号或密码错误", null);
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        return json(0, "登录成功", "{\"token\":\"" + token + "\",\"userId\":" + userIds.get(account) + "}");
    }

    private String editPwd(Map<String, String> form) {
        String account = tokens.get(form.get("token"));
        String newPassword = form.get("newPassword");
        if (account == null) {
            return json(2, "请重新登录", null);
        } else if (!passwords.get(account).equals(form.get("oldPassword")) || newPassword == null || newPassword.isEmpty()) {
            return json(3, "原密码错误", null);
        }
        passwords.put(account, newPassword);
        return json(0, "密码修改成功", null);
    }

    private static String json(int code, String message, String data) {
        return "{\"code\":" + code + ",\"message\":\"" + message + "\",\"data\":" + data + "}";
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8180, args.length > 1 ? args[1] : "magicbean",
                args.length > 2 ? args[2] : "123456", new File(args.length > 3 ? args[3] : "."));
    }
}
