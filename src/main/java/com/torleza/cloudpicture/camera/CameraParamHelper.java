package com.torleza.cloudpicture.camera;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Camera parameter choices used by CameraController.startPreview.
 */
public class CameraParamHelper {

    /**
     * Two ratios closer than this count as equal.
     */
    private static final float RATIO_TOLERANCE = 0.03f;

    private static CameraParamHelper instance;

    private CameraParamHelper() {
    }

    public static synchronized CameraParamHelper getInstance() {
        if (instance == null) {
            instance = new CameraParamHelper();
        }
        return instance;
    }

    /**
     * Automatic white balance and scene mode, where the camera has them.
     */
    public void applyInitialSettings(Camera.Parameters parameters) {
        List<String> whiteBalances = parameters.getSupportedWhiteBalance();
        if (whiteBalances != null && whiteBalances.contains(Camera.Parameters.WHITE_BALANCE_AUTO)) {
            parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        }
        List<String> sceneModes = parameters.getSupportedSceneModes();
        if (sceneModes != null && sceneModes.contains(Camera.Parameters.SCENE_MODE_AUTO)) {
            parameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
        }
    }

    /**
     * Best JPEG quality (the picture is saved at quality 100 too).
     */
    public void applyPictureSettings(Camera.Parameters parameters) {
        parameters.setJpegQuality(100);
    }

    /**
     * Auto focus where the camera has it; CameraController then prefers continuous focus.
     */
    public void applyPreviewSettings(Camera.Parameters parameters) {
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
    }

    public Camera.Size getPictureSize(List<Camera.Size> sizes, float ratio, int minWidth) {
        return chooseSize(sizes, ratio, minWidth);
    }

    public Camera.Size getPreviewSize(List<Camera.Size> sizes, float ratio, int minWidth) {
        return chooseSize(sizes, ratio, minWidth);
    }

    /**
     * The smallest size at least minWidth wide whose width/height equals ratio (within
     * RATIO_TOLERANCE); else the size at least minWidth wide with the closest ratio; else the
     * widest size.
     */
    private Camera.Size chooseSize(List<Camera.Size> sizes, float ratio, int minWidth) {
        List<Camera.Size> sorted = new ArrayList<>(sizes);
        Collections.sort(sorted, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size a, Camera.Size b) {
                return a.width - b.width;
            }
        });
        Camera.Size closest = null;
        float closestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sorted) {
            if (size.width < minWidth) {
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - ratio);
            if (diff <= RATIO_TOLERANCE) {
                return size;
            }
            if (diff < closestDiff) {
                closest = size;
                closestDiff = diff;
            }
        }
        if (closest != null) {
            return closest;
        }
        return sorted.get(sorted.size() - 1);
    }
}
