/*
 * Tests the favourite-trends screen with the helpers of CollectPicActivityTest: seeding, waiting
 * for replies, paging and running against an unreachable server. The first test pages and
 * refreshes the list, then opens a report detail for a result and uncollects it there. It feeds
 * the detail's result back, so the list drops that row and leaving gives RESULT_OK. The other
 * tests cover the guest, empty and failed states with retry, and uncollecting from the list
 * itself, after which leaving gives RESULT_CANCELED.
 */
package com.torleza.cloudpicture.activity.mine;

import static com.torleza.cloudpicture.activity.mine.CollectPicActivityTest.assertBroadcast;
import static com.torleza.cloudpicture.activity.mine.CollectPicActivityTest.collect;
import static com.torleza.cloudpicture.activity.mine.CollectPicActivityTest.dialogText;
import static com.torleza.cloudpicture.activity.mine.CollectPicActivityTest.loadMore;
import static com.torleza.cloudpicture.activity.mine.CollectPicActivityTest.row;
import static com.torleza.cloudpicture.activity.mine.CollectPicActivityTest.waitForReply;
import static com.torleza.cloudpicture.activity.mine.CollectPicActivityTest.withServerDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torleza.cloudpicture.AppTestBase;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.activity.trend.ReportDetailActivity;
import com.torleza.cloudpicture.application.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CollectTrendActivityTest extends AppTestBase {

    @Before
    public void started() {
        // The device id is cached before each test, as on the picture screen.
        MyApplication.cacheManager.putString("DeviceId", DEVICE);
    }

    static CollectTrendActivity open() {
        // Returns only after the first request's dialog has closed, so callers can read the list
        // right away.
        CollectTrendActivity activity = Robolectric.buildActivity(CollectTrendActivity.class).setup().get();
        waitForReply();
        return activity;
    }

    @Test
    public void listPagesRefreshesAndDropsTheRowUncollectedInDetail() throws Exception {
        signIn("trends");
        // Eleven reports are seeded in order, 20011 last and therefore newest, and paging brings
        // the list to 11 items.
        collect("20001", "20002", "20003", "20004", "20005", "20006", "20007", "20008", "20009", "20010", "20011");
        CollectTrendActivity activity = open();
        assertEquals("趋势", text(activity, R.id.tv_title));
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertEquals("2026春夏箱包图案", ((TextView) row(activity, 0).findViewById(R.id.tv_title)).getText().toString());
        loadMore(list, 11);
        assertEquals(11, list.getAdapter().getItemCount());
        // The list is back at the top with the looper drained before the pull, and the refreshed
        // count stays at 11.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        pull(activity.findViewById(R.id.swiperefresh));
        waitForReply();
        assertEquals(11, list.getAdapter().getItemCount());

        // Row 2 must be laid out before row() can find it. Newest first, positions 0, 1 and 2 hold
        // 20011, 20010 and 20009, so the detail starts for a result with reportId 20009 and
        // request code 1.
        list.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        row(activity, 2).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ReportDetailActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("20009", started.intent.getStringExtra("reportId"));
        assertEquals(1, started.requestCode);

        // The detail is built from the captured intent, and its collect button removes the
        // favourite on the server.
        ReportDetailActivity detail = Robolectric.buildActivity(ReportDetailActivity.class, started.intent).setup().get();
        waitForReply();
        click(detail, R.id.rl_collect);
        waitForReply();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        click(detail, R.id.iv_back);
        // Results are not delivered between activities here, so the detail's code and intent are
        // passed back by hand. The list drops to 10 rows, and after the looper drains, position 2
        // holds the next older report.
        shadowOf(activity).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(10, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2025春夏童装色彩", ((TextView) row(activity, 2).findViewById(R.id.tv_title)).getText().toString());

        // After this change made in the detail, leaving gives RESULT_OK; the last test shows that
        // an uncollect made in the list alone gives RESULT_CANCELED.
        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void emptyAndFailedStatesAndRetry() throws Exception {
        CollectTrendActivity guest = open();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Unlike the picture screen, a guest here sees the retry button.
        assertEquals(View.VISIBLE, guest.findViewById(R.id.btn_Refresh).getVisibility());

        signIn("notrends");
        CollectTrendActivity empty = open();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_nodata).getVisibility());
        // An empty reply hides retry with GONE, where the picture screen uses INVISIBLE.
        assertEquals(View.GONE, empty.findViewById(R.id.btn_Refresh).getVisibility());

        CollectTrendActivity[] failed = new CollectTrendActivity[1];
        withServerDown(() -> failed[0] = open());
        // An unreachable server also shows the busy toast, on top of the no-data view with retry.
        assertEquals(failed[0].getString(R.string.str_system_busy_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, failed[0].findViewById(R.id.rl_nodata).getVisibility());
        assertEquals(View.VISIBLE, failed[0].findViewById(R.id.btn_Refresh).getVisibility());

        // The address is restored by now, so the retry loads the single new favourite.
        collect("20003");
        click(failed[0], R.id.btn_Refresh);
        waitForReply();
        assertEquals(View.GONE, failed[0].findViewById(R.id.rl_nodata).getVisibility());
        assertEquals(1, ((RecyclerView) failed[0].findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void uncollectAsksFirstAndBackWithoutDetailChangesGivesNoResult() throws Exception {
        signIn("untrend");
        collect("20006");
        CollectTrendActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // On this screen the uncollect control is iv_collect. It confirms first, and cancel keeps
        // the row.
        row(activity, 0).findViewById(R.id.iv_collect).performClick();
        assertEquals("是否确认取消？", dialogText(R.id.message));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals(1, list.getAdapter().getItemCount());

        row(activity, 0).findViewById(R.id.iv_collect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        waitForReply();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_nodata).getVisibility());
        // Uncollecting from the list sends refresh_userdata without content2, and
        // notify_collect_cancel carrying the report id 20006.
        assertBroadcast("refresh_userdata", null);
        assertBroadcast("notify_collect_cancel", "20006");

        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
        // No detail was opened, so back gives RESULT_CANCELED even though a favourite was removed.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
