package standin.device;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: Robolectric's app has no dex, so ARouter's scan of it finds no route. This
 * shadow lists, as the dex's class names, the route classes ARouter's compiler generated on the
 * class path (named in robolectric.properties).
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() throws IOException {
        Vector<String> names = new Vector<>();
        for (URL url : Collections.list(ShadowDexFile.class.getClassLoader().getResources(ROUTES))) {
            if (!"file".equals(url.getProtocol())) {
                continue;
            }
            File[] files;
            try {
                files = new File(url.toURI()).listFiles();
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            for (File file : files == null ? new File[0] : files) {
                if (file.getName().endsWith(".class")) {
                    names.add(ROUTES.replace('/', '.') + "." + file.getName().replace(".class", ""));
                }
            }
        }
        return names.elements();
    }

    @Implementation
    protected void close() {
    }
}
