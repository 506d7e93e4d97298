/*
 * Stand-in for the cloud server (a server, not rebuilt): HTTP on 127.0.0.1, the SDK's endpoints under
 * /v1/ (accounts, sessions, profile, bound appliances and the account's home group, transparent send,
 * app2base transmit), its replies computed from the requests and the state it keeps in memory.
 * app2base services go to App2Base, transparent frames to the Appliance of the bound device, other
 * paths to XpgService.
 * Not part of the app.
 *
 * Envelope {"errorCode":0,"result":{...}} or {"errorCode":N,"msg":"..."}. Crypto as the SDK does it:
 * SHA-256 and MD5 lower-case hex, AES/ECB/PKCS5Padding on the key string's bytes, hex output. The
 * login's accessToken is the session's data key, AES-encrypted with md5(appKey)[0:16]; appliance
 * SNs, transparent orders and replies, and app2base data are AES-encrypted with the data key.
 */
package standin;

import com.branoro.MyApplication;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CloudServer {

    public static final int SIGN_ERROR = 1004, NO_ACCOUNT = 3102, WRONG_PASSWORD = 3103,
            ACCOUNT_EXISTS = 3104, SESSION_INVALID = 3106, NO_APPLIANCE = 3301, NO_REPLY = 3303;

    public static class Account {
        public String id, email, mobile, nickname, password, sex, age, address, phone, signature,
                profilePicUrl = "", registerTime;
        String loginId;
    }

    public static class Bound {
        public String id, sn, name, type, des = "", modelNumber = "", userId;
        public Appliance appliance;
    }

    static class Session {
        Account account;
        String dataKey;
    }

    private static CloudServer shared;

    public final String appKey = MyApplication.APPKEY;
    public final App2Base app2Base = new App2Base();
    public final XpgService xpg = new XpgService();
    /** Accounts by login account (email or mobile). */
    public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    /** Bound appliances by appliance id. */
    public final Map<String, Bound> appliances = new LinkedHashMap<String, Bound>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final HttpServer server;
    private int nextId = 1000;

    /** On the given port of 127.0.0.1, or on a free one for 0. */
    public CloudServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /**
     * The one server of this run, on the port that branoro.server names (the build sets it for the
     * tests, so that every start of the app has it), else on a free port that it then names.
     */
    public static synchronized CloudServer shared() throws IOException {
        if (shared == null) {
            String address = System.getProperty("branoro.server", "");
            shared = new CloudServer(address.startsWith("127.0.0.1:") ? Integer.parseInt(address.substring(10)) : 0);
            System.setProperty("branoro.server", "127.0.0.1:" + shared.server.getAddress().getPort());
        }
        return shared;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Binds a new appliance of the given type ("0xAC", "0xA1", "0xFD") to the account. */
    public synchronized Bound bind(String loginAccount, String type, String sn, String name) {
        Bound bound = new Bound();
        bound.id = String.valueOf(nextId++);
        bound.sn = sn;
        bound.name = name;
        bound.type = type;
        bound.userId = accounts.get(loginAccount).id;
        bound.appliance = new Appliance((byte) Integer.parseInt(type.substring(2), 16));
        appliances.put(bound.id, bound);
        return bound;
    }

    /** Ends every session of the account, as the server does when one times out. */
    public synchronized void expireSessions(String loginAccount) {
        sessions.values().removeIf(s -> s.account == accounts.get(loginAccount));
    }

    public synchronized boolean hasSession(String loginAccount) {
        return sessions.values().stream().anyMatch(s -> s.account == accounts.get(loginAccount));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String reply;
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new TreeMap<String, String>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9), params);
            } else {
                parse(new String(body, "UTF-8"), params);
            }
            synchronized (this) {
                reply = path.startsWith("/v1/") ? handle(path.substring(4), params) : null;
                if (reply == null) {
                    reply = xpg.handle(path.startsWith("/v1/") ? path.substring(4) : path);
                }
            }
            if (reply == null) {
                status = 404;
                reply = "";
            }
        } catch (Exception e) {
            reply = error(500, e.toString());
        }
        byte[] bytes = reply.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The paths below /v1/ that need the accounts, sessions or bound appliances: the SDK's, and XPGApplianceApi's home group calls. */
    private static final Set<String> PATHS = new HashSet<String>(Arrays.asList("user/email/register",
            "user/mobile/register", "user/login/id/get", "user/login", "user/password/email/reset", "sdk/log/upload",
            "user/logout", "user/session/update", "user/info/get", "user/account/search", "user/info/modify",
            "user/password/modify", "user/profile/pic/upload", "appliance/type/list/get", "appliance/user/list/get",
            "appliance/user/bind", "appliance/info/bind/get", "appliance/info/modify", "appliance/user/unbind",
            "appliance/transparent/send", "app2base/data/transmit", "homegroup/list/get", "homegroup/appliance/list/get"));

    /** The reply to one call on PATHS, or null for another path. */
    private String handle(String path, Map<String, String> p) throws Exception {
        if (!PATHS.contains(path)) {
            return null;
        }
        if (p.containsKey("sign") && !p.remove("sign").equals(sign("/v1/" + path, p))) {
            return error(SIGN_ERROR, "sign error");
        }
        Account account;
        switch (path) {
            case "user/email/register":
            case "user/mobile/register":
                String login = p.containsKey("email") ? p.get("email") : p.get("mobile");
                if (accounts.containsKey(login)) {
                    return error(ACCOUNT_EXISTS, "account exists");
                }
                account = new Account();
                account.id = String.valueOf(nextId++);
                account.email = p.get("email");
                account.mobile = p.get("mobile");
                account.nickname = p.get("nickname");
                account.password = p.get("password");
                account.registerTime = String.valueOf(System.currentTimeMillis());
                accounts.put(login, account);
                return ok(null);
            case "user/login/id/get":
                account = accounts.get(p.get("loginAccount"));
                if (account == null) {
                    return error(NO_ACCOUNT, "account not exists");
                }
                account.loginId = UUID.randomUUID().toString();
                return ok(new JSONObject().put("loginId", account.loginId));
            case "user/login":
                account = accounts.get(p.get("loginAccount"));
                if (account == null) {
                    return error(NO_ACCOUNT, "account not exists");
                }
                if (account.loginId == null || !sha(account.loginId + account.password + appKey).equals(p.get("password"))) {
                    return error(WRONG_PASSWORD, "password error");
                }
                account.loginId = null;
                Session session = new Session();
                session.account = account;
                session.dataKey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                String sessionId = UUID.randomUUID().toString();
                sessions.put(sessionId, session);
                return ok(new JSONObject().put("userId", account.id).put("sessionId", sessionId)
                        .put("accessToken", aes(session.dataKey, md5(appKey).substring(0, 16), true))
                        .put("email", account.email).put("nickname", account.nickname));
            case "user/password/email/reset":
                return accounts.containsKey(p.get("loginAccount")) ? ok(null) : error(NO_ACCOUNT, "account not exists");
            case "sdk/log/upload":
                return ok(null);
        }
        Session session = sessions.get(p.get("sessionId"));
        if (session == null) {
            return error(SESSION_INVALID, "session invalid");
        }
        account = session.account;
        Bound bound = appliances.get(p.get("applianceId"));
        switch (path) {
            case "user/logout":
                sessions.remove(p.get("sessionId"));
                return ok(null);
            case "user/session/update":
                return ok(null);
            case "user/info/get":
                return ok(profile(account));
            case "user/account/search":
                Account found = accounts.get(p.get("loginAccount"));
                return found == null ? error(NO_ACCOUNT, "account not exists") : ok(profile(found));
            case "user/info/modify":
                account.nickname = p.containsKey("nickname") ? p.get("nickname") : account.nickname;
                account.sex = p.containsKey("sex") ? p.get("sex") : account.sex;
                account.age = p.containsKey("age") ? p.get("age") : account.age;
                account.address = p.containsKey("address") ? p.get("address") : account.address;
                account.phone = p.containsKey("phone") ? p.get("phone") : account.phone;
                account.signature = p.containsKey("signature") ? p.get("signature") : account.signature;
                return ok(null);
            case "user/password/modify":
                if (!account.password.equals(aes(p.get("oldPassword"), session.dataKey, false))) {
                    return error(WRONG_PASSWORD, "password error");
                }
                account.password = aes(p.get("newPassword"), session.dataKey, false);
                return ok(null);
            case "user/profile/pic/upload":
                account.profilePicUrl = "http://127.0.0.1:" + port() + "/pic/" + account.id + "/" + p.get("file:pic");
                return ok(new JSONObject().put("profilePicUrl", account.profilePicUrl));
            case "appliance/type/list/get":
                return ok(new JSONObject().put("list", new JSONArray()
                        .put(new JSONObject().put("type", "0xAC").put("name", "Air Conditioner"))
                        .put(new JSONObject().put("type", "0xA1").put("name", "Dehumidifier"))
                        .put(new JSONObject().put("type", "0xFD").put("name", "Humidifier"))));
            case "homegroup/list/get":
                // each account has one home group, under its own id
                return ok(new JSONObject().put("list", new JSONArray().put(new JSONObject().put("id", account.id)
                        .put("number", account.id).put("roleId", "1001").put("isDefault", "1").put("name", "Home")
                        .put("nickname", "").put("des", "").put("address", "").put("coordinate", "").put("createTime", ""))));
            case "appliance/user/list/get":
            case "homegroup/appliance/list/get":
                JSONArray list = new JSONArray();
                for (Bound b : appliances.values()) {
                    if (b.userId.equals(account.id)) {
                        list.put(appliance(b, session).put("userType", "1").put("wifiVersion", "1").put("activeStatus", "1"));
                    }
                }
                return ok(new JSONObject().put("list", list));
            case "appliance/user/bind":
                Bound added = new Bound();
                added.id = String.valueOf(nextId++);
                added.sn = aes(p.get("referSn"), session.dataKey, false);
                added.name = p.get("applianceName");
                added.type = p.get("applianceType");
                added.modelNumber = p.containsKey("modelNumber") ? p.get("modelNumber") : "";
                added.des = p.containsKey("applianceDes") ? p.get("applianceDes") : "";
                added.userId = account.id;
                added.appliance = new Appliance((byte) Integer.parseInt(added.type.substring(2), 16));
                appliances.put(added.id, added);
                return ok(new JSONObject().put("id", added.id));
        }
        if (bound == null && path.startsWith("appliance/") && !path.equals("appliance/transparent/send")) {
            return error(NO_APPLIANCE, "appliance not exists");
        }
        switch (path) {
            case "appliance/info/bind/get":
                return ok(appliance(bound, session));
            case "appliance/info/modify":
                bound.name = p.get("applianceName");
                bound.des = p.containsKey("applianceDes") ? p.get("applianceDes") : bound.des;
                return ok(null);
            case "appliance/user/unbind":
                appliances.remove(bound.id);
                return ok(null);
            case "appliance/transparent/send":
                if (bound == null) {
                    return error(NO_APPLIANCE, "appliance not exists");
                }
                String order = aes(p.get("order"), session.dataKey, false);
                if (!"0000".equals(p.get("funId"))) {
                    // XPGApplianceApi: the 0xAA frame as "aa,20,ac,...", the answer in the same form, in clear
                    byte[] frameAnswer = bound.appliance.answer(hex(order.replace(",", "")));
                    return frameAnswer == null ? error(NO_REPLY, "appliance gave no reply")
                            : ok(new JSONObject().put("reply", hex(frameAnswer).replaceAll("(..)", "$1,")));
                }
                // SDK: the hex of a 5A5A packet (40-byte header, then the 0xAA frame)
                byte[] packet = hex(order);
                int length = (packet[4] & 0xFF) | (packet[5] & 0xFF) << 8;
                byte[] answer = bound.appliance.answer(Arrays.copyOfRange(packet, 40, length));
                if (answer == null) {
                    return error(NO_REPLY, "appliance gave no reply");
                }
                byte[] reply = Arrays.copyOf(packet, 40 + answer.length);
                reply[4] = (byte) reply.length;
                reply[5] = (byte) (reply.length >> 8);
                reply[7] |= (byte) 0x80;
                System.arraycopy(answer, 0, reply, 40, answer.length);
                return ok(new JSONObject().put("reply", aes(hex(reply), session.dataKey, true)));
            case "app2base/data/transmit":
                String data = app2Base.handle(p.get("serviceUrl"), aes(p.get("data"), session.dataKey, false));
                return ok(new JSONObject().put("returnData", aes(data, session.dataKey, true)));
        }
        return null;
    }

    private JSONObject profile(Account a) throws JSONException {
        return new JSONObject().put("id", a.id).put("nickname", a.nickname).put("mobile", a.mobile)
                .put("email", a.email).put("sex", a.sex).put("age", a.age).put("address", a.address)
                .put("phone", a.phone).put("registerTime", a.registerTime)
                .put("profilePicUrl", a.profilePicUrl).put("signature", a.signature);
    }

    private JSONObject appliance(Bound b, Session session) throws Exception {
        return new JSONObject().put("id", b.id).put("name", b.name).put("type", b.type)
                .put("sn", aes(b.sn, session.dataKey, true)).put("modelNumber", b.modelNumber)
                .put("des", b.des).put("onlineStatus", "1").put("userId", b.userId);
    }

    private static String ok(JSONObject result) throws JSONException {
        JSONObject reply = new JSONObject().put("errorCode", 0);
        return (result == null ? reply : reply.put("result", result)).toString();
    }

    private static String error(int code, String msg) {
        try {
            return new JSONObject().put("errorCode", code).put("msg", msg).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** sha256(path + "k1=v1&k2=v2..." (sorted, raw values) + appKey) */
    private String sign(String path, Map<String, String> sortedParams) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : sortedParams.entrySet()) {
            if (e.getKey().startsWith("file:")) {
                continue;
            }
            text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return sha(path + text + appKey);
    }

    static String sha(String text) throws Exception {
        return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8")));
    }

    static String md5(String text) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
    }

    /** AES/ECB/PKCS5Padding, key = the key string's bytes; hex cipher text. */
    static String aes(String text, String key, boolean encrypt) throws GeneralSecurityException, IOException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return encrypt ? hex(cipher.doFinal(text.getBytes("UTF-8"))) : new String(cipher.doFinal(hex(text)), "UTF-8");
    }

    static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b & 0xFF));
        }
        return text.toString();
    }

    static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static void parse(String form, Map<String, String> params) throws IOException {
        if (form != null && form.length() > 0) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Form fields as params; a file part as "file:" + its name, to its file name. */
    private static void multipart(byte[] body, String boundary, Map<String, String> params) throws IOException {
        for (String part : new String(body, "ISO-8859-1").split("--" + boundary)) {
            int name = part.indexOf("name=\"");
            int start = part.indexOf("\r\n\r\n");
            if (name < 0 || start < 0) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            int file = part.indexOf("filename=\"");
            params.put(file >= 0 && file < start ? "file:" + key : key, file >= 0 && file < start
                    ? part.substring(file + 10, part.indexOf('"', file + 10)) : new String(part.substring(start + 4, part.length() - 2).getBytes("ISO-8859-1"), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }
}
