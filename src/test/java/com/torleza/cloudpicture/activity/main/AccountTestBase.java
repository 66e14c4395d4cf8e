package com.torleza.cloudpicture.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.torleza.cloudpicture.AppTestBase;
import com.torleza.cloudpicture.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers shared by the account screens' tests. */
public abstract class AccountTestBase extends AppTestBase {

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Runs the action and waits for the toast it leads to. */
    protected static String toastAfter(Runnable action) {
        int shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
        action.run();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the control, expects the toast, then types the value into the field. */
    protected static void refused(Activity activity, int control, String toast, int field, String value) {
        assertEquals(toast, toastAfter(() -> click(activity, control)));
        type(activity, field, value);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Dialog> T lastShown(Class<T> type) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) found = (T) d;
        }
        return found;
    }

    protected static boolean backgroundIs(View view, int resId) {
        return view.getBackground().getConstantState() == view.getContext().getDrawable(resId).getConstantState();
    }

    /** The captcha image has replaced the layout's placeholder. */
    protected static boolean showsCaptcha(ImageView image) {
        return image.getDrawable().getConstantState() != image.getContext().getDrawable(R.drawable.login_check_none).getConstantState();
    }

    /** Taps the captcha image and waits for the new one; returns the server's code for it. */
    protected static String refreshCaptcha(ImageView image) {
        Drawable before = image.getDrawable();
        image.performClick();
        waitUntil(() -> image.getDrawable() != before);
        return server.lastImageCode();
    }

    protected static String opened(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
