/*
 * Shows the combined size of the app's internal cache directory and, when shared storage is
 * mounted, its external one, and clears both on request. Clicking clear disables the button,
 * deletes the caches at once and schedules a TimerTask four seconds later. The task posts message
 * 0 to a Handler created in bindListeners, which sets the success status and resets the size text
 * to "0MB". onDestroy cancels the timer so the task cannot fire after the screen closes.
 */
package com.torleza.cloudpicture.activity.main;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.base.BaseActivity;

import java.io.File;
import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 清除缓存界面
 */
public class CleanCacheActivity extends BaseActivity {

    private ImageView backButton;
    private RelativeLayout clearButton;
    private TextView statusText;
    private TextView cacheSizeText;
    
    private Handler handler;
    /**
     * A TimerTask can be scheduled only once, so the button is disabled on its first click to keep
     * schedule from being called again with clearTask.
     */
    Timer timer = new Timer();
    TimerTask clearTask;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_clean_cache;
    }


    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.title_content)).setText("清除缓存");
        backButton = findViewById(R.id.tichupower_iv_back);
        clearButton = findViewById(R.id.rl_clear_cache);
        statusText = findViewById(R.id.clear_cache_status);
        cacheSizeText = findViewById(R.id.clear_cache_size);
        // Runs on the timer's own thread, so it only posts to handler and leaves the views alone.
        // handler is assigned in bindListeners and must exist before this fires.
        clearTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }

        };
        // If sizing throws, the error is printed and the size text keeps its layout value.
        try {
            cacheSizeText.setText(getTotalCacheSize(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 清除应用缓存
     */
    public static void clearCache(Context context) {
        // Deletes each cache directory itself as well as its contents. The external cache is
        // touched only when shared storage is mounted.
        deleteRecursive(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursive(context.getExternalCacheDir());
        }
    }

    /**
     * 递归删除缓存文件
     */
    private static boolean deleteRecursive(File fileOrDirectory) {
        // Depth-first: children are removed before their parent because File.delete fails on a
        // non-empty directory. The first failure stops the walk and returns false, leaving the
        // remaining entries in place.
        if (null != fileOrDirectory && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(fileOrDirectory, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return fileOrDirectory.delete();
    }

    /**
     * 缓存大小
     */
    public static long getFolderSize(File file) {
        // Sums file lengths recursively. Any exception, such as listFiles returning null for a
        // missing directory, is caught, and the total gathered so far is returned.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     */
    public static String formatSize(double size) {
        // Anything under 1 KB shows as "0MB". Results are rounded half-up to two decimals from the
        // double's decimal string. Example: 1,572,864 bytes gives 1536 KB, then 1.5 MB, then
        // "1.50MB"; 512 bytes gives "0MB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0MB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * 获取缓存总大小
     */
    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return formatSize(cacheSize);
    }

    @Override
    protected void bindListeners() {
        // Created on the main thread in bindListeners, so handleMessage runs on the UI thread and
        // may set the text views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    statusText.setText("清除缓存成功");
                    cacheSizeText.setText("0MB");
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CleanCacheActivity.this.finish();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                clearButton.setClickable(false);
                statusText.setText("清除缓存中...");
                // The delay only affects when the status text changes; the deletion below happens
                // immediately.
                timer.schedule(clearTask, 4000);
                // On a device whose model is "MI 2S" no files are deleted, but the timer still
                // posts the success message.
                if (!(MyApplication.deviceInfo.getModel().equals("MI 2S"))) {
                    clearCache(getApplicationContext());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling discards the pending task, so handleMessage is not reached for a screen that
        // has already closed.
        timer.cancel();
    }

}
