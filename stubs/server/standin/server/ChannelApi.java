package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Channels and goods lists: the JD and PDD channels (categories, banners, goods), the Taobao goods
 * list by category and keyword, the activity lists (聚划算/淘抢购, the 9.9 zone's price bands, the
 * flash sale's days), and the navigation categories with their level-2 children.
 */
class ChannelApi {
    /** Seed fields that only the server reads; the rest of a goods row is what the app reads. */
    private static final String[] SERVER_ONLY = {"platform", "categoryId", "activityType", "freeShipping", "seckillDay"};

    static void register(StandInServer server) {
        for (String channel : new String[]{"jd", "pdd"}) {
            server.on(channel + "/category.service", call -> channel(server, channel).get("categories"));
            server.on(channel + "/banner.service", call -> channel(server, channel).get("banners"));
        }
        server.on("jd/goods/pageList/new.service", call -> goods(server, call, "京东", "isCoupon", null));
        server.on("pdd/goods/pageList/new.service", call -> goods(server, call, "拼多多", "withCoupon", null));
        server.on("goods/pageList/new.service", call -> goods(server, call, "淘宝", "isCoupon", null));
        server.on("goods/activity/pageList.service", call -> goods(server, call, "淘宝", "isCoupon", activity(call)));

        server.on("home/navigation/jxtj.service", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : server.array("navigation")) {
                JsonObject entry = e.getAsJsonObject().deepCopy();
                entry.remove("children");
                list.add(entry);
            }
            return list;
        });
        server.on("home/navigation/jxtj/level2.service", call -> {
            String id = call.require("category_id");
            for (JsonElement e : server.array("navigation")) {
                if (id.equals(e.getAsJsonObject().get("categoryId").getAsString())) {
                    return e.getAsJsonObject().get("children");
                }
            }
            throw new StandInServer.Reply(500, "分类不存在");
        });
    }

    private static JsonObject channel(StandInServer server, String channel) {
        return server.db.getAsJsonObject("channels").getAsJsonObject(channel);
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

    /**
     * One page of a platform's goods: filtered by categoryId, queryCondition (in the title), the
     * coupon switch and the extra filter, sorted by sortCondition, paged by pageIndex/pageSize.
     */
    private static JsonArray goods(StandInServer server, StandInServer.Call call, String platform, String couponKey, Predicate<JsonObject> extra) {
        String categoryId = call.param("categoryId");
        String query = call.param("queryCondition");
        boolean coupon = "1".equals(call.param(couponKey));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.array("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (platform.equals(g.get("platform").getAsString())
                    && (categoryId == null || categoryId.isEmpty() || categoryId.equals(g.get("categoryId").getAsString()))
                    && (query == null || query.isEmpty() || g.get("goodsTitle").getAsString().contains(query))
                    && (!coupon || g.get("couponMoney").getAsDouble() > 0)
                    && (extra == null || extra.test(g))) {
                found.add(g);
            }
        }
        String sort = call.param("sortCondition");
        if (sort != null && !sort.equals("综合")) {
            Comparator<JsonObject> order;
            if (sort.startsWith("券后价")) {
                order = Comparator.comparingDouble(ChannelApi::price);
            } else if (sort.startsWith("销量")) {
                order = Comparator.comparingDouble(g -> Double.parseDouble(g.get("goodsSaleMonth").getAsString()));
            } else {
                throw new StandInServer.Reply(500, "不支持的排序：" + sort);
            }
            found.sort(sort.endsWith("降序") ? order.reversed() : order);
        }
        int size = call.intParam("pageSize", 10);
        int from = (call.intParam("pageIndex", 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(found.size(), from + size); i++) {
            JsonObject row = found.get(i).deepCopy();
            for (String key : SERVER_ONLY) {
                row.remove(key);
            }
            page.add(row);
        }
        return page;
    }
}
