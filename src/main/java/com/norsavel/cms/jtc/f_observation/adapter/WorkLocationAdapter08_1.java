/*
 * Shows a list of strings as rows. Each row is inflated from the item_type_of_finding layout, and
 * its unitText view holds the string. getCount, getItem and getView all read the shared list at
 * the moment they are called, so a change to that list shows only after notifyDataSetChanged.
 */
package com.norsavel.cms.jtc.f_observation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;

import java.util.List;

/**
 * The choices of one work location level (from CMSC0108) as a plain list, one text row each. The
 * list is held by reference: the screens refill it and call notifyDataSetChanged.
 */
public class WorkLocationAdapter08_1 extends BaseAdapter {
    private List<String> mWorkLocationStrList;

    public WorkLocationAdapter08_1(List<String> workLocationStrList) {
        // Keeps the caller's list itself, not a copy, so a null list makes every method below
        // throw.
        this.mWorkLocationStrList = workLocationStrList;
    }

    @Override
    public int getCount() {
        return mWorkLocationStrList.size();
    }

    @Override
    public Object getItem(int position) {
        return mWorkLocationStrList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when none is offered for reuse. Its TextView is looked up once
        // and kept in the tag, so a reused row skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type_of_finding, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textView = convertView.findViewById(R.id.unitText);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textView.setText(mWorkLocationStrList.get(position));
        return convertView;
    }

    static class ViewHolder {
        TextView textView;
    }
}
