/*
 * Covers the first launch's agreement dialog: consent stores the agreement, fetches a token and
 * the classification data and opens the four-page home screen; a server that demands a newer
 * version ends in the update dialog, whose confirm closes the app; declining closes the app and
 * stores nothing.
 */
package com.torleza.cloudpicture.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.torleza.cloudpicture.AppTestBase;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.application.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AppStartActivityTest extends AppTestBase {

    @Test
    public void consentLoadsWhatTheAppNeedsAndOpensHome() {
        ActivityController<AppStartActivity> controller = Robolectric.buildActivity(AppStartActivity.class).setup();
        AppStartActivity activity = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_sure).performClick();
        // Stored at once by the click, before any request finishes.
        assertEquals("1", MyApplication.cacheManager.getString("isagreement"));
        // Finishing marks the end of the start screen's loading, so the assertions below see the
        // loaded state.
        waitUntil(activity::isFinishing);
        assertFalse(MyApplication.cacheManager.getString("Token").isEmpty());
        assertTrue(MyApplication.isReady);
        assertFalse(MyApplication.classifyAll.getsPat().isEmpty());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        HomePageActivity homePage = Robolectric.buildActivity(HomePageActivity.class, home).setup().get();
        androidx.viewpager.widget.ViewPager pager = homePage.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
    }

    @Test
    public void olderAppMustUpdate() {
        // The server is static and shared by this class's tests, so the raised minimum is put back
        // in the finally block.
        server.setMinAppVersion("1.0.1");
        try {
            AppStartActivity activity = Robolectric.buildActivity(AppStartActivity.class).setup().get();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
            // The version check answers after a request, so the test waits until the latest dialog
            // is the update one, titled 发现新版本.
            waitUntil(() -> ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString().equals("发现新版本"));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
            assertTrue(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            server.setMinAppVersion("1.0");
        }
    }

    @Test
    public void declineClosesTheApp() {
        AppStartActivity activity = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
        // An absent key reads as the empty string, so the decline stored no agreement.
        assertEquals("", MyApplication.cacheManager.getString("isagreement"));
    }
}
