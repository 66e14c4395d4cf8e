/*
 * Drives the start screen's agreement dialog under Robolectric. A helper clicks one link in the
 * dialog and checks that the recorded intent targets the expected screen. It then builds that
 * screen from the intent, checks its title and checks that back finishes it. The test runs the
 * helper for both links on the newest dialog, then checks that the dialog still shows.
 */
package com.torleza.cloudpicture.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.torleza.cloudpicture.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Both agreement screens (UserRegisterAgreementActivity and UserRegisterAgreement1Activity), opened from the start screen's agreement dialog. */
public class UserRegisterAgreementActivityTest extends AccountTestBase {

    private static void openAndClose(AppStartActivity start, Dialog dialog, int link, Class<? extends Activity> screen, String title) {
        dialog.findViewById(link).performClick();
        // Robolectric only records started activities and does not launch them, so the screen is
        // built by hand from the captured intent.
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        assertEquals(title, text(activity, R.id.tv_title));
        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bothAgreementsOpenFromTheStartDialogAndClose() {
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        openAndClose(start, dialog, R.id.tv_user_agreement, UserRegisterAgreement1Activity.class, "用户协议");
        openAndClose(start, dialog, R.id.tv_privacy_agreement, UserRegisterAgreementActivity.class, "隐私政策");
        assertTrue(dialog.isShowing());
    }
}
