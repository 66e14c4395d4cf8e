// Stand-in for com.chad.library.adapter.base.BaseQuickAdapter (BRVAH 1.x), the quick list adapter
// the app's lists use, built on androidx RecyclerView.Adapter. Only the members the app calls:
// convert, setOnRecyclerViewItemClickListener, openLoadMore, setOnLoadMoreListener,
// notifyDataChangedAfterLoadMore, setNewData, addHeaderView, addFooterView, getFooterViewsCount,
// openLoadAnimation and the mContext field.
// Rows, in order: the header (if any), one row per item (inflated from the layout id given to
// the constructor), the load-more row (while load more is on), the footer (if any).
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 0x10000111;
    private static final int TYPE_LOADING = 0x10000222;
    private static final int TYPE_FOOTER = 0x10000333;

    /**
     * The context of the list the rows live in; set once the adapter is attached to a
     * RecyclerView or creates its first row.
     */
    protected Context mContext;

    private final int layoutResId;
    private List<T> data;
    private View headerView;
    private View footerView;
    private OnRecyclerViewItemClickListener itemClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreOn;
    private int pageSize;
    private boolean nextLoadOn = true;
    private boolean loading;
    private boolean loadingRowAttached;

    /**
     * Load more is asked for when the list scrolls, or a layout changes which rows are on screen,
     * while the load-more row is on screen. The listener runs after the scroll or layout pass, once per request: the
     * caller ends it with notifyDataChangedAfterLoadMore(...).
     */
    private final RecyclerView.OnScrollListener endListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (loadingRowAttached && !loading && hasLoadingRow()) {
                loading = true;
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMoreRequested();
                        }
                    }
                });
            }
        }
    };

    /**
     * The list is kept as given (not copied): callers change it in place and then notify.
     */
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Binds one item to its row.
     */
    protected abstract void convert(BaseViewHolder helper, T item);

    /**
     * Row click listener; position counts items only (the header is not counted).
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Load-more listener: called when the list reaches its end.
     */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /**
     * Rows appear without an animation in this stand-in.
     */
    public void openLoadAnimation() {
    }

    /**
     * The load-more row shows once the list holds at least pageSize items.
     */
    public void openLoadMore(int pageSize, boolean enable) {
        this.pageSize = pageSize;
        this.loadMoreOn = enable;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Ends the running load-more request; true keeps load more on, false takes the load-more row
     * away. Refreshes the list.
     */
    public void notifyDataChangedAfterLoadMore(boolean hasMore) {
        loading = false;
        nextLoadOn = hasMore;
        notifyDataSetChanged();
    }

    /**
     * Shows this list (kept as given) and takes the footer away.
     */
    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        footerView = null;
        loading = false;
        notifyDataSetChanged();
    }

    /**
     * One header row above the items (a second call replaces it).
     */
    public void addHeaderView(View header) {
        headerView = header;
        notifyDataSetChanged();
    }

    /**
     * One footer row below the items (a second call replaces it).
     */
    public void addFooterView(View footer) {
        footerView = footer;
        notifyDataSetChanged();
    }

    public int getFooterViewsCount() {
        return footerView == null ? 0 : 1;
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    private boolean hasLoadingRow() {
        return loadMoreOn && loadMoreListener != null && nextLoadOn && data.size() >= pageSize;
    }

    @Override
    public int getItemCount() {
        return headerCount() + data.size() + (hasLoadingRow() ? 1 : 0) + getFooterViewsCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        int afterItems = position - headerCount() - data.size();
        if (afterItems < 0) {
            return TYPE_ITEM;
        }
        if (afterItems == 0 && hasLoadingRow()) {
            return TYPE_LOADING;
        }
        return TYPE_FOOTER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == TYPE_ITEM) {
            View row = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
            final BaseViewHolder holder = new BaseViewHolder(row);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(view, position - headerCount());
                    }
                }
            });
            return holder;
        }
        // Header, footer and load-more rows take a whole line of a grid (see also
        // onAttachedToRecyclerView for GridLayoutManager).
        FrameLayout container = new FrameLayout(mContext);
        if (parent instanceof RecyclerView
                && ((RecyclerView) parent).getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams fullLine = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fullLine.setFullSpan(true);
            container.setLayoutParams(fullLine);
        } else {
            container.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (viewType == TYPE_LOADING) {
            int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
            container.setPadding(0, padding, 0, padding);
            container.addView(new ProgressBar(mContext), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER));
        }
        return new BaseViewHolder(container);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_ITEM) {
            convert(holder, data.get(position - headerCount()));
        } else if (viewType == TYPE_HEADER) {
            showIn((ViewGroup) holder.itemView, headerView);
        } else if (viewType == TYPE_FOOTER) {
            showIn((ViewGroup) holder.itemView, footerView);
        }
    }

    /**
     * Header and footer views are the caller's own views; each is moved into the row that shows
     * it.
     */
    private static void showIn(ViewGroup container, View view) {
        if (view.getParent() == container) {
            return;
        }
        container.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
        recyclerView.addOnScrollListener(endListener);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup itemLookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (getItemViewType(position) == TYPE_ITEM) {
                        return itemLookup.getSpanSize(position);
                    }
                    return grid.getSpanCount();
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(endListener);
        loadingRowAttached = false;
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.getItemViewType() == TYPE_LOADING) {
            loadingRowAttached = true;
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.getItemViewType() == TYPE_LOADING) {
            loadingRowAttached = false;
        }
    }
}
