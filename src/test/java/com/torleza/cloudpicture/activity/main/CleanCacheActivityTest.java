/*
 * Checks the cache-cleaning screen against real files in the app's internal and external cache
 * folders. It then checks that the displayed size, the status text and the files themselves change
 * when the clear row is tapped. The test writes the files first, builds the activity, reads the
 * size label, clicks, and waits for the background clear to report success before checking the
 * final state.
 */
package com.torleza.cloudpicture.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.torleza.cloudpicture.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

public class CleanCacheActivityTest extends AccountTestBase {

    @Test
    public void showsTheCacheSizeAndClearsIt() throws Exception {
        // The external cache folder is only included when storage reports as mounted, so this must
        // be set before anything asks for the external cache directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getCacheDir(), "glide");
        dir.mkdirs();
        File inner = new File(dir, "a.bin");
        Files.write(inner.toPath(), new byte[1024]);
        File outer = new File(app.getExternalCacheDir(), "b.bin");
        // 1024 bytes inside a subfolder plus 512 bytes at top level give 1536 bytes, which the
        // screen shows as 1536 / 1024 = "1.50KB"; this shows the size is summed recursively across
        // both cache roots.
        Files.write(outer.toPath(), new byte[512]);

        CleanCacheActivity activity = Robolectric.buildActivity(CleanCacheActivity.class).setup().get();
        assertEquals("清除缓存", text(activity, R.id.title_content));
        assertEquals("1.50KB", text(activity, R.id.clear_cache_size));

        activity.findViewById(R.id.rl_clear_cache).performClick();
        // The status switches to the in-progress text right after the click, and both files are
        // already gone, while the success text only appears once the main looper has delivered the
        // result.
        assertEquals("清除缓存中...", text(activity, R.id.clear_cache_status));
        assertFalse(inner.exists());
        assertFalse(outer.exists());
        waitUntil(() -> "清除缓存成功".equals(text(activity, R.id.clear_cache_status)));
        assertEquals("0MB", text(activity, R.id.clear_cache_size));
        // After a successful clear the row stops accepting clicks, so a second tap cannot start
        // another clear.
        assertFalse(activity.findViewById(R.id.rl_clear_cache).isClickable());

        activity.findViewById(R.id.tichupower_iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
