/*
 * Tests the login screen against the local test server: a successful login and what it stores, the
 * local field checks, the image captcha that appears after repeated failures, and the
 * device-binding dialogs. Each test prepares accounts on the server first, then drives the screen
 * through the shared typing, clicking and toast helpers. A fixed device id is stored before every
 * test, because the server's binding answers compare against it.
 */
package com.torleza.cloudpicture.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.customview.CaptchaDialog;
import com.torleza.cloudpicture.customview.MessageDialog;
import com.torleza.cloudpicture.util.AppUtils;
import com.torleza.cloudpicture.util.DesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AccountTestBase {

    @Before
    public void device() {
        MyApplication.cacheManager.putString("DeviceId", DEVICE);
    }

    /**
     * The account name comes from the cache, the way a returning user sees it prefilled. Ticking
     * the checkbox accepts the agreement, without which login is refused.
     */
    private LoginActivity open(String account, String password) {
        MyApplication.cacheManager.putString("accountName", account);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.et_password, password);
        click(activity, R.id.ctv);
        return activity;
    }

    @Test
    public void loginStoresTheSessionAndOpensHome() throws Exception {
        server.signIn("login-ann", "secret1", DEVICE);
        LoginActivity activity = open("login-ann", "secret1");
        assertEquals("login-ann", text(activity, R.id.et_phone_num));

        click(activity, R.id.rl_commit);
        waitUntil(activity::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Account and password are stored DES-encrypted with the app key, so they are decrypted
        // here to compare with the plain values.
        assertEquals("login-ann", DesUtils.decrypt(MyApplication.cacheManager.getString("desAccount"), DesUtils.getAppKey()));
        assertEquals("secret1", DesUtils.decrypt(MyApplication.cacheManager.getString("desPassword"), DesUtils.getAppKey()));
        assertFalse(MyApplication.cacheManager.getString("Token").isEmpty());
        assertFalse(MyApplication.cacheManager.getString("iFolderId").isEmpty());
        assertEquals("1", MyApplication.cacheManager.getString("isLogin"));
        assertEquals(HomePageActivity.class.getName(), opened(activity));
    }

    @Test
    public void emptyFieldsAndUntickedAgreementAreRefused() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View commit = activity.findViewById(R.id.rl_commit);
        refused(activity, R.id.rl_commit, "请输入用户名", R.id.et_phone_num, "someone");
        assertTrue(backgroundIs(commit, R.drawable.btn_regis_commit_p));
        refused(activity, R.id.rl_commit, "请输入密码", R.id.et_password, "secret1");
        assertTrue(backgroundIs(commit, R.drawable.btn_regis_commit));
        assertEquals("请先勾选协议", toastAfter(() -> click(activity, R.id.rl_commit)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void threeFailedLoginsBringTheImageCaptcha() {
        server.signIn("login-ben", "secret1", DEVICE);
        LoginActivity activity = open("login-ben", "wrong-pw");
        // Each wrong password adds one to the stored error count, giving 1, 2 and 3 after the
        // three tries.
        for (int i = 1; i <= 3; i++) {
            assertEquals("用户名或密码错误", toastAfter(() -> click(activity, R.id.rl_commit)));
            assertEquals(i, MyApplication.cacheManager.getInt("Login_Error_Num", 0));
        }

        // With three failures recorded, the next commit shows the image captcha instead of sending
        // the login.
        click(activity, R.id.rl_commit);
        CaptchaDialog captcha = lastShown(CaptchaDialog.class);
        ImageView image = captcha.findViewById(R.id.capture_code_image);
        waitUntil(() -> showsCaptcha(image));
        captcha.findViewById(R.id.capture_code_close).performClick();
        assertFalse(captcha.isShowing());

        // Closing the captcha and committing again creates a new dialog rather than reusing the
        // closed one.
        click(activity, R.id.rl_commit);
        CaptchaDialog second = lastShown(CaptchaDialog.class);
        assertTrue(second != captcha && second.isShowing());
        ImageView secondImage = second.findViewById(R.id.capture_code_image);
        waitUntil(() -> showsCaptcha(secondImage));
        // Refreshing reloads the image and returns the code the server now expects, so only this
        // code is accepted below.
        String code = refreshCaptcha(secondImage);

        // An empty captcha field is rejected locally, and an altered code is rejected by the
        // server, with the dialog staying open.
        assertEquals("请输入图形验证码", toastAfter(() -> second.findViewById(R.id.capture_code_confirm).performClick()));
        ((EditText) second.findViewById(R.id.capture_code_input)).setText(code + "x");
        assertEquals("图形验证码错误", toastAfter(() -> second.findViewById(R.id.capture_code_confirm).performClick()));
        assertTrue(second.isShowing());

        type(activity, R.id.et_password, "secret1");
        ((EditText) second.findViewById(R.id.capture_code_input)).setText(code);
        second.findViewById(R.id.capture_code_confirm).performClick();
        waitUntil(activity::isFinishing);
        assertFalse(second.isShowing());
        // Reading with a default of -1 shows that a successful login actually stores 0 rather than
        // leaving the key unset.
        assertEquals(0, MyApplication.cacheManager.getInt("Login_Error_Num", -1));
        assertEquals(HomePageActivity.class.getName(), opened(activity));
    }

    @Test
    public void deviceCodesShowTheirDialogsAndBindingLogsIn() {
        // All three accounts are first signed in from another device: the first has a one-device
        // limit, the second lacks binding rights, and the third can bind, so each gives a
        // different answer on this device.
        server.signIn("login-full", "secret1", "other-device");
        server.setDeviceLimit("login-full", 1);
        server.signIn("login-nobind", "secret1", "other-device");
        server.setBindRight("login-nobind", false);
        server.signIn("login-new", "secret1", "other-device");

        LoginActivity activity = open("login-full", "secret1");
        click(activity, R.id.rl_commit);
        waitUntil(() -> lastShown(MessageDialog.class) != null);
        MessageDialog limit = lastShown(MessageDialog.class);
        assertTrue(text(limit, R.id.message).startsWith("您的账号可绑定设备总数为1台"));
        limit.findViewById(R.id.btn_sure).performClick();
        assertFalse(limit.isShowing());

        type(activity, R.id.et_phone_num, "login-nobind");
        click(activity, R.id.rl_commit);
        waitUntil(() -> lastShown(MessageDialog.class) != limit);
        MessageDialog noRight = lastShown(MessageDialog.class);
        assertTrue(text(noRight, R.id.message).startsWith("您当前账号无绑定设备权限"));
        noRight.findViewById(R.id.btn_sure).performClick();

        type(activity, R.id.et_phone_num, "login-new");
        click(activity, R.id.rl_commit);
        waitUntil(() -> lastShown(MessageDialog.class) != noRight);
        MessageDialog bind = lastShown(MessageDialog.class);
        assertEquals("设备绑定", text(bind, R.id.title));
        // The bind prompt appears before any session is stored; only confirming it binds this
        // device and logs the user in.
        assertFalse(AppUtils.isLoggedIn());
        bind.findViewById(R.id.btn_sure).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("设备绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.boundDevices("login-new").contains(DEVICE));
        assertTrue(AppUtils.isLoggedIn());
        assertEquals(HomePageActivity.class.getName(), opened(activity));
    }

    @Test
    public void linksAndPasswordIcon() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity, R.id.rl_goto_register);
        assertEquals(RegisterActivity.class.getName(), opened(activity));
        click(activity, R.id.tv_forget);
        assertEquals(ForgetPasswordActivity.class.getName(), opened(activity));
        click(activity, R.id.rl_user_agreement);
        assertEquals(UserRegisterAgreement1Activity.class.getName(), opened(activity));

        EditText password = activity.findViewById(R.id.et_password);
        // The eye icon toggles between hidden and plain password text on each tap.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(activity, R.id.iv_password_view);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(activity, R.id.iv_password_view);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }
}
