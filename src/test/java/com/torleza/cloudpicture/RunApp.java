/*
 * Finds the app's launcher activity from its manifest, starts it, accepts the agreement dialog if
 * one shows, waits for that screen to finish, then starts and names the screen it handed over to.
 * The server comes from AppTestBase: with cloudpicture.server set on the command line, no local
 * server is started and requests go to the given address.
 */
package com.torleza.cloudpicture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app from its launcher, as the host would, and prints each screen it reaches.
 * Not a test (surefire skips this name): mvn -B test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 * -Dcloudpicture.server=http://127.0.0.1:8089
 */
public class RunApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only this package's launcher activities match; the first is taken, and an empty result
        // throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, PackageManager.MATCH_ALL).get(0);
        Class<? extends Activity> start = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launch).setup().get();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("The agreement dialog shows; pressing 同意 as the user would");
            dialog.findViewById(R.id.btn_sure).performClick();
        }
        Activity current = activity;
        // Fails with an AssertionError if the start screen has not finished after about 1500
        // rounds of 10 ms.
        waitUntil(current::isFinishing);
        Intent next = shadowOf(current).getNextStartedActivity();
        // Null when the screen finished without starting another, as after a declined agreement or
        // a forced update.
        if (next != null) {
            Activity reached = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("Screen reached: " + reached.getClass().getSimpleName());
        }
    }
}
