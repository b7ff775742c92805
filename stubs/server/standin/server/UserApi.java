package standin.server;

import com.google.gson.JsonObject;

/** The signed-in user's profile, with the earnings figures the my tab shows. */
class UserApi {
    static void register(StandInServer server) {
        server.on("user/info.service", call -> {
            JsonObject profile = profile(call.user());
            EarningsApi.addEarnings(server, profile);
            return profile;
        });
    }

    /** The user as the app reads it: every stored field but the password. */
    static JsonObject profile(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("userPassword");
        return copy;
    }
}
