/*
 * Stand-in for the pay server: the /fmp-web endpoints that the pay SDK's processors call, served
 * by the JDK's HttpServer on loopback (point the SDK at it with -Dpaysdk.server=<url()>).
 * It speaks the SDK's protocol: a request is Base64 of its JSON (the POST body, or for GET the
 * whole query string), signed as SecurityUtils.genSign signs; an answer is Base64 of
 * {"success","errorCode","msg","data"}. Users (balance, bound cards) and orders are kept in
 * memory; RSA fields are decrypted with the private half of the key pair whose public half ships
 * in src/main/assets/rsa_public_key.pem. Each endpoint is one Endpoint in the endpoints table.
 * Payments: /app/pay/sendMsg keeps a six-digit code and a token on the order (and logs the code),
 * /pay/confirm checks them and records the payment request; no payment is ever made here, so
 * /app/pay/queryPayStatus answers not paid until test code calls setPaid. Likewise
 * /app/credit/loan is refused until test code sets the order's loanGranted.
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
import com.veltezo.paysdk.net.http.entity.res.BankCheckRes;
import com.veltezo.paysdk.net.http.entity.res.BankListRes;
import com.veltezo.paysdk.net.http.entity.res.Banks;
import com.veltezo.paysdk.net.http.entity.res.OrderPay;
import com.veltezo.paysdk.net.http.entity.res.OrderPayWX;
import com.veltezo.paysdk.net.http.entity.res.OrderStatusQueryRes;
import com.veltezo.paysdk.net.http.entity.res.SmsVerityCodeRes;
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
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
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

    /** The banks whose cards can be added: code, name, channel, credit or debit, single and daily limits, card number prefixes. */
    private static final String[][] BANKS = {
            {"ICBC", "工商银行", "5", "debit", "5万元", "5万元", "622202,621226"},
            {"CMB", "招商银行", "5", "debit", "5万元", "10万元", "621483,622580"},
            {"CMB", "招商银行", "5", "credit", "1万元", "2万元", "439225,622575"},
    };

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

    /** A user: the balance, the phone the SMS codes go to and the bound cards the server holds. */
    public static class User {
        public BigDecimal balance = BigDecimal.ZERO;
        public String phone;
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
        /** Whether a first-payment loan is granted: set by test code only. */
        public boolean loanGranted;
        /** The last SMS code sent for this order's payment, until a payment uses it. */
        public Sms sms;

        Order(int orderId, String bizOrderId) {
            this.orderId = orderId;
            this.bizOrderId = bizOrderId;
        }

        public BigDecimal rest() {
            return total.subtract(paid);
        }
    }

    /** An SMS code sent for an order's payment, with its token. */
    public static class Sms {
        public final String code;
        public final String token;
        public final String channelSmsId;

        Sms(String code, String token, String channelSmsId) {
            this.code = code;
            this.token = token;
            this.channelSmsId = channelSmsId;
        }
    }

    /** A payment request /pay/confirm recorded, found by its finalOrderId. */
    public static class Payment {
        public final int finalOrderId;
        public final Order order;
        public final BigDecimal amount;
        public final int payMethod;
        public boolean paid;

        Payment(int finalOrderId, Order order, BigDecimal amount, int payMethod) {
            this.finalOrderId = finalOrderId;
            this.order = order;
            this.amount = amount;
            this.payMethod = payMethod;
        }
    }

    /** A bank whose cards can be added: its list entry, its card kind and its card number prefixes. */
    public static class Bank {
        public final Banks info = new Banks();
        public final boolean credit;
        public final List<String> prefixes;

        Bank(String[] row) {
            info.bankCode = row[0];
            info.bankName = row[1];
            info.payChannel = Integer.parseInt(row[2]);
            credit = "credit".equals(row[3]);
            info.singlePayAmountStr = row[4];
            info.singleDayAmountStr = row[5];
            prefixes = List.of(row[6].split(","));
        }
    }

    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    protected final Map<String, Endpoint> endpoints = new HashMap<>();
    public final Map<Integer, Payment> payments = new ConcurrentHashMap<>();
    public final List<Bank> banks = new ArrayList<>();
    /** The help texts shown for a pay way, by its method code. */
    public final Map<Integer, List<String>> payWayHelp = new ConcurrentHashMap<>();
    private final AtomicInteger nextOrderId = new AtomicInteger(1001);
    private final AtomicInteger nextPaymentId = new AtomicInteger(5001);
    private final SecureRandom random = new SecureRandom();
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
        endpoints.put("/app/order/submit", this::submitOrderWithHelp);
        endpoints.put("/app/credit/info", this::creditInfo);
        endpoints.put("/app/pay/sendMsg", this::sendMsg);
        endpoints.put("/pay/confirm", this::confirm);
        endpoints.put("/app/pay/queryPayStatus", this::queryPayStatus);
        endpoints.put("/app/order/bank/list", this::bankList);
        endpoints.put("/app/order/bank/bankBin", this::bankBin);
        endpoints.put("/app/credit/join", this::creditJoin);
        endpoints.put("/app/credit/loan", this::creditLoan);
        for (String[] row : BANKS) {
            banks.add(new Bank(row));
        }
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

    /** Test code only: the payment was made; its amount counts as paid on its order. */
    public void setPaid(int finalOrderId) {
        Payment payment = payments.get(finalOrderId);
        payment.paid = true;
        payment.order.paid = payment.order.paid.add(payment.amount);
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

    /** A copy of the request in which each named field not sent is the text "null", as String.valueOf(null) signs it. */
    protected static JsonObject nullAsText(JsonObject request, String... names) {
        JsonObject copy = request.deepCopy();
        for (String name : names) {
            if (field(copy, name) == null) {
                copy.addProperty(name, "null");
            }
        }
        return copy;
    }

    /** The order of the user by its orderId. */
    private Order orderOf(JsonObject request, String userIdName) throws Refusal {
        for (Order order : orders.values()) {
            if (String.valueOf(order.orderId).equals(field(request, "orderId"))
                    && order.userId != null && order.userId.equals(field(request, userIdName))) {
                return order;
            }
        }
        throw new Refusal("订单不存在");
    }

    /** Decrypts an amount; it must be above zero and at most the order's rest. */
    private BigDecimal amount(JsonObject request, String name, Order order) throws Refusal {
        try {
            BigDecimal amount = new BigDecimal(decrypt(request, name));
            if (amount.signum() > 0 && amount.compareTo(order.rest()) <= 0) {
                return amount;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new Refusal("支付金额错误");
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

    /** /app/order/submit with each pay way's help texts from payWayHelp. */
    private Object submitOrderWithHelp(JsonObject request) throws Refusal {
        OrderPayTypeRes res = (OrderPayTypeRes) submitOrder(request);
        for (PayType way : res.payWayList) {
            way.helpInfo = payWayHelp.get(way.methodCode);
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

    /** /app/pay/sendMsg: a six-digit code and a token for the order's payment, kept on the order and logged. */
    private Object sendMsg(JsonObject request) throws Refusal {
        checkSign(nullAsText(request, "encodeCardNo", "encodePhoneNum", "accName", "encodeIdCode", "encodeCreditValidity",
                "encodeCreditCVV", "cardSource", "payChannel", "payMethod", "targetBank"),
                "encodeCardNo", "encodePhoneNum", "accName", "encodeIdCode", "encodeCreditValidity", "encodeCreditCVV",
                "cardSource", "orderId", "userId", "orderType", "payChannel", "payMethod", "encodeAmount", "targetBank");
        Order order = orderOf(request, "userId");
        BigDecimal amount = amount(request, "encodeAmount", order);
        String phone = field(request, "encodePhoneNum") == null ? user(order.userId).phone : decrypt(request, "encodePhoneNum");
        boolean card = field(request, "encodeCardNo") != null || field(request, "cardSource") != null;
        order.sms = new Sms(String.format("%06d", random.nextInt(1000000)), UUID.randomUUID().toString(),
                card ? "sms" + order.orderId + "-" + random.nextInt(1000000) : null);
        System.out.println("PayServer: SMS code " + order.sms.code + " for order " + order.orderId + " (" + amount + ") to " + phone);
        SmsVerityCodeRes res = new SmsVerityCodeRes();
        res.token = order.sms.token;
        res.channelSmsId = order.sms.channelSmsId;
        res.phone = phone == null || phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
        return res;
    }

    /**
     * /pay/confirm: records the payment request. Alipay, WeChat and UnionPay (methods 2, 3, 4) get the channel's order
     * info; the other ways need the token and code /app/pay/sendMsg gave, used once.
     */
    private Object confirm(JsonObject request) throws Refusal {
        checkSign(nullAsText(request, "payChannel", "payMethod", "targetBankId", "cardSource"), "orderId", "userId", "payChannel",
                "payMethod", "encodeTotalAmount", "orderType", "downPaymentFlag", "platformId", "smsCode", "smsToken",
                "channelSmsId", "targetBankId", "cardSource", "creditValidity", "creditCVV", "accName", "mobileNo", "idCode",
                "cardNo", "bankCode", "cardType");
        Order order = orderOf(request, "userId");
        BigDecimal amount = amount(request, "encodeTotalAmount", order);
        int method = request.has("payMethod") ? request.get("payMethod").getAsInt() : 0;
        if (method < 2 || method > 4) {
            if (order.sms == null || !order.sms.token.equals(field(request, "smsToken"))) {
                throw new Refusal("验证码已失效，请重新获取");
            }
            if (!order.sms.code.equals(field(request, "smsCode"))) {
                throw new Refusal("验证码错误，请重新输入");
            }
            for (String name : new String[] {"creditValidity", "creditCVV", "mobileNo", "idCode", "cardNo"}) {
                if (field(request, name) != null) {
                    decrypt(request, name);
                }
            }
            order.sms = null;
        }
        Payment payment = new Payment(nextPaymentId.getAndIncrement(), order, amount, method);
        payments.put(payment.finalOrderId, payment);
        OrderPay res = new OrderPay();
        res.finalOrderId = payment.finalOrderId;
        res.orderType = request.get("orderType").getAsInt();
        if (method == 2) {
            res.url = "out_trade_no=" + payment.finalOrderId + "&total_fee=" + amount.toPlainString();
        } else if (method == 4) {
            res.url = String.format("%020d", payment.finalOrderId);
        } else if (method == 3) {
            res.request = new OrderPayWX();
            res.request.appid = "YOUR_WX_APP_ID";
            res.request.partnerid = "YOUR_WX_PARTNER_ID";
            res.request.prepayid = "wx" + payment.finalOrderId;
            res.request.noncestr = UUID.randomUUID().toString().replace("-", "");
            res.request.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            res.request.packagevalue = "Sign=WXPay";
            res.request.sign = Integer.toHexString((res.request.prepayid + res.request.noncestr + res.request.timestamp).hashCode());
        }
        return res;
    }

    /** /app/pay/queryPayStatus: a recorded payment's status (1 paid, 0 not) and its order's totals. */
    private Object queryPayStatus(JsonObject request) throws Refusal {
        checkSign(request, "orderId", "orderType", "userId");
        Payment payment = payments.get(request.get("orderId").getAsInt());
        if (payment == null || !payment.order.userId.equals(field(request, "userId"))) {
            throw new Refusal("支付单不存在");
        }
        OrderStatusQueryRes res = new OrderStatusQueryRes();
        res.payStatus = payment.paid ? "1" : "0";
        res.orderAmount = payment.order.total;
        res.orderPayedAmount = payment.order.paid;
        res.remainAmount = payment.order.rest();
        return res;
    }

    /** /app/order/bank/list: the credit and debit banks held, with their limits. */
    private Object bankList(JsonObject request) throws Refusal {
        checkSign(nullAsText(request, "payMethod", "sdkVersion"), "orderId", "userId", "platformId", "appType", "payMethod", "sdkVersion");
        BankListRes res = new BankListRes();
        res.creditBanks = new ArrayList<>();
        res.debitBanks = new ArrayList<>();
        for (Bank bank : banks) {
            (bank.credit ? res.creditBanks : res.debitBanks).add(bank.info);
        }
        return res;
    }

    /** /app/order/bank/bankBin: whether the card number starts with one of the chosen bank's prefixes (cardType 1 credit, 2 debit). */
    private Object bankBin(JsonObject request) throws Refusal {
        String cardNo = decrypt(request, "cardNo");
        boolean credit = "1".equals(field(request, "cardType"));
        for (Bank bank : banks) {
            if (bank.credit == credit && bank.info.bankCode.equals(field(request, "bankCode"))) {
                BankCheckRes res = new BankCheckRes();
                res.check = cardNo.matches("\\d{12,19}") && bank.prefixes.stream().anyMatch(cardNo::startsWith);
                return res;
            }
        }
        throw new Refusal("暂不支持该银行");
    }

    /** The order of a first-payment request (orderId is the bizOrderId, uid the user), which must support first payment. */
    private Order creditOrder(JsonObject request) throws Refusal {
        Order order = orders.get(String.valueOf(field(request, "orderId")));
        if (order == null || !String.valueOf(order.userId).equals(field(request, "uid"))) {
            throw new Refusal("订单不存在");
        }
        if (!order.instalment.supportOrder || !order.instalment.openAccount) {
            throw new Refusal("订单不支持分阶段支付");
        }
        return order;
    }

    /** /app/credit/join: keeps the user's choice to pay the order in stages or not. */
    private Object creditJoin(JsonObject request) throws Refusal {
        Order order = creditOrder(request);
        order.instalment.flagSelected = request.get("join").getAsBoolean();
        return order.instalment;
    }

    /** /app/credit/loan: the loan for the order's rest, refused unless granted; a granted loan pays the rest. */
    private Object creditLoan(JsonObject request) throws Refusal {
        Order order = creditOrder(request);
        if (!order.loanGranted || !order.instalment.flagSelected) {
            throw new Refusal("授信未通过");
        }
        order.paid = order.total;
        return order.instalment;
    }

    /** Runs the stand-in on its own: java stubs.payserver.PayServer [port]. */
    public static void main(String[] args) throws IOException {
        System.out.println(new PayServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }
}
