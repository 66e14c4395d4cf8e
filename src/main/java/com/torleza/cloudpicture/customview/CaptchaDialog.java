/*
 * Shows an image captcha fetched over HTTP for a token, lets the user type the code, and reports
 * the outcome through CaptchaCallback. onCreate sets the layout, looks up the views, wires the
 * click handlers and starts the first load, in that order. A load runs through HttpUtil, decodes
 * the stream on a worker thread into captchaBitmap, then posts a message to imageHandler, which
 * puts the bitmap or a placeholder into the ImageView. Tapping the image swaps in a new token and
 * reloads. The dialog never dismisses itself; the callback gets the dialog and decides.
 */
package com.torleza.cloudpicture.customview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.bean.HttpRequestBean;
import com.torleza.cloudpicture.util.AppUtils;
import com.torleza.cloudpicture.util.BitmapUtils;
import com.torleza.cloudpicture.util.HttpUtil;
import com.torleza.cloudpicture.util.ToastUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 自定义的图形验证码对话框
 */
public class CaptchaDialog extends AlertDialog {

    /**
     * Close gives confirmed false with empty code and token; confirm gives true with the typed
     * non-empty code and the current token.
     */
    public interface CaptchaCallback {
        void onCaptchaResult(Dialog dialog, boolean confirmed, String code, String token);
    }

    private ImageView closeView;
    private ImageView captchaImage;
    private Button confirmButton;
    private EditText codeInput;

    /**
     * Must be an Activity: loadCaptcha casts it before building HttpUtil, and any other context
     * throws ClassCastException there.
     */
    private Context context;
    /**
     * Starts as the constructor argument and is replaced with a millisecond timestamp string on
     * each refresh, so confirm returns the token of the most recent request.
     */
    private String token;
    private CaptchaCallback callback;

    /**
     * 创建一个新的 CaptchaDialog 对象
     * @param context 上下文对象
     * @param token 用于验证码校验的 token
     * @param callback 回调接口
     */
    public CaptchaDialog(Context context, String token, CaptchaCallback callback){
        // The token is sent as the phoneNo query value and handed back with the entered code.
        super(context);
        this.context = context;
        this.callback = callback;
        this.token = token;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be set before initViews, or its findViewById calls return null.
        setContentView(R.layout.dialog_captcha);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Plain assignment makes dim-behind the only flag in these attributes, replacing any flags
        // the window already had.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);

        // 设置为点击外部不可取消
        setCanceledOnTouchOutside(false);

        initViews();
        bindListeners();
        // Loading runs last because its result handler writes into captchaImage, which initViews
        // has just looked up.
        loadCaptcha();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        codeInput = findViewById(R.id.capture_code_input);
        closeView = findViewById(R.id.capture_code_close);
        captchaImage = findViewById(R.id.capture_code_image);
        confirmButton = findViewById(R.id.capture_code_confirm);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        closeView.setOnClickListener(this::onCloseClick);
        captchaImage.setOnClickListener(this::onRefreshClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onCloseClick(View view) {
        // Nothing is dismissed here, and with no callback set the close icon does nothing.
        if (null != callback) {
            callback.onCaptchaResult(CaptchaDialog.this, false, "", "");
        }
    }

    private void onRefreshClick(View view) {
        // A new timestamp token changes the query value, so the next request differs from the last
        // one; the previous token is dropped.
        token = AppUtils.getCurrentTimeMillisString();
        loadCaptcha();
    }

    private void onConfirmClick(View view) {
        if (null != callback) {
            // Empty input shows a toast and keeps the dialog open; when no callback is set, even
            // the toast is skipped.
            if (codeInput.getText().toString().length() > 0) {
                callback.onCaptchaResult(CaptchaDialog.this, true, codeInput.getText().toString(), token);
            } else {
                ToastUtil.showToast(context, "请输入图形验证码");
            }
        }
    }

    private void loadCaptcha() {
        HttpRequestBean request = new HttpRequestBean();
        request.setUrl("https://app.example/api/login/getverifyimg?phoneNo=" + token);
        new HttpUtil((Activity) context, "nodialog").downloadStream(request, new HttpUtil.StreamCallback() {
            @Override
            public void onStream(InputStream inputStream, int statusCode) {
                try {
                    // Decoding runs on a separate worker thread, and its result reaches the views
                    // only through imageHandler.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // Any other status sends no message, so the image keeps whatever it
                            // showed before.
                            if (200 == statusCode) {
                                try {
                                    // If decoding throws, captchaBitmap keeps its previous value
                                    // (null on the first load), and the message below is still
                                    // sent.
                                    captchaBitmap = BitmapUtils.streamToBitmap(inputStream, inputStream.available());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                Message msg = imageHandler.obtainMessage();
                                msg.what = 1;
                                imageHandler.sendMessage(msg);
                            }
                        }
                    }.start();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Written by the worker thread and read in handleMessage; what == 1 is the only signal that it
     * changed.
     */
    private Bitmap captchaBitmap;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog, so the
     * dialog must be built on the main thread for handleMessage to be allowed to update the
     * ImageView.
     */
    public Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // A null bitmap, from a failed or empty decode, shows the placeholder drawable
                // instead.
                if (captchaBitmap != null) {
                    captchaImage.setImageBitmap(captchaBitmap);
                } else {
                    captchaImage.setImageResource(R.drawable.login_check_none);
                }
            }
        }
    };
}
