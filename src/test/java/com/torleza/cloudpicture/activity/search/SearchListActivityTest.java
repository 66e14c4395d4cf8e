package com.torleza.cloudpicture.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torleza.cloudpicture.AppTestBase;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.util.AppUtils;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchListActivityTest extends AppTestBase {

    /** What the start screen loads before any search: the picture classes and the trend classes. */
    @Before
    public void loadClasses() {
        MyApplication.isLoading = false;
        SearchActivity host = Robolectric.buildActivity(SearchActivity.class).setup().get();
        AppUtils.loadClassifyData(host);
        AppUtils.loadTrendFilter(host);
        waitUntil(() -> MyApplication.isReady && MyApplication.isLoading);
    }

    /** Searches from the search screen as a user does and opens the results it starts. */
    private static SearchListActivity search(String keyword, boolean fromTrend) {
        SearchActivity searchScreen = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("flagtrend", fromTrend)).setup().get();
        EditText et = searchScreen.findViewById(R.id.et_search);
        et.requestFocus();
        shadowOf(searchScreen).setCurrentFocus(et);
        et.setText(keyword);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = shadowOf(searchScreen).getNextStartedActivity();
        SearchListActivity activity = Robolectric.buildActivity(SearchListActivity.class, results).setup().get();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swiperefresh);
        waitUntil(() -> !refresh.isRefreshing());
        return activity;
    }

    /** Result rows in a list (the load-more row not counted). */
    private static int rows(RecyclerView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 0) n++;
        }
        return n;
    }

    private static boolean hasMore(RecyclerView list) {
        return list.getAdapter().getItemCount() > rows(list);
    }

    private static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A pull to refresh: the list at its top passes the downward drag on to the refresh layout,
     * which starts its spinner; Robolectric draws no frames, so the listener the spinner's end
     * animation would call is called here.
     */
    static void pull(SwipeRefreshLayout refresh, RecyclerView list) throws Exception {
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        refresh.onStartNestedScroll(list, list, View.SCROLL_AXIS_VERTICAL);
        refresh.onNestedScrollAccepted(list, list, View.SCROLL_AXIS_VERTICAL);
        refresh.onNestedScroll(list, 0, 0, 0, -300);
        refresh.onStopNestedScroll(list);
        assertTrue(refresh.isRefreshing());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    @Test
    public void pictureTabPagesRefreshesAndShowsItsEmptyState() throws Exception {
        SearchListActivity activity = search("印花", false);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertEquals(10, rows(list));
        assertTrue(hasMore(list));
        scrollToEnd(list);
        waitUntil(() -> rows(list) == 14);
        assertFalse(hasMore(list));

        SwipeRefreshLayout refresh = activity.findViewById(R.id.swiperefresh);
        pull(refresh, list);
        waitUntil(() -> rows(list) == 10);
        assertFalse(refresh.isRefreshing());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_nodata).getVisibility());

        activity = search("zzz", false);
        assertEquals(0, rows(activity.findViewById(R.id.recyclerview)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_nodata).getVisibility());
    }
}
