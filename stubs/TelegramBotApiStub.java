/*
 * Stand-in for the Telegram Bot API, which can't be reached here. It is not part of the product.
 * It answers the sendMessage method under /bot<token>/ with {"ok":true,"result":{...}} carrying a message id
 * it counts up, the chat id and the text, keeps and prints what it received (GET /messages lists it), and
 * refuses any other token with 401.
 *
 * Run: java stubs/TelegramBotApiStub.java <token> [port]   (default port 8091)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class TelegramBotApiStub {

    private static final AtomicInteger MESSAGE_ID = new AtomicInteger();
    private static final List<String> MESSAGES = new CopyOnWriteArrayList<>();
    private static String token;

    public static void main(String[] args) throws IOException {
        token = args[0];
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8091;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", TelegramBotApiStub::handle);
        server.start();
        System.out.println("Telegram Bot API stub on http://localhost:" + port);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String answer;
        if (path.equals("/messages")) {
            answer = "[" + String.join(",", MESSAGES) + "]";
        } else if (!path.startsWith("/bot" + token + "/")) {
            status = 401;
            answer = "{\"ok\":false,\"error_code\":401,\"description\":\"Unauthorized\"}";
        } else if (!path.endsWith("/sendMessage")) {
            status = 404;
            answer = "{\"ok\":false,\"error_code\":404,\"description\":\"Not Found\"}";
        } else {
            Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
            params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            // Telegram rejects a missing chat_id or text with 400 and sends chat.id as a number
            // along with chat.type. This stub instead accepts missing values as null, quotes the
            // chat id as a string and sends no type.
            String message = "{\"message_id\":" + MESSAGE_ID.incrementAndGet() + ",\"chat\":{\"id\":" + quote(params.get("chat_id"))
                    + "},\"date\":" + System.currentTimeMillis() / 1000 + ",\"text\":" + quote(params.get("text")) + "}";
            MESSAGES.add(message);
            System.out.println("sendMessage " + message);
            answer = "{\"ok\":true,\"result\":" + message + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static String quote(String text) {
        if (text == null) {
            return "null";
        }
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }
}
