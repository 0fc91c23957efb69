package com.dalvetor.tiantianxiangshang;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetor.tiantianxiangshang.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;

import standin.StandIn;

/**
 * Starts the app as Android would, under Robolectric: the backend stand-in, then the launcher
 * activity; waits for the server's answers, prints what the home screen shows and saves
 * target/home.png. Run by the README's start command (not part of the test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandIn.ensureRunning();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        // The first child of the rollPagerView group is taken to be its ViewPager; the cast throws
        // if the layout puts any other view first.
        final ViewPager carousel = (ViewPager) ((ViewGroup) activity.findViewById(R.id.rollPagerView)).getChildAt(0);
        // A stored pay_url and an attached carousel adapter are taken as the sign that the answers
        // have arrived. waitFor fails after 15 s if either one is still missing.
        StandIn.waitFor(() -> sp.contains("pay_url") && carousel.getAdapter() != null);

        System.out.println("== home screen ==");
        System.out.println("app name: " + sp.getString("app_name", "") + ", service tel: " + sp.getString("service_tel", ""));
        System.out.println("signed in: " + MainActivity.isLogin + " (userId " + sp.getString("userId", "") + ")");
        System.out.println("carousel banners: " + carousel.getAdapter().getCount());
        print(activity.findViewById(R.id.rl_main));
        System.out.println("title bar: " + MainActivity.index_top_msg);
        // Only the most recent dialog is reported, and only while it is still showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog: " + (dialog != null && dialog.isShowing() ? Shadows.shadowOf(dialog).getTitle() : "none"));

        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this depends on the decor view having
        // been laid out by setup.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, because FileOutputStream does not create missing
        // directories.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/home.png");
    }

    private static void print(View view) {
        // A visible TextView is printed and not descended into; a Button is a TextView too.
        // isShown also checks every ancestor, so text inside a hidden group is skipped even though
        // the group itself is still walked.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("button: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
