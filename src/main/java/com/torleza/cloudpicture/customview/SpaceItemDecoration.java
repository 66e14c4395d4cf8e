/*
 * Adds a fixed gap before every item except the child at position zero. The gap goes on top when
 * orientation is LinearLayoutManager.VERTICAL and on the left when orientation equals 2. Any other
 * value leaves all offsets at zero.
 */
package com.torleza.cloudpicture.customview;

import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int orientation;
    //得到了orientation和space的值后，只需重写getItemOffsets()方法控制RecyclerView中所有Item的偏移量。
    public SpaceItemDecoration(int orientation, int space) {
        this.orientation = orientation;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        //RecyclerView支持我们设置RecyclerView的方向(横向或纵向),LinearLayoutManager.VERTICAL默认是纵向
        //设置padding和margin时，只要上下方向的偏移量
        if (LinearLayoutManager.VERTICAL == orientation) {
            //第一个Item的位置，无需偏移量
            if (parent.getChildPosition(view) != 0)
                outRect.top = space;        //下面的Item要距离上面的一段
            //只要左右方向的偏移量
        } else if (2 == orientation) {
            // Example: with space 16, position 0 gets no left offset and positions 1, 2, 3 each
            // get left 16, so gaps appear only between items.
            if (parent.getChildPosition(view) != 0)
                outRect.left = space;       //后面的Item要距离左边一段
        }
    }
}
