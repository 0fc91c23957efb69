/*
 * Checks TestActivity's paged joke list: a first page of ten rows, the next ten appended when
 * scrolled to the bottom, a pull-down refresh that resets to the first page even when pulled
 * twice, and a copy button that puts a row's text on the clipboard. Every test starts the activity
 * and waits for ten rows. Rows arrive through StandIn, so the waits mix main-looper idling with
 * StandIn.waitFor polling.
 */
package com.dalvetor.tiantianxiangshang.activitys;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.dalvetor.tiantianxiangshang.R;
import com.dalvetor.tiantianxiangshang.littleArticle.SampleAdapter1;
import com.dalvetor.tiantianxiangshang.littleArticle.SwipeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.StandIn;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    private TestActivity activity;
    private SwipeRecyclerView list;
    private SampleAdapter1 adapter;

    @Before
    public void start() {
        StandIn.ensureRunning();
        activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        list = (SwipeRecyclerView) activity.findViewById(R.id.list);
        adapter = (SampleAdapter1) list.getAdapter();
        waitRows(10);
    }

    /**
     * Idles 200 ms so posted work runs, polls until the adapter holds n rows, then idles again so
     * the new rows are laid out and can be found by position.
     */
    private void waitRows(int n) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        StandIn.waitFor(() -> adapter.getItemCount() == n);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** 列表的 joke_id 正好是 from..to，无重复 */
    private void assertIds(int from, int to) {
        // For example, from 101 to 110 expects ten rows whose joke ids are "101" through "110" in
        // order, so any duplicate or gap fails.
        assertEquals(to - from + 1, adapter.getItemCount());
        for (int i = 0; i < adapter.getItemCount(); i++) {
            assertEquals(String.valueOf(from + i), adapter.getInfo_list().get(i).getJoke_id());
        }
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so only
     * positions currently on screen can be read.
     */
    private TextView rowView(int position, int id) {
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void firstPageThenNextPageOnScroll() {
        assertIds(101, 110);
        assertEquals(adapter.getInfo_list().get(0).getContent(), rowView(0, R.id.tv_content).getText().toString());
        // Scrolling far past the end reaches the last row, which is expected to load the second
        // page.
        list.scrollBy(0, 100000);
        waitRows(20);
        assertIds(101, 120);
    }

    @Test
    public void pullDownReloadsFirstPage() throws Exception {
        list.scrollBy(0, 100000);
        waitRows(20);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_widget);
        // The listener is read from SwipeRefreshLayout's private mListener, so a refresh can be
        // fired without simulating a gesture.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(refresh, "mListener");
        int sent = StandIn.requests("/api/get/jokes/").size();
        pull.onRefresh();
        pull.onRefresh(); // pulled again before the first page is back
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        // Both pulls are expected to reach the server; the sleep lets the late responses land
        // before the list must hold exactly one copy of the first page.
        StandIn.waitFor(() -> StandIn.requests("/api/get/jokes/").size() == sent + 2);
        Thread.sleep(500);
        waitRows(10);
        assertIds(101, 110);
    }

    @Test
    public void copyPutsRowTextOnClipboard() {
        rowView(2, R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = adapter.getInfo_list().get(2).getContent();
        assertEquals(asList(text, text), asList(rowView(2, R.id.tv_content).getText().toString(), clipboard.getText().toString()));
    }
}
