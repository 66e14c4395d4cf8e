package com.torleza.cloudpicture.camera;

import android.app.Activity;
import android.graphics.Point;

/**
 * Screen measures for the camera screen.
 */
public class CameraUtil {

    /**
     * The display size in pixels (x = width, y = height).
     */
    public static Point getScreenSize(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return point;
    }

    /**
     * Long side over short side of the screen, e.g. 1920 x 1080 gives 1.78. Camera sizes are
     * given landscape (width > height), so this is the width/height ratio a size needs to fill
     * the portrait preview.
     */
    public static float getPreviewScale(Activity activity) {
        Point point = getScreenSize(activity);
        int longSide = Math.max(point.x, point.y);
        int shortSide = Math.min(point.x, point.y);
        return shortSide == 0 ? 0 : (float) longSide / shortSide;
    }
}
