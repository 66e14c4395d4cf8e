/*
 * Robolectric tests that drive ReportDetailActivity against the test server and the helpers
 * inherited from AppTestBase. The open helper starts a report page and waits for its reply. The
 * tests then read the page's views: text, visibility, the resource id behind each icon, and the
 * nested picture list of each section. They check how the page shows a report in both display
 * modes, and the limit banner for guests, normal users and missing reports. They also check
 * collecting and the broadcasts it sends, the result returned on back, the picture tap that opens
 * ShowBigPicActivity, and that a destroyed page ignores later collect broadcasts.
 */
package com.torleza.cloudpicture.activity.trend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torleza.cloudpicture.AppTestBase;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.activity.main.LoginOrRegisterActivity;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.bean.ReportDetailInfoBean;
import com.torleza.cloudpicture.util.BroadcastUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ReportDetailActivityTest extends AppTestBase {

    /** The device id the start screen leaves behind. */
    @Before
    public void started() {
        // Every test starts with the cached device id equal to DEVICE, the value the
        // device-binding check in ShowBigPicActivityTest compares against.
        MyApplication.cacheManager.putString("DeviceId", DEVICE);
    }

    /** Opens a report as AppUtils.openReportDetail does (plus a list position) and waits for its answer. */
    static ReportDetailActivity open(String reportId, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity.class).putExtra("reportId", reportId);
        // A negative position leaves the extra out entirely, so only callers that pass a real list
        // index, such as 4 in the collect test, get it back in the result intent.
        if (position >= 0) {
            intent.putExtra("position", position);
        }
        ActivityController<ReportDetailActivity> controller = Robolectric.buildActivity(ReportDetailActivity.class, intent).setup();
        ReportDetailActivity activity = controller.get();
        // The hidden dialog is the sign that the report reply has arrived; this relies on setup
        // having shown a loading dialog, since getLatestDialog is null when no dialog was ever
        // shown.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    static int imageRes(Activity activity, int id) {
        // The drawable's shadow records the resource it was created from, so the result can be
        // compared directly with R.mipmap constants such as the red and gray mode icons.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static RecyclerView childPictures(ReportDetailActivity activity, int child) {
        RecyclerView children = activity.findViewById(R.id.recyclerview);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // only works for sections that are currently on screen.
        return children.findViewHolderForAdapterPosition(child).itemView.findViewById(R.id.rlv);
    }

    @Test
    public void detailShowsReportWithItsSectionsInBothModes() {
        signIn("reader");
        // As a VIP the reader gets the full page, which the assertions below show as a visible
        // bottom bar and a hidden limit banner.
        server.setVip("reader", true);
        ReportDetailActivity activity = open("20001", -1);
        assertEquals("报告详情", text(activity, R.id.tv_title));
        assertEquals("2026春夏女装花卉趋势", text(activity, R.id.tv_title_report));
        assertEquals("作者:趋势研究组", text(activity, R.id.tv_author));
        assertEquals("2025-06-25", text(activity, R.id.tv_time));
        // Count and season are checked only for shape, because their values come from the server
        // data rather than from this test.
        assertTrue(text(activity, R.id.tv_count).matches("\\d+"));
        assertTrue(text(activity, R.id.tv_season).length() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_nodata).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_limit_no_login).getVisibility());
        // The cover image loads after the text does, so the test waits for a drawable to appear
        // instead of asserting it at once.
        waitUntil(() -> ((ImageView) activity.findViewById(R.id.iv)).getDrawable() != null);

        RecyclerView children = activity.findViewById(R.id.recyclerview);
        // Report 20001 has two sections; in the default small mode the first section shows its
        // three pictures in a horizontal list.
        assertEquals(2, children.getAdapter().getItemCount());
        View first = children.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("水彩花卉", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView pictures = childPictures(activity, 0);
        assertEquals(3, pictures.getAdapter().getItemCount());
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) pictures.getLayoutManager()).getOrientation());

        // Big mode turns its own icon red and the other gray, and switches each section's picture
        // list to vertical; the second section holds two pictures.
        click(activity, R.id.rl_big);
        assertEquals(R.mipmap.ic_big_mode_red, imageRes(activity, R.id.iv_big));
        assertEquals(R.mipmap.ic_small_mode_gray, imageRes(activity, R.id.iv_small));
        assertEquals(LinearLayoutManager.VERTICAL, ((LinearLayoutManager) childPictures(activity, 1).getLayoutManager()).getOrientation());
        assertEquals(2, childPictures(activity, 1).getAdapter().getItemCount());
        click(activity, R.id.rl_small);
        assertEquals(R.mipmap.ic_small_mode_red, imageRes(activity, R.id.iv_small));
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) childPictures(activity, 0).getLayoutManager()).getOrientation());
    }

    @Test
    public void limitBannerShowsForGuestAndNormalAndOn3002AndLeadsToTheVipDialog() {
        // No signIn here, so the page opens as a guest, and tapping the banner leads to login
        // rather than to the VIP dialog.
        ReportDetailActivity guest = open("20001", -1);
        assertEquals(View.VISIBLE, guest.findViewById(R.id.rl_limit_no_login).getVisibility());
        assertEquals(R.mipmap.ic_limit_guest, imageRes(guest, R.id.iv_limit));
        click(guest, R.id.iv_limit);
        assertEquals(LoginOrRegisterActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        ReportDetailActivity guestLocked = open("20002", -1);
        assertEquals(View.VISIBLE, guestLocked.findViewById(R.id.rl_limit_no_login).getVisibility());
        assertEquals(R.mipmap.ic_limit_guest, imageRes(guestLocked, R.id.iv_limit));
        // For a guest on report 20002 the bottom bar is hidden as well as the banner being shown.
        assertEquals(View.GONE, guestLocked.findViewById(R.id.ll_bottom_bar).getVisibility());

        signIn("normal");
        // For a normal user, report 20004 leaves the report title empty and shows the normal-user
        // banner; tapping that banner opens the VIP dialog rather than login.
        ReportDetailActivity locked = open("20004", -1);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.rl_limit_no_login).getVisibility());
        assertEquals(R.mipmap.ic_limit_normal, imageRes(locked, R.id.iv_limit));
        assertEquals("", text(locked, R.id.tv_title_report));
        click(locked, R.id.iv_limit);
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip.isShowing());
        assertEquals("申请开通VIP", ((TextView) vip.findViewById(R.id.message)).getText().toString());
        assertEquals("4000-000-001", ((TextView) vip.findViewById(R.id.btn_sure)).getText().toString());

        // Report 20002 does show its title to a normal user, but the limit banner still stays
        // visible.
        ReportDetailActivity normal = open("20002", -1);
        assertEquals("2025秋冬男装格纹解析", text(normal, R.id.tv_title_report));
        assertEquals(View.VISIBLE, normal.findViewById(R.id.rl_limit_no_login).getVisibility());
        assertEquals(R.mipmap.ic_limit_normal, imageRes(normal, R.id.iv_limit));

        // An unknown id produces a toast and the no-data panel instead of report content.
        ReportDetailActivity missing = open("99999", -1);
        assertEquals("报告不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, missing.findViewById(R.id.rl_nodata).getVisibility());
    }

    @Test
    public void collectNeedsLoginThenTogglesBroadcastsAndBackReturnsTheUncollectedPosition() {
        ReportDetailActivity guest = open("20003", -1);
        click(guest, R.id.rl_collect);
        assertEquals(LoginOrRegisterActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        signIn("collector");
        // Position 4 is passed so the back press at the end can be checked to return it.
        ReportDetailActivity activity = open("20003", 4);
        assertEquals(R.mipmap.ic_collect_gray, imageRes(activity, R.id.iv_collect));
        click(activity, R.id.rl_collect);
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.ic_collect_red, imageRes(activity, R.id.iv_collect));
        assertEquals(activity.getColor(R.color.red_normal), ((TextView) activity.findViewById(R.id.tv_collect)).getCurrentTextColor());
        assertBroadcast("notify_collect", "20003");
        // A freshly opened page of the same report also shows the red icon, so the collect state
        // survives into a new page and does not live only on the page that was tapped.
        assertEquals(R.mipmap.ic_collect_red, imageRes(open("20003", -1), R.id.iv_collect));

        click(activity, R.id.rl_collect);
        waitUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.ic_collect_gray, imageRes(activity, R.id.iv_collect));
        assertBroadcast("notify_collect_cancel", "20003");

        // Back is sent through onKeyDown, and the test name ties it to the report having been
        // uncollected: the page finishes with RESULT_OK and the position it was opened with.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(4, shadowOf(activity).getResultIntent().getIntExtra("position", -1));
    }

    @Test
    public void pictureTapOpensThePagerOnThatPicture() {
        signIn("viewer");
        ReportDetailActivity activity = open("20001", -1);
        RecyclerView pictures = childPictures(activity, 1);
        // Taps the second picture of the second section.
        pictures.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent pager = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowBigPicActivity.class.getName(), pager.getComponent().getClassName());
        // The section index of the tap is kept in a static field on the activity, which the test
        // reads directly.
        assertEquals(1, ReportDetailActivity.clickedChildPosition);
        assertEquals("20001", pager.getStringExtra("pop_id"));
        assertEquals(1, pager.getIntExtra("position", -1));
        // The pager receives the report id, the tapped picture's index within its section, the
        // collect status as a string and the whole info bean, whose user type is NORMAL for this
        // signed-in viewer.
        assertEquals("0", pager.getStringExtra("collectstatus"));
        assertEquals("NORMAL", ((ReportDetailInfoBean) pager.getSerializableExtra("infoBean")).getUser_type());
    }

    @Test
    public void aClosedPageNoLongerHearsCollectNotices() {
        signIn("closer");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity.class).putExtra("reportId", "20001");
        ActivityController<ReportDetailActivity> page = Robolectric.buildActivity(ReportDetailActivity.class, intent).setup();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The page is driven through pause, stop and destroy before the broadcast is sent, so an
        // icon turning red here would mean the page still received collect notices after being
        // destroyed.
        page.pause().stop().destroy();
        BroadcastUtils.sendBroadcastWithContent(RuntimeEnvironment.getApplication(), "notify_collect", "20001");
        // Idling the main looper delivers the broadcast before the icon is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.ic_collect_gray, imageRes(page.get(), R.id.iv_collect));
    }

    static void assertBroadcast(String content, String content2) {
        // The shadow application keeps every broadcast sent during the test, so a match anywhere
        // in the list passes; both extras must match, and the error names only the first one.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent intent : sent) {
            if (content.equals(intent.getStringExtra("content")) && content2.equals(intent.getStringExtra("content2"))) {
                return;
            }
        }
        throw new AssertionError("no broadcast " + content);
    }
}
