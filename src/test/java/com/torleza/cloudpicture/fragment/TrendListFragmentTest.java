/*
 * Tests the home page's first tab: its report carousel, its picture grid with a header holding the
 * total, the search bars and the sticky bar, login-gated "more" links, the drag past the
 * carousel's end that switches tabs, and grid paging that stops at fifty pictures. Each test waits
 * in loaded until both lists hold data, then acts on laid-out rows. frame and scrollToEnd are
 * public because TrendFragmentTest pages its list with them too.
 */
package com.torleza.cloudpicture.fragment;

import static com.torleza.cloudpicture.activity.main.HomePageActivityTest.fragment;
import static com.torleza.cloudpicture.activity.main.HomePageActivityTest.page;
import static com.torleza.cloudpicture.activity.main.HomePageActivityTest.startHome;
import static com.torleza.cloudpicture.activity.main.HomePageActivityTest.started;
import static com.torleza.cloudpicture.activity.main.HomePageActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torleza.cloudpicture.AppTestBase;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.activity.main.HomePageActivity;
import com.torleza.cloudpicture.activity.main.HotChoicenessActivity;
import com.torleza.cloudpicture.activity.main.LoginOrRegisterActivity;
import com.torleza.cloudpicture.activity.main.PictureDetailActivity;
import com.torleza.cloudpicture.activity.search.SearchActivity;
import com.torleza.cloudpicture.activity.trend.ReportDetailActivity;

import org.junit.Test;

import java.time.Duration;

public class TrendListFragmentTest extends AppTestBase {

    /** Lets the main looper's clock run on, so layout passes and short delays happen. */
    public static void frame() {
        // 50 ms is enough for the queued layout passes and short posted delays to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Scrolls a list to its end, as a user's fling would, and lets load-more ask for its page. */
    public static void scrollToEnd(RecyclerView list) {
        // The list must be laid out first, or the scroll has no rows to move.
        frame();
        // Scrolls far past any end; BaseQuickAdapter's scroll listener then posts a load-more
        // request if its loading row is on screen, and the second frame runs that post.
        list.scrollBy(0, 100000);
        frame();
    }

    private static TrendListFragment loaded(HomePageActivity home) {
        TrendListFragment f = fragment(home, TrendListFragment.class);
        // 5 reports in the carousel, and more than 10 grid rows (the header, the first 10 pictures
        // and the load-more row).
        waitUntil(() -> f.reportRecycler.getAdapter().getItemCount() == 5
                && f.pictureRecycler.getAdapter().getItemCount() > 10);
        // The frame lays out the rows that tests read with getChildAt.
        frame();
        return f;
    }

    @Test
    public void carouselGridAndTotalOpenTheirDetails() {
        HomePageActivity home = startHome();
        TrendListFragment f = loaded(home);
        View header = f.pictureRecycler.getChildAt(0);
        // The header row carries the picture total, 25 here.
        assertEquals("25", ((TextView) header.findViewById(R.id.tv_all_num)).getText().toString());
        assertTrue(texts(f.reportRecycler).startsWith("2026春夏女装花卉趋势|"));
        // header, 10 pictures, the load-more row
        assertEquals(12, f.pictureRecycler.getAdapter().getItemCount());

        f.reportRecycler.getChildAt(0).performClick();
        Intent report = shadowOf(home).getNextStartedActivity();
        assertEquals(ReportDetailActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("20001", report.getStringExtra("reportId"));

        // Child 0 is the header, so child 1 is the first picture.
        f.pictureRecycler.getChildAt(1).performClick();
        Intent picture = shadowOf(home).getNextStartedActivity();
        assertEquals(PictureDetailActivity.class.getName(), picture.getComponent().getClassName());
        assertNotNull(picture.getStringExtra("popid"));
        assertEquals("personal_cloud_app", picture.getStringExtra("scenetype"));
    }

    @Test
    public void searchBarsMoreLinksAndCarouselPull() {
        HomePageActivity home = startHome();
        TrendListFragment f = loaded(home);
        f.headerSearchLayout.performClick();
        assertEquals(SearchActivity.class.getName(), started(home));
        // The sticky bar stays hidden while the header's own search bar is on screen, and shows
        // once the grid scrolls 2000 px down.
        assertEquals(View.GONE, f.stickyBar.getVisibility());
        f.pictureRecycler.scrollBy(0, 2000);
        assertEquals(View.VISIBLE, f.stickyBar.getVisibility());
        f.stickySearchLayout.performClick();
        assertEquals(SearchActivity.class.getName(), started(home));

        // Without a login this link opens the login screen; after signIn it opens the hot
        // choiceness list.
        f.hotChoicenessLayout.performClick();
        assertEquals(LoginOrRegisterActivity.class.getName(), started(home));
        signIn("home_more");
        f.hotChoicenessLayout.performClick();
        assertEquals(HotChoicenessActivity.class.getName(), started(home));

        f.trendEntryLayout.performClick();
        // The switch to page 2 happens on the main looper, so it is idled first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, page(home));

        // Dragging the carousel on past its end and letting go switches to the trend tab.
        click(home, R.id.tab_home_layout);
        // Puts the carousel at its last item before the drag.
        f.reportRecycler.scrollBy(100000, 0);
        long t = SystemClock.uptimeMillis();
        f.reportRecycler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 20, 0));
        // 29 moves of 10 px, from x 300 down to 10, drag leftwards past the end.
        for (int x = 290; x >= 10; x -= 10) {
            f.reportRecycler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 20, 0));
        }
        f.reportRecycler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 20, 0));
        // Right after release the tab has not changed yet; it switches to page 2 only after a 300
        // ms idle.
        assertEquals(0, page(home));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(2, page(home));

        // The wave of the "more" bubble at the carousel's end is drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        f.stickyNavLayout.draw(canvas);
        // The wave is drawn as a path on the canvas.
        assertTrue(shadowOf(canvas).hasDrawnPath());
    }

    @Test
    public void loadMoreStopsAtFiftyWithMoreFooter() {
        signIn("home_fifty");
        HomePageActivity home = startHome();
        TrendListFragment f = loaded(home);
        RecyclerView grid = f.pictureRecycler;
        // Each pass adds a page of 10 pictures: 20, 30, 40, 50; the + 2 counts the header and
        // either the load-more row or, at 50, the footer.
        for (int pictures = 20; pictures <= 50; pictures += 10) {
            scrollToEnd(grid);
            final int expected = pictures;
            waitUntil(() -> grid.getAdapter().getItemCount() >= expected + 2);
        }
        frame();
        // header, 50 pictures, the footer; no load-more row any more
        assertEquals(52, grid.getAdapter().getItemCount());
        // The footer must be scrolled into view and bound before its button can be found.
        scrollToEnd(grid);
        View more = grid.findViewById(R.id.btn_more);
        assertNotNull(more);
        more.performClick();
        assertEquals(HotChoicenessActivity.class.getName(), started(home));
    }
}
