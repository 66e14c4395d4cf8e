/*
 * Shows the signed-in user's saved pictures in a two-column grid, fetched one page at a time. The
 * page field drives every load. Pull-to-refresh, the retry button and a "refresh_collect"
 * broadcast reset it to 1, while the adapter's load-more callback increments it; each path then
 * calls loadPage. loadPage posts the page number, parses the JSON into CollectListBean, replaces
 * or extends collectList, and tells the adapter whether more pages remain, adding a footer view at
 * the end of the list. Tapping a tile opens the picture detail through AppUtils.
 */
package com.torleza.cloudpicture.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.base.BaseFragment;
import com.torleza.cloudpicture.bean.CollectListBean;
import com.torleza.cloudpicture.bean.CollectPictureBean;
import com.torleza.cloudpicture.bean.HttpRequestBean;
import com.torleza.cloudpicture.customview.roundedimageview.RoundedImageView;
import com.torleza.cloudpicture.util.AppUtils;
import com.torleza.cloudpicture.util.BroadcastUtils;
import com.torleza.cloudpicture.util.HttpUtil;
import com.torleza.cloudpicture.util.ReceiverUtils;
import com.torleza.cloudpicture.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectFragment extends BaseFragment {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @BindView(R.id.iv_nodata)
    ImageView ivNodata;
    @BindView(R.id.rl_nodata)
    RelativeLayout rlNodata;
    @BindView(R.id.iv_top_tight)
    ImageView ivTopTight;
    @BindView(R.id.tv_hint_nodata)
    TextView tvHintNodata;
    @BindView(R.id.btn_refresh)
    Button btnRefresh;
    Unbinder unbinder;

    /**
     * 1-based page that the next loadPage requests. total_pages is recomputed from the server
     * total after each successful response.
     */
    private int page = 1;
    private int total_pages = 0;

    /**
     * True once footerView has been added to the adapter, so a later page-1 reload knows to take
     * it off.
     */
    private boolean hasFooter = false;
    private View footerView;
    private List<CollectPictureBean> collectList;
    /**
     * imageMargin is the 45 dp of horizontal space shared around the two columns, in pixels.
     * imageSize is each square tile's side.
     */
    private int imageMargin;
    private int imageSize;
    private CollectAdapter adapter;
    private ReceiverUtils receiver = new ReceiverUtils();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_collect;
    }

    @Override
    protected void initData() {
        // While logged out no request is sent, and the list stays empty.
        if (AppUtils.isLoggedIn()) {
            loadPage();
        }
    }

    @Override
    protected void bindListeners() {
        //收藏点击
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AppUtils.openPictureDetail(getContext(), collectList.get(position).getPopId(), collectList.get(position).getRequest_id(), collectList.get(position).getId(), collectList.get(position).getT(), "");
            }
        });

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 1;
                loadPage();
            }
        });
    }

    @Override
    protected void initViews() {
        ivBack.setVisibility(View.GONE);
        tvTitle.setText("收藏");
        collectList = new ArrayList<CollectPictureBean>();
        imageMargin = AppUtils.dpToPx(getContext(), 45.0F);
        // Worked example: if 45 dp is 135 px on a 1080 px screen, each tile is (1080 - 135) / 2 =
        // 472 px, with integer division dropping the half pixel.
        imageSize = (AppUtils.getScreenWidth(getActivity()) - imageMargin) / 2;
        footerView = View.inflate(getActivity(), R.layout.layout_collect_footer, null);

        // With two spans, even adapter positions fill the left column and odd ones the right;
        // convert sets margins by this.
        LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        adapter = new CollectAdapter(R.layout.item_collect, collectList);
        adapter.openLoadAnimation();
        // loadPage later passes true to notifyDataChangedAfterLoadMore while pages remain and
        // false after the last one.
        adapter.openLoadMore(8, true);
        //加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is raised before the request, so it already names the page being fetched
                // when the response arrives.
                page += 1;
                loadPage();
            }
        });
        recyclerview.setAdapter(adapter);
        initRefresh();

        //接受广播：数据更新
        receiver.setListener(new ReceiverUtils.OnReceiveListener() {
            @Override
            public void onReceive(Context context, Intent data) {
                // Only a broadcast whose extras carry content "refresh_collect" reloads. Others,
                // and broadcasts without extras, are ignored.
                if (data.getExtras() != null && "refresh_collect".equals(data.getExtras().getString("content"))) {//刷新收藏
                    page = 1;
                    loadPage();
                }
            }
        });
        BroadcastUtils.registerAppReceiver(getContext(), receiver);
    }

    //下拉刷新
    private void initRefresh() {
        swiperefresh.setColorSchemeResources(R.color.colorTitlebar,
                R.color.colorPrimary,
                R.color.colorTitlebar,
                R.color.colorPrimary);
        //设置刷新图标的起止位置：从0开始，到24dp结束。
        int start = 0;
        int end = 24;
        // setProgressViewOffset takes pixels, so the 24 dp end is converted with the display
        // density; the start of 0 needs no conversion.
        swiperefresh.setProgressViewOffset(false,
                start,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        end, getResources().getDisplayMetrics()));
        swiperefresh.setRefreshing(false);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadPage();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Bound after super inflates the layout. onDestroyView uses the Unbinder to null the view
        // fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // initViews registers it again when the view is created anew.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //加载收藏列表
    private void loadPage() {
        // Each call first hides the empty state and retry button and restores the default hint, so
        // an earlier failure's message does not linger.
        rlNodata.setVisibility(View.GONE);
        tvHintNodata.setText(getString(R.string.text_msg_nodata));
        btnRefresh.setVisibility(View.INVISIBLE);
        // On a page-1 reload after the end footer was shown, footerView is removed, the adapter
        // gets collectList again, and hasFooter is cleared.
        if (1 == page && hasFooter && adapter.getFooterViewsCount() > 0) {
            recyclerview.removeView(footerView);
            adapter.setNewData(collectList);
            hasFooter = false;
        }

        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setUrl("https://api.example/api/favorite/getlist");
        httpRequestBean.setRequetboby(params);

        HttpUtil httpUtil = new HttpUtil(getActivity());
        httpUtil.postForm(httpRequestBean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String response, int status) {
                try {
                    // Guards against the views having been nulled by onDestroyView before the
                    // response is handled.
                    if (swiperefresh != null && swiperefresh.isRefreshing()) {
                        swiperefresh.setRefreshing(false);
                    }

                    if (response != null && 200 == status) {
                        CollectListBean collectBaseBean = (new Gson()).fromJson(response, CollectListBean.class);
                        // Code "0" means success. Any other code shows the server's msg as a toast
                        // and leaves the list untouched.
                        if ("0".equals(collectBaseBean.getCode())) {
                            int listallsize = collectBaseBean.getInfo().getTotal();
                            // Treats each page as 10 items, so this is a ceiling division. A total
                            // of 25 gives 25 / 10 + 1 = 3 pages, a total of 20 gives exactly 2,
                            // and 0 gives 0.
                            if (listallsize % 10 > 0) {
                                total_pages = listallsize / 10 + 1;
                            } else {
                                total_pages = listallsize / 10;
                            }

                            List<CollectPictureBean> addlist = collectBaseBean.getData();
                            // Page 1 clears and refills the same list object; later pages append
                            // to it.
                            if (page == 1) {
                                collectList.clear();
                                collectList.addAll(addlist);
                            } else {
                                collectList.addAll(addlist);
                            }
                            // An empty result shows the no-data layout with the default hint set
                            // at the top of loadPage.
                            if (collectList == null || collectList.size() <= 0) {
                                rlNodata.setVisibility(View.VISIBLE);
                            }
                            // With total 0, total_pages is 0, so page 1 lands here too. The footer
                            // is added only when there are items above it.
                            if (page >= total_pages) {
                                if (collectList != null && collectList.size() > 0) {
                                    adapter.addFooterView(footerView);
                                    hasFooter = true;
                                }
                                adapter.notifyDataChangedAfterLoadMore(false);
                            } else {
                                adapter.notifyDataChangedAfterLoadMore(true);
                            }
                        } else {
                            ToastUtil.showToast(getContext(), collectBaseBean.getMsg());
                        }
                    } else {
                        // A null response or non-200 status empties the list, switches the hint to
                        // the request-failed text and shows the retry button.
                        collectList.clear();
                        adapter.notifyDataChangedAfterLoadMore(false);
                        rlNodata.setVisibility(View.VISIBLE);
                        tvHintNodata.setText(getString(R.string.text_msg_request_fail));
                        btnRefresh.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or updating views is only printed, leaving the
                    // views as they were at that point.
                    e.printStackTrace();
                }
            }
        });
    }

    //适配器
    class CollectAdapter extends BaseQuickAdapter<CollectPictureBean> {

        public CollectAdapter(int layoutResId, List<CollectPictureBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CollectPictureBean item) {
            RoundedImageView iv_collect = (RoundedImageView) helper.getView(R.id.iv_collect);
            RoundedImageView iv_collect_mask = (RoundedImageView) helper.getView(R.id.iv_collect_mask);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_collect.getLayoutParams();
            // Left-column tiles (even positions) get imageMargin / 3 outside and / 6 inside, and
            // right-column tiles the mirror. With 135 px that is 45 + 22 + 22 + 45 = 134, and two
            // 472 px tiles fill 1080 px to within two pixels.
            if (1 == helper.getAdapterPosition() % 2) {
                lp.setMargins(imageMargin / 6, 0, imageMargin / 3, 0);
            } else if ((helper.getAdapterPosition() % 2) == 0) {
                lp.setMargins(imageMargin / 3, 0, imageMargin / 6, 0);
            }
            lp.width = imageSize;
            lp.height = imageSize;
            iv_collect.setLayoutParams(lp);

            // The mask view gets the same margins and size as the picture view.
            RelativeLayout.LayoutParams lpcollect_mask = (RelativeLayout.LayoutParams) iv_collect_mask.getLayoutParams();
            if (1 == helper.getAdapterPosition() % 2) {
                lpcollect_mask.setMargins(imageMargin / 6, 0, imageMargin / 3, 0);
            } else if ((helper.getAdapterPosition() % 2) == 0) {
                lpcollect_mask.setMargins(imageMargin / 3, 0, imageMargin / 6, 0);
            }
            //设置图片控件的大小 根据手机的屏幕的版数
            lpcollect_mask.width = imageSize;
            lpcollect_mask.height = imageSize;
            iv_collect_mask.setLayoutParams(lpcollect_mask);

            // Only items with a non-empty image path are loaded, as a bitmap, with
            // icon_pic_default shown until it arrives.
            if (item != null && item.getImgPath().length() > 0) {
                Glide.with(mContext)
                        .load(item.getImgPath())
                        .asBitmap()
                        .placeholder(R.mipmap.icon_pic_default)
                        .into(iv_collect);
            }
        }
    }
}
