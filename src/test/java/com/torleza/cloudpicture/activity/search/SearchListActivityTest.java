/*
 * Drives the search results screen end to end under Robolectric, the way a user reaches it. Each
 * test opens a SearchActivity, types a keyword, fires the keyboard search action and builds the
 * SearchListActivity from the intent that action started, so the results screen gets the same
 * extras a real search would give it. Helpers count result rows, scroll, tap rows and read the
 * detail intent, read a filter popup's chosen state and pull to refresh. They rely on waitUntil,
 * click, text, latestPopup, signIn and the one-argument pull from AppTestBase. Class-loading state
 * lives in static MyApplication flags shared by every test, so the @Before method loads the
 * classes again before each one.
 */
package com.torleza.cloudpicture.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torleza.cloudpicture.AppTestBase;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.activity.main.LoginOrRegisterActivity;
import com.torleza.cloudpicture.activity.main.PictureDetailActivity;
import com.torleza.cloudpicture.activity.trend.ReportDetailActivity;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.util.AppUtils;
import com.torleza.cloudpicture.util.BroadcastUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SearchListActivityTest extends AppTestBase {

    /** What the start screen loads before any search: the picture classes and the trend classes. */
    @Before
    public void loadClasses() {
        // Clearing the flag first makes the wait below last until this trend load has set it
        // again, instead of passing at once on a true value an earlier test left behind.
        MyApplication.isTrendClassifyReady = false;
        // The search screen only serves as the context the two class loads need; nothing else is
        // done with it.
        SearchActivity host = Robolectric.buildActivity(SearchActivity.class).setup().get();
        AppUtils.loadClassifyData(host);
        AppUtils.loadTrendFilter(host);
        waitUntil(() -> MyApplication.isReady && MyApplication.isTrendClassifyReady);
    }

    /** Searches from the search screen as a user does and opens the results it starts. */
    private static SearchListActivity search(String keyword, boolean fromTrend) {
        // With fromTrend true, the results open on the report tab, as the trend tests check. The
        // same flagtrend extra comes back when the keyword box reopens this screen.
        SearchActivity searchScreen = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("flagtrend", fromTrend)).setup().get();
        EditText et = searchScreen.findViewById(R.id.et_search);
        et.requestFocus();
        // Robolectric moves no focus on its own. Setting the shadow's current focus makes the
        // activity treat the box as focused, as a real tap would.
        shadowOf(searchScreen).setCurrentFocus(et);
        et.setText(keyword);
        // The keyboard search action is what starts the results screen. Its intent is then taken
        // from the shadow's queue of started activities.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = shadowOf(searchScreen).getNextStartedActivity();
        SearchListActivity activity = Robolectric.buildActivity(SearchListActivity.class, results).setup().get();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swiperefresh);
        // The first page loads while the spinner shows. Waiting for it to stop means every caller
        // gets a screen that already holds its first answer.
        waitUntil(() -> !refresh.isRefreshing());
        return activity;
    }

    /** Result rows in a list (the load-more row not counted). */
    static int rows(RecyclerView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // View type 0 marks a result row, and any other type is the load-more footer. For
            // example, 11 items with a footer at the end give 10 rows.
            if (list.getAdapter().getItemViewType(i) == 0) n++;
        }
        return n;
    }

    private static boolean hasMore(RecyclerView list) {
        // True exactly when the adapter holds something besides result rows, i.e. the footer. With
        // 11 items and 10 rows it is true; with 14 items and 14 rows it is false.
        return list.getAdapter().getItemCount() > rows(list);
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolls to the last adapter position, which is the footer when there is one, and idles
        // the looper so that row binds. The tests then wait for the list to grow by the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View rowView(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
        // scroll and idle come first. The view returned belongs to a live row that a reload can
        // rebind, so tests fetch it again after each change.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Taps a result row and returns the picture or report the screen it opened shows. */
    static String open(Activity activity, RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so each call reads only the screen
        // its own tap opened. This is what lets tests call this helper repeatedly inside
        // waitUntil.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // A picture row must carry a non-empty requestid, with popid equal to id. Any other row
        // must open the report detail screen, and its reportId is returned.
        if (PictureDetailActivity.class.getName().equals(detail.getComponent().getClassName())) {
            assertFalse(detail.getStringExtra("requestid").isEmpty());
            assertEquals(detail.getStringExtra("popid"), detail.getStringExtra("id"));
            return detail.getStringExtra("popid");
        }
        assertEquals(ReportDetailActivity.class.getName(), detail.getComponent().getClassName());
        return detail.getStringExtra("reportId");
    }

    static PopupWindow shownPopup() {
        PopupWindow popup = latestPopup();
        // Fails the test if the most recent popup has already closed, so callers always work on
        // the popup their tap just opened.
        assertTrue(popup.isShowing());
        return popup;
    }

    static void tapItem(GridView grid, int position) {
        // With a null view, performItemClick still calls the grid's item click listener for that
        // position. The position is passed as the id as well.
        grid.performItemClick(null, position, position);
    }

    /** Whether a filter choice shows as chosen (white text on the highlighted frame). */
    private static boolean chosen(GridView grid, int position) {
        // getView with no view to reuse builds the item afresh from the adapter's current state,
        // so a choice shows here even when no item is on screen. Chosen is judged by the text
        // colour alone.
        TextView item = grid.getAdapter().getView(position, null, grid).findViewById(R.id.txt_name);
        return item.getCurrentTextColor() == grid.getResources().getColor(R.color.color_ffffff);
    }

    private static int icon(View image) {
        // Reads back the resource id the drawable was created from, so icons can only be told
        // apart when they were set from a resource.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

        /**
     * A pull to refresh: the list at its top passes the downward drag on to the refresh layout,
     * which starts its spinner; Robolectric draws no frames, so the listener the spinner's end
     * animation would call is called here.
     */
    static void pull(SwipeRefreshLayout refresh, RecyclerView list) throws Exception {
        // The scroll to the top comes first because SwipeRefreshLayout takes the drag only while
        // its child cannot scroll further up.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        refresh.onStartNestedScroll(list, list, View.SCROLL_AXIS_VERTICAL);
        refresh.onNestedScrollAccepted(list, list, View.SCROLL_AXIS_VERTICAL);
        // A dyUnconsumed of -300 is a downward pull the list could not use. It moves the spinner,
        // and stopping the nested scroll then starts the refresh that the next line asserts.
        refresh.onNestedScroll(list, 0, 0, 0, -300);
        refresh.onStopNestedScroll(list);
        assertTrue(refresh.isRefreshing());
        pull(refresh);
    }

    @Test
    public void pictureTabPagesRefreshesAndShowsItsEmptyState() throws Exception {
        // This keyword gives 14 pictures: a first page of 10 with a footer, then 4 more once the
        // end is reached, after which no footer remains.
        SearchListActivity activity = search("印花", false);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertEquals(10, rows(list));
        assertTrue(hasMore(list));
        scrollToEnd(list);
        waitUntil(() -> rows(list) == 14);
        assertFalse(hasMore(list));

        SwipeRefreshLayout refresh = activity.findViewById(R.id.swiperefresh);
        // A refresh starts again from the first page, so the 14 rows drop back to 10 and the
        // no-data view stays hidden.
        pull(refresh, list);
        waitUntil(() -> rows(list) == 10);
        assertFalse(refresh.isRefreshing());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_nodata).getVisibility());

        // A keyword with no match shows no rows and the no-data view. search already waited for
        // the spinner, so no further wait is needed.
        activity = search("zzz", false);
        assertEquals(0, rows(activity.findViewById(R.id.recyclerview)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_nodata).getVisibility());
    }

    @Test
    public void trendTabPagesRefreshesAndShowsItsEmptyState() throws Exception {
        // An empty keyword from the trend side opens on the report list: 12 reports, 10 of them on
        // the first page.
        SearchListActivity activity = search("", true);
        RecyclerView reports = activity.findViewById(R.id.recyclerview_trend);
        assertEquals(View.VISIBLE, reports.getVisibility());
        assertEquals(10, rows(reports));
        // The title lives inside the row's own view, so the row is laid out first through rowView.
        assertEquals("2026春夏女装花卉趋势", ((TextView) rowView(reports, 0, R.id.tv_report_title)).getText().toString());
        scrollToEnd(reports);
        waitUntil(() -> rows(reports) == 12);
        assertFalse(hasMore(reports));
        pull(activity.findViewById(R.id.swiperefresh), reports);
        waitUntil(() -> rows(reports) == 10);

        // the picture tab loads when first opened, for the same keyword
        click(activity, R.id.rl_pic);
        // The picture list is visible once its tab is tapped. Its first page arrives
        // asynchronously, hence the wait.
        RecyclerView pictures = activity.findViewById(R.id.recyclerview);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        waitUntil(() -> rows(pictures) == 10);

        activity = search("zzz", true);
        // The report tab uses the same no-data view as the picture tab when nothing matches.
        assertEquals(0, rows(activity.findViewById(R.id.recyclerview_trend)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_nodata).getVisibility());
    }

    @Test
    public void sortPopupReloadsBothTabs() {
        SearchListActivity activity = search("", false);
        RecyclerView pictures = activity.findViewById(R.id.recyclerview);
        // Before any sort is chosen, 10001 heads the picture list. open also checks the ids the
        // detail intent carries.
        assertEquals("10001", open(activity, pictures, 0));
        click(activity, R.id.rl_paixu);
        PopupWindow popup = shownPopup();
        // Choosing an entry closes the popup and renames the sort label.
        popup.getContentView().findViewById(R.id.ll_sort_by_hot).performClick();
        assertFalse(popup.isShowing());
        assertEquals("最热", text(activity, R.id.tv_paixu));
        // The reload is asynchronous, so the tap is repeated until the new first row, 10012, is
        // what opens. Each try consumes its own started intent.
        waitUntil(() -> "10012".equals(open(activity, pictures, 0)));
        click(activity, R.id.rl_trend);
        RecyclerView reports = activity.findViewById(R.id.recyclerview_trend);
        // The report tab, opened for the first time after the sort was chosen, loads already in
        // that order.
        waitUntil(() -> rows(reports) == 10);
        assertEquals("2025秋冬女装动物纹", ((TextView) rowView(reports, 1, R.id.tv_report_title)).getText().toString());

        click(activity, R.id.rl_paixu);
        shownPopup().getContentView().findViewById(R.id.ll_sort_by_newest).performClick();
        assertEquals("最新", text(activity, R.id.tv_paixu));
        // Switching to newest re-sorts the report tab that is showing. Going back to the picture
        // tab then gives 10001 first again, as before any sort.
        waitUntil(() -> "2025秋冬男装格纹解析".equals(((TextView) rowView(reports, 1, R.id.tv_report_title)).getText().toString()));
        click(activity, R.id.rl_pic);
        waitUntil(() -> "10001".equals(open(activity, pictures, 0)));
    }

    @Test
    public void pictureFilterPopupChoosesResetsAndConfirms() {
        SearchListActivity activity = search("", false);
        RecyclerView pictures = activity.findViewById(R.id.recyclerview);
        click(activity, R.id.rl_shaixuan);
        // The popup keeps its content view across showings. That is why the grids and buttons
        // fetched here still work after every reopening below.
        View filter = shownPopup().getContentView();
        GridView pattern = filter.findViewById(R.id.grid_view_one);
        GridView application = filter.findViewById(R.id.grid_view_application);
        // These counts come from the picture classes loaded in @Before.
        assertEquals(6, pattern.getAdapter().getCount());
        assertEquals(3, ((GridView) filter.findViewById(R.id.grid_view_two)).getAdapter().getCount());
        assertEquals(3, ((GridView) filter.findViewById(R.id.grid_view_three)).getAdapter().getCount());
        assertEquals(4, application.getAdapter().getCount());
        // Pattern choice 1 together with application choice 3 matches only one picture, 10009.
        tapItem(pattern, 1);
        tapItem(application, 3);
        assertTrue(chosen(pattern, 1));
        filter.findViewById(R.id.rl_confirm).performClick();
        assertFalse(latestPopup().isShowing());
        waitUntil(() -> rows(pictures) == 1);
        assertEquals("10009", open(activity, pictures, 0));

        click(activity, R.id.rl_shaixuan);
        // Confirmed choices still show as chosen when the popup opens again.
        assertTrue(chosen(pattern, 1) && chosen(application, 3));
        filter.findViewById(R.id.rl_reset).performClick();
        assertFalse(chosen(pattern, 1) || chosen(application, 3));
        filter.findViewById(R.id.rl_confirm).performClick();
        // Resetting and then confirming drops both choices, so the unfiltered first page of 10
        // comes back.
        waitUntil(() -> rows(pictures) == 10);

        // a choice closed without confirming is dropped
        click(activity, R.id.rl_shaixuan);
        tapItem(pattern, 0);
        filter.findViewById(R.id.iv_filter_close).performClick();
        assertFalse(latestPopup().isShowing());
        click(activity, R.id.rl_shaixuan);
        // Choice 0 was tapped but the popup was closed with its close icon, so on reopening it no
        // longer shows as chosen.
        assertFalse(chosen(pattern, 0));
    }

    @Test
    public void trendFilterPopupChoosesResetsAndConfirms() {
        SearchListActivity activity = search("", true);
        RecyclerView reports = activity.findViewById(R.id.recyclerview_trend);
        click(activity, R.id.rl_shaixuan);
        View filter = shownPopup().getContentView();
        // The report popup has its own grids and its own reset and confirm buttons, unlike the
        // picture popup's.
        GridView gender = filter.findViewById(R.id.grid_view_four);
        GridView season = filter.findViewById(R.id.grid_view_season);
        assertEquals(3, gender.getAdapter().getCount());
        assertEquals(3, season.getAdapter().getCount());
        // Gender choice 1 with season choice 1 leaves 2 reports; the first of them is checked by
        // its title.
        tapItem(gender, 1);
        tapItem(season, 1);
        filter.findViewById(R.id.btn_confirm).performClick();
        assertFalse(latestPopup().isShowing());
        waitUntil(() -> rows(reports) == 2);
        assertEquals("2025秋冬男装格纹解析", ((TextView) rowView(reports, 0, R.id.tv_report_title)).getText().toString());

        click(activity, R.id.rl_shaixuan);
        assertTrue(chosen(gender, 1) && chosen(season, 1));
        filter.findViewById(R.id.btn_reset).performClick();
        assertFalse(chosen(gender, 1) || chosen(season, 1));
        filter.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> rows(reports) == 10);
        click(activity, R.id.rl_shaixuan);
        // Tapping the mask around the filter closes the popup without confirming.
        filter.findViewById(R.id.rl_filter_mask).performClick();
        assertFalse(latestPopup().isShowing());
    }

    @Test
    public void filterResetsWorkWhenTheClassesArriveAfterTheScreenOpened() {
        // Both flags are cleared, so the screen opens before any class has loaded. The screen then
        // starts the loads itself, and the next wait covers them.
        MyApplication.isReady = false;
        MyApplication.isTrendClassifyReady = false;
        SearchListActivity activity = search("", false);
        waitUntil(() -> MyApplication.isReady && MyApplication.isTrendClassifyReady);  // the loads the screen started
        // No assertion follows: the test passes when both resets, one on each tab, run without
        // throwing after the classes arrived late.
        click(activity, R.id.rl_shaixuan);
        shownPopup().getContentView().findViewById(R.id.rl_reset).performClick();
        click(activity, R.id.rl_trend);
        click(activity, R.id.rl_shaixuan);
        shownPopup().getContentView().findViewById(R.id.btn_reset).performClick();
    }

    @Test
    public void aClosedResultsScreenKeepsNoReceiver() {
        // The results screen is built straight from an intent with type 1 and an empty keyword.
        // After destroy, the application must hold as many receivers as before, so whatever the
        // screen registered has been unregistered by then.
        int before = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        ActivityController<SearchListActivity> results = Robolectric.buildActivity(SearchListActivity.class,
                new Intent().putExtra("type", "1").putExtra("search_keyword", "")).setup();
        results.pause().stop().destroy();
        assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }

    @Test
    public void itemsOpenPictureAndReportDetail() {
        SearchListActivity activity = search("", false);
        assertEquals("10001", open(activity, activity.findViewById(R.id.recyclerview), 0));
        click(activity, R.id.rl_trend);
        RecyclerView reports = activity.findViewById(R.id.recyclerview_trend);
        waitUntil(() -> rows(reports) == 10);
        assertEquals("20002", open(activity, reports, 1));
    }

    @Test
    public void collectAndUncollectAReportBehindTheLogin() throws Exception {
        SearchListActivity activity = search("", true);
        RecyclerView reports = activity.findViewById(R.id.recyclerview_trend);
        // No one is signed in yet, so the first row's icon starts grey.
        View like = rowView(reports, 0, R.id.iv_report_like);
        assertEquals(R.mipmap.ic_collect_gray, icon(like));
        // Without a sign-in, the tap opens the login screen and the icon stays grey.
        like.performClick();
        assertEquals(LoginOrRegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.mipmap.ic_collect_gray, icon(like));

        signIn("searcher7");
        // A fresh search follows signIn because the screen opened earlier was built before the
        // sign-in.
        SearchListActivity signedIn = search("", true);
        RecyclerView list = signedIn.findViewById(R.id.recyclerview_trend);
        rowView(list, 0, R.id.iv_report_like).performClick();
        waitUntil(() -> icon(rowView(list, 0, R.id.iv_report_like)) == R.mipmap.ic_collect_red);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // kept by the server: a refresh still shows it collected
        SwipeRefreshLayout refresh = signedIn.findViewById(R.id.swiperefresh);
        // The refresh reloads from the server, so a red icon afterwards shows the server kept the
        // collect.
        pull(refresh, list);
        waitUntil(() -> !refresh.isRefreshing());
        assertEquals(R.mipmap.ic_collect_red, icon(rowView(list, 0, R.id.iv_report_like)));
        rowView(list, 0, R.id.iv_report_like).performClick();
        waitUntil(() -> icon(rowView(list, 0, R.id.iv_report_like)) == R.mipmap.ic_collect_gray);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());

        // a collect made on another screen (it broadcasts the report id) shows here too
        BroadcastUtils.sendBroadcastWithContent(signedIn, "notify_collect", "20002");
        // 20002 is the report on row 1, as itemsOpenPictureAndReportDetail shows, so the broadcast
        // changes that row's icon.
        waitUntil(() -> icon(rowView(list, 1, R.id.iv_report_like)) == R.mipmap.ic_collect_red);
        BroadcastUtils.sendBroadcastWithContent(signedIn, "notify_collect_cancel", "20002");
        waitUntil(() -> icon(rowView(list, 1, R.id.iv_report_like)) == R.mipmap.ic_collect_gray);

        // a sign-in the server no longer knows: its message shows and the report stays as it was
        MyApplication.cacheManager.putString("Token", "expired");
        // The replaced token makes the server refuse this collect. Its message arrives as the
        // toast, and row 2 keeps its grey icon.
        rowView(list, 2, R.id.iv_report_like).performClick();
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.ic_collect_gray, icon(rowView(list, 2, R.id.iv_report_like)));
    }

    @Test
    public void clearKeywordEditSearchAndBack() {
        SearchListActivity activity = search("几何", false);
        RecyclerView pictures = activity.findViewById(R.id.recyclerview);
        // This keyword matches 4 pictures, fewer than one page.
        assertEquals(4, rows(pictures));
        assertEquals("几何", text(activity, R.id.tv_search));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_clear).getVisibility());
        // Clearing brings back the hint text, hides the clear icon and reloads the unfiltered
        // first page of 10.
        click(activity, R.id.iv_clear);
        assertEquals(activity.getString(R.string.search_input_keyword), text(activity, R.id.tv_search));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_clear).getVisibility());
        waitUntil(() -> rows(pictures) == 10);
        click(activity, R.id.iv_back_search);
        assertTrue(activity.isFinishing());

        // the search box (id 2131231092) opens the search screen to edit the keyword
        activity = search("几何", true);
        assertEquals(2131231092, R.id.rl_keyword_search);
        // The keyword box finishes this screen and starts the search screen with the same tab flag
        // and the keyword already filled in.
        click(activity, R.id.rl_keyword_search);
        assertTrue(activity.isFinishing());
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("flagtrend", false));
        SearchActivity searchScreen = Robolectric.buildActivity(SearchActivity.class, edit).setup().get();
        assertEquals("几何", ((EditText) searchScreen.findViewById(R.id.et_search)).getText().toString());
    }
}
