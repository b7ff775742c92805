/*
 * Sends several image files to the WeChat image-share screen in one ACTION_SEND_MULTIPLE intent.
 * It first checks that WeChat is installed; if it is not, a warning toast is shown and nothing is
 * sent.
 */
package com.dorvevex.communal.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.dorvevex.communal.wxapi.WxApiUtils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 多张图片经系统分享发给微信好友
 */
public class ShareFileUtils {
    public static void shareImageToWeChat(Context context, List<String> paths) {
        if (!WXAPIFactory.createWXAPI(context, WxApiUtils.APP_ID, false).isWXAppInstalled()) {
            UIUtils.t("您的设备未安装微信客户端", false, 4);
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            // Each path becomes a content URI under this app's FileProvider authority, the package
            // name plus ".fileprovider". getUriForFile throws when that provider's paths do not
            // cover the file.
            uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Read-URI permission lets WeChat open the content URIs, and NEW_TASK lets a non-activity
        // context start the screen.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
