/*
 * On each connectivity broadcast, asks ConnectivityManager for the active network and sends every
 * registered netEventHandler one int. That int is the network's type, such as
 * ConnectivityManager.TYPE_WIFI, when connected, and -1 otherwise. Handlers register by adding
 * themselves to the public static mListeners, which is shared across the whole process.
 */
package com.dalvetor.tiantianxiangshang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * 网络变化：通知每个监听者，-1 为无网络，否则为网络类型
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    public static ArrayList<netEventHandler> mListeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        int state = info != null && info.isConnected() ? info.getType() : -1;
        // Iterating over a copy lets a handler add or remove listeners during onNetChange without
        // a ConcurrentModificationException.
        for (netEventHandler handler : new ArrayList<>(mListeners)) {
            handler.onNetChange(state);
        }
    }

    public interface netEventHandler {
        void onNetChange(int netWorkState);
    }
}
