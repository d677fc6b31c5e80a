/*
 * Shows location results as a list of text rows. getCount and getItem read the list the adapter
 * was given. getView inflates a row only when there is none to recycle and sets its text to the
 * row's location name.
 */
package com.norsavel.cms.jtc.f_bvsc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscQueryLocationResultBean;

import java.util.List;

/**
 * Rows of the defect location picker.
 */
public class BvscLocationAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so the owner can change it and then call
     * notifyDataSetChanged. It must not be null, because getCount calls size on it.
     */
    private List<BvscQueryLocationResultBean.ResultBean> mList;

    public BvscLocationAdapter(List<BvscQueryLocationResultBean.ResultBean> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes when rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle. The row is inflated without being
        // attached, because the list adds it itself, and its holder is stored as the tag so later
        // calls skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bvsc_dialog_text, parent, false);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BvscQueryLocationResultBean.ResultBean item = mList.get(position);
        holder.tvName.setText(item.getLocation_name());
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
    }
}
