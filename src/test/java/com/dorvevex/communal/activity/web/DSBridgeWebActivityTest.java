/*
 * Checks DSBridgeWebActivity and WebActivity as the app's web containers. page opens one and digs
 * its DWebView out of the view tree. call plays the page's script side: it invokes a named method
 * through the _dsbridge interface, then decodes any answer the app evaluated back into the page.
 * Other tests drive the WebViewClient directly, to see which links leave for other apps, which
 * open native screens, and when the container closes. The outside-app list, toasts, the clipboard
 * and SPUtils show the effects.
 */
package com.dorvevex.communal.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amap.api.location.AMapLocation;
import com.dorvevex.communal.activity.goods.TbGoodsInfoActivity;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.module_my.activity.InviteFriendsActivity;
import com.dorvevex.tk.R;
import com.dorvevex.tk.frame.ActivityMain;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.Phone;
import wendu.dsbridge.DWebView;

/** A web page in the app: how it opens, what its scripts can ask of the app, and where its links go. */
@RunWith(RobolectricTestRunner.class)
public class DSBridgeWebActivityTest {
    private static final String PAGE = "https://h5.app.example/card/cardChoice";
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        phone.server.db.getAsJsonObject("advertisement").addProperty("isPlayAd", 0);
    }

    @After
    public void tearDown() {
        phone.close();
    }

    /**
     * Opens the intent and returns the first DWebView found under the new top screen's decor view,
     * or null if there is none.
     */
    private DWebView page(Intent intent) {
        phone.open(intent);
        return findWeb(phone.top().getWindow().getDecorView());
    }

    private DWebView page(String url, String title) {
        return page(new Intent(RuntimeEnvironment.getApplication(), DSBridgeWebActivity.class).putExtra("url", url).putExtra("title", title));
    }

    /**
     * Searches depth first, children in index order, and returns the first DWebView it meets. A
     * DWebView itself is returned without looking inside it.
     */
    private static DWebView findWeb(View view) {
        if (view instanceof DWebView) {
            return (DWebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                DWebView found = findWeb(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page calls the app through the bridge; what the app answered it, decoded (null: no answer). */
    private String call(DWebView web, String method, String dataJson) {
        // Remembers the last script evaluated so that a new answer can be told apart from an old
        // one.
        String before = shadowOf(web).getLastEvaluatedJavascript();
        // The page's side of the bridge: method name plus {"data":…, "callbackId":7}. The
        // synchronous reply must start with code 0, or the assertion fails and shows the reply.
        String reply = ((DWebView.Bridge) shadowOf(web).getJavascriptInterface("_dsbridge"))
                .call(method, "{\"data\":" + dataJson + ",\"callbackId\":7}");
        assertTrue(reply, reply.startsWith("{\"code\":0"));
        // Asynchronous answers are evaluated only after the phone settles.
        phone.settle();
        String after = shadowOf(web).getLastEvaluatedJavascript();
        // Returns null when no script was evaluated, or when the last one is unchanged. An answer
        // that exactly repeats the previous script therefore also reads as no answer.
        return after == null || after.equals(before) ? null : answer(web);
    }

    /** The value in the page's last answer, window.__dsbridge_answer(id, value). */
    private static String answer(DWebView web) {
        String script = String.valueOf(shadowOf(web).getLastEvaluatedJavascript());
        // Takes the text between the first ", " and the last ");". For window.__dsbridge_answer(7,
        // "1"); that is "1", which JsonParser reads as a string primitive and returns as 1.
        // Objects and arrays come back as their JSON text.
        String value = script.substring(script.indexOf(", ") + 2, script.lastIndexOf(");"));
        com.google.gson.JsonElement json = com.google.gson.JsonParser.parseString(value);
        return json.isJsonPrimitive() ? json.getAsString() : json.toString();
    }

    /** A picture in the phone's gallery. */
    private static File picture(String name) throws java.io.IOException {
        // Copies the head.png test resource to a new file in the cache directory under the given
        // name, so that each call makes its own picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (InputStream in = DSBridgeWebActivityTest.class.getResourceAsStream("/files/head.png")) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        return file;
    }

    private WebViewClient client(DWebView web) {
        return shadowOf(web).getWebViewClient();
    }

    @Test
    public void aPageOpensFromItsExtrasOrALinkWithItsTitleShareBackAndClose() {
        phone.home();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DSBridgeWebActivity.class)
                .putExtra("url", PAGE).putExtra("title", "领取卡片").putExtra("withShare", true)
                .putExtra("shareTitle", "省钱秘笈").putExtra("shareImage", "https://img.example/files/head.png");
        DWebView web = page(intent);
        // The url extra is what the WebView loads.
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertTrue(phone.texts().contains("领取卡片"));
        phone.tap("ivShare");
        // The share button shows only because withShare was set. Tapping it without WeChat
        // installed gives the not-installed toast.
        assertEquals("您的设备未安装微信客户端", phone.toast());
        phone.tap("ivBack");
        assertEquals(ActivityMain.class, phone.top().getClass());

        web = page(new Intent(Intent.ACTION_VIEW, Uri.parse("native://web?url=" + Uri.encode(PAGE))));
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertFalse(phone.top().findViewById(R.id.ivShare).isShown());
        phone.tap("ivClose");
        assertEquals(ActivityMain.class, phone.top().getClass());
    }

    @Test
    public void aLinkToASiteOutsideTheAppsPagesIsNotOpened() {
        phone.home();
        // The host here is elsewhere.example; the app's page address appears only in the path. The
        // link opens nothing and the home screen stays on top.
        phone.open(new Intent(Intent.ACTION_VIEW, Uri.parse("native://web?url=" + Uri.encode("https://elsewhere.example/h5.app.example/"))));
        assertEquals(ActivityMain.class, phone.top().getClass());
    }

    @Test
    public void thePageGetsTheTokenTheUserTheVersionAndCopiesACommand() {
        phone.signIn("13800000001").home();
        DWebView web = page(PAGE, "");
        // The token answered is the one stored in SPUtils when the user signed in.
        assertTrue(call(web, "getAccessToken", "null").contains(String.valueOf(SPUtils.get("token", ""))));
        assertTrue(call(web, "getUserInfo", "null").contains("13800000001"));
        assertEquals("1.0", call(web, "getAppVersion", "null"));
        // copyTkl answers "1" and puts the command text on the clipboard.
        assertEquals("1", call(web, "copyTkl", "\"￥AbCd1234￥\""));
        assertEquals("￥AbCd1234￥", phone.clipboard());
    }

    @Test
    public void weChatAbsentTheAppSaysSoAndOpeningWeChatGoesToItsLauncher() {
        phone.home();
        DWebView web = page(PAGE, "");
        call(web, "onShareWeixin", "{\"type\":\"text\",\"text\":\"好物分享\"}");
        assertEquals("您的设备未安装微信客户端", phone.toast());
        call(web, "onWxLogin", "null");
        assertEquals("您的设备未安装微信客户端", phone.toast());
        call(web, "onOpenWeixin", "null");
        // onOpenWeixin starts WeChat's launcher component even though WeChat is absent. The last
        // entry in the outside list shows that launch.
        assertTrue(phone.outside().get(phone.outside().size() - 1).contains("com.tencent.mm/.ui.LauncherUI"));
    }

    @Test
    public void weChatLoginFromThePageSignsInAndGetWxUserInfoAnswersTheCode() {
        phone.withWeChat().home();
        DWebView web = page(PAGE, "");
        // getWxUserInfo has no answer until WeChat returns a code, and the code it returns is
        // answered to the page unchanged.
        call(web, "getWxUserInfo", "null");
        phone.weChatAuthorizes("code-for-the-page");
        assertEquals("code-for-the-page", answer(web));

        call(web, "onWxLogin", "null");
        // This code comes from the server for a known WeChat user, so onWxLogin signs that user
        // in: the phone and a token land in SPUtils and the home screen is on top.
        phone.weChatAuthorizes(phone.server.wxCode("wxu-13800000001"));
        assertEquals("13800000001", SPUtils.get("phone", ""));
        assertFalse(String.valueOf(SPUtils.get("token", "")).isEmpty());
        assertEquals(ActivityMain.class, phone.top().getClass());
    }

    @Test
    public void aPictureIsUploadedAndItsAddressGoesBackToThePage() throws Exception {
        phone.signIn("13800000001").home();
        DWebView web = page(PAGE, "");
        // The type decides where the picture goes: public gives an address on imagepub.example,
        // while private gives an answer holding apUrl and orUrl.
        call(web, "onUploadOne", "{\"type\":\"public\"}");
        phone.tap("从手机相册选择");
        phone.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("one.png"))));
        // The upload runs in the background, so the test polls the page's latest answer.
        Phone.idleUntil(() -> answer(web).contains("imagepub.example"), 10000);

        // the upload deletes the file it sent: the next pick is another picture
        call(web, "onUploadOne", "{\"type\":\"private\"}");
        phone.tap("从手机相册选择");
        phone.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("two.png"))));
        Phone.idleUntil(() -> answer(web).contains("apUrl"), 10000);
        assertTrue(answer(web).contains("orUrl"));
    }

    @Test
    public void chosenPicturesGoBackAsLocalPathsAndACancelSaysSo() throws Exception {
        phone.home();
        DWebView web = page(PAGE, "");
        // Up to 2 pictures may be chosen; picking one answers code 200 with its local .png path.
        call(web, "chooseImage", "{\"count\":2}");
        phone.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("one.png"))));
        Phone.idleUntil(() -> answer(web).contains("\"code\":200"), 10000);
        assertTrue(answer(web).contains(".png"));

        call(web, "chooseImage", "{\"count\":2}");
        // Cancelling the picker answers code 301 at once.
        phone.answerOutside(Activity.RESULT_CANCELED, null);
        assertTrue(answer(web).contains("\"code\":301"));
        // Without a count the request is refused, and the message comes back in the same call's
        // answer.
        assertTrue(call(web, "chooseImage", "{}").contains("count值为空"));
    }

    @Test
    public void theInvitationChoiceLeadsToThePosters() {
        phone.signIn("13800000001").home();
        DWebView web = page(PAGE, "");
        // onInvite opens a choice sheet whose poster entry, itv_hb, leads to
        // InviteFriendsActivity.
        call(web, "onInvite", "null");
        assertTrue(phone.texts().contains("生成海报"));
        phone.tap("itv_hb");
        assertEquals(InviteFriendsActivity.class, phone.top().getClass());
    }

    @Test
    public void taobaoItemsAndLinksLocationAndPaymentsThatStayUnpaid() {
        phone.home();
        DWebView web = page(PAGE, "");
        // The argument is the item id, passed on as the itemId extra.
        call(web, "ToTaobaoDetail", "\"60010001\"");
        assertEquals(TbGoodsInfoActivity.class, phone.top().getClass());
        assertEquals("60010001", phone.top().getIntent().getStringExtra("itemId"));
        phone.back();
        call(web, "ToTaobaoTlj", "\"https://uland.taobao.example/tlj\"");
        // A Taobao link that needs the Taobao app only gives the not-installed toast.
        assertEquals("未安装淘宝", phone.toast());

        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        here.setCity("杭州市");
        // The location extra is what getAppGps reports, so its answer includes the city set above.
        DWebView located = page(new Intent(RuntimeEnvironment.getApplication(), DSBridgeWebActivity.class)
                .putExtra("url", PAGE).putExtra("location", here));
        assertTrue(call(located, "getAppGps", "null").contains("杭州市"));

        // Alipay can't be reached from here and WeChat isn't installed: the page hears no "paid"
        assertNull(call(located, "getAliPay", "\"app_id=1&biz_content=order\""));
        assertNull(call(located, "getWxPay", "{\"appId\":\"wx1\",\"prepayId\":\"p1\"}"));
        assertEquals(DSBridgeWebActivity.class, phone.top().getClass());
    }

    @Test
    public void linksGoOutToTheirAppsItemsOpenInTheAppAndTheLastPageCloses() {
        phone.home();
        DWebView web = page(PAGE, "");
        WebViewClient client = client(web);
        // Each of these schemes is overridden and sent out of the app. The last three entries of
        // the outside list show them in the order given.
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=1"));
        assertTrue(client.shouldOverrideUrlLoading(web, "androidamap://route?dlat=30.2"));
        phone.settle();
        int n = phone.outside().size();
        assertTrue(phone.outside().get(n - 3).contains("weixin://wap/pay"));
        assertTrue(phone.outside().get(n - 2).contains("alipays://platformapi"));
        assertTrue(phone.outside().get(n - 1).contains("androidamap://route"));

        // Starting a Tmall item page opens the native detail with the id taken from the id
        // parameter, 60010002 here, instead of loading it.
        client.onPageStarted(web, "https://detail.m.tmall.com/item.htm?spm=a1&id=60010002", null);
        phone.settle();
        assertEquals(TbGoodsInfoActivity.class, phone.top().getClass());
        assertEquals("60010002", phone.top().getIntent().getStringExtra("itemId"));
        phone.back();

        // After PAGE has finished loading, the start of another page on the app's site closes the
        // container, and the home screen is back on top.
        client.onPageFinished(web, PAGE);
        client.onPageStarted(web, "https://h5.app.example/other/done", null);
        phone.settle();
        assertEquals(ActivityMain.class, phone.top().getClass());
    }

    @Test
    public void theTaobaoAuthorizationPageAnswers200AtItsRedirect() {
        phone.home();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "https://oauth.taobao.com/authorize?client_id=1&redirect_uri=http://auth.example/tk&state=1212")
                .putExtra("title", "应用授权");
        Activity auth = phone.open(intent);
        WebView web = auth.findViewById(R.id.webView);
        assertNotNull(shadowOf(web).getLastLoadedUrl());
        // Taobao's own login page is not overridden, so the WebView keeps loading it.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://login.m.taobao.com/login.htm"));
        // Reaching the redirect is overridden: the activity sets result 200 and finishes.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://auth.example/tk?code=abc&state=1212"));
        assertEquals(200, shadowOf(auth).getResultCode());
        assertTrue(auth.isFinishing());
    }
}
