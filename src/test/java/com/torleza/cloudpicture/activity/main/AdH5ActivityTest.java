/*
 * Follows the sample screen's last garment entry into AdH5Activity and checks the title, the page
 * loaded into its WebView with JavaScript on, and that the back button finishes the screen.
 */
package com.torleza.cloudpicture.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.torleza.cloudpicture.AppTestBase;
import com.torleza.cloudpicture.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdH5ActivityTest extends AppTestBase {

    @Test
    public void customisationPageFromTheSampleShowsTitleAndPageAndGoesBack() {
        SampleActivity sample = SampleActivityTest.openSample();
        androidx.recyclerview.widget.RecyclerView garments = sample.findViewById(R.id.recyclerview);
        // The list fills after its data loads, and findViewHolderForAdapterPosition gives null
        // until the last row is bound, so the click waits for it.
        waitUntil(() -> garments.findViewHolderForAdapterPosition(garments.getAdapter().getItemCount() - 1) != null);
        garments.findViewHolderForAdapterPosition(garments.getAdapter().getItemCount() - 1).itemView.performClick();

        // Built from the intent the sample started, so the screen gets the extras the tap put
        // there.
        AdH5Activity a = Robolectric.buildActivity(AdH5Activity.class, shadowOf(sample).getNextStartedActivity()).setup().get();
        assertEquals("定制服务", ((TextView) a.findViewById(R.id.title_content)).getText().toString());
        WebView page = a.findViewById(R.id.ad_webview);
        assertEquals("https://app.example/topic/customization/", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        click(a, R.id.tichupower_iv_back);
        assertTrue(a.isFinishing());
    }
}
