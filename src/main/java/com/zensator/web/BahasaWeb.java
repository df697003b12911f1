/*
 * Exposes an embedded HTTP server, an outbound HTTP call and a JSON field lookup as static
 * functions that scripts reach through integer handles. buatServer records a server under an id,
 * and tambahRoute adds contexts whose handler stores each incoming exchange under a fresh request
 * id. That id is passed to CallbackBridge.invokeHttpHandler, so the script's getters read the
 * stored exchange. sendResponse or sendJSON then remove the exchange and finish the reply.
 * tutupServer drops the server id and shuts down that server's thread pool.
 */
package com.zensator.web;

import com.zensator.gui.CallbackBridge;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * =====================================================================
 * BahasaWeb - Java Standard Library Binding - Web for Bahasa
 * =====================================================================
 * 
 * Library untuk HTTP server menggunakan HttpServer API (Java core library)
 * Syntax: x, result: String = BahasaWeb.method(params)
 * 
 * =====================================================================
 */
public class BahasaWeb {

    /**
     * Maps server ids to servers; ids come from nextServerId, which only grows, so a stopped
     * server's id is never handed out again.
     */
    private static Map<Integer, HttpServer> servers = new HashMap<>();
    /**
     * Open requests keyed by request id; entries are added by route handlers on pool threads and
     * removed only by sendResponse or sendJSON.
     */
    private static Map<Integer, HttpExchange> exchanges = new ConcurrentHashMap<>();
    /**
     * Starts at 1, so the -1 that buatServer returns on failure never matches a real server.
     */
    private static int nextServerId = 1;
    /**
     * Atomic because the handler threads of every server draw request ids at the same time.
     */
    private static final AtomicInteger nextExchangeId = new AtomicInteger(1);

    /**
     * Create new HTTP server
     * Bahasa: buatServer(port) → int
     */
    public static int buatServer(int port) {
        try {
            // A backlog of 0 makes HttpServer use the system default queue length.
            HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
            // Each server gets its own ten-thread pool, so up to ten handlers per server run at
            // once; tutupServer casts this executor back to ExecutorService to shut it down.
            server.setExecutor(Executors.newFixedThreadPool(10));
            
            // Post-increment: the first server gets id 1, the next gets 2.
            int serverId = nextServerId++;
            servers.put(serverId, server);
            
            System.out.println("BahasaWeb: Server created on port " + port + " (ID: " + serverId + ")");
            return serverId;
        } catch (IOException e) {
            System.err.println("BahasaWeb: Failed to create server - " + e.getMessage());
            e.printStackTrace();
            // Returned when binding fails, for example if the port is taken; later calls with -1
            // find no server.
            return -1;
        }
    }

    /**
     * Add route handler (all request methods)
     * Bahasa: tambahRoute(serverId, path, handlerFunction)
     */
    public static void tambahRoute(int serverId, String path, String handlerFunction) {
        HttpServer server = servers.get(serverId);
        if (server == null) {
            System.err.println("BahasaWeb: Invalid server ID " + serverId);
            return;
        }
        
        try {
            // HttpServer matches contexts by path prefix, so "/" also receives requests for any
            // path that has no more specific context.
            server.createContext(path, exchange -> {
                // The exchange is stored before the callback runs, so the script's getMethod,
                // getBody and similar calls can find it by reqId.
                int reqId = nextExchangeId.getAndIncrement();
                exchanges.put(reqId, exchange);
                
                // Call Bahasa Lang handler
                String method = exchange.getRequestMethod();
                System.out.println("BahasaWeb: " + method + " " + path + " -> " + handlerFunction + "(reqId=" + reqId + ")");
                
                // Invoke Bahasa Lang function via CallbackBridge
                CallbackBridge.invokeHttpHandler(handlerFunction, reqId);
            });
            
            System.out.println("BahasaWeb: Route registered: " + path + " -> " + handlerFunction);
        } catch (IllegalArgumentException e) {
            System.err.println("BahasaWeb: Route already exists: " + path);
        }
    }

    /**
     * Add POST route handler
     * Bahasa: tambahRoutePost(serverId, path, handlerFunction)
     */
    public static void tambahRoutePost(int serverId, String path, String handlerFunction) {
        // Same as tambahRoute; the handler can check the method via getMethod
        tambahRoute(serverId, path, handlerFunction);
    }

    /**
     * Start HTTP server
     * Bahasa: mulaServer(serverId)
     */
    public static void mulaServer(int serverId) {
        HttpServer server = servers.get(serverId);
        // An unknown id is ignored without a message, unlike in tambahRoute.
        if (server != null) {
            server.start();
            System.out.println("BahasaWeb: Server started (ID: " + serverId + ")");
        }
    }

    /**
     * Stop HTTP server
     * Bahasa: tutupServer(serverId)
     */
    public static void tutupServer(int serverId) {
        // Removed before stopping, so the id no longer resolves once shutdown begins.
        HttpServer server = servers.remove(serverId);
        if (server != null) {
            // A delay of 0 stops at once without waiting for open exchanges; the executor is shut
            // down next so its threads can end.
            server.stop(0);
            ((ExecutorService) server.getExecutor()).shutdown();
            System.out.println("BahasaWeb: Server stopped (ID: " + serverId + ")");
        }
    }

    /**
     * Get request method (GET, POST, etc)
     * Bahasa: getMethod(requestId) → String
     */
    public static String getMethod(int requestId) {
        HttpExchange exchange = exchanges.get(requestId);
        // Gives "" for an unknown id or one already answered, since the send methods remove the
        // entry.
        return exchange != null ? exchange.getRequestMethod() : "";
    }

