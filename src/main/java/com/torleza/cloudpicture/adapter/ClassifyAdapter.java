/*
 * Shows classify item names as text cells in the trend filter item layout, with no checked
 * styling. It holds the caller's list and redraws it on setItems.
 */
package com.torleza.cloudpicture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.bean.ClassifyBaseBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ClassifyAdapter extends BaseAdapter {

    private List<ClassifyBaseBean> items = new ArrayList<>();
    private Context context;

    public ClassifyAdapter(Context context, List<ClassifyBaseBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * A null argument keeps the current list, but the view is still told to redraw.
     */
    public void setItems(LinkedList<ClassifyBaseBean> items) {
        if (items != null)
            this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        // A new view is inflated on every call; convertView is never reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_trendfilter, null);
        TextView textView = convertView.findViewById(R.id.search_classify_item);
        // A null entry leaves the cell with the layout's default text.
        if (items.get(position) != null) {
            textView.setText(items.get(position).getcName());
        }
        return convertView;
    }


}
