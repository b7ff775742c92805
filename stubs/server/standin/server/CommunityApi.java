package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Brands, the community tab (daily posts with their Taobao commands, articles) and the member
 * upgrade page (tasks with progress from the user's data, level edits).
 */
class CommunityApi {
    /** The app's member ladder, lowest first. */
    static final List<String> LEVELS = Arrays.asList("用户", "经理", "合伙人", "高级合伙人");

    static void register(StandInServer server) {
        server.on("goods/brand/category.service", call -> {
            JsonArray pagers = new JsonArray();
            for (JsonElement names : server.array("brandCategories")) {
                JsonArray categories = new JsonArray();
                for (JsonElement name : names.getAsJsonArray()) {
                    JsonObject category = new JsonObject();
                    category.add("category", name);
                    categories.add(category);
                }
                pagers.add(categories);
            }
            return pagers;
        });
        server.on("goods/brand/brandList.service", call -> {
            String category = call.require("category");
            return filter(server.array("brands"), b -> b.get("category").getAsString().equals(category));
        });
        server.on("community/mrtj.service", call -> {
            String type = call.param("type");
            return call.page(newestFirst(filter(server.array("communityPosts"),
                    p -> type == null || type.isEmpty() || p.get("type").getAsString().equals(type))), 10);
        });
        server.on("community/mrtj/comment.service", call -> taobaoCommand(server, call));
        server.on("community/information.service", call -> {
            String type = call.param("type");
            String query = call.param("queryCondition");
            return call.page(newestFirst(filter(server.array("articles"),
                    a -> (type == null || type.isEmpty() || a.get("type").getAsString().equals(type))
                            && (query == null || a.get("title").getAsString().contains(query)))), 10);
        });
        server.on("user/prepositionInfo.service", call -> {
            JsonObject user = call.user();
            JsonObject config = server.db.getAsJsonObject("memberUpgrade");
            JsonObject level = config.getAsJsonObject("levels").getAsJsonObject(user.get("supremeLevel").getAsString());
            JsonObject info = new JsonObject();
            info.addProperty("image", level == null ? "" : level.get("image").getAsString());
            info.add("tutor", config.get("tutor"));
            info.add("task", tasks(server, user, level));
            return info;
        });
        server.on("user/preposition/editLevel", call -> {
            JsonObject user = call.user();
            int at = LEVELS.indexOf(user.get("supremeLevel").getAsString());
            if (at < 0 || at == LEVELS.size() - 1) {
                throw new StandInServer.Reply(500, "已是最高等级");
            }
            JsonObject level = server.db.getAsJsonObject("memberUpgrade").getAsJsonObject("levels").getAsJsonObject(LEVELS.get(at));
            for (JsonElement task : tasks(server, user, level)) {
                JsonObject t = task.getAsJsonObject();
                if (t.get("actualKey").getAsDouble() < t.get("targetKey").getAsDouble()) {
                    throw new StandInServer.Reply(500, "升级任务未完成：" + t.get("taskName").getAsString());
                }
            }
            user.addProperty("supremeLevel", LEVELS.get(at + 1));
            return LEVELS.get(at + 1);
        });
    }

    /**
     * A post's comment as a Taobao command for the signed-in user; 521 until the user has
     * authorized Taobao. Each command given counts towards the user's upgrade tasks.
     */
    private static String taobaoCommand(StandInServer server, StandInServer.Call call) {
        JsonObject user = call.user();
        if (!user.has("relationId") || user.get("relationId").getAsString().isEmpty()) {
            throw new StandInServer.Reply(521, "请先授权淘宝账号");
        }
        String itemId = call.require("itemId");
        if (filter(server.array("communityPosts"), p -> p.get("itemId").getAsString().equals(itemId)).size() == 0) {
            throw new StandInServer.Reply(500, "商品不存在");
        }
        String comment = call.require("comment").replaceAll("<[^>]*>", "").trim();
        String code = Integer.toString(Math.abs((itemId + user.get("userPhone").getAsString()).hashCode()), 36).toUpperCase();
        user.addProperty("tklCopies", count(user, "tklCopies") + 1);
        return comment + " 復制这段描述￥" + code + "￥后到👉淘宝👈";
    }

    /** The level's upgrade tasks, with the progress the server counts from the user's data. */
    private static JsonArray tasks(StandInServer server, JsonObject user, JsonObject level) {
        JsonArray tasks = new JsonArray();
        if (level == null) {
            return tasks;
        }
        for (JsonElement e : level.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject().deepCopy();
            String counts = task.remove("counts").getAsString();
            int actual;
            if (counts.equals("invites")) {
                actual = EarningsApi.team(server, user).size();
            } else {
                actual = count(user, counts);
            }
            task.addProperty("actualKey", actual);
            tasks.add(task);
        }
        return tasks;
    }

    private static int count(JsonObject user, String key) {
        return user.has(key) ? user.get(key).getAsInt() : 0;
    }

    private static JsonArray filter(JsonArray rows, Predicate<JsonObject> keep) {
        JsonArray kept = new JsonArray();
        for (JsonElement row : rows) {
            if (keep.test(row.getAsJsonObject())) {
                kept.add(row);
            }
        }
        return kept;
    }

    private static JsonArray newestFirst(JsonArray rows) {
        List<JsonElement> list = new ArrayList<>();
        rows.forEach(list::add);
        list.sort(Comparator.comparing((JsonElement r) -> r.getAsJsonObject().get("createdTime").getAsString()).reversed());
        JsonArray sorted = new JsonArray();
        list.forEach(sorted::add);
        return sorted;
    }
}
