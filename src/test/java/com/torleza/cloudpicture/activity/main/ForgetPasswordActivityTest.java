/*
 * Drives the forgot-password screen against the local test server, from reaching it through the
 * login screen's link to resetting a password and returning to login. Accounts are first created
 * over plain HTTP with the same three requests the register screen makes: image captcha, then SMS
 * code, then register. Each test then walks the screen's captcha dialog, SMS countdown and field
 * checks. The helpers share the static server, whose last image and SMS codes let the tests type
 * correct or wrong values.
 */
package com.torleza.cloudpicture.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.customview.CaptchaDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class ForgetPasswordActivityTest extends AccountTestBase {

    /**
     * Sends a POST with the form as body when one is given and a GET otherwise; the response is
     * read to the end so the server has fully handled the request before the next step uses its
     * results.
     */
    private static void call(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            while (in.read() >= 0) { }
        }
    }

    /** Registers an account with a known phone the way the register screen does it. */
    private static void registerOnServer(String name, String phone) throws IOException {
        // The three calls must run in this order because each one feeds on the server's record of
        // the previous one: the seed selects the image captcha, its code unlocks the SMS send
        // (type=1), and the last SMS code for the phone completes registration with password
        // "secret1".
        String seed = "seed" + phone;
        call("/api/login/getverifyimg?phoneNo=" + seed, null);
        call("/api/login/getphoneverificationcode", "cellPhone=" + phone + "&type=1&imgCode=" + server.imageCode(seed) + "&imgSeed=" + seed);
        call("/api/account/register", "account=" + name + "&phone=" + phone + "&check_code=" + server.lastSmsCode(phone) + "&password=secret1");
    }

    /**
     * Opens the screen the way a user does, by tapping the forget link on the login screen and
     * building the activity from the intent that was started, so any extras the link passes are
     * present.
     */
    private static ForgetPasswordActivity openFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget);
        Intent intent = shadowOf(login).getNextStartedActivity();
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        assertEquals("忘记密码", text(activity, R.id.tv_title));
        return activity;
    }

    /**
     * Tapping get-code first shows the image captcha dialog; the wait lasts until the captcha
     * image has actually loaded from the server.
     */
    private static CaptchaDialog captchaAfterGetCode(ForgetPasswordActivity activity) {
        click(activity, R.id.btn_get_code);
        CaptchaDialog captcha = lastShown(CaptchaDialog.class);
        assertTrue(captcha.isShowing());
        waitUntil(() -> showsCaptcha(captcha.findViewById(R.id.capture_code_image)));
        return captcha;
    }

    @Test
    public void resetThroughCaptchaAndSmsBackToLogin() throws IOException {
        String phone = "13922220001";
        registerOnServer("forget-amy", phone);
        ForgetPasswordActivity activity = openFromLogin();
        type(activity, R.id.et_account, "forget-amy");
        type(activity, R.id.et_phone_num, phone);
        CaptchaDialog captcha = captchaAfterGetCode(activity);
        ((EditText) captcha.findViewById(R.id.capture_code_input)).setText(server.lastImageCode());
        captcha.findViewById(R.id.capture_code_confirm).performClick();
        Button getCode = activity.findViewById(R.id.btn_get_code);
        // Each poll advances the main looper by 100 ms, so the wait covers both the network round
        // trip for the SMS send and the first tick of the countdown that shows "60S".
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "60S".contentEquals(getCode.getText());
        });
        assertFalse(captcha.isShowing());
        // Advancing the clock 61 seconds runs the whole countdown past zero, after which the
        // button label returns to its idle text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", getCode.getText().toString());

        type(activity, R.id.et_sms_code, server.lastSmsCode(phone));
        type(activity, R.id.et_password, "newpass1");
        assertEquals("重置密码成功", toastAfter(() -> click(activity, R.id.rl_save)));
        assertEquals(LoginActivity.class.getName(), opened(activity));
    }

    @Test
    public void fieldChecksAndServerCodes() throws IOException {
        String phone = "13922220002";
        registerOnServer("forget-bob", phone);
        ForgetPasswordActivity activity = openFromLogin();
        // Before a phone number is typed, get-code is refused without opening the captcha; the
        // phone is then supplied so the captcha steps below can run.
        refused(activity, R.id.btn_get_code, "请输入手机号码", R.id.et_phone_num, phone);
        CaptchaDialog closed = captchaAfterGetCode(activity);
        closed.findViewById(R.id.capture_code_close).performClick();
        assertFalse(closed.isShowing());
        CaptchaDialog captcha = captchaAfterGetCode(activity);
        ((EditText) captcha.findViewById(R.id.capture_code_input)).setText("nope");
        assertEquals("图形验证码错误", toastAfter(() -> captcha.findViewById(R.id.capture_code_confirm).performClick()));
        assertTrue(captcha.isShowing());
        // A wrong image code must not trigger an SMS, so the server has no code recorded for this
        // phone.
        assertNull(server.lastSmsCode(phone));
        captcha.findViewById(R.id.capture_code_close).performClick();

        // Clearing the phone makes the save checks start from an empty account and an empty phone,
        // so each refusal below is reached in turn.
        type(activity, R.id.et_phone_num, "");
        int save = R.id.rl_save;
        refused(activity, save, "请输入账户/用户名", R.id.et_account, "forget-bob");
        refused(activity, save, "请输入手机号码", R.id.et_phone_num, phone);
        refused(activity, save, "请输入短信验证码", R.id.et_sms_code, "000000");
        // After "12345" is typed the password is present but only 5 characters long, which gives
        // the length message; "123456" then meets the 6-character minimum.
        refused(activity, save, "请输入密码", R.id.et_password, "12345");
        refused(activity, save, "密码长度不能少于6位", R.id.et_password, "123456");
        // "000000" was never sent by the server, so saving reaches the server-side check and fails
        // there without opening login.
        assertEquals("短信验证码错误", toastAfter(() -> click(activity, R.id.rl_save)));
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }
}
