package com.torleza.cloudpicture.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torleza.cloudpicture.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginOrRegisterActivityTest extends AccountTestBase {

    @Test
    public void loginGateOpensItWithItsLinks() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        click(home, R.id.tab_mine_layout);
        Intent gate = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginOrRegisterActivity.class.getName(), gate.getComponent().getClassName());

        LoginOrRegisterActivity activity = Robolectric.buildActivity(LoginOrRegisterActivity.class, gate).setup().get();
        click(activity, R.id.tv_login);
        assertEquals(LoginActivity.class.getName(), opened(activity));
        click(activity, R.id.tv_register);
        assertEquals(RegisterActivity.class.getName(), opened(activity));
        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }
}
