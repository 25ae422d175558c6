/*
 * Stand-in for the game's account, pay and BI log server: a small HTTP server on 127.0.0.1 in the
 * same JVM that keeps accounts, tokens, sns bindings and orders in memory and answers the requests
 * the SDK sends (see README).
 */
package com.alritra.server;

import com.android.vending.billing.BillingStandIn;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class GameServer implements HttpHandler {
    private static class Account {
        String userId, authorCode, token, userName, avatar = "";
        boolean loggedIn;
    }

    private static String base;
    private static String publicKey;
    private static int nextUserId = 10001;
    private static int nextOrder = 1;
    private static final Map<String, Account> byToken = new HashMap<>();
    private static final Map<String, Account> byId = new HashMap<>();
    private static final Map<String, Account> bySns = new HashMap<>();
    private static final Map<String, byte[]> avatars = new HashMap<>();
    private static final Set<String> orders = new HashSet<>();
    private static final List<String> biLogs = new ArrayList<>();

    public static synchronized String start() {
        if (base == null) {
            try {
                KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
                keys.initialize(1024);
                publicKey = Base64.getEncoder().encodeToString(keys.generateKeyPair().getPublic().getEncoded());
                HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                http.createContext("/", new GameServer());
                http.start();
                base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            } catch (IOException | GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return base;
    }

    public static synchronized List<String> biLogs() {
        return new ArrayList<>(biLogs);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        JSONObject reply;
        try {
            reply = answer(exchange.getRequestURI().getPath().substring(1), form);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static synchronized JSONObject answer(String path, Map<String, String> form) throws JSONException {
        switch (path) {
            case "v1/user/snsToken": {
                String snsId = value(form, "snsId");
                if (snsId.isEmpty()) return fail("empty snsId");
                String sns = value(form, "snsType") + ":" + snsId;
                Account acc = bySns.get(sns);
                if (acc == null) {
                    acc = new Account();
                    acc.userId = String.valueOf(nextUserId++);
                    acc.userName = "user" + acc.userId;
                    acc.token = UUID.randomUUID().toString().replace("-", "");
                    acc.authorCode = UUID.randomUUID().toString().substring(0, 8);
                    byToken.put(acc.token, acc);
                    byId.put(acc.userId, acc);
                    bySns.put(sns, acc);
                }
                return ok(new JSONObject().put("token", acc.token).put("userId", acc.userId));
            }
            case "v1/user/loginByToken": {
                Account acc = byToken.get(value(form, "token"));
                if (acc == null) return fail("unknown token");
                JSONObject info = loginInfo(acc, !acc.loggedIn);
                acc.loggedIn = true;
                return ok(info);
            }
            case "v1/user/bindSns": {
                Account acc = account(form);
                if (acc == null) return fail("not logged in");
                String sns = value(form, "snsType") + ":" + value(form, "snsId");
                Account bound = bySns.get(sns);
                if (bound != null && bound != acc) return fail("sns account bound to another user");
                bySns.put(sns, acc);
                return ok(loginInfo(acc, false));
            }
            case "v1/user/info": {
                JSONArray users = new JSONArray();
                for (String token : value(form, "tokens").split(",")) {
                    Account acc = byToken.get(token.trim());
                    if (acc != null) users.put(loginInfo(acc, false));
                }
                return ok(new JSONObject().put("users", users));
            }
            case "v1/user/setInfo": {
                Account acc = account(form);
                if (acc == null) return fail("not logged in");
                if (form.containsKey("userName")) acc.userName = form.get("userName");
                if (form.containsKey("avatar")) acc.avatar = form.get("avatar");
                if (form.containsKey("avatarData")) {
                    try {
                        avatars.put(acc.userId, Base64.getMimeDecoder().decode(form.get("avatarData")));
                    } catch (IllegalArgumentException e) {
                        return fail("bad avatarData");
                    }
                    acc.avatar = base + "avatar/" + acc.userId + ".png";
                }
                return ok(loginInfo(acc, false));
            }
            case "v1/pay/order": {
                Account acc = account(form);
                if (acc == null) return fail("not logged in");
                String goodsId = value(form, "goodsId");
                if (goodsId.isEmpty()) return fail("empty goodsId");
                String orderId = "GP" + nextOrder++ + "_" + value(form, "time");
                orders.add(orderId);
                int appId;
                try {
                    appId = Integer.parseInt(value(form, "appId"));
                } catch (NumberFormatException e) {
                    appId = 0;
                }
                JSONObject chargeData = new JSONObject().put("publicKey", publicKey)
                        .put("platformOrderId", orderId).put("orderGoogleIABCode", goodsId);
                return ok(new JSONObject().put("platformOrderId", orderId).put("chargeType", "googleiab")
                        .put("chargeData", chargeData).put("appId", appId).put("appInfo", value(form, "appId"))
                        .put("clientId", value(form, "clientId")).put("uid", Integer.parseInt(acc.userId)));
            }
            case "v1/pay/consume":
                if (account(form) == null) return fail("not logged in");
                return ok(new JSONObject().put("platformOrderId", value(form, "orderId")));
            case "v1/pay/googleiab/callback": {
                String purchaseData = value(form, "purchaseData");
                boolean paid;
                try {
                    paid = orders.contains(new JSONObject(purchaseData).optString("developerPayload"))
                            && BillingStandIn.holdsPaid(purchaseData);
                } catch (JSONException e) {
                    paid = false;
                }
                return new JSONObject().put("state", paid ? "success" : "fail");
            }
            case "v1/bilog":
                biLogs.add(form.toString());
                return new JSONObject().put("code", 0).put("info", "ok");
            default:
                return null;
        }
    }

    private static String value(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null ? "" : value;
    }

    private static Account account(Map<String, String> form) {
        Account acc = byId.get(value(form, "userId"));
        return acc != null && acc.authorCode.equals(value(form, "authorCode")) ? acc : null;
    }

    private static JSONObject loginInfo(Account acc, boolean isCreate) throws JSONException {
        return new JSONObject().put("userId", acc.userId).put("authorCode", acc.authorCode)
                .put("token", acc.token).put("userName", acc.userName)
                .put("isCreate", isCreate ? "1" : "0").put("avatar", acc.avatar);
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 0).put("info", "ok").put("data", data);
    }

    private static JSONObject fail(String info) throws JSONException {
        return new JSONObject().put("code", 1).put("info", info);
    }
}
