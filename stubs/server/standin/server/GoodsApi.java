package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Goods detail, coupon links and share data for Taobao, JD and PDD items (seed key "goods", one
 * object per item with its "platform" and the fields the detail beans read). The Taobao coupon
 * link and share need the user's Taobao authorization (a relationId on the user): without it they
 * answer 521, as the app expects. A share's QR code is that of the link it hands out, rendered and
 * served at /qr/.
 */
class GoodsApi {
    static final String TAOBAO = "淘宝";
    static final String JD = "京东";
    static final String PDD = "拼多多";

    static void register(StandInServer server) {
        server.on("goods/detail.service", call -> detail(find(server, TAOBAO, "itemId", call.require("item_id"))));
        server.on("goods/detail/cnxh.service", call -> {
            String itemId = call.require("item_id");
            JsonArray like = new JsonArray();
            for (JsonElement e : server.array("goods")) {
                JsonObject goods = e.getAsJsonObject();
                if (TAOBAO.equals(goods.get("platform").getAsString()) && !itemId.equals(goods.get("itemId").getAsString())) {
                    like.add(detail(goods));
                }
            }
            return like;
        });
        server.on("goods/detail/tw.service", call -> find(server, TAOBAO, "itemId", call.require("item_id")).get("detailImages"));
        server.on("search/coupon/relation.service", call -> {
            String relationId = relationId(call.user());
            return couponLink(find(server, TAOBAO, "itemId", call.require("itemId")), relationId);
        });
        server.on("goods/share.service", call -> {
            String relationId = relationId(call.user());
            JsonObject goods = find(server, TAOBAO, "itemId", call.require("itemId"));
            String tkl = command(goods.get("itemId").getAsString() + relationId);
            return share(server, goods.get("goodsTitle").getAsString(), goods.get("goodsPrice").getAsDouble(), goods.get("goodsEndPrice").getAsDouble(),
                    "复制这条信息" + tkl + "，打开【手机淘宝】即可领券购买", tkl, couponLink(goods, relationId));
        });

        server.on("jd/goods/detail.service", call -> detail(find(server, JD, "skuId", call.require("skuId"))));
        server.on("jd/goods/coupon.service", call -> {
            JsonObject goods = find(server, JD, "skuId", call.require("skuId"));
            JsonObject link = new JsonObject();
            link.addProperty("shortURL", "https://u.jd.example/" + goods.get("skuId").getAsString()
                    + (call.param("couponUrl") == null ? "" : "?coupon=1"));
            return link;
        });
        server.on("jd/share.service", call -> {
            JsonObject user = call.user();
            JsonObject goods = find(server, JD, "skuId", call.require("skuid"));
            String url = "https://u.jd.example/" + goods.get("skuId").getAsString() + "?u=" + user.get("userId").getAsString();
            return share(server, goods.get("skuName").getAsString(), goods.getAsJsonObject("priceInfo").get("lowestPrice").getAsDouble(),
                    goods.get("goodsEndPrice").getAsDouble(), "购买链接：" + url, url, url);
        });

        server.on("pdd/goods/detail.service", call -> detail(find(server, PDD, "goodsId", call.require("goodsId"))));
        server.on("pdd/goods/coupon.service", call -> {
            JsonObject user = call.user();
            JsonObject goods = find(server, PDD, "goodsId", call.require("goodsId"));
            JsonObject link = new JsonObject();
            link.addProperty("schemaUrl", "pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id=" + goods.get("goodsId").getAsString()
                    + "&pid=" + user.get("userId").getAsString());
            link.addProperty("shortUrl", "https://p.pinduoduo.example/" + goods.get("goodsId").getAsString() + "?u=" + user.get("userId").getAsString());
            return link;
        });
        server.on("pdd/share.service", call -> {
            JsonObject user = call.user();
            JsonObject goods = find(server, PDD, "goodsId", call.require("goodsId"));
            String url = "https://p.pinduoduo.example/" + goods.get("goodsId").getAsString() + "?u=" + user.get("userId").getAsString();
            return share(server, goods.get("goodsName").getAsString(), goods.get("minGroupPrice").getAsDouble() / 100,
                    goods.get("goodsEndPrice").getAsDouble(), "购买链接：" + url, url, url);
        });
    }

    /** The item of that platform whose id key holds the id, or the "no such goods" reply. */
    static JsonObject find(StandInServer server, String platform, String idKey, String id) {
        for (JsonElement e : server.array("goods")) {
            JsonObject goods = e.getAsJsonObject();
            if (platform.equals(goods.get("platform").getAsString()) && goods.has(idKey) && id.equals(goods.get(idKey).getAsString())) {
                return goods;
            }
        }
        throw new StandInServer.Reply(500, "商品不存在或已下架");
    }

    /** The item as the detail beans read it. */
    private static JsonObject detail(JsonObject goods) {
        JsonObject copy = goods.deepCopy();
        for (String key : SearchApi.SERVER_ONLY) {
            copy.remove(key);
        }
        copy.remove("detailImages");
        return copy;
    }

    /** The user's Taobao relation id; 521 until the user has authorized Taobao. */
    private static String relationId(JsonObject user) {
        String relationId = user.has("relationId") ? user.get("relationId").getAsString() : "";
        if (relationId.isEmpty()) {
            throw new StandInServer.Reply(521, "请先授权淘宝账号");
        }
        return relationId;
    }

    /** The item's coupon page for the user's Taobao relation. */
    private static String couponLink(JsonObject goods, String relationId) {
        return "https://uland.taobao.example/coupon/edetail?itemId=" + goods.get("itemId").getAsString() + "&relationId=" + relationId;
    }

    /** A Taobao command (淘口令) for one item and one user's relation. */
    private static String command(String seed) {
        return "￥" + UUID.nameUUIDFromBytes(seed.getBytes()).toString().substring(0, 11).replace("-", "") + "￥";
    }

    /** What a share endpoint answers: the share text, the QR code of its link (made once) and the command or link to copy. */
    private static JsonObject share(StandInServer server, String title, double price, double endPrice, String buy, String copy, String link) {
        String path = "/qr/" + UUID.nameUUIDFromBytes(link.getBytes(StandardCharsets.UTF_8)) + ".png";
        server.madeFiles.computeIfAbsent(path, p -> EarningsApi.png(EarningsApi.qrCode(link, 160)));
        JsonObject share = new JsonObject();
        share.addProperty("content", title + "\n【原价】" + price + "元\n【券后价】" + endPrice + "元\n" + buy);
        share.addProperty("qrcodeUrl", "https://img.example" + path);
        share.addProperty("tklContent", copy);
        return share;
    }
}
