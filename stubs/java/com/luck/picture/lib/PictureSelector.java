/**
 * Stand-in for PictureSelector 2.x (PictureSelector): picks images through the system's own picker
 * or camera and turns the result intent into local files (copied into the app's cache directory).
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** The options of the last request started, read back when its result arrives. */
    static PictureSelectionModel lastRequest;
    private static int fileCount;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Picks from the gallery (the system's picker). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, false);
    }

    /** Takes a picture with the system's camera app. */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, true);
    }

    /**
     * The picked images of a result intent: its ClipData items, else its data Uri, else the camera's
     * "data" thumbnail. Content Uris are copied into the cache directory; when compression was asked,
     * files larger than minimumCompressSize KB get a compressed JPEG copy.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        PictureSelectionModel request = lastRequest;
        Context context = request.context;
        List<File> files = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                files.add(toLocalFile(context, clip.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            files.add(toLocalFile(context, data.getData()));
        } else {
            Bitmap thumbnail = data.getParcelableExtra("data");
            File file = newCacheFile(context);
            writeJpeg(thumbnail, 100, file);
            files.add(file);
        }
        int limit = request.single ? 1 : request.maxSelectNum;
        List<LocalMedia> result = new ArrayList<>();
        for (int i = 0; i < files.size() && i < limit; i++) {
            File file = files.get(i);
            String compressPath = null;
            if (request.compress) {
                compressPath = file.length() <= request.minimumCompressSize * 1024L
                        ? file.getAbsolutePath() : compress(context, file).getAbsolutePath();
            }
            result.add(new LocalMedia(compressPath));
        }
        return result;
    }

    private static File toLocalFile(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File file = newCacheFile(context);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read picked image " + uri, e);
        }
        return file;
    }

    private static File compress(Context context, File source) {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
        File file = newCacheFile(context);
        writeJpeg(bitmap, 60, file);
        return file;
    }

    private static void writeJpeg(Bitmap bitmap, int quality, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
    }

    private static File newCacheFile(Context context) {
        fileCount++;
        return new File(context.getCacheDir(), "picture_" + System.currentTimeMillis() + "_" + fileCount + ".jpg");
    }
}
