package com.torleza.cloudpicture.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torleza.cloudpicture.AppTestBase;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.customview.PopupDialog;
import com.torleza.cloudpicture.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.LocalServer;

public class PictureDetailActivityTest extends AppTestBase {
    /**
     * Dialog text expected once free trials run out. Both the sample test and the find-similar
     * test hit it after LocalServer.TRIAL_LIMIT uses.
     */
    private static final String NO_TRIALS = "您的免费试用次数已用完，需要开通VIP账户后才可继续使用哦！";

    /** Opens the detail as the app does (AppUtils.openPictureDetail from a screen) and waits for its pictures. */
    static PictureDetailActivity open(String popId) {
        PictureDetailActivity a = start(popId);
        // A visible recommendation block is the sign that the detail data has loaded. start alone
        // returns before that, which the unknown-picture test needs.
        waitUntil(() -> a.findViewById(R.id.ll_recommend).getVisibility() == View.VISIBLE);
        return a;
    }

    private static PictureDetailActivity start(String popId) {
        // A throwaway caller lets openPictureDetail build its real intent. That intent is then
        // read back from the caller's shadow and used to build the detail.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.openPictureDetail(caller, popId, "req1", popId, "1", "relate_cloud_app");
        return Robolectric.buildActivity(PictureDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView rows exist only after layout. So the helper waits for a view holder at the
        // adapter position instead of reading it at once.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Dialog dialogSaying(String message) {
        // The wait ends only for a dialog that is showing and whose message view holds exactly the
        // given text. A dismissed dialog, or one with other text, keeps it waiting.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null
                && message.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString()));
        return ShadowDialog.getLatestDialog();
    }

    private static PopupWindow shownPopup() {
        // Returns the latest popup only once it exists and is showing.
        waitUntil(() -> latestPopup() != null && latestPopup().isShowing());
        return latestPopup();
    }

    private static Intent started(Activity a, Class<?> screen) {
        // peek leaves the intent queued while the wait polls. getNextStartedActivity then removes
        // it, so a later call sees the start that follows.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static boolean reported(String action, String id) {
        // Scans every action reported to the server for one with both the given action_type and
        // id. It returns false when none matches, including when nothing was reported.
        for (Map<String, String> m : server.reportedActions()) {
            if (action.equals(m.get("action_type")) && id.equals(m.get("id"))) return true;
        }
        return false;
    }

    @Test
    public void detailShowsWatermarkedPictureCopyrightAndGuessYouLike() {
        PictureDetailActivity a = open("10001");
        assertEquals("红玫瑰满版花卉", text(a, R.id.tv_memo));
        assertEquals("2025-06-20", text(a, R.id.tv_time));
        assertEquals(Color.parseColor("#C0392B"), ((ColorDrawable) a.findViewById(R.id.rl_first).getBackground()).getColor());
        assertEquals("收藏", text(a, R.id.tv_collection));
        assertEquals("原创作品", text(a, R.id.tv_yc));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_yczp).getVisibility());
        assertEquals("林晓", text(a, R.id.tv_yc_zuozhe));
        assertEquals("原创花卉系列", text(a, R.id.tv_yc_dhjcontent));
        // a guest sees the small picture under the mark
        View picture = row(a.findViewById(R.id.rcy_pic), 0);
        assertEquals(View.VISIBLE, picture.findViewById(R.id.iv_mark).getVisibility());
        // Opening from the recommendation scene must report both a rec_click and a view for the
        // same picture.
        waitUntil(() -> reported("rec_click", "10001") && reported("view", "10001"));

        RecyclerView guess = a.findViewById(R.id.rcy_recommend);
        // Guess-you-like holds exactly one server page of pictures.
        assertEquals(LocalServer.PAGE_SIZE, guess.getAdapter().getItemCount());
        row(guess, 0).performClick();
        Intent next = started(a, PictureDetailActivity.class);
        assertEquals("relate_cloud_app", next.getStringExtra("scenetype"));
        // Tapping a recommendation opens a new detail that keeps the scene type but points at
        // another picture.
        assertFalse("10001".equals(next.getStringExtra("popid")));
    }

    @Test
    public void unknownPictureShowsTheServerMessage() {
        // start is used rather than open, because an unknown picture never shows the
        // recommendation block that open waits for.
        PictureDetailActivity a = start("99999");
        waitUntil(() -> "图片不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.rl_first).getVisibility());
        // the loading spinner goes away
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void vipSeesBigPicturesWithoutMarkAndPublicWorkBlock() {
        signIn("detail-vip");
        server.setVip("detail-vip", true);
        PictureDetailActivity a = open("10005");
        View picture = row(a.findViewById(R.id.rcy_pic), 0);
        // The mark is hidden asynchronously, so the test waits for GONE instead of asserting at
        // once.
        waitUntil(() -> picture.findViewById(R.id.iv_mark).getVisibility() == View.GONE);
        assertEquals("公开作品", text(a, R.id.tv_yc));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_gkbq).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_yczp).getVisibility());
        assertEquals("周然", text(a, R.id.tv_gk_zuozhe));
        // no evidence record: the evidence row and its help link are hidden
        assertEquals(View.GONE, a.findViewById(R.id.tv_gk_ycz).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_gk_ask).getVisibility());
    }

    @Test
    public void favouriteNeedsLoginThenTogglesOnTheServer() {
        PictureDetailActivity guest = open("10002");
        // A guest tap on favourite leads to the login-or-register screen and changes nothing.
        click(guest, R.id.rl_collect);
        started(guest, LoginOrRegisterActivity.class);

        signIn("detail-fav");
        PictureDetailActivity a = open("10002");
        click(a, R.id.rl_collect);
        waitUntil(() -> "已收藏".equals(text(a, R.id.tv_collection)));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> reported("collect", "10002"));
        // the server keeps it: the detail opens favourited
        PictureDetailActivity again = open("10002");
        assertEquals("已收藏", text(again, R.id.tv_collection));

        // A second tap on a favourited detail removes the favourite, and the label and toast
        // switch back.
        click(again, R.id.rl_collect);
        waitUntil(() -> "收藏".equals(text(again, R.id.tv_collection)));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadNeedsLoginAndVipElseOffersTheServiceCall() {
        PictureDetailActivity guest = open("10001");
        click(guest, R.id.rl_get_pic);
        started(guest, LoginOrRegisterActivity.class);

        signIn("detail-normal");
        PictureDetailActivity a = open("10001");
        // A signed-in account without VIP gets the VIP dialog instead of a download.
        click(a, R.id.rl_get_pic);
        Dialog dialog = dialogSaying("需要开通VIP账户后才可下载哦！");
        // CALL_PHONE is granted before confirming, so the sure button can start an ACTION_CALL
        // intent directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        dialog.findViewById(R.id.btn_sure).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
        // Confirming the call also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void vipDownloadsToTheAlbumOnBoundDeviceOnly() {
        signIn("detail-down");
        server.setVip("detail-down", true);
        PictureDetailActivity a = open("10001");
        // Picture 10001 saves straight to the album with no chooser, unlike 10003 below.
        click(a, R.id.rl_get_pic);
        waitUntil(() -> "已保存到相册！".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> reported("download", "10001"));

        // several pictures: the download popup, the checked ones are saved
        PictureDetailActivity many = open("10003");
        // The earlier success toast is cleared, so the count below sees only this download. The
        // popup lists three pictures, and row 1 is tapped before confirming. A count of exactly
        // one means the chosen pictures are announced with a single toast.
        ShadowToast.reset();
        click(many, R.id.rl_get_pic);
        PopupWindow pop = shownPopup();
        RecyclerView list = pop.getContentView().findViewById(R.id.recyclerview);
        assertEquals(3, list.getAdapter().getItemCount());
        row(list, 1).performClick();
        pop.getContentView().findViewById(R.id.btn_confirm).performClick();
        assertFalse(pop.isShowing());
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("已保存到相册！", ShadowToast.getTextOfLatestToast());

        // another device of the account is not bound yet: the bind dialog comes instead
        MyApplication.cacheManager.putString("DeviceId", "other-device");
        ShadowToast.reset();
        click(a, R.id.rl_get_pic);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.title) != null
                && "设备绑定".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString()));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void virtualSampleGoesThroughTemplateChoiceAndCountsTrials() {
        PictureDetailActivity guest = open("10001");
        click(guest, R.id.rl_sample);
        started(guest, LoginOrRegisterActivity.class);

        signIn("detail-sample");
        PictureDetailActivity a = open("10001");
        // Each of the TRIAL_LIMIT rounds picks template row 1 and confirms. Each must start the
        // sample with the small image of the first picture and set the loaded template's site to
        // "2". The next tap, one past the limit, gets the no-trials dialog.
        for (int i = 0; i < LocalServer.TRIAL_LIMIT; i++) {
            click(a, R.id.rl_sample);
            PopupWindow templates = shownPopup();
            RecyclerView list = templates.getContentView().findViewById(R.id.recyclerview);
            row(list, 1).performClick();
            templates.getContentView().findViewById(R.id.btn_confirm).performClick();
            Intent sample = started(a, SampleActivity.class);
            assertFalse(templates.isShowing());
            assertTrue(sample.getStringExtra("image").endsWith("/img/pic/10001_1_small.png"));
            assertEquals("2", MyApplication.templateAll.getInfo().getSite());
        }
        click(a, R.id.rl_sample);
        dialogSaying(NO_TRIALS);
        // Using the sample reports an imitate action for the picture.
        waitUntil(() -> reported("imitate", "10001"));

        // a VIP is not counted; several pictures open the chooser
        server.setVip("detail-sample", true);
        PictureDetailActivity many = open("10003");
        click(many, R.id.rl_sample);
        shownPopup().getContentView().findViewById(R.id.btn_confirm).performClick();
        // The second popup is told apart by its tip view, because the template popup was the
        // latest one just before.
        waitUntil(() -> latestPopup().getContentView().findViewById(R.id.tv_popup_tip) != null && latestPopup().isShowing());
        PopupWindow chooser = latestPopup();
        assertEquals(many.getString(R.string.tip_imitate), ((TextView) chooser.getContentView().findViewById(R.id.tv_popup_tip)).getText().toString());
        row(chooser.getContentView().findViewById(R.id.recyclerview), 2).performClick();
        assertTrue(started(many, SampleActivity.class).getStringExtra("image").endsWith("/img/pic/10003_3_small.png"));
    }

    @Test
    public void findSimilarSortsFiltersPagesAndCountsTrials() throws Exception {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        // Classification data is loaded through a separate caller and awaited first, so it is
        // present before the account signs in and searches.
        AppUtils.loadClassifyData(start);
        waitUntil(() -> MyApplication.isReady);
        signIn("detail-search");
        PictureDetailActivity a = open("10001");
        RecyclerView results = a.findViewById(R.id.recyclerview);
        click(a, R.id.rl_search);
        // The first search opens the results panel and counts as one trial.
        waitUntil(() -> results.getAdapter().getItemCount() >= LocalServer.PAGE_SIZE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_pic_search).getVisibility());

        // next page on reaching the end, refresh back to page 1
        results.scrollToPosition(results.getAdapter().getItemCount() - 1);
        // With a page size of n, the count must reach 2n after scrolling to the end. After the
        // pull-to-refresh it must fall back below 2n, which shows the list was replaced, not
        // appended.
        waitUntil(() -> results.getAdapter().getItemCount() >= 2 * LocalServer.PAGE_SIZE);
        results.scrollToPosition(0);
        pull(a.findViewById(R.id.swiperefresh));
        waitUntil(() -> results.getAdapter().getItemCount() < 2 * LocalServer.PAGE_SIZE);

        // newest first
        click(a, R.id.rl_condition2);
        waitUntil(() -> results.findViewHolderForAdapterPosition(0) != null);
        // Sorted newest first, the top result is picture 10001 itself. A detail opened from these
        // results carries an empty scene type.
        row(results, 0).performClick();
        Intent first = started(a, PictureDetailActivity.class);
        assertEquals("10001", first.getStringExtra("popid"));
        assertEquals("", first.getStringExtra("scenetype"));

        // filter on one content tag
        click(a, R.id.rl_filter);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_filter_all).getVisibility());
        android.view.ViewGroup tags = a.findViewById(R.id.flowtag_content);
        // The third content tag is selected. After confirming, the filter panel hides and the
        // filtered count is between one and a single page.
        tags.getChildAt(2).performClick();
        click(a, R.id.btn_filter_confirm);
        assertEquals(View.GONE, a.findViewById(R.id.rl_filter_all).getVisibility());
        waitUntil(() -> results.getAdapter().getItemCount() > 0 && results.getAdapter().getItemCount() < LocalServer.PAGE_SIZE);

        click(a, R.id.iv_close);
        // The close icon hides the results panel.
        assertEquals(View.GONE, a.findViewById(R.id.rl_pic_search).getVisibility());

        // The first search already used one trial, so this loop runs TRIAL_LIMIT − 1 more. With a
        // limit of 3, for example, searches one to three pass and the fourth tap gets the dialog.
        for (int i = 1; i < LocalServer.TRIAL_LIMIT; i++) {
            click(a, R.id.rl_search);
            waitUntil(() -> a.findViewById(R.id.rl_pic_search).getVisibility() == View.VISIBLE);
            click(a, R.id.iv_close);
        }
        click(a, R.id.rl_search);
        dialogSaying(NO_TRIALS);
    }

    @Test
    public void copyrightTipsAndCertificateDialog() {
        PictureDetailActivity a = open("10001");
        assertTrue(a.findViewById(R.id.iv_wenhao).isShown() && a.findViewById(R.id.iv_yc_ycz).isShown());
        click(a, R.id.iv_wenhao);
        PopupWindow tip = shownPopup();
        assertEquals("版权类型", ((TextView) tip.getContentView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, tip.getContentView().findViewById(R.id.rl_pop_info).getVisibility());
        tip.getContentView().findViewById(R.id.tv_close).performClick();
        assertFalse(tip.isShowing());

        click(a, R.id.tv_yc_ask);
        // The same tip object shows again, now titled for work evidence and with the info block
        // hidden, so the popup is reused rather than recreated.
        assertTrue(tip.isShowing());
        assertEquals("作品存证", ((TextView) tip.getContentView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, tip.getContentView().findViewById(R.id.rl_pop_info).getVisibility());
        tip.getContentView().findViewById(R.id.tv_close).performClick();

        // The evidence icon opens a PopupDialog certificate, which its own dismiss image closes.
        click(a, R.id.iv_yc_ycz);
        Dialog certificate = ShadowDialog.getLatestDialog();
        assertTrue(certificate instanceof PopupDialog && certificate.isShowing());
        certificate.findViewById(R.id.img_dismiss).performClick();
        assertFalse(certificate.isShowing());
    }
}
