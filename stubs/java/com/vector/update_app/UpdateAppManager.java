/**
 * Stand-in for update-app 3.x (UpdateAppManager): asks the update URL through the app's HttpManager,
 * and for a newer version shows an AlertDialog whose "升级" button downloads the APK and opens the installer.
 */
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateAppManager {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final HttpManager httpManager;
    private final String updateUrl;
    private final Map<String, String> params;
    private final boolean hideDialogOnDownloading;
    private final int themeColor;
    private final String targetPath;

    private UpdateAppManager(Builder builder) {
        activity = builder.activity;
        httpManager = builder.httpManager;
        updateUrl = builder.updateUrl;
        params = builder.params;
        hideDialogOnDownloading = builder.hideDialogOnDownloading;
        themeColor = builder.themeColor;
        targetPath = builder.targetPath;
    }

    /** Asks the update URL; a response goes through callback.parseJson, then hasNewApp or noNewApp. */
    public void checkNewApp(final UpdateCallback callback) {
        // Only parseJson, hasNewApp and noNewApp are called here; the library also calls the
        // callback's onBefore before the request and onAfter once it ends.
        HttpManager.Callback answer = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                onMain(() -> {
                    UpdateAppBean bean;
                    try {
                        bean = callback.parseJson(result);
                    } catch (RuntimeException e) {
                        callback.noNewApp("版本信息解析出错：" + e);
                        return;
                    }
                    if (bean != null && bean.isUpdate()) {
                        callback.hasNewApp(bean, UpdateAppManager.this);
                    } else {
                        callback.noNewApp("没有新版本");
                    }
                });
            }

            @Override
            public void onError(String error) {
                onMain(() -> callback.noNewApp(error));
            }
        };
        httpManager.asyncGet(updateUrl, params, answer);
    }

    /** The update dialog: version, update log and "升级"; the update is forced, so back or an outside touch does not cancel it. */
    void showUpdateDialog(final UpdateAppBean bean) {
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("是否升级到" + bean.getNewVersion() + "版本？")
                .setMessage(bean.getUpdateLog())
                .setPositiveButton("升级", null)
                .setCancelable(false)
                .create();
        dialog.show();
        final Button upgrade = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (themeColor != 0) {
            upgrade.setTextColor(themeColor);
        }
        upgrade.setOnClickListener(v -> download(bean, dialog, upgrade));
    }

    private void download(UpdateAppBean bean, final AlertDialog dialog, final Button upgrade) {
        String url = bean.getApkFileUrl();
        String fileName = Uri.parse(url).getLastPathSegment();
        if (fileName == null) {
            fileName = "update.apk";
        }
        upgrade.setEnabled(false);
        if (hideDialogOnDownloading) {
            dialog.hide();
        }
        httpManager.download(url, targetPath, fileName, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                onMain(() -> dialog.setMessage("正在下载…"));
            }

            @Override
            public void onProgress(float progress, long totalSize) {
                onMain(() -> dialog.setMessage("正在下载 " + (int) (progress * 100) + "%"));
            }

            @Override
            public void onResponse(final File file) {
                onMain(() -> {
                    install(file);
                    // A forced update stays in front until the new version is installed.
                    dialog.setMessage("下载完成");
                    upgrade.setText("安装");
                    upgrade.setEnabled(true);
                    upgrade.setOnClickListener(v -> install(file));
                    dialog.show();
                });
            }

            @Override
            public void onError(final String error) {
                onMain(() -> {
                    Toast.makeText(activity, "下载失败：" + error, Toast.LENGTH_LONG).show();
                    dialog.setMessage(bean.getUpdateLog());
                    upgrade.setEnabled(true);
                    dialog.show();
                });
            }
        });
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private Map<String, String> params = new HashMap<>();
        private boolean hideDialogOnDownloading;
        private int themeColor;
        private String targetPath;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        /** The app asks for false: the check is a GET. */
        public Builder setPost(boolean post) {
            // The argument is ignored, so even true still sends a GET, whereas the library would
            // then send the request through the HttpManager's post method.
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /** The dialog steps aside while the APK downloads. */
        public Builder hideDialogOnDownloading() {
            this.hideDialogOnDownloading = true;
            return this;
        }

        /** Colour of the dialog's "升级" button. */
        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        /** Directory the APK is downloaded into. */
        public Builder setTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        /** No download notification: this stand-in never shows one. */
        public Builder dismissNotificationProgress() {
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
