/*
 * Callback given the FlowTagLayout, the clicked child view and its position.
 */
package com.torleza.cloudpicture.customview;

import android.view.View;

/**
 * 每一项的点击的回调监听
 */
public interface TagClickListener {

    void onTagClick(FlowTagLayout parent, View view, int position);
}
