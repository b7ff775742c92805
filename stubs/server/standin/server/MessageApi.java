package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The signed-in user's messages: the menu (one row a message type, with its unread count and
 * latest title), a type's messages newest first, page by page, and marking a type read. What each
 * user has read is kept in "messageReads" (phone to message ids); the user's notReadNum follows it.
 */
class MessageApi {
    static void register(StandInServer server) {
        if (!server.db.has("messageReads")) {
            server.db.add("messageReads", new JsonObject());
        }
        for (JsonElement user : server.array("users")) {
            countUnread(server, user.getAsJsonObject());
        }
        server.on("message/menu.service", call -> {
            JsonObject user = call.user();
            JsonArray menu = new JsonArray();
            for (JsonElement e : server.array("messageMenus")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                List<JsonObject> messages = messages(server, user, row.get("messageType").getAsString());
                int unread = unread(server, user, messages);
                row.addProperty("notReadNum", unread);
                row.addProperty("hasNotRead", unread > 0 ? 1 : 0);
                row.addProperty("menuMessage", messages.isEmpty() ? "暂无消息" : messages.get(0).get("title").getAsString());
                menu.add(row);
            }
            return menu;
        });
        server.on("message/common/pageList.service", call -> page(server, call, "common"));
        server.on("message/push/pageList.service", call -> page(server, call, "push"));
        server.on("message/read/batch.service", call -> {
            JsonObject user = call.user();
            String messageType = call.require("messageType");
            JsonObject menu = menu(server, messageType);
            if (menu == null || !menu.get("menuType").getAsString().equals(call.require("menuType"))) {
                throw new StandInServer.Reply(500, "没有该类消息");
            }
            JsonArray read = reads(server, user);
            for (JsonObject m : messages(server, user, messageType)) {
                if (!read.contains(m.get("id"))) {
                    read.add(m.get("id"));
                }
            }
            countUnread(server, user);
            return null;
        });
    }

    /** A page of one message type, if that type is listed under this menu type; else an empty page. */
    private static JsonArray page(StandInServer server, StandInServer.Call call, String menuType) {
        JsonObject user = call.user();
        String messageType = call.require("messageType");
        JsonObject menu = menu(server, messageType);
        JsonArray rows = new JsonArray();
        if (menu != null && menu.get("menuType").getAsString().equals(menuType)) {
            for (JsonObject m : messages(server, user, messageType)) {
                JsonObject row = m.deepCopy();
                row.remove("userPhone");
                rows.add(row);
            }
        }
        return call.page(rows, 10);
    }

    private static JsonObject menu(StandInServer server, String messageType) {
        for (JsonElement e : server.array("messageMenus")) {
            if (e.getAsJsonObject().get("messageType").getAsString().equals(messageType)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's messages of a type (those for everyone and those for this user), newest first. */
    private static List<JsonObject> messages(StandInServer server, JsonObject user, String messageType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.array("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("messageType").getAsString().equals(messageType)
                    && (!m.has("userPhone") || m.get("userPhone").equals(user.get("userPhone")))) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparing((JsonObject m) -> m.get("createdTime").getAsString()).reversed());
        return list;
    }

    private static JsonArray reads(StandInServer server, JsonObject user) {
        JsonObject reads = server.db.getAsJsonObject("messageReads");
        String phone = user.get("userPhone").getAsString();
        if (!reads.has(phone)) {
            reads.add(phone, new JsonArray());
        }
        return reads.getAsJsonArray(phone);
    }

    private static int unread(StandInServer server, JsonObject user, List<JsonObject> messages) {
        JsonArray read = reads(server, user);
        int unread = 0;
        for (JsonObject m : messages) {
            if (!read.contains(m.get("id"))) {
                unread++;
            }
        }
        return unread;
    }

    /** Sets the user's notReadNum (what the profile and a login give) to the unread messages of every type. */
    private static void countUnread(StandInServer server, JsonObject user) {
        int total = 0;
        for (JsonElement menu : server.array("messageMenus")) {
            total += unread(server, user, messages(server, user, menu.getAsJsonObject().get("messageType").getAsString()));
        }
        user.addProperty("notReadNum", total);
    }
}
