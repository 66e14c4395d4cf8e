/*
 * Runs a full-screen camera screen with controls to close, toggle the flash, switch between two
 * cameras, take a picture, or pick an image from the gallery. Shortly after each resume, a new
 * thread asks the shared CameraController to open the camera with the current flash flag and
 * camera index. The controller reports back through onCameraOpened, which starts the preview on
 * the surface, or releases the camera if the screen has paused in the meantime. Toggling the flash
 * or switching cameras releases the camera and reopens it with the new setting. A gallery pick
 * stores the decoded bitmap and file path in MyApplication, then moves to UsePhotoActivity with
 * the same type extra.
 */
package com.torleza.cloudpicture.activity.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.camera.CameraSurfaceView;
import com.torleza.cloudpicture.camera.CameraController;
import com.torleza.cloudpicture.camera.CameraUtil;
import com.torleza.cloudpicture.util.AppUtils;

import java.io.InputStream;

public class CameraActivity extends Activity implements CameraController.OpenCallback {

    private Context activityContext;

    CameraSurfaceView previewView = null;
    Thread previewThread;
    /**
     * previewScale stays -1 until adjustPreviewSize computes it in onCreate; onCameraOpened hands
     * it to the controller with every preview start.
     */
    float previewScale = -1;

    private ImageView closeButton;
    private ImageView flashButton;
    private RelativeLayout albumButton;
    private ImageView switchButton;

    boolean flashOn = false;
    // camera index toggled between 0 and 1
    int cameraFacing = 0;

    /**
     * photoType is passed to the controller when a picture is taken and forwarded to
     * UsePhotoActivity.
     */
    private String photoType = "";

    /**
     * The shutter turns this off after one takePicture call, and only onResume and initViews turn
     * it back on, so further taps before the next resume are ignored.
     */
    private boolean canCapture = true;  //防止多次拍照

    /**
     * True between onResume and onPause. The camera opens on another thread after a delay, so
     * it may open after the screen has paused; it is then released at once.
     */
    private volatile boolean resumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;

        // get photo type
        if(getIntent().getExtras() != null) {
            // The default argument gives an empty type when the extras lack "type".
            photoType = getIntent().getExtras().getString("type","");
        }

        setContentView(R.layout.activity_camera);
        initViews();
        // adjustPreviewSize must follow initViews, because it reads previewView.
        adjustPreviewSize();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // 延时开启相机预览
        AppUtils.runDelayed(activityContext, new AppUtils.DelayedTask() {
            @Override
            public void run() {
                startPreview();
            }
        },300);
        canCapture = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // The camera is opened again in onResume, so a later visit can preview.
        CameraController.getInstance().releaseCamera();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.camera_menu, menu);
        return true;
    }

    private void bindListeners() {

        // close
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });

        // flash on/off
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The flash flag is only passed to openCamera, so the camera is released and
                // opened again to apply it.
                flashOn = !flashOn;

                if (flashOn) {
                    flashButton.setImageResource(R.mipmap.icon_flash_on);
                } else {
                    flashButton.setImageResource(R.mipmap.icon_flash_off);
                }

                CameraController.getInstance().releaseCamera();
                startPreview();
            }
        });

        // open gallery
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                openAlbum();
            }
        });

        // take picture
        findViewById(R.id.cameraButton).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if(canCapture) {
                    CameraController.getInstanceWithType(photoType).takePicture();
                    canCapture = false;
                }
            }
        });

        // switch camera
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // cameraFacing alternates between 0 and 1 on each tap, and the camera is reopened
                // with the new index.
                if(cameraFacing == 0) {
                    cameraFacing = 1;
                }
                else {
                    cameraFacing = 0;
                }

                CameraController.getInstance().releaseCamera();
                startPreview();
            }
        });
    }

    private void initViews() {
        previewView = (CameraSurfaceView) findViewById(R.id.previewArea);
        ImageButton captureButton = (ImageButton) findViewById(R.id.cameraButton);
        closeButton = (ImageView) findViewById(R.id.iv_back);
        flashButton = (ImageView) findViewById(R.id.capture_flashBtn);
        albumButton = (RelativeLayout) findViewById(R.id.rl_album);
        switchButton = (ImageView) findViewById(R.id.capture_switchBtn);
        canCapture = true;
    }

    private void adjustPreviewSize() {
        ViewGroup.LayoutParams params = previewView.getLayoutParams();
        //获得手机的宽度和高度像素单位为px
        Point p = CameraUtil.getScreenSize(this);
        // The preview view is set to the full screen size in pixels as returned by CameraUtil.
        params.width = p.x;
        params.height = p.y;
        // The scale is computed once here and reused for every later open, including after a flash
        // toggle or a camera switch.
        previewScale = CameraUtil.getPreviewScale(this);
        previewView.setLayoutParams(params);
    }

    private void startPreview() {

        // Opening runs off the main thread. Each call makes a new thread, and previewThread keeps
        // only the latest one.
        previewThread = new Thread() {
            @Override
            public void run() {
                CameraController.getInstance().openCamera(CameraActivity.this, flashOn, cameraFacing);
            }
        };

        previewThread.start();

    }

    @Override
    public void onCameraOpened() {
        // This guards against an open that completes after onPause, which has already run its own
        // release.
        if (!resumed) {
            CameraController.getInstance().releaseCamera();
            return;
        }
        SurfaceHolder holder = previewView.getSurfaceHolder();
        CameraController.getInstance().startPreview(holder, previewScale);
    }

    public void openAlbum() {//打开相册

        Intent intent = new Intent(); //Pick an item from the data
        intent.setType("image/*");//从所有图片中进行选择
        // ACTION_PICK on the external images URI asks a gallery app for one image. Request code 0
        // below is the value onActivityResult checks for.
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(intent, 0);//取得相片后返回本画面
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than a cancel is handled, provided the request code is 0 and data is
        // non-null. Otherwise only the superclass call runs.
        if (resultCode != RESULT_CANCELED && requestCode == 0) {
            if (data != null) {

                //相册里选择某张照片
                Uri uri = data.getData();
                try {
                    // If opening the stream throws, the exception is printed and cachedBitmap
                    // keeps its previous value. The flow still goes on to the path lookup and to
                    // UsePhotoActivity.
                    InputStream stream = getContentResolver().openInputStream(uri);
                    MyApplication.cachedBitmap = BitmapFactory.decodeStream(stream);
                    stream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                //获取图片的路径：
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                // A provider may answer no cursor or no path column; the path is then null.
                String localPath = null;
                if (cursor != null) {
                    //获取路径列的索引
                    int column_index = cursor.getColumnIndex(proj[0]);
                    //将光标移至开头 ，这个很重要，不小心很容易引起越界
                    if (column_index >= 0 && cursor.moveToFirst()) {
                        //最后根据索引值获取图片路径
                        localPath = cursor.getString(column_index);
                    }
                    cursor.close();
                }
                MyApplication.cachedImagePath = localPath;  //保存文件路径

                // Classify data is loaded only while MyApplication.isReady is false, and the load
                // is started before UsePhotoActivity opens.
                if (!MyApplication.isReady) {
                    // load classify data
                    AppUtils.loadClassifyData((Activity) activityContext);
                }

                startUsePhotoActivity();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startUsePhotoActivity() {
        Intent intent = new Intent(activityContext, UsePhotoActivity.class);
        intent.putExtra("type", photoType);
        startActivity(intent);
        // Finishing takes the camera screen off the back stack, so going back from
        // UsePhotoActivity does not return here.
        finish();
    }
}
