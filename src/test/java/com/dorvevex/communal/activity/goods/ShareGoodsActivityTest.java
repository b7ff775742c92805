/*
 * Robolectric tests for the item share screen, run on a fresh simulated phone for each test. setUp
 * signs in, opens an item's details screen and reaches its share screen, then switches on the
 * check that makes starting a missing app fail. The tests cover the QR codes in the loaded images,
 * copying the command and the text, the WeChat buttons, which fail because the app is missing, and
 * saving only ticked images. The saved file names join "tb", the 1-based image position and the
 * item id, so position 1 gives tb260010001.png.
 */
package com.dorvevex.communal.activity.goods;

import static com.dorvevex.communal.activity.goods.TbGoodsInfoActivityTest.USER;
import static com.dorvevex.communal.activity.goods.TbGoodsInfoActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.dorvevex.communal.util.MyFileUtils;
import com.dorvevex.module_home.activity.other.PddGoodsInfoActivity;
import com.dorvevex.tk.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.device.Phone;

/** The share screen of a Taobao item: copying, ticking images, WeChat (not installed) and saving. */
@RunWith(RobolectricTestRunner.class)
public class ShareGoodsActivityTest {
    private static final String NO_WECHAT = "您的设备未安装微信客户端";
    private Phone phone;
    private Activity share;

    @Before
    public void setUp() throws Exception {
        Glide.tearDown(); // Glide outlives a test: each test's phone loads into its own image cache
        phone = new Phone();
        // The server's "advertisement" entry has isPlayAd set to 0 before sign-in and navigation
        // begin.
        phone.server.db.getAsJsonObject("advertisement").addProperty("isPlayAd", 0);
        phone.server.authorizeTaobao(USER);
        phone.signIn(USER).home();
        // Opens the details screen for item 60010001, the item whose saved images the tests look
        // for later.
        phone.open(new Intent(RuntimeEnvironment.getApplication(), TbGoodsInfoActivity.class).putExtra("itemId", "60010001"));
        phone.tap("分享赚");
        waitFor(phone, ShareGoodsActivity.class);
        // Later taps act on whatever screen is on top, so the share screen is also kept here for
        // reading its intent extras.
        share = phone.top();
        // as on a phone: starting an app that is not installed fails
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or not.
        phone.close();
    }

    private static File saved(String name) {
        // All saved share images are expected in one folder, resolved through MyFileUtils.
        return new File(MyFileUtils.getAddress("省快报/shareImage/" + name));
    }

    /** The text of the QR code in the image; null if it holds none. */
    public static String qrText(BufferedImage image) {
        // Reads all pixels as ARGB ints in row order, with the scan width equal to the image
        // width.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        } catch (ReaderException e) {
            // A ReaderException covers an image with no code, or one that fails its checks; both
            // read as null.
            return null;
        }
    }

    @Test
    public void eachSharesQrCodeAsTheAppLoadsItLeadsToItsOwnLink() throws IOException {
        // Opens a second item from another source and its own share screen on top of the first
        // one.
        phone.open(new Intent(share, PddGoodsInfoActivity.class).putExtra("goodsId", "900001").putExtra("searcherId", "s1"));
        phone.tap("分享赚");
        waitFor(phone, ShareGoodsActivity.class);
        Set<String> links = new HashSet<>();
        // The Glide photo cache is app-wide and empty at the start of each test, so it now holds
        // the images loaded by both share screens. Files that cannot be read as images add a null
        // entry.
        for (File image : Glide.getPhotoCacheDir(share).listFiles()) {
            BufferedImage read = ImageIO.read(image);
            links.add(read == null ? null : qrText(read));
        }
        // A set is used, so the order of files and any duplicate codes do not matter; only the
        // presence of both links counts.
        assertTrue(links.contains("https://uland.taobao.example/coupon/edetail?itemId=60010001&relationId=2088001"));
        // The second screen's QR code must carry that screen's own command text.
        assertTrue(links.contains(phone.top().getIntent().getStringExtra("tklContent")));
    }

    @Test
    public void theCommandAndTheTextAreCopied() {
        String command = share.getIntent().getStringExtra("tklContent");
        phone.tap("复制淘口令");
        assertEquals(command, phone.clipboard());
        assertEquals("复制成功", phone.toast());
        // Copying the command also stores it under "searchStr".
        assertEquals(command, SPUtils.getInstance().getString("searchStr"));
        phone.tap("复制文案");
        assertEquals(share.getIntent().getStringExtra("content"), phone.clipboard());
    }

    @Test
    public void weChatFriendOrMomentsSayWeChatIsNotInstalled() {
        phone.tap("微信好友");
        assertEquals(NO_WECHAT, phone.toast());
        // With nothing ticked, the friend button still copies the text before reporting that
        // WeChat is missing.
        assertEquals(share.getIntent().getStringExtra("content"), phone.clipboard());
        phone.tap("朋友圈");
        assertEquals(NO_WECHAT, phone.toast());
        // Counted here, so that only the toasts from the ticked-image path are counted below.
        int shown = ShadowToast.shownToastCount();
        phone.scrollTo("mRecyclerView");
        phone.item("mRecyclerView", 0);
        phone.item("mRecyclerView", 1);
        phone.tap("微信好友");
        // Saving runs asynchronously, so the test waits before checking the files.
        phone.waitSeconds(0.5);
        // the ticked images are saved first, then the poster and they would go to WeChat together
        assertTrue(saved("tb160010001.png").isFile() && saved("tb260010001.png").isFile());
        // Exactly one new toast appears: the missing-app message, with no separate save toast.
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(NO_WECHAT, phone.toast());
    }

    @Test
    public void momentsWithTickedImagesSavesThemThenOpensWeChatOnce() {
        phone.scrollTo("mRecyclerView");
        phone.item("mRecyclerView", 1);
        phone.tap("朋友圈");
        // With images ticked, the moments button first asks for confirmation in a dialog.
        assertTrue(phone.texts().contains("转发至朋友圈"));
        int shown = ShadowToast.shownToastCount();
        phone.tap("继续");
        phone.waitSeconds(0.5);
        assertTrue(saved("tb260010001.png").isFile());
        // Two toasts appear after confirming: the save success message and a missing-app message
        // worded differently from NO_WECHAT.
        assertEquals(shown + 2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("保存成功，请手动发布朋友圈！"));
        assertEquals("检查到您手机没有安装微信，请安装后使用该功能", phone.toast());
    }

    @Test
    public void aTapTicksOrUnticksAnImageAndOnlyTickedOnesAreSaved() {
        phone.scrollTo("mRecyclerView");
        phone.item("mRecyclerView", 0);
        phone.item("mRecyclerView", 1);
        // A second tap on image 1 unticks it, leaving only image 0 ticked.
        phone.item("mRecyclerView", 1);
        RecyclerView images = share.findViewById(R.id.mRecyclerView);
        assertTrue(((CheckBox) images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cbCheck)).isChecked());
        assertFalse(((CheckBox) images.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cbCheck)).isChecked());
        phone.tap("保存图片");
        phone.waitSeconds(0.5);
        assertEquals("保存成功", phone.toast());
        assertTrue(saved("tb160010001.png").isFile());
        // Only the ticked image is written; the unticked one must not exist at all.
        assertFalse(saved("tb260010001.png").exists());
    }
}