    /**
     * Get request header
     * Bahasa: getHeader(requestId, name) → String
     */
    public static String getHeader(int requestId, String name) {
        HttpExchange exchange = exchanges.get(requestId);
        if (exchange == null) return "";
        
        // Headers looks names up case-insensitively; getFirst gives the first value when a header
        // repeats.
        return exchange.getRequestHeaders().getFirst(name) != null 
            ? exchange.getRequestHeaders().getFirst(name) 
            : "";
    }

    /**
     * Get request path
     * Bahasa: getPath(requestId) → String
     */
    public static String getPath(int requestId) {
        HttpExchange exchange = exchanges.get(requestId);
        return exchange != null ? exchange.getRequestURI().getPath() : "";
    }

    /**
     * Get query parameter
     * Bahasa: getParameter(requestId, name) → String
     */
    public static String getParameter(int requestId, String name) {
        HttpExchange exchange = exchanges.get(requestId);
        if (exchange == null) return "";
        
        // getQuery returns the decoded query, so values come back without percent escapes.
        String query = exchange.getRequestURI().getQuery();
        if (query == null) return "";
        
        for (String param : query.split("&")) {
            // The limit of 2 keeps later '=' in the value: "a=b=c" gives a "b=c". A bare "flag"
            // splits to one part and is skipped, and for "x=1&x=2" the first match "1" wins.
            String[] pair = param.split("=", 2);
            if (pair.length == 2 && pair[0].equals(name)) {
                return pair[1];
            }
        }
        return "";
    }

    /**
     * Get request body
     * Bahasa: getBody(requestId) → String
     */
    public static String getBody(int requestId) {
        HttpExchange exchange = exchanges.get(requestId);
        if (exchange == null) return "";
        
        try {
            // Reads the stream to its end; the bytes are decoded with the platform default
            // charset.
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            return new String(bytes);
        } catch (IOException e) {
            System.err.println("BahasaWeb: Failed to read body - " + e.getMessage());
            return "";
        }
    }

    /**
     * Send response
     * Bahasa: sendResponse(requestId, statusCode, content)
     */
    public static void sendResponse(int requestId, int statusCode, String content) {
        // Removing the entry lets each request be answered once; a second send logs an invalid id.
        HttpExchange exchange = exchanges.remove(requestId);
        if (exchange == null) {
            System.err.println("BahasaWeb: Invalid request ID " + requestId);
            return;
        }
        
        try {
            // The length is in bytes, not chars: "é" is one char but two UTF-8 bytes. Empty
            // content gives 0, which HttpServer treats as chunked.
            byte[] bytes = content.getBytes("UTF-8");
            exchange.sendResponseHeaders(statusCode, bytes.length);
            
            OutputStream os = exchange.getResponseBody();
            os.write(bytes);
            // Closing the body stream ends the response; exchange.close then releases the
            // exchange.
            os.close();
            exchange.close();
            
            System.out.println("BahasaWeb: Response sent (status=" + statusCode + ", size=" + bytes.length + ")");
        } catch (IOException e) {
            System.err.println("BahasaWeb: Failed to send response - " + e.getMessage());
            // The exchange is closed even on failure; its map entry is already gone.
            exchange.close();
        }
    }

    /**
     * Send JSON response
     * Bahasa: sendJSON(requestId, statusCode, jsonString)
     */
    public static void sendJSON(int requestId, int statusCode, String json) {
        HttpExchange exchange = exchanges.remove(requestId);
        if (exchange == null) {
            System.err.println("BahasaWeb: Invalid request ID " + requestId);
            return;
        }
        
        try {
            // Set before sendResponseHeaders, because headers cannot change once sent.
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            byte[] bytes = json.getBytes("UTF-8");
            exchange.sendResponseHeaders(statusCode, bytes.length);
            
            OutputStream os = exchange.getResponseBody();
            os.write(bytes);
            os.close();
            exchange.close();
            
            System.out.println("BahasaWeb: JSON response sent (status=" + statusCode + ")");
        } catch (IOException e) {
            System.err.println("BahasaWeb: Failed to send JSON - " + e.getMessage());
            exchange.close();
        }
    }

    /**
     * Send HTTP request and return the response body
     * Bahasa: hantarPermintaan(url, method, body) → String
     */
    public static String hantarPermintaan(String url, String method, String body) {
        try {
            // A malformed URL makes URI.create throw, and an empty body sends no payload, so
            // method "GET" with body "" works; every error lands in the catch below.
            HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                .method(method, body.isEmpty()
                    ? HttpRequest.BodyPublishers.noBody()
                    : HttpRequest.BodyPublishers.ofString(body))
                .build();
            // A new client is built per call, and the body is returned whatever the status, so a
            // 404 page comes back as text. A failure returns "", the same as an empty body.
            return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
        } catch (Exception e) {
            System.err.println("BahasaWeb: Request failed - " + e.getMessage());
            return "";
        }
    }

    /**
     * Get a top-level field of a JSON object as text
     * Bahasa: dapatkanJSON(json, field) → String
     */
    public static String dapatkanJSON(String json, String field) {
        try {
            // opt gives null for a missing key, which becomes ""; a nested object becomes its JSON
            // text, and a JSON null becomes "null".
            Object value = new JSONObject(json).opt(field);
            return value != null ? value.toString() : "";
        } catch (JSONException e) {
            System.err.println("BahasaWeb: Invalid JSON - " + e.getMessage());
            return "";
        }
    }
}
