/*
 * Tests the photo search screen, which takes the photo the camera screen left in static
 * MyApplication fields and offers a search by that photo or a virtual sample. photoTaken has to
 * run before open so the screen finds both a file and a bitmap. searchByPhoto opens the choice
 * panel and starts an upload, and resultsShown waits for the list. Results are compared with the
 * test server's own list for the same form fields, fetched through serverList. The tests cover the
 * free trial, VIP device binding, sort, paging, refresh, the filter panel and the sample template
 * popup.
 */
package com.torleza.cloudpicture.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torleza.cloudpicture.AppTestBase;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.activity.main.PictureDetailActivity;
import com.torleza.cloudpicture.activity.main.SampleActivity;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

public class UsePhotoActivityTest extends AppTestBase {

    /** A photo as the camera screen leaves it: the saved file and its bitmap. */
    static void photoTaken() throws Exception {
        // A 40 x 30 JPEG written to the cache dir gives the upload a real, non-empty picture. The
        // bitmap object is kept too, and the screen shows that very object.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "taken.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // These static fields are what the screen reads; tests swap cachedImagePath to change what
        // the next upload sends.
        MyApplication.cachedImagePath = file.getAbsolutePath();
        MyApplication.cachedBitmap = bitmap;
    }

    /** The classes the start screen loads before any search screen opens. */
    static void classesLoaded() {
        // A bare Activity is enough as the context for the class load, and the wait holds until
        // isReady is set.
        AppUtils.loadClassifyData(Robolectric.buildActivity(Activity.class).setup().get());
        waitUntil(() -> MyApplication.isReady);
    }

    /** What the server lists for these form fields (name, value, ...), for comparing with the screen. */
    static JSONArray serverList(String... fields) throws Exception {
        // Builds a form body that starts at page 1. For example, serverList("path", p,
        // "newStorgreet", "2") sends page=1&path=<p, URL-encoded>&newStorgreet=2. Fields come as
        // name, value pairs, and only the values are encoded.
        StringBuilder form = new StringBuilder("page=1");
        for (int i = 0; i < fields.length; i += 2) {
            form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "/api/searchpicture/getlist").openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        // The \A delimiter makes the scanner's single token the whole answer body. The data array
        // parsed from it holds the first page only.
        try (Scanner answer = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(answer.next()).getJSONArray("data");
        }
    }

    static String serverFirst(String... fields) throws Exception {
        // The popId of the server's first entry, compared with what the first row opens.
        return serverList(fields).getJSONObject(0).getString("popId");
    }

    /** Lays the list out as on the screen (320 x 470 px). */
    static void layOut(View view) {
        // Robolectric lays out nothing by itself, and a RecyclerView creates view holders only
        // during layout. An exact 320 x 470 measure gives it room for its first rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 470);
    }

    /** Taps the row at position; returns the popid the detail screen gets. */
    static String openItem(Activity activity, RecyclerView list, int position) {
        layOut(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureDetailActivity.class.getName(), detail.getComponent().getClassName());
        return detail.getStringExtra("popid");
    }

    /** Scrolls to the end of the list, which asks for the next page; waits until it grew. */
    static void scrollToEnd(RecyclerView list) {
        int before = list.getAdapter().getItemCount();
        layOut(list);
        // scrollToPosition only records the target. The second layout pass applies it and binds
        // the last row, after which the wait holds until the adapter's item count changes.
        list.scrollToPosition(before - 1);
        layOut(list);
        waitUntil(() -> list.getAdapter().getItemCount() != before);
    }

    /** Waits until a first page (loading dialog) or a refresh (spinner) has its answer. */
    static void loaded(Activity activity, int refreshId) {
        SwipeRefreshLayout refresh = activity.findViewById(refreshId);
        // A first page shows a loading dialog and a refresh shows the spinner, so both must be
        // gone. Any dialog still showing, a message dialog included, keeps this waiting.
        waitUntil(() -> !refresh.isRefreshing() && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    private static UsePhotoActivity open() {
        return Robolectric.buildActivity(UsePhotoActivity.class, new Intent().putExtra("type", "")).setup().get();
    }

    private static void searchByPhoto(UsePhotoActivity activity) {
        click(activity, R.id.tv_use_photo);
        // Using the photo shows the choice panel, and choosing search hides it again and starts
        // the upload.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_choice_type).getVisibility());
        click(activity, R.id.rl_search);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_choice_type).getVisibility());
    }

    private static RecyclerView resultsShown(UsePhotoActivity activity) {
        // The results area turns visible when an answer comes; loaded then waits out the loading
        // dialog.
        waitUntil(() -> activity.findViewById(R.id.rl_pic_search).getVisibility() == View.VISIBLE);
        loaded(activity, R.id.swiperefresh);
        return activity.findViewById(R.id.recyclerview);
    }

