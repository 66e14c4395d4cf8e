/*
 * Shows the user's collected trend reports in a swipe-to-refresh list and lets them open or
 * uncollect each one. loadData posts the current page to the favorites list endpoint. Its callback
 * replaces or appends to the shared reports list, works out the page count and tells the adapter
 * whether more pages remain. showEmptyState rolls back a failed later page or shows the empty
 * layout. Pull-to-refresh and the refresh button reset page to 1, while the adapter's load-more
 * callback advances it. Uncollecting removes the entry from the same list, either here through
 * cancelCollect or after the detail screen through onActivityResult, and hasChanged decides
 * whether finishing reports RESULT_OK.
 */
package com.torleza.cloudpicture.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.google.gson.Gson;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.activity.trend.ReportDetailActivity;
import com.torleza.cloudpicture.base.BaseActivity;
import com.torleza.cloudpicture.bean.HttpRequestBean;
import com.torleza.cloudpicture.bean.ReportBean;
import com.torleza.cloudpicture.bean.ReportListAllBean;
import com.torleza.cloudpicture.customview.MessageDialog;
import com.torleza.cloudpicture.customview.roundedimageview.RoundedImageView;
import com.torleza.cloudpicture.util.AppUtils;
import com.torleza.cloudpicture.util.BroadcastUtils;
import com.torleza.cloudpicture.util.HttpUtil;
import com.torleza.cloudpicture.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 收藏的趋势
 */
