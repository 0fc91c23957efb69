/*
 * Abstract base for push receivers that leaves onReceive to subclasses and adds a process-wide
 * payloadData buffer plus a foreground check.
 */
package com.dalvetor.tiantianxiangshang.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;

import java.util.List;

/**
 * 个推消息接收者，由页面继承实现 onReceive
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static StringBuilder payloadData = new StringBuilder();

    /**
     * 应用是否不在前台
     */
    public boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // Returns true, meaning background, when the process list is null or no entry has exactly
        // the package's name. A match returns false only at IMPORTANCE_FOREGROUND, so a visible
        // but not foreground process still counts as background.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }
}
