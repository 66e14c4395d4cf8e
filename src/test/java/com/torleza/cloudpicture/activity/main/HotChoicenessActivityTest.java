/*
 * Tests the hot-picks grid screen against the local server: first page, load-more by scrolling,
 * pull to refresh, opening a picture detail and Back. A second test points the server address at
 * an unreachable port so the first load fails, then restores it and pulls to recover. Waits poll
 * the adapter count and the refresh spinner, since loads run in the background.
 */
package com.torleza.cloudpicture.activity.main;

import static com.torleza.cloudpicture.fragment.TrendListFragmentTest.frame;
import static com.torleza.cloudpicture.fragment.TrendListFragmentTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torleza.cloudpicture.AppTestBase;
import com.torleza.cloudpicture.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HotChoicenessActivityTest extends AppTestBase {

    /** Started from the home tab's "more" links, behind their login gate. */
    private static HotChoicenessActivity start() {
        return Robolectric.buildActivity(HotChoicenessActivity.class).setup().get();
    }

    @Test
    public void gridPullLoadMoreDetailAndBack() throws Exception {
        signIn("hot_user");
        HotChoicenessActivity hot = start();
        assertEquals(hot.getString(R.string.hot_word), ((TextView) hot.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView grid = hot.findViewById(R.id.rv_picture);
        SwipeRefreshLayout swipe = hot.findViewById(R.id.swipe2);
        // 10 pictures and the load-more row
        waitUntil(() -> grid.getAdapter().getItemCount() == 11 && !swipe.isRefreshing());
        scrollToEnd(grid);
        // Scrolling to the end fetches the next page, which brings the list to at least 21 items
        // (two pages plus the footer).
        waitUntil(() -> grid.getAdapter().getItemCount() >= 21);
        // the user pulls at the top of the list
        grid.scrollToPosition(0);
        frame();
        pull(swipe);
        waitUntil(() -> grid.getAdapter().getItemCount() == 11 && !swipe.isRefreshing());
        assertEquals(View.GONE, hot.findViewById(R.id.emptyView).getVisibility());

        frame();
        grid.getChildAt(0).performClick();
        Intent detail = shadowOf(hot).getNextStartedActivity();
        assertEquals(PictureDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Pictures opened from this grid carry the "personal_cloud_app" scene type and a non-empty
        // popid.
        assertEquals("personal_cloud_app", detail.getStringExtra("scenetype"));
        assertTrue(!detail.getStringExtra("popid").isEmpty());

        click(hot, R.id.iv_back);
        assertTrue(hot.isFinishing());
    }

    @Test
    public void firstPageFailureShowsEmptyViewUntilAPullLoads() throws Exception {
        signIn("hot_offline");
        String live = System.getProperty("cloudpicture.server");
        // Port 1 on the loopback address refuses connections, so every request fails quickly. The
        // live address is saved first and restored in finally, so later tests are not left
        // pointing at it.
        System.setProperty("cloudpicture.server", "http://127.0.0.1:1");
        try {
            HotChoicenessActivity hot = start();
            View empty = hot.findViewById(R.id.emptyView);
            waitUntil(() -> empty.getVisibility() == View.VISIBLE);
            RecyclerView grid = hot.findViewById(R.id.rv_picture);
            assertEquals(0, grid.getAdapter().getItemCount());
            // The live address is restored before the pull, so the refresh succeeds and the empty
            // view is hidden again.
            System.setProperty("cloudpicture.server", live);
            pull(hot.findViewById(R.id.swipe2));
            waitUntil(() -> grid.getAdapter().getItemCount() == 11);
            assertEquals(View.GONE, empty.getVisibility());
        } finally {
            System.setProperty("cloudpicture.server", live);
        }
    }
}
