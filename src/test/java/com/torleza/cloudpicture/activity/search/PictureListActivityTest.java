/*
 * Covers the class picture list opened from a gender tag on the home screen. The tapped class
 * arrives as the search_classify extra and is preselected in the filter popup. The list pages and
 * refreshes, and its sort and filter popups reload it, showing an empty state when nothing
 * matches. Setup marks the first-run guide as seen and loads the class data. Pictures are
 * identified by the id that open returns, and rows are counted with helpers shared from the search
 * list test.
 */
package com.torleza.cloudpicture.activity.search;

import static com.torleza.cloudpicture.activity.search.SearchListActivityTest.shownPopup;
import static com.torleza.cloudpicture.activity.search.SearchListActivityTest.open;
import static com.torleza.cloudpicture.activity.search.SearchListActivityTest.rows;
import static com.torleza.cloudpicture.activity.search.SearchListActivityTest.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torleza.cloudpicture.AppTestBase;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.activity.main.HomePageActivity;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PictureListActivityTest extends AppTestBase {

    @Before
    public void loadClasses() {
        MyApplication.cacheManager.putString("app_open_first", "1"); // no first-run guide popup over the lists
        // loadClassifyData needs an activity, so a SearchActivity is built only to host it.
        // Waiting on isReady makes every test start with the classes loaded.
        SearchActivity host = Robolectric.buildActivity(SearchActivity.class).setup().get();
        AppUtils.loadClassifyData(host);
        waitUntil(() -> MyApplication.isReady);
    }

    /** Taps the first gender tag (女装) on the home screen's class tab and opens the list it starts. */
    private static PictureListActivity fromClassTag() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ViewGroup genders = home.findViewById(R.id.flow_tag_gender);
        // Runs pending main-looper tasks so work posted during setup is done before the first tag
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        genders.getChildAt(0).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals("女装", list.getStringExtra("search_classify"));
        PictureListActivity activity = Robolectric.buildActivity(PictureListActivity.class, list).setup().get();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swiperefresh);
        // Waits until the refresh spinner of the first load stops, so callers get a loaded list.
        waitUntil(() -> !refresh.isRefreshing());
        return activity;
    }

    /**
     * An item counts as chosen when its label text is white. The view is built fresh from the
     * adapter, so it shows the adapter's current state.
     */
    private static boolean chosen(GridView grid, int position) {
        TextView item = grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_item_main_down);
        return item.getCurrentTextColor() == grid.getResources().getColor(R.color.white);
    }

    @Test
    public void tappedClassIsPreselectedAndItsPicturesPageAndRefresh() throws Exception {
        PictureListActivity activity = fromClassTag();
        assertEquals("图案分类", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The first load shows 10 rows, scrolling to the last row loads more up to 13, and a pull
        // refresh brings it back to 10.
        assertEquals(10, rows(list));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> rows(list) == 13);
        assertEquals(13, list.getAdapter().getItemCount());
        SearchListActivityTest.pull(activity.findViewById(R.id.swiperefresh), list);
        waitUntil(() -> rows(list) == 10);

        click(activity, R.id.rl_shaixuan);
        GridView gender = shownPopup().getContentView().findViewById(R.id.popup_filter_grid_gender);
        // Gender 0 is the tapped 女装, preselected, and gender 1 is not.
        assertTrue(chosen(gender, 0));
        assertFalse(chosen(gender, 1));
    }

    @Test
    public void sortAndFilterPopupsReloadWithTheEmptyState() {
        PictureListActivity activity = fromClassTag();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Under the default order "10001" comes first. Choosing popular closes the popup and puts
        // "10012" first.
        assertEquals("10001", open(activity, list, 0));
        click(activity, R.id.rl_paixu);
        View sort = shownPopup().getContentView();
        sort.findViewById(R.id.search_picture_paixu_hot).performClick();
        assertFalse(latestPopup().isShowing());
        assertEquals("最受欢迎", ((TextView) activity.findViewById(R.id.tv_paixu)).getText().toString());
        waitUntil(() -> "10012".equals(open(activity, list, 0)));

        // 卡通 with the preselected 女装 matches nothing
        click(activity, R.id.rl_shaixuan);
        View filter = shownPopup().getContentView();
        GridView pattern = filter.findViewById(R.id.popup_filter_grid_pattern);
        // The pattern grid holds six classes and the application grid holds four.
        assertEquals(6, pattern.getAdapter().getCount());
        assertEquals(4, ((GridView) filter.findViewById(R.id.popup_filter_grid_application)).getAdapter().getCount());
        tapItem(pattern, 5);
        filter.findViewById(R.id.popup_filter_confirm).performClick();
        waitUntil(() -> activity.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list));

        // reset clears every choice, the tapped class too: everything shows again
        click(activity, R.id.rl_shaixuan);
        filter.findViewById(R.id.popup_filter_reset).performClick();
        // Reset unchecks both the tapped pattern and the preselected gender.
        assertFalse(chosen(pattern, 5) || chosen(filter.findViewById(R.id.popup_filter_grid_gender), 0));
        filter.findViewById(R.id.popup_filter_confirm).performClick();
        waitUntil(() -> rows(list) == 10);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_nodata).getVisibility());
        click(activity, R.id.rl_shaixuan);
        // popup_filter_button closes the filter popup.
        filter.findViewById(R.id.popup_filter_button).performClick();
        assertFalse(latestPopup().isShowing());
    }

    @Test
    public void openedBeforeTheClassesAreReadyItListsAndItsFilterResets() {
        // Clearing isReady makes the screen open as if the classes had not arrived yet. It must
        // still list 10 rows, and its filter reset must work once the classes have arrived.
        MyApplication.isReady = false;
        PictureListActivity activity = Robolectric.buildActivity(PictureListActivity.class, new Intent()
                .putExtra("type", "2").putExtra("search_classify", "女装")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitUntil(() -> rows(list) == 10 && MyApplication.isReady);  // the classes arrive later
        click(activity, R.id.rl_shaixuan);
        shownPopup().getContentView().findViewById(R.id.popup_filter_reset).performClick();
    }

    @Test
    public void backClosesTheList() {
        PictureListActivity activity = fromClassTag();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_classify_search).getVisibility());
        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }
}