public class CollectTrendActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @BindView(R.id.iv_noData)
    ImageView ivNoData;
    @BindView(R.id.tv_nodata_hint)
    TextView tvNodataHint;
    @BindView(R.id.rl_nodata)
    RelativeLayout rlNodata;
    @BindView(R.id.btn_Refresh)
    Button btnRefresh;

    /**
     * Page to request next, starting at 1. Load-more increments it before loadData, and
     * showEmptyState steps it back when that page fails, so a retry asks for the same page again.
     */
    private int page = 1;
    /**
     * Page count from the last successful response. It is used only to decide whether load-more
     * stays enabled.
     */
    private int totalPages = 0;
    private ReportAdapter adapter;
    /**
     * List handed to the adapter. loadData, cancelCollect and onActivityResult change it in place
     * and then notify the adapter, rather than giving the adapter a new list.
     */
    private ArrayList<ReportBean> reports;

    /**
     * Set when the detail screen reports a removed entry. finishWithResult then returns RESULT_OK
     * so the caller knows the collection changed.
     */
    boolean hasChanged = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_recylerview_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler through
        // CollectTrendActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        tvTitle.setText("趋势");
        reports = new ArrayList<>();
        // A one-column grid gives a plain vertical list. It is typed as LinearLayoutManager, which
        // GridLayoutManager extends.
        LinearLayoutManager layoutManager = new GridLayoutManager(context, 1);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        adapter = new ReportAdapter(R.layout.item_trend_list, reports);
        adapter.openLoadAnimation();
        adapter.openLoadMore(6, true);
        // Load-more advances page before loading, so loadData's callback sees page above 1 and
        // appends instead of replacing.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadData();
            }
        });
        recyclerview.setAdapter(adapter);
        // initRefresh also turns the spinner on, and the first loadData callback turns it off.
        initRefresh();
    }

    @Override
    protected void bindListeners() {
        // Starts the first page load. The callback writes to reports and adapter, so initViews
        // must already have created them.
        loadData();
    }

    @Override
    protected void initData() {
        // Opening a report passes its popId and list position and uses request code 1.
        // onActivityResult uses that position to drop the entry if the detail screen sends it
        // back.
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, ReportDetailActivity.class);
                intent.putExtra("reportId", reports.get(position).getPopId());
                intent.putExtra("position", position);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Binds each ReportBean into item_trend_list. It sizes the cover from the screen width and
     * wires the collect icon to an uncollect confirmation.
     */
    class ReportAdapter extends BaseQuickAdapter<ReportBean> {

        public ReportAdapter(int layoutResId, List<ReportBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ReportBean item) {
            RoundedImageView ivCover = helper.getView(R.id.iv_cover);
            ImageView ivCollect = helper.getView(R.id.iv_collect);
            TextView tvTitle = helper.getView(R.id.tv_title);
            TextView tvIntro = helper.getView(R.id.tv_intro);
            View underline = helper.getView(R.id.view_underline);
            // Only the first row shows the underline view. The else branch is needed because a
            // recycled row can still carry the visible state from position 0.
            if (helper.getAdapterPosition() == 0) {
                underline.setVisibility(View.VISIBLE);
            } else {
                underline.setVisibility(View.GONE);
            }
            tvTitle.setText(item.getTitle());
            tvIntro.setText(item.getIntro());

            // Cover width is the screen width minus 40 dp, and height is three quarters of that
            // width. For example, with a 1080 px screen and 40 dp coming to 120 px, width is 960
            // and height is 720.
            int width = AppUtils.getScreenWidth((Activity) mContext) - AppUtils.dpToPx(mContext, 40.0F);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivCover.getLayoutParams();
            params.width = width;
            params.height = width * 3 / 4;
            ivCover.setLayoutParams(params);

            // Every row in this list is already collected, so the icon is always the selected one.
            ivCollect.setImageResource(R.mipmap.ic_collect_selected2);
            ivCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialog.Builder builder = new MessageDialog.Builder(mContext);
                    builder.setTitle("温馨提示");
                    builder.setMessage("是否确认取消？");
                    // Only the confirm button calls cancelCollect. The negative button just
                    // dismisses, and tapping outside does not close the dialog.
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                            cancelCollect(item);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                        }
                    });
                    Dialog mDialog = builder.create();
                    AppUtils.applyDialogWidth((Activity) mContext,mDialog);
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.show();
                }
            });
            // Glide runs only when a cover URL is present. With a null or empty URL, no image is
            // requested.
            if (item.getCover_pic() != null && item.getCover_pic().length() > 0) {
                Glide.with((Context) mContext).load(item.getCover_pic()).asBitmap().placeholder(R.mipmap.ic_loading).into(ivCover);
            }
        }

    }

    /**
     * Asks the server to uncollect the given report by popId with handle=cancel. On code "0" it
     * removes that same object from reports, shows the empty layout once none remain, and
     * refreshes the adapter. It then sends two broadcasts: refresh_userdata, and
     * notify_collect_cancel carrying the popId. Any other code shows the server's msg. A null body
     * or a non-200 status shows the busy hint, and parse exceptions are only printed.
     */
    final void cancelCollect(final ReportBean item) {
        HashMap<String, String> map = new HashMap<>();
        map.put("popId", item.getPopId());
        map.put("handle", "cancel");
        HttpRequestBean bean = new HttpRequestBean();
        bean.setUrl("https://service.example/api/favorite/setcollect");
        bean.setRequetboby(map);
        new HttpUtil((Activity) context).postForm(bean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String result, int status) {
                try {
                    // Stops the pull-to-refresh spinner if it is running, and skips this when the
                    // view field is already null.
                    if (swiperefresh != null) {
                        if (swiperefresh.isRefreshing()) {
                            swiperefresh.setRefreshing(false);
                        }
                    }
                    if (result != null && 200 == status) {
                        JSONObject obj = new JSONObject(result);
                        if ("0".equals(obj.optString("code"))) {
                            ToastUtil.showToastCenter(context, "已取消收藏");
                            // Removes the item object itself rather than a position, so this still
                            // works if the row has moved since the dialog opened.
                            reports.remove(item);
                            if (reports.size() < 1) {
                                rlNodata.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            }
                            adapter.notifyDataSetChanged();
                            BroadcastUtils.sendBroadcast(context, "refresh_userdata");
                            BroadcastUtils.sendBroadcastWithContent(context, "notify_collect_cancel", item.getPopId());
                        } else {
                            ToastUtil.showToast(context, obj.optString("msg"));
                        }
                    } else {
                        ToastUtil.showToastCenter(context, getString(R.string.str_system_busy_hint));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets the spinner colors and offset, and turns the spinner on for the first load. A pull then
     * resets to page 1 and reloads.
     */
    private void initRefresh() {
        swiperefresh.setColorSchemeResources(R.color.colorTitlebar,
                R.color.colorPrimary, R.color.colorTitlebar, R.color.colorPrimary);
        // The spinner's end offset is 24 dp, converted to pixels with the display metrics.
        swiperefresh.setProgressViewOffset(
                false,
                0,
                (int) TypedValue
                        .applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                24,
                                getResources()
                                        .getDisplayMetrics()));
        swiperefresh.setRefreshing(true);
        swiperefresh
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        page = 1;
                        loadData();
                    }
                });
    }

    /**
     * Posts page and col=report to the favorites list endpoint. Every outcome first clears the
     * refresh spinner.
     */
    private void loadData() {
        // The empty layout is hidden up front, and only showEmptyState shows it again, and only on
        // page 1.
        rlNodata.setVisibility(View.GONE);
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("col", "report");
        HttpRequestBean bean = new HttpRequestBean();
        bean.setUrl("https://service.example/api/favorite/getlist");
        bean.setRequetboby(map);
        HttpUtil httpUtil = new HttpUtil((Activity) context);
        httpUtil.postForm(bean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String result, int status) {
                try {
                    if (swiperefresh != null) {
                        if (swiperefresh.isRefreshing()) {
                            swiperefresh.setRefreshing(false);
                        }
                    }
                    if (result != null && 200 == status) {
                        ReportListAllBean allBean = new Gson().fromJson(result, ReportListAllBean.class);
                        // Success is code "0". Page 1 with no data means nothing is collected, so
                        // the empty state is shown without the refresh button.
                        if ("0".equals(allBean.getCode())) {
                            if (1 == page && allBean.getData().size() <= 0) {
                                showEmptyState(true);
                            } else {
                                int total = allBean.getInfo().getTotal();
                                // Pages are total divided by 10, rounded up. For example, total 25
                                // gives 25 % 10 = 5 > 0, so 2 + 1 = 3 pages, while total 20 gives
                                // exactly 2.
                                totalPages = total % 10 > 0 ? total / 10 + 1 : total / 10;
                                // Page 1 replaces the list, as after a pull-to-refresh or the
                                // refresh button. Later pages append.
                                if (1 == page) {
                                    reports.clear();
                                    reports.addAll(allBean.getData());
                                } else {
                                    reports.addAll(allBean.getData());
                                }
                                // notifyDataChangedAfterLoadMore gets false from the last page on, and true while more pages
                                // remain.
                                if (page >= totalPages) {
                                    adapter.notifyDataChangedAfterLoadMore(false);
                                } else {
                                    adapter.notifyDataChangedAfterLoadMore(true);
                                }
                            }
                        } else {
                            ToastUtil.showToastCenter(context, allBean.getMsg());
                            // A server error passes false, so page 1 shows the empty layout with
                            // the refresh button for a retry.
                            showEmptyState(false);
                        }
                    } else {
                        ToastUtil.showToastCenter(context, getString(R.string.str_system_busy_hint));
                        showEmptyState(false);
                    }
                } catch (Exception e) {
                    // Parse failures show the hint only on the first page; a later page is rolled
                    // back.
                    if (1 == page) {
                        ToastUtil.showToastCenter(context, getString(R.string.str_system_busy_hint));
                    }
                    showEmptyState(false);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示空界面
     */
    private void showEmptyState(boolean isEmpty) {
        // Above page 1, only the page counter steps back. The loaded rows stay, and load-more can
        // request that page again. At page 1 the list is cleared and the empty layout is shown.
        // The refresh button is visible only when isEmpty is false, that is when loading failed
        // rather than returning nothing.
        if (page > 1) {
            page--;
        } else {
            reports.clear();
            adapter.notifyDataSetChanged();
            rlNodata.setVisibility(View.VISIBLE);
            if (isEmpty) {
                btnRefresh.setVisibility(View.GONE);
            } else {
                btnRefresh.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Removal happens only for the detail screen started from initData with request code 1
        // that returns RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // -1 is the default when the result carries no position, and it leaves the list
            // untouched.
            final int position = data.getIntExtra("position", -1);
            Log.i("collect", "onActivityResult position: " + position);
            if (position != -1) {
                reports.remove(position);
                adapter.notifyDataSetChanged();
                // Marks the list as changed so that leaving this screen reports RESULT_OK.
                hasChanged = true;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so it goes through finishWithResult instead of a plain finish,
        // which keeps the hasChanged result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //按下返回按钮
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithResult() {
        // Without a change no result is set, so the caller receives RESULT_CANCELED.
        if (hasChanged) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Reached through the view binding's debouncing listeners on the back icon and the refresh
     * button.
     */
    @OnClick({R.id.iv_back, R.id.btn_Refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finishWithResult();
                break;
            case R.id.btn_Refresh:
                // The refresh button restarts from page 1, so a successful load replaces whatever
                // the list held.
                page = 1;
                loadData();
                break;
            default:
                break;
        }
    }
}
