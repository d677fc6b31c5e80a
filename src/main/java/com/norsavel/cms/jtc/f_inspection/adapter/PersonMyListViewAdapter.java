/*
 * Shows responsible-person entries in a plain list, one members_item row per user, with the user
 * id in the seq text and the user name in the name text. Rows are recycled through a ViewHolder
 * stored as the view's tag.
 */
package com.norsavel.cms.jtc.f_inspection.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyResponsiblePersonResultBean;

import java.util.ArrayList;

public class PersonMyListViewAdapter extends BaseAdapter {
    /**
     * Kept by reference, so changes the caller makes to the list appear after
     * notifyDataSetChanged.
     */
    private ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> safePersonInBeans_2;

    public PersonMyListViewAdapter(ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> safePersonInBeans_2) {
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
        // The position doubles as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null root means the layout params from the XML root are not applied
            // to the row.
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.members_item, null);
            holder.textView1 = convertView.findViewById(R.id.seq);
            holder.textView2 = convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView1.setText(safePersonInBeans_2.get(position).getUser_id());
        holder.textView2.setText(safePersonInBeans_2.get(position).getUser_name());
        // The background is reset on every bind so a recycled row never keeps a colour it was
        // given earlier.
        convertView.setBackgroundColor(Color.TRANSPARENT);
        return convertView;
    }

    class ViewHolder {
        public TextView textView1;
        public TextView textView2;
    }
}
