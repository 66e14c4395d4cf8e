/*
 * Tests the camera screen under Robolectric with native graphics. A Camera shadow hands the JPEG
 * callback a really encoded image, gives only camera 0 a torch mode and throws on unsupported
 * flash modes. A content provider registered under the media store authority plays the photo
 * album. Before each test, the shared CameraController drops any open camera, and two cameras at
 * 90 degrees plus a flash feature are declared. Tests read the controller's private camera by
 * reflection and poll until it previews, covering capture, flash and switch, early leaving, a
 * failed save and album picks.
 */
package com.torleza.cloudpicture.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.widget.ImageView;

import com.torleza.cloudpicture.AppTestBase;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.camera.CameraController;
import com.torleza.cloudpicture.camera.CameraSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * Native graphics makes Bitmap compress and decode produce real images, which the width assertions
 * depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraActivityTest.DeviceCamera.class)
public class CameraActivityTest extends AppTestBase {

    /** Robolectric's camera, handing the picture callback a real JPEG as a device camera does. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * The Camera this shadow belongs to, handed back to the JPEG callback as the camera that
         * took the picture.
         */
        @RealObject
        private Camera real;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // A blank 64x48 bitmap is encoded at quality 90, so the screen gets a landscape JPEG.
            // After the 90-degree turn it is 48 wide. The shutter fires before the JPEG arrives.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            shutter.onShutter();
            jpeg.onPictureTaken(out.toByteArray(), real);
        }

        /** The back camera's flash has a torch; the front camera's has not. */
        @Implementation
        @Override
        protected Camera.Parameters getParameters() {
            // getSupportedFlashModes reads the comma list in flash-mode-values, so only camera 0
            // offers torch; camera 1 keeps what the stock shadow reports.
            Camera.Parameters parameters = super.getParameters();
            if (ShadowCamera.getLastOpenedCameraId() == 0) {
                parameters.set("flash-mode-values", "auto,on,off,torch");
            }
            return parameters;
        }

        /** As a device camera does, refuses a flash mode it lacks. */
        @Implementation
        @Override
        protected void setParameters(Camera.Parameters parameters) {
            // For example, torch on camera 1 throws here, which
            // flashOnTheFrontCameraWithoutATorchStillPreviews depends on.
            if (!parameters.getSupportedFlashModes().contains(parameters.getFlashMode())) {
                throw new RuntimeException("setParameters failed");
            }
            super.setParameters(parameters);
        }
    }

    @Before
    public void cameras() {
        // CameraController is a singleton: a camera an earlier test left open goes.
        CameraController.getInstance().releaseCamera();
        // ShadowCamera keeps camera info statically, so it is cleared before two are added. Facing
        // 0 is the back camera and 1 the front, as in Camera.CameraInfo.
        ShadowCamera.clearCameraInfo();
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(id, info);
        }
        // The package manager lists FEATURE_CAMERA_FLASH before any activity is built, so a screen
        // that asks for a flash unit finds one.
        FeatureInfo flashUnit = new FeatureInfo();
        flashUnit.name = PackageManager.FEATURE_CAMERA_FLASH;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addSystemAvailableFeature(flashUnit);
    }

    /** The camera CameraController holds (it keeps it to itself). */
    private static Camera camera() {
        try {
            // Reads the field named camera. A rename in CameraController fails here with an
            // AssertionError rather than quietly returning nothing.
            Field field = CameraController.class.getDeclaredField("camera");
            field.setAccessible(true);
            return (Camera) field.get(CameraController.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Camera previewing() {
        // The camera opens and starts previewing off the test thread, so this polls until the
        // controller holds a camera that reports previewing, then returns it.
        waitUntil(() -> camera() != null && shadowOf(camera()).isPreviewing());
        return camera();
    }

    /** The album as the system's media store answers ACTION_PICK: one picture, with its file path. */
    public static class Album extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider itself; each test sets these before
         * registering it.
         */
        static File picture;
        static boolean withPath;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A provider without file paths (a document provider) answers only the name.
            MatrixCursor cursor = new MatrixCursor(new String[]{withPath ? MediaStore.Images.Media.DATA : OpenableColumns.DISPLAY_NAME});
            // The single row holds the absolute path when withPath is set, otherwise only the file
            // name.
            cursor.addRow(new Object[]{withPath ? picture.getAbsolutePath() : picture.getName()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every uri opens the same file read-only, so a screen that gets no path can still
            // decode the picture from this stream.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * The album is read-only: insert, delete and update change nothing.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void previewsTakesAPictureAndPreviewsAgainOnTheNextVisit() throws Exception {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity activity = controller.get();
        Camera first = previewing();
        CameraSurfaceView preview = activity.findViewById(R.id.previewArea);
        // The preview fills the screen and shows what the camera sees.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, preview.getLayoutParams().width);
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, preview.getLayoutParams().height);
        // The camera draws into the surface view's holder, so its frames reach the view on screen.
        assertEquals(preview.getHolder(), shadowOf(first).getPreviewDisplay());

        click(activity, R.id.cameraButton);
        // A capture finishes the camera screen and starts UsePhotoActivity with the image saved in
        // the app's external pictures folder.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UsePhotoActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(MyApplication.cachedImagePath);
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), saved.getParentFile());
        assertTrue(saved.length() > 0);
        // Turned upright for the portrait screen (the camera is mounted at 90 degrees).
        assertEquals(48, MyApplication.cachedBitmap.getWidth());
        // Destroying the screen must free the camera: a second visit previews a different Camera
        // instance.
        controller.pause().stop().destroy();

        Robolectric.buildActivity(CameraActivity.class).setup();
        assertNotSame(first, previewing());
    }

    @Test
    public void flashAndSwitchReopenTheCameraAndCloseLeaves() throws Exception {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity activity = controller.get();
        Camera back = previewing();
        ImageView flash = activity.findViewById(R.id.capture_flashBtn);

        // Turning the flash on releases the back camera and reopens it in torch mode, with the
        // icon following. Turning it off reopens the camera once more.
        click(activity, R.id.capture_flashBtn);
        assertEquals(R.mipmap.icon_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
        assertTrue(shadowOf(back).isReleased());
        Camera torch = previewing();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, torch.getParameters().getFlashMode());
        click(activity, R.id.capture_flashBtn);
        assertEquals(R.mipmap.icon_flash_off, shadowOf(flash.getDrawable()).getCreatedFromResId());
        assertNotSame(torch, previewing());

        // Switching opens camera 1, and switching back opens camera 0 again; each switch gives a
        // new Camera instance.
        click(activity, R.id.capture_switchBtn);
        Camera front = previewing();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        click(activity, R.id.capture_switchBtn);
        assertNotSame(front, previewing());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        // Back finishes the screen, but the camera is released only at pause, which the test then
        // drives.
        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
        Camera last = camera();
        controller.pause();
        assertTrue(shadowOf(last).isReleased());
    }

    @Test
    public void flashOnTheFrontCameraWithoutATorchStillPreviews() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        previewing();
        // With the flash on, switching to camera 1, which lists no torch, still ends in a
        // previewing camera. DeviceCamera would throw if torch were set there.
        click(activity, R.id.capture_flashBtn);
        previewing();
        click(activity, R.id.capture_switchBtn);
        previewing();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void aSecondPreviewStartKeepsPreviewingAndLeavingBeforeTheCameraOpensHoldsNone() throws Exception {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        Camera camera = previewing();
        // A second start while previewing must leave the camera previewing.
        controller.get().onCameraOpened();  // as on a change of the preview surface
        assertTrue(shadowOf(camera).isPreviewing());
        controller.pause().stop().destroy();

        // left within the delay before the camera opens
        ActivityController<CameraActivity> left = Robolectric.buildActivity(CameraActivity.class).setup();
        // Leaving right after setup falls inside the open delay. The test waits for the preview
        // thread to exist and joins it, and the controller must then hold no camera, so a late
        // open leaves nothing behind.
        left.pause().stop().destroy();
        waitUntil(() -> left.get().previewThread != null);
        left.get().previewThread.join();
        assertNull(camera());
    }

    @Test
    public void aPictureThatCannotBeSavedSaysSoAndPreviewsAgain() throws Exception {
        // Storage is reported mounted, so the failure below comes from the blocking file and not
        // from missing storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        File pictures = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        pictures.delete();
        pictures.createNewFile();  // a file where the picture folder belongs: no picture file can be made
        Camera camera = previewing();
        click(activity, R.id.cameraButton);
        // A failed save shows a toast, keeps the screen open and leaves the camera previewing for
        // another try.
        assertEquals("图片保存失败请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(shadowOf(camera).isPreviewing());
    }

    @Test
    public void pickingFromTheAlbumOpensUsePhotoWithTheType() throws Exception {
        // A 30x20 JPEG in the cache folder is the album's only picture, and registering Album
        // under MediaStore.AUTHORITY routes media store queries to it.
        Album.picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        Album.withPath = true;
        try (FileOutputStream out = new FileOutputStream(Album.picture)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        // The type extra given to the camera screen is passed on to UsePhotoActivity.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("type", "photo");
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, start).setup().get();

        click(activity, R.id.rl_album);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // A cancelled pick leaves the camera screen open.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());

        // Album ignores the uri, so any id works. With paths on, cachedImagePath becomes the album
        // file's absolute path and the decoded bitmap is 30 wide.
        Uri chosen = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
        assertTrue(activity.isFinishing());
        assertEquals(Album.picture.getAbsolutePath(), MyApplication.cachedImagePath);
        assertEquals(30, MyApplication.cachedBitmap.getWidth());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UsePhotoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("photo", next.getStringExtra("type"));
        waitUntil(() -> MyApplication.isReady);

        // With no path column, the screen still decodes the 30-wide picture from the stream but
        // stores no image path.
        Album.withPath = false;
        CameraActivity other = Robolectric.buildActivity(CameraActivity.class).setup().get();
        click(other, R.id.rl_album);
        shadowOf(other).receiveResult(shadowOf(other).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(chosen));
        assertTrue(other.isFinishing());
        assertNull(MyApplication.cachedImagePath);
        assertEquals(30, MyApplication.cachedBitmap.getWidth());
    }
}
