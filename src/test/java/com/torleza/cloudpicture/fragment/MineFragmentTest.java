/*
 * Robolectric tests for MineFragment on the home page. They cover the account panel for normal and
 * VIP users, collect counts, links to the collect lists and settings, the VIP apply dialog that
 * places a phone call, the guest name shown after logout, and refreshes that arrive while the
 * fragment's view is gone. The fragment is looked up through HomePageActivityTest helpers. The
 * local tap helper idles the main looper after each click so posted work runs before the
 * assertions.
 */
package com.torleza.cloudpicture.fragment;

import static com.torleza.cloudpicture.activity.main.HomePageActivityTest.fragment;
import static com.torleza.cloudpicture.activity.main.HomePageActivityTest.settle;
import static com.torleza.cloudpicture.activity.main.HomePageActivityTest.startHome;
import static com.torleza.cloudpicture.activity.main.HomePageActivityTest.started;
import static com.torleza.cloudpicture.activity.main.HomePageActivityTest.texts;
import static com.torleza.cloudpicture.fragment.TrendListFragmentTest.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torleza.cloudpicture.AppTestBase;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.activity.main.HomePageActivity;
import com.torleza.cloudpicture.activity.mine.CollectPicActivity;
import com.torleza.cloudpicture.activity.mine.CollectTrendActivity;
import com.torleza.cloudpicture.activity.mine.SettingActivity;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.util.BroadcastUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MineFragmentTest extends AppTestBase {

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void accountNormalPanelCountsLinksAndVipApply() {
        signIn("mine_user");
        HomePageActivity home = startHome();
        // The fragment's view exists before its tab is clicked, so root can be taken first and
        // read afterwards.
        View root = fragment(home, MineFragment.class).getView();
        click(home, R.id.tab_mine_layout);
        assertEquals("mine_user", text(root, R.id.tv_account_name));
        // The counts arrive after a server reply, so the test waits for the first one before
        // checking the panels.
        waitUntil(() -> "0".equals(text(root, R.id.tv_1_count)));
        // A normal user sees the normal panel and not the VIP one.
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_normal).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.rl_vip).getVisibility());
        assertEquals("0", text(root, R.id.tv_2_count));

        // A report collected on the trend tab counts here.
        click(home, R.id.tab_trend_layout);
        RecyclerView trends = fragment(home, TrendFragment.class).getView().findViewById(R.id.recyclerview);
        waitUntil(() -> trends.getAdapter().getItemCount() > 1);
        frame();
        // Collecting the first trend report here should raise the report count on the mine tab
        // from 0 to 1.
        trends.getChildAt(0).findViewById(R.id.iv_singlesearch_collect).performClick();
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        click(home, R.id.tab_mine_layout);
        waitUntil(() -> "1".equals(text(root, R.id.tv_1_count)));

        tap(root, R.id.rl1);
        assertEquals(CollectTrendActivity.class.getName(), started(home));
        tap(root, R.id.rl2);
        assertEquals(CollectPicActivity.class.getName(), started(home));
        tap(root, R.id.iv_setting);
        assertEquals(SettingActivity.class.getName(), started(home));

        tap(root, R.id.iv_vip_apply);
        Dialog apply = ShadowDialog.getLatestDialog();
        assertTrue(apply.isShowing());
        assertTrue(texts(apply.getWindow().getDecorView()).contains("申请开通VIP"));
        // With CALL_PHONE granted, the confirm button starts an ACTION_CALL intent carrying a tel:
        // uri.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        apply.findViewById(R.id.btn_sure).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000123456", call.getData().toString());
    }

    @Test
    public void vipPanelAndGuestName() {
        signIn("mine_vip");
        server.setVip("mine_vip", true);
        HomePageActivity home = startHome();
        click(home, R.id.tab_mine_layout);
        View root = fragment(home, MineFragment.class).getView();
        // For a VIP the VIP panel appears after the reply, while both the normal panel and the
        // apply button are hidden.
        waitUntil(() -> root.findViewById(R.id.rl_vip).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.rl_normal).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.iv_vip_apply).getVisibility());

        // logged out: a guest
        MyApplication.cacheManager.putString("accountName", "");
        MyApplication.cacheManager.putString("isLogin", "");
        HomePageActivity guest = startHome();
        assertEquals("游客", text(fragment(guest, MineFragment.class).getView(), R.id.tv_account_name));
    }

    @Test
    public void pageViewGoneBeforeReplyOrBroadcastThenBack() {
        signIn("mine_away");
        HomePageActivity home = startHome();
        MineFragment mine = fragment(home, MineFragment.class);
        FragmentManager fm = home.getSupportFragmentManager();
        // The tab asks for the power info; the page's view goes before the reply comes.
        home.findViewById(R.id.tab_mine_layout).performClick();
        fm.beginTransaction().detach(mine).commitNow();
        settle();
        BroadcastUtils.sendBroadcast(home, "refresh_account_info");
        shadowOf(Looper.getMainLooper()).idle();

        // Once reattached, the fragment has a new view, and a refresh broadcast writes the renamed
        // account into it.
        fm.beginTransaction().attach(mine).commitNow();
        MyApplication.cacheManager.putString("accountName", "mine_renamed");
        BroadcastUtils.sendBroadcast(home, "refresh_account_info");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("mine_renamed", text(mine.getView(), R.id.tv_account_name));
    }
}
