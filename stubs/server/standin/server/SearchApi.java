/*
 * Answers the search endpoints and goods lists from the seed's "goods" rows: a list keeps one
 * platform's rows that match a case-insensitive title substring, category, coupon switch and any
 * activity filter, sorts them by price or sales, and pages them ten at a time as CommonGoodsInfo
 * rows; a first-page query that finds goods adds one to that word's count in "hotKeywords", which
 * the hot-word endpoint ranks.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Search endpoints and the goods lists: hot words, suggestions while typing, the goods lists of
 * the three platforms (keyword, category, coupon-only, sort, paging), the Taobao activity lists
 * (聚划算/淘抢购, the 9.9 zone's price bands, the flash sale's days) and the clipboard lookup.
 * Goods come from the seed's "goods" rows, each in its own platform's bean names; a list answers
 * them as CommonGoodsInfo rows. Every search of a word that finds goods counts towards the hot words.
 */
class SearchApi {
    static final String TB = "淘宝", PDD = "拼多多", JD = "京东";
    /** Fields of a goods row that only the server reads (filters); no answer carries them. */
    static final String[] SERVER_ONLY = {"platform", "categoryId", "activityType", "freeShipping", "seckillDay"};

    static void register(StandInServer server) {
        server.on("search/hot/keyword.service", call -> {
            List<JsonObject> hot = objects(server.array("hotKeywords"));
            hot.sort(Comparator.comparingInt((JsonObject h) -> h.get("count").getAsInt()).reversed());
            JsonArray result = new JsonArray();
            for (JsonObject h : hot.subList(0, Math.min(20, hot.size()))) {
                JsonObject row = new JsonObject();
                row.addProperty("keyword", h.get("keyword").getAsString());
                result.add(row);
            }
            return result;
        });
        server.on("search/suggestion/keyword.service", call -> {
            String keyword = call.require("keyword").toLowerCase(Locale.ROOT);
            List<String> words = new ArrayList<>();
            for (JsonObject h : objects(server.array("hotKeywords"))) {
                words.add(h.get("keyword").getAsString());
            }
            for (JsonObject g : objects(server.array("goods"))) {
                words.add(title(g).split(" ")[0]);
            }
            JsonArray result = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (String w : words) {
                if (w.toLowerCase(Locale.ROOT).contains(keyword) && !seen.contains(w) && seen.size() < 10) {
                    seen.add(w);
                    JsonObject row = new JsonObject();
                    row.addProperty("kw", w);
                    result.add(row);
                }
            }
            return result;
        });
        server.on("goods/pageList/new.service", call -> list(server, call, TB, "isCoupon",
                g -> g.get("categoryId").getAsString(), g -> true));
        server.on("pdd/goods/pageList/new.service", call -> list(server, call, PDD, "withCoupon",
                g -> g.get("optId").getAsString(), g -> true));
        server.on("jd/goods/pageList/new.service", call -> list(server, call, JD, "isCoupon",
                g -> g.getAsJsonObject("categoryInfo").get("cid1").getAsString(), g -> true));
        server.on("goods/activity/pageList.service", call -> list(server, call, TB, "isCoupon",
                g -> g.get("categoryId").getAsString(), activity(call)));
        server.on("search/keywords.service", call -> clipboard(server, call.require("keywords")));
    }

