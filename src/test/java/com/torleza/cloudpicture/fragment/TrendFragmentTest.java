/*
 * Drives the home page's trend tab through Robolectric: paging and reloading its report list,
 * opening report detail and search, the gender and season filter popup, the error state and its
 * retry, login-gated collecting, and broadcasts that arrive while the fragment's view is detached.
 * Most tests start with openTrendTab, which fills the shared fields home, root and list that icon
 * and hint read, so it must run first. Server answers land asynchronously, so each step waits with
 * waitUntil and then calls frame so rows are laid out before getChildAt reads them. List counts
 * include the adapter's load-more row, which shows only while more pages may follow.
 */
package com.torleza.cloudpicture.fragment;

import static com.torleza.cloudpicture.activity.main.HomePageActivityTest.fragment;
import static com.torleza.cloudpicture.activity.main.HomePageActivityTest.startHome;
import static com.torleza.cloudpicture.fragment.TrendListFragmentTest.frame;
import static com.torleza.cloudpicture.fragment.TrendListFragmentTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torleza.cloudpicture.AppTestBase;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.activity.main.HomePageActivity;
import com.torleza.cloudpicture.activity.main.LoginOrRegisterActivity;
import com.torleza.cloudpicture.activity.search.SearchActivity;
import com.torleza.cloudpicture.activity.trend.ReportDetailActivity;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.util.BroadcastUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class TrendFragmentTest extends AppTestBase {

    /**
     * Set by openTrendTab, or inline in errorStateAndRetry; icon and hint read them.
     */
    private HomePageActivity home;
    private View root;
    private RecyclerView list;

    /** The trend tab as the user opens it, its first page loaded. */
    private void openTrendTab() {
        home = startHome();
        click(home, R.id.tab_trend_layout);
        root = fragment(home, TrendFragment.class).getView();
        list = root.findViewById(R.id.recyclerview);
        SwipeRefreshLayout swipe = root.findViewById(R.id.swiperefresh);
        // Both the first page and the trend classify data must be in before a test reads rows or
        // opens the filter.
        waitUntil(() -> !swipe.isRefreshing() && MyApplication.isTrendClassifyReady);
        // Lets layout run; until it does, getChildAt returns no rows.
        frame();
    }

    /**
     * Row is a child index among laid-out rows, not an adapter position; the result is the
     * resource id the collect icon's drawable was built from, compared with R.mipmap ids.
     */
    private int icon(int row) {
        ImageView collect = list.getChildAt(row).findViewById(R.id.iv_singlesearch_collect);
        return shadowOf(collect.getDrawable()).getCreatedFromResId();
    }

    /**
     * The same hint view shows both the empty-filter text and the load-error text.
     */
    private String hint() {
        return ((TextView) root.findViewById(R.id.tv_nodata_hint)).getText().toString();
    }

    @Test
    public void listPagesRefreshesSearchesAndOpensReport() throws Exception {
        openTrendTab();
        // 10 reports and the load-more row
        assertEquals(11, list.getAdapter().getItemCount());
        scrollToEnd(list);
        // Scrolling to the end asks for the next page; the count is checked again after a frame,
        // so the layout that follows must leave it unchanged.
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        frame();
        assertEquals(12, list.getAdapter().getItemCount());

        // The trend tab tapped again (notify_list) and a pull both reload the first page.
        click(home, R.id.tab_trend_layout);
        // Back to 11 shows the appended page was dropped and only the first page reloaded.
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        // Grow the list again so the pull that follows has something to reset.
        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        pull(root.findViewById(R.id.swiperefresh));
        waitUntil(() -> list.getAdapter().getItemCount() == 11);

        // Back at the top, child 0 is the first report, whose id is 20001.
        list.scrollToPosition(0);
        frame();
        list.getChildAt(0).performClick();
        Intent report = shadowOf(home).getNextStartedActivity();
        assertEquals(ReportDetailActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("20001", report.getStringExtra("reportId"));

        root.findViewById(R.id.ll_keywordSearch).performClick();
        // lets ButterKnife's click debouncing re-enable clicks (it is app-wide)
        shadowOf(Looper.getMainLooper()).idle();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getBooleanExtra("flagtrend", false));
    }

    @Test
    public void filterByGenderAndSeasonWithResetAndConfirm() {
        openTrendTab();
        root.findViewById(R.id.rl_filter).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(filter.isShowing());
        GridView genders = filter.getContentView().findViewById(R.id.gg_filter_gender);
        GridView seasons = filter.getContentView().findViewById(R.id.gg_filter_season);
        assertEquals("女装", ((TextView) genders.getAdapter().getView(0, null, genders).findViewById(R.id.tv_title)).getText());
        assertEquals(3, seasons.getAdapter().getCount());

        // 童装 alone: two reports
        genders.performItemClick(null, 2, 2);
        filter.getContentView().findViewById(R.id.btn_confirm).performClick();
        assertFalse(filter.isShowing());
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        // 童装 in 2025秋冬: none
        root.findViewById(R.id.rl_filter).performClick();
        seasons.performItemClick(null, 1, 1);
        filter.getContentView().findViewById(R.id.btn_confirm).performClick();
        // An empty result shows the no-data panel with the no-trend hint, and no load-more row is
        // left, so the count is 0.
        waitUntil(() -> root.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.no_tread_hint), hint());
        assertEquals(0, list.getAdapter().getItemCount());

        // reset clears both choices
        root.findViewById(R.id.rl_filter).performClick();
        // Reset then confirm brings back the unfiltered first page, 10 reports plus the load-more
        // row.
        filter.getContentView().findViewById(R.id.btn_reset).performClick();
        filter.getContentView().findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(View.GONE, root.findViewById(R.id.rl_no_data).getVisibility());
    }

    @Test
    public void errorStateAndRetry() {
        String live = System.getProperty("cloudpicture.server");
        // Points requests at a local port, so the first load fails and the error state shows.
        System.setProperty("cloudpicture.server", "http://127.0.0.1:1");
        try {
            home = startHome();
            click(home, R.id.tab_trend_layout);
            root = fragment(home, TrendFragment.class).getView();
            list = root.findViewById(R.id.recyclerview);
            waitUntil(() -> root.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        } finally {
            // Restored in finally, so the retry below and later tests reach the configured server.
            System.setProperty("cloudpicture.server", live);
        }
        assertEquals(home.getString(R.string.error_hint), hint());
        // The refresh icon retries the load, which now succeeds and hides the no-data panel.
        root.findViewById(R.id.iv_nodata_refresh).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(View.GONE, root.findViewById(R.id.rl_no_data).getVisibility());
    }

    @Test
    public void collectBehindLoginKeptInStepByBroadcasts() {
        openTrendTab();
        // Before sign-in, the collect icon opens the login screen instead of collecting.
        list.getChildAt(0).findViewById(R.id.iv_singlesearch_collect).performClick();
        assertEquals(LoginOrRegisterActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        signIn("trend_collector");
        assertEquals(R.mipmap.icon_uncollect, icon(0));
        list.getChildAt(0).findViewById(R.id.iv_singlesearch_collect).performClick();
        // The toast text marks the server's answer; the frame then lets the row rebind its icon.
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        frame();
        assertEquals(R.mipmap.icon_collected, icon(0));
        list.getChildAt(0).findViewById(R.id.iv_singlesearch_collect).performClick();
        waitUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        frame();
        assertEquals(R.mipmap.icon_uncollect, icon(0));

        // A report collected elsewhere (report detail, big picture) shows here too.
        BroadcastUtils.sendBroadcastWithContent(home, "notify_collect", "20002");
        // Idling the main looper delivers the broadcast; row 1 is the row of report 20002.
        shadowOf(Looper.getMainLooper()).idle();
        frame();
        assertEquals(R.mipmap.icon_collected, icon(1));
        BroadcastUtils.sendBroadcastWithContent(home, "notify_collect_cancel", "20002");
        shadowOf(Looper.getMainLooper()).idle();
        frame();
        assertEquals(R.mipmap.icon_uncollect, icon(1));
    }

    @Test
    public void broadcastWhileViewIsGoneThenViewBack() {
        openTrendTab();
        TrendFragment trend = fragment(home, TrendFragment.class);
        FragmentManager fm = home.getSupportFragmentManager();
        // Detaching destroys the fragment's view while the fragment stays in the manager.
        fm.beginTransaction().detach(trend).commitNow();
        // The login broadcast arrives while no view exists.
        BroadcastUtils.sendBroadcast(home, "Login_success");
        shadowOf(Looper.getMainLooper()).idle();
        fm.beginTransaction().attach(trend).commitNow();
        RecyclerView back = trend.getView().findViewById(R.id.recyclerview);
        // The re-created view gets a new RecyclerView, which must still fill to 10 reports plus
        // the load-more row.
        waitUntil(() -> back.getAdapter().getItemCount() == 11);
    }
}
