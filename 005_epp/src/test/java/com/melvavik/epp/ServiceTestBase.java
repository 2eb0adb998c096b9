package com.melvavik.epp;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.apache.activemq.artemis.core.config.impl.ConfigurationImpl;
import org.apache.activemq.artemis.core.server.embedded.EmbeddedActiveMQ;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The service as it starts, against an embedded Artemis broker, the local Redis, and an HTTP server in place of
 * the mailbox API that answers from {@link #ANSWERS} and records each call.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"amqueue.server=tcp://localhost:" + ServiceTestBase.BROKER_PORT, "logging.level.org.apache.activemq.audit=WARN"})
public abstract class ServiceTestBase {

    static final int BROKER_PORT = 61626;
    static final EmbeddedActiveMQ BROKER = new EmbeddedActiveMQ();
    static final Map<String, String> ANSWERS = new ConcurrentHashMap<>();
    static final List<String[]> CALLS = new CopyOnWriteArrayList<>();
    static final HttpServer API;

    static {
        try {
            BROKER.setConfiguration(new ConfigurationImpl().setPersistenceEnabled(false).setSecurityEnabled(false)
                    .addAcceptorConfiguration("tcp", "tcp://localhost:" + BROKER_PORT)).start();
            API = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
        ANSWERS.put("/sender/systemParams", "{\"status\":0,\"data\":[{\"paramId\":6,\"content\":\"<p>unsubscribe</p>\"}]}");
        API.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            CALLS.add(new String[] {path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)});
            byte[] answer = ANSWERS.getOrDefault(path, "{\"status\":0}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        API.start();
    }

    @DynamicPropertySource
    static void mailboxApi(DynamicPropertyRegistry registry) {
        registry.add("mailbox.api.url", () -> "http://localhost:" + API.getAddress().getPort());
    }

    @Autowired
    protected TestRestTemplate rest;

    @BeforeEach
    void clearCalls() {
        CALLS.clear();
    }

    /** The bodies of the calls the mailbox API received on the path. */
    protected static List<JsonObject> calls(String path) {
        return CALLS.stream().filter(call -> call[0].equals(path))
                .map(call -> JsonParser.parseString(call[1]).getAsJsonObject()).collect(Collectors.toList());
    }

    protected ResponseMessage post(String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.setAccept(List.of(MediaType.APPLICATION_JSON));
        String answer = rest.postForObject("/producer/" + path, new HttpEntity<>(body == null ? "{}" : body, headers), String.class);
        return new Gson().fromJson(answer, ResponseMessage.class);
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }
}
