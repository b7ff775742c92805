package standin.server;

import com.google.gson.JsonObject;

/** The signed-in user's profile. */
class UserApi {
    static void register(StandInServer server) {
        server.on("user/info.service", call -> profile(call.user()));
    }

    /** The user as the app reads it: every stored field but the password. */
    static JsonObject profile(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("userPassword");
        return copy;
    }
}
