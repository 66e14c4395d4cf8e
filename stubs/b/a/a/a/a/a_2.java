// Stand-in for the quick list adapter the app calls under the obfuscated name b.a.a.a.a.a_2
// (a BRVAH 1.x-like BaseQuickAdapter), built on androidx RecyclerView.Adapter. Only the members
// the app calls: g (bind a row), z (row click), v/y/q (load more), e/d/j (header and footer),
// x (new data), u (the context field; u() the load animation).
// Rows, in order: the header (if any), one row per item (inflated from the layout id given to
// the constructor), the load-more row (while load more is on), the footer (if any).
package b.a.a.a.a;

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

public abstract class a_2<T> extends RecyclerView.Adapter<b_2> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 0x10000111;
    private static final int TYPE_LOADING = 0x10000222;
    private static final int TYPE_FOOTER = 0x10000333;

    /**
     * The context of the list the rows live in (mContext); set once the adapter is attached to a
     * RecyclerView or creates its first row.
     */
    protected Context u;

    private final int layoutResId;
    private List<T> data;
    private View headerView;
    private View footerView;
    private d_2 itemClickListener;
    private f loadMoreListener;
    private boolean loadMoreOn;
    private int pageSize;
    private boolean nextLoadOn = true;
    private boolean loading;
    private boolean loadingRowAttached;

    /**
     * Load more is asked for when the list scrolls, or a layout changes which rows are on screen,
     * while the load-more row is on screen. The listener runs after the scroll or layout pass, once per request: the
     * caller ends it with q(...).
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
                            loadMoreListener.a();
                        }
                    }
                });
            }
        }
    };

    /**
     * The list is kept as given (not copied): callers change it in place and then notify.
     */
    public a_2(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /**
     * convert: binds one item to its row.
     */
    protected abstract void g(b_2 holder, T item);

    /**
     * Row click listener; position counts items only (the header is not counted).
     */
    public interface d_2 {
        void a(View view, int position);
    }

    /**
     * Load-more listener: called when the list reaches its end.
     */
    public interface f {
        void a();
    }

    /**
     * openLoadAnimation: rows appear without an animation in this stand-in.
     */
    public void u() {
    }

    /**
     * openLoadMore(pageSize, enable): the load-more row shows once the list holds at least
     * pageSize items.
     */
    public void v(int pageSize, boolean enable) {
        this.pageSize = pageSize;
        this.loadMoreOn = enable;
        notifyDataSetChanged();
    }

    /**
     * setOnLoadMoreListener
     */
    public void y(f listener) {
        this.loadMoreListener = listener;
    }

    /**
     * setOnRecyclerViewItemClickListener
     */
    public void z(d_2 listener) {
        this.itemClickListener = listener;
    }

    /**
     * notifyDataChangedAfterLoadMore(hasMore): ends the running load-more request; true keeps
     * load more on, false takes the load-more row away. Refreshes the list.
     */
    public void q(boolean hasMore) {
        loading = false;
        nextLoadOn = hasMore;
        notifyDataSetChanged();
    }

    /**
     * setNewData: shows this list (kept as given) and takes the footer away.
     */
    public void x(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        footerView = null;
        loading = false;
        notifyDataSetChanged();
    }

    /**
     * addHeaderView: one header row above the items (a second call replaces it).
     */
    public void e(View header) {
        headerView = header;
        notifyDataSetChanged();
    }

    /**
     * addFooterView: one footer row below the items (a second call replaces it).
     */
    public void d(View footer) {
        footerView = footer;
        notifyDataSetChanged();
    }

    /**
     * getFooterViewsCount
     */
    public int j() {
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
        return headerCount() + data.size() + (hasLoadingRow() ? 1 : 0) + j();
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
    public b_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        u = parent.getContext();
        if (viewType == TYPE_ITEM) {
            View row = LayoutInflater.from(u).inflate(layoutResId, parent, false);
            final b_2 holder = new b_2(row);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.a(view, position - headerCount());
                    }
                }
            });
            return holder;
        }
        // Header, footer and load-more rows take a whole line of a grid (see also
        // onAttachedToRecyclerView for GridLayoutManager).
        FrameLayout container = new FrameLayout(u);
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
            int padding = (int) (10 * u.getResources().getDisplayMetrics().density);
            container.setPadding(0, padding, 0, padding);
            container.addView(new ProgressBar(u), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER));
        }
        return new b_2(container);
    }

    @Override
    public void onBindViewHolder(b_2 holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_ITEM) {
            g(holder, data.get(position - headerCount()));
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
        u = recyclerView.getContext();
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
    public void onViewAttachedToWindow(b_2 holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.getItemViewType() == TYPE_LOADING) {
            loadingRowAttached = true;
        }
    }

    @Override
    public void onViewDetachedFromWindow(b_2 holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.getItemViewType() == TYPE_LOADING) {
            loadingRowAttached = false;
        }
    }
}
