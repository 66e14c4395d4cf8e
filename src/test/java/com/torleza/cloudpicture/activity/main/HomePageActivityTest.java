/*
 * Tests the home screen's tab pager, its broadcast-driven navigation, the login and permission
 * gates on the camera button, the first-run guide, double-Back exit and the photo-search chooser
 * popup. Static helpers start the activity as the launch screen would leave it and read its state
 * through Robolectric shadows: the current page, tab icons, sent broadcasts and started intents.
 * Other tests use these helpers too. A few plain HTTP helpers set up guest tokens and use up
 * search trials on the local server directly. Tests that need a logged-in or VIP user call signIn
 * and server settings before starting the screen.
 */
package com.torleza.cloudpicture.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torleza.cloudpicture.AppTestBase;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.activity.search.CameraActivity;
import com.torleza.cloudpicture.activity.search.PhotoFindPicListActivity;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.util.BroadcastUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Scanner;

public class HomePageActivityTest extends AppTestBase {

    /** Starts the home screen as AppStartActivity leaves the app for it (device info set, guide seen). */
    public static HomePageActivity startHome() {
        return homeController().get();
    }

    /**
     * Resets the trend-classify flag and marks the app as already opened, so the first-run guide
     * stays hidden. A test that stores "0" beforehand keeps its value, because only an empty entry
     * is overwritten.
     */
    static ActivityController<HomePageActivity> homeController() {
        MyApplication.isTrendClassifyReady = false;
        if (MyApplication.cacheManager.getString("app_open_first").isEmpty()) {
            MyApplication.cacheManager.putString("app_open_first", "1");
        }
        return Robolectric.buildActivity(HomePageActivity.class).setup();
    }

