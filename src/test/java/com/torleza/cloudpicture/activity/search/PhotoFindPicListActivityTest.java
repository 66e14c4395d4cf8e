/*
 * Drives the upload-search results screen under Robolectric against the test server, opening it
 * the way it is opened after an upload. The static MyApplication.uploadedImagePath and
 * cachedBitmap are set first, then the activity is built, and each test calls loaded before
 * reading the list. Each query is checked by opening the first item and comparing it with
 * serverFirst, called with the query pairs expected for that state, so sort and filter choices are
 * proven by what the server returns. Because these statics are shared, a test that delivers a new
 * intent overwrites them first.
 */
package com.torleza.cloudpicture.activity.search;

import static com.torleza.cloudpicture.activity.search.UsePhotoActivityTest.classesLoaded;
import static com.torleza.cloudpicture.activity.search.UsePhotoActivityTest.openItem;
import static com.torleza.cloudpicture.activity.search.UsePhotoActivityTest.photoTaken;
import static com.torleza.cloudpicture.activity.search.UsePhotoActivityTest.scrollToEnd;
import static com.torleza.cloudpicture.activity.search.UsePhotoActivityTest.serverFirst;
import static com.torleza.cloudpicture.activity.search.UsePhotoActivityTest.serverList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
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
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

public class PhotoFindPicListActivityTest extends AppTestBase {

