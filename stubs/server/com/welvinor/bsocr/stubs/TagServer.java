// Stand-in for the maker's certification server (HTTPS, plain JDK). It keeps agreement, admin and
// daily-use state per push token, looks tags up in stubs/server/data/tags.csv, keeps every check
// per code, stores reports and uploaded pictures and serves them back, with the terms, guide and
// privacy pages. Result codes: 1000 success; 8101 no push token; 8102 policy not agreed;
// 8200 app version (in the BSRD-INFO header) below minimumVersion; 2001 bad code; 2002 report
// without contact; 2100 admin already asked; 2200 daily limit used up; 9000 unreadable request.
// Certification: 100 genuine, 200 unknown code, 300 expired, 700/701 certified more than allowed,
// 500 when the request's ta is not the app token.
package com.welvinor.bsocr.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagServer {
    static final Path DATA = Paths.get("stubs", "server", "data");
    public static final String TERMS_PATH = "api/rd/terms";
    /** Checks of one code allowed before it counts as certified too often, and far too often. */
    static final int ALLOWED_CHECKS = 3;
    static final int FAR_TOO_MANY_CHECKS = 6;

    private static TagServer running;

    private HttpsServer server;
    public int dailyLimit = 10;
    /** Oldest app version served, in the app's "01.01.03" form. */
    public String minimumVersion = "01.00.00";
    public int policyVersion = 1;
    public String appToken = ShadowBssSerialLib.APP_TOKEN;
    final Map<String, Integer> agreedVersion = new HashMap<>();
    final Set<String> admins = new HashSet<>();
    public final Map<String, JSONObject> adminRequests = new LinkedHashMap<>();
    final Map<String, Integer> usesToday = new HashMap<>();
    public final Map<String, List<String>> checks = new HashMap<>();
    public final List<JSONObject> certifications = new ArrayList<>();
    public final List<JSONObject> reports = new ArrayList<>();
    final Map<String, byte[]> images = new HashMap<>();

    /** Starts the server on this machine's port 443 once, and clears its state for a new run. */
    public static synchronized TagServer start() throws Exception {
        if (running == null) {
            running = new TagServer();
            running.listen();
        }
        running.reset();
        return running;
    }

    public synchronized void reset() {
        dailyLimit = 10;
        minimumVersion = "01.00.00";
        policyVersion = 1;
        appToken = ShadowBssSerialLib.APP_TOKEN;
        agreedVersion.clear();
        admins.clear();
        adminRequests.clear();
        usesToday.clear();
        checks.clear();
        certifications.clear();
        reports.clear();
        images.clear();
    }

    /** Records that the operator approved the admin request of this push token. */
    public synchronized void approveAdmin(String pushToken) {
        admins.add(pushToken);
    }

    public synchronized void agree(String pushToken) {
        agreedVersion.put(pushToken, policyVersion);
    }

    private void listen() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 16);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        // The app joins "https://service.example:443/" and "/api/...", so the path may start with "//".
        String path = exchange.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("/+", "/");
        byte[] reply;
        String type = "application/json;charset=UTF-8";
        int status = 200;
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html;charset=UTF-8" : "text/plain;charset=UTF-8";
                reply = get(path);
                if (reply == null) {
                    status = 404;
                    reply = new byte[0];
                }
            } else {
                String[] info = String.valueOf(exchange.getRequestHeaders().getFirst("BSRD-INFO")).split(";");
                reply = (info.length > 4 && info[4].compareTo(minimumVersion) >= 0
                        ? post(path, body, exchange.getRequestHeaders().getFirst("Content-Type"))
                        : result(8200, "Please update the app to go on.")).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException | RuntimeException e) {
            reply = result(9000, "Unreadable request").toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private synchronized byte[] get(String path) throws IOException {
        if (path.equals("/" + TERMS_PATH)) {
            return Files.readAllBytes(DATA.resolve("terms.txt"));
        }
        if (path.equals("/guide.html") || path.equals("/privacy.html")) {
            return Files.readAllBytes(DATA.resolve(path.substring(1)));
        }
        return images.get(path.substring(1));
    }

    private synchronized JSONObject post(String path, byte[] body, String contentType) throws JSONException {
        Map<String, byte[]> files = new LinkedHashMap<>();
        JSONObject request;
        if (contentType != null && contentType.startsWith("multipart/")) {
            Map<String, byte[]> parts = Multipart.parse(body, contentType);
            byte[] json = parts.remove("application/json");
            if (json == null) {
                return result(9000, "No request part");
            }
            request = new JSONObject(new String(json, StandardCharsets.UTF_8));
            files.putAll(parts);
        } else {
            request = new JSONObject(new String(body, StandardCharsets.UTF_8));
        }
        String token = request.optString("pushToken", "");
        if (token.isEmpty()) {
            return result(8101, "The device is not identified.");
        }
        switch (path) {
            case "/api/rd/auth":
                return auth(token);
            case "/api/rd/agreePolicy":
                agree(token);
                return result(1000, "OK");
            case "/api/rd/regAdminApp":
                return regAdmin(token, request);
            case "/api/rd/certification":
                return certify(token, request, files);
            case "/api/rd/report":
                return report(token, request, files);
            default:
                return result(9000, "Unknown request");
        }
    }

    private JSONObject auth(String token) throws JSONException {
        Integer agreed = agreedVersion.get(token);
        JSONObject policy = new JSONObject();
        policy.put("agreeYN", agreed == null ? "N" : "Y");
        policy.put("changeYN", agreed != null && agreed < policyVersion ? "Y" : "N");
        policy.put("url", TERMS_PATH);
        JSONObject reply = result(1000, "OK");
        reply.put("policy", policy);
        reply.put("limitCnt", dailyLimit);
        reply.put("adminYN", admins.contains(token) ? "Y" : "N");
        return reply;
    }

    private JSONObject regAdmin(String token, JSONObject request) throws JSONException {
        if (adminRequests.containsKey(token)) {
            return result(2100, "Your admin request is already waiting for approval.");
        }
        adminRequests.put(token, request);
        return result(1000, "Your admin request has been received.");
    }

    private JSONObject certify(String token, JSONObject request, Map<String, byte[]> files) throws JSONException {
        if (!Integer.valueOf(policyVersion).equals(agreedVersion.get(token))) {
            return result(8102, "Please agree to the terms of service first.");
        }
        String code = request.optString("random", "");
        if (!code.matches("[A-Z0-9]{16}")) {
            return result(2001, "The code must be 16 letters and digits.");
        }
        int used = usesToday.getOrDefault(token + today(), 0);
        if (!admins.contains(token) && used >= dailyLimit) {
            return result(2200, "Today's certifications are used up.");
        }
        certifications.add(request);
        JSONObject cert = new JSONObject();
        JSONObject reply = result(1000, "OK");
        reply.put("certification", cert);
        if (!appToken.equals(request.optString("ta"))) {
            cert.put("result", 500);
            cert.put("resultDetail", 500);
            cert.put("msg", "This app could not be verified.");
            return reply;
        }
        usesToday.put(token + today(), used + 1);
        String imageUrl = "";
        if (!files.isEmpty()) {
            imageUrl = "images/" + (images.size() + 1) + ".png";
            images.put(imageUrl, files.values().iterator().next());
        }
        cert.put("imageUrl", imageUrl);
        String[] tag = lookUp(code);
        if (tag == null) {
            cert.put("result", 200);
            cert.put("resultDetail", 200);
            cert.put("msg", "Unknown code");
            return reply;
        }
        List<String> earlier = checks.computeIfAbsent(code, k -> new ArrayList<>());
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        int state;
        if (tag[5].compareTo(today()) < 0) {
            state = 300;
            cert.put("expiredDate", tag[5]);
        } else if (earlier.size() >= FAR_TOO_MANY_CHECKS) {
            state = 701;
        } else if (earlier.size() >= ALLOWED_CHECKS) {
            state = 700;
        } else {
            state = 100;
        }
        cert.put("result", state == 701 ? 700 : state);
        cert.put("resultDetail", state);
        cert.put("msg", "OK");
        JSONObject company = new JSONObject();
        company.put("name", tag[1]);
        company.put("tagName", tag[2]);
        company.put("url", tag[3]);
        company.put("retailerName", tag[4]);
        reply.put("company", company);
        JSONObject history = new JSONObject();
        history.put("totalCnt", earlier.size() + 1);
        JSONArray times = new JSONArray();
        for (int i = earlier.size() - 1; i >= 0; i--) {
            times.put(earlier.get(i));
        }
        history.put("dateTime", times);
        reply.put("history", history);
        earlier.add(now);
        return reply;
    }

    private JSONObject report(String token, JSONObject request, Map<String, byte[]> files) throws JSONException {
        if (request.optString("contact", "").trim().isEmpty()) {
            return result(2002, "Please give a contact.");
        }
        byte[] picture = files.get("PROD.png");
        if (picture != null) {
            String url = "images/report-" + (reports.size() + 1) + ".png";
            images.put(url, picture);
            request.put("pictureUrl", url);
        }
        reports.add(request);
        return result(1000, "OK");
    }

    public byte[] image(String url) {
        return images.get(url);
    }

    private static String[] lookUp(String code) {
        try {
            for (String line : Files.readAllLines(DATA.resolve("tags.csv"), StandardCharsets.UTF_8)) {
                String[] fields = line.split(",", -1);
                if (!line.startsWith("#") && fields.length >= 6 && fields[0].equals(code)) {
                    return fields;
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    private static JSONObject result(int code, String msg) {
        try {
            JSONObject result = new JSONObject();
            result.put("code", String.valueOf(code));
            result.put("msg", msg);
            return new JSONObject().put("result", result);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
