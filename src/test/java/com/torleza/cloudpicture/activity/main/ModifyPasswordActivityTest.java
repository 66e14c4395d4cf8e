package com.torleza.cloudpicture.activity.main;

import static com.torleza.cloudpicture.activity.main.LoginActivityTest.opened;
import static com.torleza.cloudpicture.activity.main.LoginActivityTest.toastAfter;
import static com.torleza.cloudpicture.activity.main.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.torleza.cloudpicture.AppTestBase;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.util.AppUtils;
import com.torleza.cloudpicture.util.DesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ModifyPasswordActivityTest extends AppTestBase {
    private ModifyPasswordActivity activity;

    @Before
    public void openBehindLogin() throws Exception {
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
        waitUntil(activity::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), opened(activity));
        assertFalse(AppUtils.isLoggedIn());
        assertFalse(AppUtils.getToken().isEmpty());
        assertNotEquals(token, AppUtils.getToken());
        for (String key : new String[]{"desAccount", "desPassword", "accountName", "iFolderId", "isLogin"}) {
            assertEquals(key, "", MyApplication.cacheManager.getString(key));
        }
        boolean home = false;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            home |= "Goto_HomePage".equals(i.getStringExtra("content"));
        }
        assertTrue(home);
    }

    @Test
    public void fieldChecksAndWrongOldPassword() {
        assertEquals("修改密码", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("请输入原密码", toastAfter(() -> click(activity, R.id.rl_save)));
        type(activity, R.id.et_old, "wrong-old");
        assertEquals("请输入新密码", toastAfter(() -> click(activity, R.id.rl_save)));
        type(activity, R.id.et_new, "12345");
        assertEquals("请再次输入新密码", toastAfter(() -> click(activity, R.id.rl_save)));
        type(activity, R.id.et_new_again, "12345");
        assertEquals("密码长度不能少于6位", toastAfter(() -> click(activity, R.id.rl_save)));
        type(activity, R.id.et_new, "newpass1");
        type(activity, R.id.et_new_again, "newpass2");
        assertEquals("新密码两次输入不相同", toastAfter(() -> click(activity, R.id.rl_save)));
        type(activity, R.id.et_new_again, "newpass1");
        assertEquals("原密码错误", toastAfter(() -> click(activity, R.id.rl_save)));
        assertTrue(AppUtils.isLoggedIn());
        assertFalse(activity.isFinishing());
        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }
}
