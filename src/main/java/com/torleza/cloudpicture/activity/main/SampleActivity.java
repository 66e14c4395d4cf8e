/*
 * Lets the user pick a template sample and preview a chosen picture on it, either tiled across a
 * large canvas (full mode) or as one centred copy (partial mode). The current view area is then
 * cropped and passed to BitmapUtils.saveBitmapToAlbum. Categories and their samples come from
 * MyApplication.templateAll; choosing a category reloads the sample strip, and binding the checked
 * sample loads its image into ivStyle and sizes it. The picture is loaded once with Glide,
 * rescaled from the slider progress and redrawn through showDesign, while ZoomTouchListener drags
 * it through the shared designMatrix. In partial mode a hue bar and a saturation/value plate, or a
 * pixel sampled from the screen, set a pending background colour that confirm commits to bgColor.
 */
package com.torleza.cloudpicture.activity.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.base.BaseActivity;
import com.torleza.cloudpicture.bean.SampleBean;
import com.torleza.cloudpicture.bean.SampleTopBean;
import com.torleza.cloudpicture.customview.ColorPlateView;
import com.torleza.cloudpicture.customview.SpaceItemDecoration;
import com.torleza.cloudpicture.customview.VerticalSeekBar;
import com.torleza.cloudpicture.util.AppUtils;
import com.torleza.cloudpicture.util.BitmapUtils;
import com.torleza.cloudpicture.util.JsonUtils;
import com.torleza.cloudpicture.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * initData and the delayed task in bindListeners use the adapters and lists that initViews
 * creates, so initViews has to run before them.
 */
public class SampleActivity extends BaseActivity {


    /**
     * Samples of the selected category; this same list object is handed to sampleAdapter, so
     * loadSamples refills it in place rather than replacing it.
     */
    private ArrayList<SampleBean> sampleList;
    /**
     * One entry per key of the template map, in the map's iteration order; index 0 is checked at
     * startup when the map is not empty.
     */
    private ArrayList<SampleTopBean> topList; //上面搜索分类列表

    private SampleAdapter sampleAdapter;
    private SampleTopAdapter topAdapter;

    /**
     * Index into topList whose type loadSamples reads; starts at 0 to match the entry checked in
     * initViews.
     */
    private int selectedTopIndex = 0;

    /**
     * 50 is the neutral point and gives scale 1.0; see the seekbar listener for the mapping.
     */
    private int progress = 50; //设置背景图滑动控件进度
    private int maxProgress = 100; //设置背景图滑动控件最大进度
    private int minProgress = 0; //设置背景图滑动控件最小进度
    private String imagePath = "";
    /**
     * Factor getScaledBitmap applies to sourceBitmap; the progress mapping keeps it between 0.2
     * (progress 0) and 2.0 (progress 100).
     */
    private float scale = 1.0f;
    /**
     * Image matrix shared by both design views; showDesign sets its starting offset and
     * ZoomTouchListener adds drag offsets to it.
     */
    private Matrix designMatrix = new Matrix();