    /** One page of a platform's goods, as the query, category, coupon switch, the list's own filter and sort ask. */
    private static JsonArray list(StandInServer server, StandInServer.Call call, String platform, String couponKey,
                                  Function<JsonObject, String> category, Predicate<JsonObject> filter) {
        String query = call.param("queryCondition");
        String categoryId = call.param("categoryId");
        boolean couponOnly = "1".equals(call.param(couponKey));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : objects(server.array("goods"))) {
            if (platform.equals(g.get("platform").getAsString())
                    && (query == null || title(g).toLowerCase(Locale.ROOT).contains(query.trim().toLowerCase(Locale.ROOT)))
                    && (categoryId == null || categoryId.isEmpty() || categoryId.equals(category.apply(g)))
                    && (!couponOnly || coupon(g) > 0)
                    && filter.test(g)) {
                found.add(g);
            }
        }
        String sort = call.param("sortCondition");
        if (sort != null && (sort.startsWith("券后价") || sort.startsWith("销量"))) {
            Comparator<JsonObject> by = sort.startsWith("券后价")
                    ? Comparator.comparingDouble(SearchApi::price)
                    : Comparator.comparingDouble(SearchApi::sales);
            found.sort(sort.endsWith("降序") ? by.reversed() : by);
        }
        if (call.intParam("pageIndex", 1) == 1 && query != null && !query.trim().isEmpty() && !found.isEmpty()) {
            countSearch(server, query.trim());
        }
        String searchId = UUID.randomUUID().toString().replace("-", "");
        JsonArray all = new JsonArray();
        found.forEach(all::add);
        JsonArray result = new JsonArray();
        for (JsonElement g : call.page(all, 10)) {
            result.add(commonGoodsInfo(g.getAsJsonObject(), searchId));
        }
        return result;
    }

    /**
     * The activity list's own filter: activityType (聚划算/淘抢购), and amountType, the tab label of
     * the 9.9 zone (free-shipping goods in a price band) or of the flash sale (the day of the sale).
     */
    private static Predicate<JsonObject> activity(StandInServer.Call call) {
        String activityType = call.param("activityType");
        String amountType = call.param("amountType");
        Predicate<JsonObject> filter = g -> true;
        if (activityType != null && !activityType.isEmpty()) {
            filter = g -> g.has("activityType") && activityType.equals(g.get("activityType").getAsString());
        } else if (amountType == null || amountType.isEmpty()) {
            filter = g -> g.has("activityType");
        }
        if (amountType != null && !amountType.isEmpty()) {
            filter = filter.and(amount(amountType));
        }
        return filter;
    }

    private static Predicate<JsonObject> amount(String amountType) {
        double[] bands = {0, 3.9, 6.9, 9.9};
        switch (amountType) {
            case "精选专区":
                return g -> free(g) && price(g) <= 9.9;
            case "昨日秒杀":
                return g -> day(g, -1);
            case "今日秒杀":
                return g -> day(g, 0);
            case "即将开抢":
                return g -> day(g, 1);
            default:
                for (int i = 1; i < bands.length; i++) {
                    if (amountType.equals(bands[i] + "元专区")) {
                        double low = bands[i - 1], high = bands[i];
                        return g -> free(g) && price(g) > low && price(g) <= high;
                    }
                }
                throw new StandInServer.Reply(500, "没有该专区：" + amountType);
        }
    }

    private static boolean free(JsonObject g) {
        return g.has("freeShipping") && g.get("freeShipping").getAsBoolean();
    }

    private static boolean day(JsonObject g, int day) {
        return g.has("seckillDay") && g.get("seckillDay").getAsInt() == day;
    }

    private static double price(JsonObject g) {
        return g.get("goodsEndPrice").getAsDouble();
    }

    /** The clipboard text: goods it names (title or id), a goods link of a platform, or words to search. */
    private static JsonObject clipboard(StandInServer server, String text) {
        JsonObject answer = new JsonObject();
        for (JsonObject g : objects(server.array("goods"))) {
            if (text.contains(id(g)) || text.contains(title(g))) {
                JsonObject item = new JsonObject();
                item.addProperty("itemId", id(g));
                item.addProperty("itemName", title(g));
                item.addProperty("itempic", pic(g));
                item.addProperty("goodsEndPrice", g.get("goodsEndPrice").getAsDouble());
                item.addProperty("tkRealMoney", g.get("tkRealMoney").getAsDouble());
                item.addProperty("nextRealMoney", g.get("nextRealMoney").getAsDouble());
                answer.addProperty("isExist", true);
                answer.addProperty("isDetail", true);
                answer.add("itemInfo", item);
                answer.addProperty("platForm", g.get("platform").getAsString());
                answer.addProperty("keywords", title(g));
                return answer;
            }
        }
        String link = text.toLowerCase(Locale.ROOT);
        String platform = link.contains("taobao.com") || link.contains("tmall.com") || link.contains("tb.cn") ? TB
                : link.contains("yangkeduo.com") || link.contains("pinduoduo.com") ? PDD
                : link.contains("jd.com") ? JD : null;
        answer.addProperty("isExist", platform == null);
        answer.addProperty("isDetail", false);
        answer.addProperty("platForm", platform == null ? "" : platform);
        answer.addProperty("keywords", text);
        return answer;
    }

    /** A seed row as CommonGoodsInfo: ids and texts as strings, money as numbers. */
    static JsonObject commonGoodsInfo(JsonObject g, String searchId) {
        JsonObject row = new JsonObject();
        String platform = g.get("platform").getAsString();
        row.addProperty("itemId", id(g));
        row.addProperty("goodsTitle", title(g));
        row.addProperty("goodsPic", pic(g));
        row.addProperty("goodsEndPrice", g.get("goodsEndPrice").getAsDouble());
        row.addProperty("couponMoney", coupon(g));
        row.addProperty("tkRealMoney", g.get("tkRealMoney").getAsDouble());
        row.addProperty("nextRealMoney", g.get("nextRealMoney").getAsDouble());
        switch (platform) {
            case TB:
                row.addProperty("goodsPrice", g.get("goodsPrice").getAsDouble());
                row.addProperty("goodsSaleMonth", g.get("goodsSaleMonth").getAsString());
                row.addProperty("storeName", g.get("sellerName").getAsString());
                row.addProperty("storeType", "B".equals(g.get("storeType").getAsString()) ? "天猫" : TB);
                break;
            case PDD:
                row.addProperty("goodsPrice", g.get("minGroupPrice").getAsInt() / 100.0);
                row.addProperty("goodsSaleMonth", g.get("salesTip").getAsString());
                row.addProperty("storeName", g.get("mallName").getAsString());
                row.addProperty("storeType", PDD);
                row.addProperty("searchId", searchId);
                break;
            default:
                row.addProperty("goodsPrice", g.getAsJsonObject("priceInfo").get("price").getAsDouble());
                row.addProperty("goodsSaleMonth", g.get("inOrderCount30Days").getAsString());
                row.addProperty("storeName", g.getAsJsonObject("shopInfo").get("shopName").getAsString());
                row.addProperty("storeType", JD);
                break;
        }
        return row;
    }

    private static String id(JsonObject g) {
        return g.has("itemId") ? g.get("itemId").getAsString() : g.has("goodsId") ? g.get("goodsId").getAsString() : g.get("skuId").getAsString();
    }

    private static String title(JsonObject g) {
        return g.has("goodsTitle") ? g.get("goodsTitle").getAsString() : g.has("goodsName") ? g.get("goodsName").getAsString() : g.get("skuName").getAsString();
    }

    private static String pic(JsonObject g) {
        return g.has("goodsPic") ? g.get("goodsPic").getAsString() : g.has("goodsImageUrl") ? g.get("goodsImageUrl").getAsString()
                : g.getAsJsonObject("imageInfo").getAsJsonArray("imageList").get(0).getAsJsonObject().get("url").getAsString();
    }

    /** The coupon in yuan: Taobao couponMoney, PDD couponDiscount in fen, JD the first coupon's discount. */
    private static double coupon(JsonObject g) {
        if (g.has("couponMoney")) {
            return g.get("couponMoney").getAsDouble();
        }
        if (g.has("couponDiscount")) {
            return g.get("couponDiscount").getAsInt() / 100.0;
        }
        JsonArray coupons = g.getAsJsonObject("couponInfo").getAsJsonArray("couponList");
        return coupons.size() == 0 ? 0 : coupons.get(0).getAsJsonObject().get("discount").getAsDouble();
    }

    /** Sales as a number: Taobao monthly sales, JD 30-day orders, PDD's tip such as "5.2万" or "10万+". */
    private static double sales(JsonObject g) {
        if (g.has("goodsSaleMonth")) {
            return g.get("goodsSaleMonth").getAsDouble();
        }
        if (g.has("inOrderCount30Days")) {
            return g.get("inOrderCount30Days").getAsDouble();
        }
        String tip = g.get("salesTip").getAsString().replace("+", "");
        return tip.endsWith("万") ? Double.parseDouble(tip.substring(0, tip.length() - 1)) * 10000 : Double.parseDouble(tip);
    }

    private static synchronized void countSearch(StandInServer server, String word) {
        for (JsonObject h : objects(server.array("hotKeywords"))) {
            if (h.get("keyword").getAsString().equals(word)) {
                h.addProperty("count", h.get("count").getAsInt() + 1);
                return;
            }
        }
        JsonObject h = new JsonObject();
        h.addProperty("keyword", word);
        h.addProperty("count", 1);
        server.array("hotKeywords").add(h);
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }
}
