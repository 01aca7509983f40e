/*
 * Replaces DexFile under Robolectric so that listing a dex file returns the class names found
 * under the ARouter routes package on the test class path. Construction, loadDex and close do
 * nothing; loadDex returns null. entries walks every file-protocol resource directory for that
 * path and turns each .class file name into a fully qualified class name.
 */
package com.velneno.korean;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import dalvik.system.DexFile;

/**
 * Stands in for the device's dex files under Robolectric: ARouter finds its generated route
 * classes by listing the app's dex; here they are listed from the test class path.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    /**
     * Resource path of the route package, with slashes; entries turns it into a dotted package
     * prefix.
     */
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags) {
        return null;
    }

    @Implementation
    protected Enumeration<String> entries() throws Exception {
        List<String> names = new ArrayList<>();
        // Several class-path roots can hold the same package, so every directory found is listed.
        Enumeration<URL> dirs = ShadowDexFile.class.getClassLoader().getResources(ROUTES);
        while (dirs.hasMoreElements()) {
            URL url = dirs.nextElement();
            // Only directories on disk can be listed with File; entries from other protocols, such
            // as jar URLs, are skipped.
            if (!"file".equals(url.getProtocol())) {
                continue;
            }
            String[] files = new File(url.toURI()).list();
            // File.list returns null when the path cannot be listed, which is treated as an empty
            // directory.
            for (String f : files == null ? new String[0] : files) {
                if (f.endsWith(".class")) {
                    // Drops the six characters of ".class", so Foo.class under the routes path
                    // becomes com.alibaba.android.arouter.routes.Foo.
                    names.add(ROUTES.replace('/', '.') + "." + f.substring(0, f.length() - 6));
                }
            }
        }
        return Collections.enumeration(names);
    }

    @Implementation
    protected void close() {
    }
}
