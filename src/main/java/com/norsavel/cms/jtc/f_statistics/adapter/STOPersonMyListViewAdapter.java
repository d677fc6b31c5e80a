/*
 * Supplies rows for a ListView of responsible-person entries, each showing a one-based sequence
 * number, the user name and the English role name. getView inflates a row only when no recycled
 * view is passed in. It caches the three TextViews in a ViewHolder stored as the view's tag, then
 * rebinds every field on each call. The constructor keeps the caller's list by reference, so later
 * changes to that list show up the next time the ListView asks for rows.
 */
package com.norsavel.cms.jtc.f_statistics.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyResponsiblePersonResultBean;

import java.util.ArrayList;

public class STOPersonMyListViewAdapter extends BaseAdapter {
    private ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> safePersonInBeans_2;

    public STOPersonMyListViewAdapter(ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> safePersonInBeans_2) {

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
        // Row ids are just positions, so an id follows the slot rather than the person when the
        // list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the row root's layout_ attributes from XML are
            // not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sto_apply_members_item, null);
            holder.textView1 = convertView.findViewById(R.id.seq);

            holder.textView2 = convertView.findViewById(R.id.name);
            holder.tv_role_name = convertView.findViewById(R.id.tv_role_name);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its ViewHolder as tag, so the findViewById lookups
            // are not repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        // The sequence is one-based: position 0 shows "1" and position 4 shows "5".
        holder.textView1.setText("" + (position+1));
        holder.textView2.setText(safePersonInBeans_2.get(position).getUser_name());
        holder.tv_role_name.setText(safePersonInBeans_2.get(position).getRole_name_en());
        // The background is reset on every bind, so a recycled row always ends up transparent like
        // a fresh one.
        convertView.setBackgroundColor(Color.TRANSPARENT);
        return convertView;
    }

    class ViewHolder {
        public TextView textView1, textView2,tv_role_name;

    }


}
