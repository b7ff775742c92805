package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import static standin.server.StandInServer.text;

/**
 * SMS marketing of the signed-in shop owner: templates (reviewed: "0" waiting, "1" approved,
 * "2" rejected), send tasks with their recipients, the birthday setting, and an SMS balance kept
 * per user. Sending a task takes its messages from the balance (one a recipient, two for a text
 * over 61 characters, as the app counts them) and records each recipient's send in "smsSent"
 * (the gateway itself is not reached). Credit is bought through orders, which stay unpaid: no
 * payment platform tells this stand-in of a payment, so no credit is ever added.
 */
class SmsApi {
    private static final String BIRTHDAY = "生日短信", SALE = "营销短信";

    private final StandInServer server;

    private SmsApi(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        SmsApi api = new SmsApi(server);
        api.seedTasks();
        server.db.add("smsSent", new JsonArray());
        server.db.add("smsOrders", new JsonArray());
        server.db.add("smsBirthdayConfigs", new JsonObject());
        api.on("sms/getListSmsTemplate.service", api::templates);
        api.on("sms/addTemplate.service", api::addTemplate);
        api.on("sms/deleteTemplate.service", call -> {
            server.array("smsTemplates").remove(api.template(call, call.require("template_id")));
            return null;
        });
        api.on("sms/getListPageSmsSend.service", api::tasks);
        api.on("sms/deleteSendTask.service", call -> {
            server.array("smsTasks").remove(api.task(call, call.require("task_id")));
            return null;
        });
        api.on("sms/getOneSmsSend.service", call -> api.taskDetail(api.task(call, call.require("task_id"))));
        api.on("sms/createSmsSendTask.service", call -> api.saveTask(call, null));
        api.on("sms/editSmsSendTask.service", call -> api.saveTask(call, api.task(call, call.require("taskId"))));
        api.on("sms/sendSms.service", api::send);
        api.on("sms/account/get.service", call -> {
            JsonObject account = api.account(call).deepCopy();
            account.addProperty("isDeleted", "0");
            account.addProperty("merchant_id", call.user().get("userId").getAsString());
            account.add("smsBirthdayTask", api.birthday(call).get("isOpen"));
            return account;
        });
        api.on("sms/getBirthdaySmsConfig.service", call -> server.db.get("smsBirthdayTimes"));
        api.on("sms/getOneSmsBirthdayConfig.service", api::birthday);
        api.on("sms/saveOrUpdateSmsBirthdayTask.service", api::saveBirthday);
        api.on("sms/getListSmsRechargeTemplate.service", call -> server.db.get("smsRechargeTemplates"));
        api.on("sms/createSmsOrder.service", api::createOrder);
        api.on("sms/recharge.service", api::pay);
    }

    private void on(String path, StandInServer.Handler handler) {
        server.on(path, call -> {
            synchronized (server.db) {
                call.user();
                return handler.handle(call);
            }
        });
    }

    // ------------------------------------------------------------------ templates

    private Object templates(StandInServer.Call call) {
        String status = call.param("authenStatus");
        JsonObject groups = new JsonObject();
        for (String type : new String[]{BIRTHDAY, SALE}) {
            JsonArray rows = new JsonArray();
            for (JsonObject t : owned(call, "smsTemplates")) {
                if (t.get("contentType").getAsString().equals(type) && (status == null || status.equals(t.get("authenStatus").getAsString()))) {
                    rows.add(templateRow(t));
                }
            }
            groups.add(type, call.param("pageIndex") == null ? rows : call.page(rows, 10));
        }
        return groups;
    }

    private Object addTemplate(StandInServer.Call call) {
        String content = call.param("content") == null ? "" : call.param("content").trim();
        String type = call.param("contentType");
        type = "1".equals(type) ? BIRTHDAY : "2".equals(type) ? SALE : type;
        if (content.isEmpty() || content.length() > 125) {
            throw new StandInServer.Reply(500, "短信内容应为1到125个字");
        }
        if (!BIRTHDAY.equals(type) && !SALE.equals(type)) {
            throw new StandInServer.Reply(500, "请选择短信类型");
        }
        JsonObject t = new JsonObject();
        t.addProperty("owner", call.user().get("userId").getAsString());
        t.addProperty("templateId", String.valueOf(MemberApi.nextId(server.array("smsTemplates"), "templateId")));
        t.addProperty("contentType", type);
        t.addProperty("authenStatus", "0");
        t.addProperty("remark", "");
        t.addProperty("content", content);
        t.addProperty("msgNum", call.intParam("msgNum", 0));
        server.array("smsTemplates").add(t);
        return null;
    }

