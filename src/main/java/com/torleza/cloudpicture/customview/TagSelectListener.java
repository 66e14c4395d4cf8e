/*
 * Selection-change callback given the FlowTagLayout and a list of Integer selections.
 */
package com.torleza.cloudpicture.customview;

import java.util.List;

/**
 * 选择项变化的回调监听
 */
public interface TagSelectListener {

    void onTagSelected(FlowTagLayout parent, List<Integer> selectedList);
}
