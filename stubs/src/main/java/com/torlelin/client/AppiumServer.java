/*
 * Stand-in for the device automation server's Appium endpoint, which can't be had here. It speaks
 * the part of the JSON wire protocol that Selenium's RemoteWebDriver sends (new session, execute,
 * delete session) on this machine's loopback address, and runs each "client:client.NAME(args)"
 * script as the stand-in Client's command of that name on the session's device.
 * Start it from code, or with: java com.torlelin.client.AppiumServer [port] (0: any free port).
 */
package com.torlelin.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppiumServer {
    private static final Logger LOG = Logger.getLogger(AppiumServer.class.getName());
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Pattern SCRIPT = Pattern.compile("client:client\\.(\\w+)\\((.*)\\)\\s*;?", Pattern.DOTALL);
    private static final Pattern PATH = Pattern.compile("/wd/hub/session(?:/([^/]+)(/execute)?)?/?");

    private final HttpServer server;
    private final Map<String, Client> sessions = new ConcurrentHashMap<>();

    public AppiumServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/wd/hub", this::handle);
    }

    public AppiumServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public URL getUrl() throws IOException {
        return new URL("http", server.getAddress().getHostString(), server.getAddress().getPort(), "/wd/hub");
    }

    public static void main(String[] args) throws IOException {
        AppiumServer server = new AppiumServer(args.length > 0 ? Integer.parseInt(args[0]) : 4723).start();
        System.out.println("Stand-in Appium endpoint at " + server.getUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        Matcher path = PATH.matcher(exchange.getRequestURI().getPath());
        String method = exchange.getRequestMethod();
        Map<?, ?> body = method.equals("POST")
                ? GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), Map.class)
                : null;
        String id = path.matches() ? path.group(1) : null;
        reply.put("sessionId", id);
        reply.put("status", 0);
        if (path.matches() && id == null && method.equals("POST")) {
            reply.put("sessionId", newSession(body, reply));
        } else if (id != null && sessions.containsKey(id) && path.group(2) != null && method.equals("POST")) {
            String script = (String) body.get("script");
            reply.put("value", GSON.toJson(execute(sessions.get(id), script)));
            LOG.fine("session " + id + ": " + script + " -> " + reply.get("value"));
        } else if (id != null && sessions.containsKey(id) && path.group(2) == null && method.equals("DELETE")) {
            sessions.remove(id).releaseClient();
            reply.put("value", null);
        } else {
            // A real Appium server serves many more wire-protocol commands, such as finding
            // elements or reading the server status. This stub answers all of them, and any
            // unknown session, with status 9 and HTTP 404.
            reply.put("status", 9);
            reply.put("value", Collections.singletonMap("message", "Unknown command: " + method + " " + exchange.getRequestURI()));
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(reply.get("status").equals(9) ? 404 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** The device is the first one whose os is the platformName, ignoring case, else the first. */
    private String newSession(Map<?, ?> body, Map<String, Object> reply) {
        Map<String, Object> caps = new HashMap<>();
        if (body != null && body.get("desiredCapabilities") instanceof Map) {
            ((Map<?, ?>) body.get("desiredCapabilities")).forEach((k, v) -> caps.put(k.toString(), v));
        }
        Client client = new Client(server.getAddress().getHostString(), server.getAddress().getPort(), true);
        Object platform = caps.get("platformName");
        try {
            client.waitForDevice(platform == null ? "*"
                    : "translate(@os,'ABCDEFGHIJKLMNOPQRSTUVWXYZ','abcdefghijklmnopqrstuvwxyz')='"
                    + platform.toString().toLowerCase() + "'", 0);
        } catch (IllegalStateException e) {
            client.waitForDevice("*", 0);
        }
        String id = UUID.randomUUID().toString();
        sessions.put(id, client);
        caps.put("javascriptEnabled", true);
        reply.put("value", caps);
        return id;
    }

    /** The reply to a script: the status, and the command's results or its error message. */
    static Map<String, Object> execute(Client client, String script) {
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            Matcher m = SCRIPT.matcher(script.trim());
            if (!m.matches()) {
                throw new IllegalArgumentException("Not a client command: " + script);
            }
            List<Object> args = parseArgs(m.group(2));
            Method command = command(m.group(1), args.size());
            Object[] values = new Object[args.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = convert(args.get(i), command.getParameterTypes()[i], m.group(1));
            }
            command.invoke(client, values);
            reply.put("status", true);
            reply.putAll(client.getLastCommandResultMap());
        } catch (InvocationTargetException e) {
            reply.put("status", false);
            reply.put("errorMessage", e.getCause().getMessage());
        } catch (Exception e) {
            reply.put("status", false);
            reply.put("errorMessage", e.getMessage());
        }
        return reply;
    }

    private static Method command(String name, int argCount) {
        for (Method method : Client.class.getDeclaredMethods()) {
            if (Modifier.isPublic(method.getModifiers()) && method.getName().equals(name)
                    && method.getParameterCount() == argCount) {
                return method;
            }
        }
        throw new IllegalArgumentException("Unknown command: " + name + " with " + argCount + " arguments");
    }

    private static Object convert(Object arg, Class<?> type, String command) {
        if (type == String.class && arg instanceof String || type == boolean.class && arg instanceof Boolean
                || type == int.class && arg instanceof Integer) {
            return arg;
        }
        if (type == long.class && arg instanceof Integer) {
            return ((Integer) arg).longValue();
        }
        throw new IllegalArgumentException("Argument " + arg + " of " + command + " is not a " + type.getSimpleName());
    }

    /** Double-quoted strings with \" and \\ escapes, integers, true and false, separated by commas. */
    static List<Object> parseArgs(String text) {
        List<Object> args = new ArrayList<>();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '"') {
                StringBuilder s = new StringBuilder();
                for (i++; i < text.length() && text.charAt(i) != '"'; i++) {
                    if (text.charAt(i) == '\\' && i + 1 < text.length()) {
                        i++;
                    }
                    s.append(text.charAt(i));
                }
                if (i >= text.length()) {
                    throw new IllegalArgumentException("Unterminated string in " + text);
                }
                args.add(s.toString());
                i = skipComma(text, i + 1);
            } else {
                int end = text.indexOf(',', i);
                String word = text.substring(i, end < 0 ? text.length() : end).trim();
                if (word.equals("true") || word.equals("false")) {
                    args.add(Boolean.valueOf(word));
                } else if (word.matches("-?\\d+")) {
                    args.add(Integer.valueOf(word));
                } else {
                    throw new IllegalArgumentException("Not a string, integer or boolean: " + word);
                }
                i = end < 0 ? text.length() : end + 1;
            }
        }
        return args;
    }

    private static int skipComma(String text, int i) {
        while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
            i++;
        }
        if (i < text.length() && text.charAt(i) != ',') {
            throw new IllegalArgumentException("Expected a comma at " + i + " in " + text);
        }
        return i + 1;
    }
}
