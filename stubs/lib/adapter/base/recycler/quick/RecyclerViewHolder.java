// Stand-in for lib.adapter.base.recycler.quick.RecyclerViewHolder, the view holder of the quick
// adapter that activity/main/HomePageActivity uses. Built on androidx RecyclerView.ViewHolder.
package lib.adapter.base.recycler.quick;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The row's view with that id; null when the row has none.
     */
    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
