/*
 * Service with no behaviour of its own, since onBind returns null and nothing else is overridden.
 */
package com.dalvetor.tiantianxiangshang.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DemoPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
