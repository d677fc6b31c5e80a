/*
 * Shows a flat list of users, putting each user's id in the seq view and the user's name in the
 * name view of a members_item row.
 */
package com.norsavel.cms.jtc.f_cat.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cat.bean.CATPersonBean;

import java.util.ArrayList;

public  class CATPerMyListViewAdapter extends BaseAdapter {
    private ArrayList<CATPersonBean.ResultBean.UserListBean> safePersonInBeans_2;

    public CATPerMyListViewAdapter(ArrayList<CATPersonBean.ResultBean.UserListBean> safePersonInBeans_2) {
        this.safePersonInBeans_2 = safePersonInBeans_2;
    }

    @Override
    public int getCount() {
        return safePersonInBeans_2.size();
    }

    @Override
    public Object getItem(int position) {
        return safePersonInBeans_2.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Standard holder recycling: the holder is created only on first inflation and read back
        // from the tag afterwards.
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so layout attributes on the row root are not resolved
            // against the list.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.members_item, null);
            holder.textView1 = view.findViewById(R.id.seq);
            holder.textView2 = view.findViewById(R.id.name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.textView1.setText(safePersonInBeans_2.get(position).getUser_id());
        holder.textView2.setText(safePersonInBeans_2.get(position).getUser_name());
        // The background is reset to transparent on every bind so recycled rows all look the same.
        view.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

  /**
   * Holds the two text views, found once per inflated row.
   */
  class ViewHolder {
        public TextView textView1, textView2;
    }
}
