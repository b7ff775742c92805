package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static standin.server.StandInServer.text;

/**
 * Logins: password, SMS code, WeChat; the forgotten password; membership card activation.
 * An activated member is a user with a cardCode. Cards and their activation codes are under the
 * seed key "cards". WeChat's OAuth is stood for by {@link #wxCode}: it issues a one-time auth code
 * for a WeChat unionid, which user/wx/login.service and user/card/use.service redeem.
 */
class LoginApi {
    /**
     * Each code stays in this map until it is redeemed and never lapses, unlike the codes WeChat's
     * own OAuth hands out, which expire a few minutes after they are issued.
     */
    private static final Map<String, String> wxCodes = new ConcurrentHashMap<>();

    /** What WeChat's OAuth gives the app when a WeChat user with this unionid agrees: a one-time code. */
    static String wxCode(String unionid) {
        String code = "wx" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        wxCodes.put(code, unionid);
        return code;
    }

    static void register(StandInServer server) {
        server.on("user/account/login.service", call -> {
            JsonObject user = server.findUser(call.require("user_phone"));
            if (user == null || !call.require("user_password").equals(text(user, "userPassword"))) {
                throw new StandInServer.Reply(500, "手机号或密码错误");
            }
            return login(server, user);
        });
        server.on("user/sms/getKey.service", call -> {
            String phone = call.require("phone");
            member(server, phone);
            server.sendSms(phone);
            return null;
        });
        server.on("user/sms/login.service", call -> {
            JsonObject user = member(server, call.require("user_phone"));
            if (!server.checkSms(text(user, "userPhone"), call.require("key"))) {
                throw new StandInServer.Reply(500, "验证码错误");
            }
            return login(server, user);
        });
        server.on("system/sms/getKey.service", call -> {
            String phone = call.require("phone");
            if (!phone.matches("1\\d{10}")) {
                throw new StandInServer.Reply(500, "手机号码格式错误");
            }
            server.sendSms(phone);
            return null;
        });
        server.on("user/password/forget.service", call -> {
            String phone = call.require("phone");
            JsonObject user = server.findUser(phone);
            if (user == null) {
                throw new StandInServer.Reply(500, "该手机号未注册");
            }
            if (!server.checkSms(phone, call.require("key"))) {
                throw new StandInServer.Reply(500, "验证码错误");
            }
            user.addProperty("userPassword", call.require("newPassword"));
            return null;
        });
        server.on("user/wx/login.service", call -> {
            String unionid = wxCodes.remove(call.require("code"));
            if (unionid == null) {
                throw new StandInServer.Reply(500, "微信授权失败，请重试");
            }
            for (JsonElement e : server.array("users")) {
                if (unionid.equals(text(e.getAsJsonObject(), "wxUnionid"))) {
                    return login(server, e.getAsJsonObject());
                }
            }
            throw new StandInServer.Reply(500, "该微信未绑定会员，请先激活会员卡");
        });
        server.on("user/card/use.service", call -> {
            JsonObject card = null;
            for (JsonElement e : server.array("cards")) {
                if (call.require("cardNo").equals(text(e.getAsJsonObject(), "cardNo"))) {
                    card = e.getAsJsonObject();
                }
            }
            if (card == null || !call.require("code").equals(text(card, "code"))) {
                throw new StandInServer.Reply(500, "卡号或激活码错误");
            }
            if (card.get("used").getAsBoolean()) {
                throw new StandInServer.Reply(500, "该卡已被激活");
            }
            String phone = call.require("userPhone");
            JsonObject user = server.findUser(phone);
            if (user != null && !text(user, "cardCode").isEmpty()) {
                throw new StandInServer.Reply(500, "该手机号已是会员");
            }
            if (!server.checkSms(phone, call.require("key"))) {
                throw new StandInServer.Reply(500, "验证码错误");
            }
            String unionid = wxCodes.remove(call.require("wx_code"));
            if (unionid == null) {
                throw new StandInServer.Reply(500, "微信授权失败，请重试");
            }
            if (user == null) {
                user = new JsonObject();
                user.addProperty("userId", "u" + (server.array("users").size() + 1));
                user.addProperty("userPhone", phone);
                user.addProperty("userNickname", "用户" + phone.substring(phone.length() - 4));
                user.addProperty("userHeadimgurl", "https://img.example/files/head.png");
                user.addProperty("supremeLevel", "用户");
                user.addProperty("relationId", "");
                user.addProperty("pushTags", "用户");
                user.addProperty("notReadNum", 0);
                user.addProperty("userWxaccount", "");
                user.addProperty("createdTime", LocalDateTime.now().format(EarningsApi.TIME));
                server.array("users").add(user);
            }
            user.addProperty("userPassword", call.require("userPassword"));
            user.addProperty("cardCode", text(card, "cardNo"));
            user.addProperty("wxUnionid", unionid);
            card.addProperty("used", true);
            throw new StandInServer.Reply(200, "激活成功", login(server, user));
        });
    }

    /** The activated member with this phone; any other phone gets 520. */
    private static JsonObject member(StandInServer server, String phone) {
        JsonObject user = server.findUser(phone);
        if (user == null || text(user, "cardCode").isEmpty()) {
            throw new StandInServer.Reply(520, "未激活黑卡会员");
        }
        return user;
    }

    /** A login's answer: the profile with a new token. */
    private static JsonObject login(StandInServer server, JsonObject user) {
        JsonObject info = UserApi.profile(user);
        info.addProperty("accessToken", server.issueToken(text(user, "userPhone")));
        return info;
    }
}
