package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Member management of the signed-in shop owner: members, their tags and points, kept per user
 * (rows carry an "owner" user id). Seeded from seed.json's "members", "memberTags" and
 * "memberScores".
 */
class MemberApi {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final StandInServer server;

    private MemberApi(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        MemberApi api = new MemberApi(server);
        api.on("member/getPageMemberList.service", api::memberList);
        api.on("member/createMember.service", api::createMember);
        api.on("member/editMember.service", api::editMember);
        api.on("member/getOneMember.service", call -> api.detail(api.member(call, call.require("user_id"))));
        api.on("member/getPageTagList.service", call -> call.page(api.tags(call), 10));
        api.on("member/user/createTag.service", api::setMemberTags);
        api.on("member/createTag.service", call -> api.saveTag(call, null));
        api.on("member/updateTag.service", call -> api.saveTag(call, api.tag(call, call.require("tag_id"))));
        api.on("member/deleteTag.service", api::deleteTag);
        api.on("member/getMemberList/tag_id.service", api::tagMembers);
        api.on("member/getPageScoreDetailList.service", api::scores);
        api.on("member/updateScore.service", api::updateScore);
    }

    private void on(String path, StandInServer.Handler handler) {
        server.on(path, call -> {
            synchronized (server.db) {
                return handler.handle(call);
            }
        });
    }

    // ------------------------------------------------------------------ members

    private Object memberList(StandInServer.Call call) {
        String query = call.param("queryCondition");
        List<Integer> tagIds = new ArrayList<>();
        if (call.param("tag_ids") != null && !call.param("tag_ids").isEmpty()) {
            for (String id : call.param("tag_ids").split(",")) {
                tagIds.add(toInt(id));
            }
        }
        String start = call.param("startDate"), end = call.param("endDate"), type = call.param("memberType");
        JsonArray rows = new JsonArray();
        for (JsonObject m : members(call)) {
            String day = m.get("createdTime").getAsString().substring(0, 10);
            if ((query != null && !query.isEmpty() && !m.get("userNickname").getAsString().contains(query)
                    && !m.get("userPhone").getAsString().contains(query))
                    || (!tagIds.isEmpty() && tagIds.stream().noneMatch(id -> hasTag(m, id)))
                    || (start != null && !start.isEmpty() && day.compareTo(start) < 0)
                    || (end != null && !end.isEmpty() && day.compareTo(end) > 0)
                    || (type != null && !type.isEmpty() && !type.equals(m.get("memberType").getAsString()))) {
                continue;
            }
            rows.add(row(m));
        }
        return call.param("pageIndex") == null ? rows : call.page(rows, 10);
    }

    private Object createMember(StandInServer.Call call) {
        JsonObject user = call.user();
        JsonObject m = new JsonObject();
        m.addProperty("owner", user.get("userId").getAsString());
        m.addProperty("userId", String.valueOf(nextId(server.array("members"), "userId")));
        m.addProperty("points", 0);
        m.addProperty("coupon", 0);
        m.addProperty("consumeMoney", 0);
        m.addProperty("memberType", "1");
        m.addProperty("supremeLevel", "用户");
        m.addProperty("createdTime", LocalDateTime.now().format(TIME));
        m.addProperty("userHeadimgurl", "https://img.example/files/head.png");
        m.add("tags", new JsonArray());
        fill(call, m);
        server.array("members").add(m);
        throw new StandInServer.Reply(200, "添加成功");
    }

    private Object editMember(StandInServer.Call call) {
        fill(call, member(call, call.require("user_id")));
        throw new StandInServer.Reply(200, "修改成功");
    }

    /** Name, phone, remark and tags from the request into the member, checked first. */
    private void fill(StandInServer.Call call, JsonObject m) {
        String name = call.param("trueName"), phone = call.param("phone");
        if (name == null || name.trim().isEmpty() || phone == null || phone.trim().isEmpty()) {
            throw new StandInServer.Reply(500, "请填写会员姓名和手机号");
        }
        if (!phone.matches("1\\d{10}")) {
            throw new StandInServer.Reply(500, "手机号格式不正确");
        }
        for (JsonObject other : members(call)) {
            if (other != m && other.get("userPhone").getAsString().equals(phone)) {
                throw new StandInServer.Reply(500, "该手机号已是会员");
            }
        }
        m.addProperty("userNickname", name.trim());
        m.addProperty("userPhone", phone);
        m.addProperty("remark", call.param("remark") == null ? "" : call.param("remark"));
        JsonElement tagList = call.body == null ? null : call.body.get("tagList");
        if (tagList != null && tagList.isJsonArray()) {
            JsonArray tags = new JsonArray();
            for (JsonElement id : tagList.getAsJsonArray()) {
                tags.add(tag(call, id.getAsString()).get("tagId").getAsInt());
            }
            m.add("tags", tags);
        }
    }

    // ------------------------------------------------------------------ tags

