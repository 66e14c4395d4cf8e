/*
 * Tests the settings screen and its rows, reached from the mine tab of the home screen. In the
 * logout test, cancelling the confirm dialog keeps the session. Confirming finishes the screen,
 * empties the account name and folder id, swaps the token for a new non-empty one and returns the
 * home pager to its first page. The second test covers the service call with and without
 * CALL_PHONE, and the rows that open the password, cache and both agreement screens.
 */
package com.torleza.cloudpicture.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.activity.main.AccountTestBase;
import com.torleza.cloudpicture.activity.main.CleanCacheActivity;
import com.torleza.cloudpicture.activity.main.HomePageActivity;
import com.torleza.cloudpicture.activity.main.ModifyPasswordActivity;
import com.torleza.cloudpicture.activity.main.UserRegisterAgreement1Activity;
import com.torleza.cloudpicture.activity.main.UserRegisterAgreementActivity;
import com.torleza.cloudpicture.customview.MessageDialog;
import com.torleza.cloudpicture.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingActivityTest extends AccountTestBase {

    @Test
    public void logoutFromTheMineTabShowsTheHomeTab() {
        signIn("setting-amy");
        // The token is kept so the test can prove logout leaves neither the old token nor an empty
        // one.
        String token = AppUtils.getToken();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.viewPager);
        click(home, R.id.tab_mine_layout);
        // The mine tab is page 3 of the pager; after logout it must come back to 0.
        assertEquals(3, pager.getCurrentItem());
        click(home, R.id.iv_setting);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Settings is built from the intent the home screen started, and the home activity stays
        // alive so its pager can be watched.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertEquals("设置", text(activity, R.id.tv_title));
        assertEquals("1.0", text(activity, R.id.tv_version));

        click(activity, R.id.btn_exit);
        MessageDialog cancelled = lastShown(MessageDialog.class);
        assertEquals("确定退出登录?", text(cancelled, R.id.title));
        cancelled.findViewById(R.id.btn_cancel).performClick();
        assertFalse(cancelled.isShowing());
        assertTrue(AppUtils.isLoggedIn());

        click(activity, R.id.btn_exit);
        MessageDialog confirm = lastShown(MessageDialog.class);
        confirm.findViewById(R.id.btn_sure).performClick();
        // Confirming does not finish the screen at once, so the test waits for that before reading
        // the account state.
        waitUntil(activity::isFinishing);
        assertFalse(confirm.isShowing());
        assertFalse(AppUtils.isLoggedIn());
        assertEquals("", AppUtils.getAccountName());
        assertEquals("", AppUtils.getIFolderId());
        assertFalse(AppUtils.getToken().isEmpty());
        assertNotEquals(token, AppUtils.getToken());
        // The pager is polled rather than read once, because it reaches page 0 only after the
        // settings screen is gone.
        waitUntil(() -> pager.getCurrentItem() == 0);
    }

    @Test
    public void serviceCallAndLinks() {
        signIn("setting-bob");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(activity, R.id.rl_service);
        MessageDialog call = lastShown(MessageDialog.class);
        assertEquals("400-000-0000", text(call, R.id.title));
        call.findViewById(R.id.btn_sure).performClick();
        assertFalse(call.isShowing());
        // Without the permission, confirming only requests CALL_PHONE and starts no ACTION_CALL
        // intent.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_CALL, shadowOf(activity).getNextStartedActivity().getAction());

        // Once the permission is granted, the same confirm dials the shown number with its dashes
        // dropped: 400-000-0000 becomes tel:4000000000.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(activity, R.id.rl_service);
        lastShown(MessageDialog.class).findViewById(R.id.btn_sure).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        click(activity, R.id.rl_modify_password);
        assertEquals(ModifyPasswordActivity.class.getName(), opened(activity));
        click(activity, R.id.rl_clean);
        assertEquals(CleanCacheActivity.class.getName(), opened(activity));
        click(activity, R.id.rl_user_agreement);
        // rl_user_agreement opens UserRegisterAgreementActivity, which the start dialog shows as
        // the privacy policy; rl_user_agreement1 opens the other agreement screen.
        assertEquals(UserRegisterAgreementActivity.class.getName(), opened(activity));
        click(activity, R.id.rl_user_agreement1);
        assertEquals(UserRegisterAgreement1Activity.class.getName(), opened(activity));
        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }
}
