/*
 * Robolectric tests of the virtual sample screen, drawn in native graphics mode. The screen is
 * reached the real way: a VIP account opens detail 10001, picks template row 1 and confirms, and
 * the intent the detail starts builds the sample screen. openSample then waits for the pattern
 * bitmap and a laid-out garment. Tests cover pattern tiling, dragging and scaling, the garment
 * tabs, the background colour plate and eyedropper, and saving to the album.
 */
package com.torleza.cloudpicture.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torleza.cloudpicture.AppTestBase;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Real drawing (Glide hands over RGB_565 bitmaps, which the legacy bitmap shadow cannot draw). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SampleActivityTest extends AppTestBase {
    /** The virtual sample of picture 10001 with the bag templates (site 2), reached from its detail; pattern and garment loaded. */
    static SampleActivity openSample() {
        SampleActivity a = Robolectric.buildActivity(SampleActivity.class, sampleIntent()).setup().get();
        // design returns null until the pattern view holds a bitmap, so this waits for the pattern
        // to be drawn.
        waitUntil(() -> design(a, R.id.iv_design) != null);
        // the first garment has loaded and taken its width
        waitUntil(() -> ((ImageView) a.findViewById(R.id.iv_style)).getDrawable() != null);
        // A width above zero means layout has happened, which the later touch coordinates depend
        // on.
        waitUntil(() -> a.findViewById(R.id.iv_style).getWidth() > 0);
        return a;
    }

    /** What the detail starts the sample screen with. */
    private static android.content.Intent sampleIntent() {
        // Signing in as a VIP first means no trial count can block the sample from opening.
        signIn("sample-vip");
        server.setVip("sample-vip", true);
        PictureDetailActivity detail = PictureDetailActivityTest.open("10001");
        click(detail, R.id.rl_sample);
        waitUntil(() -> latestPopup() != null && latestPopup().isShowing());
        RecyclerView templates = latestPopup().getContentView().findViewById(R.id.recyclerview);
        waitUntil(() -> templates.findViewHolderForAdapterPosition(1) != null);
        templates.findViewHolderForAdapterPosition(1).itemView.performClick();
        latestPopup().getContentView().findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return shadowOf(detail).getNextStartedActivity();
    }

    private static Bitmap design(SampleActivity a, int id) {
        ImageView view = a.findViewById(id);
        // Returns null while the view holds anything other than a BitmapDrawable, which lets
        // callers poll until a bitmap is there.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    private static View garment(SampleActivity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both set to now. The event is recycled after dispatch
        // because MotionEvent.obtain takes it from a pool.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    private static int background(SampleActivity a) {
        // The background must be a ColorDrawable or the cast fails.
        return ((ColorDrawable) a.findViewById(R.id.view_bg_color).getBackground()).getColor();
    }

    @Test
    public void patternIsTiledMovedAndScaledInFullAndPartModes() {
        SampleActivity a = openSample();
        int width = AppUtils.getScreenWidth(a);
        // full mode: the 200px picture at 3/4, tiled over three screens each way
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_design).getVisibility());
        assertEquals(width * 3, design(a, R.id.iv_design).getWidth());

        View design = a.findViewById(R.id.iv_design);
        // A drag from (10,10) to (60,40) moves by (50,30). From starting offsets of −w and −1.5w,
        // for screen width w, the translation becomes (−w+50, −1.5w+30) within half a pixel.
        touch(design, MotionEvent.ACTION_DOWN, 10, 10);
        touch(design, MotionEvent.ACTION_MOVE, 60, 40);
        float[] m = new float[9];
        ((ImageView) design).getImageMatrix().getValues(m);
        assertEquals(-width + 50, m[Matrix.MTRANS_X], 0.5f);
        assertEquals(-width * 1.5f + 30, m[Matrix.MTRANS_Y], 0.5f);

        click(a, R.id.btn_part);
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_design_part).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_bg_color).getVisibility());
        // Part mode shows one pattern at 150px, 3/4 of the 200px picture. Two plus taps give 180
        // and one minus gives 165, so each step is 15px. Seekbar 100 gives 300, double the start.
        assertEquals(150, design(a, R.id.iv_design_part).getWidth());
        click(a, R.id.iv_plus);
        click(a, R.id.iv_plus);
        assertEquals(180, design(a, R.id.iv_design_part).getWidth());
        click(a, R.id.iv_minus);
        assertEquals(165, design(a, R.id.iv_design_part).getWidth());
        ((android.widget.SeekBar) a.findViewById(R.id.seekbar)).setProgress(100);
        assertEquals(300, design(a, R.id.iv_design_part).getWidth());

        click(a, R.id.btn_full);
        // Back in full mode the background colour button hides again.
        assertEquals(View.GONE, a.findViewById(R.id.btn_bg_color).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_design).getVisibility());
    }

    @Test
    public void modesAndSliderWorkWithoutAPattern() {
        android.content.Intent intent = sampleIntent();
        // With the image extra removed there is no pattern. Part mode, the seekbar and full mode
        // must still work, and a garment still loads.
        intent.removeExtra("image");
        SampleActivity a = Robolectric.buildActivity(SampleActivity.class, intent).setup().get();
        click(a, R.id.btn_part);
        ((android.widget.SeekBar) a.findViewById(R.id.seekbar)).setProgress(100);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_bg_color).getVisibility());
        click(a, R.id.btn_full);
        assertEquals(View.GONE, a.findViewById(R.id.btn_bg_color).getVisibility());
        waitUntil(() -> ((ImageView) a.findViewById(R.id.iv_style)).getDrawable() != null);
    }

    @Test
    public void garmentsComeFromTheLoadedTemplatesAndCustomOpensTheWebPage() {
        SampleActivity a = openSample();
        RecyclerView tabs = a.findViewById(R.id.rcy_top);
        RecyclerView garments = a.findViewById(R.id.recyclerview);
        // One tab for each entry in the loaded template map.
        assertEquals(MyApplication.templateAll.getInfo().getMap().size(), tabs.getAdapter().getItemCount());
        assertEquals("手提包", ((TextView) garment(a, R.id.rcy_top, 0).findViewById(R.id.tv_top)).getText().toString());
        // the first garment is chosen and shown behind the pattern
        waitUntil(() -> garments.getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, garment(a, R.id.recyclerview, 0).findViewById(R.id.rl_cover).getVisibility());

        garment(a, R.id.rcy_top, 1).performClick();
        waitUntil(() -> garments.getAdapter().getItemCount() == 3);
        // Choosing garment 1 moves the cover there and clears it from garment 0.
        garment(a, R.id.recyclerview, 1).performClick();
        waitUntil(() -> garment(a, R.id.recyclerview, 1).findViewById(R.id.rl_cover).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, garment(a, R.id.recyclerview, 0).findViewById(R.id.rl_cover).getVisibility());

        // The third garment of this tab opens the customisation web page instead of becoming the
        // choice.
        garment(a, R.id.recyclerview, 2).performClick();
        android.content.Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(AdH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("定制服务", page.getStringExtra("ad_title"));
        assertEquals("https://app.example/topic/customization/", page.getStringExtra("ad_path"));
        // the choice stays on the garment
        assertEquals(View.VISIBLE, garment(a, R.id.recyclerview, 1).findViewById(R.id.rl_cover).getVisibility());
    }

    @Test
    public void backgroundColourPlateAndEyedropper() {
        SampleActivity a = openSample();
        // The colour plate is reached from part mode, the only mode where its button is visible.
        click(a, R.id.btn_part);
        click(a, R.id.btn_bg_color);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_color_all).getVisibility());
        // Idling lets the plate and hue strip lay out, so their measured widths are real before
        // the touches.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View hue = a.findViewById(R.id.iv_color);
        View plate = a.findViewById(R.id.mViewPlate);
        touch(hue, MotionEvent.ACTION_DOWN, hue.getMeasuredWidth() / 2f, 1);
        // The hue strip pressed at half its width, then the plate at its top-right corner, must
        // give Color.CYAN.
        touch(plate, MotionEvent.ACTION_DOWN, plate.getMeasuredWidth(), 0);
        assertEquals(Color.CYAN, background(a));
        click(a, R.id.btn_confirm);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.rl_color_all).getVisibility());
        assertEquals(Color.CYAN, background(a));

        click(a, R.id.btn_bg_color);
        // Reset previews white and cancel restores the confirmed cyan. Reset followed by confirm
        // leaves the background transparent.
        click(a, R.id.btn_reset);
        assertEquals(Color.WHITE, background(a));
        click(a, R.id.btn_cancel);
        assertEquals(Color.CYAN, background(a));
        click(a, R.id.btn_bg_color);
        click(a, R.id.btn_reset);
        click(a, R.id.btn_confirm);
        assertEquals(Color.TRANSPARENT, background(a));

        // eyedropper: the hint only the first time; a press on the pattern takes its colour
        ShadowToast.reset();
        assertTrue(a.findViewById(R.id.rl_xise).isShown());
        click(a, R.id.rl_xise);
        assertEquals(a.getString(R.string.show_extract_alert), ShadowToast.getTextOfLatestToast());
        // The first eyedropper tap shows the hint and stores Show_Extract_First as "1". The two
        // later taps add no toast, so only one is counted since the reset.
        assertEquals("1", MyApplication.cacheManager.getString("Show_Extract_First"));
        click(a, R.id.rl_xise);
        click(a, R.id.rl_xise);
        assertEquals(1, ShadowToast.shownToastCount());
        // The background is made white first, so any colour taken from the pattern shows up as a
        // change.
        a.findViewById(R.id.view_bg_color).setBackgroundColor(Color.WHITE);
        View style = a.findViewById(R.id.iv_style);
        // The press goes to the pattern part view at the centre of the garment, offset by the
        // garment's left edge.
        touch(a.findViewById(R.id.iv_design_part), MotionEvent.ACTION_DOWN, style.getLeft() + style.getWidth() / 2f, style.getHeight() / 2f);
        assertTrue(background(a) != Color.WHITE);
    }

    @Test
    public void saveCapturesTheGarmentIntoTheAlbum() {
        SampleActivity a = openSample();
        assertTrue(a.findViewById(R.id.iv_top_tight).isShown());
        // The save button must be visible before the tap. Saving inserts into the content
        // resolver, and the type bar and header are visible afterwards.
        click(a, R.id.iv_top_tight);
        waitUntil(() -> "已保存到相册！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!shadowOf(a.getContentResolver()).getInsertStatements().isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_sample_type).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_header).getVisibility());
    }
}
