/*
 * Exercises the similar-pictures screen, which takes a picture URL in its detail_pic extra. It
 * checks that the preview loads, that the list pages and refreshes, and that the sort and filter
 * popups change the query sent to the test server. The steps mirror the upload search screen's
 * test but use this screen's own view ids, comparing the first opened item with serverFirst for
 * the expected query pairs. After any action that reloads the list, each test waits on loaded.
 */
package com.torleza.cloudpicture.activity.search;

import static com.torleza.cloudpicture.activity.search.UsePhotoActivityTest.classesLoaded;
import static com.torleza.cloudpicture.activity.search.UsePhotoActivityTest.openItem;
import static com.torleza.cloudpicture.activity.search.UsePhotoActivityTest.scrollToEnd;
import static com.torleza.cloudpicture.activity.search.UsePhotoActivityTest.serverFirst;
import static com.torleza.cloudpicture.activity.search.UsePhotoActivityTest.serverList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.torleza.cloudpicture.AppTestBase;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.bean.ClassifyBaseBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Nothing in the app starts this screen: it is started here by an intent with its extra detail_pic. */
public class PicDetailSearchListActivityTest extends AppTestBase {

    /**
     * Builds the large-image URL: "10007" gives the server base followed by
     * "/img/pic/10007_1_big.png". The path pair in the query must carry this exact string.
     */
    private static String picture(String popId) {
        return server.baseUrl() + "/img/pic/" + popId + "_1_big.png";
    }

    /**
     * The classes are loaded before setup so that the filter popup has its grids filled when
     * opened.
     */
    private static PicDetailSearchListActivity opened(String detailPic) {
        classesLoaded();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicDetailSearchListActivity.class).putExtra("detail_pic", detailPic);
        PicDetailSearchListActivity activity = Robolectric.buildActivity(PicDetailSearchListActivity.class, intent).setup().get();
        loaded(activity);
        return activity;
    }

    /**
     * Waits until refresh_layout has finished loading, then returns the result list.
     */
    private static RecyclerView loaded(PicDetailSearchListActivity activity) {
        UsePhotoActivityTest.loaded(activity, R.id.refresh_layout);
        return activity.findViewById(R.id.rey_main_material);
    }

    @Test
    public void showsThePictureAndItsSimilarPicturesPagesRefreshesAndOpensOne() throws Exception {
        String path = picture("10007");
        PicDetailSearchListActivity activity = opened(path);
        assertEquals("以图搜图", text(activity, R.id.headTxt));
        ImageView picture = activity.findViewById(R.id.img_pic);
        // The preview image arrives asynchronously, so the test waits until the ImageView has a
        // drawable.
        waitUntil(() -> picture.getDrawable() != null);
        RecyclerView list = loaded(activity);
        assertEquals(serverFirst("path", path, "newStorgreet", "3"), openItem(activity, list, 0));

        // The first load holds 11 items, two scrolls to the end raise it to 25, and a pull refresh
        // brings it back to 11.
        assertEquals(11, list.getAdapter().getItemCount());
        scrollToEnd(list);
        scrollToEnd(list);
        assertEquals(25, list.getAdapter().getItemCount());
        pull(activity.findViewById(R.id.refresh_layout));
        loaded(activity);
        assertEquals(11, list.getAdapter().getItemCount());

        click(activity, R.id.backButton);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void filterPopupWorksWhenTheClassesArriveAfterTheScreenOpened() {
        // classesLoaded is skipped, so the class data comes from the load the screen starts.
        // Expand, reset and confirm must still give the unfiltered 11 items.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicDetailSearchListActivity.class).putExtra("detail_pic", picture("10007"));
        PicDetailSearchListActivity activity = Robolectric.buildActivity(PicDetailSearchListActivity.class, intent).setup().get();
        RecyclerView list = loaded(activity);
        waitUntil(() -> MyApplication.isReady);  // the load the screen started
        click(activity, R.id.rel_filter_a);
        View content = latestPopup().getContentView();
        content.findViewById(R.id.rel_expand).performClick();
        content.findViewById(R.id.rel_reset).performClick();
        content.findViewById(R.id.rel_confirm).performClick();
        loaded(activity);
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void sortAndFilterPopups() throws Exception {
        String path = picture("10013");
        PicDetailSearchListActivity activity = opened(path);
        RecyclerView list = loaded(activity);

        click(activity, R.id.rel_sort_a);
        PopupWindow sort = latestPopup();
        assertTrue(sort.isShowing());
        sort.getContentView().findViewById(R.id.txt_sort_latest).performClick();
        assertFalse(sort.isShowing());
        // Both sort labels show the chosen order.
        assertEquals("最新发布", text(activity, R.id.txt_sort_a));
        assertEquals("最新发布", text(activity, R.id.txt_sort_b));
        loaded(activity);
        // Latest sends newStorgreet "1", and popular below sends "2".
        assertEquals(serverFirst("path", path, "newStorgreet", "1"), openItem(activity, list, 0));
        click(activity, R.id.rel_sort_b);
        sort.getContentView().findViewById(R.id.txt_sort_popular).performClick();
        assertEquals("最受欢迎", text(activity, R.id.txt_sort_a));
        loaded(activity);
        assertEquals(serverFirst("path", path, "newStorgreet", "2"), openItem(activity, list, 0));
        click(activity, R.id.rel_sort_a);
        // rel_mask closes the sort popup without making a choice.
        sort.getContentView().findViewById(R.id.rel_mask).performClick();
        assertFalse(sort.isShowing());

        click(activity, R.id.rel_filter_a);
        PopupWindow filter = latestPopup();
        assertTrue(filter.isShowing());
        View content = filter.getContentView();
        GridView patterns = content.findViewById(R.id.gdv_pattern);
        GridView genders = content.findViewById(R.id.gdv_gender);
        content.findViewById(R.id.rel_expand).performClick();
        assertEquals(6, patterns.getAdapter().getCount());
        patterns.performItemClick(null, 1, 1);  // 几何
        assertTrue(((ClassifyBaseBean) patterns.getAdapter().getItem(1)).isChecked());
        content.findViewById(R.id.rel_reset).performClick();
        assertFalse(((ClassifyBaseBean) patterns.getAdapter().getItem(1)).isChecked());
        patterns.performItemClick(null, 0, 0);  // 花卉
        content.findViewById(R.id.rel_confirm).performClick();
        assertFalse(filter.isShowing());
        loaded(activity);
        // Popular ("2") is still in effect and combines with patternContent "101" from the first
        // pattern item.
        assertEquals(serverList("path", path, "newStorgreet", "2", "patternContent", "101").length(), list.getAdapter().getItemCount());

        click(activity, R.id.rel_filter_b);
        assertTrue(filter.isShowing());
        // The popup keeps its last choice, so this click toggles 花卉 off before 佩斯利 and 童装 are
        // chosen.
        patterns.performItemClick(null, 0, 0);
        patterns.performItemClick(null, 3, 3);  // 佩斯利
        genders.performItemClick(null, 2, 2);   // 童装: no picture has both
        content.findViewById(R.id.rel_confirm).performClick();
        loaded(activity);
        // With no match, rel_nomaterial is shown and the list is empty.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_nomaterial).getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
