// Stand-in for afinal's ACache: a small file cache, one file per key under the app's cache dir.
package org.afinal.simplecache;

import android.content.Context;

import org.json.JSONArray;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context ctx) {
        return new ACache(new File(ctx.getCacheDir(), "ACache"));
    }

    /**
     * Unlike afinal's ACache, put has no size or count limit and never evicts.
     */
    public void put(String key, JSONArray value) {
        try {
            dir.mkdirs();
            Files.write(new File(dir, key).toPath(), value.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean remove(String key) {
        return new File(dir, key).delete();
    }
}
