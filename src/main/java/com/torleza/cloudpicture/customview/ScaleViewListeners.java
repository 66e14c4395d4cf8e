package com.torleza.cloudpicture.customview;

import android.view.View;

/**
 * Callbacks of ScaleView.
 */
public class ScaleViewListeners {

    public interface OnBigPicCloseListener {
        /**
         * isClosed is true when the user asked to close the big picture (a single tap).
         */
        void onBigPicClose(View v, boolean isClosed);
    }
}
