package standin.server;

import com.google.gson.JsonObject;

/**
 * Channels: the JD and PDD channels' categories and banners (seed key "channels"). The goods lists
 * these screens show are SearchApi's.
 */
class ChannelApi {

    static void register(StandInServer server) {
        for (String channel : new String[]{"jd", "pdd"}) {
            server.on(channel + "/category.service", call -> channel(server, channel).get("categories"));
            server.on(channel + "/banner.service", call -> channel(server, channel).get("banners"));
        }
    }

    private static JsonObject channel(StandInServer server, String channel) {
        return server.db.getAsJsonObject("channels").getAsJsonObject(channel);
    }
}
