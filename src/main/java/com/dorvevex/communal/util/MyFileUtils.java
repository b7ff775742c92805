/*
 * File helpers: build a path under external storage, check for a regular file, and copy a stream.
 * copy creates missing parent folders, moves data in 8 KB chunks, and returns the destination
 * path. On an IOException it deletes dst and returns null.
 */
package com.dorvevex.communal.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MyFileUtils {
    /**
     * 外部存储上的绝对路径
     */
    public static String getAddress(String relativePath) {
        // For example, "a/b.jpg" becomes the external storage root plus "/a/b.jpg".
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + relativePath;
    }

    public static boolean isFile(String path) {
        // False for folders and for missing paths.
        return new File(path).isFile();
    }

    /**
     * 复制文件，返回新文件的路径；失败时返回 null
     */
    public static String copy(File src, File dst) {
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of file, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // No partial copy is left behind: callers reuse any file already at dst.
            dst.delete();
            return null;
        }
        return dst.getPath();
    }
}
