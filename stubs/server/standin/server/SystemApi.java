package standin.server;

import com.google.gson.JsonObject;

/** System endpoints: version check, platform info, the start-up advertisement. */
class SystemApi {
    static void register(StandInServer server) {
        server.on("system/version/getVersion.service", call -> {
            JsonObject version = server.db.getAsJsonObject("versions").getAsJsonObject(call.require("type"));
            if (version == null) {
                throw new StandInServer.Reply(500, "没有该平台的版本");
            }
            return version;
        });
        server.on("system/platform/info.service", call -> server.db.get("platformInfo"));
        server.on("home/start/advertisement.service", call -> server.db.get("advertisement"));
    }
}
