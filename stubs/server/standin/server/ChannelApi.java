package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Channels: the JD and PDD channels' categories and banners (seed key "channels"), and the
 * navigation categories with their level-2 children (seed key "navigation"). The goods lists these
 * screens show are SearchApi's.
 */
class ChannelApi {

    static void register(StandInServer server) {
        for (String channel : new String[]{"jd", "pdd"}) {
            server.on(channel + "/category.service", call -> channel(server, channel).get("categories"));
            server.on(channel + "/banner.service", call -> channel(server, channel).get("banners"));
        }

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
}