    /**
     * Picture from the "image" extra after Glide loads it and it is shrunk to three quarters;
     * every rescale starts from it.
     */
    private Bitmap sourceBitmap;
    /**
     * Last bitmap built by showDesign; it is recycled before a new one replaces it and again in
     * onDestroy.
     */
    private Bitmap designBitmap;
    private Canvas designCanvas;
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    @BindView(R.id.ll_sample_type)
    LinearLayout llSampleType;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rcy_top)
    RecyclerView rcyTop;
    @BindView(R.id.rl_rcy_top)
    RelativeLayout rlRcyTop;
    @BindView(R.id.iv_top_tight)
    ImageView ivTopTight;
    @BindView(R.id.iv_design)
    ImageView ivDesign;
    @BindView(R.id.iv_design_part)
    ImageView ivDesignPart;
    @BindView(R.id.seekbar)
    VerticalSeekBar seekbar;
    @BindView(R.id.rl_seekbar)
    RelativeLayout rlSeekbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.iv_style)
    ImageView ivStyle;
    @BindView(R.id.iv_minus)
    ImageView ivMinus;
    @BindView(R.id.iv_plus)
    ImageView ivPlus;
    @BindView(R.id.rl_slider)
    RelativeLayout rlSlider;
    @BindView(R.id.btn_full)
    Button btnFull;
    @BindView(R.id.btn_part)
    Button btnPart;
    @BindView(R.id.btn_bg_color)
    Button btnBgColor;
    @BindView(R.id.iv_xiguan)
    ImageView ivXiguan;
    @BindView(R.id.rl_xise)
    RelativeLayout rlXise;
    @BindView(R.id.view_bg_color)
    View viewBgColor;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_reset)
    Button btnReset;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.view_1)
    View view1;
    @BindView(R.id.view_2)
    View view2;
    @BindView(R.id.rl_canvas)
    RelativeLayout rlCanvas;
    @BindView(R.id.rl_choice)
    RelativeLayout rlChoice;

    @BindView(R.id.iv_color)
    ImageView ivColor;

    @BindView(R.id.mViewPlate)
    ColorPlateView mViewPlate;

    @BindView(R.id.mPalteCursor)
    ImageView mPalteCursor;
    @BindView(R.id.iv_color_up)
    ImageView ivColorUp;
    @BindView(R.id.iv_color_down)
    ImageView ivColorDown;
    @BindView(R.id.rl_color_all)
    RelativeLayout rlColorAll;

    /**
     * Compared only with "1", so any other value behaves as partial mode.
     */
    private String mode = "1"; //"1"全局，"2"局部
    /**
     * Current picker colour as hue 0–360, saturation 0–1 and value 0–1. The hue bar and the plate
     * both write it, and getHsvColor turns it into a colour.
     */
    private float[] hsv = new float[3];
    /**
     * True until partial mode is first entered, which is when the plate cursor becomes visible.
     */
    private boolean firstShow = true;
    private boolean whiteBg = false; ///重置为白色背景的标志位
    private boolean pickingColor = false;         ///取色标志位
    /**
     * Pending colour from the picker or a screen sample; only confirm copies it into bgColor.
     */
    private int pickedColor = 0; ///取到的颜色
    /**
     * Starts as Color.TRANSPARENT. Cancel and partial mode restore the preview to this value.
     */
    private int bgColor = Color.TRANSPARENT;     ///确认按钮使用的颜色



    private LinearLayout  topBar;
    private RelativeLayout rlHeader;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Set 300 ms after bindListeners runs, so it is 0 until then and any sizing done earlier uses
     * 0.
     */
    private int availableHeight = 0; //最上面芳香栏到底部图片编辑栏之间可用的高度


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and routes the @OnClick ids to onViewClicked.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sample;
    }

    @Override
    @SuppressLint("NewApi")
    protected void initViews() {
        // Without extras imagePath stays empty and bindListeners skips the picture load.
        if (getIntent().getExtras() != null) {
            imagePath = getIntent().getExtras().getString("image", "");
        }
        // The screen size fixes the tiled canvas in showDesign at three screens each way.
        screenWidth = AppUtils.getScreenWidth((Activity) context);
        screenHeight = AppUtils.getScreenHeight((Activity) context);
        ivTopTight.setVisibility(View.VISIBLE);
        topBar = findViewById(R.id.top_bar);
        rlHeader = findViewById(R.id.rl_header);

        sampleList = new ArrayList<>();
        topList = new ArrayList<>();

        // An absent or empty template map leaves topList empty; then no entry is checked and
        // loadSamples adds nothing.
        if (MyApplication.templateAll != null && MyApplication.templateAll.getInfo().getMap().size() > 0) {
            for (String key : MyApplication.templateAll.getInfo().getMap().keySet()) {
                SampleTopBean bean = new SampleTopBean();
                bean.setTitle(key);
                bean.setType(MyApplication.templateAll.getInfo().getMap().get(key));
                topList.add(bean);
            }
            // Checks the first category to match selectedTopIndex 0.
            topList.get(0).setChecked(true);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        //横向排列
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new SpaceItemDecoration(2, 10));

        LinearLayoutManager topLayoutManager = new LinearLayoutManager(context);
        //横向排列
        topLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcyTop.setLayoutManager(topLayoutManager);
        rcyTop.addItemDecoration(new SpaceItemDecoration(2, 10));


        // Both adapters hold the list objects themselves, so later changes need only
        // notifyDataSetChanged.
        sampleAdapter = new SampleAdapter(R.layout.sample_type_item, sampleList);
        recyclerview.setAdapter(sampleAdapter);
        topAdapter = new SampleTopAdapter(R.layout.sample_type_top_item, topList);
        rcyTop.setAdapter(topAdapter);

        // Starts at the neutral progress 50, which is scale 1.0.
        seekbar.setProgress(progress);
        // The plate cursor stays hidden until partial mode is opened for the first time.
        mPalteCursor.setVisibility(View.INVISIBLE);
        firstShow = true;
    }

    @Override
    protected void initData() {
        // Each design view gets its own listener instance, so touch state is kept per view while
        // both write the shared designMatrix.
        ivDesign.setOnTouchListener(new ZoomTouchListener());
        ivDesignPart.setOnTouchListener(new ZoomTouchListener());
        topAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single selection: clear every flag, then check the tapped entry.
                // selectedTopIndex is set before loadSamples because loadSamples reads it.
                for (int i = 0; i < topList.size(); i++) {
                    topList.get(i).setChecked(false);
                }
                selectedTopIndex = position;
                topList.get(position).setChecked(true);
                loadSamples();
                topAdapter.notifyDataSetChanged();
            }
        });
        sampleAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // An item whose id is "custom" opens a web page titled 定制服务 instead of being
                // selected.
                if ("custom".equals(sampleList.get(position).getId())) {
                    //定制服务
                    Intent intent = new Intent(context, AdH5Activity.class);
                    intent.putExtra("ad_path", "https://app.example/topic/customization/");
                    intent.putExtra("ad_title", "定制服务");
                    startActivity(intent);
                } else {
                    // Otherwise single selection; rebinding the checked row makes SampleAdapter
                    // load its image into ivStyle.
                    for (int i = 0; i < sampleList.size(); i++) {
                        sampleList.get(i).setChecked(false);
                    }
                    sampleList.get(position).setChecked(true);
                    sampleAdapter.notifyDataSetChanged();
                }
            }
        });

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SampleActivity.this.progress = progress;
                // Maps progress 50–100 linearly to scale 1.0–2.0 and progress 0–50 to 0.2–1.0.
                // Progress 75 gives 1.5, progress 25 gives 1 − 250/625 = 0.6, and progress 0 gives
                // 0.2.
                if (SampleActivity.this.progress >= 50) {
                    SampleActivity.this.scale = 1.0f + ((SampleActivity.this.progress - 50) / 50f);
                } else {
                    SampleActivity.this.scale = 1.0f - (((50 - SampleActivity.this.progress) * 10) / 625f);
                }
                // For progress 0–100 the scale is at least 0.2, so the picture is redrawn on every
                // change. Before the picture loads, getScaledBitmap returns null and showDesign
                // then does nothing.
                if (scale > 0) {
                    showDesign(getScaledBitmap());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                VdsAgent.onStopTrackingTouch(this, seekBar);
            }
        });


        ivColor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the hue bar drops a pending reset to white, so confirm commits the
                // picked colour instead.
                SampleActivity.this.whiteBg = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        // x is clamped to the bar. A touch past the right edge becomes width −
                        // 0.001, so the hue stays just above 0 instead of wrapping.
                        float x = event.getX();
                        if (x < 0.f)
                            x = 0.f;
                        if (x > ivColor.getMeasuredWidth())
                            x = ivColor.getMeasuredWidth() - 0.001f;  // to avoid 360 degree
                        // Hue runs from right to left. On a 360 px bar, x = 0 gives 360, which is
                        // folded to 0; x = 90 gives 270; and x = 180 gives 180.
                        float hue = 360.f - 360.f / ivColor.getMeasuredWidth() * x;
                        if (hue == 360.f)
                            hue = 0.f;
                        // The plate is redrawn for the new hue while saturation and value stay as
                        // they were, so the swatch shows the combined colour.
                        setHue(hue);
                        // update view
                        mViewPlate.setHue(hue);
                        updateHueCursor();

                        SampleActivity.this.pickedColor = getHsvColor();
                        SampleActivity.this.viewBgColor.setBackgroundColor(SampleActivity.this.pickedColor);

                        // Consumes down, move and up so the drag keeps coming here; other actions
                        // return false.
                        return true;
                }
                return false;
            }
        });

        mViewPlate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SampleActivity.this.whiteBg = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        float x = event.getX();
                        float y = event.getY();
                        if (x < 0.f)
                            x = 0.f;
                        if (x > mViewPlate.getMeasuredWidth())
                            x = mViewPlate.getMeasuredWidth();
                        if (y < 0.f)
                            y = 0.f;
                        if (y > mViewPlate.getMeasuredHeight())
                            y = mViewPlate.getMeasuredHeight();
                        // Both coordinates are clamped to the plate. Saturation grows from left to
                        // right and value falls from top to bottom, so on a 200 × 200 plate a
                        // touch at (50, 150) gives saturation 0.25 and value 0.25.
                        setSaturation(1.f / mViewPlate.getMeasuredWidth() * x);
                        setValue(1.f - (1.f / mViewPlate.getMeasuredHeight() * y));
                        // update view
                        updatePlateCursor();

                        // Only the pending colour and the swatch change; bgColor waits for
                        // confirm.
                        SampleActivity.this.pickedColor = getHsvColor();
                        SampleActivity.this.viewBgColor.setBackgroundColor(SampleActivity.this.pickedColor);

                        return true;
                }
                return false;
            }
        });

    }


    /**
     * 加载样式数据
     */
    private void loadSamples() {
        // Cleared first, so a category with no data still leaves the strip empty rather than
        // showing the previous samples.
        sampleList.clear();
        if (topList != null && topList.size() > 0) {
            // The category's data is serialized back to JSON with Gson and parsed as SampleBean
            // objects, so whatever getData returns for that key becomes beans through its JSON
            // form. topList is only filled when templateAll was non-null in initViews.
            sampleList.addAll(JsonUtils.parseList((new Gson()).toJson(MyApplication.templateAll.getData().get(topList.get(selectedTopIndex).getType())), SampleBean.class));

            // The first sample is checked and the strip is scrolled to the start, so each category
            // opens on its first sample; rebinding then loads that sample's image into ivStyle.
            if (sampleList.size() > 0) {
                for (int i = 0; i < sampleList.size(); i++) {
                    sampleList.get(i).setChecked(false);
                }
                recyclerview.scrollToPosition(0);
                sampleList.get(0).setChecked(true);
            }
            sampleAdapter.notifyDataSetChanged();
        }
    }



    /**
     * Converts the shared hsv array to an ARGB colour with full alpha.
     */
    private int getHsvColor() {
        return Color.HSVToColor(hsv);
    }

    private float getHue() {
        return hsv[0];
    }

    private float getSaturation() { return hsv[1]; }

    private float getValue() { return hsv[2]; }

    private void setHue(float hue) {
        hsv[0] = hue;
    }

    private void setSaturation(float saturation) {hsv[1] = saturation; }

    private void setValue(float value) {hsv[2] = value; }

    /**
     * Renders the view, as currently laid out, into a new ARGB_8888 bitmap of its size.
     * Bitmap.createBitmap throws if the view has zero width or height, for example before layout,
     * so this never returns null.
     */
    public static Bitmap captureView( View view)
    {
        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenshot);
        view.draw(c);
        return screenshot;
    }





    /**
     * Inverse of the hue bar mapping. Hue 0 gives x = width, which is folded to 0 so the cursor
     * sits at the left edge; hue 180 gives the middle of the bar.
     */
    private void updateHueCursor() {
        float x = ivColor.getMeasuredWidth() - (getHue() * (float) ivColor.getMeasuredWidth()) / 360.f;
        if (x == (float) ivColor.getMeasuredWidth())
            x = 0.f;

        RelativeLayout.LayoutParams dlp = (RelativeLayout.LayoutParams) ivColorUp.getLayoutParams();
        // Centres the upper arrow on x. Half the width is taken with integer division before
        // floor, so a 25 px arrow is shifted by 12. Adding the difference leaves leftMargin equal
        // to the new value.
        int leftMargin = (int) (x - Math.floor(ivColorUp.getMeasuredWidth() / 2));
        dlp.leftMargin += leftMargin - dlp.leftMargin;//调用Margin属性值重新计算
        // The upper arrow's top margin is the bar's top plus the arrow's full height.
        int topMargin = (int) (ivColor.getTop() + Math.floor(ivColorUp.getMeasuredHeight()));
        dlp.topMargin += topMargin - dlp.topMargin; //调用Margin属性值重新计算
        ivColorUp.setLayoutParams(dlp);

        dlp = (RelativeLayout.LayoutParams) ivColorDown.getLayoutParams();
        leftMargin = (int) (x - Math.floor(ivColorDown.getMeasuredWidth() / 2));
        dlp.leftMargin += leftMargin - dlp.leftMargin;//调用Margin属性值重新计算
        // For the lower arrow, the bar's bottom plus the arrow's height goes into bottomMargin,
        // and its top margin is left as it was.
        topMargin = (int) (ivColor.getBottom() + Math.floor(ivColorDown.getMeasuredHeight()));
        dlp.bottomMargin = topMargin;//调用Margin属性值重新计算
        ivColorDown.setLayoutParams(dlp);

    }

    private void updatePlateCursor() {
        // Inverse of the plate touch mapping. Saturation 0.25 and value 0.75 on a 200 × 200 plate
        // give the point (50, 50) inside the plate. That point is then shifted by the plate's own
        // position and by half the cursor size, so the cursor's centre lands on it.
        float x = getSaturation() * (float) mViewPlate.getMeasuredWidth();
        float y = (1.f - getValue()) * (float) mViewPlate.getMeasuredHeight();


        RelativeLayout.LayoutParams dlp = (RelativeLayout.LayoutParams) mPalteCursor.getLayoutParams();
        int leftMargin = (int) (mViewPlate.getLeft() + x - Math.floor(mPalteCursor.getMeasuredWidth() / 2));
        dlp.leftMargin += leftMargin - dlp.leftMargin;//调用Margin属性值重新计算
        int topMargin = (int) (mViewPlate.getTop() + y - Math.floor(mPalteCursor.getMeasuredHeight() / 2));
        dlp.topMargin += topMargin - dlp.topMargin; //调用Margin属性值重新计算

        mPalteCursor.setLayoutParams(dlp);

    }


    public void showDesign(Bitmap src) {
        // Nothing to draw until the picture has loaded; its load draws it in the current mode.
        if (src == null) {
            return;
        }
        if ("1".equals(mode)) {

            ivDesign.setVisibility(View.VISIBLE);
            ivDesignPart.setVisibility(View.GONE);

            // Full mode starts the tiled canvas one screen width to the left and one and a half
            // screen widths up from the view's origin. Each touch-down in full mode resets the
            // matrix to this same offset.
            designMatrix.setTranslate(-screenWidth, (float) (-screenWidth * 1.5));
            ivDesign.setImageMatrix(designMatrix);

            // Tiles per side are counted along the shorter source side, plus one to cover the
            // remainder. With a 1080 px screen width and a 400 × 600 source, 3240 / 400 = 8, plus
            // 1 gives 9 × 9 copies; the same count is used on both axes.
            int count = (src.getWidth() < src.getHeight()) ?
                    (screenWidth * 3 / src.getWidth()) + 1 : (screenHeight * 3 / src.getHeight()) + 1;
            Log.e("123", "数量count==" + count);

            Log.e("123", "src.getWidth()==" + src.getWidth() + "--" + src.getHeight());
            // The old canvas is recycled before a new one is allocated, and ivDesign keeps the
            // recycled bitmap until setImageBitmap below replaces it.
            if (this.designBitmap != null && !this.designBitmap.isRecycled()) {
                this.designBitmap.recycle();
            }
            // The canvas is three screens wide and three screens high in ARGB_8888, which is nine
            // times a full screen in memory; copies past its edge are clipped.
            this.designBitmap = Bitmap.createBitmap(screenWidth * 3, screenHeight * 3, Bitmap.Config.ARGB_8888);
            this.designCanvas = new Canvas(this.designBitmap);
            for (int i = 0; i < count; i++) {
                for (int j = 0; j < count; j++) {
                    this.designCanvas.drawBitmap(src, src.getWidth() * i, src.getHeight() * j, null);
                }
            }
            ivDesign.setImageBitmap(this.designBitmap);
        } else {

            ivDesign.setVisibility(View.GONE);
            ivDesignPart.setVisibility(View.VISIBLE);

            // Partial mode centres one copy horizontally in ivStyle's width and vertically in
            // availableHeight, using integer division. With ivStyle 800 px wide, availableHeight
            // 1000 and a 400 × 300 source, the offset is (200, 350).
            designMatrix.setTranslate(ivStyle.getWidth() / 2 - src.getWidth() / 2, availableHeight / 2 - src.getHeight() / 2);
            ivDesignPart.setImageMatrix(designMatrix);

            int count = 1;
            Log.e("123", "数量count==" + count);
            Log.e("123", "src.getWidth()==" + src.getWidth() + "--" + src.getHeight());
            if (this.designBitmap != null && !this.designBitmap.isRecycled()) {
                this.designBitmap.recycle();
            }
            // Here the bitmap is exactly the source size, and the one-pass loop draws a single
            // copy at (0, 0).
            this.designBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            this.designCanvas = new Canvas(this.designBitmap);
            for (int i = 0; i < count; i++) {
                for (int j = 0; j < count; j++) {
                    this.designCanvas.drawBitmap(src, src.getWidth() * i, src.getHeight() * j, null);
                }
            }
            ivDesignPart.setImageBitmap(this.designBitmap);

        }

    }

    public Bitmap getScaledBitmap() {
        // sourceBitmap is only set once the Glide load in bindListeners completes; before then
        // this returns null. At scale 2.0, a 600 x 450 source becomes 1200 x 900. A new bitmap is
        // returned on every call.
        if (this.sourceBitmap == null) {
            return null;
        }
        int w = this.sourceBitmap.getWidth();
        int h = this.sourceBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(this.scale, this.scale); //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(this.sourceBitmap, 0, 0, w, h, matrix, true);
        return resizeBmp;
    }

    @Override
    protected void bindListeners() {
        // Waits 300 ms so the layout has positions before availableHeight is measured as the space
        // between the top bar's bottom and the category strip's top. loadSamples runs after that
        // measurement so ivStyle is sized with the measured height.
        AppUtils.runDelayed(context, new AppUtils.DelayedTask() {
            @Override
            public void run() {
                availableHeight = rlRcyTop.getTop() - topBar.getBottom();
                loadSamples();
            }
        }, 300);

        // An empty path means no picture: sourceBitmap stays null, so scaling and mode changes
        // draw nothing.
        if (imagePath.length() > 0) {
            Glide.with(context).load(imagePath).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // The loaded image is shrunk to three quarters on each side, so 800 × 600
                    // becomes 600 × 450, and is then drawn in the current mode.
                    SampleActivity.this.sourceBitmap = BitmapUtils.scaleBitmap(resource, resource.getWidth() * 3 / 4, resource.getHeight() * 3 / 4);
                    showDesign(SampleActivity.this.sourceBitmap);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the last tiled or single-copy canvas; the isRecycled check skips a bitmap that is
        // already recycled.
        if (designBitmap != null && !designBitmap.isRecycled()) {
            designBitmap.recycle();
        }
    }

    /**
     * Category tab row. The checked entry is blue with its underline shown; the others are dark
     * with the underline set to INVISIBLE, so every tab keeps the same height.
     */
    class SampleTopAdapter extends BaseQuickAdapter<SampleTopBean> {

        SampleTopAdapter(int layoutResId, List<SampleTopBean> list) {
            super(layoutResId, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, SampleTopBean item) {
            TextView tvTop = helper.getView(R.id.tv_top);
            View viewLine = helper.getView(R.id.view_line);
            tvTop.setText(item.getTitle());
            if (item.isChecked()) {
                tvTop.setTextColor(getResources().getColor(R.color.blue));
                viewLine.setVisibility(View.VISIBLE);
            } else {
                tvTop.setTextColor(getResources().getColor(R.color.dark));
                viewLine.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Binds a sample thumbnail and, for the checked item, shows its cover and loads its preview
     * image into ivStyle.
     */
    class SampleAdapter extends BaseQuickAdapter<SampleBean> {

        SampleAdapter(int layoutResId, List<SampleBean> list) {
            super(layoutResId, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, SampleBean item) {
            ImageView imageView = helper.getView(R.id.iv_item);

            ImageView checkedImage = helper.getView(R.id.iv_checked);
            ImageView bgImage = helper.getView(R.id.iv_bg);
            RelativeLayout rlCover = helper.getView(R.id.rl_cover);

            // Tries a remote thumbnail first, then a bundled drawable id; with neither, a reused
            // row keeps whatever image it had.
            if (item.getsThumbnailPath() != null) {
                Glide.with((Context) mContext).load(item.getsThumbnailPath()).into(imageView);
            } else if (item.getImgSrc() != 0) {
                imageView.setImageResource(item.getImgSrc());
            }

            // A checked item prefers its large image and falls back to the thumbnail. Either way
            // its cover is shown and view1 and view2 are hidden.
            if (item.isChecked() && item.getsLargePath() != null) {
                rlCover.setVisibility(View.VISIBLE);
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                Glide.with((Context) mContext).load(item.getsLargePath()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource != null) {
                            ivStyle.setImageBitmap(resource);
                            double imageWidth = resource.getWidth();
                            double imageHeight = resource.getHeight();
                            RelativeLayout.LayoutParams dlp = (RelativeLayout.LayoutParams) ivStyle.getLayoutParams();
                            // ivStyle's width follows the image's aspect ratio at availableHeight:
                            // a height of 1000 and a 600 × 800 image give 750. The same params
                            // object is then set on ivDesign, so both views share one size.
                            dlp.width = (int) (availableHeight * (imageWidth / imageHeight));
                            ivStyle.setLayoutParams(dlp);
                            ivDesign.setLayoutParams(dlp);
                        }
                    }
                });
            } else  if (item.isChecked() && item.getsThumbnailPath() != null) {
                rlCover.setVisibility(View.VISIBLE);
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                Glide.with((Context) mContext).load(item.getsThumbnailPath()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource != null) {
                            ivStyle.setImageBitmap(resource);
                            double imageWidth = resource.getWidth();
                            double imageHeight = resource.getHeight();
                            RelativeLayout.LayoutParams dlp = (RelativeLayout.LayoutParams) ivStyle.getLayoutParams();
                            dlp.width = (int) (availableHeight * (imageWidth / imageHeight));
                            ivStyle.setLayoutParams(dlp);
                            ivDesign.setLayoutParams(dlp);
                        }
                    }
                });
            } else {
                // Unchecked rows hide their cover; because rows are reused, this clears a cover
                // left over from an earlier binding.
                rlCover.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.btn_full, R.id.btn_part, R.id.iv_minus, R.id.iv_plus, R.id.btn_confirm, R.id.iv_back, R.id.btn_bg_color, R.id.btn_cancel, R.id.rl_xise, R.id.btn_reset, R.id.iv_top_tight})
    public void onViewClicked(View view) {


        switch (view.getId()) {
            // The first tap ever shows a hint and stores a flag in the cache so that later taps
            // skip it. Each tap toggles pickingColor, which makes the next touch-down on a design
            // view sample a screen pixel.
            case R.id.rl_xise: //取色

                if ("1".equals(MyApplication.cacheManager.getStringOrDefault("Show_Extract_First", ""))) {
                } else {
                    ToastUtil.showToastCenter(context, getString(R.string.show_extract_alert));
                    MyApplication.cacheManager.putString("Show_Extract_First", "1");
                }
                pickingColor = !pickingColor;

                return;
            // Full mode sets the swatch to white, hides the background button and the colour
            // panel, redraws the design tiled and then returns the slider to 50. showDesign runs
            // before the progress reset, so it uses the scale in effect at the time of the tap.
            case R.id.btn_full: //全局
                viewBgColor.setBackgroundColor(getResources().getColor(R.color.white));
                btnFull.setTextColor(getResources().getColor(R.color.blue));
                btnPart.setTextColor(getResources().getColor(R.color.dark));
                btnBgColor.setVisibility(View.GONE);
                rlColorAll.setVisibility(View.INVISIBLE);
                mode = "1";
                showDesign(getScaledBitmap());
                progress = 50;
                seekbar.setProgress(progress);
                break;
            // Partial mode resets the picker to hue 0, saturation 1 and value 1 (pure red) and
            // moves both cursors to match. The swatch shows the committed bgColor, not the picker
            // colour.
            case R.id.btn_part: //局部
                btnPart.setTextColor(getResources().getColor(R.color.blue));
                btnFull.setTextColor(getResources().getColor(R.color.dark));
                pickingColor = false;
                btnBgColor.setTextColor(getResources().getColor(R.color.dark));
                btnBgColor.setVisibility(View.VISIBLE);
                rlColorAll.setVisibility(View.INVISIBLE);
                mode = "2";
                showDesign(getScaledBitmap());
                progress = 50;
                seekbar.setProgress(progress);
                setHue(0.f);
                mViewPlate.setHue(0.f);
                updateHueCursor();
                if (firstShow) {
                    firstShow = false;
                    mPalteCursor.setVisibility(View.VISIBLE);
                }
                whiteBg = false;
                setSaturation(1.f);
                setValue(1.f);
                updatePlateCursor();
                viewBgColor.setBackgroundColor(bgColor);
                break;
            // Steps progress down by 5, clamped at minProgress, and recomputes the scale with the
            // same mapping as the seekbar listener. From 50 this gives 45 and a scale of 1 −
            // 50/625 = 0.92.
            case R.id.iv_minus:
                progress -= 5;
                if (progress < minProgress) {
                    progress = minProgress;
                }
                seekbar.setProgress(progress);
                if (progress >= 50) {
                    scale = 1.0f + ((progress - 50) / 50f);
                } else {
                    scale = 1.0f - (((50 - progress) * 10) / 625f);
                }

                break;
            // Steps progress up by 5, clamped at maxProgress; from 50 this gives 55 and a scale of
            // 1.1.
            case R.id.iv_plus:
                progress += 5;
                if (progress > maxProgress) {
                    progress = maxProgress;
                }
                seekbar.setProgress(progress);
                if (progress >= 50) {
                    scale = 1.0f + ((progress - 50) / 50f);
                } else {
                    scale = 1.0f - (((50 - progress) * 10) / 625f);
                }

                break;
            case R.id.btn_bg_color: //背景色
                btnBgColor.setTextColor(getResources().getColor(R.color.blue));
                rlColorAll.setVisibility(View.VISIBLE);
                break;
            // Cancel discards the pending pick and shows the committed bgColor again.
            case R.id.btn_cancel:
                rlColorAll.setVisibility(View.INVISIBLE);
                pickingColor = false;
                viewBgColor.setBackgroundColor(bgColor);
                break;
            case R.id.btn_reset: //重置将颜色设置为白色
                // The swatch shows white, but confirm then commits Color.TRANSPARENT unless a
                // picker touch clears whiteBg first.
                whiteBg = true;
                viewBgColor.setBackgroundColor(getResources().getColor(R.color.white));
                break;

            // Confirm commits either transparent for a pending reset or the last picked colour. If
            // nothing was picked yet, pickedColor is still 0, which equals Color.TRANSPARENT.
            case R.id.btn_confirm:
                rlColorAll.setVisibility(View.INVISIBLE);
                pickingColor = false;
                if (whiteBg) {
                    bgColor = Color.TRANSPARENT;
                } else {
                    bgColor = pickedColor;
                }

                viewBgColor.setBackgroundColor(bgColor);
                break;
            case R.id.iv_back:
                finish();
                break;

            // Hides the sample strip, the header and the background button, captures rl_canvas and
            // crops it to ivStyle's bounds. It then restores those controls and passes the crop to
            // BitmapUtils.saveBitmapToAlbum under a random .jpg name.
            case R.id.iv_top_tight:

                llSampleType.setVisibility(View.GONE);
                rlHeader.setVisibility(View.GONE);

                if (btnBgColor.getVisibility() == View.VISIBLE) {
                    btnBgColor.setVisibility(View.GONE);
                }


                View v = findViewById(R.id.rl_canvas);
                Bitmap bitmap = SampleActivity.captureView(v);
                if(bitmap == null){
                    return;
                }
                Bitmap croBitmap = Bitmap.createBitmap(ivStyle.getWidth(), ivStyle.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(croBitmap);
                // Drawing at minus ivStyle's left and top shifts the capture so only ivStyle's
                // rectangle falls inside croBitmap. getLeft and getTop are relative to ivStyle's
                // parent, so the crop lines up when that parent is rl_canvas.
                canvas.drawBitmap(bitmap, -ivStyle.getLeft(), -ivStyle.getTop(), null);

                if (croBitmap == null) {
                    return;
                }

                llSampleType.setVisibility(View.VISIBLE);
                rlHeader.setVisibility(View.VISIBLE);
                // Only partial mode brings the background button back.
                if ("2".equals(mode)) {
                    btnBgColor.setVisibility(View.VISIBLE);
                }

                String imageName = AppUtils.generateRandomId() + ".jpg";
                BitmapUtils.saveBitmapToAlbum(context, croBitmap, imageName, true);

                break;

        }
    }

    /**
     * One-finger drag for the design views. A second finger switches touchMode to 2, and in that
     * mode move events leave the matrix unchanged.
     */
    private class ZoomTouchListener implements View.OnTouchListener {
        private int touchMode = 0;          //0: none, 1: drag, 2: zoom
        private PointF startPoint = new PointF();
        private float startDistance;        //模式为触控时，initialDistance存储两触控点间的距离
        /**
         * Matrix at the start of the gesture. Each move rebuilds designMatrix from it plus the
         * total finger offset, so small steps do not add up.
         */
        private Matrix savedMatrix = new Matrix();

        ZoomTouchListener() {

        }

        /**
         * Uses pointers 0 and 1 only: fingers at (0, 0) and (30, 40) are 50 px apart.
         */
        private float spacing(MotionEvent event) {      //触控时计算两触控点间的距离，用于计算伸缩比例
            float x = event.getX(1) - event.getX(0);
            float y = event.getY(1) - event.getY(0);
            return (float) Math.sqrt(x * x + y * y);
        }

        private PointF midPoint(MotionEvent event) {   //计算两触控点的中点位置，用于中点放大操作
            float x = (event.getX(1) + event.getX(0)) / 2;
            float y = (event.getY(1) + event.getY(0)) / 2;
            return new PointF(x, y);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_MASK strips the pointer index, so a second finger's down and up arrive as
            // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Colour sampling captures the whole rl_all layout and reads the pixel at the
                    // raw screen x and the view-local y moved down by 45 dp. getPixel throws if
                    // that point falls outside the capture.
                    if (pickingColor) {
                        View sv = findViewById(R.id.rl_all);
                        Bitmap bitmap = SampleActivity.captureView(sv);
                        pickedColor = bitmap.getPixel((int) event.getRawX(), (int) event.getY() + AppUtils.dpToPx(context, 45f));
                        viewBgColor.setBackgroundColor(pickedColor);
                    }
                    // In full mode each new touch first puts the canvas back at its base offset,
                    // so a drag always starts from there; partial mode keeps the offset from
                    // earlier drags.
                    if ("1".equals(mode)) {
                        designMatrix.setTranslate(-screenWidth, (float) (-screenWidth * 1.5));
                        ivDesign.setImageMatrix(designMatrix);
                    } else {
                        ivDesignPart.setImageMatrix(designMatrix);
                    }

                    touchMode = 1;
                    if ("1".equals(mode)) {
                        savedMatrix.set(ivDesign.getImageMatrix());
                    } else {
                        savedMatrix.set(ivDesignPart.getImageMatrix());
                    }
                    // Drag start in the touched view's coordinates; moves are measured from this
                    // point.
                    startPoint.set(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:       //多点触控
                    touchMode = 2;      //缩放
                    startDistance = spacing(event);
                    // Fingers closer than 10 px apart leave the earlier saved matrix in place.
                    if (startDistance > 10f) {
                        PointF startMidPoint = midPoint(event);
                        if ("1".equals(mode)) {
                            savedMatrix.set(ivDesign.getImageMatrix());
                        } else {
                            savedMatrix.set(ivDesignPart.getImageMatrix());
                        }

                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The offset is the total distance from the touch-down, applied to the matrix
                    // saved at that moment. Moving to x = 130 after a down at x = 100 gives
                    // postTranslate(30, dy) on the saved matrix, whatever moves came in between.
                    if (touchMode == 1) {     //拖动
                        float dx = event.getX() - startPoint.x;     //得到x轴的移动距离
                        float dy = event.getY() - startPoint.y;     //得到y轴的移动距离
                        designMatrix.set(savedMatrix);
                        designMatrix.postTranslate(dx, dy);
                    }

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting any finger ends the gesture, so after a two-finger touch the
                    // remaining finger does not drag until a new touch-down.
                    touchMode = 0;
                    break;

            }
            // The matrix is re-applied after every event so the active view always shows
            // designMatrix. Returning true keeps the rest of the gesture's events coming to this
            // listener.
            if ("1".equals(mode)) {
                ivDesign.setImageMatrix(designMatrix);
            } else {
                ivDesignPart.setImageMatrix(designMatrix);
            }

            return true;
        }
    }
}
