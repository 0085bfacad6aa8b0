// Stand-in for the queue server that the phone app connects to (the real one can't be had here).
// Plain JDK. It answers the URLs that SessionManager builds, from its own settings and the request.
// Run: java stubs/server/QueueServer.java PORT USER PASSWORD SYSTEM_PASSWORD [LANGUAGES] [NATIVE_LOADER]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class QueueServer implements HttpHandler {

    private final String user;
    private final String password;
    private final String systemPassword;
    private final String[] languages;
    private final boolean nativeLoader;
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private HttpServer server;

    public QueueServer(String user, String password, String systemPassword, String languages, boolean nativeLoader) {
        this.user = user;
        this.password = password;
        this.systemPassword = systemPassword;
        this.languages = languages.split(",");
        this.nativeLoader = nativeLoader;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 4) {
            System.err.println("usage: QueueServer PORT USER PASSWORD SYSTEM_PASSWORD [LANGUAGES] [NATIVE_LOADER]");
            System.exit(2);
        }
        QueueServer queueServer = new QueueServer(args[1], args[2], args[3],
                args.length > 4 ? args[4] : "en_US,sv_SE", args.length > 5 && Boolean.parseBoolean(args[5]));
        int port = queueServer.start(Integer.parseInt(args[0]));
        System.out.println("Queue server listening on 127.0.0.1:" + port);
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        switch (path) {
            case "/":
                send(exchange, 200, "text/plain", "Queue server");
                break;
            case "/config":
                send(exchange, 200, "text/plain", "native_loader_enabled=" + nativeLoader + "\n");
                break;
            case "/login":
                login(exchange);
                break;
            case "/systemlogin":
                send(exchange, 200, "text/html", systemLoginPage());
                break;
            case "/connect":
            case "/mobileconnect":
            case "/connectcounter":
            case "/mobileconnectcounter":
                startPage(exchange, path);
                break;
            default:
                send(exchange, 404, "text/plain", "Not found: " + path);
        }
    }

    private void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String name = form.getOrDefault("username", "");
        String secret = form.getOrDefault("password", "");
        boolean userLogin = name.equals(user) && secret.equals(password);
        if (!"POST".equals(exchange.getRequestMethod()) || !(userLogin || secret.equals(systemPassword))) {
            send(exchange, 401, "text/plain", "Wrong user name or password");
            return;
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, name);
        exchange.getResponseHeaders().add("Set-Cookie", "SESSION=" + token + "; Path=/");
        send(exchange, 200, "text/plain", "Signed in as " + name);
    }

    private String systemLoginPage() {
        StringBuilder page = new StringBuilder("<html><body><h1>System login</h1>"
                + "<select id=\"language\" onchange=\"Native.setLanPosition(this.selectedIndex)\">"
                + "<option value=\"\">Language</option>");
        for (String code : languages) {
            String name = Locale.forLanguageTag(code.replace('_', '-')).getDisplayLanguage(Locale.ENGLISH);
            page.append("<option value=\"").append(code).append("\">").append(name)
                    .append(" (").append(code).append(")</option>");
        }
        return page.append("</select></body></html>").toString();
    }

    private void startPage(HttpExchange exchange, String path) throws IOException {
        String name = sessions.get(sessionToken(exchange.getRequestHeaders().getFirst("Cookie")));
        if (name == null) {
            send(exchange, 401, "text/plain", "No session");
            return;
        }
        String query = exchange.getRequestURI().getQuery();
        send(exchange, 200, "text/html", "<html><body><h1>" + path.substring(1) + "</h1><p>Signed in as " + name
                + "</p><p>" + (query == null ? "" : query) + "</p></body></html>");
    }

    private static String sessionToken(String cookies) {
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("SESSION")) {
                    return pair[1];
                }
            }
        }
        return "";
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