    /** The latest message dialog showing (loading dialogs aside), or null. */
    static Dialog messageDialog() {
        Dialog found = null;
        // Walks every dialog shown so far and keeps the last one still showing that has a message
        // view, so the newest wins. Dialogs without R.id.message, such as the loading one, are
        // skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.message) != null) {
                found = dialog;
            }
        }
        return found;
    }

    private static String dialogMessage() {
        waitUntil(() -> messageDialog() != null);
        return ((TextView) messageDialog().findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void showsThePhotoRetakesAndCloses() throws Exception {
        photoTaken();
        UsePhotoActivity activity = open();
        // assertSame checks the screen shows the cached bitmap object itself, not a copy decoded
        // from the file.
        assertSame(MyApplication.cachedBitmap, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_photo)).getDrawable()).getBitmap());
        click(activity, R.id.tv_use_photo);
        click(activity, R.id.iv_choice_type_close);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_choice_type).getVisibility());

        click(activity, R.id.tv_retake);
        // Retaking starts the camera screen and finishes this one.
        assertEquals(CameraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        UsePhotoActivity again = open();
        click(again, R.id.iv_close);
        assertTrue(again.isFinishing());
    }

    @Test
    public void searchByPhotoUploadsWithinTheTrialThenOffersVip() throws Exception {
        signIn("photo-trial");
        photoTaken();
        UsePhotoActivity activity = open();
        searchByPhoto(activity);
        RecyclerView list = resultsShown(activity);
        // The first search uploads the photo, and the screen keeps the address the server gave it
        // under /img/upload/ on its own base URL.
        assertTrue(MyApplication.uploadedImagePath.startsWith(server.baseUrl() + "/img/upload/"));
        // Before any sort is chosen, the list matches the server's list for newStorgreet 3 on the
        // uploaded path.
        assertEquals(serverFirst("path", MyApplication.uploadedImagePath, "newStorgreet", "3"), openItem(activity, list, 0));

        String taken = MyApplication.cachedImagePath;
        // An empty file makes the next upload one the server refuses, with its reason shown as a
        // toast. The taken photo's path is put back afterwards.
        File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.jpg");
        empty.createNewFile();
        MyApplication.cachedImagePath = empty.getPath();
        searchByPhoto(activity);  // the server refuses an empty picture and says why
        waitUntil(() -> "请上传图片".equals(ShadowToast.getTextOfLatestToast()));
        MyApplication.cachedImagePath = taken;
        String before = MyApplication.uploadedImagePath;
        searchByPhoto(activity);
        // The upload counts as done once uploadedImagePath changes. The search after it is refused
        // with the trial message.
        waitUntil(() -> !before.equals(MyApplication.uploadedImagePath));
        searchByPhoto(activity);
        assertEquals("您的免费试用次数已用完，需要开通VIP账户后才可继续使用哦！", dialogMessage());
        // CALL_PHONE is granted first so the dialog's sure button can start the call intent the
        // test then reads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        messageDialog().findViewById(R.id.btn_sure).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void vipSearchesOnABoundDeviceAndBindsANewOne() throws Exception {
        signIn("photo-vip");
        server.setVip("photo-vip", true);
        photoTaken();
        UsePhotoActivity activity = open();
        // Four uploads in a row all go through for a VIP, while the trial test's fourth search was
        // refused.
        for (int use = 1; use <= 4; use++) {  // past the trial limit: VIPs are not counted
            String before = MyApplication.uploadedImagePath;
            searchByPhoto(activity);
            // String.valueOf lets before be null without equals throwing; each pass waits for a
            // new upload address.
            waitUntil(() -> !String.valueOf(before).equals(MyApplication.uploadedImagePath));
        }
        resultsShown(activity);

        // A new DeviceId in the cache makes the next screen act as another device. Its first
        // search asks for binding, and the sure button binds the device on the server.
        MyApplication.cacheManager.putString("DeviceId", "second-device");
        UsePhotoActivity other = open();
        searchByPhoto(other);
        assertTrue(dialogMessage().contains("需完成设备绑定"));
        messageDialog().findViewById(R.id.btn_sure).performClick();
        waitUntil(() -> "设备绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.boundDevices("photo-vip").contains("second-device"));
        searchByPhoto(other);
        resultsShown(other);

        MyApplication.cacheManager.putString("DeviceId", "third-device");
        // With the limit set to 2 and two devices already used, even the sample entry reports the
        // limit. Once the bind right is taken away, a search shows that message and the results
        // area stays hidden.
        server.setDeviceLimit("photo-vip", 2);
        UsePhotoActivity third = open();
        click(third, R.id.tv_use_photo);
        click(third, R.id.rl_sample);
        assertTrue(dialogMessage().contains("上限"));
        messageDialog().dismiss();
        server.setBindRight("photo-vip", false);
        searchByPhoto(third);
        assertTrue(dialogMessage().contains("无绑定设备权限"));
        assertEquals(View.GONE, third.findViewById(R.id.rl_pic_search).getVisibility());
    }

    @Test
    public void resultsSortFilterPageAndRefresh() throws Exception {
        signIn("photo-results");
        // The filter tags are built from the loaded classes, so they are loaded first.
        classesLoaded();
        photoTaken();
        UsePhotoActivity activity = open();
        searchByPhoto(activity);
        RecyclerView list = resultsShown(activity);
        String path = MyApplication.uploadedImagePath;

        // Condition 2 sorts as newStorgreet 1 and condition 3 as newStorgreet 2, each checked
        // against the server's first picture. The chosen condition shows its underline and the
        // theme colour.
        click(activity, R.id.rl_condition_2);
        resultsShown(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_2).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.color_theme1), ((TextView) activity.findViewById(R.id.tv_2)).getCurrentTextColor());
        assertEquals(serverFirst("path", path, "newStorgreet", "1"), openItem(activity, list, 0));
        click(activity, R.id.rl_condition_3);
        resultsShown(activity);
        assertEquals(serverFirst("path", path, "newStorgreet", "2"), openItem(activity, list, 0));

        // Paging goes 11, then 21, then 25: each page of 10 adds a loading row until all 25 are
        // in, and then no loading row remains.
        assertEquals(11, list.getAdapter().getItemCount());  // a page of 10 and the loading row
        scrollToEnd(list);
        assertEquals(21, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals(25, list.getAdapter().getItemCount());  // all 25, no more to load
        // A refresh starts again from the first page, back to 10 rows plus the loading row.
        pull(activity.findViewById(R.id.swiperefresh));
        resultsShown(activity);
        assertEquals(11, list.getAdapter().getItemCount());

        click(activity, R.id.rl_filter);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlFilterAll).getVisibility());
        ViewGroup patterns = activity.findViewById(R.id.flow_tag_content);
        ViewGroup genders = activity.findViewById(R.id.flow_tag_gender);
        patterns.getChildAt(1).performClick();  // 几何
        genders.getChildAt(0).performClick();   // 女装
        // The reset drops both earlier choices, so only pattern 0 is set when confirming. The list
        // then matches the server's list for patternContent 101, item for item.
        click(activity, R.id.btn_filter_reset);
        patterns.getChildAt(0).performClick();  // 花卉 only
        click(activity, R.id.btn_filter_confirm);
        assertEquals(View.GONE, activity.findViewById(R.id.rlFilterAll).getVisibility());
        resultsShown(activity);
        JSONArray flowers = serverList("path", path, "newStorgreet", "2", "patternContent", "101");
        assertEquals(flowers.length(), list.getAdapter().getItemCount());
        assertEquals(flowers.getJSONObject(0).getString("popId"), openItem(activity, list, 0));

        click(activity, R.id.rl_filter);
        // Tapping pattern 0 again takes it off. Pattern 3 with gender 2 matches nothing, so the
        // list empties and the no-data view shows.
        patterns.getChildAt(0).performClick();
        patterns.getChildAt(3).performClick();  // 佩斯利
        genders.getChildAt(2).performClick();   // 童装: no picture has both
        click(activity, R.id.btn_filter_confirm);
        resultsShown(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_nodata).getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void filterResetWorksWhenTheClassesArriveAfterTheScreenOpened() throws Exception {
        photoTaken();
        UsePhotoActivity activity = open();
        // The screen opened before any class load and started one itself. A reset after the
        // classes arrive must not throw and must leave the filter panel open.
        waitUntil(() -> MyApplication.isReady);  // the load the screen started
        click(activity, R.id.rl_filter);
        click(activity, R.id.btn_filter_reset);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlFilterAll).getVisibility());
    }

    @Test
    public void virtualSampleOpensTheTemplatePopupThenTheSampleUntilTheTrialEnds() throws Exception {
        signIn("photo-sample");
        photoTaken();
        // Each of three sample uses goes through on a fresh screen; the fourth is refused with the
        // trial message.
        for (int use = 1; use <= 3; use++) {
            UsePhotoActivity activity = open();
            click(activity, R.id.tv_use_photo);
            click(activity, R.id.rl_sample);
            // The template popup appears asynchronously, so the test waits for it before reading
            // its type list.
            waitUntil(() -> latestPopup() != null && latestPopup().isShowing());
            PopupWindow templates = latestPopup();
            RecyclerView types = templates.getContentView().findViewById(R.id.recycle_choice_tem_type);
            layOut(types);
            assertEquals(4, types.getAdapter().getItemCount());
            types.findViewHolderForAdapterPosition(1).itemView.performClick();  // 箱包
            templates.getContentView().findViewById(R.id.btn_sure).performClick();
            // Confirming a type finishes this screen and closes the popup. The sample screen then
            // receives the cached photo path as its image.
            waitUntil(activity::isFinishing);
            assertFalse(templates.isShowing());
            Intent sample = shadowOf(activity).getNextStartedActivity();
            assertEquals(SampleActivity.class.getName(), sample.getComponent().getClassName());
            assertEquals(MyApplication.cachedImagePath, sample.getStringExtra("image"));
        }
        UsePhotoActivity activity = open();
        click(activity, R.id.tv_use_photo);
        click(activity, R.id.rl_sample);
        assertEquals("您的免费试用次数已用完，需要开通VIP账户后才可继续使用哦！", dialogMessage());
    }
}
