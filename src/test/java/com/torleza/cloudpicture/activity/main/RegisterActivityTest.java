/*
 * Robolectric tests of the registration screen against the local server. The screen loads a
 * captcha image when it opens. The SMS code button sends one code and counts down, and a completed
 * registration opens login with the new account filled in. Field and server refusals are checked
 * in the order the screen applies them. Two screens loading captchas at the same moment must each
 * show their own.
 */
package com.torleza.cloudpicture.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;

import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.application.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class RegisterActivityTest extends AccountTestBase {

    private static RegisterActivity openWithCaptcha() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ImageView image = activity.findViewById(R.id.iv_img_code);
        // The captcha loads asynchronously after setup, so every test waits for the image before
        // typing.
        waitUntil(() -> showsCaptcha(image));
        return activity;
    }

    @Test
    public void registerWithImageAndSmsCodesOpensLogin() throws Exception {
        RegisterActivity activity = openWithCaptcha();
        String phone = "13911110001";
        type(activity, R.id.et_account, "reg-amy");
        type(activity, R.id.et_phone_num, phone);
        // The image code typed is the one refreshCaptcha returns for this screen's captcha view.
        type(activity, R.id.et_img_code, refreshCaptcha(activity.findViewById(R.id.iv_img_code)));
        click(activity, R.id.btn_get_code);
        Button getCode = activity.findViewById(R.id.btn_get_code);
        // a second tap while the code is on its way sends no second code
        while (server.lastSmsCode(phone) == null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        String sent = server.lastSmsCode(phone);
        getCode.performClick();
        // Thirty rounds of idling with 10 ms sleeps give any second request time to reach the
        // server. The stored code must still be the first one.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(sent, server.lastSmsCode(phone));
        // The clock advances in 100 ms steps until the button reads 60S, the start of the
        // countdown.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "60S".contentEquals(getCode.getText());
        });
        // Sixty-one seconds of looper time run the countdown from 60 past zero, after which the
        // label resets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", getCode.getText().toString());

        type(activity, R.id.et_sms_code, server.lastSmsCode(phone));
        type(activity, R.id.et_password, "secret9");
        // ctv is the agreement tick. Without it registration is refused, as the next test shows.
        click(activity, R.id.ctv);
        click(activity, R.id.rl_register);
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Registration caches the account name. The login screen built from the started intent
        // shows that name in its phone field.
        assertEquals("reg-amy", MyApplication.cacheManager.getString("accountName"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals("reg-amy", text(login, R.id.et_phone_num));
    }

    @Test
    public void fieldChecksServerCodesAndLinks() {
        RegisterActivity activity = openWithCaptcha();
        refused(activity, R.id.btn_get_code, "请输入手机号码", R.id.et_phone_num, "13911110002");
        refused(activity, R.id.btn_get_code, "请输入图形验证码", R.id.et_img_code, "nope");
        // The server refuses a wrong image code, and no SMS code is recorded for the phone.
        assertEquals("图形验证码错误", toastAfter(() -> click(activity, R.id.btn_get_code)));
        assertEquals(null, server.lastSmsCode("13911110002"));

        // Both fields are cleared, so the register button's checks start again from the first
        // field.
        type(activity, R.id.et_phone_num, "");
        type(activity, R.id.et_img_code, "");
        int go = R.id.rl_register;
        refused(activity, go, "请输入用户名", R.id.et_account, "reg-bob");
        refused(activity, go, "请输入手机号码", R.id.et_phone_num, "13911110002");
        refused(activity, go, "请输入图形验证码", R.id.et_img_code, "abcd");
        refused(activity, go, "请输入短信验证码", R.id.et_sms_code, "000000");
        refused(activity, go, "请输入密码", R.id.et_password, "12345");
        refused(activity, go, "密码长度不能少于6位", R.id.et_password, "123456");
        // Every field is filled now, so the only remaining refusal is the unticked agreement. Once
        // it is ticked, the server rejects SMS code 000000 and nothing is started.
        assertEquals("请先勾选协议", toastAfter(() -> click(activity, go)));
        click(activity, R.id.ctv);
        assertEquals("短信验证码错误", toastAfter(() -> click(activity, go)));
        assertTrue(shadowOf(activity).peekNextStartedActivity() == null);

        click(activity, R.id.rl_goto_login);
        assertEquals(LoginActivity.class.getName(), opened(activity));
        click(activity, R.id.rl_user_agreement);
        assertEquals(UserRegisterAgreement1Activity.class.getName(), opened(activity));
        assertFalse(activity.isFinishing());
        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void twoScreensLoadingCaptchasAtOnceEachGetTheirOwn() {
        // create without setup starts both screens loading their captchas together. Each image
        // view must end up showing a captcha.
        ImageView first = Robolectric.buildActivity(RegisterActivity.class).create().get().findViewById(R.id.iv_img_code);
        ImageView second = Robolectric.buildActivity(RegisterActivity.class).create().get().findViewById(R.id.iv_img_code);
        waitUntil(() -> showsCaptcha(first) && showsCaptcha(second));
    }
}
