/*
 * Shows a linked list of strings, one text row each. Recycled rows are reused through a ViewHolder
 * stored in the view's tag. Each count request and each position drawn is written to the log.
 */
package com.torleza.cloudpicture.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torleza.cloudpicture.R;

import java.util.LinkedList;

public class StringListAdapter extends BaseAdapter {

    private Context context;
    private LinkedList<String> items;

    public StringListAdapter(Context context, LinkedList<String> items) {
        this.items = items;
        this.context = context;
    }


    @Override
    public int getCount() {
        Log.e("123", "getcount==" + items.size());
        // An empty list yields zero rows.
        if (items != null && items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }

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
        Log.e("123", "getView==" + position);
        ViewHolder holder;
        // Inflation happens only when convertView is null. Otherwise the holder tagged on the
        // first inflation gives the TextView without another findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_string_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // LinkedList.get walks from the nearer end, so each lookup costs up to half the list
        // length.
        String stringItem = items.get(position);
        holder.textView.setText(stringItem);
        return convertView;
    }

    /**
     * Caches the row's text view so a recycled row can be refilled without searching its layout
     * again.
     */
    class ViewHolder {

        private TextView textView;

        public ViewHolder(View rootView) {
            this.textView = rootView.findViewById(R.id.search_classify_item);
        }
    }
}
