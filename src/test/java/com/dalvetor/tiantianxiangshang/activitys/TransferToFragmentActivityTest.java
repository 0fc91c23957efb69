/*
 * Starts TransferToFragmentActivity with an index and a url extra: index 1 is expected to place a
 * WebFragment showing that url in fl_content_transfer, and index 0 to leave that container empty.
 */
package com.dalvetor.tiantianxiangshang.activitys;

import android.content.Intent;
import android.webkit.WebView;

import com.dalvetor.tiantianxiangshang.R;
import com.dalvetor.tiantianxiangshang.tabFragment.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransferToFragmentActivityTest {

    /**
     * Builds, creates and resumes the activity with the given index and a fixed company url.
     */
    private static TransferToFragmentActivity start(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferToFragmentActivity.class)
                .putExtra("index", index).putExtra("url", "https://h5.appserver.example/company/9");
        return Robolectric.buildActivity(TransferToFragmentActivity.class, intent).setup().get();
    }

    @Test
    public void indexOneShowsTheAddressInWebFragment() {
        WebFragment fragment = (WebFragment) start(1).getSupportFragmentManager().findFragmentById(R.id.fl_content_transfer);
        WebView view = (WebView) fragment.getView();
        assertEquals("https://h5.appserver.example/company/9", shadowOf(view).getLastLoadedUrl());
        // Loading about:blank first means the url can only return as the last load if reloadUrl
        // loads it again.
        view.loadUrl("about:blank");
        fragment.reloadUrl();
        assertEquals("https://h5.appserver.example/company/9", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void indexZeroShowsNoFragment() {
        assertNull(start(0).getSupportFragmentManager().findFragmentById(R.id.fl_content_transfer));
    }
}
