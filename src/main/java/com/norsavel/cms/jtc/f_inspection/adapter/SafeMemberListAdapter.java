/*
 * Shows members from the inspection details in members_item rows, with each entry's company id in
 * the seq text and its company name in the name text. Rows are recycled through a ViewHolder held
 * in the view tag.
 */
package com.norsavel.cms.jtc.f_inspection.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionDetailsResultBean;

import java.util.List;

public class SafeMemberListAdapter extends BaseAdapter {
    /**
     * Kept by reference, so the caller's later changes show after notifyDataSetChanged.
     */
    private List<InspectionDetailsResultBean.ResultBean.UserListBean> memberBeansList;

    public SafeMemberListAdapter(List<InspectionDetailsResultBean.ResultBean.UserListBean> memberBeansList) {
        this.memberBeansList = memberBeansList;
    }

    @Override
    public int getCount() {
        return memberBeansList.size();
    }

    @Override
    public Object getItem(int position) {
        // This hands back the boxed position, not the bean; a caller that needs the entry must
        // index memberBeansList itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null root means the XML root's layout params are not applied to the
            // row.
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.members_item, null);
            holder.textView1 = convertView.findViewById(R.id.seq);
            holder.textView2 = convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
            holder.textView1.setText(memberBeansList.get(position).getCompany_id());
            holder.textView2.setText(memberBeansList.get(position).getCompany_name());
        // The background is reset on every bind so recycled rows start transparent.
        convertView.setBackgroundColor(Color.TRANSPARENT);
        return convertView;
    }

    class ViewHolder {
        public TextView textView1;
        public TextView textView2;
    }
}
