/*
 * Stand-in for the pay server: the /fmp-web endpoints that the pay SDK's processors call, served
 * by the JDK's HttpServer on loopback (point the SDK at it with -Dpaysdk.server=<url()>).
 * It speaks the SDK's protocol: a request is Base64 of its JSON (the POST body, or for GET the
 * whole query string), signed as SecurityUtils.genSign signs; an answer is Base64 of
 * {"success","errorCode","msg","data"}. Users (balance, bound cards) and orders are kept in
 * memory; RSA fields are decrypted with the private half of the key pair whose public half ships
 * in src/main/assets/rsa_public_key.pem. Each endpoint is one Endpoint in the endpoints table.
 */
package stubs.payserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.veltezo.paysdk.commons.SdkConfig;
import com.veltezo.paysdk.net.http.entity.res.AvailableCardList;
import com.veltezo.paysdk.net.http.entity.res.OrderInstalmentRes;
import com.veltezo.paysdk.net.http.entity.res.OrderPayTypeRes;
import com.veltezo.paysdk.net.http.entity.res.PayType;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

public class PayServer {

    /** Private half of the pair whose public half is src/main/assets/rsa_public_key.pem (made once with openssl genpkey, 1024 bits). */
    private static final String PRIVATE_KEY_PEM = """
            -----BEGIN PRIVATE KEY-----
            MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgEAAoGBAMrnL3wruqjF6YBb
            h9GyT8iJqcY7k6ST2Ep/TLoi9s6S7nAQ0vTioiiQsEfvrx6kFYyLDQygKb5iGqj6
            XcyGUxqXNkATaJ2fsAHIRg/iOIvPWwtjSLDFW0V/7bIzyugiYuO8aGMzbRSRX6eP
            rcjwDp4/zLb6+ZN7iSRpwUcWDILbAgMBAAECgYAyEZJaJcBN3WidT/jX+hRN/Ap0
            7EammgUJfRhF5lLY7tD/vmcQHsy9DdcyKSchfIQExltV/j/Oxw6lHAMBcTQYLzDS
            HeV65uRsl1j/WK+ZD+zZKPnPuVEuLhWIMZ/8PgrYycOoERW0ErSDOnOT2It/Asuz
            vZNdHRhh0k/M5BMpQQJBAOfepvVXMKsXMQ3DmcisFvRWh1vIEYh10JHefrFYO5K2
            c8B7NnftGAm3vHJhacJuiVbt26QSxeN1AmV6J4R3NzkCQQDgBNGukbKqBHdje9Ve
            ZLpC1MF7xeHdFHKZR4TzmMNCwUm6w4uCfArVZxy1uhFbWi8moJLhxmeEHABqMj2V
            ghazAkEAujRt89yfMuae+CS6nRLGJFZQwX47xlCGvH3nVFg9DycCcfMA3PJEOZmZ
            9mkQW5oVJQBDQNHqpS1UTVX54kEy0QJBALfyfRLxRFnjLP2dk4jdAS0bcnzl8h8N
            SUSfu4YjLELGYHphU08j9+lfr+1xCguPNCRtue52ck3CiHyrIHKBzY0CQQC4VjfT
            PmrwI9DVppZB3OZyXJLibP8TuhZcKU7uZQJVHnU8mkDws2tB/GkPUooxO7Gvtzp5
            Y3Nh0tdHXC76/whn
            -----END PRIVATE KEY-----
            """;

    /** The pay ways offered, by the SDK's method code (SdkOrderPayType): 1 balance, 2 Alipay, 3 WeChat, 4 UnionPay, 5 quick pay. */
    private static final String[] PAY_WAY_NAMES = {null, "行程宝", "支付宝", "微信支付", "银联支付", "快捷支付"};

    /** A refused request: answered with success false and this message. */
    public static class Refusal extends Exception {
        public Refusal(String msg) {
            super(msg);
        }
    }

    /** One endpoint's work: the decoded request in, the answer's data out. */
    public interface Endpoint {
        Object handle(JsonObject request) throws Refusal;
    }

    /** A user: the balance and the bound cards the server holds. */
    public static class User {
        public BigDecimal balance = BigDecimal.ZERO;
        public final List<AvailableCardList> cards = new ArrayList<>();
    }

    /** An order, found by its bizOrderId. */
    public static class Order {
        public final int orderId;
        public final String bizOrderId;
        public String userId;
        public BigDecimal total = BigDecimal.ZERO;
        public BigDecimal paid = BigDecimal.ZERO;
        public boolean splitOrder;
        public BigDecimal splitMinSingleAmount = BigDecimal.ZERO;
        /** The first-payment terms /app/credit/info answers. */
        public final OrderInstalmentRes instalment = new OrderInstalmentRes();

        Order(int orderId, String bizOrderId) {
            this.orderId = orderId;
            this.bizOrderId = bizOrderId;
        }

