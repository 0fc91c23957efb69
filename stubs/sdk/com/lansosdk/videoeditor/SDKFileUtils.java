// Stand-in for the LanSong video SDK's file helpers.
package com.lansosdk.videoeditor;

import java.io.File;

public class SDKFileUtils {
    /** Deletes dir and everything in it; false when it does not exist or cannot be deleted. */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }
}
