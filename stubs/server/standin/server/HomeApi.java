package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The home tab: its category tabs and sub-categories, the card layout of the feed (Tangram cards,
 * the goods card carrying the first page of the day's goods), the further pages of those goods,
 * a category's goods sorted as asked, and the pop-up ad.
 */
class HomeApi {
    /** The goods card of the layout is paged from here; its first page rides in the layout. */
    private static final String DAY_GOODS = "home/goods/jrtj";

    static void register(StandInServer server) {
        server.on("home/navigation/jxtj.service", call -> server.array("homeNavigation"));
        server.on("home/navigation/jxtj/level2.service", call -> {
            String category = call.require("category_id");
            JsonArray level2 = new JsonArray();
            for (JsonElement e : server.array("homeLevel2")) {
                if (category.equals(e.getAsJsonObject().get("categoryId").getAsString())) {
                    level2.add(e);
                }
            }
            return level2;
        });
        server.on("home/config/json.service", call -> {
            JsonArray cards = server.array("homeCards").deepCopy();
            for (JsonElement card : cards) {
                JsonObject c = card.getAsJsonObject();
                if (c.has("load") && DAY_GOODS.equals(c.get("load").getAsString())) {
                    c.add("items", goodsCells(StandInServer.page(rows(taobao(server, null)), 1, 10)));
                }
            }
            return cards;
        });
        server.on(DAY_GOODS + ".service", call ->
                call.page(rows(taobao(server, null)), 10));
        server.on("goods/pageList.service", call -> {
            List<JsonObject> goods = taobao(server, call.param("categoryId"));
            sort(goods, call.param("sortCondition"));
            return call.page(rows(goods), 10);
        });
        server.on("home/start/banner.service", call -> server.db.get("homeAd"));
    }

    /** The catalogue's Taobao goods, of one category when one is asked, in the stored order. */
    private static List<JsonObject> taobao(StandInServer server, String category) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement e : server.array("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (SearchApi.TB.equals(g.get("platform").getAsString())
                    && (category == null || category.isEmpty() || category.equals(g.get("categoryId").getAsString()))) {
                goods.add(g);
            }
        }
        return goods;
    }

    /** Catalogue rows as the lists' goods rows, with Taobao's own store type, which the home lists read ("B": Tmall). */
    private static JsonArray rows(List<JsonObject> goods) {
        JsonArray rows = new JsonArray();
        for (JsonObject g : goods) {
            JsonObject row = SearchApi.commonGoodsInfo(g, "");
            row.add("storeType", g.get("storeType"));
            rows.add(row);
        }
        return rows;
    }

    /** Sorts by "goods_end_price asc|desc" or "goods_sale_month asc|desc"; empty keeps the stored order. */
    private static void sort(List<JsonObject> goods, String condition) {
        if (condition == null || condition.trim().isEmpty()) {
            return;
        }
        String[] parts = condition.trim().split("\\s+");
        String field;
        if (parts[0].equals("goods_end_price")) {
            field = "goodsEndPrice";
        } else if (parts[0].equals("goods_sale_month")) {
            field = "goodsSaleMonth";
        } else {
            throw new StandInServer.Reply(500, "不支持的排序条件：" + condition);
        }
        Comparator<JsonObject> order = Comparator.comparingDouble(g -> g.get(field).getAsDouble());
        goods.sort(parts.length > 1 && parts[1].equalsIgnoreCase("desc") ? order.reversed() : order);
    }

    /** Goods as the feed's cells: {"type":"goods","value":goods}, as the app wraps later pages. */
    private static JsonArray goodsCells(JsonArray goods) {
        JsonArray cells = new JsonArray();
        for (JsonElement g : goods) {
            JsonObject cell = new JsonObject();
            cell.addProperty("type", "goods");
            cell.add("value", g);
            cells.add(cell);
        }
        return cells;
    }
}