        public BigDecimal rest() {
            return total.subtract(paid);
        }
    }

    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    protected final Map<String, Endpoint> endpoints = new HashMap<>();
    private final AtomicInteger nextOrderId = new AtomicInteger(1001);
    private final Gson gson = new Gson();
    private final PrivateKey privateKey;
    private HttpServer server;

    public PayServer() {
        try {
            String base64 = PRIVATE_KEY_PEM.replaceAll("-----[A-Z ]+-----|\\s", "");
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        endpoints.put("/app/order/submit", this::submitOrder);
        endpoints.put("/app/credit/info", this::creditInfo);
    }

    /** Starts on loopback (port 0: any free port); answers the server's url for paysdk.server. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/fmp-web", this::serve);
        server.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public User user(String userId) {
        return users.computeIfAbsent(userId, id -> new User());
    }

    public Order order(String bizOrderId) {
        return orders.computeIfAbsent(bizOrderId, id -> new Order(nextOrderId.getAndIncrement(), id));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath().substring("/fmp-web".length()));
        if (endpoint == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String raw = "GET".equals(exchange.getRequestMethod()) ? exchange.getRequestURI().getRawQuery()
                : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject answer = new JsonObject();
        try {
            String json = new String(Base64.getDecoder().decode(raw == null ? "" : raw.trim()), StandardCharsets.UTF_8);
            JsonElement data = gson.toJsonTree(endpoint.handle(JsonParser.parseString(json).getAsJsonObject()));
            answer.addProperty("success", true);
            answer.addProperty("errorCode", 0);
            answer.addProperty("msg", "");
            answer.add("data", data);
        } catch (Refusal refusal) {
            answer.addProperty("success", false);
            answer.addProperty("errorCode", 1);
            answer.addProperty("msg", refusal.getMessage());
        }
        byte[] body = Base64.getEncoder().encode(answer.toString().getBytes(StandardCharsets.UTF_8));
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A field's text as the SDK signs it; null when it was not sent. */
    protected static String field(JsonObject request, String name) {
        JsonElement value = request.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** Checks the request's sign: MD5 of the named fields sorted, empty ones left out, as name=value joined by &, then &key=secret. */
    protected void checkSign(JsonObject request, String... names) throws Refusal {
        Map<String, String> sorted = new TreeMap<>();
        for (String name : names) {
            String value = field(request, name);
            if (value != null && !value.isEmpty()) {
                sorted.put(name, value);
            }
        }
        StringBuilder text = new StringBuilder();
        sorted.forEach((name, value) -> text.append(name).append('=').append(value).append('&'));
        text.append("key=").append(SdkConfig.SIGN_SECRET);
        try {
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                sign.append(String.format("%02x", b));
            }
            if (!sign.toString().equals(field(request, "sign"))) {
                throw new Refusal("签名错误");
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts an RSA field (Base64 of RSA/ECB/PKCS1Padding). */
    protected String decrypt(JsonObject request, String name) throws Refusal {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(String.valueOf(field(request, name)))), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new Refusal("参数解密失败");
        }
    }

    /** /app/order/submit: creates or finds the order, answers its rest, the pay ways offered and the user's bound cards. */
    private Object submitOrder(JsonObject request) throws Refusal {
        checkSign(request, "bizOrderId", "bizId", "platform", "encodeTotalAmount", "desc", "userId", "appType", "sdkVersion");
        BigDecimal amount;
        try {
            amount = new BigDecimal(decrypt(request, "encodeTotalAmount"));
        } catch (NumberFormatException e) {
            throw new Refusal("订单金额错误");
        }
        Order order = order(field(request, "bizOrderId"));
        order.userId = field(request, "userId");
        order.total = amount;
        User user = user(order.userId);
        OrderPayTypeRes res = new OrderPayTypeRes();
        res.orderId = order.orderId;
        res.remainAmount = order.rest();
        res.isSplitOrder = order.splitOrder;
        res.splitMinSingleAmount = order.splitMinSingleAmount;
        res.userAvailableCardList = user.cards;
        res.payWayList = new ArrayList<>();
        for (int code = 1; code < PAY_WAY_NAMES.length; code++) {
            PayType way = new PayType();
            way.methodCode = code;
            way.methodName = PAY_WAY_NAMES[code];
            way.payMethod = code;
            way.payChannel = code;
            way.valid = true;
            if (code == 1) {
                way.valid = user.balance.compareTo(order.rest()) >= 0;
                way.availableBalance = user.balance.setScale(2).toPlainString();
            }
            res.payWayList.add(way);
        }
        return res;
    }

    /** /app/credit/info: the order's first-payment terms. */
    private Object creditInfo(JsonObject request) throws Refusal {
        Order order = orders.get(String.valueOf(field(request, "orderId")));
        if (order == null) {
            throw new Refusal("订单不存在");
        }
        return order.instalment;
    }

    /** Runs the stand-in on its own: java stubs.payserver.PayServer [port]. */
    public static void main(String[] args) throws IOException {
        System.out.println(new PayServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }
}
