/*
 * Tests the favourite-pictures screen against `server`. Static helpers seed favourites over HTTP
 * with the cached token, build the activity and block until its dialog closes, scroll to pull in
 * the next page, and point the app at an unreachable address for a while; CollectTrendActivityTest
 * reuses them. The tests cover paging and pull-to-refresh, the guest, empty and failed states with
 * retry, and uncollecting through a confirm dialog.
 */
package com.torleza.cloudpicture.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torleza.cloudpicture.AppTestBase;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.activity.main.PictureDetailActivity;
import com.torleza.cloudpicture.application.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class CollectPicActivityTest extends AppTestBase {

    /**
     * Runs before every test, so each activity built later finds the device id already in the app
     * cache.
     */
    @Before
    public void started() {
        MyApplication.cacheManager.putString("DeviceId", DEVICE);
    }

    /** Adds favourites for the signed-in account straight on the server, the last one newest. */
    static void collect(String... popIds) throws Exception {
        for (String popId : popIds) {
            // Each id is one form POST (setDoOutput plus writing the body turns the request into a
            // POST) of popId=<id>&handle=join, sent with the token cached at sign-in.
            HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "/api/favorite/setcollect").openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("access-token", MyApplication.cacheManager.getString("Token"));
            try (OutputStream out = http.getOutputStream()) {
                out.write(("popId=" + popId + "&handle=join").getBytes(StandardCharsets.UTF_8));
            }
            // Reading the status code completes the request, and anything but 200 fails the test
            // here rather than later in the UI.
            assertEquals(200, http.getResponseCode());
            http.disconnect();
        }
    }

    static void waitForReply() {
        // The newest dialog closing is taken as the sign that the screen has handled its reply.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Scrolls to the load-more row and waits for the next page. */
    static void loadMore(RecyclerView list, int expected) {
        // The last adapter position is the load-more row, so scrolling there starts the next page.
        // The wait needs both the count to reach expected and the dialog to close, so a page still
        // loading does not pass.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> list.getAdapter().getItemCount() >= expected && !ShadowDialog.getLatestDialog().isShowing());
    }

    static void withServerDown(Runnable run) {
        // The app's server property is pointed at port 1 on loopback, where nothing is expected to
        // listen, so requests made inside run fail. The finally restores the real address even if
        // run throws.
        System.setProperty("cloudpicture.server", "http://127.0.0.1:1");
        try {
            run.run();
        } finally {
            System.setProperty("cloudpicture.server", server.baseUrl());
        }
    }

    static CollectPicActivity open() {
        // setup() takes the activity through create, start and resume, then the first page request
        // is awaited.
        CollectPicActivity activity = Robolectric.buildActivity(CollectPicActivity.class).setup().get();
        waitForReply();
        return activity;
    }

    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // scroll to a row before asking for it.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void gridPagesRefreshesOpensDetailAndGoesBack() throws Exception {
        signIn("pictures");
        // Twelve favourites are seeded: the first load shows 11 adapter items, and paging brings
        // the count to 12.
        collect("10001", "10002", "10003", "10004", "10005", "10006", "10007", "10008", "10009", "10010", "10011", "10012");
        CollectPicActivity activity = open();
        assertEquals("图案", text(activity, R.id.tv_title));
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertEquals(11, list.getAdapter().getItemCount());
        loadMore(list, 12);
        assertEquals(12, list.getAdapter().getItemCount());

        // A thirteenth favourite is added only on the server. After a pull refresh the count is
        // back to 11, and row 0 is the newest, so its detail intent carries popid 10013.
        collect("10013");
        list.scrollToPosition(0);
        // Draining the main looper lets the scroll to the top settle before the pull gesture runs.
        shadowOf(Looper.getMainLooper()).idle();
        pull(activity.findViewById(R.id.swiperefresh));
        waitForReply();
        assertEquals(11, list.getAdapter().getItemCount());
        row(activity, 0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10013", detail.getStringExtra("popid"));

        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyAndFailedStatesAndRetry() throws Exception {
        // Nothing is signed in yet, so the screen opens as a guest and only the login toast is
        // checked.
        open();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        signIn("nopictures");
        CollectPicActivity empty = open();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_nodata).getVisibility());
        assertEquals(empty.getString(R.string.text_msg_nodata), text(empty, R.id.tv_hint_nodata));
        // An empty but successful reply leaves the retry button INVISIBLE; only a failed request
        // shows it.
        assertEquals(View.INVISIBLE, empty.findViewById(R.id.btn_Refresh).getVisibility());

        // The one-slot array lets the lambda hand back the activity it built while the address was
        // broken.
        CollectPicActivity[] failed = new CollectPicActivity[1];
        withServerDown(() -> failed[0] = open());
        assertEquals(View.VISIBLE, failed[0].findViewById(R.id.rl_nodata).getVisibility());
        assertEquals(failed[0].getString(R.string.text_msg_request_fail), text(failed[0], R.id.tv_hint_nodata));
        assertEquals(View.VISIBLE, failed[0].findViewById(R.id.btn_Refresh).getVisibility());

        // withServerDown has already restored the address, so the retry reaches the server and
        // finds the one new favourite.
        collect("10020");
        click(failed[0], R.id.btn_Refresh);
        waitForReply();
        assertEquals(View.GONE, failed[0].findViewById(R.id.rl_nodata).getVisibility());
        assertEquals(1, ((RecyclerView) failed[0].findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void uncollectAsksFirstAndEmptiesTheGrid() throws Exception {
        signIn("uncollector");
        collect("10001", "10002");
        CollectPicActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The row's status icon asks for confirmation first, and cancel leaves both rows in place.
        row(activity, 0).findViewById(R.id.iv_status).performClick();
        assertEquals("是否确认取消？", dialogText(R.id.message));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals(2, list.getAdapter().getItemCount());

        // Each confirmed uncollect removes row 0, so the count goes from 2 to 1 on the first pass
        // and from 1 to 0 on the second.
        for (int left = 1; left >= 0; left--) {
            row(activity, 0).findViewById(R.id.iv_status).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
            waitForReply();
            assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
            assertEquals(left, list.getAdapter().getItemCount());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_nodata).getVisibility());
        // Once empty, a refresh_userdata broadcast must have gone out, and a fresh screen shows no
        // data, which proves the server dropped both favourites.
        assertBroadcast("refresh_userdata", null);
        assertEquals(View.VISIBLE, open().findViewById(R.id.rl_nodata).getVisibility());
    }

    static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    static void assertBroadcast(String content, String content2) {
        // Scans every broadcast the application has sent. The content extra must match exactly and
        // content2 is compared with Objects.equals, so passing null requires content2 to be
        // absent. With no match it fails, naming content.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (content.equals(intent.getStringExtra("content")) && Objects.equals(content2, intent.getStringExtra("content2"))) {
                return;
            }
        }
        throw new AssertionError("no broadcast " + content);
    }
}
