/*
 * Exercises member management, starting from the member list that setUp opens directly by intent
 * after sign-in. The tests cover browsing and filtering, adding and editing members, tags chosen
 * by ticking or typing, the points log, and the tag screens that list, create, rename and fill
 * tags. The last test covers the tag picker's returned result. Assertions read both the screens
 * and the server's members and memberTags arrays, so a pass means the screen and the stored record
 * agree.
 */
package com.dorvevex.module_my.member.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorvevex.communal.widget.FlowLayout;
import com.dorvevex.module_my.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.Phone;

/** Member management, from the member list (a route nothing in the app calls: started as `am start`). */
@RunWith(RobolectricTestRunner.class)
public class MemberActivityTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        phone.server.db.getAsJsonObject("advertisement").addProperty("isPlayAd", 0);
        phone.signIn("13800000001").home();
        // intentFor builds the intent from the screen's name with no extras, because no screen of
        // the app leads here.
        phone.open(Phone.intentFor("MemberActivity", List.of()));
    }

    @After
    public void tearDown() {
        phone.close();
    }

    /**
     * Passes phone.describe() as the failure message, so a missing text reports what the screen
     * held. Every given text must appear, in any order.
     */
    private void shows(String... texts) {
        assertTrue(phone.describe(), phone.texts().containsAll(List.of(texts)));
    }

    /**
     * Scans the server's members array for a matching userId and fails the test with the id when
     * none matches, so callers never get null.
     */
    private JsonObject member(String id) {
        for (JsonElement e : phone.server.array("members")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    @Test
    public void browseSearchAndFilterByTag() {
        shows("5人", "钱七", "13900000005", "标签：[新客, 高消费]", "用户,创建时间：2026-04-01");
        phone.tap("筛选");
        // Tapping before the drawer has finished moving would miss its views.
        phone.waitSeconds(0.5); // the drawer slides in
        phone.type("search", "王");
        phone.imeAction("search");
        phone.waitSeconds(0.5); // and slides out
        shows("1人", "王五");
        phone.tap("筛选");
        phone.waitSeconds(0.5);
        // Clearing the name search before ticking a tag keeps the earlier filter from narrowing
        // the tag result. The tag's two members then show, and an untagged member does not.
        phone.type("search", "");
        phone.tap("新客");
        phone.tap("tv_search");
        shows("2人", "王五", "钱七");
        assertFalse(phone.texts().contains("张三"));
    }

    @Test
    public void addMemberChecksTheFormAndTheServerThenListsIt() {
        phone.tap("添加会员");
        phone.type("et_name", "孙八");
        // A save with only a name fails the form check. The duplicate phone is refused by the
        // server, not the form. A new number returns to the list with the count up from 5 to 6.
        phone.tap("保存");
        assertEquals("请补充完整会员信息！", phone.toast());
        phone.type("et_phone", "13900000002");
        phone.tap("保存");
        assertEquals("该手机号已是会员", phone.toast());
        phone.type("et_phone", "13900000008");
        phone.scrollTo("et_remark");
        phone.type("et_remark", "朋友介绍");
        phone.tap("保存");
        assertEquals("添加成功", phone.toast());
        assertEquals(MemberActivity.class, phone.top().getClass());
        shows("6人", "孙八", "13900000008", "标签：暂无标签");
    }

    @Test
    public void detailsShowLevelPointsCouponsDateSpendRemarkAndTags() {
        phone.item("mRecyclerView", 5); // newest first, after the header: 钱七 赵六 王五 李四 张三
        assertEquals(MemberInfoActivity.class, phone.top().getClass());
        shows("张三", "用户", "120.0", "2.0", "2026-01-10 09:30:00", "356.5元");
        phone.scrollTo("fl_tag");
        shows("喜欢新品", "老顾客", "高消费");
    }

    @Test
    public void editMemberAndTheDetailsShowIt() {
        phone.item("mRecyclerView", 4);
        phone.tap("编辑");
        // The edit form opened from position 4 is pre-filled with that member's stored phone, so
        // it loads the record rather than starting blank.
        assertEquals("13900000002", ((EditText) phone.find("et_phone")).getText().toString());
        phone.type("et_name", "李四娘");
        phone.scrollTo("et_remark");
        phone.type("et_remark", "只在周末来");
        phone.tap("保存");
        assertEquals(MemberInfoActivity.class, phone.top().getClass());
        shows("李四娘");
        phone.scrollTo("tv_remark");
        shows("只在周末来");
    }

    @Test
    public void setTagsByTickingAndTyping() {
        phone.item("mRecyclerView", 5);
        phone.tap("编辑");
        phone.tap("tv_tag");
        Activity select = phone.top();
        FlowLayout chosen = select.findViewById(R.id.fl_tag);
        assertEquals(3, chosen.getChildCount()); // 老顾客, 高消费 and the input box
        phone.tap("新客");
        ((EditText) chosen.getChildAt(chosen.getChildCount() - 1)).setText("周末客，");
        phone.tap("确定");
        assertEquals(MemberChangeActivity.class, phone.top().getClass());
        shows("老顾客", "高消费", "新客", "周末客");
        phone.tap("保存");
        phone.scrollTo("fl_tag");
        shows("新客", "周末客");
        // The member at position 5 has id 1001. After the save it holds its two old tags plus the
        // ticked and the typed one, four in all.
        assertEquals(4, member("1001").getAsJsonArray("tags").size());
    }

    @Test
    public void pointsLogAddAndDeduct() {
        phone.item("mRecyclerView", 5);
        phone.tap("积分");
        assertEquals(MemberIntegralActivity.class, phone.top().getClass());
        // The log opens on a total of 120. Adding 50 makes 170, and deducting 500 from 170 is
        // refused with the current total in the message.
        shows("120", "手动修改", "-10", "兑换小礼品", "小王", "+30");
        phone.tap("核销积分");
        phone.type("et_number", "50");
        phone.type("et_remark", "活动奖励");
        phone.tap("btn_submit");
        assertEquals("操作成功", phone.toast());
        shows("170", "+50", "活动奖励");
        phone.tap("核销积分");
        phone.tap("扣除积分");
        phone.type("et_number", "500");
        phone.tap("btn_submit");
        assertEquals("积分不足，当前积分170", phone.toast());
        phone.back();
        // The details screen reads 170.0 after going back, so it reloads the points that the log
        // screen changed.
        assertTrue(phone.texts().contains("170.0"));
    }

    @Test
    public void tagsListAndDeleteWithALongPress() {
        phone.tap("会员标签");
        shows("老顾客", "新客", "高消费", "附近小区");
        phone.longTap("附近小区");
        // A long press asks for confirmation by naming the tag. Confirming leaves the server with
        // 3 of its 4 tags.
        assertTrue(phone.texts().contains("是否删除【附近小区】这个标签！"));
        phone.tap("确认");
        assertEquals("删除成功", phone.toast());
        assertFalse(phone.texts().contains("附近小区"));
        assertEquals(3, phone.server.array("memberTags").size());
    }

    @Test
    public void createATagThenRenameOneAndDropAMember() {
        phone.tap("会员标签");
        phone.tap("新建标签");
        phone.tap("保存");
        // An empty name is refused by the screen before anything reaches the server.
        assertEquals("标签名字不能为空!", phone.toast());
        phone.type("et_tag_name", "会员日");
        phone.tap("保存");
        assertEquals("保存成功", phone.toast());
        phone.back();
        assertTrue(phone.texts().contains("会员日"));

        phone.tap("老顾客");
        shows("张三", "李四");
        phone.item("mRecyclerView", 3); // the manage cell, after the two members and the add cell
        phone.tap("李四");
        phone.type("et_tag_name", "常客");
        phone.tap("保存");
        phone.back();
        assertTrue(phone.texts().contains("常客"));
        // Member 1001 keeps tag 1, while 1002 loses it. The tap on that member in the manage
        // screen took them out of the tag, and the rename kept the tag's id.
        assertEquals("[1,3]", member("1001").get("tags").toString());
        assertEquals("[]", member("1002").get("tags").toString());
    }

    @Test
    public void pickMembersToAddToATag() {
        phone.tap("会员标签");
        phone.tap("新客");
        phone.item("mRecyclerView", 2); // the add cell, after 王五 and 钱七
        assertEquals(SelectMemberActivity.class, phone.top().getClass());
        assertTrue(phone.texts().contains("可选会员人数：3人"));
        phone.item("mRecyclerView", 2); // 赵六 李四 张三: the members not in the tag
        phone.tap("确定");
        assertEquals(AffirmLabelActivity.class, phone.top().getClass());
        assertTrue(phone.texts().contains("张三"));
        phone.tap("保存");
        // Row 2 of the three members not yet tagged is member 1001. Adding them appends tag 2
        // after the tags they held, giving [1,3,2].
        assertEquals("[1,3,2]", member("1001").get("tags").toString());
    }

    @Test
    public void labelManageAsATagPicker() {
        // With a type extra naming MemberChangeActivity and tagIdList {"1"}, the screen acts as a
        // picker. Tag 1 comes pre-ticked. Confirming returns result code 666 with the ticked ids
        // in order and their names each in brackets.
        Activity picker = phone.open(Phone.intentFor("LabelManageActivity", List.of("type=" + MemberChangeActivity.class.getName()))
                .putExtra("tagIdList", new String[]{"1"}));
        android.support.v7.widget.RecyclerView rows = picker.findViewById(R.id.mRecyclerView);
        assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.cb_select)).isChecked()); // 老顾客
        phone.tap("新客");
        phone.tap("确认");
        assertEquals(666, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertArrayEquals(new String[]{"1", "2"}, result.getStringArrayExtra("tagIdList"));
        assertEquals("【老顾客】【新客】", result.getStringExtra("tag"));
    }
}
