/*
 * Runs a search by picture and shows the results in a two-column grid. Each search posts the
 * uploaded image path, a page number, a sort code and comma-joined filter category ids to a list
 * endpoint, then fills the shared pictures list that PictureAdapter displays. The cached image can
 * be cropped again with the system crop activity; the crop is uploaded, and the path the server
 * returns replaces imagePath before a fresh search from page one. Sort and filter choices are made
 * in two popup windows. The filter grids edit copy lists, which become the applied lists and reach
 * searchBean only when confirm is tapped. Load-more, swipe refresh, sort changes and confirm all
 * go through loadPictures, which rebuilds the request from the shared fields each time.
 */
package com.torleza.cloudpicture.activity.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.base.BaseActivity;
import com.torleza.cloudpicture.bean.ClassifyBaseBean;
import com.torleza.cloudpicture.bean.HttpRequestBean;
import com.torleza.cloudpicture.bean.PictureInfoBean;
import com.torleza.cloudpicture.bean.PictureInfoListBean;
import com.torleza.cloudpicture.bean.SearchPicBean;
import com.torleza.cloudpicture.customview.MyGridView;
import com.torleza.cloudpicture.util.AppUtils;
import com.torleza.cloudpicture.util.HttpUtil;
import com.torleza.cloudpicture.util.PopupWindowUtils;
import com.torleza.cloudpicture.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * initViews creates pictureAdapter, the popup views and the filter grids that bindListeners
 * attaches listeners to, so bindListeners depends on initViews having run first.
 */
public class PhotoFindPicListActivity extends BaseActivity {

    /**
     * 返回
     */
    private ImageView backButton;
    /**
     * 标题
     */
    private TextView titleText;
    /**
     * 预览
     */
    private ImageView previewImage;
    /**
     * 裁剪当前图片
     */
    private RelativeLayout pickImageLayout;
    /**
     * 拍照
     */
    private RelativeLayout cameraLayout;
    /**
     * 排序与筛选布局
     */
    private RelativeLayout sortLayoutTop, filterLayoutTop, sortLayoutBottom, filterLayoutBottom;
    /**
     * 排序与筛选文字
     */
    private TextView sortLabelTop, filterLabelTop, sortLabelBottom, filterLabelBottom;
    /**
     * 排序与筛选箭头
     */
    private ImageView sortArrowTop, filterArrowTop, sortArrowBottom, filterArrowBottom;
    /**
     * 空布局界面
     */
    private RelativeLayout emptyLayout;
    /**
     * 刷新
     */
    private SwipeRefreshLayout refreshLayout;
    /**
     * 列表
     */
    private RecyclerView recyclerView;
    /**
     * Wraps the pictures list object itself. loadPictures clears and appends to that same list, so
     * the adapter only needs a notify call to show the new rows.
     */
    private PictureAdapter pictureAdapter;
    /**
     * 图片路径
     */
    private String imagePath = "";
    /**
     * Cleared together with pictures when the first page of a search comes back empty.
     */
    private LinkedList<String> loadedIds;
    private int gridItemWidth = 0;
    private PopupWindow sortPopup;
    private View sortPopupView;
    private RelativeLayout sortCloseLayout;
    /**
     * Rows of the sort popup that selectSort maps to sort codes 1, 2 and 3.
     */
    private TextView sortLatest, sortPopular, sortMatch;
    /**
     * 筛选
     */
    private PopupWindow filterPopup;
    /**
     * Each adapter shows a copy list, never the applied list, so taps in the popup do not change
     * the active search until confirm.
     */
    private ClassifyAdapter patternAdapter, formatAdapter, genderAdapter;
    private View filterPopupView;
    private RelativeLayout toggleAllLayout, resetLayout, confirmLayout;
    private ImageView toggleAllImage;
    private MyGridView patternGrid, formatGrid, genderGrid;
    /**
     * Applied filter lists; collectSelectedFilters reads these to build searchBean. The global
     * classifyAll lists are cloned before use, so changes here never reach the shared data.
     */
    private LinkedList<ClassifyBaseBean> patternItems, formatItems, genderItems;
    /**
     * Copies being edited in the open filter popup. notifyFilterAdapters re-clones them from the
     * applied lists each time the popup opens, which drops any edits that were not confirmed.
     */
    private LinkedList<ClassifyBaseBean> patternCopy, formatCopy, genderCopy;
    /**
     * 排序
     */
    private int sortType = 3;
    /**
     * 页数
     */
    private int page = 1;
    /**
     * Page count derived from the server total at 10 items per page, as computed in loadPictures.
     */
    private int totalPages = 0;
    /**
     * 请求
     */
    private HttpRequestBean request;
    /**
     * Holds the applied filter id lists. A null list means no filter for that category and is sent
     * as an empty string.
     */
    private SearchPicBean searchBean;
    /**
     * Shared scratch buffer for joinIds. It is created in initViews and must exist before the
     * first request is built.
     */
    private StringBuffer joinBuffer;
    private List<PictureInfoBean> pictures = new ArrayList<>();
    /**
     * 裁剪输出
     */
    private File cropFile;
    /**
     * Handed to the crop activity as MediaStore.EXTRA_OUTPUT, so the cropped image is written to
     * cropFile.
     */
    private Uri cropUri;
    private MyGridView applicationGrid;
    /**
     * The application lists start empty, while the other categories stay null until
     * initFilterAdapters or loadFilterItems fills them.
     */
    private LinkedList<ClassifyBaseBean> applicationItems = new LinkedList<>();
    private LinkedList<ClassifyBaseBean> applicationCopy = new LinkedList<>();
    private ClassifyAdapter applicationAdapter;
    /**
     * 展开全部分类
     */
    private boolean allExpanded = false;
    /**
     * 是否从筛选弹窗展开按钮触发了 notifyDataSetChanged
     */
    private int filterExpandMode = 0;

