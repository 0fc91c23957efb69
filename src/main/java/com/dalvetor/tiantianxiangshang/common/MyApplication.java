/*
 * Application singleton: onCreate stores the instance and registers a connectivity receiver. After
 * that the object keeps a list of open activities that it can finish in bulk, holds settings that
 * other code sets, reads the channel from the manifest meta-data, and writes two watermark files
 * into the app's files directory. getInstance returns null until onCreate has run.
 */
package com.dalvetor.tiantianxiangshang.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.dalvetor.tiantianxiangshang.R;
import com.dalvetor.tiantianxiangshang.activitys.MainActivity;
import com.dalvetor.tiantianxiangshang.receiver.NetBroadcastReceiver;
import com.dalvetor.tiantianxiangshang.util.HttpUtil;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MyApplication extends Application {

    /**
     * Set in onCreate; static so that code without a Context can reach the application.
     */
    private static MyApplication instance;
    /**
     * Activities registered through addActivity. Duplicates are ignored, and entries leave the
     * list only through endActivitys or onTerminate.
     */
    private List<Activity> activitys = new ArrayList<>();
    private int densityDpi;
    private List<String> prompts = new ArrayList<>();
    private ArrayList<String> whiteUrl = new ArrayList<>();
    private String appName;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Android 7 之后清单里的接收者收不到网络变化，启动时动态注册
        registerReceiver(new NetBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 友盟统计来源渠道（分包标志）
     */
    public String getMark() {
        // Reads the UMENG_CHANNEL meta-data string from the manifest; an unknown package name
        // yields an empty string.
        try {
            return getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * H5 页面根地址
     */
    public String getUrl() {
        // The base address, ending in a slash; callers append a page name, for example
        // KSYAddadFragment opens getUrl() plus KSYImageAD.
        return "https://h5.appserver.example/";
    }

    public void addActivity(Activity activity) {
        if (!activitys.contains(activity)) {
            activitys.add(activity);
        }
    }

    /**
     * 关闭首页之外的页面
     */
    public void endActivitys() {
        // Iterates over a copy because the loop removes from activitys; removing from the list
        // being iterated would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activitys)) {
            // MainActivity instances stay both open and registered.
            if (!(activity instanceof MainActivity)) {
                activity.finish();
                activitys.remove(activity);
            }
        }
    }

    /**
     * 退出程序：关闭所有页面
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        for (Activity activity : activitys) {
            activity.finish();
        }
        activitys.clear();
    }

    public void setDensityDpi(int densityDpi) {
        this.densityDpi = densityDpi;
    }

    public void setPrompts(List<String> prompts) {
        this.prompts = prompts;
    }

    public void setWhiteUrl(ArrayList<String> whiteUrl) {
        this.whiteUrl = whiteUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * 下载水印图片到 files/wm_img
     */
    public void loadWm_img(Context context, String url) {
        // A null or empty address downloads nothing and leaves any existing file in place.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The handler writes the response body into the file wm_img under the given context's
        // files directory.
        HttpUtil.get(url, null, new FileAsyncHttpResponseHandler(new File(context.getFilesDir(), "wm_img")) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                // A failed download deletes the file, so no partial image is left at that path.
                file.delete();
            }
        });
    }

    /**
     * 视频编辑用的水印文件 files/video_wm.png（应用图标）
     */
    public void load_Video_Wm_img(Context context) {
        // Decodes the launcher icon and writes it as PNG at quality 100; PNG is lossless, so the
        // quality value has no effect.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "video_wm.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
