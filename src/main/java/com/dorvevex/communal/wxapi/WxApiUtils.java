/*
 * Shares web pages, images, text and videos to WeChat through the WeChat open SDK, using only
 * static helpers. Each public method first calls api(), which creates and registers an IWXAPI and
 * returns null after a toast when WeChat is missing; the method then stops. Otherwise it fills a
 * WXMediaMessage and hands it to send(). Shares with a remote image go through withImage, which
 * loads the bitmap off the main thread and builds the message on the main thread. Images become
 * thumbnails through thumb(). shareWxPyqFileImage targets the timeline scene, and every other
 * public method targets the chat session scene.
 */
package com.dorvevex.communal.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.dorvevex.communal.util.UIUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayOutputStream;
import java.io.File;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 分享到微信好友 / 朋友圈
 */
public class WxApiUtils {
    /**
     * Passed both to createWXAPI and to registerApp, so the two calls always use the same id.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Edge in pixels of the thumbnail; thumb uses it for both width and height.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * 已安装微信时返回已注册的 IWXAPI，否则提示并返回 null
     */
    private static IWXAPI api(Activity activity) {
        // A new IWXAPI is created and registered on every share; nothing is cached between calls.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID, false);
        api.registerApp(APP_ID);
        // The install check runs after registering; on false the caller receives null and must not
        // send.
        if (!api.isWXAppInstalled()) {
            UIUtils.t("您的设备未安装微信客户端", false, 4);
            return null;
        }
        return api;
    }

    /**
     * Builds the request used by every share. The transaction id is the type label followed by the
     * current time in milliseconds, so requests made in different milliseconds get different ids.
     */
    private static void send(IWXAPI api, WXMediaMessage msg, String type, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * Scales to 150 by 150 whatever the source aspect ratio, so non-square images are stretched,
     * then encodes as JPEG at quality 80. The bytes become msg.thumbData.
     */
    private static byte[] thumb(Bitmap bitmap) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /**
     * 先在后台下载图片，再在主线程发出分享
     */
    private static void withImage(Activity activity, String imageUrl, io.reactivex.functions.Consumer<Bitmap> then) {
        // Glide's submit().get() blocks until the bitmap is ready, so it runs on the io scheduler.
        // The consumer then runs on the main thread. A load error only shows a toast, so nothing
        // is shared in that case.
        Observable.fromCallable(() -> Glide.with(activity).asBitmap().load(imageUrl).submit().get())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(then, e -> UIUtils.t("图片加载失败", false, 1));
    }

    /**
     * Web page share with a thumbnail loaded from imageUrl. The request is sent only after the
     * image loads, and it is never sent if loading fails.
     */
    public static void shareUrl(Activity activity, String url, String title, String imageUrl, String desc) {
        IWXAPI api = api(activity);
        if (api == null) {
            return;
        }
        withImage(activity, imageUrl, bitmap -> {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = desc;
            msg.thumbData = thumb(bitmap);
            send(api, msg, "webpage", SendMessageToWX.Req.WXSceneSession);
        });
    }

    /**
     * Same web page share without a thumbnail; it is sent at once, with no background work.
     */
    public static void shareUrl(Activity activity, String url, String title, String desc) {
        IWXAPI api = api(activity);
        if (api == null) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        send(api, msg, "webpage", SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * The full bitmap goes into WXImageObject and a scaled copy into the thumbnail, both from one
     * download.
     */
    public static void shareImage(Activity activity, String imageUrl) {
        IWXAPI api = api(activity);
        if (api == null) {
            return;
        }
        withImage(activity, imageUrl, bitmap -> {
            WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
            msg.thumbData = thumb(bitmap);
            send(api, msg, "img", SendMessageToWX.Req.WXSceneSession);
        });
    }

    /**
     * Unlike the other methods, this one reports through listener: onError with an
     * IllegalStateException when WeChat is missing, otherwise onStart and then onResult.
     */
    public static void shareVideo(Activity activity, String title, String videoUrl, UMShareListener listener) {
        IWXAPI api = api(activity);
        if (api == null) {
            listener.onError(SHARE_MEDIA.WEIXIN, new IllegalStateException("微信未安装"));
            return;
        }
        listener.onStart(SHARE_MEDIA.WEIXIN);
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = videoUrl;
        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = title;
        send(api, msg, "video", SendMessageToWX.Req.WXSceneSession);
        // onResult fires as soon as sendReq returns; it does not wait for any reply from WeChat.
        listener.onResult(SHARE_MEDIA.WEIXIN);
    }

    public static void shareTxt(Activity activity, String text) {
        IWXAPI api = api(activity);
        if (api == null) {
            return;
        }
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage msg = new WXMediaMessage(textObject);
        // The same text is also set as the message description.
        msg.description = text;
        send(api, msg, "text", SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareWxFileImage(Activity activity, File file) {
        // Sends the file image to a chat session.
        shareFileImage(activity, file, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareWxPyqFileImage(Activity activity, File file) {
        // Sends the file image to the timeline scene instead of a session.
        shareFileImage(activity, file, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Unlike withImage, this decodes the file synchronously on the calling thread. decodeFile
     * returns null for a missing or undecodable file; that case shows a toast and sends nothing.
     */
    private static void shareFileImage(Activity activity, File file, int scene) {
        IWXAPI api = api(activity);
        if (api == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            UIUtils.t("图片不存在", false, 1);
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.thumbData = thumb(bitmap);
        send(api, msg, "img", scene);
    }
}
