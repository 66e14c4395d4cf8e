/*
 * Robolectric tests for ShowBigPicActivity, the full-screen pager of a report's pictures.
 * openPager opens report 20001 through ReportDetailActivityTest.open and taps a picture there. It
 * then builds the pager from the exact intent the detail page started, so every test begins from
 * the extras that page produced. A one-element array can hand the detail page back, letting a test
 * check that collecting in the pager also changes the detail page's icon. The tests cover the page
 * counter, collect toggling, a single tap closing the pager after a delay, the rules for saving a
 * picture and rebuilding after recreation.
 */
package com.torleza.cloudpicture.activity.trend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.torleza.cloudpicture.AppTestBase;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.activity.main.LoginOrRegisterActivity;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.fragment.PictureFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ShowBigPicActivityTest extends AppTestBase {

    @Before
    public void started() {
        MyApplication.cacheManager.putString("DeviceId", DEVICE);
    }

    /** Opens report 20001 and taps the second picture of its first section, as a reader does. */
    static ShowBigPicActivity openPager(ReportDetailActivity[] detail) {
        ReportDetailActivity report = ReportDetailActivityTest.open("20001", -1);
        if (detail != null) {
            // The array works as an out parameter; passing null means the caller does not need the
            // detail page.
            detail[0] = report;
        }
        ReportDetailActivityTest.childPictures(report, 0).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(report).getNextStartedActivity();
        ShowBigPicActivity pager = Robolectric.buildActivity(ShowBigPicActivity.class, intent).setup().get();
        // Idling lets the pager's fragments and page counter settle before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    static String dialogText(int id) {
        // Reads from whatever dialog was shown last, so it must be called only after the dialog
        // being checked has appeared.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void pagerCountsPagesCollectsAndClosesOnATap() {
        signIn("pager");
        ReportDetailActivity[] detail = new ReportDetailActivity[1];
        ShowBigPicActivity pager = openPager(detail);
        // The tapped picture had index 1, shown as the 1-based "2" out of the section's 3
        // pictures; moving to index 2 below gives "3/3".
        assertEquals("2/3", text(pager, R.id.tv_banner_count));
        ViewPager viewPager = pager.findViewById(R.id.viewPager_show_big_pic);
        assertEquals(3, viewPager.getAdapter().getCount());
        viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", text(pager, R.id.tv_banner_count));
        assertEquals(R.mipmap.icon_hit_collect, ReportDetailActivityTest.imageRes(pager, R.id.iv_collect));

        click(pager, R.id.iv_collect);
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.icon_collect_bg, ReportDetailActivityTest.imageRes(pager, R.id.iv_collect));
        // Collecting in the pager also turns the detail page's icon red, and uncollecting turns it
        // gray again.
        assertEquals(R.mipmap.ic_collect_red, ReportDetailActivityTest.imageRes(detail[0], R.id.iv_collect));
        click(pager, R.id.iv_collect);
        waitUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.icon_hit_collect, ReportDetailActivityTest.imageRes(pager, R.id.iv_collect));
        assertEquals(R.mipmap.ic_collect_gray, ReportDetailActivityTest.imageRes(detail[0], R.id.iv_collect));

        View picture = null;
        // Picks the fragment whose view is on screen; if none is shown, picture stays null and the
        // touch below fails.
        for (Fragment f : pager.getSupportFragmentManager().getFragments()) {
            if (f instanceof PictureFragment && f.getView() != null && f.getView().isShown()) {
                picture = f.getView().findViewById(R.id.scale_pic);
            }
        }
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a single tap on the picture.
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        // The pager does not close at once; it finishes only after a second of main-looper time
        // has passed.
        assertFalse(pager.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(pager.isFinishing());
    }

    @Test
    public void saveGoesByUserTypeThenLoginVipAndDeviceBinding() {
        // A guest is sent to login both for saving and for collecting.
        ShowBigPicActivity guest = openPager(null);
        click(guest, R.id.iv_download);
        assertEquals(LoginOrRegisterActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        click(guest, R.id.iv_collect);
        assertEquals(LoginOrRegisterActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        signIn("saver");
        // A signed-in normal user gets a dialog saying VIP is needed, with a phone number on the
        // confirm button.
        click(openPager(null), R.id.iv_download);
        assertEquals("您需要升级为VIP后才可保存图片！", dialogText(R.id.message));
        assertEquals("4000-000-000", dialogText(R.id.btn_sure));

        // A TRIAL user sees the same message, but the confirm button shows different text instead
        // of the phone number.
        server.setUserType("saver", "TRIAL");
        click(openPager(null), R.id.iv_download);
        assertEquals("您需要升级为VIP后才可保存图片！", dialogText(R.id.message));
        assertEquals("我知道啦", dialogText(R.id.btn_sure));

        // A VIP without download power gets a different message, so VIP status alone is not enough
        // to save.
        server.setVip("saver", true);
        server.setDownPower("saver", false);
        click(openPager(null), R.id.iv_download);
        assertEquals("保存当前图片需要解锁云图的VIP权限哦", dialogText(R.id.message));

        server.setDownPower("saver", true);
        // With both VIP status and download power, saving inserts exactly one row into the
        // external images store and deletes nothing.
        ShowBigPicActivity vip = openPager(null);
        click(vip, R.id.iv_download);
        waitUntil(() -> "已保存到相册！".equals(ShadowToast.getTextOfLatestToast()));
        ShadowContentResolver album = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, album.getInsertStatements().get(0).getUri());
        assertTrue(album.getDeletedUris().isEmpty());

        // Revoking VIP on the server while the pager stays open blocks the next save, since the
        // insert count stays at 1, so rights are checked again on each tap.
        server.setVip("saver", false);
        click(vip, R.id.iv_download);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, album.getInsertStatements().size());
        server.setVip("saver", true);

        MyApplication.cacheManager.putString("DeviceId", "second-device");
        click(vip, R.id.iv_download);
        // The title view is checked before its text because the latest dialog may be one without a
        // title, which would make dialogText fail.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.title) != null
                && "设备绑定".equals(dialogText(R.id.title)));

        // With the login flag cleared, the save tap goes to login, even though the server rights
        // allowed saving before.
        MyApplication.cacheManager.putString("isLogin", "");
        click(vip, R.id.iv_download);
        assertEquals(LoginOrRegisterActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pagerRebuiltAfterRotation() {
        ReportDetailActivity report = ReportDetailActivityTest.open("20001", -1);
        ReportDetailActivityTest.childPictures(report, 0).findViewHolderForAdapterPosition(1).itemView.performClick();
        ActivityController<ShowBigPicActivity> pager =
                Robolectric.buildActivity(ShowBigPicActivity.class, shadowOf(report).getNextStartedActivity()).setup();
        // After the activity is recreated from the same intent, the counter still shows the
        // originally tapped picture.
        pager.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/3", text(pager.get(), R.id.tv_banner_count));
    }
}