    /** Sets a member's tags by name: an unknown name (tag_id -1) makes a new tag. Answers the tags. */
    private Object setMemberTags(StandInServer.Call call) {
        JsonArray chosen = new JsonArray(), ids = new JsonArray();
        for (JsonElement e : call.body.getAsJsonArray("tagList")) {
            JsonObject wanted = e.getAsJsonObject();
            String name = wanted.get("tagName").getAsString();
            JsonObject tag = "-1".equals(wanted.get("tag_id").getAsString()) ? tagNamed(call, name) : tag(call, wanted.get("tag_id").getAsString());
            if (tag == null) {
                tag = newTag(call, name);
            }
            chosen.add(tagRow(tag));
            ids.add(tag.get("tagId").getAsInt());
        }
        String userId = call.param("user_id");
        if (userId != null && !userId.isEmpty()) {
            member(call, userId).add("tags", ids);
        }
        return chosen;
    }

    /** Creates a tag (tag == null) or renames one, and makes its members exactly those sent. */
    private Object saveTag(StandInServer.Call call, JsonObject tag) {
        String name = call.require("tagName").trim();
        JsonObject same = tagNamed(call, name);
        if (same != null && same != tag) {
            throw new StandInServer.Reply(500, "标签名已存在");
        }
        if (tag == null) {
            tag = newTag(call, name);
        }
        tag.addProperty("tagName", name);
        int id = tag.get("tagId").getAsInt();
        List<String> wanted = new ArrayList<>();
        for (JsonElement e : call.body.getAsJsonArray("userMemberList")) {
            wanted.add(e.getAsString());
        }
        for (JsonObject m : members(call)) {
            boolean in = wanted.contains(m.get("userId").getAsString());
            if (in && !hasTag(m, id)) {
                m.getAsJsonArray("tags").add(id);
            } else if (!in && hasTag(m, id)) {
                removeTag(m, id);
            }
        }
        throw new StandInServer.Reply(200, "保存成功");
    }

    private Object deleteTag(StandInServer.Call call) {
        JsonObject tag = tag(call, call.require("tag_id"));
        server.array("memberTags").remove(tag);
        for (JsonObject m : members(call)) {
            removeTag(m, tag.get("tagId").getAsInt());
        }
        throw new StandInServer.Reply(200, "删除成功");
    }

    private Object tagMembers(StandInServer.Call call) {
        int id = tag(call, call.require("tag_id")).get("tagId").getAsInt();
        JsonArray rows = new JsonArray();
        for (JsonObject m : members(call)) {
            if (hasTag(m, id)) {
                rows.add(row(m));
            }
        }
        return rows;
    }

    // ------------------------------------------------------------------ points

