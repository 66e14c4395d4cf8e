/*
 * Wraps one android.hardware.Camera in a lazily created shared singleton. openCamera opens the
 * camera and records the calling Context; startPreview sets picture and preview sizes, focus and
 * torch and starts the preview on a SurfaceHolder; takePicture captures a JPEG. The picture
 * callback decodes, rotates and saves the image through PhotoSaver, then either caches the path
 * and bitmap in MyApplication and opens UsePhotoActivity, or restarts the preview if saving fails.
 * The camera, the previewing flag, the context and pageType are shared state, so calls must run in
 * the order open, preview, capture, then releaseCamera.
 */
package com.torleza.cloudpicture.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.torleza.cloudpicture.activity.search.UsePhotoActivity;
import com.torleza.cloudpicture.application.MyApplication;

import java.io.File;
import java.util.List;

/**
 * Description：简易相机。
 */

public class CameraController {
	private Camera camera;
	/**
	 * True only between a started preview and the next stop; takePicture does nothing while it is
	 * false.
	 */
	private boolean previewing = false;
	private Camera.Parameters parameters;
	/**
	 * Set by openCamera from the callback object, so that object must be a Context, and
	 * openPhotoActivity also casts it to Activity.
	 */
	Context context;
	private int cameraId = 0;
	boolean useFlash = false;
	private static CameraController instance;
	private String logTag = "123";
	/**
	 * Static, and overwritten by every getInstanceWithType call even when the instance already
	 * exists; it is passed to UsePhotoActivity as the "type" extra.
	 */
	private static String pageType = "";

	private CameraController() {
	}

	public static synchronized CameraController getInstance() {
		if (instance == null) {
			instance = new CameraController();
		}
		return instance;
	}

	public static synchronized CameraController getInstanceWithType(String type) {
		pageType = type;
		if (instance == null) {
			instance = new CameraController();
		}
		return instance;
	}

	/**
	 * 快门回调
	 */
	Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {

		@Override
		public void onShutter() {
			Log.e(logTag, "myShutterCallback:onShutter...");
		}
	};
	/**
	 * Handles data for jpeg picture
	 * 保存图片回调
	 */
	Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			Log.e(logTag, "myJpegCallback:onPictureTaken...");
			Bitmap bitmapPicture = null;
			// Clearing previewing here makes any further takePicture call a no-op until the
			// preview is started again.
			if (data != null) {
				bitmapPicture = BitmapFactory.decodeByteArray(data, 0,
						data.length);
				CameraController.this.camera.stopPreview();
				previewing = false;

			}
			if (bitmapPicture != null) {
				// The rotation depends on cameraId as set by the last openCamera call.
				final Bitmap rotated = PictureUtil.rotateBitmap(bitmapPicture,cameraId);
				// On success, the file path and the rotated bitmap go into MyApplication's static
				// fields before this activity is replaced.
				PhotoSaver.saveBitmap(context, rotated, new PhotoSaver.SaveCallback() {
					@Override
					public void onResult(boolean isSuccess, File saveFile) {
						if (isSuccess && saveFile != null) {
							MyApplication.cachedImagePath = saveFile.getAbsolutePath();
							MyApplication.cachedBitmap = rotated;
							openPhotoActivity();
						}else{
							restartPreview();
						}
					}
				});
			}

		}
	};

	/**
	 * Starts UsePhotoActivity with pageType, then finishes the current activity, which requires
	 * the Context from openCamera to be an Activity.
	 */
	private void openPhotoActivity() {
			Intent intent = new Intent(context, UsePhotoActivity.class);
			intent.putExtra("type",pageType);
			context.startActivity(intent);
			((Activity)context).finish();
	}

	/**
	 * 重新进入预览
	 */
	public void restartPreview() {
		if (camera != null) {
			Log.e(logTag, "再次进入预览...");
			camera.startPreview();
			previewing = true;
		}
	}

	public interface OpenCallback{
		void onCameraOpened();
	}

	/**
	 * 打开相机
	 */
	public void openCamera(OpenCallback openCallback, boolean useFlash, int id) {
		// context and cameraId are set before Camera.open, so they are kept even when opening
		// fails; any exception is only printed, and onCameraOpened is then not called.
		try {
			this.context = (Context)openCallback;
			this.cameraId = id;
			this.useFlash = useFlash;
			camera = Camera.open(id);
			openCallback.onCameraOpened();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 预览相机
	 */
	public void startPreview(SurfaceHolder surfaceHolder, float minRatio) {
		Log.e(logTag, "doStartPreview...");
		try {
			// A call made while already previewing stops the preview, which is then set up and
			// started again below.
			if (previewing) {
				camera.stopPreview();
				previewing = false;
			}
			if (camera != null) {
				try {
					parameters = camera.getParameters();
					parameters.setPictureFormat(ImageFormat.JPEG);
					CameraParamHelper.getInstance().applyInitialSettings(parameters);
					CameraParamHelper.getInstance().applyPictureSettings(parameters);
					// Picture and preview sizes both come from CameraParamHelper using the same
					// minRatio and the value 800.
					Camera.Size pictureSize = CameraParamHelper.getInstance().getPictureSize(parameters.getSupportedPictureSizes(),minRatio,800);
					parameters.setPictureSize(pictureSize.width, pictureSize.height);
					Camera.Size previewSize = CameraParamHelper.getInstance().getPreviewSize(parameters.getSupportedPreviewSizes(),minRatio,800);
					parameters.setPreviewSize(previewSize.width, previewSize.height);
					// Orientation is fixed at 90 degrees whatever the cameraId.
					camera.setDisplayOrientation(90);
					CameraParamHelper.getInstance().applyPreviewSettings(parameters);
					List<String> focusModes = parameters.getSupportedFocusModes();
					if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
						// 设置持续对焦
						parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
					}
					if(useFlash) {//检测是否开启后自动开启
						// Torch mode is enabled only when the device reports a camera flash
						// feature and this camera lists torch among its flash modes (a front
						// camera often has no flash).
						for (FeatureInfo feature : context.getPackageManager().getSystemAvailableFeatures()) {
							if (PackageManager.FEATURE_CAMERA_FLASH.equals(feature.name) && parameters.getSupportedFlashModes() != null
									&& parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)) {
								parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
							}
						}
					}
					// The parameters are applied before setPreviewDisplay and startPreview; if
					// starting fails, previewing stays false.
					camera.setParameters(parameters);
					try {
						camera.setPreviewDisplay(surfaceHolder);
						camera.startPreview();
						previewing = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Re-read so that the field holds the parameters the camera now reports.
					parameters = camera.getParameters();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 释放相机
	 */
	public void releaseCamera() {
		// The preview callback is cleared and the preview stopped before release, and camera is
		// set to null so that later restartPreview, startPreview or releaseCamera calls do nothing
		// until openCamera runs again.
		if (camera != null) {
			camera.setPreviewCallback(null); /* 释放预览后的数据在缓冲区中的空间 */
			camera.stopPreview(); /* 停止预览 */
			previewing = false;
			camera.release(); /* 释放相机 */
			camera = null;
		}
	}

	/**
	 * 拍照
	 */
	public void takePicture() {
		try {
			// Ignored unless a preview is running; the result arrives later in pictureCallback,
			// and an exception thrown here restarts the preview instead.
			if (previewing && camera != null) {
				camera.takePicture(shutterCallback, null, pictureCallback);
			}
		} catch (Exception e) {
			restartPreview();
			e.printStackTrace();
		}
	}
}
