/*
 * Robolectric test of the screen that offers login or registration. Each link must start its own
 * screen, and the back arrow must finish the activity.
 */
package com.torleza.cloudpicture.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torleza.cloudpicture.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginOrRegisterActivityTest extends AccountTestBase {

    @Test
    public void linksOpenLoginAndRegister() {
        // setup drives the activity through create, start and resume, so its click listeners are
        // attached before the first tap.
        LoginOrRegisterActivity activity = Robolectric.buildActivity(LoginOrRegisterActivity.class).setup().get();
        click(activity, R.id.tv_login);
        assertEquals(LoginActivity.class.getName(), opened(activity));
        click(activity, R.id.tv_register);
        assertEquals(RegisterActivity.class.getName(), opened(activity));
        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }
}