    private JsonObject template(StandInServer.Call call, String id) {
        for (JsonObject t : owned(call, "smsTemplates")) {
            if (MemberApi.toInt(t.get("templateId").getAsString()) == MemberApi.toInt(id)) {
                return t;
            }
        }
        throw new StandInServer.Reply(500, "模板不存在");
    }

    /** A template the app may send: the user's own and approved. */
    private JsonObject approved(StandInServer.Call call, JsonElement sent) {
        JsonElement id = sent != null && sent.isJsonObject() ? sent.getAsJsonObject().get("templateId") : null;
        JsonObject t = id == null || id.isJsonNull() ? null : template(call, id.getAsString());
        if (t == null || !"1".equals(t.get("authenStatus").getAsString())) {
            throw new StandInServer.Reply(500, "请选择审核通过的短信模板");
        }
        return t;
    }

    private JsonObject templateRow(JsonObject t) {
        JsonObject row = new JsonObject();
        row.addProperty("templateId", t.get("templateId").getAsString());
        row.add("signName", server.db.get("smsSignName"));
        row.add("content", t.get("content"));
        row.add("authenStatus", t.get("authenStatus"));
        row.add("remark", t.get("remark"));
        return row;
    }

    // ------------------------------------------------------------------ tasks

    /** Expands the seed's short task rows (template and member ids) into full tasks. */
    private void seedTasks() {
        for (JsonElement e : server.array("smsTasks")) {
            JsonObject task = e.getAsJsonObject();
            String owner = task.get("owner").getAsString();
            JsonObject template = null;
            String templateId = task.remove("templateId").getAsString();
            for (JsonElement t : server.array("smsTemplates")) {
                if (t.getAsJsonObject().get("templateId").getAsString().equals(templateId)) {
                    template = templateRow(t.getAsJsonObject());
                }
            }
            task.add("smsTemplate", template);
            boolean sent = task.get("status").getAsInt() == 2;
            JsonArray details = new JsonArray();
            List<String> phones = new ArrayList<>();
            for (JsonElement id : task.remove("members").getAsJsonArray()) {
                for (JsonElement m : server.array("members")) {
                    JsonObject member = m.getAsJsonObject();
                    if (member.get("owner").getAsString().equals(owner) && member.get("userId").getAsString().equals(id.getAsString())) {
                        details.add(detail(member.get("userNickname").getAsString(), member.get("userPhone").getAsString(), id.getAsString(),
                                sent ? task.get("sendDate").getAsString() : "", sent ? "2" : "0"));
                        phones.add(member.get("userPhone").getAsString());
                    }
                }
            }
            task.add("smsSendDetails", details);
            task.addProperty("sendUsers", String.join(",", phones));
            count(task);
            task.addProperty("code", sent ? "OK" : "");
        }
    }

