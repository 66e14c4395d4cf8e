/*
 * Sets up what an earlier launch leaves behind, a signed-in session, the agreement, the
 * DES-encrypted account and password and a login error count of 2, then relaunches
 * AppStartActivity, which must skip the agreement dialog. A matching stored password logs in again
 * with a new token, resets the count and opens home; a refused one keeps the old token and count
 * and sends no Login_success broadcast.
 */
package com.torleza.cloudpicture.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.customview.MessageDialog;
import com.torleza.cloudpicture.util.AppUtils;
import com.torleza.cloudpicture.util.DesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** AppStartActivity on a later launch: agreement stored, encrypted login stored as LoginActivity stores it. */
public class AppStartAutoLoginTest extends AccountTestBase {

    /**
     * True when any broadcast sent so far carries the event in its content extra, where
     * BroadcastUtils puts it.
     */
    private static boolean broadcast(String content) {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (content.equals(i.getStringExtra("content"))) return true;
        }
        return false;
    }

    /** Returns the token stored before the launch. */
    private static String storeLogin(String account, String password) throws Exception {
        signIn(account);
        MyApplication.cacheManager.putString("isagreement", "1");
        MyApplication.cacheManager.putString("desAccount", DesUtils.encrypt(account, DesUtils.getAppKey()));
        MyApplication.cacheManager.putString("desPassword", DesUtils.encrypt(password, DesUtils.getAppKey()));
        // A nonzero count lets the tests tell a reset to 0 from the count left alone.
        MyApplication.cacheManager.putInt("Login_Error_Num", 2);
        MyApplication.deviceInfo = null;
        return AppUtils.getToken();
    }

    private static AppStartActivity launch() {
        AppStartActivity activity = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        assertNull(lastShown(MessageDialog.class));
        return activity;
    }

    @Test
    public void laterLaunchSkipsTheDialogAndLogsInAgain() throws Exception {
        String token = storeLogin("auto-amy", "secret1");
        AppStartActivity activity = launch();
        // Both must hold: the broadcast and the screen's finish are checked together in each
        // round.
        waitUntil(() -> broadcast("Login_success") && activity.isFinishing());
        assertNotEquals(token, AppUtils.getToken());
        assertEquals("auto-amy", AppUtils.getAccountName());
        assertEquals("1", MyApplication.cacheManager.getString("isLogin"));
        assertEquals(0, MyApplication.cacheManager.getInt("Login_Error_Num", -1));
        assertEquals(HomePageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedStoredLoginKeepsTheSession() throws Exception {
        // signIn uses secret1, so this stored password no longer matches and the server refuses
        // it.
        String token = storeLogin("auto-bob", "changed-elsewhere");
        AppStartActivity activity = launch();
        waitUntil(activity::isFinishing);
        assertEquals(token, AppUtils.getToken());
        assertEquals(2, MyApplication.cacheManager.getInt("Login_Error_Num", -1));
        assertEquals(false, broadcast("Login_success"));
    }
}
