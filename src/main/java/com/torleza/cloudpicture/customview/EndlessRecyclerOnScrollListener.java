/*
 * Abstract scroll listener with a previousTotal counter starting at zero and a tag holding the
 * runtime subclass's simple name.
 */
package com.torleza.cloudpicture.customview;

import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener  {
    private int previousTotal = 0;

    private String tag = getClass().getSimpleName();

}
