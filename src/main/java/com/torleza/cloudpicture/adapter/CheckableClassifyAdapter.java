/*
 * Feeds classify items to an AdapterView, drawing each as a text cell whose colour and background
 * show its checked flag. The adapter holds the caller's list itself. Toggling isChecked on an item
 * and then calling notifyDataSetChanged redraws the matching cell.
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

public class CheckableClassifyAdapter extends BaseAdapter {

    private List<ClassifyBaseBean> items = new ArrayList<>();
    private Context context;

    public CheckableClassifyAdapter(Context context, List<ClassifyBaseBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Stores the given list itself, so later changes to it appear after the next
     * notifyDataSetChanged.
     */
    public void setItems(LinkedList<ClassifyBaseBean> items) {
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
        // Inflates a new view on every call and ignores convertView. Inflating with a null parent
        // drops the root layout params from the item layout.
        convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_search, null);
        TextView textView = convertView.findViewById(R.id.search_classify_item);
        // A null entry still yields a cell, but with the layout's default text and style.
        if (items.get(position) != null) {
            if (items.get(position).isChecked()) {
                textView.setTextColor(context.getResources().getColor(R.color.theme_color));
                textView.setBackgroundResource(R.drawable.search_checked_bg);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.black3));
                textView.setBackgroundResource(R.drawable.search_classify_item_bg);
            }
            textView.setText(items.get(position).getcName());
        }
        return convertView;
    }


}
