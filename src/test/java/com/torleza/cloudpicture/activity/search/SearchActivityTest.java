/*
 * Checks the keyword search screen: hot and history tags, typed searches, the clear-keyword icon,
 * the clear-history dialog and keyboard handling. History is stored in the "history"
 * SharedPreferences under "search" as one comma-joined string, oldest first, while the screen
 * shows it newest first. The helpers read and write that string directly. A search starts
 * SearchListActivity with type "1" and the keyword and finishes this screen.
 * MyApplication.isUpdating and lastLabel are app-wide, so they are cleared before each test.
 */
package com.torleza.cloudpicture.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torleza.cloudpicture.AppTestBase;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.application.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SearchActivityTest extends AppTestBase {

    /** No search is being edited (another screen's test may have left one). */
    @Before
    public void noSearchBeingEdited() {
        MyApplication.isUpdating = false;
        MyApplication.lastLabel = null;
    }

    /**
     * commit writes synchronously, so the value is in place before the next activity is built and
     * reads it.
     */
    private static void storeHistory(String oldestFirst) {
        RuntimeEnvironment.getApplication().getSharedPreferences("history", Context.MODE_PRIVATE)
                .edit().putString("search", oldestFirst).commit();
    }

    private static String storedHistory() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("history", Context.MODE_PRIVATE)
                .getString("search", null);
    }

    /**
     * Joins the tag texts in display order, for example "几何,格纹,花卉", and gives an empty string when
     * there are no tags.
     */
    private static String tags(SearchActivity activity, int layoutId) {
        ViewGroup layout = activity.findViewById(layoutId);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView tag = layout.getChildAt(i).findViewById(R.id.search_input_lv_item_tv);
            sb.append(i > 0 ? "," : "").append(tag.getText());
        }
        return sb.toString();
    }

    /** The results screen the search started, with its keyword; this screen has finished. */
    private static String searchedFor(SearchActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("type"));
        assertTrue(activity.isFinishing());
        return next.getStringExtra("search_keyword");
    }

    /** Focuses the search box; Robolectric's activity reports a focused view only when told. */
    private static EditText focusSearchBox(SearchActivity activity) {
        EditText et = activity.findViewById(R.id.et_search);
        et.requestFocus();
        shadowOf(activity).setCurrentFocus(et);
        return et;
    }

    private static void typeAndSearch(SearchActivity activity, String text) {
        EditText et = focusSearchBox(activity);
        et.setText(text);
        // Sends the keyboard's search action to the box, the same path as pressing search on the
        // soft keyboard.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void hotAndHistoryTagsStartASearch() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The seven hot tags come in a fixed order. With no stored history, the history container
        // is gone.
        assertEquals("植物,人物,动物皮纹,风景,建筑,动漫,花纹", tags(activity, R.id.tag_layout_hot));
        assertEquals(View.GONE, activity.findViewById(R.id.history_container).getVisibility());
        ((ViewGroup) activity.findViewById(R.id.tag_layout_hot)).getChildAt(2).performClick();
        assertEquals("动物皮纹", searchedFor(activity));
        // A search from a hot tag is not recorded in the history.
        assertNull(storedHistory());

        storeHistory("花卉,格纹,几何");
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.history_container).getVisibility());
        // The stored string "花卉,格纹,几何" is shown reversed, newest first.
        assertEquals("几何,格纹,花卉", tags(activity, R.id.tag_layout_history));
        ((ViewGroup) activity.findViewById(R.id.tag_layout_history)).getChildAt(1).performClick();
        assertEquals("格纹", searchedFor(activity));
        // Searching from a history tag leaves the stored order unchanged.
        assertEquals("花卉,格纹,几何", storedHistory());
    }

    @Test
    public void typedKeywordIsRecordedNewestFirstAtMostTenAndSearched() {
        storeHistory("k1,k2,k3,k4,k5,k6,k7,k8,k9,k10");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("flagtrend", true))
                .setup().get();
        // The surrounding spaces are trimmed from the keyword, and the flagtrend extra is passed
        // on to the results screen.
        typeAndSearch(activity, "  豹纹 ");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("豹纹", next.getStringExtra("search_keyword"));
        assertTrue(next.getBooleanExtra("flagtrend", false));
        // With ten stored, the oldest entry k1 is dropped and the new word is appended, so the
        // count stays at ten.
        assertEquals("k2,k3,k4,k5,k6,k7,k8,k9,k10,豹纹", storedHistory());

        // a word already in the history moves to the front instead of showing twice
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals("豹纹,k10,k9,k8,k7,k6,k5,k4,k3,k2", tags(activity, R.id.tag_layout_history));
        typeAndSearch(activity, "k5");
        assertEquals("k5", searchedFor(activity));
        // k5 is removed from its old place and appended at the newest end, so the history still
        // holds ten words.
        assertEquals("k2,k3,k4,k6,k7,k8,k9,k10,豹纹,k5", storedHistory());

        // a blank query still searches (everything) but is not recorded
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        typeAndSearch(activity, "   ");
        // The blank query trims to "", which still starts a search, and the stored history is
        // unchanged.
        assertEquals("", searchedFor(activity));
        assertEquals("k2,k3,k4,k6,k7,k8,k9,k10,豹纹,k5", storedHistory());
    }

    @Test
    public void clearKeywordIconEmptiesTheBox() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText et = activity.findViewById(R.id.et_search);
        View clear = activity.findViewById(R.id.iv_clear_keyword);
        // The clear icon is hidden while the box is empty and appears once it has text. Clicking
        // it empties the box and hides the icon again.
        assertEquals(View.GONE, clear.getVisibility());
        et.setText("花卉");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", et.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());

        // opened again to edit a search, the box holds the last keyword
        MyApplication.isUpdating = true;
        MyApplication.lastLabel = "几何";
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals("几何", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_clear_keyword).getVisibility());
    }

    @Test
    public void clearHistoryAsksFirst() {
        storeHistory("花卉,几何");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        click(activity, R.id.iv_clear);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel leaves both the stored and the shown history as they were.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("花卉,几何", storedHistory());
        assertEquals("几何,花卉", tags(activity, R.id.tag_layout_history));

        click(activity, R.id.iv_clear);
        dialog = ShadowDialog.getLatestDialog();
        // Confirming removes the key entirely, so it reads as null, and the history container is
        // hidden.
        dialog.findViewById(R.id.btn_sure).performClick();
        assertFalse(dialog.isShowing());
        assertNull(storedHistory());
        assertEquals(View.GONE, activity.findViewById(R.id.history_container).getVisibility());
        assertEquals("", tags(activity, R.id.tag_layout_history));
    }

    @Test
    public void cancelClosesAndTouchOutsideHidesTheKeyboard() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText et = focusSearchBox(activity);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, 0);
        int[] at = new int[2];
        et.getLocationInWindow(at);
        // A touch at the centre of the box keeps the keyboard shown.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                at[0] + et.getWidth() / 2f, at[1] + et.getHeight() / 2f, 0));
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // A touch 100 px below the box hides the keyboard.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                at[0] + et.getWidth() / 2f, at[1] + et.getHeight() + 100, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());

        click(activity, R.id.tv_cancel);
        assertTrue(activity.isFinishing());
        // Cancel finishes the screen without starting another one.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
