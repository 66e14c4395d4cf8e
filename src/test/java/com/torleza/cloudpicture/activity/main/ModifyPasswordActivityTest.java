/*
 * Robolectric tests of the password-change screen, run for a signed-in account. Before each test,
 * a fresh account signs in. The cache then gets that account and the password "secret1", both
 * DES-encrypted with the app key, and the screen is built. One test takes the success path and
 * checks every logout side effect. The other walks the field checks in the order the screen
 * applies them, then a wrong old password.
 */
package com.torleza.cloudpicture.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;


import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.util.AppUtils;
import com.torleza.cloudpicture.util.DesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ModifyPasswordActivityTest extends AccountTestBase {
    private ModifyPasswordActivity activity;

    @Before
    public void openBehindLogin() throws Exception {
        // System.nanoTime gives every run its own account name, so the account cannot clash with
        // one another test left behind.
        signIn("modify-" + System.nanoTime());
        MyApplication.cacheManager.putString("desAccount", DesUtils.encrypt(AppUtils.getAccountName(), DesUtils.getAppKey()));
        MyApplication.cacheManager.putString("desPassword", DesUtils.encrypt("secret1", DesUtils.getAppKey()));
        activity = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
    }

    @Test
    public void changeLogsOutAndOpensLogin() {
        String token = AppUtils.getToken();
        type(activity, R.id.et_old, "secret1");
        type(activity, R.id.et_new, "newpass1");
        type(activity, R.id.et_new_again, "newpass1");
        click(activity, R.id.rl_save);
        // Saving completes asynchronously, so the test waits for the activity to finish before it
        // checks the toast, the started screen and the cache.
        waitUntil(activity::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), opened(activity));
        assertFalse(AppUtils.isLoggedIn());
        // After logout a token must still exist and differ from the one held before. So the change
        // replaced the token rather than leaving it or clearing it.
        assertFalse(AppUtils.getToken().isEmpty());
        assertNotEquals(token, AppUtils.getToken());
        // Each listed cache key must come back as the empty string: stored credentials, account
        // name, folder id and login flag are all wiped.
        for (String key : new String[]{"desAccount", "desPassword", "accountName", "iFolderId", "isLogin"}) {
            assertEquals(key, "", MyApplication.cacheManager.getString(key));
        }
    }

    @Test
    public void fieldChecksAndWrongOldPassword() {
        assertEquals("修改密码", text(activity, R.id.tv_title));
        int save = R.id.rl_save;
        // Each refused call names the message expected while the given field is still unusable,
        // and the value that field then gets. For example, a new password of "12345" passes the
        // empty check but later trips the six-character rule until "newpass1" replaces it.
        refused(activity, save, "请输入原密码", R.id.et_old, "wrong-old");
        refused(activity, save, "请输入新密码", R.id.et_new, "12345");
        refused(activity, save, "请再次输入新密码", R.id.et_new_again, "12345");
        refused(activity, save, "密码长度不能少于6位", R.id.et_new, "newpass1");
        type(activity, R.id.et_new_again, "newpass2");
        refused(activity, save, "新密码两次输入不相同", R.id.et_new_again, "newpass1");
        // Every field is now valid but the old password is still "wrong-old". So the save reaches
        // the old-password check and is refused, and the user stays logged in with the screen
        // open.
        assertEquals("原密码错误", toastAfter(() -> click(activity, R.id.rl_save)));
        assertTrue(AppUtils.isLoggedIn());
        assertFalse(activity.isFinishing());
        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }
}
