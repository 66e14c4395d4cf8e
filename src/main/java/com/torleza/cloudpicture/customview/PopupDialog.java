/*
 * Cancelable dialog that shows the dialog_popup layout and, on every show, centers itself at the
 * screen width minus 40 dp wide and 1.35 times that tall; tapping img_dismiss closes it.
 */
package com.torleza.cloudpicture.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.util.AppUtils;

/**
 * 弹出Dialog
 */
public class PopupDialog extends Dialog {

	private Context context;

	public PopupDialog(Context context) {
		this(context, R.style.DialogStyle);
	}

	public PopupDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
		this.setCancelable(true); // 允许取消Dialog
	}
	
	/**
	 * The context is cast to Activity, so it must be one. Example: a 1080 px screen with dpToPx
	 * giving 120 for 40 dp yields width 960 and height (int)(960 * 1.35) = 1296.
	 */
	public void applySize(Context context) {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;

		int width = AppUtils.getScreenWidth((Activity) context) - AppUtils.dpToPx(context, 40.0F);
		double rate = 1.35;
		params.width = width;
		params.height = (int) (width * rate);
		window.setAttributes(params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_popup); // 设置Dialog内容区域

	}

	@Override
	public void show() {
		// Showing creates the dialog and runs onCreate, so the window sizing and the img_dismiss
		// lookup below need to come after this call.
		super.show();
		applySize(context);
		findViewById(R.id.img_dismiss).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				dismiss();
			}
		});
	}
}