    private Object tasks(StandInServer.Call call) {
        List<JsonObject> tasks = owned(call, "smsTasks");
        tasks.sort((a, b) -> MemberApi.toInt(b.get("taskId").getAsString()) - MemberApi.toInt(a.get("taskId").getAsString()));
        JsonArray rows = new JsonArray();
        for (JsonObject task : tasks) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"taskId", "sendMsgNum", "sendNum", "sendUsers", "sendDate", "status", "code"}) {
                row.add(key, task.get(key));
            }
            row.add("content", task.getAsJsonObject("smsTemplate").get("content"));
            rows.add(row);
        }
        return call.page(rows, 10);
    }

    /** A task as its screen reads it: the status and each recipient's state as text. */
    private JsonObject taskDetail(JsonObject task) {
        JsonObject detail = task.deepCopy();
        detail.remove("owner");
        detail.addProperty("status", task.get("status").getAsString());
        return detail;
    }

    /** Creates a task (task == null) or edits a waiting one; answers its id. */
    private Object saveTask(StandInServer.Call call, JsonObject task) {
        if (task != null && task.get("status").getAsInt() != 0) {
            throw new StandInServer.Reply(500, "任务已发送，不能修改");
        }
        JsonArray sentDetails = call.body.has("smsSendDetails") ? call.body.getAsJsonArray("smsSendDetails") : new JsonArray();
        if (task == null && sentDetails.size() == 0) {
            throw new StandInServer.Reply(500, "请选择发送用户");
        }
        JsonObject template = templateRow(approved(call, call.body.get("smsTemplate")));
        String date = call.param("sendDate");
        try {
            LocalDateTime.parse(date == null ? "" : date, MemberApi.TIME);
        } catch (DateTimeParseException e) {
            if (task == null && date != null) {
                throw new StandInServer.Reply(500, "发送时间格式不正确");
            }
            date = null; // a manual send ("手动发送")
        }
        if (task == null) {
            task = new JsonObject();
            task.addProperty("owner", call.user().get("userId").getAsString());
            task.addProperty("taskId", String.valueOf(MemberApi.nextId(server.array("smsTasks"), "taskId")));
            task.addProperty("status", 0);
            task.addProperty("code", "");
            server.array("smsTasks").add(task);
        }
        task.add("smsTemplate", template);
        task.add("sendDate", date == null ? JsonNull.INSTANCE : new JsonPrimitive(date));
        if (sentDetails.size() > 0) {
            JsonArray details = new JsonArray();
            List<String> phones = new ArrayList<>();
            for (JsonElement e : sentDetails) {
                JsonObject d = e.getAsJsonObject();
                details.add(detail(text(d, "trueName"), text(d, "userName"), text(d, "userId"), "", "0"));
                phones.add(text(d, "userName"));
            }
            task.add("smsSendDetails", details);
            task.addProperty("sendUsers", String.join(",", phones));
        }
        count(task);
        JsonObject result = new JsonObject();
        result.add("taskId", task.get("taskId"));
        return result;
    }

    /** Sends a waiting task now: each recipient gets the text, the balance pays for it. */
    private Object send(StandInServer.Call call) {
        JsonObject task = task(call, call.require("task_id"));
        if (task.get("status").getAsInt() != 0) {
            throw new StandInServer.Reply(500, "该任务已发送");
        }
        JsonObject account = account(call);
        int cost = task.get("sendMsgNum").getAsInt();
        if (account.get("restNum").getAsInt() < cost) {
            throw new StandInServer.Reply(500, "短信余额不足，请先充值");
        }
        account.addProperty("restNum", account.get("restNum").getAsInt() - cost);
        account.addProperty("sendNum", account.get("sendNum").getAsInt() + cost);
        String now = LocalDateTime.now().format(MemberApi.TIME);
        JsonObject template = task.getAsJsonObject("smsTemplate");
        for (JsonElement e : task.getAsJsonArray("smsSendDetails")) {
            JsonObject d = e.getAsJsonObject();
            d.addProperty("isSuccess", "2");
            d.addProperty("createdDate", now);
            JsonObject sent = new JsonObject();
            sent.add("owner", task.get("owner"));
            sent.add("taskId", task.get("taskId"));
            sent.add("phone", d.get("userName"));
            sent.addProperty("text", template.get("signName").getAsString() + template.get("content").getAsString());
            sent.addProperty("sentDate", now);
            server.array("smsSent").add(sent);
        }
        if (task.get("sendDate").isJsonNull()) {
            task.addProperty("sendDate", now);
        }
        task.addProperty("status", 2);
        task.addProperty("code", "OK");
        throw new StandInServer.Reply(200, "发送成功");
    }

    private JsonObject task(StandInServer.Call call, String id) {
        for (JsonObject t : owned(call, "smsTasks")) {
            if (t.get("taskId").getAsString().equals(id)) {
                return t;
            }
        }
        throw new StandInServer.Reply(500, "任务不存在");
    }

    /** Recipients, and messages as the app counts them: two a recipient past 61 characters. */
    private static void count(JsonObject task) {
        int people = task.getAsJsonArray("smsSendDetails").size();
        task.addProperty("sendNum", people);
        task.addProperty("sendMsgNum", task.getAsJsonObject("smsTemplate").get("content").getAsString().length() <= 61 ? people : people * 2);
    }

    private static JsonObject detail(String name, String phone, String userId, String date, String state) {
        JsonObject d = new JsonObject();
        d.addProperty("trueName", name);
        d.addProperty("userName", phone);
        d.addProperty("userId", userId);
        d.addProperty("createdDate", date);
        d.addProperty("isSuccess", state);
        return d;
    }

    // ------------------------------------------------------------------ account, birthday, credit

    private JsonObject account(StandInServer.Call call) {
        String owner = call.user().get("userId").getAsString();
        JsonObject accounts = server.db.getAsJsonObject("smsAccounts");
        if (!accounts.has(owner)) {
            JsonObject account = new JsonObject();
            account.addProperty("sendNum", 0);
            account.addProperty("restNum", 0);
            account.addProperty("createdDate", LocalDateTime.now().format(MemberApi.TIME));
            accounts.add(owner, account);
        }
        return accounts.getAsJsonObject(owner);
    }

    private JsonObject birthday(StandInServer.Call call) {
        JsonObject config = server.db.getAsJsonObject("smsBirthdayConfigs").getAsJsonObject(call.user().get("userId").getAsString());
        if (config == null) {
            config = new JsonObject();
            config.addProperty("isOpen", "0");
            config.addProperty("configDate", "");
            config.add("smsSend", JsonNull.INSTANCE);
        }
        return config;
    }

    private Object saveBirthday(StandInServer.Call call) {
        String time = call.param("configDate");
        if (!server.db.getAsJsonArray("smsBirthdayTimes").contains(new JsonPrimitive(time == null ? "" : time))) {
            throw new StandInServer.Reply(500, "请选择发送时间");
        }
        JsonObject template = template(call, call.require("template_id"));
        if (!"1".equals(template.get("authenStatus").getAsString())) {
            throw new StandInServer.Reply(500, "请选择审核通过的短信模板");
        }
        JsonObject config = new JsonObject();
        config.addProperty("isOpen", "1".equals(call.param("isOpen")) ? "1" : "0");
        config.addProperty("configDate", time);
        JsonObject smsSend = new JsonObject();
        smsSend.add("template_id", template.get("templateId"));
        config.add("smsSend", smsSend);
        server.db.getAsJsonObject("smsBirthdayConfigs").add(call.user().get("userId").getAsString(), config);
        return null;
    }

    private Object createOrder(StandInServer.Call call) {
        String id = call.require("rechargeTemplate_id");
        JsonObject pack = null;
        for (JsonElement e : server.array("smsRechargeTemplates")) {
            if (MemberApi.toInt(e.getAsJsonObject().get("recharge_id").getAsString()) == MemberApi.toInt(id)) {
                pack = e.getAsJsonObject();
            }
        }
        if (pack == null) {
            throw new StandInServer.Reply(500, "充值套餐不存在");
        }
        if (Double.parseDouble(call.require("amount")) != pack.get("rechargeAmount").getAsDouble()) {
            throw new StandInServer.Reply(500, "订单金额与套餐不符");
        }
        JsonObject order = new JsonObject();
        order.addProperty("owner", call.user().get("userId").getAsString());
        order.addProperty("orderId", "SMS" + (server.array("smsOrders").size() + 1001));
        order.add("recharge_id", pack.get("recharge_id"));
        order.add("amount", pack.get("rechargeAmount"));
        order.add("rechargeNum", pack.get("rechargeNum"));
        order.addProperty("platform", call.require("platform"));
        order.addProperty("status", "0");
        server.array("smsOrders").add(order);
        JsonObject result = new JsonObject();
        result.add("orderId", order.get("orderId"));
        return result;
    }

    /** What the app hands to the payment SDK for an unpaid order: WeChat's PayReq fields, or Alipay's order string. */
    private Object pay(StandInServer.Call call) {
        String id = call.require("orderId");
        JsonObject order = null;
        for (JsonObject o : owned(call, "smsOrders")) {
            if (o.get("orderId").getAsString().equals(id)) {
                order = o;
            }
        }
        if (order == null || !"0".equals(order.get("status").getAsString())) {
            throw new StandInServer.Reply(500, "订单不存在或已支付");
        }
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        if ("wepay".equals(call.param("payType"))) {
            JsonObject req = new JsonObject();
            req.addProperty("partnerId", "1900000109");
            req.addProperty("prepayId", "wx" + stamp + id);
            req.addProperty("package", "Sign=WXPay");
            req.addProperty("nonceStr", Long.toHexString(System.nanoTime()));
            req.addProperty("timeStamp", stamp);
            req.addProperty("paySign", "0000000000000000");
            return req;
        }
        return "app_id=2021000000000000&biz_content=%7B%22out_trade_no%22%3A%22" + id + "%22%2C%22total_amount%22%3A%22"
                + order.get("amount").getAsString() + "%22%2C%22subject%22%3A%22SMS%22%2C%22product_code%22%3A%22QUICK_MSECURITY_PAY%22%7D"
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=2026-01-01+00%3A00%3A00&version=1.0&sign=AAAA";
    }

    // ------------------------------------------------------------------ helpers

    private List<JsonObject> owned(StandInServer.Call call, String key) {
        String owner = call.user().get("userId").getAsString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.array(key)) {
            if (e.getAsJsonObject().get("owner").getAsString().equals(owner)) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

}
