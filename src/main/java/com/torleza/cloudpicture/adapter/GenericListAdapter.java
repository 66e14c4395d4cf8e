/*
 * Renders each item as one text row, with an optional highlighted background fixed when the
 * adapter is built. Only String items set the row text; other types show the layout's default
 * text. addItems appends to the current list, and setData replaces it with the caller's list.
 */
package com.torleza.cloudpicture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torleza.cloudpicture.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器,支持String或自定义类型
 */
public class GenericListAdapter<T> extends BaseAdapter {
    
    private final Context context;
    /**
     * Starts empty; addItems fills it, setData shares the caller's list.
     */
    private List<T> items;
    /**
     * Applies to every row. When false, rows keep the layout's own background.
     */
    private final boolean highlighted;
    
    public GenericListAdapter(Context context, boolean highlighted) {
        this.context = context;
        this.items = new ArrayList<>();
        this.highlighted = highlighted;
    }
    
    /**
     * 添加数据项
     * @param newItems 新增的数据列表
     */
    public void addItems(List<T> newItems) {
        // After setData, this appends to the caller's list, so the caller sees the added items
        // too.
        items.addAll(newItems);
        notifyDataSetChanged();
    }
    
    public void setData(List<T> data) {
        items = data;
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
        convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_search_input, null);
        TextView tvItem = convertView.findViewById(R.id.search_input_lv_item_tv);
        T item = items.get(position);
        // Non-String items get no text here, so custom types show whatever the layout holds.
        if (item instanceof String) {
            tvItem.setText((String) item);
        }
        if (highlighted) {
            tvItem.setBackgroundResource(R.drawable.search_hot_bg);
        }
        return convertView;
    }
}
