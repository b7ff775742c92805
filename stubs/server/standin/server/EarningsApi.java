package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Promotion earnings, computed from the seed's users (a team is the users one invited), their
 * promotion orders and the balances: income and ranking, the report, the team, the orders,
 * withdrawals to Alipay (each lowers the balance and is recorded), the bound Alipay account, and
 * invitations with posters it renders per user (served at /posters/...).
 */
class EarningsApi {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] PLATFORMS = {"淘宝", "拼多多", "京东"};

    static void register(StandInServer server) {
        // the seed dates rows by days before today; team members join the users
        for (JsonElement e : server.array("teamUsers")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            u.addProperty("createdTime", daysAgo(u.remove("daysAgo").getAsInt(), 9, 30));
            server.array("users").add(u);
        }
        int i = 0;
        for (JsonElement e : server.array("promotionOrders")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("tkCreateTime", daysAgo(o.remove("daysAgo").getAsInt(), 10, i++));
        }
        for (JsonElement e : server.array("withdrawals")) {
            JsonObject w = e.getAsJsonObject();
            w.addProperty("applyDate", daysAgo(w.remove("daysAgo").getAsInt(), 15, 0));
        }

        server.on("personal/income/tg/report.service", call -> {
            JsonObject user = call.user();
            JsonObject r = new JsonObject();
            r.addProperty("income", sum(teamOrders(server, user, "全部"), "realProfit"));
            r.addProperty("personNum", team(server, user).size());
            return r;
        });
        server.on("personal/income/tg/my.service", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : teamOrders(server, call.user(), call.param("flag"))) {
                JsonObject buyer = server.findUserById(o.get("userId").getAsString());
                JsonObject row = new JsonObject();
                row.addProperty("userPhone", buyer.get("userPhone").getAsString());
                row.addProperty("userName", buyer.get("userNickname").getAsString());
                row.addProperty("createdTime", o.get("tkCreateTime").getAsString());
                row.addProperty("cardShareProfit", o.get("realProfit").getAsString());
                rows.add(row);
            }
            return page(call, rows);
        });
        server.on("personal/income/tg/lhb.service", call -> {
            call.user();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : server.array("users")) {
                JsonObject u = e.getAsJsonObject();
                double amount = sum(orders(server, u, call.param("flag")), "realProfit");
                if (amount > 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("wxHeadimgurl", u.get("userHeadimgurl").getAsString());
                    row.addProperty("userName", u.get("userNickname").getAsString());
                    row.addProperty("amount", text(amount));
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparing((JsonObject r) -> new BigDecimal(r.get("amount").getAsString())).reversed());
            return page(call, rows);
        });
        server.on("personal/order/report.service", call -> {
            JsonObject user = call.user();
            List<JsonObject> own = orders(server, user, "全部");
            own.removeIf(o -> !o.get("userId").getAsString().equals(id(user)));
            JsonObject r = new JsonObject();
            r.addProperty("selfProfit", text(sum(own, "realProfit")));
            r.addProperty("teamProfit", text(sum(teamOrders(server, user, "全部"), "realProfit")));
            r.addProperty("tradeAmount", text(sum(orders(server, user, "全部"), "alipayTotalPrice")));
            String[][] periods = {{"currentDayOrders", "今日"}, {"lastDayOrders", "昨日"}, {"currentMonthOrders", "本月"}, {"allOrders", "全部"}};
            for (String[] period : periods) {
                JsonObject kinds = new JsonObject();
                for (String platform : PLATFORMS) {
                    List<JsonObject> list = orders(server, user, period[1]);
                    list.removeIf(o -> !o.get("platform").getAsString().equals(platform));
                    JsonObject kind = new JsonObject();
                    kind.addProperty("subsidyType", platform);
                    kind.addProperty("orders", list.size());
                    kind.addProperty("expectProfit", sum(list, "realProfit"));
                    kinds.add(platform, kind);
                }
                r.add(period[0], kinds);
            }
            return r;
        });
        server.on("personal/team/info.service", call -> {
            List<JsonObject> team = team(server, call.user());
            JsonObject r = new JsonObject();
            r.addProperty("currentDayNum", team.stream().filter(u -> in("今日", u.get("createdTime"))).count());
            r.addProperty("currentMonthNum", team.stream().filter(u -> in("本月", u.get("createdTime"))).count());
            r.addProperty("totalNum", team.size());
            return r;
        });
        server.on("personal/team/list.service", call -> {
            String query = call.param("queryCondition") == null ? "" : call.param("queryCondition");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : team(server, call.user())) {
                if (u.get("userNickname").getAsString().contains(query) || u.get("userPhone").getAsString().contains(query)) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"userNickname", "supremeLevel", "createdTime", "userPhone", "userHeadimgurl"}) {
                        row.add(key, u.get(key));
                    }
                    row.addProperty("orderNum", orders(server, u, "本月").stream().filter(o -> o.get("userId").getAsString().equals(id(u))).count());
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparing((JsonObject r) -> r.get("createdTime").getAsString()).reversed());
            return page(call, rows);
        });
        server.on("personal/order/list.service", call -> {
            String status = call.param("status"), platform = call.param("platform");
            String query = call.param("queryCondition") == null ? "" : call.param("queryCondition");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : orders(server, call.user(), null)) {
                if ((status == null || status.equals("全部") || status.equals(o.get("sykStatus").getAsString()))
                        && (platform == null || platform.equals(o.get("platform").getAsString()))
                        && (o.get("tradeId").getAsString().contains(query) || o.get("itemTitle").getAsString().contains(query))) {
                    JsonObject row = o.deepCopy();
                    row.remove("userId");
                    row.remove("platform");
                    rows.add(row);
                }
            }
            return page(call, rows);
        });
        server.on("personal/tx/alipayaccount.service", call -> {
            JsonObject user = call.user();
            BigDecimal amount;
            try {
                amount = new BigDecimal(call.require("txAmount"));
            } catch (NumberFormatException e) {
                throw new StandInServer.Reply(500, "提现金额格式错误");
            }
            BigDecimal balance = user.get("userAwardBalance").getAsBigDecimal();
            if (user.get("alipayAccount") == null || user.get("alipayAccount").getAsString().isEmpty()) {
                throw new StandInServer.Reply(500, "请先绑定支付宝账号");
            } else if (amount.compareTo(BigDecimal.ONE) < 0) {
                throw new StandInServer.Reply(500, "提现最低1元起");
            } else if (amount.compareTo(balance) > 0) {
                throw new StandInServer.Reply(500, "可提现余额不足");
            }
            user.addProperty("userAwardBalance", balance.subtract(amount));
            JsonObject record = new JsonObject();
            record.addProperty("userId", id(user));
            record.addProperty("applyDate", LocalDateTime.now().format(TIME));
            record.addProperty("amount", amount.stripTrailingZeros().toPlainString());
            record.addProperty("authenStatus", "审核中");
            server.array("withdrawals").add(record);
            JsonObject profile = UserApi.profile(user);
            addEarnings(server, profile);
            throw new StandInServer.Reply(200, "提现申请已提交", profile);
        });
        server.on("personal/balance/tx/record.service", call -> {
            String userId = id(call.user());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : server.array("withdrawals")) {
                if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                    rows.add(e.getAsJsonObject());
                }
            }
            rows.sort(Comparator.comparing((JsonObject r) -> r.get("applyDate").getAsString()).reversed());
            JsonObject r = new JsonObject();
            r.addProperty("total", rows.size());
            r.add("list", page(call, rows));
            return r;
        });
        server.on("user/alipayaccount/edit.service", call -> {
            JsonObject user = call.user();
            String account = call.require("alipayAccount"), name = call.require("alipayTrueName");
            if (!server.checkSms(user.get("userPhone").getAsString(), call.param("smsCode"))) {
                throw new StandInServer.Reply(500, "验证码错误");
            }
            user.addProperty("alipayAccount", account);
            user.addProperty("alipayTrueName", name);
            throw new StandInServer.Reply(200, "支付宝账号绑定成功");
        });

        server.on("personal/invite/poster/template.service", call -> {
            JsonObject invite = server.db.getAsJsonObject("invite").deepCopy();
            invite.addProperty("inviteUrl", inviteUrl(server, inviterCode(call.user())));
            return invite;
        });
        server.on("personal/invite/inposter/share.service", call -> {
            String code = inviterCode(call.user());
            String templateId = call.require("templateId");
            for (JsonElement e : server.db.getAsJsonObject("invite").getAsJsonArray("templates")) {
                if (templateId.equals(e.getAsJsonObject().get("posterId").getAsString())) {
                    String path = "/posters/" + code + "_" + templateId + ".png";
                    server.madeFiles.computeIfAbsent(path, p -> render(e.getAsJsonObject().get("posterUrl").getAsString(), inviteUrl(server, code)));
                    return "https://img.example" + path;
                }
            }
            throw new StandInServer.Reply(500, "海报模板不存在");
        });
    }

    /** The user's earnings as the profile carries them: today's, this month's, pending, settled. */
    static void addEarnings(StandInServer server, JsonObject profile) {
        List<JsonObject> month = orders(server, profile, "本月");
        profile.addProperty("expectProfitCurrentday", sum(orders(server, profile, "今日"), "realProfit"));
        profile.addProperty("expectProfitCurrentmonth", sum(month, "realProfit"));
        month.removeIf(o -> !o.get("sykStatus").getAsString().equals("待返佣"));
        profile.addProperty("expectProfitCurrentNoSettlement", sum(month, "realProfit"));
        List<JsonObject> settled = orders(server, profile, "全部");
        settled.removeIf(o -> !o.get("sykStatus").getAsString().equals("已返佣"));
        profile.addProperty("settlementTotalProfit", sum(settled, "realProfit"));
    }

    private static String id(JsonObject user) {
        return user.get("userId").getAsString();
    }

    /** The users this user invited. */
    static List<JsonObject> team(StandInServer server, JsonObject user) {
        List<JsonObject> team = new ArrayList<>();
        for (JsonElement e : server.array("users")) {
            JsonElement inviter = e.getAsJsonObject().get("inviterId");
            if (inviter != null && inviter.getAsString().equals(id(user))) {
                team.add(e.getAsJsonObject());
            }
        }
        return team;
    }

    /**
     * The orders the user earns from, newest first: their own and their team's, those in the
     * period (flag) and, with a flag, not lapsed (已失效); a null flag takes every order.
     */
    private static List<JsonObject> orders(StandInServer server, JsonObject user, String flag) {
        List<String> buyers = team(server, user).stream().map(EarningsApi::id).collect(Collectors.toList());
        buyers.add(id(user));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.array("promotionOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (buyers.contains(o.get("userId").getAsString())
                    && (flag == null || (in(flag, o.get("tkCreateTime")) && !o.get("sykStatus").getAsString().equals("已失效")))) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparing((JsonObject o) -> o.get("tkCreateTime").getAsString()).reversed());
        return list;
    }

    private static List<JsonObject> teamOrders(StandInServer server, JsonObject user, String flag) {
        List<JsonObject> list = orders(server, user, flag == null ? "全部" : flag);
        list.removeIf(o -> o.get("userId").getAsString().equals(id(user)));
        return list;
    }

    /** Whether the time lies in the period: 今日, 昨日, 本周, 本月 or 全部 (also any other flag). */
    private static boolean in(String flag, JsonElement time) {
        LocalDate day = LocalDateTime.parse(time.getAsString(), TIME).toLocalDate(), today = LocalDate.now();
        Map<String, Predicate<LocalDate>> periods = new LinkedHashMap<>();
        periods.put("今日", d -> d.equals(today));
        periods.put("昨日", d -> d.equals(today.minusDays(1)));
        periods.put("本周", d -> !d.isBefore(today.with(DayOfWeek.MONDAY)) && !d.isAfter(today));
        periods.put("本月", d -> d.getYear() == today.getYear() && d.getMonth() == today.getMonth());
        return periods.getOrDefault(flag, d -> true).test(day);
    }

    private static double sum(List<JsonObject> rows, String field) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject row : rows) {
            total = total.add(new BigDecimal(row.get(field).getAsString()));
        }
        return total.doubleValue();
    }

    private static String text(double amount) {
        return BigDecimal.valueOf(amount).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** Rows pageIndex (from 1) of pageSize. */
    private static JsonArray page(StandInServer.Call call, List<JsonObject> rows) {
        JsonArray all = new JsonArray();
        rows.forEach(all::add);
        return call.page(all, 10);
    }

    private static String daysAgo(int days, int hour, int minute) {
        return LocalDate.now().minusDays(days).atTime(hour, minute % 60).format(TIME);
    }

    private static String inviterCode(JsonObject user) {
        JsonElement code = user.get("inviterCode");
        return code == null ? id(user) : code.getAsString();
    }

    /** The invite link of the user with this invite code. */
    private static String inviteUrl(StandInServer server, String code) {
        return server.db.getAsJsonObject("platformInfo").get("inviteUrl").getAsString() + "?inviterCode=" + code;
    }

    /** The template with the user's invite link drawn on it as a QR code, as a PNG. */
    private static byte[] render(String templateUrl, String link) {
        try (InputStream in = EarningsApi.class.getResourceAsStream(templateUrl.substring(templateUrl.indexOf("/files/")))) {
            BufferedImage poster = ImageIO.read(in);
            int size = poster.getWidth() / 2;
            java.awt.Graphics2D g = poster.createGraphics();
            g.drawImage(qrCode(link, size), (poster.getWidth() - size) / 2, poster.getHeight() - size - size / 10, null);
            g.dispose();
            return png(poster);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text as a QR code, size pixels a side (with its white margin). */
    static BufferedImage qrCode(String text, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            return image;
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
