/*
 * File-backed string cache with one file per key in an "ACache" folder under the app cache
 * directory. put writes the expiry time in milliseconds, a newline and then the value; getAsString
 * returns the value only while that time has not passed, and deletes the file once it has. Both go
 * through one lock on the class object, so reads and writes from any instances in the process do
 * not interleave.
 */
package com.prinelio.netlibrary.net;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 文件缓存：每个 key 一个文件，内容前面记着过期时间（毫秒）
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context ctx) {
        File dir = new File(ctx.getCacheDir(), "ACache");
        // The result of mkdirs is ignored; if the folder is missing, later writes fail and are
        // only logged.
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, String value, int saveTime) {
        // saveTime is in seconds. The 1000L makes the multiplication long, so large values do not
        // overflow int; 3600 gives now plus 3,600,000 ms, and a zero or negative value is already
        // expired on the next read.
        long deadline = System.currentTimeMillis() + saveTime * 1000L;
        synchronized (ACache.class) {
            write(key, deadline + "\n" + value);
        }
    }

    private void write(String key, String text) {
        // The key is used directly as the file name, so putting the same key again overwrites the
        // whole entry.
        try (FileOutputStream out = new FileOutputStream(new File(dir, key))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Write failures are only printed; put gives the caller no sign of them.
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        synchronized (ACache.class) {
            return read(key);
        }
    }

    private String read(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // Sized from the file length so the loop below can fill the buffer.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                // Stops early if the file is shorter than its reported length, then decodes only
                // the bytes actually read.
                if (n < 0) break;
                read += n;
            }
            String text = new String(data, 0, read, StandardCharsets.UTF_8);
            int cut = text.indexOf('\n');
            // Only the first newline splits the text, so the value may contain newlines itself. A
            // file with no newline, or one past its deadline, is deleted and reads as null.
            if (cut < 0 || System.currentTimeMillis() > Long.parseLong(text.substring(0, cut))) {
                file.delete();
                return null;
            }
            return text.substring(cut + 1);
        } catch (IOException | NumberFormatException e) {
            return null;
        }
    }
}
