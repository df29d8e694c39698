// Stand-in for the app's backend server (not available here): an in-memory HTTP server on 127.0.0.1 answering the app's POST /api/<endpoint> calls.
package com.gartelor.ahasolar.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every call is answered with HTTP 200 and a JSON object whose "type" is "ok" or "error" (with "msg").
 * Handlers are registered per endpoint name and run one at a time against the {@link Store}.
 */
public class Backend {

    /** One operation; returns the JSON answer as a Map, or byte[] for a PDF. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    final Store store;
    final CustomerEndpoints customers;
    final InstallerEndpoints installers;
    final ApplyEndpoints applications;
    public final InspectionEndpoints inspections;
    final ExecutionEndpoints executions;
    public final SurveyEndpoints surveys;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        store = new Store(this);
        server.createContext("/api/", this::api);
        server.createContext("/files/", this::file);
        server.createContext("/pages/", this::page);
        new AuthEndpoints(this);
        new NotificationEndpoints(this);
        customers = new CustomerEndpoints(this);
        installers = new InstallerEndpoints(this);
        applications = new ApplyEndpoints(this);
        new ProjectServiceEndpoints(this);
        inspections = new InspectionEndpoints(this);
        new CommercialEndpoints(this);
        executions = new ExecutionEndpoints(this);
        surveys = new SurveyEndpoints(this);
        new RouteTicketEndpoints(this, server);
    }

    public static Backend start() throws IOException {
        return start(0);
    }

    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(port);
        backend.server.start();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public Store store() {
        return store;
    }

    public CustomerEndpoints customers() {
        return customers;
    }

    public ApplyEndpoints applications() {
        return applications;
    }

    public ExecutionEndpoints executions() {
        return executions;
    }

    Handler handler(String name) {
        return handlers.get(name);
    }

    /** The billing service stand-in answers UNPAID until a test marks a transaction (txnid, or every one of a project id) paid. */
    public void setPaid(String txnIdOrProject, boolean paid) {
        synchronized (store) {
            customers.setPaid(txnIdOrProject, paid);
        }
    }

    /** Registers one handler under each of the space-separated endpoint names. */
    public Backend on(String names, Handler handler) {
        for (String name : names.trim().split("\\s+"))
            handlers.put(name, handler);
        return this;
    }

    /** The stand-in's own setup call: an active installer account that can log in at once. */
    public Store.User createInstaller(String email, String password, String name, String mobile) {
        synchronized (store) {
            Store.User user = createCustomer(email, password, name, mobile);
            user.installer = true;
            return user;
        }
    }

    /** The stand-in's own setup call: an active customer account that can log in at once. */
    public Store.User createCustomer(String email, String password, String name, String mobile) {
        synchronized (store) {
            Store.User user = store.addUser(name, email, mobile, password, store.defaultStateId());
            user.active = true;
            return user;
        }
    }

    /** The last OTP "sent" by SMS or e-mail to this mobile number or address, or null. */
    public String lastOtp(String mobileOrEmail) {
        synchronized (store) {
            return store.lastOtp(mobileOrEmail);
        }
    }

    public static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> answer = map("type", "ok", "msg", "");
        answer.putAll(map(keysAndValues));
        return answer;
    }

    public static Map<String, Object> error(String msg) {
        return map("type", "error", "msg", msg);
    }

    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2)
            map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
        return map;
    }

    private void api(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        Handler handler = handlers.get(name);
        Object answer;
        try {
            Request request = Request.parse(exchange, name, store);
            synchronized (store) {
                answer = handler == null ? error("Unknown endpoint " + name) : handler.handle(request);
            }
            if (!(answer instanceof byte[]))
                answer = GSON.toJson(answer);
        } catch (Exception e) {
            answer = GSON.toJson(error("Server error: " + e));
        }
        if (answer instanceof byte[])
            send(exchange, "application/pdf", (byte[]) answer);
        else
            send(exchange, "application/json; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        byte[] data;
        synchronized (store) {
            data = store.file(exchange.getRequestURI().getPath().substring("/files/".length()));
        }
        if (data == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        } else {
            send(exchange, "application/octet-stream", data);
        }
    }

    private void page(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/pages/".length());
        String html = "<html><body><h1>" + name.replaceAll("[^A-Za-z0-9_ -]", "") + "</h1></body></html>";
        send(exchange, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening at " + backend.baseUrl());
    }
}