    /**
     * 以逗号拼接列表中的 id，返回拼接后的字符串
     */
    private String joinIds(LinkedList<String> list) {
        // Clears the shared buffer first, so text from the previous call does not carry over. For
        // example, ["3","7"] gives "3,7", and a null or empty list gives "".
        joinBuffer.setLength(0);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                joinBuffer.append(list.get(i) + ",");
            }
            // Drops the trailing comma. This only runs after at least one id was appended, so the
            // buffer is never empty here.
            joinBuffer = joinBuffer.deleteCharAt(joinBuffer.length() - 1);
        }
        return joinBuffer.toString();
    }

    /**
     * 取消列表中所有项的选中状态
     */
    private void clearChecked(LinkedList<ClassifyBaseBean> list) {
        // Unchecks the beans in place, so any adapter showing this list sees the change after a
        // notify. The list must not be null.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setChecked(false);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_photofindpic_list_layout;
    }

    @Override
    protected void initData() {
        // Loads the first page of results with the state prepared in initViews: imagePath, page 1,
        // sort code 3 and no filters.
        loadPictures();
    }


    /**
     * Opens the system crop activity on the image at cropImgUri. The result comes back to
     * onActivityResult with request code 2, and the cropped file is then uploaded.
     */
    private void startCrop(String cropImgUri) {
        Intent intent = null;
        try {
            //系统自带裁剪图片的intent
            intent = new Intent("com.android.camera.action.CROP");
            File file = new File(cropImgUri);
            Uri contentUri;
            // cropFile is assigned before the version check, so both branches write to the same
            // path.
            cropFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/photofindpic.jpg");
            // From Android 7.0 on, the input image is handed over as a FileProvider content URI
            // with a read grant instead of a file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果大于等于7.0使用FileProvider
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.torleza.cloudpicture.provider", file);
                cropUri = Uri.fromFile(cropFile);
            } else {
                contentUri = Uri.fromFile(file);
                cropUri = Uri.fromFile(cropFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/photofindpic.jpg"));
            }
            Log.e("123", "tempUri==" + cropUri);
            intent.setDataAndType(contentUri, "image/*");
            intent.putExtra("crop", "true");

            // Requests a 1:1 crop scaled to 600 by 600 pixels. With return-data false, the image
            // is written to EXTRA_OUTPUT and not returned in the result intent.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 600);
            intent.putExtra("outputY", 600);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            // Request code 2 is the only code onActivityResult handles.
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            // Failures such as no activity handling the crop action, or FileProvider rejecting the
            // path, are only printed, and the screen stays as it is.
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result code except RESULT_CANCELED counts as a finished crop.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == 2) {
                // A non-null result intent is required, although the image itself is read from
                // cropFile and not from the intent.
                if (data != null) {
                    uploadImage(cropFile.getAbsoluteFile());
                } else {
                    Log.e("123", "null == data.getData()");
                }
            }
        }
        // The superclass receives every result, whether it was handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传裁剪后的图片
     */
    private void uploadImage(File sourceFile) {
        // Uploads the cropped file. When the server reports code "0", the returned imgPath becomes
        // the search path and resetSearchParams starts a new search from page 1 with the default
        // sort.
        HttpRequestBean params = new HttpRequestBean();
        params.setUrl("https://cloud-images.example/api/searchpicture/uploadpic");
        params.setFile(sourceFile);
        new HttpUtil((Activity) context).uploadFile(params, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String result, int status) {
                // Only HTTP 200 is parsed; any other status shows the generic network error.
                if (200 == status) {
                    try {
                        if (result != null) {
                            JSONObject object = new JSONObject(result);
                            JSONObject data = object.optJSONObject("data");
                            // Success is the string code "0"; any other code shows the server's
                            // msg text.
                            if ("0".equals(object.optString("code"))) {
                                imagePath = data.optString("imgPath");
                                resetSearchParams();
                            } else {
                                ToastUtil.showToast(context, object.optString("msg"));
                            }
                        } else {
                            ToastUtil.showToast(context, getString(R.string.net_pull_error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, getString(R.string.net_pull_error));
                    }
                } else {
                    ToastUtil.showToast(context, getString(R.string.net_pull_error));
                }
            }
        });
    }

    @Override
    @SuppressLint("NewApi")
    protected void bindListeners() {
        /*
         * 返回
         */
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /*
         * 裁剪当前图片
         */
        pickImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Does nothing until a cached image path exists.
                if (MyApplication.cachedImagePath != null) {
                    startCrop(MyApplication.cachedImagePath);
                }
            }
        });
        /*
         * 拍照
         */
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CameraActivity.class);
                intent.putExtra("type", "photo");
                startActivity(intent);
            }
        });
        /*
         * 排序
         */
        sortLayoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top and bottom bars mirror each other, so both labels and arrows are styled
                // whenever either one is tapped.
                sortLabelTop.setTextColor(getResources().getColor(R.color.Red_color));
                sortLabelBottom.setTextColor(getResources().getColor(R.color.Red_color));
                sortArrowTop.setImageResource(R.drawable.arrow_down);
                sortArrowBottom.setImageResource(R.drawable.arrow_down);
                if (sortPopup != null) {
                    sortPopup.showAsDropDown(v);
                    // Passing keepPopup true leaves the popup open. The type equals sortType, so
                    // this only highlights the current choice and does not reload.
                    selectSort(sortType, true);
                }
            }
        });
        // Same behaviour as the top sort bar.
        sortLayoutBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortLabelTop.setTextColor(getResources().getColor(R.color.Red_color));
                sortLabelBottom.setTextColor(getResources().getColor(R.color.Red_color));
                sortArrowTop.setImageResource(R.drawable.arrow_down);
                sortArrowBottom.setImageResource(R.drawable.arrow_down);
                if (sortPopup != null) {
                    sortPopup.showAsDropDown(v);
                    selectSort(sortType, true);
                }
            }
        });
        /*
         * 筛选
         */
        filterLayoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterLabelTop.setTextColor(getResources().getColor(R.color.Red_color));
                filterArrowTop.setImageResource(R.drawable.arrow_down);
                filterLabelBottom.setTextColor(getResources().getColor(R.color.Red_color));
                filterArrowBottom.setImageResource(R.drawable.arrow_down);
                if (filterPopup != null) {
                    filterPopup.showAsDropDown(v);
                }
                // Rebuilds the popup copies from the applied lists on every opening, so
                // unconfirmed ticks from an earlier opening are gone.
                notifyFilterAdapters();
            }
        });
        filterLayoutBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterLabelTop.setTextColor(getResources().getColor(R.color.Red_color));
                filterArrowTop.setImageResource(R.drawable.arrow_down);
                filterLabelBottom.setTextColor(getResources().getColor(R.color.Red_color));
                filterArrowBottom.setImageResource(R.drawable.arrow_down);
                if (filterPopup != null) {
                    filterPopup.showAsDropDown(v);
                }
                notifyFilterAdapters();
            }
        });
        /*
         * 切换排序方式
         */
        sortLatest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // keepPopup false closes the popup. A reload happens only if the code differs from
                // the current sortType.
                selectSort(1, false);
            }
        });
        sortPopular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSort(2, false);
            }
        });
        sortMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSort(3, false);
            }
        });
        /*
         * 切换筛选选项
         */
        patternGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the bean in the copy list only. The position is always valid because
                // getCount never exceeds the copy's size.
                patternCopy.get(position).setChecked(!patternCopy.get(position).isChecked());
                patternAdapter.notifyDataSetChanged();
            }
        });
        formatGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                formatCopy.get(position).setChecked(!formatCopy.get(position).isChecked());
                formatAdapter.notifyDataSetChanged();
            }
        });
        genderGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                genderCopy.get(position).setChecked(!genderCopy.get(position).isChecked());
                genderAdapter.notifyDataSetChanged();
            }
        });
        // Same toggle for the application category.
        applicationGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                applicationCopy.get(position).setChecked(!applicationCopy.get(position).isChecked());
                applicationAdapter.notifyDataSetChanged();
            }
        });
        /*
         * 展开
         */
        toggleAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // filterExpandMode is set here and never reset in this class, so getCount honours
                // allExpanded only after the first tap. Only the pattern grid is redrawn here, if
                // initFilterAdapters made it an adapter; the other grids pick up allExpanded on
                // their next notifyDataSetChanged.
                filterExpandMode = 1;
                if (allExpanded) {
                    toggleAllImage.setImageResource(R.drawable.arrow_down_before);
                    allExpanded = false;
                } else {
                    toggleAllImage.setImageResource(R.drawable.arrow_down);
                    allExpanded = true;
                }
                if (patternAdapter != null) {
                    patternAdapter.notifyDataSetChanged();
                }
            }
        });
        /*
         * 重置
         */
        resetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFilterChecks();
            }
        });
        /*
         * 确定
         */
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copies become the applied lists as the same objects. This is safe only
                // because notifyFilterAdapters clones fresh copies when the popup next opens.
                patternItems = patternCopy;
                formatItems = formatCopy;
                genderItems = genderCopy;
                applicationItems = applicationCopy;
                page = 1;
                // Must follow the assignments above, since it reads the applied lists into
                // searchBean, which buildRequest then reads. The current sort is kept.
                collectSelectedFilters();
                loadPictures();
                // Closing the popup runs PopupDismissListener, which restores the bar styles and
                // collapses the grids.
                dismissPopup(filterPopup);
            }
        });
        /*
         * 关闭排序
         */
        sortCloseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup(sortPopup);
            }
        });
        /*
         * 点击图片
         */
        pictureAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the pictures list that backs the adapter.
                openPicture(position);
            }
        });
    }

    /**
     * 设置窗口透明度
     */
    public void setWindowAlpha(float alpha) {
        // Only PopupDismissListener calls this, with 1.0 for full opacity.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }


    @Override
    protected void initViews() {
        //获取imagepath
        if(MyApplication.uploadedImagePath!=null){
            // imagePath is sent as "path" in every search. It is taken from uploadedImagePath when
            // that is set; otherwise it keeps its initial value.
            imagePath = MyApplication.uploadedImagePath;
        }
        // These objects must exist before any request is built, because buildRequest uses
        // searchBean and joinBuffer.
        joinBuffer=new StringBuffer();
        searchBean = new SearchPicBean();
        loadedIds = new LinkedList<>();
        backButton = (ImageView) findViewById(R.id.img_Back);
        titleText = (TextView) findViewById(R.id.tex_Center);
        titleText.setText("以图搜图");

        previewImage = (ImageView) findViewById(R.id.imageView);
        pickImageLayout = (RelativeLayout) findViewById(R.id.pickimage);
        cameraLayout = (RelativeLayout) findViewById(R.id.cameraimage);

        emptyLayout = (RelativeLayout) findViewById(R.id.photofindpic_listview_empty);

        LinearLayout sortfilterLayout = (LinearLayout) findViewById(R.id.photofindpic_list_sortlayout);

        sortLayoutTop = (RelativeLayout) findViewById(R.id.photofindpic_list_sort_top);
        filterLayoutTop = (RelativeLayout) findViewById(R.id.photofindpic_list_filter_top);
        sortLayoutBottom = (RelativeLayout) findViewById(R.id.photofindpic_list_sort_bottom);
        filterLayoutBottom = (RelativeLayout) findViewById(R.id.photofindpic_list_filter_bottom);
        sortLabelTop = (TextView) findViewById(R.id.photofindpic_list_sort_label_top);
        filterLabelTop = (TextView) findViewById(R.id.photofindpic_list_filter_label_top);
        sortLabelBottom = (TextView) findViewById(R.id.photofindpic_list_sort_label_bottom);
        filterLabelBottom = (TextView) findViewById(R.id.photofindpic_list_filter_label_bottom);
        sortArrowTop = (ImageView) findViewById(R.id.photofindpic_list_sort_arrow_top);
        filterArrowTop = (ImageView) findViewById(R.id.photofindpic_list_filter_arrow_top);
        sortArrowBottom = (ImageView) findViewById(R.id.photofindpic_list_sort_arrow_bottom);
        filterArrowBottom = (ImageView) findViewById(R.id.photofindpic_list_filter_arrow_bottom);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.photofindpic_listview_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.photofindpic_listview_listview);
        // GridLayoutManager is a LinearLayoutManager, so setOrientation applies. Two spans give
        // the two-column grid.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(context, 2);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        pictureAdapter = new PictureAdapter(R.layout.item_photofindpic_list, pictures);
        pictureAdapter.openLoadAnimation();
        // The 10 here matches the 10 items per page that loadPictures assumes when it derives
        // totalPages.
        pictureAdapter.openLoadMore(10, true);
        pictureAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request. showEmptyState moves it back if the
                // page fails or comes back empty, so the next load-more asks for the same page
                // again.
                page = page + 1;
                loadPictures();
            }
        });
        recyclerView.setAdapter(pictureAdapter);

        sortPopupView = LayoutInflater.from(context).inflate(R.layout.pop_sort, null);
        sortCloseLayout = (RelativeLayout) sortPopupView.findViewById(R.id.pop_sort_close);
        sortLatest = (TextView) sortPopupView.findViewById(R.id.pop_sort_latest);
        sortPopular = (TextView) sortPopupView.findViewById(R.id.pop_sort_popular);
        sortMatch = (TextView) sortPopupView.findViewById(R.id.pop_sort_match);
        sortPopup = PopupWindowUtils.createPopupWindow(sortPopup, sortPopupView);
        // Both popups share the same dismiss listener class, so closing either one resets the
        // styling of both sort and filter bars.
        sortPopup.setOnDismissListener(new PopupDismissListener());

        filterPopupView = LayoutInflater.from(context).inflate(R.layout.pop_filter_photofindpic, null);
        toggleAllLayout = (RelativeLayout) filterPopupView.findViewById(R.id.pop_filter_toggle_all);
        resetLayout = (RelativeLayout) filterPopupView.findViewById(R.id.pop_filter_reset);
        confirmLayout = (RelativeLayout) filterPopupView.findViewById(R.id.pop_filter_confirm);

        toggleAllImage = (ImageView) filterPopupView.findViewById(R.id.pop_filter_toggle_arrow);
        patternGrid = (MyGridView) filterPopupView.findViewById(R.id.pop_filter_pattern_grid);
        formatGrid = (MyGridView) filterPopupView.findViewById(R.id.pop_filter_format_grid);
        genderGrid = (MyGridView) filterPopupView.findViewById(R.id.pop_filter_gender_grid);
        applicationGrid = (MyGridView) filterPopupView.findViewById(R.id.pop_filter_application_grid);
        filterPopup = PopupWindowUtils.createPopupWindow(filterPopup, filterPopupView);
        filterPopup.setOnDismissListener(new PopupDismissListener());

        gridItemWidth = AppUtils.dpToPx(context, 107);

        // The preview and the crop and camera controls change only when a cached bitmap exists;
        // otherwise the layout keeps its own visibility.
        if (MyApplication.cachedBitmap != null) {
            previewImage.setImageBitmap(MyApplication.cachedBitmap);
            pickImageLayout.setVisibility(View.VISIBLE);
            cameraLayout.setVisibility(View.VISIBLE);
        }

        // initRefresh turns the refresh spinner on; the first loadPictures callback turns it off.
        initFilterAdapters();
        initRefresh();
    }

    /**
     * 设置分类适配器，分类数据未就绪时加载分类数据
     */
    private void initFilterAdapters() {
        // Each category is cloned twice: the applied list from the global data, and the copy from
        // the applied list. Popup edits therefore touch neither of the other two. If the data is
        // not ready, only a load is started and no grid gets an adapter.
        if (MyApplication.isReady) {
            try {
                patternItems = (LinkedList) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsPat());
                formatItems = (LinkedList) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsFor());
                genderItems = (LinkedList) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsGen());
                applicationItems = (LinkedList) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsApp());
                patternCopy = (LinkedList) AppUtils.cloneClassifyList(patternItems);
                formatCopy = (LinkedList) AppUtils.cloneClassifyList(formatItems);
                genderCopy = (LinkedList) AppUtils.cloneClassifyList(genderItems);
                applicationCopy = (LinkedList) AppUtils.cloneClassifyList(applicationItems);
                patternAdapter = new ClassifyAdapter(patternCopy);
                patternGrid.setAdapter(patternAdapter);
                formatAdapter = new ClassifyAdapter(formatCopy);
                formatGrid.setAdapter(formatAdapter);
                genderAdapter = new ClassifyAdapter(genderCopy);
                genderGrid.setAdapter(genderAdapter);
                applicationAdapter = new ClassifyAdapter(applicationCopy);
                applicationGrid.setAdapter(applicationAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.loadClassifyData((Activity) context);
        }
    }

    /**
     * 新的 intent 传来时，刷新 UI 数据并重新加载筛选条件
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when a new intent is delivered to this existing instance and picks up the latest
        // cached image and path.
        refreshFromCache();
    }

    /**
     * 从 MyApplication 缓存读取图片路径和预览图，并触发筛选条件重新加载
     */
    private void refreshFromCache() {
        // 更新 imagePath，让搜索请求使用最新的图片路径
        if (MyApplication.uploadedImagePath != null) {
            imagePath = MyApplication.uploadedImagePath;
        }
        // 更新预览图
        if (MyApplication.cachedBitmap != null) {
            previewImage.setImageBitmap(MyApplication.cachedBitmap);
            pickImageLayout.setVisibility(View.VISIBLE);
            cameraLayout.setVisibility(View.VISIBLE);
        }
        // 重置搜索参数并重新加载筛选条件
        resetSearchParams();
        loadFilterItems();
    }

    /**
     * 从 MyApplication 缓存加载筛选分类列表，初始化并清除选中状态
     */
    private void loadFilterItems() {
        // Same clone chain as initFilterAdapters, but it runs even if the data may not be ready.
        // Any exception, such as a missing classifyAll, is only printed.
        try {
            patternItems = (LinkedList) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsPat());
            formatItems = (LinkedList) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsFor());
            genderItems = (LinkedList) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsGen());
            applicationItems = (LinkedList) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsApp());
            patternCopy = (LinkedList) AppUtils.cloneClassifyList(patternItems);
            formatCopy = (LinkedList) AppUtils.cloneClassifyList(formatItems);
            genderCopy = (LinkedList) AppUtils.cloneClassifyList(genderItems);
            applicationCopy = (LinkedList) AppUtils.cloneClassifyList(applicationItems);
            // Unchecks the fresh copies and hands them to the adapters. If the adapters were never
            // created, it returns at once and the copies keep the checked state of the cloned
            // data.
            resetFilterChecks();
            // 更新筛选面板原始数据
            patternItems = patternCopy;
            formatItems = formatCopy;
            genderItems = genderCopy;
            applicationItems = applicationCopy;
            // 重新收集选中条件
            collectSelectedFilters();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置搜索参数至默认值
     */
    private void resetSearchParams() {
        // Restores page 1 and sort 3 and writes the matching label text. The popup row colours are
        // fixed later, when selectSort runs as the popup opens.
        page = 1;
        sortType = 3;
        sortLabelTop.setText("匹配度最高");
        sortLabelBottom.setText("匹配度最高");
        searchBean.setPatternContent(null);
        searchBean.setPatternTechnology(null);
        searchBean.setFormat(null);
        searchBean.setGender(null);
        searchBean.setApplication(null);
        // Starts a search with the cleared state.
        loadPictures();
    }

    /**
     * 用已生效的筛选条件重建弹窗中的副本并刷新适配器
     */
    private void notifyFilterAdapters() {
        try {
            // Reopening always starts from the last confirmed selection. setItems calls
            // notifyDataSetChanged, so each grid redraws with its new copy.
            patternCopy = (LinkedList) AppUtils.cloneClassifyList(patternItems);
            formatCopy = (LinkedList) AppUtils.cloneClassifyList(formatItems);
            genderCopy = (LinkedList) AppUtils.cloneClassifyList(genderItems);
            applicationCopy = (LinkedList) AppUtils.cloneClassifyList(applicationItems);
            patternAdapter.setItems(patternCopy);
            formatAdapter.setItems(formatCopy);
            genderAdapter.setItems(genderCopy);
            applicationAdapter.setItems(applicationCopy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化下拉刷新
     */
    private void initRefresh() {
        refreshLayout.setColorSchemeResources(R.color.theme_color, R.color.Base_red,
                R.color.theme_color, R.color.Base_red);
        // 向下滑动距离
        refreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // Shows the spinner at once for the first load; every loadPictures callback clears it.
        refreshLayout.setRefreshing(true);
        //刷新事件
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh reloads from page 1 and keeps the current sort and filters.
                page = 1;
                loadPictures();
            }
        });
    }

    /**
     * 从服务器获取图片列表
     */
    private void loadPictures() {
        // Hides the empty view before each request; showEmptyState brings it back only for a
        // failed first page.
        emptyLayout.setVisibility(View.GONE);
        buildRequest();
        // The blocking loading indicator is used only for page 1; later pages rely on the
        // adapter's load-more footer.
        if (1 == page) {
            showLoading();
        }
        new HttpUtil((Activity) context, "nodialog").postForm(request, new HttpUtil.StringCallback() {

            @Override
            public void onResult(String result, int status) {
                try {
                    // Both indicators are cleared on every callback, whether it succeeds or fails.
                    refreshLayout.setRefreshing(false);
                    dismissLoading();
                    if (200 == status && result != null) {
                        Gson gson = new Gson();
                        PictureInfoListBean responseBean = gson.fromJson(result, PictureInfoListBean.class);

                        // The server's code "0" means success. An empty data list, or any other
                        // code, is treated like a failed page.
                        if ("0".equals(responseBean.getCode())) {
                            if (!responseBean.getData().isEmpty() && responseBean.getData().size() > 0) {
                                int total = responseBean.getInfo().getTotal();
                                // Ceiling division by the page size of 10. A total of 25 gives 25
                                // / 10 + 1 = 3 pages, and a total of 20 gives exactly 2.
                                totalPages = total % 10 > 0 ? total / 10 + 1 : total / 10;

                                // Page 1 replaces the list so an earlier search's results are
                                // dropped; later pages append.
                                if (page == 1) {
                                    pictures.clear();
                                    pictures.addAll(responseBean.getData());
                                } else {
                                    pictures.addAll(responseBean.getData());
                                }
                                // On the last page, load-more is turned off. With a total of 25,
                                // page 3 gives false, while pages 1 and 2 give true.
                                if (page >= totalPages) {
                                    pictureAdapter.notifyDataChangedAfterLoadMore(false);
                                } else {
                                    pictureAdapter.notifyDataChangedAfterLoadMore(true);
                                }
                            } else {
                                showEmptyState();
                            }
                        } else {
                            showEmptyState();
                        }
                    } else {
                        showEmptyState();
                    }
                } catch (Exception e) {
                    // Gson parse errors and a missing info object end here: the page is handled as
                    // empty and a system error toast is shown.
                    showEmptyState();
                    ToastUtil.showToast(context, getString(R.string.system_error));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示空列表提示语，并在必要时回退页数
     */
    private void showEmptyState() {
        dismissLoading();
        // For pages after the first, only the page counter is moved back and the pictures already
        // shown stay. For page 1, the list is emptied and the empty view is shown.
        if (page > 1) {
            page--;
        } else {
            pictures.clear();
            loadedIds.clear();
            pictureAdapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关闭弹窗
     */
    private void dismissPopup(PopupWindow popup) {
        // Safe to call for a popup that is null or already hidden; it then does nothing.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * 重置筛选面板中所有选中项
     */
    private void resetFilterChecks() {
        // The filter adapters and copies exist only if classify data was ready in
        // initFilterAdapters; data that arrives later does not create them.
        if (applicationAdapter == null) return;
        // Each copy is cleared and then handed to its adapter, which triggers the redraw.
        clearChecked(patternCopy);
        patternAdapter.setItems(patternCopy);
        clearChecked(formatCopy);
        formatAdapter.setItems(formatCopy);
        clearChecked(genderCopy);
        genderAdapter.setItems(genderCopy);
        clearChecked(applicationCopy);
        applicationAdapter.setItems(applicationCopy);
    }

    /**
     * 选中排序项，高亮文字并同步标签
     */
    private void selectSort(int type, boolean keepPopup) {
        // All three rows are set back to black first, so exactly one ends up red for a known type.
        // An unknown type leaves all three black and changes nothing else.
        sortLatest.setTextColor(getResources().getColor(R.color.black_color));
        sortPopular.setTextColor(getResources().getColor(R.color.black_color));
        sortMatch.setTextColor(getResources().getColor(R.color.black_color));
        // A reload happens only when the chosen code differs from sortType. Tapping the current
        // choice just closes the popup.
        boolean sortChanged = false;
        switch (type) {
            case 1:
                if (1 != sortType) sortChanged = true;
                sortType = 1;
                sortLatest.setTextColor(getResources().getColor(R.color.Red_color));
                sortLabelTop.setText("最新发布");
                sortLabelBottom.setText("最新发布");
                break;
            case 2:
                if (2 != sortType) sortChanged = true;
                sortType = 2;
                sortPopular.setTextColor(getResources().getColor(R.color.Red_color));
                sortLabelTop.setText("最受欢迎");
                sortLabelBottom.setText("最受欢迎");
                break;
            case 3:
                if (3 != sortType) sortChanged = true;
                sortType = 3;
                sortMatch.setTextColor(getResources().getColor(R.color.Red_color));
                sortLabelTop.setText("匹配度最高");
                sortLabelBottom.setText("匹配度最高");
                break;
        }
        if (!keepPopup) {
            dismissPopup(sortPopup);
        }
        if (sortChanged) {
            // A new sort always starts again from page 1.
            page = 1;
            loadPictures();
        }
    }

    /**
     * 构建搜索请求体并写入 request
     */
    private void buildRequest() {
        // A fresh request and parameter map on every call, so no value carries over from an
        // earlier page.
        request = new HttpRequestBean();
        HashMap<String, String> param = new HashMap<>();
        param.put("path", imagePath);
        // Page and sort code are sent as decimal strings.
        param.put("page", "" + page);
        param.put("newStorgreet", "" + sortType);
        // Null filter lists become empty strings through joinIds.
        param.put("patternContent", joinIds(searchBean.getPatternContent()));
        param.put("patternTechnology", joinIds(searchBean.getPatternTechnology()));
        param.put("format", joinIds(searchBean.getFormat()));
        param.put("application", joinIds(searchBean.getApplication()));
        param.put("gender", joinIds(searchBean.getGender()));

        request.setUrl("https://cloud-images.example/api/searchpicture/getlist");
        request.setRequetboby(param);
    }

    /**
     * 收集已选筛选条件并更新 searchBean
     */
    private void collectSelectedFilters() {
        // For each category, the ids of the checked items are collected in list order. A category
        // with nothing checked gets null in searchBean, not an empty list.
        LinkedList<String> patternIds = new LinkedList<>();
        if (patternItems != null && patternItems.size() > 0) {
            for (int i = 0; i < patternItems.size(); i++) {
                if (patternItems.get(i).isChecked()) patternIds.add(patternItems.get(i).getcId());
            }
        }
        if (patternIds.size() > 0) {
            searchBean.setPatternContent(patternIds);
        } else {
            searchBean.setPatternContent(null);
        }

        LinkedList<String> formatIds = new LinkedList<>();
        if (formatItems != null && formatItems.size() > 0) {
            for (int i = 0; i < formatItems.size(); i++) {
                if (formatItems.get(i).isChecked()) formatIds.add(formatItems.get(i).getcId());
            }
        }
        if (formatIds.size() > 0) {
            searchBean.setFormat(formatIds);
        } else {
            searchBean.setFormat(null);
        }

        LinkedList<String> genderIds = new LinkedList<>();
        if (genderItems != null && genderItems.size() > 0) {
            for (int i = 0; i < genderItems.size(); i++) {
                if (genderItems.get(i).isChecked()) genderIds.add(genderItems.get(i).getcId());
            }
        }
        if (genderIds.size() > 0) {
            searchBean.setGender(genderIds);
        } else {
            searchBean.setGender(null);
        }

        LinkedList<String> appIds = new LinkedList<>();
        if (applicationItems != null && applicationItems.size() > 0) {
            for (int i = 0; i < applicationItems.size(); i++) {
                if (applicationItems.get(i).isChecked()) appIds.add(applicationItems.get(i).getcId());
            }
        }
        if (appIds.size() > 0) {
            searchBean.setApplication(appIds);
        } else {
            searchBean.setApplication(null);
        }
    }

    /**
     * 打开图片详情页面，传递图片 ID
     */
    private void openPicture(int position) {
        // Passes the fields of the picture at this adapter position, with an empty string as the
        // last argument.
        AppUtils.openPictureDetail(context, pictures.get(position).getPopId(), pictures.get(position).getRequest_id(), pictures.get(position).getId(), pictures.get(position).getT(), "");
    }

    /**
     * Shared by both popups. Whichever one closes, it restores full window opacity, resets both
     * bars to the idle grey and arrow, and collapses the filter grids.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            setWindowAlpha(1.0f);
            sortLabelTop.setTextColor(Color.parseColor("#333333"));
            sortLabelBottom.setTextColor(Color.parseColor("#333333"));
            sortArrowTop.setImageResource(R.drawable.arrow_down_before);
            sortArrowBottom.setImageResource(R.drawable.arrow_down_before);
            filterLabelTop.setTextColor(Color.parseColor("#333333"));
            filterLabelBottom.setTextColor(Color.parseColor("#333333"));
            filterArrowTop.setImageResource(R.drawable.arrow_down_before);
            filterArrowBottom.setImageResource(R.drawable.arrow_down_before);
            // Only the flag and the arrow change here. The grids show the collapsed count on their
            // next notify, which notifyFilterAdapters triggers when the popup reopens.
            allExpanded = false;
            toggleAllImage.setImageResource(R.drawable.arrow_down_before);
        }
    }

    class PictureAdapter extends BaseQuickAdapter<PictureInfoBean> {

        public PictureAdapter(int layoutResId, List<PictureInfoBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PictureInfoBean item) {
            ImageView image = helper.getView(R.id.item_photofindpic_image);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
            // Cells are square: half the screen width minus 10 dp on each side.
            layoutParams.width = AppUtils.getScreenWidth((Activity) mContext) / 2 - AppUtils.dpToPx(mContext, 10);
            layoutParams.height = AppUtils.getScreenWidth((Activity) mContext) / 2 - AppUtils.dpToPx(mContext, 10);
            image.setLayoutParams(layoutParams);
            // No image request is made for a null item or an empty small-image URL.
            if (item != null && item.getSmall().length() > 0) {
                Glide.with(mContext).load(item.getSmall()).asBitmap().placeholder(R.drawable.loading_bg).into(image);
            }
        }

    }

    /**
     * Shows one filter category as selectable labels. It reads the activity's allExpanded and
     * filterExpandMode to decide how many labels to show.
     */
    public class ClassifyAdapter extends BaseAdapter {

        private LinkedList<ClassifyBaseBean> items;

        /**
         * Used when a category has more than five items. Nine items show 6 when collapsed and 9
         * when expanded; four items always show 4.
         */
        int maxVisibleCount = 6;

        public ClassifyAdapter(LinkedList<ClassifyBaseBean> items) {
            this.items = items;
        }

        void setItems(LinkedList<ClassifyBaseBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Until the expand toggle has been tapped once, every category shows at most six
            // items, whatever allExpanded holds.
            if (filterExpandMode != 1) {
                if (items.size() > 5) {
                    return maxVisibleCount;
                }
                return items.size();
            }
            if (allExpanded) {
                return items.size();
            }
            if (items.size() > 5) {
                return maxVisibleCount;
            }
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select, null);
            // With an empty list, the inflated view is returned without text or styling.
            if (items != null && items.size() > 0) {
                ClassifyBaseBean item = items.get(position);
                TextView itemLabel = (TextView) convertView.findViewById(R.id.item_select_text);
                itemLabel.setText(item.getcName());
                // Checked items get white text on the selected background; unchecked items get
                // grey text on the grey outline.
                if (item.isChecked()) {
                    itemLabel.setTextColor(getResources().getColor(R.color.white));
                    itemLabel.setBackgroundResource(R.drawable.shape_radioline_buttom);
                } else {
                    itemLabel.setTextColor(getResources().getColor(R.color.gray_main_color));
                    itemLabel.setBackgroundResource(R.drawable.shape_grayradioline_buttom);
                }
            }
            return convertView;
        }

    }

}
