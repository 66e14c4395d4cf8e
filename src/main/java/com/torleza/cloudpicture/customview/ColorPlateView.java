package com.torleza.cloudpicture.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Saturation/value plate of one hue: saturation grows from the left edge to the right, value
 * falls from the top edge to the bottom (the mapping SampleActivity uses for touches).
 */
public class ColorPlateView extends View {

    private final Paint paint = new Paint();
    private final float[] hsv = {0.f, 1.f, 1.f};

    public ColorPlateView(Context context) {
        super(context);
        init();
    }

    public ColorPlateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorPlateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // composing two gradients of the same kind needs the software pipeline on older devices
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * hue in [0, 360).
     */
    public void setHue(float hue) {
        hsv[0] = hue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth(), height = getMeasuredHeight();
        Shader value = new LinearGradient(0.f, 0.f, 0.f, height, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        Shader saturation = new LinearGradient(0.f, 0.f, width, 0.f, Color.WHITE, Color.HSVToColor(hsv), Shader.TileMode.CLAMP);
        paint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(0.f, 0.f, width, height, paint);
    }
}
