/*
 * Robolectric tests for ClassifyFragment on the home page, using HomePageActivityTest helpers to
 * start home, find its fragments, read joined texts and name the started activity. The first case
 * opens the tab after the app's class data has loaded. It checks one tag per entry in each group
 * of MyApplication.classifyAll, and that tapping a tag or the search bar starts the right
 * activity. The second case starts a new home once the data is already there and finds the tags
 * present without opening the tab.
 */
package com.torleza.cloudpicture.fragment;

import static com.torleza.cloudpicture.activity.main.HomePageActivityTest.fragment;
import static com.torleza.cloudpicture.activity.main.HomePageActivityTest.startHome;
import static com.torleza.cloudpicture.activity.main.HomePageActivityTest.started;
import static com.torleza.cloudpicture.activity.main.HomePageActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.torleza.cloudpicture.AppTestBase;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.activity.main.HomePageActivity;
import com.torleza.cloudpicture.activity.search.PictureListActivity;
import com.torleza.cloudpicture.activity.search.SearchActivity;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.customview.FlowTagLayout;

import org.junit.Test;

public class ClassifyFragmentTest extends AppTestBase {

    @Test
    public void loadsClassesShowsTagsAndOpensLists() {
        // Classes not loaded yet: the tab loads them and shows them when the user opens it.
        HomePageActivity home = startHome();
        // Waits until the app reports its data ready before opening the classify tab.
        waitUntil(() -> MyApplication.isReady);
        click(home, R.id.tab_classify_layout);
        View root = fragment(home, ClassifyFragment.class).getView();
        FlowTagLayout content = root.findViewById(R.id.flow_tag_content);
        // The content group has one tag per pattern entry; the apply and format groups follow
        // their own lists, while the gender group always has three.
        assertEquals(MyApplication.classifyAll.getsPat().size(), content.getChildCount());
        String first = MyApplication.classifyAll.getsPat().get(0).getcName();
        // The helper's joined text for a tag is its name followed by a separator.
        assertEquals(first + "|", texts(content.getChildAt(0)));
        assertEquals(3, ((FlowTagLayout) root.findViewById(R.id.flow_tag_gender)).getChildCount());
        assertEquals(MyApplication.classifyAll.getsApp().size(), ((FlowTagLayout) root.findViewById(R.id.flow_tag_apply)).getChildCount());
        assertEquals(MyApplication.classifyAll.getsFor().size(), ((FlowTagLayout) root.findViewById(R.id.flow_tag_format)).getChildCount());

        content.getChildAt(0).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(PictureListActivity.class.getName(), list.getComponent().getClassName());
        // A content tag opens the picture list with type "2" and the tag's name as the classify
        // filter.
        assertEquals("2", list.getStringExtra("type"));
        assertEquals(first, list.getStringExtra("search_classify"));

        root.findViewById(R.id.rl_search).performClick();
        assertEquals(SearchActivity.class.getName(), started(home));

        // Classes already loaded (as after the start screen): the tags are there at once.
        HomePageActivity again = startHome();
        FlowTagLayout gender = fragment(again, ClassifyFragment.class).getView().findViewById(R.id.flow_tag_gender);
        assertEquals(3, gender.getChildCount());
    }
}