    /** Opened as the home screen opens it after its upload: the uploaded picture's path in uploadedImagePath. */
    private ActivityController<PhotoFindPicListActivity> opened(String uploadedPath) throws Exception {
        classesLoaded();
        photoTaken();
        // The path must be stored before setup(), which runs the lifecycle through resume, so the
        // first load already has the path to search with.
        MyApplication.uploadedImagePath = uploadedPath;
        ActivityController<PhotoFindPicListActivity> controller = Robolectric.buildActivity(PhotoFindPicListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoFindPicListActivity.class)).setup();
        loaded(controller.get());
        return controller;
    }

    /**
     * Builds the small-image URL for a picture id: "10003" gives the server base followed by
     * "/img/pic/10003_1_small.png". The same string is expected as the path pair in the query.
     */
    private static String picture(String popId) {
        return server.baseUrl() + "/img/pic/" + popId + "_1_small.png";
    }

    /**
     * Waits on the refresh layout through the shared helper, then returns the result list. Tests
     * call it again after every action that reloads the list.
     */
    private static RecyclerView loaded(PhotoFindPicListActivity activity) {
        UsePhotoActivityTest.loaded(activity, R.id.photofindpic_listview_refresh);
        return activity.findViewById(R.id.photofindpic_listview_listview);
    }

    @Test
    public void showsTheResultsForTheUploadedPicturePagesRefreshesAndOpensOne() throws Exception {
        String path = picture("10003");
        PhotoFindPicListActivity activity = opened(path).get();
        assertEquals("以图搜图", text(activity, R.id.tex_Center));
        // The preview shows the very bitmap instance held in MyApplication.cachedBitmap, not a new
        // one decoded from the path.
        assertSame(MyApplication.cachedBitmap, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView)).getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pickimage).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cameraimage).getVisibility());
        RecyclerView list = loaded(activity);
        // The first load sends newStorgreet "3", the same sort the screen returns to after a new
        // upload in the crop test.
        assertEquals(serverFirst("path", path, "newStorgreet", "3"), openItem(activity, list, 0));

        // The first load holds 11 items. Two scrolls to the end load further pages up to 25, and a
        // pull refresh replaces them with the first load again, back to 11.
        assertEquals(11, list.getAdapter().getItemCount());
        scrollToEnd(list);
        scrollToEnd(list);
        assertEquals(25, list.getAdapter().getItemCount());
        pull(activity.findViewById(R.id.photofindpic_listview_refresh));
        loaded(activity);
        assertEquals(11, list.getAdapter().getItemCount());

        click(activity, R.id.img_Back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sortAndFilterPopupsAtTopAndBottom() throws Exception {
        String path = picture("10005");
        PhotoFindPicListActivity activity = opened(path).get();
        RecyclerView list = loaded(activity);

        click(activity, R.id.photofindpic_list_sort_top);
        // The same PopupWindow object shows again when the bottom bar's sort button is clicked
        // later, so this one reference serves both bars.
        PopupWindow sort = latestPopup();
        assertTrue(sort.isShowing());
        sort.getContentView().findViewById(R.id.pop_sort_latest).performClick();
        assertFalse(sort.isShowing());
        // The chosen label appears in both the top and the bottom sort bar, so the two stay in
        // step.
        assertEquals("最新发布", text(activity, R.id.photofindpic_list_sort_label_top));
        assertEquals("最新发布", text(activity, R.id.photofindpic_list_sort_label_bottom));
        loaded(activity);
        // Choosing latest sends newStorgreet "1", and choosing popular below sends "2".
        assertEquals(serverFirst("path", path, "newStorgreet", "1"), openItem(activity, list, 0));
        click(activity, R.id.photofindpic_list_sort_bottom);
        assertTrue(sort.isShowing());
        sort.getContentView().findViewById(R.id.pop_sort_popular).performClick();
        assertEquals("最受欢迎", text(activity, R.id.photofindpic_list_sort_label_top));
        loaded(activity);
        assertEquals(serverFirst("path", path, "newStorgreet", "2"), openItem(activity, list, 0));
        click(activity, R.id.photofindpic_list_sort_top);
        // The close view dismisses the popup without changing the sort.
        sort.getContentView().findViewById(R.id.pop_sort_close).performClick();
        assertFalse(sort.isShowing());

        click(activity, R.id.photofindpic_list_filter_top);
        PopupWindow filter = latestPopup();
        assertTrue(filter.isShowing());
        View content = filter.getContentView();
        GridView patterns = content.findViewById(R.id.pop_filter_pattern_grid);
        GridView genders = content.findViewById(R.id.pop_filter_gender_grid);
        content.findViewById(R.id.pop_filter_toggle_all).performClick();
        assertEquals(6, patterns.getAdapter().getCount());
        patterns.performItemClick(null, 1, 1);  // 几何
        assertTrue(((ClassifyBaseBean) patterns.getAdapter().getItem(1)).isChecked());
        // Reset unchecks the item in the same adapter, so the grid keeps its items and only their
        // checked state changes.
        content.findViewById(R.id.pop_filter_reset).performClick();
        assertFalse(((ClassifyBaseBean) patterns.getAdapter().getItem(1)).isChecked());
        patterns.performItemClick(null, 0, 0);  // 花卉
        content.findViewById(R.id.pop_filter_confirm).performClick();
        assertFalse(filter.isShowing());
        loaded(activity);
        // The expected count is what the server lists for the popular sort, still "2", together
        // with patternContent "101", the value the first pattern item sends.
        assertEquals(serverList("path", path, "newStorgreet", "2", "patternContent", "101").length(), list.getAdapter().getItemCount());

        click(activity, R.id.photofindpic_list_filter_bottom);
        assertTrue(filter.isShowing());
        // The popup keeps the previous choice, so clicking item 0 again toggles 花卉 off, leaving
        // 佩斯利 combined with 童装.
        patterns.performItemClick(null, 0, 0);
        patterns.performItemClick(null, 3, 3);  // 佩斯利
        genders.performItemClick(null, 2, 2);   // 童装: no picture has both
        content.findViewById(R.id.pop_filter_confirm).performClick();
        loaded(activity);
        // An empty result shows the empty view, and the adapter holds no items.
        waitUntil(() -> activity.findViewById(R.id.photofindpic_listview_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void filterPopupWorksWhenTheClassesArriveAfterTheScreenOpened() throws Exception {
        // classesLoaded is not called here, so the class data comes only from the load the screen
        // starts itself.
        photoTaken();
        MyApplication.uploadedImagePath = picture("10003");
        PhotoFindPicListActivity activity = Robolectric.buildActivity(PhotoFindPicListActivity.class).setup().get();
        RecyclerView list = loaded(activity);
        waitUntil(() -> MyApplication.isReady);  // the load the screen started
        click(activity, R.id.photofindpic_list_filter_top);
        View content = latestPopup().getContentView();
        content.findViewById(R.id.pop_filter_toggle_all).performClick();
        content.findViewById(R.id.pop_filter_reset).performClick();
        content.findViewById(R.id.pop_filter_confirm).performClick();
        loaded(activity);
        // With every choice reset, the list is the unfiltered first load of 11.
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void cropsAndSearchesAgainTakesANewPhotoAndShowsNewResults() throws Exception {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), PhotoFindPicListActivity.class), 0);
        // The screen is declared singleTask. This is why the later intent reaches this same
        // instance through newIntent instead of creating a new activity.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        ActivityController<PhotoFindPicListActivity> controller = opened(picture("10003"));
        PhotoFindPicListActivity activity = controller.get();

        // The pick button starts a crop intent on a content Uri, with its output set to
        // photofindpic.jpg in the app's external pictures directory.
        click(activity, R.id.pickimage);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals("content", crop.getData().getScheme());
        File cropped = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photofindpic.jpg");
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(Uri.fromFile(cropped), output);
        // Writes a 600 by 600 JPEG to that file so the result handler has a real image to upload.
        try (FileOutputStream out = new FileOutputStream(cropped)) {  // what the crop app writes
            Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The sort is switched to latest before the crop result arrives, so the reset to best
        // match can be seen afterwards.
        click(activity, R.id.photofindpic_list_sort_top);
        latestPopup().getContentView().findViewById(R.id.pop_sort_latest).performClick();
        loaded(activity);
        shadowOf(activity).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent().setData(output));
        // The upload's answer resets the sort to best match and lists for the new picture.
        waitUntil(() -> "匹配度最高".equals(text(activity, R.id.photofindpic_list_sort_label_top)));
        RecyclerView list = loaded(activity);
        // imagePath is private, so it is read by reflection to get the URL the server gave the
        // upload, which lies under /img/upload/.
        Field imagePath = PhotoFindPicListActivity.class.getDeclaredField("imagePath");
        imagePath.setAccessible(true);
        String uploaded = (String) imagePath.get(activity);
        assertTrue(uploaded.startsWith(server.baseUrl() + "/img/upload/"));
        assertEquals(serverFirst("path", uploaded, "newStorgreet", "3"), openItem(activity, list, 0));

        // The camera button starts CameraActivity with the extra type set to "photo".
        click(activity, R.id.cameraimage);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("photo", camera.getStringExtra("type"));

        String next = picture("10013");
        // New statics are set as a fresh upload would leave them, and then a new intent is sent to
        // the same instance. Both the preview and the list switch to them.
        MyApplication.uploadedImagePath = next;
        MyApplication.cachedBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), PhotoFindPicListActivity.class));
        loaded(activity);
        assertSame(MyApplication.cachedBitmap, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView)).getDrawable()).getBitmap());
        assertEquals(serverFirst("path", next, "newStorgreet", "3"), openItem(activity, list, 0));
    }
}
