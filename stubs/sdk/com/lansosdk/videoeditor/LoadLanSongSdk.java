// Stand-in for the LanSong video SDK's native loader: there is no native library to load.
package com.lansosdk.videoeditor;

public class LoadLanSongSdk {
    public static void loadLibraries() {
        // Nothing to load: the stand-in ships no .so files.
    }
}