    private Object scores(StandInServer.Call call) {
        String userId = member(call, call.require("user_id")).get("userId").getAsString();
        JsonArray rows = new JsonArray();
        JsonArray all = server.array("memberScores");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getAsJsonObject().get("userId").getAsString().equals(userId)) {
                rows.add(all.get(i));
            }
        }
        return call.page(rows, 20);
    }

    private Object updateScore(StandInServer.Call call) {
        JsonObject user = call.user();
        JsonObject m = member(call, call.require("user_id"));
        String consume = call.param("consume") == null ? "" : call.param("consume").trim();
        if (!consume.matches("[1-9]\\d{0,6}")) {
            throw new StandInServer.Reply(500, "请输入正确的积分数量");
        }
        int type = toInt(call.require("consumeType"));
        int points = m.get("points").getAsInt();
        int after = type == 3 ? points - Integer.parseInt(consume) : points + Integer.parseInt(consume);
        if (after < 0) {
            throw new StandInServer.Reply(500, "积分不足，当前积分" + points);
        }
        m.addProperty("points", after);
        JsonObject record = new JsonObject();
        record.addProperty("userId", m.get("userId").getAsString());
        record.addProperty("writeoffDate", LocalDateTime.now().format(TIME));
        record.addProperty("userNickname", user.get("userNickname").getAsString());
        record.addProperty("consumeType", type);
        record.addProperty("consume", consume);
        record.addProperty("description", call.param("description") == null ? "" : call.param("description"));
        record.addProperty("afterAmount", String.valueOf(after));
        server.array("memberScores").add(record);
        throw new StandInServer.Reply(200, "操作成功");
    }

    // ------------------------------------------------------------------ helpers

    /** The signed-in user's members, newest first. */
    private List<JsonObject> members(StandInServer.Call call) {
        String owner = call.user().get("userId").getAsString();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.array("members")) {
            if (e.getAsJsonObject().get("owner").getAsString().equals(owner)) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((a, b) -> b.get("createdTime").getAsString().compareTo(a.get("createdTime").getAsString()));
        return list;
    }

    JsonObject member(StandInServer.Call call, String userId) {
        for (JsonObject m : members(call)) {
            if (m.get("userId").getAsString().equals(userId)) {
                return m;
            }
        }
        throw new StandInServer.Reply(500, "会员不存在");
    }

    private JsonArray tags(StandInServer.Call call) {
        String owner = call.user().get("userId").getAsString();
        JsonArray rows = new JsonArray();
        for (JsonElement e : server.array("memberTags")) {
            if (e.getAsJsonObject().get("owner").getAsString().equals(owner)) {
                rows.add(tagRow(e.getAsJsonObject()));
            }
        }
        return rows;
    }

    private JsonObject tag(StandInServer.Call call, String id) {
        String owner = call.user().get("userId").getAsString();
        for (JsonElement e : server.array("memberTags")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("owner").getAsString().equals(owner) && t.get("tagId").getAsInt() == toInt(id)) {
                return t;
            }
        }
        throw new StandInServer.Reply(500, "标签不存在");
    }

    private JsonObject tagNamed(StandInServer.Call call, String name) {
        String owner = call.user().get("userId").getAsString();
        for (JsonElement e : server.array("memberTags")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("owner").getAsString().equals(owner) && t.get("tagName").getAsString().equals(name)) {
                return t;
            }
        }
        return null;
    }

    private JsonObject newTag(StandInServer.Call call, String name) {
        if (name.isEmpty()) {
            throw new StandInServer.Reply(500, "标签名不能为空");
        }
        JsonObject t = new JsonObject();
        t.addProperty("owner", call.user().get("userId").getAsString());
        t.addProperty("tagId", nextId(server.array("memberTags"), "tagId"));
        t.addProperty("tagName", name);
        t.addProperty("createdDate", LocalDateTime.now().format(TIME));
        server.array("memberTags").add(t);
        return t;
    }

    private static JsonObject tagRow(JsonObject tag) {
        JsonObject row = new JsonObject();
        row.addProperty("tagId", tag.get("tagId").getAsString());
        row.addProperty("tagName", tag.get("tagName").getAsString());
        return row;
    }

    private static boolean hasTag(JsonObject m, int id) {
        for (JsonElement e : m.getAsJsonArray("tags")) {
            if (e.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    private static void removeTag(JsonObject m, int id) {
        JsonArray tags = m.getAsJsonArray("tags");
        for (int i = tags.size() - 1; i >= 0; i--) {
            if (tags.get(i).getAsInt() == id) {
                tags.remove(i);
            }
        }
    }

    /** A member as the lists read it (CheckMemberBean): tag names, points as text. */
    private JsonObject row(JsonObject m) {
        JsonObject row = fields(m);
        row.addProperty("points", m.get("points").getAsString());
        JsonArray names = new JsonArray();
        for (JsonElement id : m.getAsJsonArray("tags")) {
            for (JsonElement t : server.array("memberTags")) {
                if (t.getAsJsonObject().get("tagId").getAsInt() == id.getAsInt()) {
                    names.add(t.getAsJsonObject().get("tagName").getAsString());
                }
            }
        }
        row.add("tagList", names);
        return row;
    }

    /** A member as the details read it (MemberInfoBean): numbers, tags with their ids. */
    private JsonObject detail(JsonObject m) {
        JsonObject detail = fields(m);
        for (String key : Arrays.asList("points", "coupon", "consumeMoney")) {
            detail.add(key, m.get(key));
        }
        JsonArray tags = new JsonArray();
        for (JsonElement id : m.getAsJsonArray("tags")) {
            for (JsonElement t : server.array("memberTags")) {
                JsonObject tag = t.getAsJsonObject();
                if (tag.get("tagId").getAsInt() == id.getAsInt()) {
                    JsonObject bean = new JsonObject();
                    bean.addProperty("tagId", tag.get("tagId").getAsInt());
                    bean.addProperty("tagName", tag.get("tagName").getAsString());
                    bean.addProperty("userId", m.get("userId").getAsString());
                    bean.addProperty("createdDate", tag.get("createdDate").getAsString());
                    tags.add(bean);
                }
            }
        }
        detail.add("tagList", tags);
        return detail;
    }

    private static JsonObject fields(JsonObject m) {
        JsonObject copy = new JsonObject();
        for (String key : Arrays.asList("userId", "userNickname", "userPhone", "remark", "supremeLevel", "createdTime", "userHeadimgurl")) {
            copy.add(key, m.get(key));
        }
        return copy;
    }

    static int nextId(JsonArray rows, String key) {
        int max = 0;
        for (JsonElement e : rows) {
            max = Math.max(max, toInt(e.getAsJsonObject().get(key).getAsString()));
        }
        return max + 1;
    }

    /** An id as the app sends it: "7", "7.0" or 7. */
    static int toInt(String id) {
        try {
            return (int) Double.parseDouble(id.trim());
        } catch (NumberFormatException e) {
            throw new StandInServer.Reply(500, "参数格式不正确：" + id);
        }
    }
}