    /**
     * Returns the first attached fragment of the given class and fails the test when none is
     * attached, so a wrong tab setup shows up as an error here.
     */
    public static <T extends Fragment> T fragment(HomePageActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static int page(HomePageActivity home) {
        return ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem();
    }

    /** Class name of the next screen the activity started, or null. */
    public static String started(Activity activity) {
        // Intents without a component are reported by their action; the runtime permission request
        // shows up as "android.content.pm.action.REQUEST_PERMISSIONS" this way.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    /** Runs the main looper and background work for about a second (for things that must not happen). */
    public static void settle() {
        // 100 rounds of idling the main looper with a 10 ms sleep each give background threads
        // about one second to post anything, which is what lets tests assert that nothing
        // appeared.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** All texts of a dialog's or popup's views, joined. */
    public static String texts(View view) {
        // Walks the view tree depth first and appends each TextView's text followed by "|", so a
        // list with two labels yields for example "服装|箱包|".
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** A guest as AppStartActivity leaves one: a guest token from the server, nobody logged in. */
    static String guest() throws Exception {
        // Reads the "data" field of the token response and stores it with the fixed device id,
        // which is the state a guest has after app start.
        String token = new JSONObject(call("/api/apptoken/get", null)).getString("data");
        MyApplication.cacheManager.putString("Token", token);
        MyApplication.cacheManager.putString("DeviceId", DEVICE);
        return token;
    }

    /** Plain HTTP call to the local server (POST when a token is given). */
    static String call(String path, String token) throws Exception {
        // With a token the request becomes a POST with an empty body and an access-token header;
        // without one it is a GET. Either way the whole response is returned as one string,
        // because the "\\A" delimiter makes the Scanner read to the end of the stream.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        if (token != null) {
            c.setRequestMethod("POST");
            c.setRequestProperty("access-token", token);
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(new byte[0]);
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /**
     * Counts every broadcast sent through the application whose "content" extra matches, so
     * repeated sends of the same message are each counted.
     */
    public static int broadcasts(String content) {
        int n = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            n += content.equals(i.getStringExtra("content")) ? 1 : 0;
        }
        return n;
    }

    /**
     * Reports which drawable resource the tab icon was created from, which is how the selected and
     * unselected tab images are told apart.
     */
    private static int icon(HomePageActivity home, int id) {
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Writes a three-byte temp image and points the app's cached image path at it before sending
     * the broadcast, because the chooser works on that path; idling the looper delivers the
     * broadcast so the popup is showing on return.
     */
    private static PopupWindow openChooser(HomePageActivity home) throws Exception {
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        MyApplication.cachedImagePath = photo.getPath();
        // Nothing in the app sends Upload_photo; the test sends it as its sender would.
        BroadcastUtils.sendBroadcast(home, "Upload_photo");
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow chooser = latestPopup();
        assertTrue(chooser.isShowing());
        return chooser;
    }

    @Test
    public void tabsSwitchPagesIconsAndBroadcasts() {
        HomePageActivity home = startHome();
        assertEquals(0, page(home));
        assertEquals(R.mipmap.tab_home_select, icon(home, R.id.tab_home_icon));
        click(home, R.id.tab_classify_layout);
        assertEquals(1, page(home));
        assertEquals(R.mipmap.tab_classify_select, icon(home, R.id.tab_classify_icon));
        assertEquals(R.mipmap.tab_home_icon, icon(home, R.id.tab_home_icon));
        assertEquals(home.getResources().getColor(R.color.tab_text_color_select),
                ((TextView) home.findViewById(R.id.tab_classify_text)).getCurrentTextColor());

        // Mine asks a guest to log in first and stays where it was.
        click(home, R.id.tab_mine_layout);
        assertEquals(LoginOrRegisterActivity.class.getName(), started(home));
        assertEquals(1, page(home));
        signIn("home_tabs");
        click(home, R.id.tab_mine_layout);
        assertEquals(3, page(home));
        assertEquals(R.mipmap.tab_mine_select, icon(home, R.id.tab_mine_icon));

        // Trend tapped twice in a row asks the trend list to refresh (TrendFragmentTest: its reload).
        click(home, R.id.tab_trend_layout);
        assertEquals(2, page(home));
        assertEquals(R.mipmap.tab_trend_select, icon(home, R.id.tab_trend_icon));
        // The first tap only switches to the trend page; only a second tap while trend is already
        // current sends the refresh broadcast, so the count goes from 0 to 1.
        assertEquals(0, broadcasts("notify_list"));
        click(home, R.id.tab_trend_layout);
        assertEquals(1, broadcasts("notify_list"));

        BroadcastUtils.sendBroadcast(home, "Goto_HomePage");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page(home));
        BroadcastUtils.sendBroadcast(home, "Goto_Trend");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, page(home));
    }

    @Test
    public void leavesTheForegroundComesBackAndCloses() {
        ActivityController<HomePageActivity> controller = homeController();
        // Runs a full background and foreground cycle with saved state, then checks the tabs still
        // respond before the activity is destroyed.
        controller.pause().stop().saveInstanceState(new Bundle()).restart().start().resume();
        click(controller.get(), R.id.tab_classify_layout);
        assertEquals(1, page(controller.get()));
        controller.pause().stop().destroy();
    }

    @Test
    public void cameraNeedsLoginThenPermission() {
        HomePageActivity home = startHome();
        click(home, R.id.camera_btn);
        assertEquals(LoginOrRegisterActivity.class.getName(), started(home));
        signIn("home_camera");
        click(home, R.id.camera_btn);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started(home));
        assertEquals(Manifest.permission.CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(home, R.id.camera_btn);
        assertEquals(CameraActivity.class.getName(), started(home));
    }

    @Test
    public void firstRunGuideShowsOnce() {
        // "0" marks a first run, so this start shows the guide and rewrites the flag to "1".
        MyApplication.cacheManager.putString("app_open_first", "0");
        HomePageActivity home = startHome();
        waitUntil(() -> latestPopup() != null && latestPopup().isShowing());
        PopupWindow guide = latestPopup();
        assertEquals("1", MyApplication.cacheManager.getString("app_open_first"));
        guide.getContentView().findViewById(R.id.cancel_rl).performClick();
        assertFalse(guide.isShowing());

        startHome();
        settle();
        settle();
        // The second start finds the flag at "1", so after two settle rounds the newest popup is
        // still the old guide and no new one was shown.
        assertTrue(latestPopup() == guide);
    }

    @Test
    public void doubleBackLeaves() {
        HomePageActivity home = startHome();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // Any permission check is allowed, but exit is turned into an exception, so the
        // System.exit that the second Back makes can be seen without stopping the test JVM. The
        // previous manager is restored in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the second Back should leave the app");
        } catch (SecurityException expected) {
            // System.exit(0), after finish()
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(home.isFinishing());
    }

    @Test
    public void chooserSearchByPhotoUploadsAndOpensResults() throws Exception {
        signIn("home_vip");
        // Only a VIP account gets past the upload gate, so the status is set on the server before
        // the screen starts.
        server.setVip("home_vip", true);
        HomePageActivity home = startHome();
        PopupWindow chooser = openChooser(home);
        chooser.getContentView().findViewById(R.id.take_photo_method_rl).performClick();
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(PhotoFindPicListActivity.class.getName(), started(home));
        assertTrue(MyApplication.uploadedImagePath.startsWith(server.baseUrl() + "/img/upload/"));
        assertFalse(chooser.isShowing());
        // The newest popup is the upload-wait window, recognised by its cancel button, and it is
        // closed once results open.
        PopupWindow wait = latestPopup();
        assertTrue(wait.getContentView().findViewById(R.id.canel_upload_btn) != null);
        assertFalse(wait.isShowing());
    }

    @Test
    public void chooserGates() throws Exception {
        // A bound device of a non-VIP account goes no further.
        signIn("home_normal");
        HomePageActivity home = startHome();
        PopupWindow chooser = openChooser(home);
        chooser.getContentView().findViewById(R.id.take_photo_method_rl).performClick();
        chooser.getContentView().findViewById(R.id.gallery_method_rl).performClick();
        settle();
        // For a non-VIP bound account both chooser options stay on the chooser: nothing is started
        // and no new popup replaces it.
        assertNull(shadowOf(home).peekNextStartedActivity());
        assertTrue(chooser.isShowing());
        assertTrue(latestPopup() == chooser);

        // A guest whose search trials are used up is offered VIP.
        String token = guest();
        MyApplication.cacheManager.putString("isLogin", "");
        // Calling the trial endpoint TRIAL_LIMIT times with the guest token uses up every free
        // search for this guest, so the next search attempt shows the VIP offer dialog.
        for (int i = 0; i < server.TRIAL_LIMIT; i++) {
            call("/api/searchpicture/gettrynum", token);
        }
        chooser.getContentView().findViewById(R.id.take_photo_method_rl).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof com.torleza.cloudpicture.customview.MessageDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(texts(vip.getWindow().getDecorView()).contains("您的免费试用次数已用完"));
        assertNull(shadowOf(home).peekNextStartedActivity());
    }

    @Test
    public void chooserVirtualSampleWithTemplateChoice() throws Exception {
        guest();
        HomePageActivity home = startHome();
        PopupWindow chooser = openChooser(home);
        chooser.getContentView().findViewById(R.id.gallery_method_rl).performClick();
        waitUntil(() -> latestPopup() != chooser && latestPopup().isShowing());
        PopupWindow templates = latestPopup();
        RecyclerView types = templates.getContentView().findViewById(R.id.search_nav);
        // The popup is not attached to a real window, so the list is measured and laid out at
        // 900x600 by hand to create its item views before they are read or clicked.
        types.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        types.layout(0, 0, 900, 600);
        assertEquals("服装|箱包|鞋子|家纺|", texts(types));
        types.getChildAt(1).performClick();
        templates.getContentView().findViewById(R.id.confirmBtn).performClick();
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent sample = shadowOf(home).getNextStartedActivity();
        assertEquals(SampleActivity.class.getName(), sample.getComponent().getClassName());
        assertEquals(MyApplication.cachedImagePath, sample.getStringExtra("image"));
        assertEquals("local", sample.getStringExtra("type"));
        // Choosing the second type (箱包) is expected to store site "2" in the template the sample
        // screen uses.
        assertEquals("2", MyApplication.templateAll.getInfo().getSite());
        assertFalse(templates.isShowing());
        assertFalse(chooser.isShowing());
    }
}
