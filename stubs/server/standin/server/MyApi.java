package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The my tab: the profile with its earnings, the menu and banners, profile edits (avatar,
 * nickname, WeChat id, password, phone), SMS codes, and the Qiniu stand-in: upload tokens, the
 * form upload (a multipart POST with token, key and file) and the uploaded files, served at /key.
 */
class MyApi {
    static void register(StandInServer server) {
        // the seed's balances and accounts of users join their records
        for (Map.Entry<String, JsonElement> e : server.db.getAsJsonObject("userAccounts").entrySet()) {
            JsonObject u = server.findUserById(e.getKey());
            e.getValue().getAsJsonObject().entrySet().forEach(f -> u.add(f.getKey(), f.getValue()));
        }
        server.on("user/bannerList.service", call -> server.array("myBanners"));
        server.on("user/auth/menu.service", call -> {
            call.user();
            return server.db.get("myMenu");
        });
        server.on("user/headimgurl/edit.service", call -> edit(call.user(), "userHeadimgurl", call.require("headimgurl")));
        server.on("user/nickname/edit.service", call -> edit(call.user(), "userNickname", call.require("nickName")));
        server.on("user/wxAccount/edit.service", call -> edit(call.user(), "wxAccount", call.require("wxAccount")));
        server.on("user/password/edit.service", call -> {
            JsonObject user = call.user();
            if (!user.get("userPassword").getAsString().equals(call.require("oldPassword"))) {
                throw new StandInServer.Reply(500, "原密码错误");
            }
            return edit(user, "userPassword", call.require("newPassword"));
        });
        server.on("user/phone/edit2.service", call -> {
            JsonObject user = call.user();
            String phone = call.require("newPhone");
            if (!phone.matches("1\\d{10}")) {
                throw new StandInServer.Reply(500, "手机号码格式错误");
            }
            if (server.findUser(phone) != null) {
                throw new StandInServer.Reply(500, "该手机号已被注册");
            }
            if (!server.checkSms(phone, call.param("smsCode"))) {
                throw new StandInServer.Reply(500, "验证码错误");
            }
            String old = user.get("userPhone").getAsString();
            user.addProperty("userPhone", phone);
            server.phoneChanged(old, phone);
            return null;
        });

        // the Qiniu stand-in: a token names its bucket and lasts an hour; the upload checks it
        Map<String, Long> upTokens = new ConcurrentHashMap<>();
        server.on("system/qiniu/getUpToken.service", call -> {
            call.user();
            String bucket = call.require("bucket");
            if (!bucket.equals("hjbpublic") && !bucket.equals("hjbprivate")) {
                throw new StandInServer.Reply(500, "存储空间不存在");
            }
            long deadline = System.currentTimeMillis() / 1000 + 3600;
            String policy = "{\"scope\":\"" + bucket + "\",\"deadline\":" + deadline + "}";
            // Qiniu's upload token carries an HMAC-SHA1 of the policy made with the secret key;
            // here that middle part is random, and the upload only looks the whole token up in
            // upTokens.
            String token = "standin:" + UUID.randomUUID().toString().replace("-", "") + ":"
                    + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            upTokens.put(token, deadline);
            return token;
        });
        // a private file's address, signed for an hour, as Qiniu's private download links are
        server.on("system/qiniu/getPrivateUrl.service", call -> {
            call.user();
            String url = call.require("url");
            long deadline = System.currentTimeMillis() / 1000 + 3600;
            // Qiniu signs a private link with HMAC-SHA1 under the secret key and puts the access
            // key before the signature; here the token is an unkeyed SHA-1 of the url and
            // deadline.
            return url + "?e=" + deadline + "&token=standin:" + hash((url + deadline).getBytes(StandardCharsets.UTF_8));
        });
        server.onRaw((exchange, body) -> {
            String path = exchange.getRequestURI().getPath();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if ("POST".equals(exchange.getRequestMethod()) && path.equals("/") && type != null && type.startsWith("multipart/form-data")) {
                Map<String, byte[]> form = multipart(body, type.substring(type.indexOf("boundary=") + 9));
                String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : "";
                Long deadline = upTokens.get(token);
                if (deadline == null || deadline < System.currentTimeMillis() / 1000) {
                    send(exchange, 401, "application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
                } else if (!form.containsKey("key") || !form.containsKey("file")) {
                    send(exchange, 400, "application/json", "{\"error\":\"key and file are required\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    String key = new String(form.get("key"), StandardCharsets.UTF_8);
                    server.madeFiles.put("/" + key, form.get("file"));
                    String answer = "{\"key\":\"" + key + "\",\"hash\":\"" + hash(form.get("file")) + "\"}";
                    send(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
                }
                return true;
            }
            return false;
        });
    }

    private static Object edit(JsonObject user, String field, String value) {
        user.addProperty(field, value);
        return null;
    }

    /** Qiniu's answers carry a request id, which its SDK looks for. */
    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        StandInServer.send(exchange, status, type, bytes);
    }

    /** The parts of a multipart/form-data body, by field name. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> form = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote("--" + boundary.replace("\"", "")))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String field = part.substring(name + 6, part.indexOf('"', name + 6));
            String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            form.put(field, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return form;
    }

    private static String hash(byte[] bytes) {
        try {
            return Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(bytes));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
