/*
 * Tests APIHttpClinet against a JDK HttpServer that runs in the same process, started once before
 * all tests and stopped after them. connect builds each HttpClientRequest with the same X-Key
 * header, a 5000 ms timeout and user agent "test", varying only the path, method, params, body and
 * files. Because the server's answer is made from the incoming request, each expected string shows
 * what the client put on the wire. One test covers plain 200 answers; the other covers other
 * statuses, which must surface as exceptions.
 */
package com.melvavik.amandago.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvavik.amandago.telegram.bean.FileUpload;
import com.melvavik.amandago.telegram.bean.HttpClientRequest;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.jsoup.Connection;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class APIHttpClinetTest {

    private static HttpServer server;

    /** Echoes the method, query, content type and body; /status/N answers N. */
    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system pick a free port; connect reads it back through
        // server.getAddress().
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            // substring(8) removes the eight characters of "/status/", so "/status/401" answers
            // 401. The exact body length is sent as the content length.
            exchange.sendResponseHeaders(path.startsWith("/status/") ? Integer.parseInt(path.substring(8)) : 200, answer.length);
            exchange.getResponseBody().write(answer);
            // Closing the exchange ends the response; without it the client would wait until its
            // timeout.
            exchange.close();
        });
        server.start();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    private static String connect(String path, Connection.Method method, Map<String, String> params, String body, List<FileUpload> files)
            throws Exception {
        return new APIHttpClinet(HttpClientRequest.builder().url("http://localhost:" + server.getAddress().getPort() + path)
                .method(method).header(Map.of("X-Key", "k")).params(params).body(body).files(files).timeout(5000).userAgent("test")
                .build()).connect();
    }

    @Test
    void answersOf200AreReturnedForEachKindOfRequest() throws Exception {
        // GET sends its params as the query, with no Content-Type and an empty body. The two nulls
        // come from string-concatenating the missing values, and the answer ends in a space.
        assertEquals("GET q=1 null ", connect("/get", Connection.Method.GET, Map.of("q", "1"), null, null));
        // A POST with only params sends them as a UTF-8 form body and leaves the query empty.
        assertEquals("POST null application/x-www-form-urlencoded; charset=UTF-8 chat_id=7",
                connect("/form", Connection.Method.POST, Map.of("chat_id", "7"), null, null));
        // A body string is sent as the request body as given.
        assertTrue(connect("/body", Connection.Method.POST, Map.of(), "{\"a\":1}", null).endsWith(" {\"a\":1}"));
        // Adding files turns the POST into multipart/form-data carrying each file's name and
        // content.
        String upload = connect("/file", Connection.Method.POST, Map.of("chat_id", "7"), null,
                List.of(FileUpload.builder().fileKey("document").fileName("a.txt").file(new ByteArrayInputStream("hello".getBytes())).build()));
        assertTrue(upload.startsWith("POST null multipart/form-data"));
        assertTrue(upload.contains("filename=\"a.txt\"") && upload.contains("hello"), upload);
    }

    @Test
    void anyOtherAnswerThrowsWithItsStatus() {
        // Any status other than 200 throws, even the successful 201. The GET error message starts
        // with the status; for POST the status only needs to appear somewhere in it.
        assertTrue(assertThrows(Exception.class, () -> connect("/status/201", Connection.Method.GET, null, null, null))
                .getMessage().startsWith("201"));
        assertTrue(assertThrows(Exception.class, () -> connect("/status/401", Connection.Method.POST, Map.of(), null, null))
                .getMessage().contains("401"));
    }
}
