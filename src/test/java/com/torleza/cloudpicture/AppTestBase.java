package com.torleza.cloudpicture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.bean.ClassifyAllBean;
import com.torleza.cloudpicture.bean.TemplateAllBean;
import com.torleza.cloudpicture.util.AppUtils;
import com.torleza.cloudpicture.util.PrefsHelper;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.LocalServer;

/**
 * Runs each test against one in-process local server, with the app's static state fresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static LocalServer server;
    protected static final String DEVICE = "test-device";

    @BeforeClass
    public static void startServer() throws Exception {
        // Each Robolectric sandbox has its own statics, so each starts its own server; RunApp may
        // be pointed at a server started by hand instead.
        if (server == null && (System.getProperty("cloudpicture.server") == null || Boolean.getBoolean("cloudpicture.testserver"))) {
            server = LocalServer.start(0);
            System.setProperty("cloudpicture.testserver", "true");
        }
    }

    @Before
    public void freshState() throws Exception {
        Field instance = PrefsHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        if (server != null) {
            System.setProperty("cloudpicture.server", server.baseUrl());
        }
        // A test that ends on a bound click leaves ButterKnife's shared debounce shut for the next one.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        Application app = RuntimeEnvironment.getApplication();
        MyApplication.cacheManager = PrefsHelper.getInstance(app);
        MyApplication.classifyAll = new ClassifyAllBean();
        MyApplication.trendClassifyAll = new ClassifyAllBean();
        MyApplication.templateAll = new TemplateAllBean();
        MyApplication.isReady = false;
        AppUtils.initDeviceInfo(app); // as AppStartActivity does before any other screen
    }

    /** Starts a test behind the login: the account is signed in on the server and stored as LoginActivity stores it. */
    protected static void signIn(String account) {
        java.util.Map<String, Object> session = server.signIn(account, "secret1", DEVICE);
        MyApplication.cacheManager.putString("DeviceId", DEVICE);
        MyApplication.cacheManager.putString("accountName", account);
        MyApplication.cacheManager.putString("Token", (String) session.get("token"));
        MyApplication.cacheManager.putString("iFolderId", (String) session.get("id"));
        MyApplication.cacheManager.putString("isLogin", "1");
    }

    /** Lets background requests and timers finish, running main-looper work until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached");
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** The popup window the app showed last, or null. */
    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A pull to refresh: the refresh layout starts its spinner and calls the listener the screen gave it. */
    protected static void pull(SwipeRefreshLayout refresh) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
