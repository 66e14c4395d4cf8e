// Stand-in for the view holder of the quick list adapter b.a.a.a.a.a_2 (a BRVAH 1.x-like
// BaseViewHolder), under the obfuscated name b.a.a.a.a.b_2 that the app's list adapters use.
// Built on androidx RecyclerView.ViewHolder.
package b.a.a.a.a;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class b_2 extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public b_2(View itemView) {
        super(itemView);
    }

    /**
     * getView(id): the row's view with that id, typed as the caller's variable; null when the row
     * has none.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V a(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }
}
