/*
 * A SurfaceView that looks up its SurfaceHolder once while it is being built and hands it out
 * through getSurfaceHolder; it draws nothing itself.
 */
package com.torleza.cloudpicture.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The camera preview surface; CameraController draws the preview into its holder.
 */
public class CameraSurfaceView extends SurfaceView {

    /**
     * Set from getHolder() in each of the three constructors, so it is filled before any caller
     * can reach getSurfaceHolder.
     */
    private SurfaceHolder surfaceHolder;

    public CameraSurfaceView(Context context) {
        super(context);
        surfaceHolder = getHolder();
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceHolder = getHolder();
    }

    public CameraSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceHolder = getHolder();
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }
}
